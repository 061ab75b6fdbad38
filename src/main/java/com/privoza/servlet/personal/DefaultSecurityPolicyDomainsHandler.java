/*
 * Builds the choice list of security policies that the session's user may edit. The first entry is
 * always the Select One placeholder. Policies are fetched through a SecuritySession that wraps the
 * session's security context. A lookup failure is logged and rethrown as RecoverableException.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;

public class DefaultSecurityPolicyDomainsHandler implements GetsDomains {
	private static final Log log = LogFactory
			.getLog(DefaultSecurityPolicyDomainsHandler.class);

	@SuppressWarnings("unchecked")
	public NameValue[] getDomains(Hashtable _params, Session _session) {

		SecuritySession sec = new SecuritySession(_session.getTSecCtx());
		SecurityPolicy[] fullList = null;
		NameValue[] nv = null;

		try {
			fullList = SecurityPolicyServices
					.getInstance().retrieveMemberEditableSecurityPolicies(sec);
		} catch (BaseTeamsException e) {
			log.error("Eldanex was unable to retrieve "
					+ "security policies that grant you permission to import.");
			throw new RecoverableException(
					"Eldanex was unable to retrieve "
							+ "security policies that grant you permission to import.");
		}

		if (fullList != null) {
			// Slot 0 is reserved for the placeholder, so policy i goes to nv[i + 1]; two policies
			// give three entries.
			nv = new NameValue[fullList.length + 1];

			SecurityPolicy policy;
			String name;
			String value;
			for (int i = 0; i < fullList.length; i++) {
				policy = fullList[i];
				name = policy.getName();
				value = policy.getId().toString();
				nv[i + 1] = new NameValue(name, value);

			}
		} else
			nv = new NameValue[1];
		// Runs in both branches, so without a policy list the result holds the placeholder alone.
		nv[0] = new NameValue("Select One", "Select One");

		return nv;

	}

}
