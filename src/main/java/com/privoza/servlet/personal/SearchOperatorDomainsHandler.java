/*
 * Builds operator choices as NameValue pairs from request parameters. If type is "char" after
 * trimming and lower-casing, it pairs each operatorN display value with its operatorN_in_db value.
 * Any other type, or no type, gives an empty array.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import java.util.Hashtable;
import java.util.Vector;

import ttsg_teams.common.common.NameValue;

public class SearchOperatorDomainsHandler implements GetsDomains {
  public NameValue[] getDomains(Hashtable _params, Session _session) {
	  String xtype = (String) _params.get("type");
	  String xname;
	  String xval;
	  Vector xvNameValues = new Vector();
	  NameValue[] nv;
	  int i;
	
	  if( xtype != null ) {
	    xtype = xtype.trim().toLowerCase();
	    if( xtype.equals("char") ) {
        i = 0;
  	    // Reads operator0, operator1 and so on, and stops at the first missing index, so with
  	    // operator0 and operator2 set only one pair comes back; a missing _in_db value becomes "".
  	    while( true ) {
  	      String id = "operator" + String.valueOf(i);
  	      String displayValue = (String) _params.get(id );
          if( displayValue == null ) {
  	        break;
          } else {
  	        xname = displayValue;
  	        xval   = _params.get(id+"_in_db") == null ? "" : (String)_params.get( id+"_in_db");
  	        xvNameValues.addElement(new NameValue(xname,xval));
  	        i++;
          }
        }
      } else if( xtype.equals("nonchar") ) {
      }
    }
    nv = new NameValue[xvNameValues.size()];
    xvNameValues.copyInto(nv);
  return nv;
  }
}
