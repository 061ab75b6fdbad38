/*
 * Holds one row of a boolean field query: optional parentheses, a field id, a comparison operator,
 * its operands and a boolean connector. populateValue reads these from request parameters prefixed
 * with the field's label, cleans them, and rebuilds operandList and the combined value.
 * getDisplayValue renders the value or a single operand for the page, with quotes escaped.
 * generateFldConds checks the parentheses and operands against the field's data type, read from
 * LegacyDataCache, and builds a single FldCond. Every method takes the number of operands from
 * SearchServlet.getOperandCount(dataType, operator), so dataType and operator must be set before
 * operands are read or validated.
 */
package com.privoza.servlet.search;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.application.dataformat.TDateFormat;
import ttsg_teams.application.dataformat.TFormatObject;
import ttsg_teams.application.dataformat.TFreeFormat;
import ttsg_teams.application.dataformat.TInvalidValueException;
import ttsg_teams.application.dataformat.TNumberFormat;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsString;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.search.simple.FldCond;
import ttsg_teams.search.simple.SearchOperator;

/**
 *  Used to represent a Field such as the Asset Name.
 *  Used on Queries.
 */
public class BooleanField extends Field implements Serializable {
    private static final Log log = LogFactory.getLog(BooleanField.class);
    
    /**
     * A new field starts wrapped in one pair of parentheses; clearCriteria restores the same two
     * defaults.
     */
    private String leftParen = "(";
    /**
     * clearCriteria sets the operator to an empty string, not back to this default.
     */
    private String operator = "is";
    private String rightParen = ")";
    private String boolOperator = "";
    /**
     * Operand strings in input order, rebuilt from scratch by setOperandList and populateValue;
     * generateFldConds reads only the first operandCount entries.
     */
    private Vector operandList = new Vector();

    public BooleanField() {
    }
    
    public BooleanField(String name, int id, String label, 
                            String initialValue, Form form) {
        super(name, id, label, initialValue, form);
    }
    
    public String getLeftParen() {
        return leftParen;
    }

    public void setLeftParen(String paren) {
        leftParen = paren;
    }

    public String getRightParen() {
        return rightParen;
    }

    public void setRightParen(String paren) {
        rightParen = paren;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String oper) {
        operator = oper;
    }

    public int getOperandCount() {
        // With no data type the field is treated as taking a single operand, and SearchServlet is
        // not consulted.
        if (dataType == null) {
            return 1;
        }
        return SearchServlet.getOperandCount(dataType, operator);
    }

    public String getBoolOperator() {
        return boolOperator;
    }

    public void setBoolOperator(String oper) {
        boolOperator = oper;
    }

    /**
     * Splits a combined value into operands. When the operator takes two or more operands, the
     * text is cut at the first lowercase "and", or at the first uppercase "AND" if there is no
     * lowercase one. For example "5 AND 9" becomes "5" and "9".
     */
    public void setOperandList(String theValue) {
        // Cleared first so that repeated calls do not add to the previous operands.
        operandList.removeAllElements();
        
        // A null input leaves both value and operandList empty.
        if (theValue == null) {
            value = null;
            return;
        }
        
        value = theValue.trim();
        
        int andIdx;
        int operandCount = SearchServlet.getOperandCount(dataType, operator);

        // Single-operand operators keep the whole trimmed value as one element, even if it
        // contains "and".
        if (operandCount <= 1) {
            operandList.addElement(value);
        } else if ((((andIdx = value.indexOf("and")) < 0) && 
                    ((andIdx = value.indexOf("AND")) < 0))) {
            // No separator was found, so the whole value becomes a single operand.
            operandList.addElement(value);
        }
        else {
            try {
                String firstValue = value.substring(0, andIdx);
                // The offset of 3 skips the three letters of the separator; the text after it
                // becomes the second operand.
                String secndValue = value.substring(andIdx + 3, value.length());
                //trim the values
                firstValue = firstValue.trim();
                secndValue = secndValue.trim();
                operandList.addElement(firstValue);
                operandList.addElement(secndValue);
            } catch (StringIndexOutOfBoundsException exp) {
                log.debug ("Cannot put the value in the operandList.");
            }
        }
    }

    /*
        Description:
            Returns the value of this field in the format for display on
            the web page.

        Parameters:
            theUserLocale -- the Locale

        Returns:
            the value in the correct format
    */
    public String getDisplayValue(Locale theUserLocale) {
        log.debug ("BooleanField.getDisplayValue - dataType = " + dataType + "  value = (" + value + ")");
        // Without a data type nothing can be inferred about operands, so the stored value is shown
        // as it is, or as empty if there is none.
        if (dataType == null && value == null) {
            return "";
        } 
        else if (dataType == null && value != null){
            // The translated text is written back into value, so later reads of value see display
            // syntax, not database syntax.
            value = SearchUtil.translateValuefromDBSyntax(value);
            log.debug ("BooleanField.getDisplayValue after translation - dataType = " + dataType + "  value = (" + value + ")");
            // Double quotes become &quot; so the value can sit inside a quoted HTML attribute.
            return TeamsString.findNReplace (value, 
                                "\"", 
                                "&quot;", 
                                false);
        }
        
        // The operand count decides which placeholder to show when there is no value.
        int operandCount = SearchServlet.getOperandCount(dataType, operator);

        if (value == null || value.equals("")) {
            // If no operator was chosen, the operand count comes from the first operator valid for
            // the data type.
            if (operator == null) {
                //operator may be null; fall back to the first valid operator
                SearchOperator[] searchOperators = 
                    SearchServlet.getValidOperators(dataType);
                if (searchOperators == null){
                    log.debug("getDisplyValue() - no way to figure out operator (null), just use \"\"");
                    return "";
                } 
                else {
                    operandCount = 
                        searchOperators[0].getNumValues();
                }
            }
            // An operator that takes no operands shows the localized NA text in place of an input.
            if (operandCount == 0) {
                return TeamsI18n.getText ("----- NA -----", theUserLocale);
            }
            else if (dataType.equals("DATE")){
                // An empty DATE field shows the expected date pattern as a hint.
                return Common.getInstance().getDateFormat();
            }
            else {
                return "";
            }
        }
        else {
            //Change the database value to the display value.
            value = SearchUtil.translateValuefromDBSyntax(value);
            log.debug ("BooleanField.getDisplayValue after translation - dataType = " + dataType + "  value = (" + value + ")");
            // As in the branch above, double quotes become &quot; after the value is translated to
            // display syntax.
            return TeamsString.findNReplace (value, 
                                                "\"", 
                                                "&quot;", 
                                                false);
        }
    }

    /*
        Description:
            Get the value for this specified operand field
            return as String

        Returns:
            the value
    */
    public String getDisplayValue(Locale theUserLocale, int operandId) {        
        log.debug ("BooleanField.getDiaplayValue - dataType = " + dataType + "  operandId = (" + operandId + ")");
        // operandId indexes operandList, so for ["10","20"] id 1 yields "20". An id outside the
        // list returns an empty string instead of failing.
        if (operandId >=0 && operandId < operandList.size()) {
            String operand = (String)operandList.elementAt(operandId);
            // An empty DATE operand shows the date pattern as a hint, as the one-argument version
            // does.
            if (operand.equals("") && dataType != null && dataType.equals("DATE")){
                    return Common.getInstance().getDateFormat();
            }
            //Change the database value to the display value.
            operand = SearchUtil.translateValuefromDBSyntax(operand);
            return TeamsString.findNReplace(operand, 
                                                "\"", 
                                                "&quot;", 
                                                false);
        }
        else {
            log.debug ("Invalid opernad id - error");
            return "";
        }
    }

    
    /**
     * Get the data from the HTTPServletRequest
     * and change it to the bean.
     * @param  theRequest servlet request
     */
    @Override
    public void populateValue (HttpServletRequest theRequest) {

        // Parameters are named with the label plus a suffix, so a label "Fld1" reads
        // "Fld1_leftParen", "Fld1_operator" and so on. A missing parameter yields null, and the
        // cleaner runs only after all of them have been read.
        leftParen = theRequest.getParameter(getLabel() + "_leftParen");
        log.debug ("BooleanField.populateValue - " + getLabel() + "_leftParen"
                + " = " + leftParen);
        operator = theRequest.getParameter(getLabel() + "_operator");
        log.debug ("BooleanField.populateValue - " + getLabel() + "_operator" 
                + " = " + operator);
        rightParen = theRequest.getParameter(getLabel() + "_rightParen");
        log.debug ("BooleanField.populateValue - " + getLabel() + "_rightParen" 
                + " = " + rightParen);
        boolOperator = theRequest.getParameter(getLabel() + "_boolOperator");
        log.debug ("BooleanField.populateValue - " + getLabel() + "_boolOperator" 
                + " = " + boolOperator);
        String fieldId = theRequest.getParameter(getLabel() + "_field");
        
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        leftParen = cleaner.clean(leftParen);
        operator = cleaner.clean(operator);
        rightParen = cleaner.clean(rightParen);
        boolOperator = cleaner.clean(boolOperator);
        fieldId = cleaner.clean(fieldId);
        
        if (fieldId != null) {
            // A non-numeric id makes Integer.parseInt throw NumberFormatException, which passes to
            // the caller.
            setId(Integer.parseInt(fieldId));
        }

        String myDataType = theRequest.getParameter (getLabel() + "_dataType");
        myDataType = cleaner.clean(myDataType);
        // The literal text "null" is treated the same as a missing or empty data type.
        if (myDataType == null || myDataType.equals("null") ||
            myDataType.equals("")) {
            setDataType (null);
        }
        else {
            setDataType (myDataType);
        }

        // The operand count the page was rendered with. It is compared below with the count for
        // the newly submitted data type and operator.
        String oldOperandCount = theRequest.getParameter(getLabel()
                + "_operandCount");
        log.debug ("BooleanField.populateValue - " + getLabel() + "_operandCount"
                + " = " + oldOperandCount);
        // Rebuilt on every request. If no count was submitted, the list stays empty and value
        // keeps its earlier content.
        operandList.removeAllElements();
        
        if (oldOperandCount != null) {
            int oldOpCount = Integer.parseInt(oldOperandCount);
            // Without a data type the new count cannot be computed, so the submitted count is
            // taken as still valid.
            int newOpCount = oldOpCount;
            
            if (getDataType() != null) {
                newOpCount = 
                    SearchServlet.getOperandCount(getDataType(), operator); 
            }
                            
            // The operator now needs a different number of inputs, so the submitted values are
            // discarded and empty slots are created. For example, a page rendered with 1 operand
            // where the user picks a two-operand operator gives ["",""] and value "".
            if (oldOpCount != newOpCount) {
                for (int i=0; i<newOpCount; i++) {
                    operandList.addElement("");
                }
                value = "";
            }
            else {
                // Operators with no operands keep an empty value and an empty list.
                if (oldOpCount == 0) {
                    value = "";
                    log.debug ("BooleanField.populateValue - " + getLabel()
                        + "_value0" + " = " + value);
                }
                else if (oldOpCount == 1) {
                    String valueItem = 
                        theRequest.getParameter (getLabel() + "_value0");
                    valueItem = cleaner.clean(valueItem);
                    if (valueItem == null) {
                        valueItem = "";
                    }
                    operandList.addElement (new String(valueItem));
                    value = valueItem;
                    log.debug ("BooleanField.populateValue - " + getLabel()
                        + "_value0" + " = " + valueItem);
                }
                else {
                    // Joins the operands with " and ", the same form that setOperandList splits.
                    // For example _value0 "1" and _value1 "5" give value "1 and 5".
                    for (int i=0; i<newOpCount; i++) {
                        String valueItem = 
                            theRequest.getParameter(getLabel() + "_value" 
                                                    +  Integer.toString(i));
                        valueItem = cleaner.clean(valueItem);
                        if (valueItem == null) {
                            valueItem = "";
                        }
                        operandList.addElement (new String(valueItem));
                        if (i != 0) {
                            value += (" and " + valueItem); 
                        }
                        else {
                            value = valueItem;
                        }
                        log.debug ("BooleanField.populateValue - " + getLabel()
                            + "_value" + Integer.toString(i) + 
                            " = " + valueItem);
                    }
                }
            }
        }

        log.debug ("BooleanField.populateValue -  fieldId = (" + fieldId + 
                   ") operator = (" + operator + ") value = (" + value + 
                   ") dataType = (" + myDataType + ")");
    }

    /**
     *  Generate criteria from the form
     *
     *  @param  theSession the Teams Search session.
     *
     *  @return field conditions, or null if none could be built
     *
     *  @exception UserDataException may occur when no user input for field 
     *                               validation
     */
    @Override
    public FldCond[] generateFldConds (Session theSession) throws UserDataException {
        
        // An unselected field (id 0) or a missing operator produces no condition rather than an
        // error.
        log.debug ("BooleanField.generateFldCond - selected field Id = " + getId());
        
        if (operator == null || id == 0) {
            log.debug ("BooleanField.generateFldCond - operator is null");
            return null;
        } 

        // The owning form must be a CompForm, otherwise the cast fails.
        String modelId = ((CompForm)form).getModelId();       
        if (modelId == null) {
            log.debug ("BooleanField.generateFldCond - get modelId = null");
            return null;
        }
        
        // The parenthesis text may contain only '(' and spaces, so "((" and "( (" pass and "(a"
        // throws; an empty string passes.
        if (leftParen != null) {
            String testString = leftParen.trim();
            for (int i=0; i< testString.length(); i++) {
                if (testString.charAt(i) == ' '){
                    continue;
                } 
                else if (!(testString.charAt(i) == '(')) {
                    throw new UserDataException ("Invalid left parentheses specified.", leftParen);                    
                }
            }
        }
        // Same rule for the right side, where only ')' and spaces are accepted.
        if (rightParen != null) {
            String testString = rightParen.trim();
             for (int i=0; i< testString.length(); i++) {
                if (testString.charAt(i) == ' '){
                    continue;
                }
                else if (!(testString.charAt(i) == ')')) {
                    throw new UserDataException ("Invalid right parentheses specified.", rightParen);                    
                }
            }
        }
 
        FldCond[] fldConds = null;
        FieldList fieldList = null;
        String invalidFormatMsg = null;
        String possibleInvalidValue = null;

		try {
			// The data type is refreshed from the cached field list for the model, replacing any
			// type that came from the request.
			fieldList = LegacyDataCache.getSearchableFields(Integer.parseInt(modelId), theSession.getSecuritySession());
			setDataType (fieldList.getDataType(id));

    		// The validator and its error message are chosen together; the message is used only if
    		// validation throws below.
    		TFormatObject formatObject;
            if (fieldList.getDataType(id).equals( "DATE")) {
                log.debug ("BooleanField.generateFldCond - validate date against " + Common.getInstance().getJdkDateFormat());      
   		        formatObject = new TDateFormat (Common.getInstance().getJdkDateFormat());
                invalidFormatMsg = "You have used an invalid date format: ";
            }
            else if (fieldList.getDataType(id).equals( "NUMBER")) {
                    formatObject = new TNumberFormat();
                    invalidFormatMsg = "Invalid enumerated value specified.";
            }
            else {
    			formatObject = new TFreeFormat();
                invalidFormatMsg = "Invalid value specified.";
            }
			//validate the users input
            SearchServlet.getValidOperators(theSession,
                                            fieldList.getDataType(id));
			// The count is recomputed using the refreshed data type; -1 means the data type and
			// operator pair is unknown.
			int operandCount = 
                SearchServlet.getOperandCount(getDataType(), operator);
            if (operandCount == -1) {
                log.debug ("BooleanField.generateFldCond - cannot figure out operand count");
                return null;
            }
            // Operators with no operands skip validation, and the existing value is passed on
            // unchanged.
            if (operandCount != 0) {
                // Too few operands, for example after populateValue reset the list when the
                // operator changed, means no condition is built.
                if (operandList.size() < operandCount) {
                    log.debug ("BooleanField.generateFldCond - no user input, operandList.size() = " + operandList.size());
                    return null;
                }
                // Reads operandCount entries from operandList, which the check above ensures it
                // holds.
                for (int i = 0; i <operandCount; i++) {
                    // Wildcards are replaced before validation, so the format check sees the
                    // database form of the term.
                    String valueItem = 
                        SearchUtil.replaceWildcards((String)operandList.elementAt(i));
                    log.debug ("BooleanField.generateFldCond - valueItem = " + valueItem);
                    log.debug ("BooleanField.generateFldCond - " + "(String)operandList.elementAt(i)" + " = " + (String)operandList.elementAt(i));
                    // Any empty operand cancels the whole condition, not just that operand.
                    if (valueItem.equals("")) { //no users input
                        log.debug ("BooleanField.generateFldCond - no user input");
                        return null;
                    }
                    // Remembered so that the error thrown below can report the exact value that
                    // failed.
                    possibleInvalidValue = valueItem;
                    formatObject.validateValue (valueItem);
                    // value is rebuilt from the validated, wildcard-replaced operands joined by "
                    // and ", and that is what goes into the FldCond.
                    if (i != 0) {
                        value += (" and " + valueItem);  
                    }
                    else {
                        value = valueItem;
                    }  
                }
            }
			// Exactly one condition per field. The domain flag is passed as "Y" or "N", and the
			// cleaned connector and parentheses are passed through.
			fldConds = new FldCond[1];
			fldConds[0] = new FldCond(boolOperator, 
									  leftParen,
									  fieldList.getTableName(id),
									  fieldList.getPrompt(id), 
									  fieldList.getColumnName(id),
									  Integer.toString(id),
                                      fieldList.isHasDomain(id) ? "Y" : "N",
                                      fieldList.getDataType(id),
									  operator,
									  value,
									  rightParen);

			return fldConds;
		} catch (TeamsException texp) {
			log.debug ("BooleanField.generateFldCond - getSearchableFields() has exception");
            texp.printStackTrace();
			return null;
		}
        catch (TInvalidValueException ivexp) {
            log.debug ("BooleanField.generateFldCond - " + ivexp.getMessage());
            // A format failure becomes a UserDataException carrying the type-specific message and
            // the offending value.
            throw new UserDataException (invalidFormatMsg, possibleInvalidValue);
        }
    }

    /*
        Description:
            Translates the full-text value to the form needed by
            the database.

        Parameters:
            theSession -- the SearchSession

        Returns:
            the translated full text value
    */
    @Override
    public String translateFullTextValueToDBSyntax(Session theSession) {
        // Uses the current combined value, so it reflects whatever populateValue or
        // generateFldConds last stored.
        return SearchUtil.translateFullTextValueToDBSyntax (theSession, 
                                                            value);
    }


    /*
        Description:
            Clears this field.
    */
    @Override
    public void clearCriteria() {
        // Resets to the starting parentheses. Setting the id to 0 below makes generateFldConds
        // return null until a field is chosen again.
        leftParen =  "(";
        operator = "";
        rightParen = ")";
        boolOperator = "";
        value = null;
        setDataType (null);
        setId(0);
    }
    
}
