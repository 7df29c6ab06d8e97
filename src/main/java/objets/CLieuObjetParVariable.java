/*
 * Object locus driven by a bounded variable. compute sweeps the variable over count evenly spaced
 * values from its minimum to its maximum. At each value it recomputes subList and copies the base
 * element's state into the matching element of elements. Afterwards the variable's value, the base
 * element's masked flag and the sub-list are restored. subList is rebuilt from the list order
 * between the variable and the base element by update and readData; inside a CPrototype that
 * rebuild is skipped.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.io.IOException;

/**
 * Lieu d'objets : copies d'un objet pour des valeurs régulièrement espacées d'une variable,
 * de son minimum à son maximum.
 */
public class CLieuObjetParVariable extends CLieuObjetAncetre {
    // La variable dont les valeurs successives génèrent le lieu
    public CVariableBornee variable;

    public CLieuObjetParVariable() {
        super();
    }

    public CLieuObjetParVariable(CListeObjets parentList, CImplementationProto impProto, boolean isHidden, Color color,
                                 boolean isMasked, CElementGraphique baseElement, CValeurAssocieeAVariable count,
                                 CVariableBornee variable) {
        super(parentList, impProto, isHidden, color, isMasked, baseElement, count);
        this.variable = variable;
    }

    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        CLieuObjetParVariable c = new CLieuObjetParVariable(listeCible,
                (CImplementationProto) listeCible.getElement(listeSource.indexOfElement(impProto), CImplementationProto.class),
                hidden, color, masked,
                (CElementGraphique) listeCible.getElement(listeSource.indexOfElement(baseElement), CElementGraphique.class),
                associatedValue.copyValue(listeSource, listeCible),
                (CVariableBornee) listeCible.getElement(listeSource.indexOfElement(variable), CVariableBornee.class));
        // The sub-list is copied only when the target is not a construction model, matching
        // rebuildSubList, which leaves prototypes alone.
        if (listeCible.getClass() != CPrototype.class) c.subList.copyList(subList, objets, c.objets);
        return c;
    }

    @Override
    public String getDescription() {
        return getName() + " : " + getString("natLieuObjets") + " " + getString("ch31") + " " + baseElement.getName()
                + "\n " + getString("variable") + " " + variable.getName();
    }

    @Override
    public void update() {
        super.update();
        rebuildSubList();
    }

    /**
     * Changer la variable ne rend pas le lieu invalide : son parcours la change de toute façon
     */
    @Override
    public boolean isInvalidFor(CElementBase p1) {
        if (variable == p1) return false;
        return (p1 == this) || baseElement.dependsOn(p1) || associatedValue.isDependentOn(p1);
    }

    /**
     * Copies de l'objet de base pour n valeurs de la variable, les extrémités comprises
     */
    @Override
    public void compute(boolean invert, LatexFormatter latexContext) {
        super.compute(invert, latexContext);
        valid = valid && variable.valid && (getCount() <= maxCount);
        if (!valid) return;
        // The count is rounded and must be at least 2, because the step divides by count - 1; with
        // 1 the division would be by zero.
        double n = Math.round(associatedValue.getValue());
        valid = (n >= 2) && (n <= maxCount);
        if (!valid) return;
        int count = (int) n;
        // The copies are resized only when the rounded count differs from the number already held.
        if (count != elements.size()) adjustChildCount();
        double sav = variable.getValue();
        // e.g. min 0, max 1, count 5 gives step 0.25 and values 0, 0.25, 0.5, 0.75 and then
        // exactly 1.
        double step = (variable.maxValue - variable.minValue) / (count - 1);
        // Reset to false so the OR in the loop makes the locus valid when the base element exists
        // for at least one value.
        valid = false;
        // The masked flag is saved before updateDisplay and restored after the loop, so the sweep
        // leaves the base element's visibility as it was.
        boolean masqueAvant = baseElement.masked;
        baseElement.updateDisplay();
        for (int i = 0; i < count; i++) {
            // The last value is set to maxValue directly, so rounding in minValue + i * step
            // cannot miss the end of the interval.
            variable.setValue((i == count - 1) ? variable.maxValue : variable.minValue + i * step);
            subList.refreshList(invert, latexContext);
            valid = valid || baseElement.valid;
            elements.get(i).copyFrom(baseElement);
        }
        baseElement.masked = masqueAvant;
        // The user's value is restored before the final refresh, so the objects in the sub-list
        // show the figure's current state again.
        variable.setValue(sav);
        subList.refreshList(invert, latexContext);
    }

    @Override
    public boolean isSameAs(CElementBase pt) {
        return (pt.getClass() == getClass()) && (((CLieuObjetParVariable) pt).variable == variable)
                && (((CLieuObjetParVariable) pt).baseElement == baseElement)
                && associatedValue.isSameAs(((CLieuObjetParVariable) pt).associatedValue);
    }

    /**
     * Sous-liste : la variable, les objets qui en dépendent et dont l'objet de base dépend, puis l'objet
     */
    public void rebuildSubList() {
        // Inside a construction model the sub-list is not built.
        if (objets.getClass() == CPrototype.class) return;
        subList.clear();
        subList.add(variable);
        // Only elements ranked strictly between the variable and the base element can both depend
        // on the variable and be parents of the base element. Scanning in list order keeps parents
        // before children in the sub-list, so refreshList recomputes them in a workable order.
        for (int i = objets.indexOfElement(variable) + 1; i < objets.indexOfElement(baseElement); i++) {
            CElementBase el = objets.get(i);
            if (baseElement.dependsOn(el) && el.dependsOn(variable)) subList.add(el);
        }
        subList.add(baseElement);
    }

    @Override
    public void readData(DataReaderStream f, CListeObjets liste) throws IOException {
        super.readData(f, liste);
        // The variable's rank is read after the superclass data, the same order write uses, and
        // the sub-list is then rebuilt for the loaded list.
        variable = (CVariableBornee) liste.getElement(f.readInt(), CVariableBornee.class);
        rebuildSubList();
    }

    @Override
    public void write(DataWriterStream f, CListeObjets liste) throws IOException {
        super.write(f, liste);
        f.writeInt(liste.indexOfElement(variable));
    }
}
