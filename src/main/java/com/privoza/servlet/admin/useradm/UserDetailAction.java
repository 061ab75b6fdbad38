/*
 * Handles the request for one user's detail page. It reads the user from the userid parameter and
 * gathers, through UserAdminWrapper, the groups the logged-in user may assign: every group for a
 * system administrator, or only the groups that user administers otherwise. It also gathers the
 * groups the requested user belongs to, whether that user is a candidate security-policy or
 * user-group administrator, all roles, and the preference template names. Each result is stored as
 * a request attribute before the forward to the detail JSP. A BaseTeamsException from any step
 * sends its message to the error page instead, and attributes already set stay on the request.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Role;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.user.UserIdentifier;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class UserDetailAction extends DispatcherAction 
{
	private static final Log log = LogFactory.getLog(UserDetailAction.class);
	
	/**
	 * Attribute key under which executeAction stores the full Role array.
	 */
	public static final String ROLES 				= "listofroles";
	public static final String USER_FIRST_NAME_PARAM	= "userFirstName";
	public static final String USER_LAST_NAME_PARAM	= "userLastName";
	public static final String EMAIL_ADDRESS_PARAM     = "emailAddress";
	public static final String PREFERENCE_ID_PARAM    = "preferenceid"; 
	public static final String LOGIN_ID_PARAM      	= "loginid"; 
	/**
	 * Request parameter holding the id of the user whose details are shown; executeAction reads it
	 * three times.
	 */
	public static final String USER_ID_PARAM       	= "userid"; 
	public static final String PARTICIPANT_UOI_ID_PARAM 	= "participantUoiId";
	public static final String PASSWORD_PARAM      	= "password"; 
	public static final String CONF_PASS_PARAM     = "conf_password"; 
	public static final String IS_DISABLED_PARAM       = "isdisabled"; 
	public static final String ROLE_ID_PARAM       	= "roleid"; 
	public static final String EDIT_USER_OPTION        = "isuserbeingedited";
	
	public static final String USER_TYPE				= "userType";
	public static final String STANDARD_USER			= "isStandard";
	public static final String SYS_ADMIN_USER			= "isSysAdminUser";
	
	/**
	 * Attribute keys, spelled as they stand, for the two candidate-administrator Booleans computed
	 * for the requested user.
	 */
	public static final String USER_GRP_ADMIN			= "userGroupAdministartor";
	public static final String SEC_POLICY_ADMIN			= "secPolicyAdministrator";
	public static final String CUR_USER_GRP_ADMIN		= "currentUserGroupAdministartor";
	public static final String CUR_SEC_POLICY_ADMIN		= "currentSecPolicyAdministrator";
	
	public static final String PREF_TEMPLATE			= "preferenceTemplate";
		
	/**
	 * Key for the groups the requested user is a member of, as distinct from ALL_USER_GROUPS, the
	 * groups the logged-in user may assign.
	 */
	public static final String USER_GROUPS				= "userGroupIds";
	public static final String ADMIN_GROUPS				= "adminGroupIds";
	public static final String ACCOUNT_STATUS			= "accountStatus";
	public static final String ACCOUNT_ENABLED			= "ENABLED";
	public static final String ACCOUNT_DISABLED			= "DISABLED";
	public static final String ALL_USER_GROUPS			= "allGroupIds";
	
	public static final String H_USERNAME_PARAM	    = "h_username";
	public static final String H_LOGIN_ID_PARAM     = "h_loginid";
	public static final String H_PASSWORD_PARAM		= "h_password";
	public static final String H_CONF_PASS_PARAM 	= "h_conf_password";
	public static final String H_IS_DISABLED_PARAM 	= "h_isdisabled";
	public static final String H_ROLE_ID_PARAM 	    = "h_roleid";
	public static final String H_EDIT_USER_OPTION 	= "h_isuserbeingedited";
	
	/**
	 * Same value that UserInformationHelper uses as the group id for system administrator users.
	 */
	public static final String ADMIN_ROLE_ID		= "1";
	
	/**
	 * Key for the map from preference template id to template name.
	 */
	public static final String PREF_TEMPLATE_NAMES		= "preferenceTemplateNames";
	
	public static final String NOT_SELECTED				= "---";

	@Override
	public void executeAction(HttpServletRequest request,
                              HttpServletResponse response,
                              String actionName) throws ServletException, IOException 
    {
		log.debug("UserDetailAction::executeAction");
		
    	WebAdminSession adminSession = getWebAdminSession(request);
    	
    	TSecCtx secCtx = adminSession.getSecurityCtx();						
    	UserAdminWrapper uaWrapper = new UserAdminWrapper(secCtx);
    	
		UserGroup[] userGroups= null, allGroups = null;
		Map<Long,String> prefTemplateNames = null;
		// These defaults are replaced inside the try block before they are stored, so FALSE is
		// never stored.
		Boolean isSecPolicyCandAdmin = Boolean.FALSE, isUserGroupCandAdmin = Boolean.FALSE;
		// The session describes the logged-in administrator, not the user being viewed; it decides
		// which group list is fetched.
		SecuritySession session = new SecuritySession(secCtx);
		
		try 
		{
			// get all user groups
    		// if current logged in user is SA, then retrieve all the user groups
    		if ( session.isSystemAdministrator() )
    		{
    			allGroups = uaWrapper.retrieveAllUserGroups(secCtx);
    		}
    		else
    		{
    			// A non-system administrator only sees groups that the user id from the session
    			// administers.
    			allGroups = uaWrapper.retrieveUserGroupAdminsteredByUser(session.getUserId(), secCtx);
    		}
    		
    		// get all User Groups where the requested user is a member
    		userGroups = uaWrapper.retrieveUsersUserGroups(new UserIdentifier(request.getParameter(USER_ID_PARAM)), secCtx);
    		
    		// check whether the user is security policy and user group admin candidate
    		isSecPolicyCandAdmin = new Boolean(uaWrapper.isSecPolicyCandidateAdmin(new UserIdentifier(request.getParameter(USER_ID_PARAM)), secCtx));
    		// A new UserIdentifier is built from the same parameter for each wrapper call.
    		isUserGroupCandAdmin = new Boolean(uaWrapper.isUserGroupCandidateAdmin(new UserIdentifier(request.getParameter(USER_ID_PARAM)), secCtx));
    		
    		// get all available roles from Eldanex Server
			Role[] tRoles = uaWrapper.getRoles(secCtx);
			
			// Returns template ids mapped to names; it is stored under PREF_TEMPLATE_NAMES below.
			prefTemplateNames = uaWrapper.getPreferenceTemplateData(secCtx);
			
			// set all the roles as a request attribute
			request.setAttribute(ROLES, tRoles);
			
			// set all user group id as request attribute
			request.setAttribute(USER_GROUPS, userGroups);
			request.setAttribute(ALL_USER_GROUPS, allGroups);
			
			// set security policy and group admin as attribute
			request.setAttribute(SEC_POLICY_ADMIN, isSecPolicyCandAdmin);
			request.setAttribute(USER_GRP_ADMIN, isUserGroupCandAdmin);
			
			request.setAttribute(PREF_TEMPLATE_NAMES, prefTemplateNames);
			
			// The forward happens only after every lookup has succeeded and every attribute is
			// set.
			forwardToJsp("showuserdetailJSP", request, response);
		}
		catch (NumberFormatException e)
		{
			// This branch only logs a warning; no forward or error page follows it.
			log.warn("Unable to parse the parameter values " );
		}
		catch (BaseTeamsException e) 
		{
			// The exception message becomes the error text shown by the error view.
			setErrorMessage(request,e.getMessage());
			forwardToJsp("error",request,response);
		}
    }
	
}
