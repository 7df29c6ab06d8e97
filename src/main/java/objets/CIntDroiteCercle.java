package objets;

import app.drawing.GraphicsConfig;
import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Objet représentant un point d'intersection entre
 * un objet donnant une droite
 * et un objet donnant un cercle
 * class CIntDroiteCercle
 */
public class CIntDroiteCercle extends CBipoint 
{
		// La droite et le cercle concernés
		private CDroiteAncetre d;
		/**
		 * Stored after d. Every read and write keeps the order d, then cc.
		 */
		private CCercle cc;
		// Les deux points que l'on suppose être les intersections de d et cc
		// (si la droite en a deux);
		private Point2D.Double ip1 = new Point2D.Double();
		/**
		 * ip1 and ip2 are filled by lineCircleIntersection and read after each call.
		 */
		private Point2D.Double ip2 = new Point2D.Double();
		/**
		 * This constructor leaves d and cc null until loadFrom or readData sets them.
		 */
		public CIntDroiteCercle() {};
		public CIntDroiteCercle(CListeObjets listeProprietaire, CImplementationProto impProto,
			boolean beNommer, CDroiteAncetre droite, CCercle cercle)
		{
			super(listeProprietaire,impProto,beNommer);
			d = droite;
			cc = cercle;
		}
		/**
		 * Calcule les intersections de la droite et du cercle si cela est possible
		 */
		@Override
		public void compute(boolean complexe, LatexFormatter latexFormatter)
		{
            // If the line or the circle is missing, both points are marked absent and
            // super.compute is skipped.
            valid = (cc.valid) && (d.valid);
            if (!valid) {
                point1.valid = false;
                point2.valid = false;
                return;
            }
			// The codes here differ from the circle-circle routine: 0 means two solutions, 1 means
			// one and 2 means none. Any other code leaves the existe flags unchanged.
			switch (GraphicsConfig.lineCircleIntersection(d.originX,d.originY,d.direction,cc.centerX,cc.centerY,cc.radius,ip1,ip2))
			{
				case 0 : // Deux solutions
                    // x1 and y1 are declared in this case but are in scope for the whole switch.
                    // Case 1 assigns them before reading.
                    double x1 = ip1.x, y1 = ip1.y;
                    double x2 = ip2.x, y2 = ip2.y;
                    // Each candidate must satisfy both d.isOnLine and cc.isOnCircle to be kept.
                    if ((d.isOnLine(x1, y1)) && (cc.isOnCircle(x1, y1))) {
                        point1.valid = true;
                        point1.setPosition(x1, y1);
                        // Compute runs after setPosition so the point uses the new coordinates.
                        point1.compute(complexe, latexFormatter);
                    } else
                        point1.valid = false;
                    if ((d.isOnLine(x2, y2)) && (cc.isOnCircle(x2, y2))) {
                        point2.valid = true;
                        point2.setPosition(x2, y2);
                        point2.compute(complexe, latexFormatter);
                    } else
                        point2.valid = false;
                    break;
                case 1: // Une seule solution
                    x1 = ip1.x;
                    y1 = ip1.y;
                    if ((d.isOnLine(x1, y1)) && (cc.isOnCircle(x1, y1))) {
                        point1.valid = true;
                        point1.setPosition(x1, y1);
                        point1.compute(complexe, latexFormatter);
                    } else
                        point1.valid = false;
                    // With a single solution, point2 is always absent.
                    point2.valid = false;
                    break;
                case 2: // Aucune solution
                    point1.valid = false;
                    point2.valid = false;
                    break;
			}
            // This runs only after both points have been updated.
            super.compute(complexe, latexFormatter);
		}
		/**
         * Indique si l'objet graphique géré par cet
         * élément dépend d'un autre.
         * On considère que c'est le cas si c'est la droite
         * ou le cercle ancêtre de l'intersection.
         */
        @Override
        public boolean dependsOn(CElementBase p)
        {
        	// On vérifie d'abord si l'objet graphique
        	// associé dépend de cet objet
        	if (lastDependsOnElement == p) return lastDependsOnResult;
        	  else return cacheDependsOn(super.dependsOn(p) ||
        			d.dependsOn(p) || cc.dependsOn(p));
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
        			d.containsElement(p) || cc.containsElement(p));
        }
        /**
         * Indique s'il existe une relation entre
         * l'élément passé en paramètre et cet
         * élément.
         * C'est le cas si c'est cet élément ou si la droite
         * ou le cercle ancêtre de cette intersection
         * est en relation avec lui.
         */
        @Override
        public boolean isRelatedTo(CElementBase p)
        {
        	// Unlike dependsOn and usesElement, this is not memorized.
        	if ((p==this) || (d.isRelatedTo(p)) ||
        			(cc.isRelatedTo(p)))
        			return true;
        		else return false;
        }
		// Renvoie la droite pour num == 0, le cercle sinon
		@Override
		public CElementLigne getElement(byte num)
		{
			// 0 gives the line. Every other value gives the circle.
			if (num == 0) return d;
				else return cc;
		}
		/**
		 * Fonction renvoyant true si l'objet passé en paramètre est
		 * équivalent
		 */
		@Override
		public boolean isSameAs(CElementBase p)
		{
		 // Classes must match exactly. Unlike the circle-circle case, the order is fixed because d
		 // and cc have different roles.
		 if (p.getClass() != getClass()) return false;
		 CIntDroiteCercle pp = (CIntDroiteCercle) p;
		 // Ils sont équivalents si la droite et le cercle sont les mêmes
		 return ((d==pp.d) && (cc==pp.cc));
		}
	    /**
	     * Fonction renvoyant true si l'élément dont les objets donnés
	     * en paramètre possède les objets qui servent à le
	     * définir.
	     */
	    @Override
	    public boolean isValidIn(CListeObjets listeProprietaire)
	    {
	    	// The line and the circle must each be in the list or be valid in it.
	    	return ((listeProprietaire.contains(d)) ||
	    			(d.isValidIn(listeProprietaire))) &&
	    			((listeProprietaire.contains(cc)) ||
		    		(cc.isValidIn(listeProprietaire)));
	    }

		/**
		 * Lecture de l'objet depuis un flux
		 * La liste propriétaire est nécessaire pour retrouver les
		 * objets dont dépend cet objet graphique.
		 */
		@Override
		public void read(DataReaderStream f, CListeObjets listeProprietaire) throws IOException
		{
			super.read(f, listeProprietaire);
			// Read order must match saveTo: d, then cc. readData reads the same indexes with
			// readInt.
			int no = f.readIndex();
			d = (CDroiteAncetre) listeProprietaire.getElementOfClass(no, CDroiteAncetre.class);
			no = f.readIndex();
			cc = (CCercle) listeProprietaire.getElementOfClass(no, CCercle.class);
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
            cc = (CCercle) listeProprietaire.getElementOfClass(no, CCercle.class);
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
			f.writeInt(listeProprietaire.getIndex(cc));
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
				// for d, cc and impProto.
				int no0 = listeSource.getIndex(d);
				int no1 = listeSource.getIndex(cc);
				int no2 = listeSource.getIndex(impProto);
				CImplementationProto imp = (CImplementationProto) listeCible.getElementOfClass(no2,
										CImplementationProto.class);
				return new CIntDroiteCercle(listeCible,imp,hidden,
						(CDroiteAncetre) listeCible.getElementOfClass(no0,
										CDroiteAncetre.class),
						(CCercle) listeCible.getElementOfClass(no1,CCercle.class));
		}
		/**
		 * Fonction renvoyant le nom sous lequel l'objet
		 * apparaît dans la liste des objets
		 */
		@Override
		public String getDescription()
		{
				return getString("chinfo193")+" "
						+ d.getName() + " "
						+ getString("chinfo194")+" "
						+ cc.getName();
		}
	    /**
	     * Ajoute à la pile des objets ceux dont dépend l'objet.
	     * La droite et le cercle.
	     */
	    @Override
	    public void collectDependencies(MainApp app,CListeObjets soc)
	    {
	    	// The line is pushed before the circle.
	    	soc.add(d);
	    	soc.add(cc);
	    }

		// La méthode suivante renvoie true si la droite passée en paramètre
		// est la droite de l'intersection
		@Override
		boolean isFirstLine(CDroiteAncetre d3)
		{
			// This is identity comparison with the single line.
			if (d3==d) return true;
				else return false;
		}
		// La méthode suivante renvoie true si le cercle passé en paramètre
		// est le cercle de l'intersection
		@Override
		boolean containsCircle(CCercle b)
		{
			// This is identity comparison with the single circle.
			if (b==cc) return true;
				else return false;
		}
}
