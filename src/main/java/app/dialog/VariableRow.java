package app.dialog;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.drawing.GraphicsConfig;
import objets.CVariableBornee;
import taldalix.Figure;

/**
 * Ligne du panneau des variables : boutons - et + (d'un pas, entre les bornes) et valeur courante.
 */
public class VariableRow extends JPanel {

	public CVariableBornee variable;
	private Figure figure;
	private TextLabel valueLabel;

	public VariableRow(Figure figure, CVariableBornee variable) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		this.figure = figure;
		this.variable = variable;
		valueLabel = new TextLabel(figure.app);
		add(createButton("-", -1));
		add(createButton("+", 1));
		add(valueLabel);
		refresh();
	}

	private JButton createButton(String text, final int direction) {
		JButton b = new JButton(text);
		// Clicking these buttons leaves the keyboard focus where it was.
		b.setFocusable(false);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				double v = variable.getValue() + direction * variable.step;
				// Une valeur hors des bornes est refusée (à une erreur d'arrondi près).
				if ((v < variable.minValue - 1e-9) || (v > variable.maxValue + 1e-9))
					return;
				variable.setValue(v);
				// Dependents are updated before the repaint, so the figure shows the new value
				// everywhere.
				figure.objects.updateDependents(variable, false, figure.context);
				figure.repaintFigure();
				figure.canvas.repaint();
				refresh();
			}
		});
		return b;
	}

	/**
	 * Affiche la valeur courante de la variable.
	 */
	public void refresh() {
		valueLabel.setText(variable.getName() + " = " + GraphicsConfig.format(variable.getValue(), 6));
	}
}
