/*
 * Represents a definite integral inside a formula tree, made of an integrand subtree, lower and
 * upper bound subtrees and the name of the integration variable. Structural queries (index
 * dependency, constancy, validity, element use) combine the answers of the three subtrees, and the
 * copy methods rebuild the node from copies of them. Each evaluation path charges the shared
 * evaluation budget on the owning list first. It then evaluates the bounds with the caller's
 * variables and passes the integrand to integrate with a variable array that has one extra
 * trailing slot. Text and LaTeX rendering follow the same layout, and serialization writes and
 * reads the name and the three subtrees in a fixed order.
 */
package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;

import java.io.IOException;

public class CIntegraleDansFormule extends CCalculBase {
    /**
     * Name shown for the integration variable in both renderings; it is always the last name in
     * the list the integrand is rendered with.
     */
    public String variableName;
    /**
     * Evaluated by integrate with one more variable than the bounds: the trailing slot is the
     * integration variable.
     */
    public CCalculBase integrand;
    /**
     * Evaluated and rendered with the caller's variables only, never with the integration
     * variable.
     */
    public CCalculBase lowerBound;
    /**
     * Handled exactly like lowerBound in every method.
     */
    public CCalculBase upperBound;
    /**
     * When true, the integrand's name list holds only variableName; when false, the caller's names
     * come first and variableName is appended. In the shown methods it changes only the name lists
     * built by toExpression and toLatex, and the copy methods pass it on unchanged.
     */
    private boolean ownsVariable;

    public CIntegraleDansFormule()
    {
        super();
    }

    public CIntegraleDansFormule(final CListeObjets cListeObjets, final CCalculBase integrand,
            final CCalculBase lowerBound, final CCalculBase upperBound, final String variableName,
            final boolean ownsVariable) {
        super(cListeObjets);
        this.integrand = integrand;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.variableName = variableName;
        this.ownsVariable = ownsVariable;
    }

    @Override
    protected long getType() {
        return typeCode;
    }

    @Override
    public boolean isDependentOnIndex(final int varIndex) {
        return this.integrand.isDependentOnIndex(varIndex)
                || this.lowerBound.isDependentOnIndex(varIndex)
                || this.upperBound.isDependentOnIndex(varIndex);
    }

    /**
     * Builds a new node owned by the second list, with each subtree remapped from the first list
     * to the second; the name and the ownership flag carry over as they are.
     */
    @Override
    public CCalculBase remap(final CListeObjets cListeObjets,
            final CListeObjets cListeObjets2) {
        return new CIntegraleDansFormule(cListeObjets2, this.integrand.remap(
                cListeObjets, cListeObjets2), this.lowerBound.remap(cListeObjets,
                cListeObjets2), this.upperBound.remap(cListeObjets, cListeObjets2),
                this.variableName, this.ownsVariable);
    }

    /**
     * Copies the subtrees but keeps the same owning list, unlike remap.
     */
    @Override
    public CCalculBase copy() {
        return new CIntegraleDansFormule(this.objets, this.integrand.copy(),
                this.lowerBound.copy(), this.upperBound.copy(), this.variableName,
                this.ownsVariable);
    }

    /**
     * Resets the base state and then every subtree, so one call reaches the whole integral and not
     * just this node.
     */
    @Override
    public void reset() {
        super.reset();
        this.integrand.reset();
        this.lowerBound.reset();
        this.upperBound.reset();
    }

    /**
     * Answers from the single-entry cache when the same element was asked last; otherwise it ORs
     * the base answer with all three subtrees, and the value returned by setUsed is the answer.
     */
    @Override
    public boolean usesElement(final CElementBase cElementBase) {
        if (this.FIRST_ELEMENT == cElementBase) {
            return this.FIRST_FLAG;
        }
        return this.setUsed(super.usesElement(cElementBase)
                || this.integrand.usesElement(cElementBase)
                || this.lowerBound.usesElement(cElementBase)
                || this.upperBound.usesElement(cElementBase));
    }

    @Override
    public boolean containsElement(final CElementBase cElementBase) {
        // Same single-entry cache idea as usesElement, kept in a separate slot so the two
        // answers never overwrite each other.
        if (this.SECOND_ELEMENT == cElementBase) {
            return this.SECOND_FLAG;
        }
        return this.setContained(super.containsElement(cElementBase)
                || this.integrand.containsElement(cElementBase)
                || this.lowerBound.containsElement(cElementBase)
                || this.upperBound.containsElement(cElementBase));
    }

    /**
     * Unlike usesElement and containsElement, this query has no cache and does not consult the
     * base class.
     */
    @Override
    public boolean hasElement(final CElementBase cElementBase) {
        return this.integrand.hasElement(cElementBase)
                || this.lowerBound.hasElement(cElementBase)
                || this.upperBound.hasElement(cElementBase);
    }

    /**
     * The flag goes unchanged to each subtree; one subtree that cannot compute makes the whole
     * integral uncomputable.
     */
    @Override
    public boolean canCompute(final boolean b) {
        return this.integrand.canCompute(b) && this.lowerBound.canCompute(b)
                && this.upperBound.canCompute(b);
    }

    @Override
    public boolean isConstant() {
        return this.integrand.isConstant() && this.lowerBound.isConstant()
                && this.upperBound.isConstant();
    }

    @Override
    public boolean isValid(final CListeObjets cListeObjets) {
        return this.integrand.isValid(cListeObjets)
                && this.lowerBound.isValid(cListeObjets)
                && this.upperBound.isValid(cListeObjets);
    }

    @Override
    public double evaluate(final boolean b)
            throws CalcLimitException {
        // Stops runaway computations once the evaluation budget is spent
        this.objets.evalCount += CCalculBase.EVAL_STEP;
        // The counter lives on the owning list, so every node that charges it draws on the same
        // 200000 ceiling, not a budget for this integral alone.
        if (this.objets.evalCount > 200000L) {
            throw new CalcLimitException(true);
        }
        // No outer variables exist on this path, so the array holds only the integration
        // variable's slot.
        final double[] array = { 0.0 };
        // Both bounds are evaluated before integrate runs, with the same flag b.
        return integrate(this.integrand, array, this.lowerBound.evaluate(b),
                this.upperBound.evaluate(b), b);
    }

    @Override
    public void evaluateComplex(final boolean b, final DoubleResult doubleResult)
            throws CalcLimitException {
        this.objets.evalCount += CCalculBase.EVAL_STEP;
        if (this.objets.evalCount > 200000L) {
            throw new CalcLimitException(true);
        }
        final double[] array = { 0.0 };

        final DoubleResult doubleResult2 = new DoubleResult();
        this.lowerBound.evaluateComplex(b, doubleResult2);
        // A nonzero imaginary part on either bound aborts the whole evaluation instead of integrating over
        // an invalid interval.
        if (doubleResult2.imag != 0.0) {
            throw new CalcLimitException();
        }
        final double value = doubleResult2.real;
        
        final DoubleResult doubleResult3 = new DoubleResult();
        this.upperBound.evaluateComplex(b, doubleResult3);
        if (doubleResult3.imag != 0.0) {
            throw new CalcLimitException();
        }
        final double value2 = doubleResult3.real;
        
        // The imaginary part is cleared only after both bounds evaluated cleanly; the integrand's own
        // failures surface as exceptions from integrate.
        doubleResult.imag = 0.0;
        doubleResult.real = integrate(this.integrand, array, value, value2, b);
    }

    @Override
    public double evaluateAt(final boolean b, final double n)
            throws CalcLimitException {
        this.objets.evalCount += CCalculBase.EVAL_STEP;
        if (this.objets.evalCount > 200000L) {
            throw new CalcLimitException(true);
        }
        // Last slot holds the integration variable
        final double[] array = { n, 0.0 };
        // Bounds see only n, while the integrand sees n at index 0 and the integration variable at
        // index 1.
        return integrate(this.integrand, array, this.lowerBound.evaluateAt(b, n),
                this.upperBound.evaluateAt(b, n), b);
    }

    @Override
    public double evaluateAt(final boolean b, final double[] array)
            throws CalcLimitException {
        this.objets.evalCount += CCalculBase.EVAL_STEP;
        if (this.objets.evalCount > 200000L) {
            throw new CalcLimitException(true);
        }
        final int length = array.length;
        // One element longer than the caller's array; Java zero-fills the new last slot, which
        // becomes the integration variable, e.g. {x, y} becomes {x, y, 0.0}.
        final double[] array2 = new double[length + 1];
        for (int i = 0; i < length; ++i) {
            array2[i] = array[i];
        }
        // The bounds receive the caller's original array, not the extended copy.
        return integrate(this.integrand, array2,
                this.lowerBound.evaluateAt(b, array),
                this.upperBound.evaluateAt(b, array), b);
    }

    @Override
    public String toExpression(final String[] array) {
        String[] array2;
        // The integrand sees the outer variables followed by the integration variable,
        // or the integration variable alone
        if (!this.ownsVariable) {
            int length = 0;
            // A null outer list is treated as empty, so the integrand gets a one-element list
            // holding only variableName.
            if (array == null) {
                array2 = new String[1];
            } else {
                length = array.length;
                array2 = new String[length + 1];
            }
            for (int i = 0; i < length; ++i) {
                array2[i] = array[i];
            }
            array2[length] = this.variableName;
        } else {
            array2 = new String[] { this.variableName };
        }
        // Example: outer names {"x"}, variableName "t" and ownsVariable false render the integrand
        // with {"x", "t"} and both bounds with {"x"}, giving the localized name followed by
        // (integrand,t,lower,upper).
        return String.valueOf(localize("integrale")) + "(" + this.integrand.toExpression(array2) + "," + this.variableName + ","
                + this.lowerBound.toExpression(array) + "," + this.upperBound.toExpression(array) + ")";
    }

    /**
     * Produces \int_{lower}^{upper}, then the integrand, then d and the last name in the
     * integrand's list; both branches put variableName last, so the differential always names the
     * integration variable.
     */
    @Override
    public String toLatex(final String[] array) {
        String[] array2;
        if (!this.ownsVariable) {
            int length = 0;
            if (array == null) {
                array2 = new String[1];
            } else {
                length = array.length;
                array2 = new String[length + 1];
            }
            for (int i = 0; i < length; ++i) {
                array2[i] = array[i];
            }
            array2[length] = this.variableName;
        } else {
            array2 = new String[] { this.variableName };
        }

        final String s;
        // For operations with operator 0 or 1 the integrand is rendered through toLatexWrapped
        // instead of toLatex; every other integrand goes through toLatex.
        if (this.integrand.getType() == CCalculBase.OPERATION_TYPE) {
            final COperation cOperation = (COperation) this.integrand;
            if (cOperation.operator == 0 || cOperation.operator == 1) {
                s = this.integrand.toLatexWrapped(array2);
            } else {
                s = this.integrand.toLatex(array2);
            }
        } else {
            s = this.integrand.toLatex(array2);
        }
        return "\\int_{" + this.lowerBound.toLatex(array) + "}" + "^{" + this.upperBound.toLatex(array) + "}" + s
                + "d" + array2[array2.length - 1];
    }

    @Override
    public void readFrom(final DataReaderStream dataReaderStream, final CListeObjets cListeObjets)
            throws IOException {
        // Reads in exactly the order writeTo writes: base state, variable name, integrand, lower
        // bound, upper bound; a change on one side needs the same change on the other.
        super.readFrom(dataReaderStream, cListeObjets);
        this.variableName = dataReaderStream.readUTF();
        this.integrand = (CCalculBase) dataReaderStream.readObject(cListeObjets);
        this.lowerBound = (CCalculBase) dataReaderStream.readObject(cListeObjets);
        this.upperBound = (CCalculBase) dataReaderStream.readObject(cListeObjets);
    }

    @Override
    public void writeTo(final DataWriterStream dataWriterStream, final CListeObjets cListeObjets)
            throws IOException {
        super.writeTo(dataWriterStream, cListeObjets);
        dataWriterStream.writeUTF(this.variableName);
        dataWriterStream.writeObject(this.integrand);
        dataWriterStream.writeObject(this.lowerBound);
        dataWriterStream.writeObject(this.upperBound);
    }

    /**
     * Exact negation of isDependentOnIndex, written with the same three subtree checks; keep the
     * two in step when adding a subtree.
     */
    @Override
    public boolean isIndependentOfIndex(final int varIndex) {
        return !this.integrand.isDependentOnIndex(varIndex)
                && !this.lowerBound.isDependentOnIndex(varIndex)
                && !this.upperBound.isDependentOnIndex(varIndex);
    }

    /**
     * Same shape as copy, but each subtree is duplicated with deepCopy instead of copy.
     */
    @Override
    public CCalculBase deepCopy() {
        return new CIntegraleDansFormule(this.objets, this.integrand.deepCopy(),
                this.lowerBound.deepCopy(), this.upperBound.deepCopy(),
                this.variableName, this.ownsVariable);
    }
}
