/*
 * Handles a submitted user-detail form. executeAction takes the security context from the web
 * admin session and builds a UserAdminWrapper. collectRequestUserInfo turns the request parameters
 * into a UserInformationHelper, and editOrCreateUser saves it. On success the request is forwarded
 * to showuseradmin with an info message; a BaseTeamsException from either step forwards to
 * showuserdetail with the exception's message. getCreateEditMode is the hook subclasses override.
 * EDIT_MODE loads the stored user to keep its participant, domain name and description, while
 * CREATE_MODE starts from an empty participant.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.user.ParticipantData;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Edits a User from the data submitted in the request.
 * Subclasses may override the create/edit mode to create
 * new users instead.
 */
public class EditUserAction extends DispatcherAction
{
   private static final Log log = LogFactory.getLog(EditUserAction.class);

   /**
    * Compared in collectRequestUserInfo to choose how the participant is obtained; any other value
    * only logs an error there.
    */
   protected static final int CREATE_MODE = 1;
   protected static final int EDIT_MODE = 2;

   /**
    * {@inheritDoc}
    */
	public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException 
	{
		log.debug(">>>EditUserAction.executeAction");
		WebAdminSession adminSession = getWebAdminSession(req);
		TSecCtx secCtx  = adminSession.getSecurityCtx();

		// Collecting and saving share one try, so a bad role id found while collecting also
		// returns the user to the detail page with its message.
		try
		{
			UserAdminWrapper wrapper = new UserAdminWrapper(secCtx);
			UserInformationHelper userInfo = collectRequestUserInfo(req, wrapper, secCtx);
			log.debug("EditUserAction::executeAction - saving user Login ID= " + userInfo.getUserId());
			editOrCreateUser(req, wrapper, userInfo, secCtx);
			setInfoMessage(req, "User has been created/updated successfully.");
            forwardAction("showuseradmin", req, res);
		}
		catch (BaseTeamsException tex)
		{
			log.warn("EditOrCreateUser - TeamsException from wrapper - " + tex.getMessage());
			setErrorMessage(req, tex.getMessage());
			forwardAction("showuserdetail", req, res);
		}
		log.debug("<<<EditUserAction.executeAction");
	}

	/**
	 * Updates the user and refreshes the security policy and user group
	 * caches when the corresponding administrator flags changed.
	 * @param req
	 * @param wrapper
	 * @param userInfo
	 * @param secCtx
	 * @throws BaseTeamsException
	 * @throws ServletException
	 */
	protected void editOrCreateUser(HttpServletRequest req, UserAdminWrapper wrapper, UserInformationHelper userInfo, TSecCtx secCtx)
	  throws BaseTeamsException, ServletException
	{
		log.debug(">>>editOrCreateUser (EDIT)");
		// When no group checkboxes were submitted, the list is replaced by an empty array before
		// updateUser is called.
		if( userInfo.getUserGroupIds() == null )
		{
			TeamsNumberIdentifier[] ids = new TeamsNumberIdentifier[0];
			userInfo.setUserGroupIds(ids);
		}

		wrapper.updateUser(userInfo, secCtx);
		// A cache is refreshed only when its flag changed between page load and submit. For
		// example, if the user was a security policy administrator (true) and the box is now
		// cleared (false), only the policy cache is refreshed.
		if(userInfo.wasSecurityPolicyCandidate() != userInfo.isSecurityPolicyCandidate())
		{
			wrapper.updateSecurityPolicyCache(userInfo.getUserId(), secCtx);
		}
		if( userInfo.wasUserGroupCandidate() != userInfo.isUserGroupCandidate() )
		{
			wrapper.updateUserGroupCache(userInfo.getUserId(), secCtx);
		}
		log.debug("<<<editOrCreateUser (EDIT)");
	}

	/**
	 * Collects important information about a user from the request object
	 * @param request
	 * @param wrapper 
	 * @param secCtx
	 * @return UserInfoHelper object that contains information ready to be sent to the back-end
	 * @throws BaseTeamsException
	 */
	protected UserInformationHelper collectRequestUserInfo(HttpServletRequest request, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException
	{
		log.debug(">>>CollectRequestUserInfo");
        TeamsNumberIdentifier[] groupIds = null;
		// Role 0 stays in place for any user type other than "isStandard" or "isSysAdminUser".
		Long roleId = new Long(0);
		boolean usrGroupAdmin = false;
		boolean secPolAdmin = false;
		boolean wasUsrGroupAdmin = false;
		boolean wasSecPolAdmin = false;
		boolean isDisabled = false;
        String userId = null;
        String uoiId = null;
        String accountStatus = null;
        // These five fields are trimmed without a null check, so the form must always send them.
        String userFirstName = request.getParameter("userFirstName").trim();
		String userLastName  = request.getParameter("userLastName").trim();
		String loginId = request.getParameter("loginid").trim();
		String emailAddress = request.getParameter("emailAddress").trim();
		String prefTemplateName = request.getParameter("preferenceTemplate").trim();
		String prefTemplateId = null;
		if(request.getParameter("preferenceid") != null)
		{
			prefTemplateId = request.getParameter("preferenceid").trim();
		}

		if (log.isDebugEnabled()) {
			log.debug("User -\n First Name [" + userFirstName + "]" + ", Last Name [" + userLastName + "],\n Login Id [" + loginId + "], \n Email [" + emailAddress + "].");
		}

		String userType = null;
		if (request.getParameter("userType") != null) {
			userType = request.getParameter("userType").trim();
		} else {
			// A missing user type counts as a system administrator, which gives role 1 below.
			userType = "isSysAdminUser";
		}

		//Group Admin & Security Policy options
		if(request.getParameter("userGroupAdministartor") != null)
			usrGroupAdmin = true;
		if(request.getParameter("secPolicyAdministrator") != null)
			secPolAdmin = true;
		//Original values
		wasUsrGroupAdmin = new Boolean(request.getParameter("currentUserGroupAdministartor")).booleanValue();
		wasSecPolAdmin = new Boolean(request.getParameter("currentSecPolicyAdministrator")).booleanValue();

        if (request.getParameter("userid") !=null)
        {
            userId = request.getParameter("userid").trim();
        }
        if (request.getParameter("participantUoiId") !=null)
        {
            uoiId = request.getParameter("participantUoiId").trim();
        }
        accountStatus = request.getParameter("accountStatus");

        // Accepts "DISABLED" in any letter case; any other status leaves the account enabled.
        if (accountStatus.equalsIgnoreCase("DISABLED"))
        {
            isDisabled = true;
        }

		// Each selected group id is parsed as a Long. A non-numeric value throws
		// NumberFormatException, which the BaseTeamsException handler in executeAction does not
		// catch.
		String[] userGroupIds = request.getParameterValues("userGroupIds");
        if (userGroupIds != null)
        {
            groupIds = new TeamsNumberIdentifier[userGroupIds.length];
           for(int i = 0; i < userGroupIds.length; i++)
           {
               groupIds[i] = new TeamsNumberIdentifier(new Long(userGroupIds[i]));
           }
        }

		// A standard user needs a numeric "roleid". A value such as "abc", or a missing field,
		// becomes a BaseTeamsException keyed "message.error.admin.invalidrole".
		if (userType != null && userType.equals("isStandard"))
		{
			try
			{
				roleId = new Long(request.getParameter("roleid"));
				log.debug("Role ID is " + roleId);
			} catch (NumberFormatException e) {
				throw new BaseTeamsException("message.error.admin.invalidrole", "EditUserAction::collectRequestUserInfoED - unable to convert ROLEID: " + request.getParameter("roleid") + " to Long!");
			}
		} else if (userType.equals("isSysAdminUser")) {
			// system administrator role
			roleId = new Long("1");
		}


		// "---" is the placeholder for no template, and an empty preference id is treated the same
		// way, so both are passed on as null.
		if(prefTemplateName.equals("---") ) prefTemplateName=null;
		if(prefTemplateId != null && prefTemplateId.equals("")) prefTemplateId=null;

		// The display name is first and last name joined by one space, for example "Ann Lee".
		UserInformationHelper userInfo =
			new UserInformationHelper(new UserIdentifier(userId), userFirstName + " " + userLastName, loginId,
			roleId,userType, groupIds, isDisabled, usrGroupAdmin,
				secPolAdmin, prefTemplateName, prefTemplateId);

		ParticipantData participant = null;
		int createEditMode = getCreateEditMode();
		if (createEditMode == CREATE_MODE)
		{
			log.debug("Create Mode.");
			participant = new ParticipantData();
		} else if (createEditMode == EDIT_MODE)
		{
			log.debug("Edit Mode.");
			// In edit mode the submitted user id must name an existing user, whose stored
			// participant and details are carried over.
			TeamsUser currentUser = wrapper.retrieveTeamsUser(new UserIdentifier(userId), secCtx);
			participant = currentUser.getParticipant();
			userInfo.setDomainName(currentUser.getDomainName());
			userInfo.setDescription(currentUser.getDescription());
		} else {
			log.error("Somehow got impossible Edit-Create mode [" + createEditMode + "]. You'll get a NPE shortly.");
		}


		// Form values overwrite the participant's fields in both modes.
		participant.setUoiId(uoiId);
		participant.setTeamsUserId(userId);
		participant.setFirstName(userFirstName);
		participant.setLastName(userLastName);
		if (emailAddress != null && emailAddress.length() >= 0)
		{
			participant.setEmailAddress(emailAddress);
			participant.setEmailEnabled(true);
		}
		userInfo.setParticipant(participant);
		// The earlier flag values are stored so that editOrCreateUser can tell whether a cache
		// refresh is needed.
		userInfo.setWasSecurityPolicyCandidate(wasSecPolAdmin);
		userInfo.setWasUserGroupCandidate(wasUsrGroupAdmin);
		log.debug("<<<CollectRequestUserInfo");
		return userInfo;
	}

	/**
	 * Indicates to the system whether we should create or edit the user
	 *
	 * @return EDIT_MODE or CREATE_MODE
	 * @see EditUserAction#EDIT_MODE EditUserAction#CREATE_MODE
	 */
	protected int getCreateEditMode()
	{
		// Plain edits use EDIT_MODE; CreateUserAction overrides this method to return CREATE_MODE.
		return this.EDIT_MODE;
	}

}
