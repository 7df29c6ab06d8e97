package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;

import java.io.IOException;

/**
 * Formula node for a definite integral: the integrand is evaluated with one extra variable slot
 * appended after the caller's variables, while both bounds are evaluated with the caller's
 * variables only.
 */
public class CIntegraleDansFormule extends CCalculBase {
    public String variableName;
    public CCalculBase integrand;
    public CCalculBase lowerBound;
    public CCalculBase upperBound;
    /**
     * When true, the integrand's variable list is the integration variable alone, ignoring any
     * outer variables when rendered as text or LaTeX.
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
    protected long getCalcType() {
        return typeCode;
    }

    @Override
    public boolean isDependentOnIndex(final int varIndex) {
        // The bounds are included because a bound that uses the variable makes the integral's
        // value depend on it even when the integrand does not.
        return this.integrand.isDependentOnIndex(varIndex)
                || this.lowerBound.isDependentOnIndex(varIndex)
                || this.upperBound.isDependentOnIndex(varIndex);
    }

    @Override
    CCalculBase remapCalc(final CListeObjets cListeObjets,
            final CListeObjets cListeObjets2) {
        return new CIntegraleDansFormule(cListeObjets2, this.integrand.remapCalc(
                cListeObjets, cListeObjets2), this.lowerBound.remapCalc(cListeObjets,
                cListeObjets2), this.upperBound.remapCalc(cListeObjets, cListeObjets2),
                this.variableName, this.ownsVariable);
    }

    @Override
    public CCalculBase copy() {
        return new CIntegraleDansFormule(this.objets, this.integrand.copy(),
                this.lowerBound.copy(), this.upperBound.copy(), this.variableName,
                this.ownsVariable);
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
        this.integrand.updateChildren();
        this.lowerBound.updateChildren();
        this.upperBound.updateChildren();
    }

    @Override
    public boolean dependsOnObject(final CElementBase cElementBase) {
        // A repeated query for the same element returns the cached answer instead of walking all
        // three subtrees again.
        if (this.ownElement == cElementBase) {
            return this.ownFlag;
        }
        return this.cacheDependsResult(super.dependsOnObject(cElementBase)
                || this.integrand.dependsOnObject(cElementBase)
                || this.lowerBound.dependsOnObject(cElementBase)
                || this.upperBound.dependsOnObject(cElementBase));
    }

    @Override
    public boolean usesObject(final CElementBase cElementBase) {
        // Same single-entry cache idea as dependsOnObject, kept in a separate slot so the two
        // answers never overwrite each other.
        if (this.usesCachedElement == cElementBase) {
            return this.otherFlag;
        }
        return this.cacheUsesResult(super.usesObject(cElementBase)
                || this.integrand.usesObject(cElementBase)
                || this.lowerBound.usesObject(cElementBase)
                || this.upperBound.usesObject(cElementBase));
    }

    @Override
    public boolean anyOperandUses(final CElementBase cElementBase) {
        return this.integrand.anyOperandUses(cElementBase)
                || this.lowerBound.anyOperandUses(cElementBase)
                || this.upperBound.anyOperandUses(cElementBase);
    }

    @Override
    public boolean allChildrenMatch(final boolean b) {
        return this.integrand.allChildrenMatch(b) && this.lowerBound.allChildrenMatch(b)
                && this.upperBound.allChildrenMatch(b);
    }

    @Override
    public boolean allChildrenDefined() {
        return this.integrand.allChildrenDefined() && this.lowerBound.allChildrenDefined()
                && this.upperBound.allChildrenDefined();
    }

    @Override
    public boolean allOperandsInList(final CListeObjets cListeObjets) {
        return this.integrand.allOperandsInList(cListeObjets)
                && this.lowerBound.allOperandsInList(cListeObjets)
                && this.upperBound.allOperandsInList(cListeObjets);
    }

    @Override
    public double evaluate(final boolean b)
            throws CalcLimitException {
        // Stops runaway computations once the evaluation budget is spent
        this.objets.evalCount += CCalculBase.EVAL_STEP;
        // Every evaluation path charges the shared counter before doing any work, so nested
        // integrals together hit the 200000 cap and abort with CalcLimitException.
        if (this.objets.evalCount > 200000L) {
            throw new CalcLimitException(true);
        }
        // One slot only, so the integrand's sole variable is the integration variable; integrate
        // fills in that last slot.
        final double[] array = { 0.0 };
        return integrate(this.integrand, array, this.lowerBound.evaluate(b),
                this.upperBound.evaluate(b), b);
    }

    @Override
    public void evaluateInto(final boolean b, final DoubleResult doubleResult)
            throws CalcLimitException {
        this.objets.evalCount += CCalculBase.EVAL_STEP;
        if (this.objets.evalCount > 200000L) {
            throw new CalcLimitException(true);
        }
        final double[] array = { 0.0 };

        final DoubleResult doubleResult2 = new DoubleResult();
        this.lowerBound.evaluateInto(b, doubleResult2);
        // A nonzero error on either bound aborts the whole evaluation instead of integrating over
        // an invalid interval.
        if (doubleResult2.error != 0.0) {
            throw new CalcLimitException();
        }
        final double value = doubleResult2.value;
        
        final DoubleResult doubleResult3 = new DoubleResult();
        this.upperBound.evaluateInto(b, doubleResult3);
        if (doubleResult3.error != 0.0) {
            throw new CalcLimitException();
        }
        final double value2 = doubleResult3.value;
        
        // The error is cleared only after both bounds evaluated cleanly; the integrand's own
        // failures surface as exceptions from integrate.
        doubleResult.error = 0.0;
        doubleResult.value = integrate(this.integrand, array, value, value2, b);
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
        return integrate(this.integrand, array, this.lowerBound.evaluateAt(b, n),
                this.upperBound.evaluateAt(b, n), b);
    }

    @Override
    public double evaluateAtValues(final boolean b, final double[] array)
            throws CalcLimitException {
        this.objets.evalCount += CCalculBase.EVAL_STEP;
        if (this.objets.evalCount > 200000L) {
            throw new CalcLimitException(true);
        }
        final int length = array.length;
        // Copy of the caller's values with one extra trailing slot for the integration variable;
        // for three inputs the array has length 4, with index 3 left for integrate to fill.
        final double[] array2 = new double[length + 1];
        for (int i = 0; i < length; ++i) {
            array2[i] = array[i];
        }
        return integrate(this.integrand, array2,
                this.lowerBound.evaluateAtValues(b, array),
                this.upperBound.evaluateAtValues(b, array), b);
    }

    @Override
    public String toExpressionString(final String[] array) {
        String[] array2;
        // The integrand sees the outer variables followed by the integration variable,
        // or the integration variable alone
        if (!this.ownsVariable) {
            int length = 0;
            // A null name list is treated as zero outer variables, giving a one-element list
            // holding only the integration variable.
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
        // Bounds are rendered with the outer names only, matching how they are evaluated.
        return String.valueOf(localize("integrale")) + "(" + this.integrand.toExpression(array2) + "," + this.variableName + ","
                + this.lowerBound.toExpression(array) + "," + this.upperBound.toExpression(array) + ")";
    }

    @Override
    public String toLatexString(final String[] array) {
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
        // For operations with opCode 0 or 1 the integrand is rendered through toLatexString
        // instead of toLatex; every other integrand goes through toLatex.
        if (this.integrand.getCalcType() == CCalculBase.TYPE_OPERATION) {
            final COperation cOperation = (COperation) this.integrand;
            if (cOperation.opCode == 0 || cOperation.opCode == 1) {
                s = this.integrand.toLatexString(array2);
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
        // Field order here must match writeTo: name, integrand, lower bound, upper bound.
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
        // ownsVariable is not written, so an instance read back by readFrom keeps the default
        // false.
        dataWriterStream.writeUTF(this.variableName);
        dataWriterStream.writeObject(this.integrand);
        dataWriterStream.writeObject(this.lowerBound);
        dataWriterStream.writeObject(this.upperBound);
    }

    @Override
    public boolean isIndependentOfIndex(final int varIndex) {
        // Defined as the negation of isDependentOnIndex over the same three children; keep the two
        // in step.
        return !this.integrand.isDependentOnIndex(varIndex)
                && !this.lowerBound.isDependentOnIndex(varIndex)
                && !this.upperBound.isDependentOnIndex(varIndex);
    }

    @Override
    public CCalculBase copyWithVariables() {
        return new CIntegraleDansFormule(this.objets, this.integrand.copyWithVariables(),
                this.lowerBound.copyWithVariables(), this.upperBound.copyWithVariables(),
                this.variableName, this.ownsVariable);
    }
}
