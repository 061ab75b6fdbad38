/*
 * Holds a search-form field that takes a lower and an upper bound and turns them into range
 * conditions. populateValue reads both bounds from the request. generateFldCond folds them into a
 * single condition: "is between", or a lone >= or <= when one bound is empty. generateFldConds
 * instead returns a bracketed pair built by generateFromFldCond and generateToFldCond. Each
 * builder checks the bounds against the field's data type (date, number or free text), and
 * clearCriteria empties both bounds between searches.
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
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.search.simple.FldCond;

public class RangeField extends Field implements Serializable {

    private static final Log log = LogFactory.getLog(RangeField.class);

    /**
     * populateValue trims and cleans both bounds. A null or empty bound means that side of the
     * range is open.
     */
    protected String fromValue;
    protected String toValue;

    /**
     * Constructor
     *
     * @param name
     * @param id
     * @param label
     * @param initialValue
     * @param form
     */
    public RangeField(String name,
                      int     id,
                      String  label,
                      String  initialValue,
                      Form    form) {

        super(name, id, label, initialValue, form);

    }

    /**
     * Set From Value
     *
     * @param from
     */
    public void setFromValue(String from) {
        fromValue = from;
    }

    /**
     * Get From Value
     *
     */
    public String getFromValue() {
        return fromValue;
    }

    /**
     * Set To Value
     *
     * @param to
     */
    public void setToValue(String to) {
        toValue = to;
    }

    /**
     * Get To Value
     *
     */
    public String getToValue() {
        return toValue;
    }

    /**
     * An empty bound shows initialValue instead. populateValue maps that text back to empty if the
     * form returns it unchanged.
     */
    public String getDisplayFromValue() {
        if ((fromValue != null) && (!fromValue.equals(""))) {
            return fromValue;
        }
        else if ((initialValue != null)) {
            return initialValue;
        }
        else {
            return "";
        }
    }

    /**
     * Same fallback as getDisplayFromValue, applied to the upper bound.
     */
    public String getDisplayToValue() {
        if ((toValue != null) && (!toValue.equals(""))) {
            return toValue;
        }
        else if ((initialValue != null)) {
            return initialValue;
        }
        else {
            return "";
        }
    }

    /**
     * Populate Value
     *
     * @param req
     */
    @Override
    public void populateValue(HttpServletRequest req) {
        if (log.isDebugEnabled()) {
            log.debug("RangeField.populateValue:"+ getLabel() + " = " +
                    req.getParameter(getLabel() + "_" + getId() + "_1") + " and " +
                    req.getParameter(getLabel() + "_" + getId() + "_2"));
        }

        XssCleaner cleaner = com.privoza.servlet.common.TeamsServlet.getXssCleanerInstance();

        // The bounds come from parameters named label_id_1 and label_id_2, for example Date_4_1
        // and Date_4_2 for label Date and id 4.
        String theValue = req.getParameter(getLabel() + "_" + getId() + "_1");
        theValue = cleaner.clean(theValue);
        if (theValue != null)
            theValue = theValue.trim();

        // Input equal to initialValue counts as no input, so the text shown for an empty bound is
        // never searched for. The comparison runs after trimming, so surrounding spaces do not
        // defeat it.
        if ((theValue != null) && (initialValue != null)) {
            if (theValue.equals(initialValue)) {
                theValue = "";
            }
        }

        setFromValue(theValue);

        theValue = req.getParameter(getLabel() + "_" + getId() + "_2");
        theValue = cleaner.clean(theValue);
        if (theValue != null)
            theValue = theValue.trim();

        if ((theValue != null) && (initialValue != null)) {
            if (theValue.equals(initialValue)) {
                theValue = "";
            }
        }

        setToValue(theValue);

        setBooleanOperator(cleaner.clean(req.getParameter("booleanOperator")));
    }

    /**
     * Generate Condition
     * Context sensitive Boolean Operator
     *
     * @return
     */
    @Override
    public FldCond generateFldCond(Session session)
            throws UserDataException {

        // An empty upper bound yields only the >= condition. Its opening parenthesis is removed
        // because no closing one follows, and it gets the context boolean operator. If the lower
        // bound is empty too, the result is null.
        if (toValue == null || toValue.equals("")) {
            FldCond fromCond = generateFromFldCond(session);
            if (fromCond != null) {
                fromCond.setLeftParen(null);
                fromCond.setBoolOper(determineBooleanOperator(session));
            }
            return fromCond;
        }

        // Likewise, an empty lower bound yields only the <= condition, without its closing
        // parenthesis.
        if ((fromValue == null) || (fromValue.equals(""))) {
            FldCond toCond = generateToFldCond(session);
            if (toCond != null) {
                toCond.setRightParen(null);
                toCond.setBoolOper(determineBooleanOperator(session));
            }
            return toCond;
        }

        FldCond fldCond = null;
        String boolOper = determineBooleanOperator(session);
        TFormatObject tformat;
        String invalidFormatMsg = null;

        String possibleInvalidValue = null;

        // dataType must be non-null here. DATE uses the configured JDK date pattern, NUMBER uses
        // the number format, and any other type is treated as free text. Each choice sets its own
        // user message.
        try {
            //validate value for data type
            if (dataType.equals("DATE")) {
                tformat = new TDateFormat(Common.getInstance().getJdkDateFormat());
                invalidFormatMsg = "You have used an invalid date format: ";
            } else if (dataType.equals("NUMBER")) {
                tformat = new TNumberFormat();
                invalidFormatMsg = "Invalid enumerated value specified.";
            } else {
                tformat = new TFreeFormat();
                invalidFormatMsg = "Invalid value specified.";
            }

            // possibleInvalidValue is set before each check so the UserDataException names
            // whichever bound failed.
            possibleInvalidValue = fromValue;
            tformat.validateValue(fromValue);

            possibleInvalidValue = toValue;
            tformat.validateValue(toValue);

            // Both bounds become a single "is between" condition with no parentheses, whose value
            // joins them. For example, bounds 5 and 10 give "5 and 10".
            FieldList fieldList = LegacyDataCache.getSearchableFields(modelId, session.getSecuritySession());
            fldCond = new FldCond(boolOper, "", fieldList.getTableName(id),
                    fieldList.getPrompt(id), fieldList.getColumnName(id), Integer.toString(id),
                    fieldList.isHasDomain(id) ? "Y" : "N", dataType, "is between",
                    fromValue + " and " + toValue, "");

        } catch (TeamsException texp) {
            // A TeamsException is only logged at debug level and leaves the result null.
            log.debug("generateFromFldCond - TeamsException\n" + texp.getMessage());
        } catch (TInvalidValueException ivexp) {
            log.debug("RangeField.generateFromFldCond - " + ivexp.getMessage());
            throw new UserDataException(invalidFormatMsg, possibleInvalidValue);
        }
        return fldCond;
    }

    /**
     * Generate From Condition
     * Context sensitive Boolean Operator
     *
     * @return
     */
    public FldCond generateFromFldCond(Session session)
            throws UserDataException {

        FldCond fldCond = null;
        // The lower bound uses >= with an opening parenthesis and the boolean operator from
        // SearchServlet, so it can start a bracketed pair with generateToFldCond.
        String compOper = ">=";
        String boolOper = SearchServlet.getBoolOperator(session);
        TFormatObject tformat;

        if ((fromValue == null) || (fromValue.equals(""))) {
            return null;
        }

        try {
            //validate value for data type
            if (dataType.equals("DATE")) {
                tformat = new TDateFormat(Common.getInstance().getJdkDateFormat());
            } else if (dataType.equals("NUMBER")) {
                tformat = new TNumberFormat();
            } else {
                tformat = new TFreeFormat();
            }

            tformat.validateValue(fromValue);

            FieldList fieldList = LegacyDataCache.getSearchableFields(modelId, session.getSecuritySession());
            fldCond = new FldCond(boolOper, "(", fieldList.getTableName(id),
                    fieldList.getPrompt(id), fieldList.getColumnName(id), Integer.toString(id),
                    fieldList.isHasDomain(id) ? "Y" : "N", dataType, compOper, fromValue, "");

        } catch (TeamsException texp) {
            log.debug("generateFromFldCond - TeamsException\n" + texp.getMessage());
        } catch (TInvalidValueException ivexp) {
            log.debug("RangeField.generateFromFldCond - " + ivexp.getMessage());
            // Passes on the format's own message, whereas generateFldCond uses a type-specific
            // text plus the failing value.
            throw new UserDataException(ivexp.getMessage());
        }
        return fldCond;
    }

    /**
     * generate To Condition
     * AND Operator
     *
     * @return
     */
    public FldCond generateToFldCond(Session session)
            throws UserDataException {

        FldCond fldCond = null;
        String compOper = "<=";
        // The upper bound is always joined with AND and closes the parenthesis that
        // generateFromFldCond opens. With both bounds present, this gives ( field >= from AND
        // field <= to ).
        String boolOper = "AND";
        TFormatObject tformat;

        if ((toValue == null) || (toValue.equals(""))) {
            return null;
        }

        try {
            if (dataType.equals("DATE")) {
                tformat = new TDateFormat(Common.getInstance().getJdkDateFormat());
            } else if (dataType.equals("NUMBER")) {
                tformat = new TNumberFormat();
            } else {
                tformat = new TFreeFormat();
            }

            tformat.validateValue(toValue);

            FieldList fieldList = LegacyDataCache.getSearchableFields(modelId, session.getSecuritySession());
            fldCond = new FldCond(boolOper, "", fieldList.getTableName(id),
                    fieldList.getPrompt(id), fieldList.getColumnName(id), Integer.toString(id),
                    fieldList.isHasDomain(id) ? "Y" : "N", dataType, compOper, toValue, ")");

        } catch (TeamsException texp) {
            log.debug("generateFromFldCond - TeamsException\n" + texp.getMessage());
        } catch (TInvalidValueException ivexp) {
            log.debug("RangeField.generateToFldCond - " + ivexp.getMessage());
            throw new UserDataException(ivexp.getMessage());
        }
        return fldCond;
    }


    @Override
    public FldCond[] generateFldConds(Session session)
            throws UserDataException {

        // Returns null when both bounds are empty. A lone bound has its unmatched parenthesis
        // dropped. A lone lower bound also has its boolean operator set to null, while a lone
        // upper bound keeps AND.
        FldCond[] fldCondList = null;

        FldCond fromFldCond = generateFromFldCond(session);
        FldCond toFldCond = generateToFldCond(session);

        if (fromFldCond == null) {
            if (toFldCond != null) {
                toFldCond.setRightParen(null);
                fldCondList = new FldCond[1];
                fldCondList[0] = toFldCond;
            }
        } else if (toFldCond == null) {
            if (fromFldCond != null) {
                fromFldCond.setLeftParen(null);
                fromFldCond.setBoolOper(null);
                fldCondList = new FldCond[1];
                fldCondList[0] = fromFldCond;
            }
        } else {
            fldCondList = new FldCond[2];
            fldCondList[0] = fromFldCond;
            fldCondList[1] = toFldCond;
        }

        return fldCondList;
    }

    @Override
    public void clearCriteria() {
        // With both bounds null, the display getters fall back to initialValue and both condition
        // builders return null.
        fromValue = null;
        toValue = null;
    }

}
