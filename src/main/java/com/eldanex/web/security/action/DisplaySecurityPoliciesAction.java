/*
 * Loads the security policies visible to the current user into the SecurityPoliciesForm for the
 * "success" view. It then runs the session's pending cleanup jobs and registers a
 * SecurityPolicyCleanup job. Users who are neither system administrators nor security policy
 * administrators get the same forward with an error message and no policies.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPoliciesForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplaySecurityPoliciesAction extends BaseAbstractAction {

    /** Apache Commons Logger. */
    private static final Log log =
        LogFactory.getLog(DisplaySecurityPoliciesAction.class);
    
    
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
								throws Exception {
		
		final String METHOD_NAME = "DisplaySecurityPoliciesAction";
		if (log.isTraceEnabled()) {
			log.trace(">>" + METHOD_NAME);
		}
		
		
		ActionForward forward = mapping.findForward("success");

		if (!securitySession.isSystemAdministrator()
				&& !SecurityPolicyAdministratorsManager.getInstance()
						.isAdministrator(securitySession.getUserId(), securitySession)) {
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return forward;
		}
		
		SecurityPoliciesForm securityPoliciesForm =
			(SecurityPoliciesForm)form;
		
		// The policies are fetched for the id that getCurrentUserId returns for the security
		// session.
		securityPoliciesForm.setSecurityPolicies (
			SecurityPolicyHelper.retrieveSecurityPolicies(
				getCurrentUserId(securitySession), securitySession));

		/*
		 * Run the pending cleanup jobs and register the security policy cleanup.
		 */
		Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
		
		// Pending jobs run before the new one is added, so the SecurityPolicyCleanup registered
		// here is not part of this cleanup run.
		teamsSession.performCleanup(request.getSession());	
		teamsSession.addCleanupJob(new SecurityPolicyCleanup("SecurityPolicyCleanup"));

		if (log.isTraceEnabled()) {
			log.trace("<<" + METHOD_NAME);
		}
		return forward;
	}
}
