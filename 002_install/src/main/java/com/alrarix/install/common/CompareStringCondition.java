package com.alrarix.install.common;

import com.installshield.util.rex.RegExprSyntaxException;
import com.installshield.util.rex.Rex;
import com.installshield.wizard.WizardBeanCondition;

/**
 * This class is used to compare two strings.
 * 
 * It can be used to compare $P() as Strings
 */
public class CompareStringCondition 
             extends WizardBeanCondition
{

    /**
     * Values for operation. Any value other than 0 or 1 is treated as a regular expression, both
     * in describe and in evaluation.
     */
    public static final int COMPARE_EQUALS = 0;
    public static final int COMPARE_EQUALS_IGNORE_CASE = 1;
    public static final int COMPARE_REGULAR_EXPRESSION = 2;
    private String source = new String();  // $FLEX-OPTIONS$
    private String compareText = new String();   // $FLEX-OPTIONS$ default="" tags=(compare,string) desc=(compare to)
    private int operation = COMPARE_EQUALS;  // $FLEX$ categories=(Compare, operation) uiTags=(fixed) desc=(Type of compare operation)
    

    /**
     * defaultName
     * 
     * @return java.lang.String
     */
    public String defaultName() {
        return "CompareString";
    }

    public String describe() {
        String description = new String();
        String resultStr = "";

        switch(getOperation()) {
        case COMPARE_EQUALS:        
            resultStr = " (exactly) ";
            break;
        case COMPARE_EQUALS_IGNORE_CASE:    
            resultStr = " (ignore case) ";
            break;
        default:
            resultStr = " (RE-based) ";
        } // switch
      
        
        // 1: condition is evaluated as true
        if(getEvaluate() == 1) {
            // Any evaluate value other than 1 produces the "must not" wording.
            description = getSource() + " must match " + resultStr + getCompareText();    
        }
        else {
            description = getSource() + " must not match " + resultStr + getCompareText();    
        }
        
        return description;
    }
    
    /**
     * Evaluate the condition.  This method defines the true condition case that
     * the logic calls to determine if the condition is true.  This method describes
     * the bean as: "Do something if compareText must (or must not) matches source using <type>".
     * Here, <compareText> is the text to compare against <source> using operation <operation>.
     *     
     * @return True if condition is true
     */
    // $CONDITION-BEGIN$ name="CompareString" base="" needsPrevInput="true" emptySource="TRUE"
    protected boolean evaluateTrueCondition()
    {    
	boolean returnValue = false;
        String s1 = getSource();
        String s2 = getCompareText();
        // A null source or compare text is compared as an empty string.
        if (s1 == null) 
    	    s1 = "";
        if (s2 == null) 	    
    	    s2 = "";

        int op = getOperation();
        

    	// Both sides are resolved first, so variable references are compared by their values.
    	String resolvedS1 = getWizardBean().getServices().resolveString(s1);
    	String resolvedS2 = getWizardBean().getServices().resolveString(s2);
    	
	try {
            switch(op) {
            case COMPARE_EQUALS:
        	returnValue = resolvedS1.equals(resolvedS2);
    	        break;
            case COMPARE_EQUALS_IGNORE_CASE:
        	returnValue = resolvedS1.equalsIgnoreCase(resolvedS2);
        	break;
            default:
        	// A syntax error in the expression makes the condition false instead of throwing.
        	returnValue = Rex.matches(resolvedS1, resolvedS2);
            } // switch
	} catch (RegExprSyntaxException esyntax) {
            logEvent(this, "err", esyntax);      
            returnValue = false;
	}
        
        // Logs both the resolved and unresolved forms, since a mismatch often comes from
        // resolution.
        logEvent(this, "dbg", "Comparing String op(0:exact, 1:ic, 2: re)=" + getOperation() +
                  " s1(source, resolved)=[" + resolvedS1 + "] unresolved=[" + getSource() + "]; s2(compareText, resolved)=[" + resolvedS2 + "] unresolved=[" + getCompareText() + "] returns " + returnValue);

        return returnValue;      
    // $CONDITION-END$
    } // evaluateTrueCondition
    


    public String getCompareText() {

        return compareText;
    }


    public int getOperation() {
        return operation;
    }


    public String getSource() {
        return source;
    }


    public void setCompareText(String compareText) {
        this.compareText = compareText;
    }


    public void setOperation(int operation) {
        this.operation = operation;
    }


    public void setSource(String source) {
        this.source = source;
    }

	
} // CompareStringCondition
