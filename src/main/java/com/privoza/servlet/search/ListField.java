/*
 * Models a search-form field whose value is picked from a fixed list of lookup entries, each with
 * a display name and a code. setListValues must run first, because setValue and setValues look up
 * each chosen name in that list to find its code. populateValue reads the selected names from the
 * request and passes them to setValues. generateFldConds then turns the stored names and codes
 * into search conditions, wrapping several selections in parentheses joined by OR. clearCriteria
 * empties the selection so that no condition is produced.
 */
package com.privoza.servlet.search;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.search.simple.FldCond;

public class ListField extends Field implements Serializable {
	private static final Log log = LogFactory.getLog(ListField.class);

	/**
	 * Pairs of display name and code. Every name lookup in this class walks this array in order
	 * and stops at the first equal name, so with duplicate names the earlier entry's code wins.
	 */
	protected LookupValue[] listValues = null;
	protected String valueId;
    protected String[] _values;
    /**
     * Codes that line up with _values by index: _valueIds[j] is the code for the name _values[j].
     * The array is sized by the list, not by the selection.
     */
    protected String[] _valueIds;

	public ListField(
		String name,
		int id,
		String label,
		String initialValue,
		Form form) {
		super(name, id, label, initialValue, form);
	}

	public void setListValues(LookupValue[] values) {
		listValues = values;
		_valueIds = new String[values.length];
	}

	public void setValue(String value) {
		super.setValue(value);
		int i;
		// Linear search by name. For example, with entries (Red, R) and (Blue, B),
		// setValue("Blue") sets valueId to B. A name that matches no entry leaves valueId
		// unchanged.
		for (i = 0; i < listValues.length; i++) {
			if (listValues[i].getName().equals(value)) {
				valueId = listValues[i].getCode();
				break;
			}
		}
	}

    public String[] getValues() {return _values; }

    public void setValues(String values[])
    {
        log.debug("ListField - inside setValues");
	    // A null selection clears only the names. _valueIds keeps its array, so generateFldConds
	    // passes its first check and then returns null at the _values check.
	    if (values == null) {
			_values = null; 
	  	return;
	    }
	    _values = values;
	    // Reallocated after clearCriteria has nulled it.
	    if (_valueIds == null) {
		  _valueIds = new String[listValues.length];
	    }
	    log.debug("ListField - number of values:" + values.length);
	    // For each chosen name, stores the code of the first entry with that name at the same
	    // index. For example, values {Blue, Red} give _valueIds {B, R}. A name not in the list
	    // leaves its slot as it was.
	    for( int j=0; j<values.length; j++ ) {
			for (int i = 0; i < listValues.length; i++) {
		 	  if (listValues[i].getName().equals(values[j])) {
			    _valueIds[j] = listValues[i].getCode();
				break;
			  }
			}
		}
		for(int j=0; j<values.length; j++) {
		  log.debug("ListField.setValues:\nvalues[" + j + "]: " + _values[j] );
		  log.debug("ListField.setValues:\nvalueIds[" + j + "]: " + _valueIds[j]);
		}
	    return;
    }

    /** Method to get the listValues (domain values for a combo/list field)
     *  to show on the search page.
     *  @return listValues
     */
    public LookupValue[] getListValues() {
            return listValues;
    }
    /** Method to check whether a value is selected or not, which controls
     *  whether or not to show the "selected" keyword
     *  @param value the value to determine whether selected or not.
     *  @return true if the value is currently selected,
     	                false if not selected.
     */
    public boolean isValueSelected(String value)
    {
	    if(_values == null || _values.length == 0) return false;
            for(int i=0; i<_values.length; i++)
            {
  	      if (_values[i].equals(value))
	        return true;
            }
            return false;
    }

    /** Looks up the code of a list value by its name
     *  @param value the name of the list value
     *  @return the code, or null if no list value has that name
     */
    private String getIdForValue(String value) {
		for (int i = 0; i < listValues.length; i++) {
			if (listValues[i].getName().equals(value)) {
				return listValues[i].getCode();
			}
		}
		return null;
	}

	public void populateValue(HttpServletRequest req) {
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The parameter name is the label, an underscore and the id; for example, label Color with
		// id 12 reads Color_12. The single value read here only feeds the debug log.
		String id = req.getParameter(getLabel() + '_' +  getId());
		id = cleaner.clean( id );
		log.debug("ListField.populateValue: " + getLabel() + " = " + id);
	  	// Gets every value of the same parameter, one for each chosen option. The request returns
	  	// null when the parameter is absent.
	  	String values[] = req.getParameterValues(getLabel() + '_' + getId());
		values = cleaner.clean( values );
	  	setValues( values );
		// The boolean operator comes from one request parameter shared by all fields, not from one
		// named after this field.
		setBooleanOperator( cleaner.clean(req.getParameter( "booleanOperator" ) ));		
	}
		
	public FldCond[] generateFldConds(Session session) throws UserDataException 
	{
		// A null result tells the caller that this field adds no condition.
		if( (_valueIds == null) || (_valueIds.length == 0) ) return null;

	    if((_values != null) && (_values.length != 0)) {
			FldCond fldConds[];
			log.debug("ListField.generateFldCond - number of values\n" + _values.length);
			String defaultCompOper = SearchServlet.getDefaultCompOperator(session);
			String charCompOper = SearchServlet.getCharCompOperator(session);
			String boolOper = determineBooleanOperator(session);
			String compOper = defaultCompOper;
			if(dataType.equals( "CHAR" ) ) {
				compOper = charCompOper;
			}

			try {
				// The table, column, prompt, domain flag and data type for this field's id come
				// from the cached searchable fields of its model.
				FieldList fieldList = LegacyDataCache.getSearchableFields(modelId, session.getSecuritySession());
				if (_values.length == 1) {
					fldConds = new FldCond[1];
					fldConds[0] = new FldCond(boolOper,
														   "",
														   fieldList.getTableName(id),
	                                                       fieldList.getPrompt(id),
	                                                       fieldList.getColumnName(id),
	                                                       Integer.toString(id),
	                                                       fieldList.isHasDomain(id) ? "Y" : "N",
	                                                       fieldList.getDataType(id),
	                                                       compOper,
														   _valueIds[0],
						                                  "",
														  _values[0]
														);
				}
				else {
					// several values are ORed together inside parentheses
					fldConds = new FldCond[_values.length];
					// For three values A, B, C this builds boolOper with "(" on A, OR on B, and OR
					// with ")" on C, giving (A OR B OR C) joined to earlier criteria through
					// boolOper. With two values, the second value is the last one and gets both OR
					// and ")".
					for(int j=0; j<_values.length; j++) {
						if( j == 0 ) {
							fldConds[j] = new FldCond(boolOper,
							                              "(",
							                             fieldList.getTableName(id),
	                                                     fieldList.getPrompt(id),
	                                                     fieldList.getColumnName(id),
	                                                     Integer.toString(id),
	                                                     fieldList.isHasDomain(id) ? "Y" : "N",
	                                                     fieldList.getDataType(id),
	                                                     compOper,
							                              _valueIds[j],"",
													    _values[j]);
						}
						else if (j == (_values.length - 1) ) {
							fldConds[j] = new FldCond("OR",
							                              "",
							                              fieldList.getTableName(id),
	                                                     fieldList.getPrompt(id),
	                                                     fieldList.getColumnName(id),
	                                                     Integer.toString(id),
	                                                     fieldList.isHasDomain(id) ? "Y" : "N",
	                                                     fieldList.getDataType(id),
	                                                     compOper,
							                             _valueIds[j],
														 ")",
														 _values[j]);
						}
						else {
							fldConds[j] = new FldCond("OR",
														 "",
							                              fieldList.getTableName(id),
	                                                     fieldList.getPrompt(id),
	                                                     fieldList.getColumnName(id),
	                                                     Integer.toString(id),
	                                                     fieldList.isHasDomain(id) ? "Y" : "N",
	                                                     fieldList.getDataType(id),
	                                                     compOper,
							                              	_valueIds[j],"",
														 	_values[j]);
						}	// end of else 
					} // end of for		
				} // end of if/else
			}
			catch (TeamsException texp) { 
				// A lookup failure returns null, which the caller cannot tell apart from an empty
				// selection.
				log.debug("ListField.generateFldCond - get TeamsException\n" + texp.getMessage());
				return null;  
			}
			log.debug("ListField.generateFldCond - created fldConds: " + fldConds.length);
			return fldConds;
	    } 
		else
			return null;
	}
	
	/**
	 * Nulling _valueIds makes generateFldConds return null until setValues reallocates it.
	 * setValue(null) leaves valueId as it was, because no entry name equals null.
	 */
	public void clearCriteria() {
		_valueIds = null;
		setValue(null);
        setValues( null );
	} 

}
