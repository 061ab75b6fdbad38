/*
 * Loads one security policy for display or editing. After the administrator check it reads and
 * cleans the policy id, user group id, mode and page parameters. It then fetches the
 * SecurityPolicyData into the SecurityPolicyForm and records the current policy status through the
 * inherited setCurrentSecurityPolicyStatus. It returns "success" carrying the four values as
 * parameters. A missing or empty policy id, or no data for it, raises RecoverableException.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.SecurityPolicyData;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplaySecurityPolicyAction extends BaseSecurityPolicyAction {

    /** Apache Commons Logger. */
    private static final Log log =
        LogFactory.getLog(DisplaySecurityPolicyAction.class);
    
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
								throws Exception {
		final String METHOD_NAME = "DisplaySecurityPolicyAction";
		if (log.isTraceEnabled()) {
			log.trace(">>" + METHOD_NAME);
		}
		ParameterActionForward forward = new
			ParameterActionForward(mapping.findForward("success"));
		

		// Refused users get the "success" forward with no parameters and an error message, and the
		// form is left empty.
		if (!securitySession.isSystemAdministrator()
				&& !SecurityPolicyAdministratorsManager.getInstance()
						.isAdministrator(securitySession.getUserId(),securitySession)) {
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return forward;
		}

		SecurityPolicyForm securityPolicyForm =
			(SecurityPolicyForm)form;
		String securityPolicyId = request.getParameter("securityPolicyId");
		String userGroupId = request.getParameter("userGroupId");
		String mode = request.getParameter("mode");
		String page = request.getParameter("page");

		/*
		 * XSS Check
		 */
		XssCleaner xssCleanerInstance = TeamsServlet.getXssCleanerInstance();
		securityPolicyId = xssCleanerInstance.clean(securityPolicyId);
		userGroupId = xssCleanerInstance.clean(userGroupId);
		mode = xssCleanerInstance.clean(mode);
		page = xssCleanerInstance.clean(page);

		// An empty id is treated the same as a missing one, so the helper is never called with an
		// empty id.
		if ((securityPolicyId == null) ||
			(securityPolicyId.equals(""))) {
            log.error("Error in getting Security Policy ID: " +
                "Security Policy ID is null");

			throw new RecoverableException("Error in getting Security Policy ID: " +
                "Security Policy ID is null");
		}
			
		log.info("Getting the Security Policy object with ID: " +
				 securityPolicyId);
		SecurityPolicyData securityPolicyData = SecurityPolicyHelper.
                            retrieveSecurityPolicyData(securityPolicyId,
                                   securitySession);
		// A null result is turned into an exception, so the form never holds null policy data.
		if (securityPolicyData == null) {
	        log.error("Error in retrieving Security Policy Data: " +
	                                                              "Security Policy Data is null");

	        throw new RecoverableException("Error in retrieving Security Policy: " +
	                "Security Policy Data is null");
		}
		securityPolicyForm.setSecurityPolicyData (securityPolicyData);

		// Edit is set only when mode is exactly "edit"; a null mode, or any other mode such as
		// "view", passes false.
		setCurrentSecurityPolicyStatus(request, securityPolicyId,
			userGroupId, "edit".equals(mode), securitySession);
		
		forward.addParameter("userGroupId", userGroupId);
		forward.addParameter("securityPolicyId", securityPolicyId);
		// A missing mode or page falls back to "view" or "Info". For example, a request with only
		// securityPolicyId=7 forwards with mode=view and page=Info, while userGroupId is added as
		// it came, possibly null.
		forward.addParameter("mode", (mode != null) ? mode : "view");
		forward.addParameter("page", (page != null) ? page : "Info");

		if (log.isTraceEnabled()) {
			log.trace("<<" + METHOD_NAME);
		}
		return forward;
		
	}
	
}
