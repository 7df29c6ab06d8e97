package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import java.io.IOException;

/**
 * Noeud pointant sur un point ancêtre, ce point pouvant être remplacé par un autre.
 */
public class CNoeudPointeurSurPoint extends CObjetBase {
	
	public CPointAncetre pointAncetre;

	public CNoeudPointeurSurPoint() { }
	
	public CNoeudPointeurSurPoint(CListeObjets l, CPointAncetre p) {
		 super(l);
		 pointAncetre = p;
	}

	
    /**
	 * Retourne une copie du noeud pointeur objet dans une autre liste
	 * @param l La liste d'objets source
	 * @param l2 La liste d'objets de la copie
	 * @return La copie
	 */
	CNoeudPointeurSurPoint copyInto(CListeObjets l, CListeObjets l2) {
		// The copy lists are assumed to be parallel: the ancestor's index in the source list is
		// looked up at the same index in the target list, so both lists must hold elements in the
		// same order.
		int n = l.indexOfElement(pointAncetre);
		CPointAncetre p2 = (CPointAncetre) l2.getElement(n, CPointAncetre.class);
		return new CNoeudPointeurSurPoint(l2, p2);
	}


	/**
	 * Modifie le point ancêtre pointé
	 * @param p L'ancien point ancêtre
	 * @param p0 Le nouveau point ancêtre, remplaçant le précédent
	 */
	public void replaceAncestor(CPointAncetre p, CPointAncetre p0) {
		// Identity comparison: only this exact instance is replaced; an equal but distinct point
		// leaves the pointer unchanged.
		if (pointAncetre == p) pointAncetre = p0;		
	}

	
    /**
	 * Permet de réaliser la lecture de l'objet depuis le fichier.
	 * @param in Le flux à utiliser.
	 * @throws IOException.
	 */
	public void read(DataReaderStream in, CListeObjets l) throws IOException {
			super.read(in, l);
			// The referenced point must already have been read into the list, since it is resolved
			// by index at this moment.
			pointAncetre = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
	}

    /**
	 * Permet de réaliser la lecture de l'objet depuis le flux binaire du presse-papier.
	 * @param in Le flux à utiliser.
	 * @throws IOException.
	 */
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
			super.readData(in, l);
			// Clipboard data stores the index as a plain int, whereas file reading goes through
			// readIndex.
			pointAncetre = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}


	 /**
		 * Permet de réaliser l'écriture' l'objet fichier.
		 * @param out Le flux à utiliser.
		 * @param l liste d'obets contenant l'objet
		 * @throws IOException.
		 */
		public void write(DataWriterStream out, CListeObjets l) throws IOException {
			super.write(out, l);
			// Writes the index of the point in the list; read and readData expect it right after
			// the base data.
			out.writeInt(l.indexOfElement(pointAncetre));
		}

}
