/*
 * Maintains, in the HTTP session, the user groups chosen for search configuration, as a map from
 * group id string to group path. Only system administrators get past the first check, and a
 * view-only request sets a session flag and returns before the selection is touched. A "delete"
 * type removes one id; otherwise a given userGroupId is looked up and added, along with all its
 * child groups when the session's select-all-subgroups flag is "true". The checkbox parameter
 * updates that flag last, so a change applies to the next add, not to the one in the same request.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.struts.BaseAbstractAction;

import java.util.HashMap;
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

public class UserGroupSearchConfiguratonAction extends BaseAbstractAction {
	private static final Log log = LogFactory
			.getLog(UserGroupSearchConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		log.trace(">>UserGroupSearchConfiguratonAction");
		ActionForward forward = mapping.findForward("success");
		// Non-administrators get the failure forward with the message under errMsgs, before any
		// session state is created or read.
		if (!securitySession.isSystemAdministrator()) {
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return forward;
		}

		// Once set, the session flag makes every later request return here even without the
		// parameter, since this method never removes it.
		if ((request.getParameter("viewOnly") != null) || (request.getSession().getAttribute("viewOnly") != null)) {
			request.getSession().setAttribute("viewOnly", true);
			return forward;
		}

		boolean isDefaultUserGroupSelected = false;
		
		String userGroupId = request.getParameter("userGroupId");

		Map<String, String> selectedUserGroups = null; /* Map is of <usergroup id, usergroup path>*/
		HttpSession httpSession = request.getSession();
		// The map is created once per session and then changed in place; no setAttribute follows
		// the later puts and removes.
		if(httpSession.getAttribute("selectedUserGroups") != null) {
			selectedUserGroups = (Map<String, String>) httpSession.getAttribute("selectedUserGroups");
		} else {
			selectedUserGroups = new HashMap<String, String>();
			httpSession.setAttribute("selectedUserGroups", selectedUserGroups);
		}
		
		
		String type = request.getParameter("type");
		
		// A delete whose id is not selected changes nothing; it never adds the group.
		if(type != null && "delete".equals(type)) { 
			
			if(selectedUserGroups.containsKey(userGroupId)) {
				selectedUserGroups.remove(userGroupId);
			}
			// Returning here skips the checkbox handling below, so a delete never changes the
			// subgroup flag.
			return forward;
			
		} 


		if(userGroupId != null) {

			String checkAllSubGroups = (String) httpSession.getAttribute("search-configuration-select-all-subgroups");
		
			UserGroup parentGroup = UserGroupServices.getInstance().retrieveUserGroup(
				new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);
								
			selectedUserGroups.put(parentGroup.getId().asString(), parentGroup.getPath());
			
			// Example: group 5 with children 6 and 7 adds three entries; an id already present
			// just gets its path overwritten.
			if(checkAllSubGroups != null && "true".equals(checkAllSubGroups)) {
				List<UserGroup> subGroups = UserGroupServices.getInstance().retrieveAllChildUserGroups(new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);
				
				if(subGroups != null) {
					for(UserGroup userGroup : subGroups) {
						selectedUserGroups.put(userGroup.getId().asString(), userGroup.getPath());
					}
				}
			}
			
		}

		String checkBoxStatus = request.getParameter("search-configuration-select-all-subgroups");
		if(checkBoxStatus != null) {
			if("true".equals(checkBoxStatus)) {
				httpSession.setAttribute("search-configuration-select-all-subgroups", "true");
			} else {
				httpSession.removeAttribute("search-configuration-select-all-subgroups");
			}
		}
			
		log.trace("<<UserGroupSearchConfiguratonAction");
		return forward;

	

	}
}
