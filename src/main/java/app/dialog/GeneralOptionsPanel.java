/*
 * Options tab for the figure's angle unit, as two grouped radio buttons, and its restricted mode,
 * as a checkbox mirroring a flag bit in the object list. apply writes the flag and switches the
 * application mode only when it changed, then writes the angle unit, returning true only for a
 * unit change.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;

import objets.CListeObjets;
import taldalix.Figure;

/**
 * Onglet général : unité d'angle et mode restreint de la figure.
 */
public class GeneralOptionsPanel extends BasePanel {

	/** Drapeau des objets de la figure indiquant le mode restreint. */
	static final long RESTRICTED_FLAG = 256L;

	private RadioButton radianRadio;
	private RadioButton degreeRadio;
	public CheckBox restrictedControl;

	public GeneralOptionsPanel(Figure fig) {
		super(fig);
		CListeObjets objects = app.objects;
		TextLabel angleLabel = new TextLabel(app.app, BaseDialog.getString("optionsUniteAngle"));
		radianRadio = new RadioButton(app.app, BaseDialog.getString("optionsRadian"));
		degreeRadio = new RadioButton(app.app, BaseDialog.getString("optionsDegre"));
		ButtonGroup group = new ButtonGroup();
		group.add(radianRadio);
		group.add(degreeRadio);
		// angleUnit : 0 pour le radian, 1 pour le degré
		radianRadio.setSelected(objects.angleUnit == 0);
		degreeRadio.setSelected(objects.angleUnit == 1);
		// The box starts checked when bit RESTRICTED_FLAG is set among the object list's flags.
		restrictedControl = new CheckBox(app.app, BaseDialog.getString("optionsModeRestreint"), objects.testFlags(RESTRICTED_FLAG) != 0);
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		BaseDialog.setConstraints(c, 0, 0, 2, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(angleLabel, c);
		BaseDialog.setConstraints(c, 0, 1, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(radianRadio, c);
		BaseDialog.setConstraints(c, 1, 1, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(degreeRadio, c);
		BaseDialog.setConstraints(c, 0, 2, 2, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(restrictedControl, c);
	}

	/**
	 * @return true seulement si l'unité d'angle a changé (les objets doivent alors être recalculés)
	 */
	public boolean apply() {
		CListeObjets objects = app.objects;
		boolean restricted = restrictedControl.isSelected();
		// The mode is switched only when the box differs from the stored flag, so confirming the
		// tab unchanged re-applies neither mode.
		if (restricted != (objects.testFlags(RESTRICTED_FLAG) != 0)) {
			objects.setFlags(RESTRICTED_FLAG, restricted);
			if (restricted)
				app.app.applyRestrictedMode();
			else
				app.app.applyNormalMode();
		}
		// Only the degree button is read: with neither button selected the unit becomes radian
		// (0).
		int unit = degreeRadio.isSelected() ? 1 : 0;
		if (unit == objects.angleUnit)
			return false;
		// The restricted-mode change is already applied even when this method returns false.
		objects.angleUnit = unit;
		return true;
	}

	public String getTitle() {
		return BaseDialog.getString("optionsGeneral");
	}
}
