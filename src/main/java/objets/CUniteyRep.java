/*
 * Exposes the vertical unit of a frame (CRepere) as a value object, mirroring the x-unit class.
 * compute copies the frame's validity and unitY into valid and resultValue, and the descriptions
 * print that number or the invalid message. copyInto resolves the frame and the prototype by index
 * in the target list, so both lists must keep them at the same positions. Editing goes through
 * UnitRepDialog.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.UnitRepDialog;

import app.drawing.LatexFormatter;

import app.drawing.GraphicsConfig;

import taldalix.MainApp;

public class CUniteyRep extends CAbscisseOrigineRep {
	/**
	 * Static and shared by all instances, so each nextDefaultName call gives the next number after
	 * the ruyrep string, such as 1, then 2.
	 */
	public static int uniteyRepCount = 0;

	public CUniteyRep() {
	}

	public CUniteyRep(final CListeObjets listeProprietaire, final CImplementationProto impProto, final boolean montre,
			final String pNom, final CRepere rep) {
		super(listeProprietaire, impProto, montre, pNom, rep);
	}

	@Override
	public CElementBase copyInto(final CListeObjets listeSource, final CListeObjets listeCible) {
		final int numeroReperePourLesPoints = listeSource.indexOfElement(frame);
		final int i = listeSource.indexOfElement(impProto);
		return new CUniteyRep(listeCible, (CImplementationProto) listeCible.getElement(i, CImplementationProto.class), hidden,
				name, (CRepere) listeCible.getElement(numeroReperePourLesPoints, CRepere.class));
	}

	@Override
	public long getType() {
		return 549755813888L;
	}

	@Override
	public String getDescription() {
		String info = getName() + " : " + getString("chinfo181") + "\n"
				+ getString("chinfo32") + " " + frame.getName();
		if (valid) {
            info = info + "\n" + getString("chinfo97") + " " + GraphicsConfig.format(resultValue, 16);
        } else {
            info += "\n" + getString("ch18");
        }
		return info;
	}

	@Override
	public String getShortDescription() {
		return getName() + " : " + getString("chinfo181") + " " + getString("chinfo32") + " "
				+ frame.getName();
	}

	@Override
	public String nextDefaultName() {
		uniteyRepCount++;
		return getString("ruyrep") + uniteyRepCount;
	}

	@Override
	public void compute(final boolean infoRep, final LatexFormatter latexFormatter) {
		// Like the x unit, unitY is copied even when the frame is invalid, so valid must be
		// checked before resultValue is used.
		valid = frame.valid;
		resultValue = frame.unitY;
	}
	
	@Override
	public BaseDialog createView(final MainApp f) {
		return new UnitRepDialog(f, this, true);
	}

}
