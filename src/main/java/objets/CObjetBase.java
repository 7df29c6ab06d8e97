package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import java.io.IOException;

abstract public class CObjetBase {
	
	public CListeObjets objets;
	
	/**
	 * Subclasses override this; the constructors store its result in kind, so the override runs
	 * before the subclass fields are initialised.
	 */
	public int getKind() {
		return 1;
	}
	
	public int kind;

	/**
	 * Constructeur sans paramètre
	 */
	public CObjetBase() {
		 kind = getKind();
	}
	
	/**
	 * Constructeur de la classe
	 * @param l La liste propriétaire
	 */
	public CObjetBase(CListeObjets l) {
		 objets = l;
		 kind = getKind();
	}
	/**
	 * Permet de réaliser la lecture de l'objet depuis le fichier.
	 * @param in Le flux à utiliser.
	 * @throws IOException.
	 */
	public void read(DataReaderStream in, CListeObjets objets) throws IOException {
		// Subclasses call this first so the owning list is set before they resolve their
		// references by index.
		this.objets = objets;
	}

    /**
	 * Permet de réaliser la lecture de l'objet depuis le flux binaire du presse-papier.
	 * @param in Le flux à utiliser.
	 * @throws IOException.
	 */
	public void readData(DataReaderStream in, CListeObjets objets) throws IOException {
			this.objets = objets;
	}

	 /**
		 * Permet de réaliser l'écriture' l'objet fichier.
		 * @param out Le flux à utiliser.
		 * @param objets liste d'obets contenant l'objet
		 * @throws IOException.
		 */
		public void write(DataWriterStream out, CListeObjets objets) throws IOException {
		}

}
