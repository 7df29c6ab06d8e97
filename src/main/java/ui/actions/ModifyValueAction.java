package ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import app.dialog.ElementListView;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;

/**
 * Modification d'une valeur que la figure ne dessine pas (calcul, fonction, variable, suite, test) :
 * on la choisit dans la liste des valeurs de la figure, puis sa boîte d'édition s'ouvre.
 */
public class ModifyValueAction extends ToolAction {

	public ModifyValueAction(MainApp frame) {
		super(frame, null, translate("btnModifier"), translate("listeValeursDlg3"), null, null, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		Figure figure = frame.getActiveFrame();
		if (figure == null)
			return;
		// size() - 1 is the index of the last object, so every object can be listed; an empty
		// figure gives -1.
		ElementListView list = new ElementListView(frame, figure.objects, figure.objects.size() - 1, true);
		// Any answer but OK, closing the dialog included, returns without touching the figure.
		if (JOptionPane.showConfirmDialog(frame, new JScrollPane(list), translate("listeValeursDlg1"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		CElementBase value = list.getSelectedElement();
		// An empty selection and a value that modifyObject refuses both show the same message.
		if ((value == null) || !frame.modifyObject(value))
			frame.showMessage(translate("messageOutilPasDisponible"));
	}
}
