/*
 * Keeps a session-held map from user group id to group path for a container type, adding or
 * removing one group per request and then forwarding to "success". Callers who are neither system
 * administrators nor allowed the folder-type manage permission get "failure" with an error message
 * instead. A view-only flag, once stored in the session, stops every later change while it stays
 * there. Adding a group can also add all its child groups when the select-all-subgroups flag is
 * on. That flag is read from the session before this request's checkbox value is stored, so a new
 * checkbox value only takes effect on the next request.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.containertype.ContainerTypeConstants;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageUserGroupsContainerTypeAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(ManageUserGroupsContainerTypeAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		log.trace(">>UserGroupSearchConfiguratonAction");
		ActionForward afwd = mapping.findForward("success");

		if (!securitySession.isSystemAdministrator()
				&& Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
			afwd = mapping.findForward("failure");
			req.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return afwd;
		}

		String userGroupId = req.getParameter("userGroupId");

		Map<String, String> selectedUserGroups = null;
		HttpSession httpSession = req.getSession();

		// The map is created and stored on first use so that later requests in the same session
		// change the same instance, and the LinkedHashMap keeps groups in the order they were
		// added.
		if (httpSession.getAttribute(ContainerTypeConstants.SELECTED_ALLOWED_USER_GROUPS) != null) {
			selectedUserGroups = (Map<String, String>) httpSession
					.getAttribute(ContainerTypeConstants.SELECTED_ALLOWED_USER_GROUPS);
		} else {
			selectedUserGroups = new LinkedHashMap<String, String>();
			httpSession.setAttribute(ContainerTypeConstants.SELECTED_ALLOWED_USER_GROUPS, selectedUserGroups);
		}

		// For view only mode, just return to jsp with selectedUserGroups which
		// is set to session already
		if (req.getParameter(ContainerTypeConstants.VIEW_ONLY) != null
				&& req.getParameter(ContainerTypeConstants.VIEW_ONLY).equalsIgnoreCase(ContainerTypeConstants.TRUE)
				|| (httpSession.getAttribute(ContainerTypeConstants.VIEW_ONLY) != null
						&& ((String) httpSession.getAttribute(ContainerTypeConstants.VIEW_ONLY))
								.equalsIgnoreCase(ContainerTypeConstants.TRUE))) {
			// Storing the flag makes view-only stick, so later requests without the parameter also
			// return here.
			httpSession.setAttribute(ContainerTypeConstants.VIEW_ONLY, ContainerTypeConstants.TRUE);
			return afwd;
		}

		String type = req.getParameter("type");
		// A delete returns before the checkbox parameter is read, so it never changes the
		// select-all-subgroups flag.
		if (type != null && "delete".equals(type)) {
			if (selectedUserGroups.containsKey(userGroupId)) {
				selectedUserGroups.remove(userGroupId);
			}
			return afwd;
		}

		if (userGroupId != null) {
			String checkAllSubGroups = (String) httpSession.getAttribute("container-type-select-all-subgroups");
			// A non-numeric id makes Long.parseLong throw. Keys are the ids' string forms, so
			// adding a group again overwrites its path rather than duplicating it.
			UserGroup parentGroup = UserGroupServices.getInstance()
					.retrieveUserGroup(new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);
			selectedUserGroups.put(parentGroup.getId().asString(), parentGroup.getPath());
			if (checkAllSubGroups != null && "true".equals(checkAllSubGroups)) {
				List<UserGroup> subGroups = UserGroupServices.getInstance()
						.retrieveAllChildUserGroups(new TeamsNumberIdentifier(Long.parseLong(userGroupId)),
								securitySession);
				if (subGroups != null) {
					for (UserGroup userGroup : subGroups) {
						selectedUserGroups.put(userGroup.getId().asString(), userGroup.getPath());
					}
				}
			}
		}

		// Only a parameter that is present changes the flag: "true" sets it, any other value
		// clears it, and a missing parameter leaves it as it is.
		String checkBoxStatus = req.getParameter("container-type-select-all-subgroups");
		if (checkBoxStatus != null) {
			if ("true".equals(checkBoxStatus)) {
				httpSession.setAttribute("container-type-select-all-subgroups", "true");
			} else {
				httpSession.removeAttribute("container-type-select-all-subgroups");
			}
		}

		log.trace("<<UserGroupSearchConfiguratonAction");
		return afwd;
	}
}
