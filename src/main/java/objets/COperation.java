/*
 * Represents one binary node of an expression tree: two child expressions joined by an integer
 * operator code. The codes run from 0 to 11 in the order + - * / < > <= >= == != && ||. Evaluation
 * recurses into both children first and then applies the operator, either to plain doubles or to
 * complex values held in DoubleResult slots, with comparisons and logic giving 1 or 0. Three
 * renderers walk the same tree: a bracketed form, a bare top-level form and LaTeX. Each renderer
 * decides per child whether to recurse into the bare or the bracketed variant, so only the
 * brackets the meaning needs appear. Persistence writes the base state, the operator as one byte,
 * then the left and right children, and both readers expect that same order.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.FontFactory;
import app.drawing.CalcLimitException;
import app.drawing.OperatorUtil;
import app.drawing.DoubleResult;

import java.io.IOException;

/**
 * Both operand fields must be set, by the full constructor or by a reader, before any evaluation,
 * rendering or query method runs, because each of these dereferences them.
 */
public class COperation extends CCalculBase {


	/**
	 * toExpression puts these parentheses round every node it renders, while toPlainExpression
	 * leaves the top level bare.
	 */
	public static final String OPEN_PAREN="(";
	public static final String CLOSE_PAREN=")";
	public static final String ZERO="0";
	/**
	 * toPlainExpression and toLatex replace this exact text with ZERO when a node renders to it.
	 */
	public static final String ZERO_IMAGINARY="0+0*i";
	 
    /**
     * The child subtrees that the operator code combines. For example, code 3 divides leftOperand
     * by rightOperand, so the order of the children matters for -, / and the comparisons.
     */
    CCalculBase leftOperand, rightOperand;
    
	//+ - * / < > <= >= == != && ||
    int operator;

    // Scratch slots for complex operand evaluation
    DoubleResult lTmp = new DoubleResult();
    /**
     * Each node owns its pair, so nested operations that evaluate their own children never
     * overwrite the parent's slots. The values are replaced on every complex evaluation of this
     * node, and the answer lives only in the caller's rez.
     */
    DoubleResult rTmp = new DoubleResult();

    /**
     * Leaves both operands null and the operator at 0; readFrom or readFromStream fills the fields
     * afterwards.
     */
    public COperation() {}
	
	public COperation(CListeObjets pList, CCalculBase p1,
			CCalculBase p2, int p3) {
		super(pList);
		leftOperand=p1;
		rightOperand=p2;
		operator=p3;
	}
	@Override
	protected long getType() {
		// Parent nodes in toExpression and toLatex test for OPERATION_TYPE before casting a child
		// to COperation and reading its operator.
		return OPERATION_TYPE;
	}
	@Override
	public CCalculBase remap(CListeObjets pSrcList, CListeObjets pTargetList) {
		CCalculBase lLeft=leftOperand.remap(pSrcList, pTargetList);
		CCalculBase lRight=rightOperand.remap(pSrcList, pTargetList);
		return new COperation(pTargetList, lLeft,lRight,operator);
	}
	   @Override
	   public void reset() {
		    super.reset();
		    leftOperand.reset();
		    rightOperand.reset();
		}
    @Override
    public boolean usesElement(CElementBase p) {
    	if (FIRST_ELEMENT==p)
    		return FIRST_FLAG;
    	return setUsed(super.usesElement(p) 
    			|| leftOperand.usesElement(p)
    			|| rightOperand.usesElement(p));
    }

    @Override
    public boolean containsElement(CElementBase p) {
    	if(SECOND_ELEMENT==p)
    		return SECOND_FLAG;
		return setContained(super.containsElement(p) ||
				(leftOperand.containsElement(p))
				|| (rightOperand.containsElement(p)));
    }

    @Override
    public boolean hasElement(CElementBase p) {
	  	return (leftOperand.hasElement(p)||rightOperand.hasElement(p));
    }
    
    @Override
    public boolean canCompute(boolean pPolar) {
      return (leftOperand.canCompute(pPolar) && rightOperand.canCompute(pPolar));
    }
    
	/**
	 * Maps the operator code to a double result. Comparisons give 1 or 0. The logical codes count
	 * an operand as true only when it is exactly 1, so 2 && 1 gives 0 and 0.5 || 0 gives 0. An
	 * unrecognised code gives 0.0.
	 */
	private double applyReal(double a, double b) throws CalcLimitException {
		switch (operator) {
		case 0:
			return a + b;
		case 1:
			return a - b;
		case 2:
			return a * b;
		case 3:
			// Division by exactly zero is reported as CalcLimitException instead of producing an
			// infinity or NaN; a tiny nonzero divisor still divides.
			if (b==0)
				throw new CalcLimitException();
			return a / b;
		case 4:
			return (a < b ? 1 : 0);
		case 5:
			return (a > b ? 1 : 0);
		case 6:
			return (a <= b ? 1 : 0);
		case 7:
			return (a >= b ? 1 : 0);
		case 8:
			return (a == b ? 1 : 0);
		case 9:
			return (a != b ? 1 : 0);
		case 10:
			return ((a == 1) && (b == 1) ? 1 : 0);
		case 11:
			return ((a == 1) || (b == 1) ? 1 : 0);
		default:
			return 0.0;
		}
	}
    
    /** default calculation at current variable values */
    @Override
    public double evaluate(boolean pPolar) throws CalcLimitException {
    	    	
		// Both children are always evaluated, left first, before the operator is applied. So &&
		// and || do not short-circuit, and an exception from either child propagates unchanged.
		double lleft=leftOperand.evaluate(pPolar);
		double lright=rightOperand.evaluate(pPolar);

		return applyReal(lleft, lright);
	}

    /** default calculation at variable = x */
    @Override
    public double evaluateAt(boolean pPolar,double x) throws CalcLimitException {
    	    	
		// Same order as evaluate, but each child is evaluated with its variable set to x.
		double lleft=leftOperand.evaluateAt(pPolar,x);
		double lright=rightOperand.evaluateAt(pPolar,x);

		return applyReal(lleft, lright);
	}

	/** default calculation with given variable values */
	@Override
	public double evaluateAt(boolean pPolar, double[] pValues) throws CalcLimitException {

		// Both children receive the same pValues array; otherwise this matches evaluate.
		double lleft   = leftOperand.evaluateAt(pPolar, pValues);
		double lright  = rightOperand.evaluateAt(pPolar, pValues);

		return applyReal(lleft, lright);
	}

	//+ - * / < > <= >= == != && ||
	private void applyComplex(boolean pPolar, DoubleResult l, DoubleResult r,
			DoubleResult rez) throws CalcLimitException {

		// Complex counterpart of applyReal; it writes into rez instead of returning a value. A
		// code with no case leaves rez untouched.
		switch (operator) {
		// Division multiplies by the conjugate: (a+bi)/(c+di) = ((ac+bd) + (bc-ad)i)/(c²+d²). For
		// (1+2i)/(3+4i), rd is 25, real is (3+8)/25 = 0.44 and imag is (6-4)/25 = 0.08. A zero
		// modulus throws CalcLimitException.
		case 3: {
			double rd = r.real * r.real + r.imag * r.imag;
			if (rd == 0)
				throw new CalcLimitException();
			rez.real = (l.real * r.real + l.imag * r.imag) / rd;
			rez.imag = (l.imag * r.real - l.real * r.imag) / rd;
			break;
		}
		// (a+bi)(c+di) = (ac-bd) + (ad+bc)i; for (1+2i)(3+4i) this gives -5+10i.
		case 2:
			rez.real = l.real * r.real - l.imag * r.imag;
			rez.imag = l.real * r.imag + l.imag * r.real;
			break;
		case 0:
			rez.real = l.real + r.real;
			rez.imag = l.imag + r.imag;
			break;
		case 1:
			rez.real = l.real - r.real;
			rez.imag = l.imag - r.imag;
			break;
		// The ordering comparisons are defined only when both imaginary parts are exactly zero;
		// any nonzero imaginary part throws CalcLimitException rather than giving 0. The answer is
		// 1 or 0 in the real part, with a zero imaginary part.
		case 4:
			rez.real = 0;
			rez.imag = 0;
			if ((l.imag == 0) && (r.imag == 0)) {
				if (l.real < r.real)
					rez.real = 1;
				else
					rez.real = 0;
			} else {
				throw new CalcLimitException();
			}
			break;
		case 5:
			rez.real = 0;
			rez.imag = 0;
			if ((l.imag == 0) && (r.imag == 0)) {
				if (l.real > r.real)
					rez.real = 1;
				else
					rez.real = 0;
			} else {
				throw new CalcLimitException();
			}
			break;
		case 6:
			rez.real = 0;
			rez.imag = 0;
			if ((l.imag == 0) && (r.imag == 0)) {
				if (l.real <= r.real)
					rez.real = 1;
				else
					rez.real = 0;
			} else {
				throw new CalcLimitException();
			}
			break;
		case 7:
			rez.real = 0;
			rez.imag = 0;
			if ((l.imag == 0) && (r.imag == 0)) {
				if (l.real >= r.real)
					rez.real = 1;
				else
					rez.real = 0;
			} else {
				throw new CalcLimitException();
			}
			break;
		// Equality needs both parts to match exactly. Unlike the ordering cases it accepts complex
		// operands, so 1+2i == 1+2i gives 1.
		case 8:
			rez.imag = 0;
			if ((l.real == r.real) && (l.imag == r.imag))
				rez.real = 1;
			else
				rez.real = 0;
			break;
		// The inverse of case 8: any difference in either part gives 1.
		case 9:
			rez.imag = 0;
			if ((l.real == r.real) && (l.imag == r.imag))
				rez.real = 0;
			else
				rez.real = 1;
			break;
		// For && and ||, a nonzero imaginary part in either operand gives 0 instead of throwing,
		// even for || when the other operand is 1. Otherwise a real part of exactly 1 counts as
		// true, as in applyReal.
		case 10:
			rez.imag = 0;
			if ((l.imag == 0) && (r.imag == 0)) {
				if ((l.real == 1) && (r.real == 1))
					rez.real = 1;
				else
					rez.real = 0;
			} else {
				rez.real = 0;
			}
			break;
		case 11:
			rez.imag = 0;
			if ((l.imag == 0) && (r.imag == 0)) {
				if ((l.real == 1) || (r.real == 1))
					rez.real = 1;
				else
					rez.real = 0;
			} else {
				rez.real = 0;
			}
			break;
		}
	}

	@Override
	public void evaluateComplex(boolean pPolar, DoubleResult rez) throws CalcLimitException {
    	// The children write into this node's own scratch slots, left first, and then applyComplex
    	// combines them into the caller's rez.
    	leftOperand.evaluateComplex(pPolar,lTmp);
    	rightOperand.evaluateComplex(pPolar,rTmp);
    	applyComplex(pPolar,lTmp,rTmp,rez);
    }

    @Override
    void evaluateComplexAt(boolean pPolar, DoubleResult x, DoubleResult rez) throws CalcLimitException {   
    	// Same sequence as evaluateComplex, with each child evaluated at the complex value x.
    	leftOperand.evaluateComplexAt(pPolar,x,lTmp);
    	rightOperand.evaluateComplexAt(pPolar,x,rTmp);
    	applyComplex(pPolar,lTmp,rTmp,rez);
    }

	@Override
	void evaluateComplexAtArray(boolean pPolar, DoubleResult[] pValues, DoubleResult rez) throws CalcLimitException {
		// Both children receive the same pValues array; the steps match evaluateComplex.
		leftOperand.evaluateComplexAtArray( pPolar, pValues, lTmp);
		rightOperand.evaluateComplexAtArray(pPolar, pValues, rTmp);
		applyComplex(pPolar, lTmp, rTmp, rez);
	}
    
    @Override
    public boolean isDependentOnIndex(int pVarCode) {
		return ((leftOperand.isDependentOnIndex(pVarCode))
				|| (rightOperand.isDependentOnIndex(pVarCode)));
	}
    

	@Override
	public CCalculBase copy() {
		return new COperation(objets,leftOperand.copy(), 
				rightOperand.copy(), operator);
	}

       
	/**
	 * Renders the node inside parentheses, e.g. (a+b). For each child it calls toPlainExpression,
	 * which leaves that child's outer level bare, when brackets would not change the meaning, and
	 * toExpression, which brackets it, otherwise.
	 */
	@Override
	public String toExpression(String[] pVarNames) {
		
		String leftExpr="";
		String rightExpr="";
		StringBuilder lResult= new StringBuilder();
		switch (operator) {
		case 0:        
			// Under +, arithmetic children (+ - * /) and numbers are written bare, so a right
			// child b*c appears as b*c inside (a+b*c). Comparison and logical children keep their
			// own brackets.
			if (leftOperand.getType() == OPERATION_TYPE) {
				int op1=((COperation)leftOperand).operator;

				if ( (op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3) ) {
					leftExpr=leftOperand.toPlainExpression(pVarNames);
			   	}else
			   		leftExpr = leftOperand.toExpression(pVarNames);
			}else if (leftOperand.getType() == NUMBER_TYPE) {
				leftExpr = leftOperand.toPlainExpression(pVarNames);
			} else
				leftExpr = leftOperand.toExpression(pVarNames);

			if (rightOperand.getType() == OPERATION_TYPE) {
				int op1 = ((COperation)rightOperand).operator;

				if ( (op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3) ) {
					rightExpr = rightOperand.toPlainExpression(pVarNames);
				} else
					rightExpr = rightOperand.toExpression(pVarNames);
			}else	  
				rightExpr=rightOperand.toExpression(pVarNames);

			lResult.append(  OPEN_PAREN).append(leftExpr).append("+").append(rightExpr).append(  CLOSE_PAREN);
	        break;
	       case 1:
	    	   // Under -, the left side follows the same rules as under +. The right side is bare
	    	   // only for * or /, so in a-(b+c) the right child keeps its brackets, while b*c on
	    	   // the right does not need any.
	    	   if (leftOperand.getType() == OPERATION_TYPE) {
	    		   int op1 = ((COperation)leftOperand).operator;

	    		   if ( (op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3) ) {

	    			   leftExpr = leftOperand.toPlainExpression(pVarNames);
	    		   } else
	    			   leftExpr = leftOperand.toExpression(pVarNames);
	    	   } else if (leftOperand.getType() == NUMBER_TYPE) {
	    		   leftExpr = leftOperand.toPlainExpression(pVarNames);

	    	   }else
  
	    		   leftExpr=leftOperand.toExpression(pVarNames);

	    	   if (rightOperand.getType() == OPERATION_TYPE) {
	    		   int op1 = ((COperation)rightOperand).operator;

	    		   if ( (op1 == 2) || (op1 == 3) ) {

	    			   rightExpr = rightOperand.toPlainExpression(pVarNames);
	    		   } else
	    			   rightExpr= rightOperand.toExpression(pVarNames);
	    	   } else	  
	    		   rightExpr=rightOperand.toExpression(pVarNames);


	    	   lResult.append(  OPEN_PAREN).append(leftExpr).append("-").append(rightExpr).append(  CLOSE_PAREN);
	    	   break;
	    	   
	       
	       case 2:
	    	   // Under *, the left child is bare for * or /, but the right child only for *. So
	    	   // a*(b/c) and a*(b+c) keep brackets on the right.
	    	   if (leftOperand.getType() == OPERATION_TYPE) {
	    		   int op1 = ((COperation)leftOperand).operator;
	    		   if ( (op1 == 2) || (op1 == 3) ) {
	    			   leftExpr = leftOperand.toPlainExpression(pVarNames);
	    		   } else
	    			   leftExpr =  leftOperand.toExpression(pVarNames);
	    	   } else
	    		   leftExpr =  leftOperand.toExpression(pVarNames);

	    	   if (rightOperand.getType() == OPERATION_TYPE) {
	    		   int op1 = ((COperation)rightOperand).operator;
	    		   if ( (op1 == 2)) {
	    			   rightExpr = rightOperand.toPlainExpression(pVarNames);
	    		   } else
	    			   rightExpr = rightOperand.toExpression(pVarNames);
	    	   }else 
	    		   rightExpr = rightOperand.toExpression(pVarNames);

	    	   lResult.append(  OPEN_PAREN).append(leftExpr).append("*").append(rightExpr).append(  CLOSE_PAREN);
		
	    	   break;
	       case 3:
	    	   if (leftOperand.getType() == OPERATION_TYPE) {
	    		   int op1 = ((COperation)leftOperand).operator;
	    		   if ( (op1 == 2) || (op1 == 3) ) {
	    			   leftExpr =  leftOperand.toPlainExpression(pVarNames);
	    		   } else
	    			   leftExpr =  leftOperand.toExpression(pVarNames);
	    	   } else
	    		   leftExpr =  leftOperand.toExpression(pVarNames);

	    	   // The divisor always goes through toExpression, so an operation on the right of /
	    	   // is always bracketed, as in a/(b*c).
	    	   rightExpr = rightOperand.toExpression(pVarNames);

	    	   lResult.append(  OPEN_PAREN).append(leftExpr).append("/").append(rightExpr).append(  CLOSE_PAREN);
	    	  
	    	   break;
	           // Logical and comparison operators
	       
	           case 4:
	    	   case 5:
	    	   case 6:
	    	   case 7:
	    	   case 8:
	    	   case 9:

	    		   // Children for which OperatorUtil.isComparison holds keep their brackets, and
	    		   // every other child, including non-operations, is written bare. The symbol
	    		   // between them comes from OperatorUtil.operatorText.
	    		   if (leftOperand.getType() == OPERATION_TYPE) {
	                   if (OperatorUtil.isComparison(((COperation)leftOperand).operator)) {	                      
	                      leftExpr = leftOperand.toExpression(pVarNames);
	                   } else
	                      leftExpr = leftOperand.toPlainExpression(pVarNames);
	             } else
	                leftExpr = leftOperand.toPlainExpression(pVarNames);

	    		   if (rightOperand.getType() == OPERATION_TYPE) {
	                   if (OperatorUtil.isComparison(((COperation)rightOperand).operator)) {	                      
	                      rightExpr = rightOperand.toExpression(pVarNames);
	                   } else
	                      rightExpr = rightOperand.toPlainExpression(pVarNames);
	             } else
	                rightExpr = rightOperand.toPlainExpression(pVarNames);

	              lResult.append(  OPEN_PAREN).append(leftExpr).append(OperatorUtil.operatorText(operator)).append(rightExpr).append(  CLOSE_PAREN);
	              break;

	          case 10:
	          case 11:

	        	  // For && and ||, the left child is always bare; the right child is bracketed
	        	  // only when it is itself && or ||.
	        	  leftExpr = leftOperand.toPlainExpression(pVarNames);

	        		     if (rightOperand.getType() == OPERATION_TYPE) {
                                int op1 = ((COperation)rightOperand).operator;
                                if ( (op1 == 10) || (op1 == 11)) {
                                   rightExpr = rightOperand.toExpression(pVarNames);
                                } else
                                   rightExpr = rightOperand.toPlainExpression(pVarNames);
                        }else 
                       rightExpr = rightOperand.toPlainExpression(pVarNames);

                  lResult.append(  OPEN_PAREN).append(leftExpr).append(OperatorUtil.operatorText(operator)).append(rightExpr).append(  CLOSE_PAREN);
                  break;
                 
		}
					
			
	
		 String lString=lResult.toString();
		 
		 // A zero subtracted from at the very start, as in (0-x), is shortened to (-x), so a
		 // negation prints without the zero.
		 if (lString.substring(0,3).equals("(0-"))
			 lString = "(-"+lString.substring(3);
			 			 			  			  
				
		return lString;
	}

	/**
	 * Makes the same child choices as toExpression but does not wrap the node itself, so it yields
	 * a+b where toExpression yields (a+b). Parents call it when their own rules make brackets
	 * unnecessary.
	 */
	@Override
	public String toPlainExpression(String[] pVarNames) {
		
		String leftExpr="";
		String rightExpr="";

		StringBuilder lResult= new StringBuilder();
			switch (operator) {
			   case 0:    
				   if (leftOperand.getType() == OPERATION_TYPE) {
		                int op1 = ((COperation)leftOperand).operator;
		                if ( (op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3) ) {

		                   leftExpr=leftOperand.toPlainExpression(pVarNames);
		                } else
		                   leftExpr = leftOperand.toExpression(pVarNames);
		             } else if (leftOperand.getType() == NUMBER_TYPE) {
		                leftExpr = leftOperand.toPlainExpression(pVarNames);
		             } else
		                leftExpr = leftOperand.toExpression(pVarNames);

		             if (rightOperand.getType() == OPERATION_TYPE) {
		                int op1 = ((COperation)rightOperand).operator;

		                if ( (op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3) ) {

		                   rightExpr = rightOperand.toPlainExpression(pVarNames);
		                } else
		                   rightExpr = rightOperand.toExpression(pVarNames);
		             }else	  
		  		       rightExpr=rightOperand.toExpression(pVarNames);

		             lResult.append(leftExpr).append("+").append(rightExpr);
		        break;
		        case 1:
		        	if (leftOperand.getType() == OPERATION_TYPE) {
		                int op1 = ((COperation)leftOperand).operator;

		                if ( (op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3) ) {

		                   leftExpr = leftOperand.toPlainExpression(pVarNames);
		                } else
		                   leftExpr = leftOperand.toExpression(pVarNames);
		             } else if (leftOperand.getType() == NUMBER_TYPE) {
		                leftExpr = leftOperand.toPlainExpression(pVarNames);

		             }else
  
		                leftExpr=leftOperand.toExpression(pVarNames);

		             if (rightOperand.getType() == OPERATION_TYPE) {
		                int op1 = ((COperation)rightOperand).operator;

		                if ( (op1 == 2) || (op1 == 3) ) {

		                   rightExpr = rightOperand.toPlainExpression(pVarNames);
		                } else
		                   rightExpr= rightOperand.toExpression(pVarNames);
		             } else	  
		  		       rightExpr=rightOperand.toExpression(pVarNames);


		             lResult.append(leftExpr).append("-").append(rightExpr);
		             break;


		       
		       case 2:
		   		if (leftOperand.getType() == OPERATION_TYPE) {
		                     int op1 = ((COperation)leftOperand).operator;
		                     if ( (op1 == 2) || (op1 == 3) ) {
		                        leftExpr = leftOperand.toPlainExpression(pVarNames);
		                     } else
		                        leftExpr =  leftOperand.toExpression(pVarNames);
		               } else
		                  leftExpr =  leftOperand.toExpression(pVarNames);

		              if (rightOperand.getType() == OPERATION_TYPE) {
		                 int op1 = ((COperation)rightOperand).operator;
		                 if ( (op1 == 2)) {
		                    rightExpr = rightOperand.toPlainExpression(pVarNames);
		                 } else
		                    rightExpr = rightOperand.toExpression(pVarNames);
		          }else 
		                 rightExpr = rightOperand.toExpression(pVarNames);

		           lResult.append(leftExpr).append("*").append(rightExpr);

		  		
		           break;
		          case 3:

		  		if (leftOperand.getType() == OPERATION_TYPE) {
		                     int op1 = ((COperation)leftOperand).operator;
		                     if ( (op1 == 2) || (op1 == 3) ) {
		                        leftExpr =  leftOperand.toPlainExpression(pVarNames);
		                     } else
		                        leftExpr =  leftOperand.toExpression(pVarNames);
		               } else
		                  leftExpr =  leftOperand.toExpression(pVarNames);

		              rightExpr = rightOperand.toExpression(pVarNames);

		           lResult.append(leftExpr).append("/").append(rightExpr);
		                       		           
		          
		              break;

		       
	        
		        // Logical and comparison operators
		        case 4:
		          case 5:
		           case 6:
		           case 7:
		           case 8:
		           case 9:

		             if (leftOperand.getType() == OPERATION_TYPE) {
		                   if (OperatorUtil.isComparison(((COperation)leftOperand).operator)) {	                      
		                      leftExpr = leftOperand.toExpression(pVarNames);
		                   } else
		                      leftExpr = leftOperand.toPlainExpression(pVarNames);
		             } else
		                leftExpr = leftOperand.toPlainExpression(pVarNames);

		             if (rightOperand.getType() == OPERATION_TYPE) {
		                   if (OperatorUtil.isComparison(((COperation)rightOperand).operator)) {	                      
		                      rightExpr = rightOperand.toExpression(pVarNames);
		                   } else
		                      rightExpr = rightOperand.toPlainExpression(pVarNames);
		             } else
		                rightExpr = rightOperand.toPlainExpression(pVarNames);

		              lResult.append(leftExpr).append(OperatorUtil.operatorText(operator)).append(rightExpr);
		              break;

	                  case 10:
	                  case 11:

	                 leftExpr = leftOperand.toPlainExpression(pVarNames);

	                     if (rightOperand.getType() == OPERATION_TYPE) {
	                                      int op1 = ((COperation)rightOperand).operator;
	                                      if ( (op1 == 10) || (op1 == 11)) {
	                                         rightExpr = rightOperand.toExpression(pVarNames);
	                                      } else
	                                         rightExpr = rightOperand.toPlainExpression(pVarNames);
	                              }else 
	                             rightExpr = rightOperand.toPlainExpression(pVarNames);

	                        lResult.append(leftExpr).append(OperatorUtil.operatorText(operator)).append(rightExpr);
	                        break;
	              
		         } 
		
			 String lString=lResult.toString();
			 
           // Text equal to ZERO_IMAGINARY is replaced by ZERO before the sign fix below, so such a
           // node prints as a single 0.
           if (lString.equals(ZERO_IMAGINARY)) return ZERO;

			 // A result that starts with 0- loses its zero, so 0-x becomes -x. Only the very start
			 // is checked, so 10-x is left as it is.
			 if (lString.substring(0,2).equals("0-"))
					 lString =lString.substring(1);
			 
			 return lString;
	}

	/**
	 * Renders LaTeX with the same per-child choices, using toLatex for a bare child and
	 * toLatexWrapped for a bracketed one; the node itself is never wrapped here.
	 */
	@Override
	public String toLatex(String[] pVarNames) {
		String leftExpr="";
		String rightExpr="";
		StringBuilder lResult= new StringBuilder();
		switch (operator) {
		  case 0:
		        if (leftOperand.getType() == OPERATION_TYPE) {
		              int op1 = ((COperation)leftOperand).operator;
		              if ( (op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3) ) {
		                 leftExpr = leftOperand.toLatex(pVarNames);
		              } else
		                 leftExpr = leftOperand.toLatexWrapped(pVarNames);
		        } else
		           leftExpr = leftOperand.toLatex(pVarNames);

		        if (rightOperand.getType() == OPERATION_TYPE) {
		              int op1 = ((COperation)rightOperand).operator;
		              if ((op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3)) {
		                 rightExpr = rightOperand.toLatex(pVarNames);
		              } else
		                 rightExpr = rightOperand.toLatexWrapped(pVarNames);
		        } else	  
		           rightExpr = rightOperand.toLatexWrapped(pVarNames);

		       // When the rendered right side starts with a minus sign, that sign replaces the
		       // plus, so a right side rendered as -3 gives a-3 instead of a+-3.
		       if (rightExpr.startsWith("-")) {
		           lResult.append(leftExpr).append("-").append(rightExpr.substring(1));
		       } else
		           lResult.append(leftExpr).append("+").append(rightExpr);
		      break;
		case 1:
		 // Under -, a number on the left uses toLatex directly, and the right side is bare only
		 // for * or /, mirroring toExpression.
		 if (leftOperand.getType() == OPERATION_TYPE) {
              int op1 = ((COperation)leftOperand).operator;
          if ( (op1 == 0) || (op1 == 1) || (op1 == 2) || (op1 == 3) ) {
              leftExpr = leftOperand.toLatex(pVarNames);
          } else
              leftExpr = leftOperand.toLatexWrapped(pVarNames);
    } else if (leftOperand.getType() == NUMBER_TYPE) {
        leftExpr = leftOperand.toLatex(pVarNames);

    }else
    	leftExpr = leftOperand.toLatexWrapped(pVarNames);

        if (rightOperand.getType() == OPERATION_TYPE) {
                 int op1 = ((COperation)rightOperand).operator;
                 if ( (op1 == 2) || (op1 == 3) ) {
                    rightExpr = rightOperand.toLatex(pVarNames);
                 } else
            	rightExpr = rightOperand.toLatexWrapped(pVarNames);
           } else	  
        	rightExpr = rightOperand.toLatexWrapped(pVarNames);

        lResult.append(leftExpr).append("-").append(rightExpr);
        break;
	case 2:
		   // wrap records that the right factor is a division; this forces an explicit \times so
		   // the fraction is not set flush against the left factor.
		   boolean wrap=false;
          if (leftOperand.getType() == OPERATION_TYPE) {
              int op1 = ((COperation)leftOperand).operator;
              if ( (op1 == 2) || (op1 == 3) ) {
                 leftExpr = leftOperand.toLatex(pVarNames);
              } else
                 leftExpr = leftOperand.toLatexWrapped(pVarNames);
        } else
           leftExpr = leftOperand.toLatexWrapped(pVarNames);

        if (rightOperand.getType() == OPERATION_TYPE) {
              int op1 = ((COperation)rightOperand).operator;
              if ( (op1 == 2) || (op1 == 3) ) {
                 rightExpr = rightOperand.toLatex(pVarNames);
              } else
                 rightExpr = rightOperand.toLatexWrapped(pVarNames);
             if (op1 == 3) {
                 wrap = true;
              }
       } else 
           rightExpr = rightOperand.toLatexWrapped(pVarNames);

      // Factors are written side by side, e.g. xy, except when the right factor is a division or
      // FontFactory.isDigit accepts its first character. So 2 times 3 gives 2\times 3 rather than
      // 23. Reading that first character requires the right text to be non-empty.
      if (wrap || FontFactory.isDigit(rightExpr.charAt(0))) {
          lResult.append(leftExpr).append("\\times ").append(rightExpr);
     } else
          lResult.append(leftExpr).append(rightExpr);

      break;




        case 3:
                // Division normally prints as \frac{left} {right}. The one exception is a left
                // side that is a product whose own left factor is a division, as in (p/q*r)/s. In
                // that case the inner fraction for p/q is printed, followed by \times and \frac{r}
                // {s}.
                boolean noFracSymbol = true;
                if (leftOperand.getType() == OPERATION_TYPE) {
                   if (((COperation)leftOperand).operator == 2) {
                      CCalculBase cb = ((COperation)leftOperand).leftOperand;

                      if (cb.getType() == OPERATION_TYPE) {
                         if (((COperation)cb).operator == 3) {
                            noFracSymbol = false;
                            leftExpr = ((COperation)leftOperand).leftOperand.toLatex(pVarNames);
                            rightExpr = "\\frac{" + ((COperation)leftOperand).rightOperand.toLatex(pVarNames) + "} {" + rightOperand.toLatex(pVarNames) + "}";
                         } else {
                            noFracSymbol = true;
                            leftExpr = leftOperand.toLatex(pVarNames);
                            rightExpr = rightOperand.toLatex(pVarNames);
                         }
                      } else {
                         noFracSymbol = true;
                         leftExpr = leftOperand.toLatex(pVarNames);
                         rightExpr = rightOperand.toLatex(pVarNames);
                      }

                   } else {
                      leftExpr = leftOperand.toLatex(pVarNames);
                      rightExpr = rightOperand.toLatex(pVarNames);
                   }
                } else {
                   leftExpr = leftOperand.toLatex(pVarNames);
                   rightExpr = rightOperand.toLatex(pVarNames);
                }

                if (noFracSymbol) {
                   lResult.append("\\frac{").append(leftExpr).append("} {").append(rightExpr).append("}");
                } else {
                   lResult.append(leftExpr).append("\\times").append(rightExpr);
                }

                   break;

	        case 4:
	        case 5:
	        case 6:
	        case 7:
	        case 8:
	        case 9:

	 // Children for which OperatorUtil.isComparison holds are wrapped, and all others print bare,
	 // with the symbol from OperatorUtil.operatorLatex between them.
	 if (leftOperand.getType() == OPERATION_TYPE) {
                if (OperatorUtil.isComparison(((COperation)leftOperand).operator)) {	                      
                   leftExpr = leftOperand.toLatexWrapped(pVarNames);
                } else
                   leftExpr = leftOperand.toLatex(pVarNames);
          } else
             leftExpr = leftOperand.toLatex(pVarNames);

          if (rightOperand.getType() == OPERATION_TYPE) {
                if (OperatorUtil.isComparison(((COperation)rightOperand).operator)) {	                      
                   rightExpr = rightOperand.toLatexWrapped(pVarNames);
                } else
                   rightExpr = rightOperand.toLatex(pVarNames);
          } else
             rightExpr = rightOperand.toLatex(pVarNames);

           lResult.append(leftExpr).append(OperatorUtil.operatorLatex(operator)).append(rightExpr);
           break;

       case 10:
       case 11:

    	   // As in toExpression, the left side of && or || is always bare, and a right side that
    	   // is itself && or || is wrapped.
    	   leftExpr = leftOperand.toLatex(pVarNames);

              if (rightOperand.getType() == OPERATION_TYPE) {
                               int op1 = ((COperation)rightOperand).operator;
                               if ( (op1 == 10) || (op1 == 11)) {
                                  rightExpr = rightOperand.toLatexWrapped(pVarNames);
                               } else
                                  rightExpr = rightOperand.toLatex(pVarNames);
                       }else 
                           rightExpr = rightOperand.toLatex(pVarNames);

             lResult.append(leftExpr).append(OperatorUtil.operatorLatex(operator)).append(rightExpr);
             break;
  
	
		}
		
		 String lString=lResult.toString();
		 
        // Same post-processing as toPlainExpression: ZERO_IMAGINARY text becomes ZERO, and a
        // leading 0- loses its zero.
        if (lString.equals(ZERO_IMAGINARY)) return ZERO;

		 if (lString.substring(0,2).equals("0-"))
				 lString =lString.substring(1);
		 
		 return lString;
	}
@Override
public String toLatexWrapped(String[] pVarNames) {
	// Surrounds the LaTeX with the base class's OPEN_LATEX and CLOSE_LATEX markers; parent nodes
	// call this for children that need brackets.
	return OPEN_LATEX+toLatex(pVarNames)+CLOSE_LATEX;

}
	@Override
	public boolean isValid(CListeObjets pParent) {
		if (leftOperand.isValid(pParent) && rightOperand.isValid(pParent)) {
			return true;
		}
		return false;
	}
	@Override
	public void readFrom(DataReaderStream pArchive, CListeObjets pList)
			throws IOException {
		// Reads in exactly the order writeTo writes: base fields, the operator as one byte, then
		// the left child and the right child. Changing the order on one side without the other
		// would misread archives.
		super.readFrom(pArchive, pList);
		operator=pArchive.readByte();
		leftOperand=(CCalculBase)pArchive.readObject(pList);
		rightOperand=(CCalculBase)pArchive.readObject(pList);
		}
	 @Override
	 public void readFromStream(DataReaderStream pArchive, CListeObjets pList)
				throws IOException {
		  // Same layout as readFrom, but the children are read with readSubObject instead of
		  // readObject.
		  super.readFromStream(pArchive, pList);
			operator=pArchive.readByte();
			leftOperand=(CCalculBase)pArchive.readSubObject(pList);
			rightOperand=(CCalculBase)pArchive.readSubObject(pList);
			}

	 @Override
	 public void writeTo(DataWriterStream pArchive, CListeObjets pList)
				throws IOException {
		  super.writeTo(pArchive, pList);
		  // The operator is stored as a single byte, which is enough to hold codes 0 to 11.
		  pArchive.writeByte(operator);
		  pArchive.writeObject(leftOperand);
		  pArchive.writeObject(rightOperand);
		}
	@Override
	public boolean isConstant() {
		// The node is constant only when both operands are.
		if (leftOperand.isConstant() && rightOperand.isConstant())
			return true;
		return false;
	}
	@Override
	public boolean isIndependentOfIndex(int pElements) {
		if (leftOperand.isIndependentOfIndex(pElements) && rightOperand.isIndependentOfIndex(pElements) )
			return true;
		return false;
	}
	@Override
	public CCalculBase deepCopy() {
		return new COperation(objets,
				leftOperand.deepCopy(), rightOperand.deepCopy(),operator);
	}
	   @Override
	   public CCalculBase getLeft() {
	        // Returns the live child reference, not a copy, so changes made through it affect this
	        // node's tree.
	        return  leftOperand;
	    }

	    @Override
	    public CCalculBase getRight() {
	        return  rightOperand;
	    }
}
