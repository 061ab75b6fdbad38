/*
 * Holds one search-form field where the user picks a comparison operator from a configured list
 * and enters as many operands as that operator takes, then turns the choice into a search
 * condition. The operator list and its parallel operand-count list must be set first.
 * populateValue reads the chosen operator and its operands from the request. generateFldConds
 * checks the operands against the field's data type and builds a FldCond. clearCriteria resets the
 * selection between searches.
 */
package com.privoza.servlet.search;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;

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
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.search.simple.FldCond;

public class OperatorField extends com.privoza.servlet.search.Field implements Serializable {

    private static final Log log = LogFactory.getLog(OperatorField.class);

    /**
     * Parallel to operandCountList: the operator at index i takes operandCountList[i] operands, so
     * both arrays must have the same length and order.
     */
    String[] operatorList;
    int[]    operandCountList = null;

    String selectedOperator = null;
    /**
     * Set by populateValue from the matched operator. When it is zero, generateFldConds skips
     * operand validation and leaves the inherited value field untouched.
     */
    int    selectedOperandCount = 0;

    String[] operandValues = null;


    public OperatorField(String name,
                         int     id,
                         String  label,
                         String  initialValue,
                         Form    form) {

        super(name, id, label, initialValue, form);

    }

    public void setOperatorList(String[] list) {
        operatorList = list;
    }

    public String[] getOperatorList() {
        return operatorList;
    }

    public void setOperandCountList(int[] numList) {
        operandCountList = numList;
    }

    public int[] getOperandCountList() {
        return operandCountList;
    }

    public void setSelectedOperator(String operator) {
        selectedOperator = operator;
    }

    public String getSelectedOperator() {
        return selectedOperator;
    }

    public void setOperandValues(String[] values) {
        operandValues = values;
    }

    public String[] getOperandValues() {
        return operandValues;
    }

    /**
     * Searches the list in order for an exact, case-sensitive match, and the first match wins. It
     * returns 0 both when no list is set and when the operator is missing, so a caller cannot tell
     * an unknown operator from one that takes no operands.
     */
    public int getOperandCount(String operator) {
        if (operatorList == null) {
            return 0;
        }
        for (int i = 0; i < operatorList.length; i++) {
            if (operatorList[i].equals(operator)) {
                return operandCountList[i];
            }
        }
        return 0;
    }

    /**
     * When the array exists, i must be below its length. A missing array or a null slot gives an
     * empty string, so a page can print the result directly.
     */
    public String getOperandValue(int i) {
        if (operandValues == null || operandValues[i] == null)
            return "";
        else
            return operandValues[i];
    }

    /**
     * A non-empty value has double quotes turned into &quot; so it can sit inside an HTML
     * attribute. An empty DATE field shows the date format pattern as a hint instead.
     */
    @Override
    public String getDisplayValue(String myValue) {
        if ((myValue != null) && (!myValue.equals(""))) {
            return TeamsString.findNReplace(myValue, "\"", "&quot;", false);
        } else {
            if (dataType == null) {
                return "";
            } else if (dataType.equals("DATE")) {
                return Common.getInstance().getDateFormat();
            } else {
                return "";
            }
        }
    }


    @Override
    public void populateValue(HttpServletRequest req) {
        // Request parameters are keyed by label and id. For example, label Size with id 7 reads
        // the operator from Size_7 and the operands from Size_7_operand0, Size_7_operand1 and so
        // on.
        StringBuffer fieldName = new StringBuffer();
        fieldName.append(getLabel());
        fieldName.append("_"+getId());

        if (log.isDebugEnabled())
            log.debug("OperatorField.populateValue: "+getLabel()+" = "+req.getParameter(fieldName.toString()));

        XssCleaner cleaner = com.privoza.servlet.common.TeamsServlet.getXssCleanerInstance();

        selectedOperator = req.getParameter(fieldName.toString());
        selectedOperator = cleaner.clean(selectedOperator);
        setBooleanOperator(cleaner.clean(req.getParameter("booleanOperator")));

        // Cleared first so that operands from an earlier request never survive when the new
        // operator takes none or matches nothing.
        operandValues = null;

        // operatorList must be set before this runs. The loop does not stop at a match, so if an
        // operator appears twice, the last entry's count and operands are kept. A zero count
        // leaves operandValues null.
        for (int j = 0; j < operatorList.length; j++) {
            if ((selectedOperator != null) && (selectedOperator.equals(operatorList[j]))) {
                selectedOperandCount = operandCountList[j];
                if (selectedOperandCount == 0) continue;
                operandValues = new String[selectedOperandCount];
                for (int i = 0; i < (selectedOperandCount); i++) {
                    operandValues[i] = cleaner.clean(req.getParameter(fieldName.toString()+"_operand"+i));
                    log.debug("\t\t\toperand"+i+" = "+operandValues[i]);
                }
            }
        }

    }

    @Override
    public FldCond[] generateFldConds(Session session)
            throws UserDataException {

        // When no operator is chosen, this field adds no condition, and the method signals that
        // with null rather than an empty array.
        if ((selectedOperator == null) || (selectedOperator.equals(""))) {
            return null;
        }

        String compOper = selectedOperator;
        String boolOper = determineBooleanOperator(session);

        TFormatObject tformat;
        FldCond[] fldConds = null;
        String invalidFormatMsg = null;
        String possibleInvalidValue = null;
        // The searchable field list is fetched before any validation. A TeamsException from it or
        // from later steps is only logged, and the method returns null. An invalid operand instead
        // becomes a UserDataException.
        try {
            FieldList fieldList = LegacyDataCache.getSearchableFields(modelId, session.getSecuritySession());
            if (getDataType().equals("DATE")) {
                tformat = new TDateFormat(Common.getInstance().getJdkDateFormat());
                invalidFormatMsg = "You have used an invalid date format: ";
            } else if (getDataType().equals("NUMBER")) {
                tformat = new TNumberFormat();
                invalidFormatMsg = "Invalid enumerated value specified.";
            } else {
                tformat = new TFreeFormat();
                invalidFormatMsg = "Invalid value specified.";
            }

            // Each operand is checked against the data type's format and then appended, so
            // operands 10 and 20 give the value "10 and 20". possibleInvalidValue is updated first
            // so the exception names the operand that failed.
            if (selectedOperandCount != 0) {
                for (int i = 0; i < operandValues.length; i++) {
                    String valueItem = operandValues[i];

                    possibleInvalidValue = valueItem;
                    tformat.validateValue(valueItem);

                    if (i != 0) { // if there're more operands, need to concatenate them together.
                        value = value + " and " + valueItem;
                    } else {
                        value = valueItem;
                    }
                }
            }

            // Builds exactly one condition with empty parenthesis strings, the chosen operator as
            // the comparison, and the joined operands as the value.
            fldConds = new FldCond[1];
            fldConds[0] = new FldCond(boolOper, "",
                    fieldList.getTableName(id), fieldList.getPrompt(id), fieldList.getColumnName(id),
                    Integer.toString(id), fieldList.isHasDomain(id) ? "Y" : "N", dataType, compOper, value, "");

        } catch (TeamsException texp) {
            log.error("OperatorField.generateFldCond - TeamsException\n" + texp.getMessage());
        } catch (TInvalidValueException ivexp) {
            log.error("OperatorField.generateFldCond - " + ivexp.getMessage());
            throw new UserDataException(invalidFormatMsg, possibleInvalidValue);
        }
        return fldConds;
    }

    @Override
    public void clearCriteria() {
        // The operand array is kept but its slots are nulled, so getOperandValue returns empty
        // strings until the next populateValue.
        selectedOperator = null;
        selectedOperandCount = 0;
        if (operandValues != null) {
            for (int i = 0; i < operandValues.length; i++)
                operandValues[i] = null;
        }
    }

}
