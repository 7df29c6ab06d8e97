package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.CalcLimitException;
import app.drawing.OperatorUtil;
import app.drawing.DoubleResult;

import java.io.IOException;

/**
 * The operand may be any calculation. The negation is applied to its result in every real and
 * complex evaluation path.
 */
public class CMoinsUnaire extends CCalculBase { // Unary minus applied to a single operand
    public CMoinsUnaire() {}

    public CMoinsUnaire(CListeObjets listeProprietaire, CCalculBase calcul) {
        super(listeProprietaire);
        operand = calcul;
    }

    @Override
    protected long getOperandKind() {
        return operandKind;
    }
    @Override
    public CCalculBase copyCalcul(CListeObjets newListeProprietaire,
                                              CListeObjets newListeDestination) {
        CCalculBase newCal = operand.copyCalcul(newListeProprietaire, newListeDestination);
        return new CMoinsUnaire(newListeDestination, newCal);
    }

    @Override
    public void resetCache() {
        super.resetCache();
        // The operand's cache is cleared too, so cached dependency answers do not outlive a
        // structural change.
        operand.resetCache();
    }

    @Override
    public boolean dependsOnElement(CElementBase p) {
        if (cachedDependsBase == p)
            return cachedDepends;

        return cacheDepends(super.dependsOnElement(p) || operand.dependsOnElement(p));
    }
    @Override
    public boolean hasElement(CElementBase e) {
        if (cachedContainsBase == e)
            return cachedContains;

        return cacheContains((super.hasElement(e) || operand.hasElement(e)));
    }
    @Override
    public boolean referencesElement(CElementBase p) {
        // Only the operand is checked here; the base class is not consulted.
        return operand.referencesElement(p);
    }
    @Override
    public boolean isConstant(boolean tsat)  {
return operand.isConstant(tsat);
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
// The operand writes into this instance's scratch, and the negated parts are then copied into res.
// Each instance has its own scratch, so nested negations do not overwrite each other.
operand.evaluateComplex(tsat, scratch);
res.re = -scratch.re;
res.im = -scratch.im;
}
@Override
void evaluateComplexInto(boolean tsat, DoubleResult v,
	                                        DoubleResult res)
		throws CalcLimitException {
operand.evaluateComplexInto(tsat, v, scratch);
res.re = -scratch.re;
res.im = -scratch.im;
}
@Override
void evaluateComplexArray(boolean tsat, DoubleResult v[],
	                                          DoubleResult res) 
		throws CalcLimitException { 
operand.evaluateComplexArray(tsat, v, scratch);
res.re = -scratch.re;
res.im = -scratch.im;
}

@Override
public boolean isOperatorAt(int i) {
return operand.isOperatorAt(i);
}
@Override
public CCalculBase derivative() {
	// The derivative of -f is -(f').
	return new CMoinsUnaire(objets,operand.derivative());
}
@Override
public String toStringWithPrecedence(String variables[]) {
String ret;

// For operator codes 0 and 1 and low-priority operators, the operand prints itself normally. For
// other operation codes, it prints in its negated form.
if (operand.getOperandKind() == operationType) {
	int operator = ((COperation)operand).operator;
	if ((operator == 0) || (operator == 1) || OperatorUtil.isLowPriorityOperator(operator))
		ret = operand.toStringWithPrecedence(variables);
	else ret = operand.toStringNegated(variables);
}
else ret = operand.toStringWithPrecedence(variables);
return prefixText+"-"+ret+suffixText;
}
@Override
public String toStringNegated(String variables[]) {
String ret;
if (operand.getOperandKind() == operationType) {
	int operator = ((COperation)operand).operator;
	if ((operator == 0) || (operator == 1) || OperatorUtil.isLowPriorityOperator(operator))
		ret = operand.toStringWithPrecedence(variables);
	else ret = operand.toStringNegated(variables);
}
else ret = operand.toStringNegated(variables);
// Unlike toStringWithPrecedence, this adds no prefix or suffix text.
return "-"+ret;
}
@Override
public String toStringWithBrackets(String variables[]) {
String ret;
if (operand.getOperandKind() == operationType) {
	int operator = ((COperation)operand).operator;
	// The brackets variants test codes 2 and 3 instead of 0 and 1 before choosing the
	// negated-brackets form.
	if ((operator == 2) || (operator == 3) || OperatorUtil.isLowPriorityOperator(operator))
		ret = operand.toStringNegatedBrackets(variables);
	else ret = operand.toStringWithBrackets(variables);
}
else ret = operand.toStringWithBrackets(variables);
return prefixTextLatex+"-"+ret+suffixLatex;
}
@Override
public String toStringNegatedBrackets(String variables[]) {
String ret;
if (operand.getOperandKind() == operationType) {
	int operator = ((COperation)operand).operator;
	if ((operator == 2) || (operator == 3) || OperatorUtil.isLowPriorityOperator(operator))
		ret = operand.toStringNegatedBrackets(variables);
	else ret = operand.toStringWithBrackets(variables);
}
else ret = operand.toStringNegatedBrackets(variables);
return "-"+ret;
}

/**
 * Check if an expression is valid in a given sheet
 * @param listePropri The sheet in which we check if the expression is valid
 * @return Indicates if the expression is valid in the sheet
 */
@Override
public boolean isValidInList(CListeObjets listePropri) {
   return operand.isValidInList(listePropri);
}
@Override
public void readFieldsVersioned(DataReaderStream in, CListeObjets listeProprietaire) throws IOException {
super.readFieldsVersioned(in, listeProprietaire);
// The operand is read as a full element after the base fields, in the same order writeFields
// writes it.
operand = (CCalculBase) in.readElement(listeProprietaire);
}
@Override
public void writeFields(DataWriterStream out, CListeObjets listeProprietaire) throws IOException {
super.writeFields(out, listeProprietaire);
out.writeElement(operand);
}
// méthodes de différentiation
@Override
public boolean isDerivable() {
return operand.isDerivable();
}
@Override
public boolean hasVariable(int i) {
return operand.hasVariable(i);
}
@Override
public CCalculBase simplify() {
return new CMoinsUnaire(objets, operand.simplify());
}
@Override
public CCalculBase simplifyOperand() {
if (operand.getOperandKind() == operationType) {
	COperation op = (COperation) operand;
	// For operation codes 2 and 3, this returns the negation of the left operand alone; the right
	// operand is dropped.
	if ((op.operator == 2) || (op.operator == 3))
		return new CMoinsUnaire(objets,op.leftOperand);
}
return super.simplifyOperand();
}
@Override
public CCalculBase unwrapNegation() {
if (operand.getOperandKind() == operationType) {
	COperation op = (COperation) operand;
	if ((op.operator == 2) || (op.operator == 3))
		return op.rightOperand;
}
return super.unwrapNegation();
}
//Attributes
CCalculBase operand;
DoubleResult scratch = new DoubleResult();      //For evaluateComplex without constructing a new Result
}
