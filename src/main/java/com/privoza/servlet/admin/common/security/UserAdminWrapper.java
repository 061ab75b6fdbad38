package com.privoza.servlet.admin.common.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.Role;
import com.eldanex.role.RoleMap;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserCriteria;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.ParticipantData;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.useradm.ShowUseradmAction;
import com.privoza.servlet.admin.useradm.UserInformationHelper;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class UserAdminWrapper {
    private static Log log = LogFactory.getLog(UserAdminWrapper.class);
    TSecCtx secCtx = null;


    public UserAdminWrapper(TSecCtx secCtx){
        this.secCtx = secCtx;
    }

    /**
     * This method retrieves all Users in the system.  It returns UserInformationHelper objects
     * which wrap a Users Id, Name, loginName, etc.
     */
    public UserInformationHelper[] retrieveAllUsers(TSecCtx secCtx) throws BaseTeamsException{
        log.debug(">>>RetrieveAllUsers");
        UserInformationHelper[] userInfoArray = null;
        UserCriteria criteria = new UserCriteria();
        SecuritySession session = new SecuritySession(secCtx);
        // "*" as the last name matches every user; the same wildcard is the fallback in
        // getCriteria.
        criteria.setLastName("*"); // retrieve everyone by any lastName
        RoleMap roleMap = RoleMap.getInstance(session);
        TeamsUser[] teamsUsers = UserServices.getInstance().retrieveUsers(criteria,session);

        // A null result from the service is passed straight back as null, while an empty result
        // gives an empty array.
        if (teamsUsers == null)
            return null;
        userInfoArray = new UserInformationHelper[teamsUsers.length];

        // retrieve templates once here instead of in the loop
        Map<Long,String> templateNames = getPreferenceTemplateData(secCtx);

        for (int i = 0; i < teamsUsers.length; i++){
            TeamsUser user = teamsUsers[i];
            boolean isAdmin = TeamsUser.isSystemAdministrator(user.getRoleId());
            UserInformationHelper userInfo = new UserInformationHelper();

            ParticipantData participant = user.getParticipant();

            userInfo.setUserId(user.getUserId().asString());
            userInfo.setLoginName(user.getLoginName());
            userInfo.setName(user.getName());
            userInfo.setGroupId(user.getRoleId().getTeamsNumberId());
            userInfo.setRoleName(roleMap.getRoleName(user.getRoleId()));
            userInfo.setDisabled(user.isDisabled());
            userInfo.setParticipant(participant);
            userInfo.setIsAdmin(isAdmin);

            // get user template information
            userInfo.setPreferenceTemplateId(user.getUserPrefTemplateId().getTeamsNumberId());
            // A linear scan of the template map. If no entry matches, the helper's template name
            // stays unset.
            for (Map.Entry<Long, String> entry : templateNames.entrySet()){
                if (entry.getKey().equals(userInfo.getPreferenceTemplateId())){
                    userInfo.setPreferenceTemplate(entry.getValue());
                    break;
                }
            }
            userInfoArray[i] = userInfo; // save to array

        }
        log.debug("<<<RetrieveAllUsers");
        return userInfoArray;
    }

    /**
     * This method retrieves the users in the system matching the given criteria.
     *
     */
    public UserInformationHelper[] retrieveUsersByCriteria(TSecCtx secCtx, UserCriteria userCri) throws BaseTeamsException{
        log.debug(">>>retrieveUsersByCriteria");
        UserInformationHelper[] userInfoArray = null;

        SecuritySession session = new SecuritySession(secCtx);
        RoleMap roleMap = RoleMap.getInstance(session);

        TeamsUser[] teamsUsers = UserServices.getInstance().retrieveUsers(userCri, session);

        if (teamsUsers == null)
            return null;
        userInfoArray = new UserInformationHelper[teamsUsers.length];

        Map<Long,String> templateNames = getPreferenceTemplateData(secCtx);

        for (int i = 0; i < teamsUsers.length; i++){
            TeamsUser user = teamsUsers[i];
            boolean isAdmin = TeamsUser.isSystemAdministrator(user.getRoleId());
            UserInformationHelper userInfo = new UserInformationHelper();

            ParticipantData participant = user.getParticipant();

            userInfo.setUserId(user.getUserId().asString());
            userInfo.setLoginName(user.getLoginName());
            userInfo.setName(user.getName());
            userInfo.setGroupId(user.getRoleId().getTeamsNumberId());
            userInfo.setRoleName(roleMap.getRoleName(user.getRoleId()));
            userInfo.setDisabled(user.isDisabled());
            userInfo.setParticipant(participant);
            userInfo.setIsAdmin(isAdmin);

            // get user template information
            userInfo.setPreferenceTemplateId(user.getUserPrefTemplateId().getTeamsNumberId());
            for (Map.Entry<Long, String> entry : templateNames.entrySet()){
                if (entry.getKey().equals(userInfo.getPreferenceTemplateId())){
                    userInfo.setPreferenceTemplate(entry.getValue());
                    break;
                }
            }
            userInfoArray[i] = userInfo; // save to array
        }
        log.debug("<<<retrieveUsersByCriteria");
        return userInfoArray;
    }

    /**
      * This method retrieves the user with the given id.  It returns a TeamsUser object
      * which wraps a Users Id, Name, loginName, etc.
      */
     public TeamsUser retrieveTeamsUser(UserIdentifier userId, TSecCtx secCtx) throws BaseTeamsException{
         log.trace(">>>RetrieveTeamsUser");

         SecuritySession session = new SecuritySession(secCtx);
         TeamsUser user = UserServices.getInstance().retrieveTeamsUser(userId,session);
         log.trace("<<<RetrieveTeamsUser");
         return user;
     }

    /**
     * This method check if the user is a UserGroup Administrator.
     */
    public boolean isUserGroupCandidateAdmin(UserIdentifier loginId, TSecCtx secCtx) throws BaseTeamsException{
        // Each call builds a new SecuritySession from the context passed in, not from the one
        // stored in the field.
        return UserServices.getInstance().retrieveIsUserGroupCandidateAdministrator(loginId,
        		new SecuritySession(secCtx));
    }

    /**
      * This method check if the user is a SecurityPolicy Administrator.
      */
    public boolean isSecPolicyCandidateAdmin(UserIdentifier loginId, TSecCtx secCtx) throws BaseTeamsException{
    	return UserServices.getInstance().retrieveIsSecurityPolicyCandidateAdministrator(loginId,
    			new SecuritySession(secCtx));
    }

    /**
      * This method checks which Users Groups the user Administers.
      */
    public UserGroup[] retrieveUserGroupAdminsteredByUser(UserIdentifier loginId, TSecCtx secCtx)throws BaseTeamsException{
        SecuritySession session = new SecuritySession(secCtx);

        TeamsNumberIdentifier[] idArray = UserGroupServices.getInstance()
        	.retrieveUserGroupsAdministeredByUser(loginId, session);

        return UserGroupServices.getInstance().retrieveUserGroups(idArray, session);
    }

    /**
     * This method checks which User Groups the user is a member of.
    */
    public UserGroup[] retrieveUsersUserGroups(UserIdentifier loginId, TSecCtx secCtx)throws BaseTeamsException{
    	return UserServices.getInstance().retrieveUsersUserGroups(loginId,
    			new SecuritySession(secCtx));
    }

    /**
     *  This method add a new user to the system.  It passes the UserInformationHelper data
     *  to the user services to persist it to the Database
     */
    public TeamsUser addUser( UserInformationHelper userInfo, TSecCtx secCtx) throws BaseTeamsException{
        TeamsNumberIdentifier[] userGroupIds = null;

        // Null group ids stay null and are passed to the service as null.
        if (userInfo.getUserGroupIds() != null )
            userGroupIds = userInfo.getUserGroupIds();

        TeamsUser user = UserServices.getInstance().createUser(userInfo.getUser(),
        		userGroupIds,
        		userInfo.isUserGroupCandidate(),
        		userInfo.isSecurityPolicyCandidate(),
        		userInfo.getPreferenceTemplate(),
        		new SecuritySession(secCtx));
        return user;
    }


    /**
     * This method will delete a user from the system.
     * @param user the id of the user to delete
     */
    public void deleteUser(String user, TSecCtx secCtx)throws BaseTeamsException{
        log.debug("UserAdminWrapper::deleteUser");
    	UserServices.getInstance().deleteUser(new UserIdentifier(user),new SecuritySession(secCtx));
    }

    /**
     * This method returns all User Groups in the Database.
     */
    public UserGroup[] retrieveAllUserGroups(TSecCtx secCtx) throws BaseTeamsException{
    	return UserGroupServices.getInstance().retrieveAllUserGroups(new SecuritySession(secCtx));
    }


    /**
     * This method is used to update user information.
     * @param userInfo the updated user information
     */
    public void updateUser(UserInformationHelper userInfo, TSecCtx secCtx) throws BaseTeamsException{
        TeamsNumberIdentifier[] userGroupIdArray = null;

        if (userInfo.getUserGroupIds() != null )
            userGroupIdArray = userInfo.getUserGroupIds();

        // check OTDS integration preference
        String USE_USER_ATTRIBUTES_FROM_OTDS = Preferences.getPreference("OTDS", "GENERAL", "USE_USER_ATTRIBUTES_FROM_OTDS", "N");

        // Only compare against the stored user when the attributes come from OTDS
        if ("Y".equalsIgnoreCase(USE_USER_ATTRIBUTES_FROM_OTDS)) {

        	boolean isUserChanged = false;
		TeamsUser storedUser = UserServices.getInstance().retrieveTeamsUser(userInfo.getUser().getUserId(), new SecuritySession(secCtx));
		TeamsUser[] oldUsers = storedUser == null ? null : new TeamsUser[] { storedUser };

		// If no user is stored under the user's id, nothing is compared and the update proceeds.
		if (oldUsers != null && oldUsers.length > 0 && oldUsers[0] != null) {

			// check whether the user information retrieved from ui is different from database
			isUserChanged = this.isUserChanged(oldUsers[0], userInfo);

			/*
			 * If the old user and new user attributes are different then throw an exception.
			 */
			if (isUserChanged) {
				log.error("Changing user attributes when the Tresource parameter USE_USER_ATTRIBUTES_FROM_OTDS is set to Y is not allowed.");
				throw new BaseTeamsException("message.error.security.userattributes.notedittable", "The user attributes cannot be editted. Update user attributes from OTDS.");

			}
			else{

				// To check if the Admin related information is changed as well
				boolean isSecPolicyAdmin = false;
				boolean isGroupAdmin = false;
				AdministratorCriteria adminCriteria = new AdministratorCriteria();

				// For security policy admin
				adminCriteria.setAdministratorType(1);
				adminCriteria.setLoginName(oldUsers[0].getLoginName());

				TeamsUser[] candidateAdmins = UserServices.getInstance().retrieveCandidateAdministrators(adminCriteria, new SecuritySession(secCtx));

				// A user counts as a candidate admin only when the first returned candidate has
				// the same login name, ignoring case.
				if (candidateAdmins != null && candidateAdmins.length > 0 && candidateAdmins[0].getLoginName() != null
						&& candidateAdmins[0].getLoginName().equalsIgnoreCase(oldUsers[0].getLoginName())) {
					isSecPolicyAdmin = true;
				}

				// For group admin
				adminCriteria = new AdministratorCriteria();
				adminCriteria.setAdministratorType(2);
				adminCriteria.setLoginName(oldUsers[0].getLoginName());

				candidateAdmins = UserServices.getInstance().retrieveCandidateAdministrators(adminCriteria, new SecuritySession(secCtx));
				if (candidateAdmins != null && candidateAdmins.length > 0 && candidateAdmins[0].getLoginName() != null
						&& candidateAdmins[0].getLoginName().equalsIgnoreCase(oldUsers[0].getLoginName())) {
					isGroupAdmin = true;
				}
				// Candidate-admin flags are fixed under OTDS as well. Changing either one is
				// rejected, just like an attribute edit.
				if(isSecPolicyAdmin != userInfo.isSecurityPolicyCandidate() || isGroupAdmin != userInfo.isUserGroupCandidate()){
					log.error("Changing user attributes when the Tresource parameter USE_USER_ATTRIBUTES_FROM_OTDS is set to Y is not allowed.");
					throw new BaseTeamsException("message.error.security.userattributes.notedittable", "The user attributes cannot be editted. Update user attributes from OTDS.");
				}
			} // else
		} // if condition
        } // preference if Condition

        // This update is reached either when the OTDS preference is off or when every compared
        // value matches the stored user.
        UserServices.getInstance().updateEldanexUser(userInfo.getUser(),
        	userGroupIdArray,
        	userInfo.isUserGroupCandidate(),
        	userInfo.isSecurityPolicyCandidate(),
        	userInfo.getPreferenceTemplate(),
        	new SecuritySession(secCtx));
    }


    /**
     * Get the list of roles.
     */
    public Role[] getRoles(TSecCtx secCtx) throws BaseTeamsException{
    	try{
    		Role[] roles = RoleServices.getInstance().retrieveRoles(new SecuritySession(secCtx));
    		return roles;
    	}catch(BaseTeamsException e){
    		// Wraps the service failure in a role-retrieval message key and keeps the original as
    		// the cause.
    		throw new BaseTeamsException("message.error.security.role.retrieval",
        			"Could not retrieve roles information",
        			e);
    	}
    }

    /**
     *  This method will retrieve a list of user preference template names from the database.
     */
    public String[] getPreferenceTemplateNames(TSecCtx secCtx) throws BaseTeamsException{
        List<String> templateNames = UserPreferencesServices.getInstance().getAllUserPreferenceTemplateNames(new SecuritySession(secCtx));
        // The String array is sized by toArray from the list the service returns.
        return templateNames.toArray(new String[0]);
    }

    /**
     *  This method will retrieve the user preference template ids and names from the database.
     */
    public Map<Long,String> getPreferenceTemplateData(TSecCtx secCtx) throws BaseTeamsException{

    	Map<Long,String> templateNames = UserPreferencesServices.getInstance().getAllUserPreferenceTemplateData(new SecuritySession(secCtx));
        return templateNames;
    }

    /**
     * This method will update the UserGroup cache when the User is updated/added.
     */
    public  void updateUserGroupCache(UserIdentifier userId, TSecCtx secCtx)  throws BaseTeamsException{

        // The cached entry is removed before it is rebuilt, so the cache is reloaded from the
        // service for this user.
        UserGroupAdministratorsManager.getInstance().removeUser(userId.asString());
        UserGroupAdministratorsManager.getInstance().initializeUser(userId.asString(), new SecuritySession(secCtx));

    }

    /**
     * This method will update the SecurityPolicy cache when the User is updated/added.
     */
    public void updateSecurityPolicyCache(UserIdentifier userId, TSecCtx secCtx) throws BaseTeamsException{

	    // This works the same way as the user group cache, but keys on the identifier object
	    // rather than its string.
	    SecurityPolicyAdministratorsManager.getInstance().removeUser(userId);
    	SecurityPolicyAdministratorsManager.getInstance().initializeUser(userId, new SecuritySession(secCtx));
    }

    /**
     * Get the UserCriteria and sort information passed by the UI and render the UserCriteria
     * @param request - Servlet request
     * @param adminSession - Admins session information
     */
    public UserCriteria getCriteria(HttpServletRequest request, WebAdminSession adminSession) throws BaseTeamsException {

        UserCriteria userCri = new UserCriteria();
        boolean setAll = true;

        // get search string and type
        String searchCriteria = request.getParameter("searchCriteria");
        // A request parameter takes precedence over a request attribute of the same name.
        if (null == searchCriteria)
            searchCriteria = (String)request.getAttribute("searchCriteria");

        String searchString = request.getParameter("searchString");
        if (null == searchString)
            searchString = (String)request.getAttribute("searchString");

        // set proper search criteria
        if ((null != searchString) && (0 < searchString.length())){

            if (ShowUseradmAction.SEARCH_VALUES[0].equalsIgnoreCase(searchCriteria)) {
                userCri.setLastName(searchString);
                setAll = false;
            }

            if (ShowUseradmAction.SEARCH_VALUES[1].equalsIgnoreCase(searchCriteria)) {
                userCri.setFirstName(searchString);
                setAll = false;
            }

            if (ShowUseradmAction.SEARCH_VALUES[2].equalsIgnoreCase(searchCriteria)) {
                userCri.setLoginName(searchString);
                setAll = false;
            }
        }

        // do not forget to set all if user did not change the search value of did not type any search criteria
        if (setAll) {
            userCri.setLastName("*"); // retrieve everyone by any lastName
        }

        // Third search criterion - which users to show
        if ((request.getParameter("usersTypeSelector") != null)) {
            userCri.setUsersToShow(request.getParameter("usersTypeSelector"));
        }

        // sort criteria
        sortUsers(request, adminSession, userCri);
        return userCri;
    }

    /**
     * This method retrieves one page of the Users matching the given criteria.  It returns
     * UserInformationHelper objects which wrap a Users Id, Name, loginName, etc.
     */
    public UserInformationHelper[] retrievePagedUsers(HttpServletRequest request, int pageIndex, int pageSize,UserCriteria userCri) throws BaseTeamsException{
        log.debug(">>>retrievePagedUsers");
        UserInformationHelper[] userInfoArray = null;

        // Unlike the other retrieval methods, this uses the context given to the constructor, not
        // one passed as a parameter.
        SecuritySession session = new SecuritySession(secCtx);
        RoleMap roleMap = RoleMap.getInstance(session);

        TeamsUser[] teamsUsers = UserServices.getInstance().retrievePagedUsers(userCri, pageIndex, pageSize, session);

        if (teamsUsers == null)
            return null;
        userInfoArray = new UserInformationHelper[teamsUsers.length];

        // retrieve templates once here instead of in the loop
        Map<Long,String> templateNames = getPreferenceTemplateData(secCtx);

        for (int i = 0; i < teamsUsers.length; i++){
            TeamsUser user = teamsUsers[i];
            boolean isAdmin = TeamsUser.isSystemAdministrator(user.getRoleId());
            UserInformationHelper userInfo = new UserInformationHelper();

            ParticipantData participant = user.getParticipant();

            userInfo.setUserId(user.getUserId().asString());
            userInfo.setLoginName(user.getLoginName());
            userInfo.setName(user.getName());
            userInfo.setGroupId(user.getRoleId().getTeamsNumberId());
            userInfo.setRoleName(roleMap.getRoleName(user.getRoleId()));
            userInfo.setDisabled(user.isDisabled());
            userInfo.setParticipant(participant);
            userInfo.setIsAdmin(isAdmin);

            // get user template information
            userInfo.setPreferenceTemplateId(user.getUserPrefTemplateId().getTeamsNumberId());
            for (Map.Entry<Long, String> entry : templateNames.entrySet()){
                if (entry.getKey().equals(userInfo.getPreferenceTemplateId())){
                    userInfo.setPreferenceTemplate(entry.getValue());
                    break;
                }
            }
            userInfoArray[i] = userInfo; // save to array

        }
        log.debug("<<<RetrieveAllUsers");
        return userInfoArray;
    }

    /**
     * This method retrieves the count of all Users in the system matching the given criteria.
     */
    public int retrievePagedUsersCount(HttpServletRequest request, UserCriteria userCri) throws BaseTeamsException{
        log.debug(">>>retrievePagedUsers");
        UserInformationHelper[] userInfoArray = null;

        SecuritySession session = new SecuritySession(secCtx);


       // This counts with the constructor's context and ignores the request argument.
       return UserServices.getInstance().retrievePagedUsersCount(userCri, session);

    }

    /**
     * Set the sort index in the criteria to be passed to the Services
     * @param request
     * @param adminSession
     * @param userCri
     */
    private void sortUsers(HttpServletRequest request, WebAdminSession adminSession, UserCriteria userCri) {
        // add sorting
        String sortByValue = request.getParameter("sortBy");

        // Table headers are numbered from 0 to 4.
        // Default to the first column, ascending, when no sort was requested
        // and none is stored in the session.
        if ((sortByValue == null || "".equalsIgnoreCase(sortByValue)) && adminSession.getPrevUsersSortBy()==null) {
            sortByValue = "0";
            adminSession.setPrevUsersSortOrder(0);
        }
        if ("".equals(sortByValue)) {
            sortByValue = null;
        }
        log.debug("ShowUseradmAction::sortUsers - sort action = " + sortByValue);
        // Set the sort of the list we are passing to the webpage
        if (sortByValue != null || adminSession.getPrevUsersSortBy() != null) {
            boolean sortAscending = true;
            Integer prevSortOrder = adminSession.getPrevUsersSortOrder();
            Integer prevSortBy = adminSession.getPrevUsersSortBy();
            int sortByInt = 0;

            // If there is no request with a sort value, let's check the session.
            if (sortByValue == null) {
                log.debug("ShowUseradmAction::sortUserss - Using session values for ordering");
                sortByInt = prevSortBy.intValue();

                if (prevSortOrder != null && prevSortOrder.intValue() == 1) {
                    sortAscending = false;
                }
            } else
            // If there is no previous sort value (i.e. new action)
            if (prevSortBy == null) {
                log.debug("ShowUseradmAction::sortUserss - First time sort - ordering set to ASC");
                // A non-numeric sortBy parameter makes this Integer parse throw
                // NumberFormatException, which propagates to the caller.
                sortByInt = new Integer(sortByValue).intValue();
                sortAscending = true;
            } else
            // If the request sort value is the same as the session value
            // If the sort order of the session is ascending, and a sortBy
            // request parameter was sent
            // Then change the order to descending.
            if (prevSortBy.intValue() == new Integer(sortByValue).intValue()) {
                sortByInt = new Integer(sortByValue).intValue();

                // The toggle happens only when sortBy came in as a request parameter. Clicking
                // column 2 twice gives ascending, then descending; a third click gives ascending
                // again.
                if (prevSortOrder != null && prevSortOrder.intValue() == 0 && request.getParameter("sortBy") != null) {
                    log.debug("ShowUseradmAction::sortUsers - prev sort is ASC setting sort to DESC");
                    sortAscending = false;
                } else {
                    log.debug("ShowUseradmAction::sortUsers - no prev sort, or it's DESC, so set to ASC");
                    sortAscending = true;
                }
            } else {
                log.debug("ShowUseradmAction::sortUsers - sort request does not match session value, ordering is set to ASC");
                sortByInt = new Integer(sortByValue).intValue();
                sortAscending = true;
            }
            // Save the sort order to the session, to be used again if return
            // without any input
            if (sortAscending) {
                adminSession.setPrevUsersSortOrder(0);
                request.setAttribute("sortorder", 0);
                userCri.setSortType(0);
            } else {
                adminSession.setPrevUsersSortOrder(1);
                request.setAttribute("sortorder", 1);
                userCri.setSortType(1);
            }
            // Sort the list according to the value
            adminSession.setPrevUsersSortBy(sortByInt);
            request.setAttribute("sortBy", sortByInt);

            switch (sortByInt) {
                case 0:
                {
                    log.debug("ShowUseradmAction::executeAction - sorting by username");
                    userCri.setSortByName(UserCriteria.sortNameEnum.USER_NAME.name());
                    break;
                }
                case 1:
                {
                    log.debug("ShowUseradmAction::executeAction - sorting by  model");
                    userCri.setSortByName(UserCriteria.sortNameEnum.LOGIN_NAME.name());
                    break;
                }
                case 2:
                {
                    log.debug("ShowUseradmAction::executeAction - sorting by userId");
                    userCri.setSortByName(UserCriteria.sortNameEnum.USER_ID.name());
                    break;
                }
                case 3:
                {
                    log.debug("ShowUseradmAction::executeAction - sorting by role (group)");
                    userCri.setSortByName(UserCriteria.sortNameEnum.ROLE.name());
                    break;
                }
                case 4:
                {
                    log.debug("ShowUseradmAction::executeAction - sorting by is disabled");
                    userCri.setSortByName(UserCriteria.sortNameEnum.IS_DISABLED.name());
                    break;
                }
                default:
                {
                    log.debug("ShowUseradmAction::executeAction - sort action not found.");
                    break;
                }
            } // end switch
        } // end if -- there is a sort value
    }

    /**
     * check if user is changed from old user vs new user
     */
    private boolean isUserChanged(TeamsUser oldUser,UserInformationHelper newUser){
	// check disabled flag
	if(oldUser.isDisabled()!=newUser.isDisabled()){
	    return true;
	}

	// check login name
	if(!checkStringEquality(oldUser.getLoginName(), newUser.getLoginName())){
	    return true;
	}

	// check first name
	if(!checkStringEquality(oldUser.getFirstName(), newUser.getFirstName())){
	    return true;
	}

	// check last name
	if(!checkStringEquality(oldUser.getLastName(), newUser.getLastName())){
	    return true;
	}

	// check email address
	if(!checkStringEquality(oldUser.getEmailAddress(), newUser.getEmailAddress())){
	    return true;
	}

	// check user preference template
	if(!checkObjectEquality(oldUser.getUserPrefTemplateId().asLong(), newUser.getPreferenceTemplateId())){
	    return true;
	}

	// check role
	if(!checkObjectEquality(oldUser.getRoleId().asLong(), newUser.getRoleId().asLong())){
	    return true;
	}

	return false;
    }

    /**
     * To check for the equality of string in case any of them can be null as well
     */
    private boolean checkStringEquality(String value1,String value2){
	if(value1==null && value2==null){
	    return true;
	}    else if(((value1==null) ^ (value2==null))){ // if any one of the values is null then they are different
	    return false;
	} else{
	    return value1!=null?value1.equalsIgnoreCase(value2):value2.equalsIgnoreCase(value1);
	}
    }

    /**
     * To check for the equality of object in case any of them can be null as well
     */
    private  <T>  boolean checkObjectEquality(T value1,T value2){
	if(value1==null && value2==null){
	    return true;
	}    else if((value1==null) ^ (value2==null)){ // if any one of the values is null then they are different
	    return false;
	} else{
	    // Both values are non-null at this point, so the ternary always takes the first branch.
	    return value1!=null?value1.equals(value2):value2.equals(value1);
	}
    }
}
