/*
 * Builds an AWT BasicStroke from a LineStyle's style code, using width settings held in
 * CListeObjets. With no list, or with fixedThickness set, the width is the style's own integer
 * thickness and dash lengths scale by the display thickness coefficient. Otherwise the width is
 * the list's lineThickness times that coefficient, optionally halved, and dash lengths scale with
 * the width itself. Every stroke uses butt caps, miter joins with limit 1 and dash phase 0.
 */
package app.drawing;

import java.awt.BasicStroke;

import objets.CListeObjets;

public class StrokeFactory {

    /**
	 * Returns the BasicStroke for a line style, or null for an unknown style.
	 */
	public static final BasicStroke createStroke(LineStyle ligneStyle, CListeObjets pListeObjets)
	{
		int epaisseurTrait = ligneStyle.thickness;
		// A null list means coefficient 1; the null test must come first so display is never read
		// from a null list, and the || below likewise short-circuits before reading
		// fixedThickness.
		float coeff = (pListeObjets == null) ? 1.0f : (float) pListeObjets.display.thicknessCoeff;

		if ((pListeObjets == null) || (pListeObjets.fixedThickness))
		{
			switch (ligneStyle.style)
			{
			case 0:
				return new BasicStroke(epaisseurTrait, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER);
			case 1:
			{
				// Style 1: equal dashes and gaps of 3 units; with coeff 1.5, each is 4.5.
				float dpattern= 3.0f * coeff;
				return new BasicStroke(epaisseurTrait, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 1, new float[] { dpattern, dpattern }, 0);}
			case 2:
			{float dpattern= 10.f*coeff;
				return new BasicStroke(epaisseurTrait, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 1, new float[] { dpattern, dpattern }, 0);}
			// Style 3: one dash of 10 then two dashes of 3, each followed by a gap of 3; with
			// coeff 1.5 the array is {15, 4.5, 4.5, 4.5, 4.5, 4.5}.
			case 3:
			{ float pDash=3.0f*coeff;float pDash10= 10.f*coeff;
				return new BasicStroke(epaisseurTrait, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 1, new float[] { pDash10, pDash, pDash, pDash, pDash, pDash }, 0);}
			// Style 4: one dash of 10 then three dashes of 3, with gaps of 3 after each.
			case 4:
			{      			float pDash= 3.0f*coeff;float pDash2= 10.0f*coeff;
				return new BasicStroke(epaisseurTrait, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 1, new float[]{pDash2, pDash, pDash, pDash, pDash, pDash, pDash, pDash}, 0);
			}
			// Style 5: a dash of 10, a gap of 3, a dash of 5, then a gap of 3.
			case 5:
			{      			float pDash= 3.0f*coeff;float pDash2= 10.0f*coeff;float pDash5=5.f*coeff;
				return new BasicStroke(epaisseurTrait, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 1, new float[]{pDash2, pDash, pDash5, pDash}, 0);

			}
			default:
				return null;

			}
		} else
		{
			// Example: lineThickness 2 with coeff 1.5 gives width 3; with halfThickness set it
			// becomes 1.5, while a start of 1.5 would become 1.
			float  epaisseur = (float) pListeObjets.lineThickness*coeff;
			// The else pairs with the inner if: nothing changes when halfThickness is false, and
			// widths under 2 become exactly 1 instead of being halved.
			if (pListeObjets.halfThickness)
				if (epaisseur < 2.0f) epaisseur = 1;
				else
					epaisseur /= 2.0f;

			switch (ligneStyle.style)
			{
			case 0:
				return new BasicStroke(epaisseur, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER);

			// Dash lengths in this branch are multiples of the final width, so style 1 at width 3
			// draws 9 on and 9 off.
			case 1:
			{      			float pDash=  3.0f* epaisseur;
				return new BasicStroke(epaisseur, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 1, new float[] { pDash,  pDash }, 0);
			}
			case 2:
			{      			float pDash=  10.0f* epaisseur;
				return new BasicStroke(epaisseur, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 1, new float[] { pDash,  pDash }, 0);

			}
			case 3:
			{      			float pDash=3.0f* epaisseur; float pDash10= 10.0f*epaisseur;
				return new BasicStroke(epaisseur, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 1, new float[] { pDash10, pDash, pDash, pDash, pDash, pDash }, 0);
			}
			case 4:
			{      			float pDash= 3.0f*epaisseur;float pDash2= 10.0f*epaisseur;
				return new BasicStroke(epaisseur, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 1, new float[]{pDash2, pDash, pDash, pDash, pDash, pDash, pDash, pDash}, 0);
			}
			case 5:
			{      			float pDash= 3.0f*epaisseur;float pDash2= 10.0f*epaisseur;float pDash5=5.0f*epaisseur;
				return new BasicStroke(epaisseur, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 1, new float[]{pDash2, pDash, pDash5, pDash}, 0);}
			default:{
				return null;
						}
			}
		}
	}

}
