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
 * un cercle et un cercle
 * class CIntCercleCercle
 */
public class CIntCercleCercle extends CBipoint 
{
		// Les deux cercles concernés
		CCercle cc;
		/**
		 * The two circles are stored in this order. saveTo, loadFrom and readData all keep cc
		 * first and cc_ second, so swapping them changes the file layout.
		 */
		CCercle cc_;
		// Les deux points que l'on suppose être les intersections de cc et cc_;
		private Point2D.Double ip1 = new Point2D.Double();
		/**
		 * ip1 and ip2 are written by the intersection routine on each compute, and their
		 * coordinates are read right after the call.
		 */
		private Point2D.Double ip2 = new Point2D.Double();
		/**
		 * This constructor leaves cc and cc_ null. loadFrom or readData must set them before
		 * compute or any other method uses them.
		 */
		public CIntCercleCercle() {};
		public CIntCercleCercle(CListeObjets listeProprietaire, CImplementationProto impProto,
			boolean beNommer, CCercle c, CCercle c_)
		{
			super(listeProprietaire,impProto,beNommer);
			cc = c; cc_ = c_;
		}
		/**
		 * Calcule les intersections des deux cercles si cela est possible
		 */
		@Override
		public void compute(boolean complexe, LatexFormatter latexFormatter)
		{
            // If either circle is missing, both points are marked absent and the method returns
            // early, so super.compute is not reached on this path.
            valid = cc.valid && cc_.valid;
            if (!valid) {
                point1.valid = false;
                point2.valid = false;
                return;
            }
			// Code indiquant le nombre de solutions
			byte num = GraphicsConfig.circleCircleIntersection(cc.centerX,cc.centerY,cc.radius,cc_.centerX,cc_.centerY,cc_.radius,ip1,ip2);
            double x1 = ip1.x, y1 = ip1.y;
            double x2 = ip2.x, y2 = ip2.y;
			// Codes 0 and 1 give no point, 2 gives two points and 3 gives one. Any other code
			// leaves both existe flags as the previous compute left them.
			switch (num) {
				case 0:
                case 1:
                    point1.valid = false;
                    point2.valid = false;
                    break;
			    case 2: // Deux solutions
                    // A candidate is kept only if both circles accept it through isOnCircle, so
                    // each point is checked against each circle.
                    if ((cc.isOnCircle(x1, y1)) && (cc_.isOnCircle(x1, y1))) {
                        point1.valid = true;
                        point1.setPosition(x1, y1);
                        // The point's own compute runs after setPosition so it works from the new
                        // coordinates.
                        point1.compute(complexe, latexFormatter);
                    } else
                        point1.valid = false;
                    if ((cc.isOnCircle(x2, y2)) && (cc_.isOnCircle(x2, y2))) {
                        point2.valid = true;
                        point2.setPosition(x2, y2);
                        point2.compute(complexe, latexFormatter);
                    } else
                        point2.valid = false;
                    break;
                case 3: // Une seule solution
                    // With a single solution only ip1 is used, and point2 is always absent.
                    if ((cc.isOnCircle(x1, y1)) && (cc_.isOnCircle(x1, y1))) {
                        point1.valid = true;
                        point1.setPosition(x1, y1);
                        point1.compute(complexe, latexFormatter);
                    } else
                        point1.valid = false;
                    point2.valid = false;
                    break;
            }
            // This runs after both points are updated, on every path past the early return.
            super.compute(complexe, latexFormatter);
		}
		/**
         * Indique si l'objet graphique géré par cet
         * élément dépend d'un autre.
         * On considère que c'est le cas si c'est un
         * des cercles ancêtres de l'intersection.
         */
        @Override
        public boolean dependsOn(CElementBase p)
        {
        	// On vérifie d'abord si l'objet graphique
        	// associé dépend de cet objet
        	if (lastDependsOnElement == p) return lastDependsOnResult;
        	  else return cacheDependsOn(super.dependsOn(p) ||
        			cc.dependsOn(p) || cc_.dependsOn(p));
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
        			cc.containsElement(p) || cc_.containsElement(p));
        }
        /**
         * Indique s'il existe une relation entre
         * l'élément passé en paramètre et cet
         * élément.
         * C'est le cas si c'est cet élément ou si l'un
         * des cercles ancêtres de cette intersection
         * est en relation avec lui.
         */
        @Override
        public boolean isRelatedTo(CElementBase p)
        {
        	// Unlike dependsOn and usesElement, this result is not memorized and is recomputed on
        	// each call.
        	if ((p==this) || (cc.isRelatedTo(p)) || (cc_.isRelatedTo(p)))
        			return true;
        		else return false;
        }
		// Renvoie le premier cercle pour num == 0, le second sinon
		@Override
		CElementLigne getElement(byte num)
		{
			// Any value other than 0, not only 1, returns cc_.
			if (num == 0) return cc;
				else return cc_;
		}
		/**
		 * Fonction renvoyant true si l'objet passé en paramètre est
		 * équivalent
		 */
		@Override
		public boolean isSameAs(CElementBase p)
		{
		 // Classes must match exactly, so a subclass instance is never equivalent. The order of
		 // the two circles does not matter.
		 if (p.getClass() != getClass()) return false;
		 CIntCercleCercle pp = (CIntCercleCercle) p;
		 // Ils sont équivalents si les deux cercles sont les mêmes
		 return (((cc==pp.cc)&&(cc_==pp.cc_)) || ((cc==pp.cc_)
				 &&(cc_==pp.cc)));
		}
	    /**
	     * Fonction renvoyant true si l'élément dont des objets donnés
	     * en paramètre possède les objets qui servent à le
	     * définir.
	     */
	    @Override
	    public boolean isValidIn(CListeObjets listeProprietaire)
	    {
	    	// Each circle must either be in the list itself or be valid in it.
	    	return ((listeProprietaire.contains(cc)) ||
	    			(cc.isValidIn(listeProprietaire))) &&
	    			((listeProprietaire.contains(cc_))	||
		    		(cc_.isValidIn(listeProprietaire)));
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
			// Read order must match saveTo: cc, then cc_. This format reads indexes with
			// readIndex, and readData reads them with readInt.
			int no = f.readIndex();
			cc = (CCercle) listeProprietaire.getElementOfClass(no, CCercle.class);
			no = f.readIndex();
			cc_ = (CCercle) listeProprietaire.getElementOfClass(no, CCercle.class);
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
            cc = (CCercle) listeProprietaire.getElementOfClass(no, CCercle.class);
            no = f.readInt();
            cc_ = (CCercle) listeProprietaire.getElementOfClass(no, CCercle.class);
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
			f.writeInt(listeProprietaire.getIndex(cc));
			// Written after cc. Both readers expect this order.
			f.writeInt(listeProprietaire.getIndex(cc_));
		}

		/**
		 * Construit un objet dérivé de CPointBase, copie de
		 * l'objet courant et dont les pointeurs pointent donc
		 * sur des objets définis dans la liste passée en paramètre
		 */
		@Override
		public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible)
		{
				// Indexes from the source list are looked up at the same positions in the target
				// list, so both lists must line up for the circles and impProto.
				int no0 = listeSource.getIndex(cc);
				int no1 = listeSource.getIndex(cc_);
				int no2 = listeSource.getIndex(impProto);
				CImplementationProto imp = (CImplementationProto) listeCible.getElementOfClass(no2,
										CImplementationProto.class);
				return new CIntCercleCercle(listeCible,imp,hidden,
						(CCercle) listeCible.getElementOfClass(no0,CCercle.class),
						(CCercle) listeCible.getElementOfClass(no1,CCercle.class));
		}
		/**
		 * Fonction renvoyant le nom sous lequel l'objet
		 * apparaît dans la liste des objets
		 */
		@Override
		public String getDescription()
		{
				return getString("chinfo193")+" "+cc.getName()
						+ " "+getString("chinfo194")+" "
						+ cc_.getName();	
		}
	    /**
	     * Ajoute à la pile des objets ceux dont dépend l'objet :
	     * les deux cercles.
	     */
	    @Override
	    public void collectDependencies(MainApp app, CListeObjets soc)
	    {
	    	// The dependencies are pushed in the same order as they are stored: cc, then cc_.
	    	soc.add(cc);
	    	soc.add(cc_);
	    }
		// La méthode suivante renvoie true si le cercle passé
		// en paramètre est l'un des deux cercles de l'intersection
		@Override
		boolean containsCircle(CCercle b)
		{
			// This is identity comparison, not isEquivalent.
			if ((b==cc) || (b==cc_)) return true;
				else return false;
		}
}
