/*
 * Builds the page that lists the child user groups whose setting for one permission differs under
 * a security policy. It reads the group, policy and permission from request parameters and loads
 * the parent group's data and the differing children into the SecurityPolicyForm. It also copies
 * the parameters onto the success forward. A failed child lookup switches the forward to failure,
 * while a failed parent lookup only adds an error message.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.ParameterActionForward;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplaySecurityPolicyPermissionsDifferingChildrenAction extends BaseSecurityPolicyAction {
	private static final Log log = LogFactory
			.getLog(DisplaySecurityPolicyPermissionsDifferingChildrenAction.class);

	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplaySecurityPolicyPermissionsDifferingChildrenAction");
		ParameterActionForward forward = new ParameterActionForward(mapping
				.findForward("success"));
		SecurityPolicyForm securityPolicyForm = (SecurityPolicyForm) form;
		
		List childUserGroups = null;
		List childUserGroupsData = null;
		UserGroupData userGroupData = null;

		// All three parameters may be null, and securityPolicyId and permissionName are passed on
		// to the forward whether or not they are present.
		String userGroupId = request.getParameter("userGroupId");
		String securityPolicyId = request.getParameter("securityPolicyId");
		String permissionName = request.getParameter("permissionName");

		forward.addParameter("securityPolicyId", securityPolicyId);
		forward.addParameter("permissionName", permissionName);

		// With no group ID nothing is looked up, but the null or empty value is still forwarded so
		// the page receives the same set of parameters.
		if ( userGroupId == null || userGroupId.equals("") ) {
			forward.addParameter("userGroupId", userGroupId);
		} else {
			try {
				log.info("Retrieving the User Group object with ID: "
						+ userGroupId);
				// The three boolean flags are fixed for this lookup, and their meaning lives in
				// UserGroupHelper.
				userGroupData = UserGroupHelper.retrieveUserGroupData(
						userGroupId, securitySession, false, false, true);

			} catch (BaseTeamsException e) {
				log.error("Error in retrieving User Group", e);
				request
						.setAttribute("errMsgs",
								"Eldanex was unable to retrieve the User Group.  Please contact the Eldanex administrator.");
			}

			// This runs even when the lookup above threw, in which case the form receives null.
			securityPolicyForm.setUserGroupData(userGroupData);
			
			try {
				log.info("Retrieving child user groups with permission: "
						+ permissionName );

				// The helper returns the raw child groups, and the second call turns that list
				// into UserGroupData objects for the form.
				childUserGroups = SecurityPolicyHelper
						.retrieveChildUserGroupsWithPermissionDifferences(
								securityPolicyId, userGroupId, permissionName,
								securitySession);
				childUserGroupsData = UserGroupHelper.retrieveUserGroupData(
						childUserGroups, securitySession, false, false, true);

				log.info("Retrieved child user groups with permission: "
								+ permissionName);
			} catch (BaseTeamsException e) {
				log.error("Error in retrieving child User Groups", e);
				// This replaces the success target but keeps the parameters already added to the
				// forward.
				forward.resetForward(mapping.findForward("failure"));
				request
						.setAttribute("errMsgs",
								"Eldanex was unable to retrieve the Security Policy child User Groups.  Please contact the Eldanex administrator.");
			}

			// The children are stored keyed by permission name, and childUserGroupsData stays null
			// when either retrieval threw.
			securityPolicyForm.setChildUserGroupsWithPermissionDifferencesByUser(permissionName, childUserGroupsData);

			forward.addParameter("userGroupId", userGroupId);

			log.trace("<<DisplaySecurityPolicyPermissionsDifferingChildrenAction");
		}

		return forward;
	}
}
