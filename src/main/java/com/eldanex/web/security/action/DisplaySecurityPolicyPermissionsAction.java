/*
 * Shows the permissions one user group has under one security policy. After the administrator
 * check it cleans the policy id, user group id and mode, and adds all three to the "success"
 * forward. Only when a user group id is present does it load the UserGroupData and the
 * SecurityPermissions into the SecurityPolicyForm and record the current policy status. Each
 * lookup reports its own failure through errMsgs rather than ending the request.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecurityPermissions;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplaySecurityPolicyPermissionsAction extends BaseSecurityPolicyAction {

    /** Apache Commons Logger. */
    private static final Log log =
        LogFactory.getLog(DisplaySecurityPolicyPermissionsAction.class);
    
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
								throws Exception {
		final String METHOD_NAME = "DisplaySecurityPolicyPermissionsAction";
		if (log.isTraceEnabled()) {
			log.trace(">>" + METHOD_NAME);
		}
		ParameterActionForward forward = new
			ParameterActionForward(mapping.findForward("success"));
		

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

		/*
		 * XSS Check
		 */
		XssCleaner xssCleanerInstance = TeamsServlet.getXssCleanerInstance();
		securityPolicyId = xssCleanerInstance.clean(securityPolicyId);
		userGroupId = xssCleanerInstance.clean(userGroupId);
		mode = xssCleanerInstance.clean(mode);

		// The parameters are added before the user group check, so the forward carries them
		// whether or not the group is loaded; mode is passed as cleaned, with no default value.
		forward.addParameter("securityPolicyId", securityPolicyId);
		forward.addParameter("userGroupId", userGroupId);
		forward.addParameter("mode", mode);

		// A missing or empty user group id skips both lookups and the status update, and the
		// forward is returned with only its parameters.
		if ((userGroupId != null) && !userGroupId.equals("")) {
			// get the user group
			try {
				log.info("Retrieving the User Group object with ID: " +
					userGroupId);
                UserGroupData userGroupData = UserGroupHelper.
                    retrieveUserGroupData(userGroupId, false, securitySession);
                securityPolicyForm.setUserGroupData (userGroupData);
			}
			catch (BaseTeamsException bte) {
	            log.error("Error in retrieving User Group", bte);
				request.setAttribute("errMsgs","Eldanex was unable to retrieve the User Group.  Please contact the Eldanex administrator.");
			}
			// This second lookup runs even when the user group lookup failed, because each lookup
			// has its own try block. The status update after it also runs in both cases.
			try {
				// get the security permissions
                log.info("Retrieving the Security Permissions for Security "
                 + "Policy ID: " + securityPolicyId + " and User Group ID: " +
                                    userGroupId);
                SecurityPermissions securityPermissions = SecurityPolicyHelper.
                    retrieveSecurityPolicyPermissions(securityPolicyId,
                      userGroupId, securitySession);
                securityPolicyForm.setSecurityPermissions
                       (securityPermissions);
			}
			catch (BaseTeamsException bte) {
	            log.error("Error in retrieving Security Permissions User Group", bte);
				// Both catch blocks write errMsgs, so when both lookups fail only this message
				// reaches the page.
				request.setAttribute("errMsgs","Eldanex was unable to retrieve the Security Policy permissions.  Please contact the Eldanex administrator.");
			}

//          set the current security policy status
            setCurrentSecurityPolicyStatus(request, securityPolicyId,
              userGroupId, "edit".equals(mode), securitySession);
		
			if (log.isTraceEnabled()) {
				log.trace("<<" + METHOD_NAME);
			}
			return forward;
		} 
		else {
			return forward;
			}
		
		
        
	}
	
}
