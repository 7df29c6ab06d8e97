package objets;

import app.dialog.BaseDialog;
import app.dialog.FormulaEditorDialog;
import app.drawing.ErrorPosition;
import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.io.IOException;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Editeur de formule placé dans la figure : le texte displayName, puis un champ où l'on tape la
 * formule du calcul editedCalcul (validée par Entrée), puis, en affichage personnalisé, la valeur
 * du calcul (précédée de son nom si labelOption) suivie de customText.
 * @see FormulaEditorDialog
 */
public class CEditeurFormule extends CAffichageLieAPoint {
	// Le calcul dont la formule est éditée
	public CCalcul editedCalcul;
	// Texte placé avant le champ
	public String displayName = "";
	// Texte placé après la valeur en affichage personnalisé
	public String customText = "";
	// Largeur du champ en colonnes (2 à 50)
	public int columnCount = 10;
	// hideOption : le champ ne montre pas la formule actuelle ; customOption : la valeur suit le
	// champ, arrondie (roundOption) et nommée (labelOption) ; locked : le calcul édité ne peut
	// être remplacé par un autre dans la boîte de l'éditeur
	public boolean hideOption, customOption, roundOption, labelOption, locked;
	// Le champ de saisie, posé sur la zone de dessin de la figure
	public FormulaField textField = new FormulaField();
	// Largeur du texte placé avant le champ
	int beforeWidth;

	/**
	 * A no-argument constructor is needed by the reflective copy in CElementBase.copyInto.
	 */
	public CEditeurFormule() {
		super();
	}

	public CEditeurFormule(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, double x, double y,
			int fontSize, Color bgColor, CCalcul calcul) {
		super(l, impProto, hidden, color, x, y, 0, 0, false, null, fontSize, 0, false, bgColor, 0, 0);
		editedCalcul = calcul;
	}

	/**
	 * Champ de saisie de la formule : Entrée remplace la formule du calcul si elle est correcte.
	 */
	public class FormulaField extends JTextField {
		FormulaField() {
			// The listener is registered once per field. Pressing Enter in the field applies its
			// whole text.
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					applyFormula(getText());
				}
			});
		}

		/**
		 * Le champ montre la formule du calcul, sauf si elle est cachée.
		 */
		public void updateContent() {
			// With hideOption the field starts empty instead of showing the current formula.
			setText(hideOption ? "" : editedCalcul.formula);
		}

		public void updateSize() {
			// The canvas has no layout manager, so the field must size itself from its column
			// count and font.
			setColumns(columnCount);
			setFont(getFont().deriveFont((float) fontSize));
			setSize(getPreferredSize());
		}

		/**
		 * Un éditeur retiré de la figure retire aussi son champ.
		 */
		protected void paintComponent(Graphics g) {
			// An editor no longer in its list must not keep its field on the canvas.
			if (!objets.contains(CEditeurFormule.this)) {
				// Removal is deferred so the component tree is not changed while it is being
				// painted. The parent check covers a field already removed by an earlier deferred
				// call.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (getParent() != null) getParent().remove(FormulaField.this);
					}
				});
				// The field of a removed editor is not painted.
				return;
			}
			super.paintComponent(g);
		}
	}

	/**
	 * Remplace la formule du calcul par text et recalcule la figure ; une formule incorrecte est
	 * refusée (message d'erreur de syntaxe) et le calcul reste inchangé.
	 * @return true si la formule a été acceptée
	 */
	public boolean applyFormula(String text) {
		ErrorPosition err = new ErrorPosition();
		// A rejected formula leaves the calculation untouched.
		if (!CCalculBase.checkSyntax(objets, text, err, objets.indexOf(editedCalcul) - 1, null)) {
			objets.document.app.showWarning(getString("ch5"));
			// The error position is clamped to the text length, since a caret beyond the end makes
			// JTextField throw.
			textField.setCaretPosition(Math.min(err.getPosition(), text.length()));
			return false;
		}
		// The end index is inclusive, so the whole text is parsed.
		CCalculBase cb = CCalculBase.parse(text, objets, 0, text.length() - 1, null);
		editedCalcul.calculation = cb;
		// The stored formula is rebuilt from the parse tree, not copied from what was typed.
		editedCalcul.formula = cb.getFormula(null);
		Figure fig = findFigure();
		LatexFormatter context = (fig == null) ? null : fig.context;
		// The calculation is recomputed before its dependents, so they see the new value. Without
		// a figure the context is null and nothing is repainted.
		editedCalcul.compute(false, context);
		objets.updateDependents(editedCalcul, false, context);
		if (fig != null) {
			fig.document.modified = true;
			fig.repaintFigure();
		}
		return true;
	}

	/**
	 * La fenêtre de figure dont la liste est celle de l'éditeur, null s'il n'y en a pas
	 */
	Figure findFigure() {
		// There is no figure when the list has no document or the document has no application.
		if ((objets.document == null) || (objets.document.app == null)) return null;
		for (JInternalFrame f : objets.document.app.desktop.getAllFrames())
			if ((f instanceof Figure) && (((Figure) f).objects == objets)) return (Figure) f;
		return null;
	}

	public long getNature() {
		return 137438953472L;
	}

	/**
	 * Texte placé après le champ : la valeur du calcul en affichage personnalisé
	 */
	String getAfterText() {
		// The text is empty unless custom display is on and the calculation exists.
		if (!customOption || !editedCalcul.valid) return "";
		// roundOption passes 2 instead of 10 to GraphicsConfig.format. With labelOption and a
		// calculation named "a", the text starts with "a = ".
		return (labelOption ? editedCalcul.getName() + " = " : "")
				+ GraphicsConfig.format(editedCalcul.getValue(), roundOption ? 2 : 10) + customText;
	}

	public String getDisplayText() {
		// The two separating spaces are always present, even around empty parts.
		return displayName + " " + textField.getText() + " " + getAfterText();
	}

	public void compute(boolean b, LatexFormatter dim) {
		super.compute(b, dim);
		// The editor does not exist when its calculation does not.
		valid = valid && editedCalcul.valid;
	}

	/**
	 * Le cadre entoure le texte d'avant, le champ et le texte d'après.
	 */
	protected void layout() {
		Font font = getFont();
		FontRenderContext frc = new FontRenderContext(null, true, true);
		// Fractional, antialiased metrics are used. The space is included in the widths, matching
		// the texts drawn around the field.
		beforeWidth = (int) Math.ceil(font.getStringBounds(displayName + " ", frc).getWidth());
		int after = (int) Math.ceil(font.getStringBounds(" " + getAfterText(), frc).getWidth());
		// The field is resized before its width and height are read.
		textField.updateSize();
		// The height fits both the field and a line of text. "Xg" covers both ascent and descent.
		int h = Math.max(textField.getHeight(), (int) Math.ceil(font.getLineMetrics("Xg", frc).getHeight()));
		setBounds(beforeWidth + textField.getWidth() + after, h);
	}

	/**
	 * Dessine les textes autour du champ et pose le champ sur la zone de dessin de la figure.
	 */
	protected void drawText(Graphics2D g) {
		Font font = getFont();
		g.setFont(font);
		// The baseline centres the ascent in the frame. With height 20 and ascent 12, y = bounds.y
		// + 16 - 2.
		float y = bounds.y + (bounds.height + font.getLineMetrics("Xg", g.getFontRenderContext()).getAscent()) / 2 - 2;
		g.drawString(displayName, bounds.x, y);
		// The text after the field starts 4 pixels past the field.
		g.drawString(getAfterText(), bounds.x + beforeWidth + textField.getWidth() + 4, y);
		// Each repaint moves the field along with the frame.
		updateDisplay();
	}

	/**
	 * Place le champ à sa position dans la zone de dessin de la figure (il y est ajouté au besoin).
	 */
	public void updateDisplay() {
		Figure fig = findFigure();
		if (fig == null) return;
		// The field is added only once. Its content and colour are set only at that moment.
		if (textField.getParent() != fig.canvas) {
			fig.canvas.setLayout(null);
			textField.updateContent();
			textField.setForeground(color);
			fig.canvas.add(textField);
		}
		textField.setLocation(bounds.x + beforeWidth, bounds.y);
		// The field is hidden when the editor does not exist or is masked.
		textField.setVisible(valid && !masked);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || editedCalcul.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || editedCalcul.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || editedCalcul.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		// Both the editor's own sources and the edited calculation must be available in l.
		return super.isValidIn(l) && (l.contains(editedCalcul) || editedCalcul.isValidIn(l));
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CEditeurFormule ed = new CEditeurFormule(dst, (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class),
				hidden, color, xPos, yPos, fontSize, bgColor, (CCalcul) dst.getElement(src.indexOf(editedCalcul), CCalcul.class));
		// The options are not constructor arguments, so they are copied afterwards.
		ed.copyOptions(this);
		return ed;
	}

	void copyOptions(CEditeurFormule e) {
		displayName = e.displayName;
		customText = e.customText;
		columnCount = e.columnCount;
		hideOption = e.hideOption;
		customOption = e.customOption;
		roundOption = e.roundOption;
		labelOption = e.labelOption;
		locked = e.locked;
	}

	public String getShortDescription() {
		return getDesignation() + " " + editedCalcul.getName();
	}

	public BaseDialog createView(MainApp app) {
		return new FormulaEditorDialog(app, this, true);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// read uses the readIndex and readString encoding, while readData mirrors write.
		editedCalcul = (CCalcul) l.getElement(in.readIndex(), CCalcul.class);
		displayName = in.readString();
		customText = in.readString();
		columnCount = in.readIndex();
		readOptions(in);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		editedCalcul = (CCalcul) l.getElement(in.readInt(), CCalcul.class);
		displayName = in.readUTF();
		customText = in.readUTF();
		columnCount = in.readInt();
		readOptions(in);
	}

	/**
	 * The five flags are read in the order write emits them.
	 */
	private void readOptions(DataReaderStream in) throws IOException {
		hideOption = in.readBoolean();
		customOption = in.readBoolean();
		roundOption = in.readBoolean();
		labelOption = in.readBoolean();
		locked = in.readBoolean();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(editedCalcul));
		out.writeUTF(displayName);
		out.writeUTF(customText);
		out.writeInt(columnCount);
		out.writeBoolean(hideOption);
		out.writeBoolean(customOption);
		out.writeBoolean(roundOption);
		out.writeBoolean(labelOption);
		out.writeBoolean(locked);
	}
}
