/*
 * Supplies relationship choices by type parameter. linkType gives every cached link type name
 * after an All Relationships entry. level gives depths 1 to 4 plus ALL, whose value is -1, and any
 * other type returns null.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.link.LinkType;

public class LinkTypeDomainsHandler implements GetsDomains {
	public NameValue[] getDomains(Hashtable params, Session session) {
		String type = (String) params.get("type");

		NameValue[] nv = null;

		if (type.equals("linkType")) {
			try {
				LinkType l[] = LegacyDataCache.getLinkTypes(session.getSecuritySession());

				if (l != null) {
					nv = new NameValue[l.length + 1];
					// Slot 0 holds the catch-all entry, so link type i-1 fills slot i; a null link
					// type list returns null.
					nv[0] = new NameValue("--- All Relationships ---", "--- All Relationships ---");

					for (int i = 1; i < nv.length; i++) {
						nv[i] = new NameValue(l[i - 1].getName(), l[i - 1].getName());
					}
				}

				return nv;
			} catch (TeamsException exp) {
				throw new RecoverableException("OpenEditWindowAction:: Error occured." + exp.getMessage());
			}
		}

		if (type.equals("level")) {
			nv = new NameValue[5];

			for (int i = 0; i < 4; i++) {
				nv[i] = new NameValue(String.valueOf(i + 1), String.valueOf(i + 1));
			}

			nv[4] = new NameValue("ALL", String.valueOf(-1));

			return nv;
		}

		return nv;
	}
}
