/*
 * Exposes the horizontal unit of a frame (CRepere) as a value object. compute copies the frame's
 * validity and unitX into valid and resultValue, and getDescription then shows that number to 16
 * places or the invalid message. copyInto rebuilds the object in another list by taking the
 * indices of the frame and the prototype in the source list and resolving them in the target list,
 * so both lists must hold those elements at matching positions.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.OriginAbscissaDialog;

import app.drawing.LatexFormatter;

import app.drawing.GraphicsConfig;

import taldalix.MainApp;

public class CUnitexRep extends CAbscisseOrigineRep {
	/**
	 * Shared by every instance and only ever incremented, so default names keep counting up for
	 * the whole run; for example, the third call to nextDefaultName returns the ruxrep string
	 * followed by 3.
	 */
	public static int unitexRepCount = 0;

	public CUnitexRep() {
	}

	public CUnitexRep(final CListeObjets listeProprietaire, final CImplementationProto impProto, final boolean montre,
			final String pNom, final CRepere rep) {
		super(listeProprietaire, impProto, montre, pNom, rep);
	}

	@Override
	public CElementBase copyInto(final CListeObjets listeSource, final CListeObjets listeCible) {
		final int numeroReperePourLesPoints = listeSource.indexOfElement(frame);
		final int i = listeSource.indexOfElement(impProto);
		return new CUnitexRep(listeCible, (CImplementationProto) listeCible.getElement(i, CImplementationProto.class), hidden,
				name, (CRepere) listeCible.getElement(numeroReperePourLesPoints, CRepere.class));
	}

	@Override
	public long getType() {
		return 274877906944L;
	}

	@Override
	public String getDescription() {
		String info = getName() + " : " + getString("chinfo180") + "\n"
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
		return getName() + " : " + getString("chinfo180") + " " + getString("chinfo32") + " "
				+ frame.getName();
	}

	@Override
	public String nextDefaultName() {
		unitexRepCount++;
		return getString("ruxrep") + unitexRepCount;
	}

	@Override
	public void compute(final boolean infoRep, final LatexFormatter latexFormatter) {
		// The unit is copied even when the frame does not exist. In that case getDescription shows the
		// ch18 string instead of the number.
		valid = frame.valid;
		resultValue = frame.unitX;
	}
	
	@Override
	public BaseDialog createView(final MainApp f) {
		return new OriginAbscissaDialog(f, getString("unitexDlg1"), this, true);
	}

}
