package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;
import java.util.Vector;

import ttsg_teams.common.common.NameValue;

/**
 * Reads consecutive params "item0", "item1" and so on until the first missing index.
 */
public class ListDomainsHandler implements GetsDomains {
	/**
	 * "type" can be set to "string" if you want the domain names to be
	 * returned. The default is to return the item index.
	 */
	public NameValue[] getDomains(Hashtable _params, Session _session) {
		String type = (String) _params.get("type");

		int i = 0;
		Vector v = new Vector();
		String items = null;

		try {
			while ((items = (String) _params.get("item" + String.valueOf(i))) != null) {
				if ((type != null) && (type.equals("string"))) {
					v.addElement(new NameValue(items, items));
				}

				else {
					// By default the value is the item's position, so "item2" submits "2".
					v.addElement(new NameValue(items, String.valueOf(i)));
				}

				i++;
			}

			// No "item0" gives an empty array, not null.
			NameValue[] nv = new NameValue[v.size()];
			v.copyInto(nv);

			return nv;
		} catch (NullPointerException exp) {
			throw new RecoverableException("OpenEditWindowAction:: Error occured.");
		}
	}
}
