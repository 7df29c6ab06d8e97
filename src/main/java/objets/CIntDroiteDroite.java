package objets;

import app.drawing.GraphicsConfig;
import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Objet représentant un point d'intersection entre
 * deux objets donnant une droite
 * class CIntDroiteDroite
 */
public class CIntDroiteDroite extends CPointAncetre 
{
		// Les deux droites concernées
		private CDroiteAncetre d,d2;
		// Le point que l'on suppose être l'intersections des deux droites
		private Point2D.Double ip = new Point2D.Double();
		/**
		 * This constructor leaves d and d2 null until loadFrom or readData sets them.
		 */
		public CIntDroiteDroite() {};
		public CIntDroiteDroite(CListeObjets listeProprietaire, CImplementationProto impProto,
			boolean beNommer, Color couleur,
			boolean masque, double x, double y,
			boolean chargeStyle, String chaineParametree,
			int styleNom, int taillePolice,
			CDroiteAncetre droite,CDroiteAncetre droite2,
			boolean pointMobile)
		{
			// The position and style arguments go to the parent. Only the two lines are kept here.
			super(listeProprietaire,impProto,beNommer,
			couleur,masque,x,y,chargeStyle,chaineParametree,
			styleNom,taillePolice,pointMobile);
			d = droite;
			d2 = droite2;
		}
		/**
		 * Calcule l'intersections des deux droites si cela est possible
		 */
		@Override
		public void compute(boolean complexe, LatexFormatter latexFormatter)
		{
            valid =  (d.valid) && (d2.valid);
            // When a line is missing, the method returns before super.compute, so the stored
            // position keeps its last value.
            if (!valid) return;
			// Only code 2, a single intersection, produces a point. Codes 0, 1, 3, 4 and any other
			// value make the point absent.
			switch (GraphicsConfig.lineLineIntersection(d.originX,d.originY,d.direction,d2.originX,d2.originY,d2.direction,ip))
			{
				case 0 :
				case 1 :
				case 3 :
				case 4 :
				default :
                    valid = false;
                    return;
				case 2 : // Une solution
					double xx = ip.x;
					double yy = ip.y;
					// The computed point must satisfy isOnLine for both lines. Otherwise the point
					// is absent and keeps its old position.
					if ((d.isOnLine(xx,yy)) && (d2.isOnLine(xx,yy)))
					{
                        // The position is set before super.compute so the parent works from the
                        // new coordinates.
                        super.setPosition(xx,yy);
                        super.compute(complexe, latexFormatter);
					}
					else valid = false;
			}
		}
		/**
		 * Classe fille
		 */
	    @Override
	    public long getNature() { return 2L; }
		/**
		 * Lecture de l'objet depuis un flux
		 * La liste propriétaire est nécessaire pour retrouver les
		 * objets dont dépend cet objet graphique.
		 */
		@Override
		public void read(DataReaderStream f, CListeObjets listeProprietaire) throws IOException
		{
			super.read(f, listeProprietaire);
			// Read order must match saveTo: d, then d2. readData reads the same indexes with
			// readInt.
			int no = f.readIndex();
			d = (CDroiteAncetre) listeProprietaire.getElementOfClass(no, CDroiteAncetre.class);
			no = f.readIndex();
			d2 = (CDroiteAncetre) listeProprietaire.getElementOfClass(no, CDroiteAncetre.class);
		}

        /**
         * Lecture de l'objet depuis un flux dataStream
         * La liste propriétaire est nécessaire pour retrouver les
         * objets dont dépend cet objet graphique.
         */
        @Override
        public void readData(DataReaderStream f, CListeObjets listeProprietaire) throws IOException
        {
            super.readData(f, listeProprietaire);
            int no = f.readInt();
            d = (CDroiteAncetre) listeProprietaire.getElementOfClass(no, CDroiteAncetre.class);
            no = f.readInt();
            d2 = (CDroiteAncetre) listeProprietaire.getElementOfClass(no, CDroiteAncetre.class);
        }

		/**
		 * Sauvegarde de l'objet dans un flux
		 * La liste propriétaire est nécessaire pour repérer les
		 * objets dont dépend cet objet graphique.
		 */
		@Override
		public void write(DataWriterStream f, CListeObjets listeProprietaire) throws IOException
		{
			// On sauvegarde d'abord la classe parente
			super.write(f,listeProprietaire);
			// Les objets dont dépend l'objet graphique associé
			f.writeInt(listeProprietaire.getIndex(d));
			// Written after d. Both readers expect this order.
			f.writeInt(listeProprietaire.getIndex(d2));
		}

		/**
		 * Construit un objet dérivé de CPointBase, copie de
		 * l'objet courant et dont les pointeurs pointent donc
		 * sur des objets définis dans la liste passée en paramètre
		 */
		@Override
		public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible)
		{
				// Positions in listeSource are reused in listeCible, so both lists must line up
				// for d, d2 and impProto.
				int no0 = listeSource.getIndex(d);
				int no1 = listeSource.getIndex(d2);
				int no2 = listeSource.getIndex(impProto);
				CImplementationProto imp = (CImplementationProto) listeCible.getElementOfClass(no2,
										CImplementationProto.class);
				// The copy takes the current abscisse, ordonnee and style fields, with the lines
				// resolved in listeCible.
				return new CIntDroiteDroite(listeCible,imp,hidden,
					color, nameHidden, offsetX, offsetY, masked,
					name, nameSize, pointStyle, 
					(CDroiteAncetre) listeCible.getElementOfClass(no0,CDroiteAncetre.class),
					(CDroiteAncetre) listeCible.getElementOfClass(no1,CDroiteAncetre.class),
					fixed);
		}
		/**
		 * Fonction renvoyant le nom sous lequel l'objet
		 * apparaît dans la liste des objets
		 */
		@Override
		public String getDescription()
		{
			// The point's own name comes first, unlike the two bipoint intersections.
			String nomp = getName();
			return nomp + " : "+ getString("chinfo193")+" "
					+ d.getName()+" "
					+ getString("chinfo194")+" "
					+ d2.getName();
		}
	    /**
	     * Ajoute à la pile des objets ceux dont dépend l'objet :
	     * les deux droites déterminant le point.
	     */
	    @Override
	    public void collectDependencies(MainApp app,CListeObjets soc)
	    {
	    	// d is pushed before d2.
	    	soc.add(d);
	    	soc.add(d2);
	    }
		/**
		 * Indique si cet objet dépend d'un autre.
		 */
		@Override
		public boolean dependsOn(CElementBase p)
		{
        	// On vérifie d'abord si l'objet graphique
        	// associé dépend de cet objet
			if (lastDependsOnElement == p) return lastDependsOnResult;
			  else return cacheDependsOn(super.dependsOn(p) ||
			d.dependsOn(p) || d2.dependsOn(p));
		}
        /**
         * Indique si l'élément passé en paramètre est utilisé dans la définition
         * de cet élément.
         */
        @Override
        public boolean containsElement(CElementBase p)
        {
        	// On vérifie d'abord si l'objet graphique
        	// associé dépend de cet objet
        	if (lastContainsElement == p) return lastContainsResult;
        	  else return cacheContains(super.containsElement(p) ||
        			d.containsElement(p) || d2.containsElement(p));
        }
        /**
         * Indique s'il existe une relation entre
         * l'élément passé en paramètre et cet
         * élément.
         * C'est le cas si c'est cet élément ou si l'une
         * des droites ancêtres de cette intersection
         * est en relation avec lui.
         */
        @Override
        public boolean isRelatedTo(CElementBase p)
        {
        	// Unlike dependsOn and usesElement, this is not memorized.
        	if ((p==this) || (d.isRelatedTo(p)) ||
        			(d2.isRelatedTo(p)))
        			return true;
        		else return false;
        }
		/**
		 * Fonction renvoyant true si l'objet passé en paramètre est
		 * équivalent
		 */
		@Override
		public boolean isSameAs(CElementBase p)
		{
		 // Classes must match exactly. The order of the two lines does not matter.
		 if (p.getClass() != getClass()) return false;
		 CIntDroiteDroite pp = (CIntDroiteDroite) p;
		 // Ils sont équivalents si les droites ancètres sont les mêmes
		 return (((d==pp.d) && (d2==pp.d2)) || ( (d==pp.d2)
								&& (d2==pp.d)));
		}
	    /**
	     * Fonction renvoyant true si l'élément dont les objets donnés
	     * en paramètre possède les objets qui servent à le
	     * définir.
	     */
	    @Override
	    public boolean isValidIn(CListeObjets listeProprietaire)
	    {
	    	// Each line must be in the list or be valid in it.
	    	return ((listeProprietaire.contains(d)) ||
	    			(d.isValidIn(listeProprietaire))) &&
	    			((listeProprietaire.contains(d2)) ||
		    		(d2.isValidIn(listeProprietaire)));
	    }

		// La méthode suivante renvoie true si la droite passée en paramètre
		// est utilisée par la classe parente ou est l'une des deux droites
		@Override
		public boolean usesLine(CDroiteAncetre b)
		{
			// The parent's answer is checked first, then identity with either line.
			if ((super.usesLine(b)) || (b==d) || (b==d2)) return true;
				else return false;
		}

}
