package com.eldanex.web.user.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.action.BaseUserGroupAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.user.UserConstants;
import com.eldanex.web.user.form.UserForm;
import com.eldanex.web.user.helper.UserHelper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class implements the behavior for user user group management. 
 * 
 */
public class DisplayUserUserGroupsAction extends BaseUserGroupAction {
	private static final Log log = LogFactory.getLog(DisplayUserUserGroupsAction.class);
	
	/**
	 * Obtains the user groups of the requested user (or of the current user when no user ID
	 * is given) and places them in the form, together with whether that user is an
	 * administrator, then forwards control to the success mapping.
	 * 
	 * @return ActionForward
	 */
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>DisplayUserUserGroupsAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		UserForm userForm = (UserForm) form;
		
		boolean isAdministrator = false;

		List userGroups = null;
		
		String userId = request.getParameter(UserConstants.REQUEST_PARAM_USER_ID);
		UserIdentifier user;
		// Without a userId parameter, the groups of the logged-in user are shown.
		if (userId == null) {
			log.info("No User ID provided: using default user");
			user = securitySession.getUserId();
		} else {
			user = new UserIdentifier(userId);
		}
		
		log.info("Getting the user groups for user with ID: " + user.asString());
		userGroups = UserHelper.retrieveUserUserGroups(user, securitySession);
		
		if (userGroups == null) {
			log.error("Error in retrieving User Groups: List of User Groups is null");
			// The base class turns this into the "message" forward showing this text.
			throw new RecoverableException("Error in retrieving User Groups: List of User Groups is null");
		}

		// Determine if the user administers any User Group or is a system administrator
		try {
			// Short-circuit: isSystemAdministrator is asked only when the user administers no
			// group. A failure leaves isAdministrator false and the page still renders.
			isAdministrator = UserGroupAdministratorsManager.getInstance().isAdministrator(user.asString(), securitySession) || securitySession.isSystemAdministrator();
		} catch (BaseTeamsException e) {
			log.error("isAdministrator failed with BaseTeamsException.", e);
		}

		userForm.setUserGroups(userGroups);
		userForm.setIsAdministrator(isAdministrator);
		
		// A null value is dropped by addParameter, so userId appears in the URL only when the
		// request supplied one.
		forward.addParameter(UserConstants.REQUEST_PARAM_USER_ID, (userId != null) ? userId : null);
		
		log.trace("<<DisplayUserUserGroupsAction");
		return forward;
	}
}
