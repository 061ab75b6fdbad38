package com.eldanex.web.metadata.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Keeps, in the HTTP session, a map of user group id to parentage path for the import template;
 * only system administrators get past the first check.
 */
public class UserGroupImportTemplateAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(UserGroupImportTemplateAction.class);

    @Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
    	log.trace(">>UserGroupImportTemplateAction");
		ActionForward forward = mapping.findForward("success");
		if (!securitySession.isSystemAdministrator()) {
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}

		// GET PARAMETERS FROM REQUEST AND SESSION
		if (request.getParameter("viewOnly") == null
				&& request.getSession().getAttribute("viewOnly") == null) {
			String userGroupId = request.getParameter("userGroupId");
			Map userGroupSelections = null;
			// Check user's session for previously selected user groups. If not found, add the default user group.
			HttpSession httpSession = request.getSession();
			if (httpSession.getAttribute("importTemplateSelectedUserGroups") != null) {
				userGroupSelections = (Map) httpSession
						.getAttribute("importTemplateSelectedUserGroups");
			} else {
				// A new selection map always starts with group "1", overriding any id sent in the
				// request.
				userGroupSelections = new HashMap();
				httpSession.setAttribute("importTemplateSelectedUserGroups", userGroupSelections);
				userGroupId = "1";
			}
			// on a delete request, remove the user group if it is present in the session variable
			String type = request.getParameter("type");
			// A delete returns before any lookup, whether or not the id is currently selected.
			if (type != null && "delete".equals(type)) {
				userGroupSelections.remove(userGroupId);
				return forward;
			}
			UserGroup[] userGroupPariantage;
			String userGroupName = "";
			if (userGroupId != null) {
				// Builds the path root first, for example groups A, B, C give "A&gt;B&gt;C"; the
				// separator is already HTML-escaped for the page.
				userGroupPariantage = UserGroupServices.getInstance().retrieveUserGroupParentage(	new TeamsNumberIdentifier(
								Long.parseLong(userGroupId)), securitySession);
				int length = userGroupPariantage.length;
				for (int i = 0; i < length; i++) {
					userGroupName = userGroupName + userGroupPariantage[i].getName();
					if (i != length - 1) {
						userGroupName = userGroupName + "&gt;";
					}
				}
			}
			// An existing entry is never overwritten, so the first stored path for an id is kept.
			if (userGroupName != null && !"".equals(userGroupName) && !userGroupSelections.containsKey(userGroupId)) {
				userGroupSelections.put(userGroupId, userGroupName);
			}
			log.trace("<<UserGroupImportTemplateAction");
			return forward;
		} else {
			// remember the view-only mode in the session
			request.getSession().setAttribute("viewOnly", true);
			return forward;
		}
	}
}
