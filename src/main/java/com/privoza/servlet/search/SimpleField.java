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

/**
* SimpleField is a generic search field taking a single value from the request
*/
public class SimpleField extends Field implements Serializable 
{
	private static final Log	log = LogFactory.getLog( SimpleField.class );
		
/**
* constructor for simple field
*	@param name		field name
*	@param id		unique id for the control
*	@param label		displayed text for this field
*	@param initialValue	optional initial value
*	@param form		the owning form
*/
	public SimpleField ( String name, int id, String label, String initialValue, Form form) {
		super( name, id, label, initialValue, form );
	}
	
/**
* populate the fields value from the request
*	@param req The HTTP request object
*/
	public void populateValue(HttpServletRequest req) {

		log.debug("SimpleField.populateValue: " + getLabel() + " = " + req.getParameter(getLabel() + "_" + getId()) );
		
		String theValue = req.getParameter(getLabel() + "_" + getId());
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The value is passed through the XSS cleaner before it is trimmed, compared or stored.
		theValue = cleaner.clean(theValue);
		if (theValue != null)
			theValue = theValue.trim();

		// a value equal to the initial value is treated as empty
		if (theValue != null && initialValue != null) {
			// A submitted value equal to the initial value becomes empty, so generateFldCond
			// yields no condition for it.
			if (theValue.equals(initialValue)) {
				theValue = "";
			}
		}
		
		setValue( theValue );
		
		// set the boolean operator if specified
		setBooleanOperator(cleaner.clean(req.getParameter("booleanOperator")));
	}

/**
* generate the FldCond from the field and its values for the Search object
*	@param session The Session object
*/	
	public FldCond generateFldCond(Session session) throws UserDataException {
		if ( value != null && !value.equals("") )	{
			
			String defaultCompOper = SearchServlet.getDefaultCompOperator(session);
			String charCompOper = SearchServlet.getCharCompOperator(session);
			String boolOper = determineBooleanOperator(session); 
			
			// message reported if the value does not match the format of the data type
			String invalidFormatMsg = null;
			Object o;
			try
			{
				String matchValue = value;
				// The value is validated against the data type before any condition is built; a
				// date, number or free format error becomes a UserDataException with the matching
				// message.
				if (dataType.equals("DATE")) {
					o = new TDateFormat(Common.getInstance().getJdkDateFormat());
					invalidFormatMsg = "You have used an invalid date format: ";
				} else if (dataType.equals("NUMBER")) {
					o = new TNumberFormat();
					invalidFormatMsg = "Invalid enumerated value specified.";
				} else {
					o = new TFreeFormat();
					invalidFormatMsg = "Invalid value specified.";
				}
				((TFormatObject)o).validateValue(value);
				
				String compOper = defaultCompOper;
				// CHAR fields use the character comparison operator; every other type uses the
				// default one.
				if(dataType.equals("CHAR"))
					compOper = charCompOper;
				
				// Wildcards are translated only for LIKE-style operators; other operators compare
				// with the raw value.
				if(compOper.equalsIgnoreCase("LIKE") || compOper.equalsIgnoreCase("is like") || compOper.equalsIgnoreCase("is like (case insensitive)"))
					matchValue = translateExactValueToDBSyntax();
				FieldList fieldList = LegacyDataCache.getSearchableFields(modelId, session.getSecuritySession()); 
				// The last argument keeps the untranslated value next to the translated match
				// value.
				return (new FldCond( boolOper, "", fieldList.getTableName(id), fieldList.getPrompt(id), fieldList.getColumnName(id), Integer.toString(id), fieldList.isHasDomain(id) ? "Y" : "N", dataType, compOper, matchValue, "", value));

			} catch(TeamsException texp)	{
				log.debug("SimpleField.generateFldCond - TeamsException\n" + texp.getMessage());
				// A lookup failure returns null, the same result as an empty value, so the caller
				// cannot tell them apart.
				return(null);
				
			}catch (TInvalidValueException ivexp) {
				log.debug("SimpleField.generateFldCond - " +  ivexp.getMessage());
				
				throw new UserDataException(invalidFormatMsg, value);
			}
			
		} else {
			return ( null ) ;
		}
	}
	
/**
* clear the field of previous values
*/
	public void clearCriteria() {

		value = null;
		
	}
	
/**
* convert the TEAMS wildcards to the oracle wildcards
*/
	public String translateExactValueToDBSyntax() {

		return(SearchUtil.translateExactValueToDBSyntax(value));
	}

/**
* translate the value to full-text query syntax
*/
	public String translateFullTextValueToDBSyntax(Session session) {

		return(SearchUtil.translateFullTextValueToDBSyntax(session, value));
	}
}
