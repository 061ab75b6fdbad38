/*
 * Supplies a two-entry domain for boolean values, pairing the display strings from the trueString
 * and falseString parameters with the codes TRUE and FALSE.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import ttsg_teams.common.common.NameValue;

public class BooleanDomainsHandler implements GetsDomains {

	public BooleanDomainsHandler() {
		super();
	}

	public NameValue[] getDomains(Hashtable _params, Session _session) {
		String trueS = (String)_params.get("trueString");
		String falseS = (String)_params.get("falseString");
		NameValue nv[] = new NameValue[2];
		try
		{
		    nv[0] = new NameValue(trueS, "TRUE");
		    nv[1] = new NameValue(falseS, "FALSE");
		}
		catch(NullPointerException exp )
		{
		    // If building either pair throws NullPointerException, both entries fall back to yes
		    // and no.
		    nv[0] = new NameValue("yes", "TRUE");
			nv[1] = new NameValue("no", "FALSE");
		}
		return nv;
	}

}
