/*
 * Computes the second coordinate of a point in a frame by subclassing CMesureX, reusing its
 * fields, dependency checks and stream code. It changes only the label root, type code,
 * description texts and the solve step in compute. It also overrides copyInto so that copies keep
 * this class.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.Vector2D;

import app.drawing.GraphicsConfig;

public class CMesureY extends CMesureX {
    public CMesureY() {};

    @Override
    protected String getCoordName() {
        return "yCoord";
    }

    public CMesureY(CListeObjets listeProprietaire, CImplementationProto impProto,
                    boolean masque, CRepere parent, CPointAncetre pt, String nomCalcul) {
        super(listeProprietaire, impProto, masque, parent,pt,  nomCalcul);
    }
    @Override
    public CElementBase copyInto(CListeObjets newListeProprietaire, CListeObjets newListeDestination) {
        int indexRepere = newListeProprietaire.getIndex(repere);
        int indexPoint = newListeProprietaire.getIndex(point);
        int indexProto = newListeProprietaire.getIndex(impProto);
        String label = ((name.isEmpty()) ? newListeDestination.generateName(getCoordName(), true) : name);
        // This must build a CMesureY. The inherited copyInto would turn the copy into a
        // first-coordinate measure.
        return new CMesureY(newListeDestination,
                (CImplementationProto) newListeDestination.getElement(indexProto, CImplementationProto.class), hidden,
                (CRepere) newListeDestination.getElement(indexRepere, CRepere.class), (CPointAncetre) newListeDestination.getElement(indexPoint, CPointAncetre.class),label);
    }

    @Override
    public long getType() {
        return 262144L;
    }

    @Override
    public String getDescription() {
        String result = getName() + " : " + getString("chinfo81") + " " + point.getName() + "\n" +
                getString("chinfo32") + " " + repere.getName();
        if (valid)
            result += ("\n" + getString("chinfo97") + GraphicsConfig.format(measureValue,16));
        else result += ("\n" + getString("ch18"));
        return result;
    }

    @Override
    public String getShortDescription() {
        String result = getName() + " : " + getString("chinfo81") + " " + point.getName() +" "+
                getString("chinfo32") + " " + repere.getName();
        return result;
    }

    @Override
    public void compute(boolean justCreated, LatexFormatter f) {
        valid = repere.valid && point.valid;
        if (!valid) return;
        Vector2D vec1 = new Vector2D (repere.origin, repere.xPoint);
        Vector2D vec2 = new Vector2D (repere.origin, repere.yPoint);
        double a = repere.originAbscissa / repere.unitX;
        double b = repere.originOrdinate / repere.unitY;
        double c = repere.origin.x - vec1.x * a - vec2.x * b;
        double d = repere.origin.y - vec1.y * a - vec2.y * b;
        double det = vec1.x * vec2.y - vec2.x * vec1.y;
        // Second unknown of the same Cramer solve as CMesureX. With the point at the origin the
        // numerator is vec1.x(a·vec1.y + b·vec2.y) - vec1.y(a·vec1.x + b·vec2.x) = b·det, so m = b
        // and the result is originOrdinate.
        double k = (vec1.x * (point.y - d) - vec1.y * (point.x - c)) / det;
        // Scaled by unitY rather than unitX, because m counts steps along the second axis vector.
        measureValue = k * repere.unitY;
    }
}
