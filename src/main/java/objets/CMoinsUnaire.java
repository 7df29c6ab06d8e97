/*
 * Represents the negation of one operand in an expression tree. Numeric and complex evaluation,
 * derivation and simplification wrap or delegate to the operand and flip the sign. Dependency
 * queries, constancy, validity and index checks pass straight to the operand. The text forms use
 * the operand's operator to choose its wrapped or unwrapped rendering, and the operand is
 * serialized as a full object after the base fields, then read back in the same order.
 */
package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.CalcLimitException;
import app.drawing.OperatorUtil;
import app.drawing.DoubleResult;

import java.io.IOException;

public class CMoinsUnaire extends CCalculBase { // Unary minus applied to a single operand
    public CMoinsUnaire() {}

    public CMoinsUnaire(CListeObjets listeProprietaire, CCalculBase calcul) {
        super(listeProprietaire);
        operand = calcul;
    }

    @Override
    protected long getType() {
        return operandKind;
    }
    @Override
    public CCalculBase remap(CListeObjets newListeProprietaire,
                                              CListeObjets newListeDestination) {
        // The operand is remapped first, so the new node wraps a tree bound to the destination
        // list.
        CCalculBase newCal = operand.remap(newListeProprietaire, newListeDestination);
        return new CMoinsUnaire(newListeDestination, newCal);
    }

    @Override
    public void reset() {
        super.reset();
        // The operand's state is reset along with this node's.
        operand.reset();
    }

    @Override
    public boolean usesElement(CElementBase p) {
        // One-entry cache: a repeated query for the same element returns the stored flag.
        // Otherwise the answer is true when the base part or the operand uses p.
        if (FIRST_ELEMENT == p)
            return FIRST_FLAG;

        return setUsed(super.usesElement(p) || operand.usesElement(p));
    }
    @Override
    public boolean containsElement(CElementBase e) {
        // Same one-entry caching as usesElement, here for containment.
        if (SECOND_ELEMENT == e)
            return SECOND_FLAG;

        return setContained((super.containsElement(e) || operand.containsElement(e)));
    }
    @Override
    public boolean hasElement(CElementBase p) {
        return operand.hasElement(p);
    }
    @Override
    public boolean canCompute(boolean tsat)  {
return operand.canCompute(tsat);
}
@Override
public boolean isConstant() {
return operand.isConstant();
}
@Override
public double evaluate(boolean tsat) throws CalcLimitException {
return -operand.evaluate(tsat);
}
@Override
public double evaluateAt(boolean tsat, double val) throws CalcLimitException {
return -operand.evaluateAt(tsat, val);
}
@Override
public double evaluateAt(boolean tsat, double vals[]) throws CalcLimitException {
return -operand.evaluateAt(tsat, vals);
}
@Override
public void evaluateComplex(boolean tsat, DoubleResult res) 
		throws CalcLimitException {
// The operand writes into scratch, then both parts are negated into res, so no result object is
// created per call. For example, -(2 - 3i) gives -2 + 3i.
operand.evaluateComplex(tsat, scratch);
res.real = -scratch.real;
res.imag = -scratch.imag;
}
@Override
void evaluateComplexAt(boolean tsat, DoubleResult v,
	                                        DoubleResult res)
		throws CalcLimitException {
operand.evaluateComplexAt(tsat, v, scratch);
res.real = -scratch.real;
res.imag = -scratch.imag;
}
@Override
void evaluateComplexAtArray(boolean tsat, DoubleResult v[],
	                                          DoubleResult res) 
		throws CalcLimitException { 
operand.evaluateComplexAtArray(tsat, v, scratch);
res.real = -scratch.real;
res.imag = -scratch.imag;
}

@Override
public boolean isIndependentOfIndex(int i) {
return operand.isIndependentOfIndex(i);
}
@Override
public CCalculBase derivative(int i) {
	// The derivative of -u is -(u'), so the operand's derivative is wrapped in a new negation.
	return new CMoinsUnaire(objets,operand.derivative(i));
}
@Override
public String toExpression(String variables[]) {
String ret;

// For an operation operand, operators 0 and 1 and the low-priority ones use its toExpression form,
// and any other operation uses its plain form. A non-operation operand always uses toExpression.
if (operand.getType() == OPERATION_TYPE) {
	int operator = ((COperation)operand).operator;
	if ((operator == 0) || (operator == 1) || OperatorUtil.isLowPriorityOperator(operator))
		ret = operand.toExpression(variables);
	else ret = operand.toPlainExpression(variables);
}
else ret = operand.toExpression(variables);
// prefixText and suffixText surround the whole negated text.
return prefixText+"-"+ret+suffixText;
}
@Override
public String toPlainExpression(String variables[]) {
String ret;
if (operand.getType() == OPERATION_TYPE) {
	int operator = ((COperation)operand).operator;
	if ((operator == 0) || (operator == 1) || OperatorUtil.isLowPriorityOperator(operator))
		ret = operand.toExpression(variables);
	else ret = operand.toPlainExpression(variables);
}
else ret = operand.toPlainExpression(variables);
// Unlike toExpression, this adds no prefix or suffix text.
return "-"+ret;
}
@Override
public String toLatexWrapped(String variables[]) {
String ret;
if (operand.getType() == OPERATION_TYPE) {
	int operator = ((COperation)operand).operator;
	// In LaTeX, operators 2 and 3 and the low-priority ones select the operand's toLatex form;
	// other operations get the wrapped form.
	if ((operator == 2) || (operator == 3) || OperatorUtil.isLowPriorityOperator(operator))
		ret = operand.toLatex(variables);
	else ret = operand.toLatexWrapped(variables);
}
else ret = operand.toLatexWrapped(variables);
// The wrapped form surrounds the negation with OPEN_LATEX and CLOSE_LATEX.
return OPEN_LATEX+"-"+ret+CLOSE_LATEX;
}
@Override
public String toLatex(String variables[]) {
String ret;
if (operand.getType() == OPERATION_TYPE) {
	int operator = ((COperation)operand).operator;
	if ((operator == 2) || (operator == 3) || OperatorUtil.isLowPriorityOperator(operator))
		ret = operand.toLatex(variables);
	else ret = operand.toLatexWrapped(variables);
}
else ret = operand.toLatex(variables);
return "-"+ret;
}

/**
 * Check if an expression is valid in a given sheet
 * @param listePropri The sheet in which we check if the expression is valid
 * @return Indicates if the expression is valid in the sheet
 */
@Override
public boolean isValid(CListeObjets listePropri) {
   return operand.isValid(listePropri);
}
@Override
public void readFrom(DataReaderStream in, CListeObjets listeProprietaire) throws IOException {
super.readFrom(in, listeProprietaire);
// The operand is read as a full element after the base fields, in the same order writeTo
// writes it.
operand = (CCalculBase) in.readObject(listeProprietaire);
}
@Override
public void writeTo(DataWriterStream out, CListeObjets listeProprietaire) throws IOException {
super.writeTo(out, listeProprietaire);
out.writeObject(operand);
}
// méthodes de différentiation
@Override
public boolean isDerivable(int i) {
return operand.isDerivable(i);
}
@Override
public boolean isDependentOnIndex(int i) {
return operand.isDependentOnIndex(i);
}
@Override
public CCalculBase simplify() {
// Simplification reaches only the operand; the negation itself stays.
return new CMoinsUnaire(objets, operand.simplify());
}
@Override
public CCalculBase simplifyOperand() {
if (operand.getType() == OPERATION_TYPE) {
	COperation op = (COperation) operand;
	// When the operand is an operation with operator 2 or 3, the result negates its left operand
	// alone and drops the right one.
	if ((op.operator == 2) || (op.operator == 3))
		return new CMoinsUnaire(objets,op.leftOperand);
}
return super.simplifyOperand();
}
@Override
public CCalculBase unwrapNegation() {
if (operand.getType() == OPERATION_TYPE) {
	COperation op = (COperation) operand;
	// For the same operators, unwrapping yields the right operand; other operands fall back to the
	// base behavior.
	if ((op.operator == 2) || (op.operator == 3))
		return op.rightOperand;
}
return super.unwrapNegation();
}
//Attributes
CCalculBase operand;
DoubleResult scratch = new DoubleResult();      //For evaluateComplex without constructing a new Result
}
