/*
 * Builds a text label tied to a point that shows a dynamic value's current number between a prefix
 * and a suffix, rounded to a set number of decimals. compute lets the parent place the label, then
 * makes it invalid whenever the source value is invalid. getDisplayText chooses scientific or
 * fixed formatting from the source's type bits. Dependency, containment and relation queries
 * combine the parent's answer with the source value's answer. read handles one stream format,
 * while readData and write form a matching pair that uses UTF strings and an int index.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.ValueDisplayDialog;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

public class CValeurAffichee extends CAffichageLieAPoint {
	/**
	 * Static counter behind nextDefaultName; it only grows, so label default names are numbered
	 * across all instances.
	 */
	public static int valueLabelCount = 0;
	public CValeurDynamique valueSource;
	public String prefix;
	public String suffix;
	/**
	 * Given as the digit count to both formatValue and formatFixed, and stored on a single byte by
	 * write and readData.
	 */
	public int decimals;
	public CValeurAffichee() {
	}
	public CValeurAffichee(final CListeObjets listeProprietaire, final CImplementationProto impProto,
			final boolean pMasque, final Color couleurTexte, final double abscisse, final double ordonnee,
			final double distanceFromCenterToCorners, final double distanceToSide, final boolean ellipse, final CPointAncetre pointLie,
			final int masqueAttributs, final int modifStyle, final boolean inverserFondEtTexte,
			final Color couleurFond, final CValeurDynamique valeurAffichee, final String preString, final String postString,
			final int nbDecimales, final int taillePolice, final int stylePolice) {
		super(listeProprietaire, impProto, pMasque, couleurTexte, abscisse, ordonnee, distanceFromCenterToCorners, distanceToSide, ellipse, pointLie,
				masqueAttributs, modifStyle, inverserFondEtTexte, couleurFond, taillePolice, stylePolice);
		valueSource = valeurAffichee;
		prefix = preString;
		suffix = postString;
		decimals = nbDecimales;
	}
	@Override
	public CElementBase copyInto(final CListeObjets listeSource, final CListeObjets listeCible) {
		// Each index comes from the source list and is resolved in the target list, so the copy
		// refers to the counterparts of the source value, the linked point and the prototype,
		// provided both lists share the same order.
		final int i = listeSource.indexOfElement(valueSource);
		final int numeroPointDeDepart = listeSource.indexOfElement(linkedPoint);
		final int numeroProto = listeSource.indexOfElement(impProto);
		final CValeurAffichee resultat = new CValeurAffichee(listeCible, (CImplementationProto) listeCible
				.getElement(numeroProto, CImplementationProto.class), hidden, color, xPos, yPos, dx, dy, masked,
				(CPointAncetre) listeCible.getElement(numeroPointDeDepart, CPointAncetre.class), fontSize, border, fillBg, bgColor, (CValeurDynamique) listeCible
						.getElement(i, CValeurDynamique.class), prefix, suffix, decimals, hAlign, vAlign);
		return resultat;
	}

	@Override
	public boolean dependsOn(final CElementBase a) {
		// One-entry cache: asking again about the same element returns the stored answer without
		// walking valueSource again. cacheDependsOn records the new answer and returns it.
		if (lastDependsOnElement == a) {
			return lastDependsOnResult;
		}
		else {
			final boolean resultat = super.dependsOn(a) || valueSource.dependsOn(a);
			return cacheDependsOn(resultat);
		}
	}

	@Override
	public boolean containsElement(final CElementBase a) {
		if (lastContainsElement == a) {
			return lastContainsResult;
		}
		else {
			final boolean b = super.containsElement(a) || valueSource.containsElement(a);
			return cacheContains(b);
		}
	}

	@Override
	public boolean isRelatedTo(final CElementBase autreObjet) {
		return super.isRelatedTo(autreObjet) || valueSource.isRelatedTo(autreObjet);
	}

	@Override
	public void compute(final boolean infoRep, final LatexFormatter latexFormatter) {
		super.compute(infoRep, latexFormatter);
		// The parent's validity is ANDed with the source's, so a well-placed label is still
		// invalid whenever its value can't be computed.
		valid = valid && valueSource.valid;
	}

	@Override
	public String getDisplayText() {
		boolean scientificNotation = false;
		long typeValue = valueSource.getType();
		// value kinds shown in scientific notation
		if ((typeValue & 0x2200000L) != 0) {
            scientificNotation = true;
        }
		if (scientificNotation) {
            return prefix + valueSource.formatValue(decimals) + suffix;
        } else {
            return prefix + valueSource.formatFixed(decimals) + suffix;
        }
	}

	@Override
	public long getNature() {
		return 134217728L;
	}

	@Override
	public String getDescription() {
		String chaineInfos = getName() + " " + getString("chinfo13") + " " + valueSource.getName();
		if (linkedPoint != null) {
            chaineInfos += "\n" + getString("chinfo49");
        }
		return chaineInfos;
	}

	@Override
	public String getShortDescription() {
		return getName() + " : " + getString("chinfo13") + " " + valueSource.getName();
	}

	@Override
	public String nextDefaultName() {
		valueLabelCount++;
		return getString("raffval") + valueLabelCount;
	}

	@Override
	public String getDesignation() {
		return getString("designationAffichageValeur");
	}

    @Override
	public boolean isValueDisplay() {
		return true;
	}

	@Override
	public BaseDialog createView(final MainApp f) {
		return new ValueDisplayDialog(f, this, true);
	}

    @Override
	public String getToolName() {
		return getString("chaineOutil42");
	}
	
    @Override
	public boolean isValidIn(final CListeObjets objects) {
		if (super.isValidIn(objects)) {
			// The label is valid in a list only when the parent check passes and the source value
			// is either in that list itself or valid there.
			if (objects.contains(valueSource) || valueSource.isValidIn(objects)) {
                return true;
            }
		}
		return false;
	}
	
    @Override
	public void read(final DataReaderStream in, final CListeObjets list) throws IOException {
		super.read(in, list);
		prefix = in.readString();
		suffix = in.readString();
		decimals = in.readByte();
		// The index is resolved in the list being read, so the source value must already sit in
		// that list at that position.
		final int index = in.readIndex();
		valueSource = (CValeurDynamique) list.getElement(index, CValeurDynamique.class);
		// shift by the smaller offset of prefix and suffix
		int m = GraphicsConfig.textOffset(prefix);
		final int n = GraphicsConfig.textOffset(suffix);
		if (n < m) {
            m = n;
        }
		// For example, prefix offset 4 and suffix offset 2 leave m at 2, so yPos increases by 2.
		yPos += m;
	}
    
    /**
     * Reads fields in the order write emits them: prefix, suffix, decimals as a byte, then the
     * source index as an int. Changing one side without the other breaks loading.
     */
    @Override
	public void readData(final DataReaderStream in, final CListeObjets list) throws IOException {
		super.readData(in, list);
		prefix = in.readUTF();
		suffix = in.readUTF();
		decimals = in.readByte();
		final int index = in.readInt();
		valueSource = (CValeurDynamique) list.getElement(index, CValeurDynamique.class);
	}
	
    @Override
	public void write(final DataWriterStream out, final CListeObjets list) throws IOException {
		super.write(out, list);
		out.writeUTF(prefix);
		out.writeUTF(suffix);
		out.writeByte(decimals);
		// The source value is saved as its position in the list, which readData turns back into a
		// reference through getElement.
		out.writeInt(list.indexOfElement(valueSource));
	}
}
