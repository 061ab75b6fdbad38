package com.eldanex.web.security.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.security.field.services.FieldRestrictionServices;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class containing methods that encapsulate the backend logic for user groups.
 */

public class UserGroupHelper
{
	
	private static final Log log = LogFactory.getLog(UserGroupHelper.class);
	
	/**
	 * Retrieve all information about a user group except the users
	 * 
	 * @param userGroupId
	 *            the id of the group to retrive
	 * @param securitySession
	 *            the security session
	 * @return
	 * @throws BaseTeamsException
	 */
	public static UserGroupData retrieveUserGroupData(	TeamsNumberIdentifier userGroupId,
														SecuritySession securitySession) throws BaseTeamsException
	{
		return retrieveUserGroupData(userGroupId, securitySession, true, false, true);
	}

	
	/**
	 * Retrieve all information about a user group except the users
	 * 
	 * @param userGroupId
	 *            the id of the group to retrive
	 * @param securitySession
	 *            the security session
	 * @return
	 * @throws BaseTeamsException
	 */
	public static UserGroupData retrieveUserGroupData(	String userGroupId,
														SecuritySession securitySession) throws BaseTeamsException
	{
		return retrieveUserGroupData(	new TeamsNumberIdentifier(new Long(userGroupId)), securitySession, true,
				false, true);
	}

	/**
	 * Retrieve all information about a user group, the users only if requested.
	 * 
	 * @param userGroupId
	 *            the id of the group to retrive
	 * @param loadUsers
	 *            get the users
	 * @param securitySession
	 *            the security session
	 * @return
	 * @throws BaseTeamsException
	 */
	public static UserGroupData retrieveUserGroupData(	String userGroupId,
														boolean loadUsers,
														SecuritySession securitySession) throws BaseTeamsException
	{
		return retrieveUserGroupData(	new TeamsNumberIdentifier(new Long(userGroupId)), securitySession, true,
				loadUsers, true);
	}

	/**
	 * Retrieve all information about a user group
	 * 
	 * @param userGroupId
	 *            the id of the objects to retrieve
	 * @param securitySession
	 *            the security session
	 * @param doGetUsers
	 *            get the users
	 * @param doGetParentage
	 *            get the parentage
	 * @return
	 * @throws BaseTeamsException
	 */
	public static UserGroupData retrieveUserGroupData(	TeamsNumberIdentifier userGroupId,
														SecuritySession securitySession,
														boolean doGetAdministrators,
														boolean doGetUsers,
														boolean doGetParentage) throws BaseTeamsException
	{
		// Retrieve the user group
		UserGroup userGroup = UserGroupServices.getInstance().retrieveUserGroup(userGroupId, securitySession);
		if (userGroup == null)
		{
			return null;
		}

		UserGroupData userGroupData = new UserGroupData(userGroup);

		// Retrieve the administrators
		if (doGetAdministrators)
		{
			List administrators = null;
			TeamsUser[] adminArray = UserGroupServices.getInstance().retrieveUserGroupAdministrators(
					userGroupId, securitySession);
			administrators = Arrays.asList(adminArray);
			userGroupData.setAdministrators(administrators);
		}

		// Retrieve the users assigned to the user group
		if (doGetUsers)
		{
			List users = null;
			TeamsUser[] userArray = UserGroupServices.getInstance().retrieveUsersAssignedToUserGroup(
					userGroupId, securitySession);
			users = Arrays.asList(userArray);
			userGroupData.setUsers(users);
		}

		// Now retreive the parentage
		if (doGetParentage)
		{
			List parentage = null;
			UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage(
					userGroupId, securitySession);
			parentage = Arrays.asList(parentageArray);
			userGroupData.setParentage(parentage);
		}

		return userGroupData;
	}

	/**
	 * Retrieve all information about a user group
	 * 
	 * @param userGroupId
	 *            the id of the objects to retrieve
	 * @param securitySession
	 *            the security session
	 * @param doGetUsers
	 *            get the users
	 * @param doGetParentage
	 *            get the parentage
	 * @return
	 * @throws BaseTeamsException
	 */
	public static UserGroupData retrieveUserGroupData(	String userGroupId,
														SecuritySession securitySession,
														boolean doGetAdministrators,
														boolean doGetUsers,
														boolean doGetParentage) throws BaseTeamsException
	{
		return retrieveUserGroupData(	new TeamsNumberIdentifier(new Long(userGroupId)), securitySession,
				doGetAdministrators, doGetUsers, doGetParentage);
	}

	/**
	 * Retrieves all the data for a list of user groups
	 * 
	 * @param userGroups
	 *            the user groups to get data about
	 * @param securitySession
	 *            the security session
	 * @param doGetAdministrators
	 *            get the administrators of the user groups
	 * @param doGetUsers
	 *            get the users contained by the user groups
	 * @return
	 * @throws BaseTeamsException
	 */
	public static List retrieveUserGroupData(	List userGroups,
												SecuritySession securitySession,
												boolean doGetAdministrators,
												boolean doGetUsers,
												boolean doGetParentage) throws BaseTeamsException
	{
		ArrayList userGroupDataList = new ArrayList();
		// Only a null list or the shared Collections.EMPTY_LIST instance short-circuits; any other
		// empty list falls through to the loop and yields a new empty ArrayList. The returned
		// EMPTY_LIST is immutable, so callers must not add to it.
		if (userGroups == null || userGroups == Collections.EMPTY_LIST)
			return Collections.EMPTY_LIST;

		Iterator i = userGroups.iterator();
		while (i.hasNext())
		{
			UserGroup userGroup = (UserGroup) i.next();
			// Each group is re-fetched by id rather than reused, so the result reflects current
			// server state; a group that no longer exists adds a null entry, keeping the output
			// the same length and order as the input.
			UserGroupData userGroupData = UserGroupHelper.retrieveUserGroupData(userGroup.getId(),
					securitySession, doGetAdministrators, doGetUsers, doGetParentage);
			userGroupDataList.add(userGroupData);
		}
		return userGroupDataList;
	}

	/**
	 * Saves a user group. When its OTDS group mapping is new or changed, the users of the mapped
	 * OTDS group are added to the user group.
	 * 
	 * @param userGroupData
	 *            the user group data to save
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void saveUserGroup(UserGroupData userGroupData,
										SecuritySession securitySession) throws BaseTeamsException
	{
		// first check if something else exists for comparison to detect if mapping has really
		// changed
		UserGroup ugExisted = UserGroupServices.getInstance().retrieveUserGroup(userGroupData.getId(),
				securitySession);
		String otdsGroupIdExisted = null;
		if (ugExisted != null)
		{
			otdsGroupIdExisted = ugExisted.getOtdsGroupMapping();
		}
		log.debug("...saveUserGroup "+userGroupData.getId()+" otdsGroupIdExisted "+otdsGroupIdExisted);
		
		UserGroupServices.getInstance().updateUserGroup(userGroupData, securitySession);
		// Users are pulled from the OTDS group only when a mapping is added or changed. Comparison
		// ignores case, so "GroupA" to "groupa" is not a change. Removing a mapping (new value
		// null) adds and removes nothing.
		if (otdsGroupIdExisted != null && userGroupData.getOtdsGroupMapping() != null)
		{
			if (!otdsGroupIdExisted.equalsIgnoreCase(userGroupData.getOtdsGroupMapping()))
			{
				log.debug("...saveUserGroup otdsGroupIdExisted "+otdsGroupIdExisted+" changed to "+userGroupData.getOtdsGroupMapping());
				// mapping has been changed, look for all existing users then add them
				// as users to this group
				String otdsGroupId = userGroupData.getOtdsGroupMapping();
				addTeamsUsers(otdsGroupId, userGroupData.getId(),securitySession);
			}
		} 
		else if (otdsGroupIdExisted == null && userGroupData.getOtdsGroupMapping() != null)
		{
			// mapping has been added from nothing, look for all existing users then add them as
			// users to this group
			String otdsGroupId = userGroupData.getOtdsGroupMapping();
			addTeamsUsers(otdsGroupId, userGroupData.getId(),securitySession);
		}
        
        
	}

	/**
	 * Failures from the OTDS lookup or the add are logged and swallowed, so saveUserGroup and
	 * addUserGroupAdministrator still complete after their own changes succeed. A null id or an
	 * empty user list is a no-op.
	 */
	private static void addTeamsUsers(String otdsGroupId, TeamsNumberIdentifier userGroupId, SecuritySession securitySession)
    {
        if (otdsGroupId != null)
		{
            try
            {
                List<UserIdentifier> userIds = UserGroupServices.getInstance().getUserIdsForOtdsGroup(otdsGroupId, securitySession);
                if (userIds != null && userIds.size() > 0)
                {
                    // The ids array is sized from the list, and i walks it in list order, so
                    // ids[k] matches userIds.get(k).
                    String[] ids = new String[userIds.size()];
                    int i = 0;
                    for (UserIdentifier userId : userIds)
                    {
                        ids[i] = userId.asString();
                        i++;
                    }
                    UserGroupServices.getInstance().addEldanexUserGroupUsers(userGroupId, ids, securitySession);
                    log.info("...adding total "+userIds.size()+" users into userGroupId "+userGroupId+" from mapped otdsGroupId "+otdsGroupId);
                }
            }
            catch (BaseTeamsException bte)
            {
                // log errors and go no further
                log.error("error either while getting teams user id for otdsGroupId "+otdsGroupId+" or while adding those teams user to userGroupId "+userGroupId);
            }
        }
    }
    
    /**
     * Throws NullPointerException on a null list; an empty list gives a zero-length array.
     */
    public static String[] convertUserIdentifiersToString(List<UserIdentifier> userIds)
    {
        String[] userIdsString = new String[userIds.size()];
        int i = 0;
        for (UserIdentifier userId : userIds)
        {
            userIdsString[i] = userId.asString();
            i++;
        }
        
        return userIdsString;
    }
	
    /**
     * Returns the group's own selected restriction ids followed by the parent's restriction ids.
     * The two are not de-duplicated, so an id in both appears twice. A blank or null parentId
     * returns only the selected ids. A parentId that is not a number throws NumberFormatException,
     * which is not caught here.
     */
    public static String[] assignAllParentRestriction(UserGroupData userGroupData, String parentId, SecuritySession securitySession){
    	String[] result = new String[0];
    	List<FieldRestriction> fieldsRestrcition = null;
    	String[] selectedFields = userGroupData.getSelectedfieldRestriction();
    	List<String> resultList = new ArrayList<String>();
    	if(selectedFields!=null &&  selectedFields.length>0){
    		resultList.addAll(Arrays.asList(selectedFields));
    	}
    	if(parentId!=null && parentId.trim().length()!=0){
    		try{
    			// A failed lookup is logged and leaves fieldsRestrcition null, so the method still
    			// returns the selected ids without the parent's.
    			fieldsRestrcition = FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(new TeamsNumberIdentifier(new Long(parentId)), securitySession);
    		}catch(BaseTeamsException bse){
    			log.error("Exception while retrieving fields restriction for parent user goup id:"+parentId);
    		}
    		if(fieldsRestrcition!=null){
    			selectedFields = new String[fieldsRestrcition.size()];
    			//Assign Fields Restriction
    			for(FieldRestriction f : fieldsRestrcition){
    				resultList.add(f.getId().asString());
    			}
    		}
    	}
	
    	// Never returns null; with no selections and no parent restrictions the result is an empty
    	// array.
    	result = resultList.toArray(new String[]{});
    	return result;
    	
    }
    
    
    /**
     * 
     * @param userGroupData - usergroup for which field retsriction need to be applied
     * @param securitySession
     * @throws BaseTeamsException
     */
    public static void applySelectedFieldsRestrictions(UserGroupData userGroupData, SecuritySession securitySession) throws BaseTeamsException{
	   
    	
    	log.trace(">>applySelectedFieldsRestrictions started");
    	// getSelectedfieldRestriction is called before the userGroupData null check below, so a
    	// null userGroupData throws here rather than returning.
    	String[] selectedFields = userGroupData.getSelectedfieldRestriction();
    	Set<TeamsNumberIdentifier> selectedfieldsSet = new HashSet<TeamsNumberIdentifier>();
    	int i = 0;
    	// A null selection means "leave restrictions untouched". An empty array is different: it
    	// adds nothing and then removes every existing restriction.
    	if(selectedFields==null){
    		return;
    	}
    	if(userGroupData==null || userGroupData.getId()==null){
    		return;
    	}

    	for(String s : selectedFields){
    		log.debug("UserGroupHelper: adding  selected field restriction:" + s+ "to User group name: "+ userGroupData.getName());
 		   // Each entry must parse as a long or NumberFormatException aborts before any
 		   // restriction is added or removed. The set drops duplicate ids.
 		   selectedfieldsSet.add(new TeamsNumberIdentifier(new Long(s)));
 		   i++;
 	   }
	   
	   // The existing restrictions must be captured before the add below; otherwise the newly
	   // added ones would be in the list too. Each is then kept only if it is in the selection.
	   List<FieldRestriction> fieldsExistedRestrictions = FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(userGroupData.getId(), securitySession);
	   
	   
	   // Additions run before removals, so a failure part way leaves the group with extra
	   // restrictions rather than missing ones. Example: existing {1,2}, selected {2,3} adds 3,
	   // then removes 1.
	   FieldRestrictionServices.getInstance().addFieldRestrictionsToUserGroup(userGroupData.getId(), selectedfieldsSet, securitySession);
	   
	   //RemovedExisting field restriction
	   if(fieldsExistedRestrictions!=null && selectedfieldsSet!=null){
		   for(FieldRestriction f : fieldsExistedRestrictions){
			   // The check relies on TeamsNumberIdentifier equality and hash code matching by
			   // value, since the set holds freshly built identifiers.
			   if(f!=null && !selectedfieldsSet.contains(f.getId())){
				   log.debug("UserGroupHelper: deleting  field restriction:" + f.getId() + " from user group id :"+userGroupData.getId() + " name: "+ userGroupData.getName());
				   FieldRestrictionServices.getInstance().removeRestrictionFromUsergroup(userGroupData.getId(), f.getId(), securitySession);
			   } 
		   }
		   
	   }

   }

  
	/**
	 * Check whether the current user can administer the user group specified
	 * 
	 * @param currentUserId
	 * @param securitySession
	 * @return
	 * @throws BaseTeamsException
	 */
	public static boolean canCurrentUserAdministerUserGroup(String currentUserId,
															Long userGroupId,
															SecuritySession securitySession) throws BaseTeamsException
	{
		return UserGroupAdministratorsManager.getInstance().canAdminister(currentUserId, userGroupId,
				securitySession);
	}

	/**
	 * Cancells the operations taken on user group and restores the group to its normal state. i.e
	 * before lock.
	 * 
	 * @param userGroupId
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static void cancelUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession securitySession) throws BaseTeamsException
	{
		// Cancelling only releases the lock; it does not roll back changes already saved through
		// the services.
		unlockUserGroup(userGroupId, securitySession);
	}

	/**
	 * Cancells the operations taken on a user group and restores the group to its normal state. i.e
	 * before lock
	 * 
	 * @param userGroupId
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static void cancelUserGroup(String userGroupId, SecuritySession securitySession) throws BaseTeamsException
	{
		// Only the String overload tolerates a null id; the identifier overload passes it straight
		// to unlockUserGroup.
		if (userGroupId == null)
			return;

		unlockUserGroup(new TeamsNumberIdentifier(new Long(userGroupId)), securitySession);
	}

	/**
	 * Locks a user group. Once locked no other user can modify this user group. Usually user need
	 * to be a user group administrator to be able to lock a user group.
	 * 
	 * @param userGroupId
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static void lockUserGroup(String userGroupId, SecuritySession securitySession) throws BaseTeamsException
	{
		lockUserGroup(new TeamsNumberIdentifier(new Long(userGroupId)), securitySession);
	}

	/**
	 * Locks a user group. Once locked no other user can modify this user group. Usually user need
	 * to be a user group administrator to be able to lock a user group.
	 * 
	 * @param userGroupId
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static void lockUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession securitySession)
			throws BaseTeamsException
	{
		UserGroupServices.getInstance().lockUserGroup(userGroupId, securitySession);
	}

	/**
	 * Unlocks a user group that has been previously locked.
	 * 
	 * @param userGroupId
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static void unlockUserGroup(String userGroupId, SecuritySession securitySession)
			throws BaseTeamsException
	{
		unlockUserGroup(new TeamsNumberIdentifier(new Long(userGroupId)), securitySession);
	}

	/**
	 * Unlocks a group that has been previously locked.
	 * 
	 * @param userGroupId
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static void unlockUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession securitySession)
			throws BaseTeamsException
	{
		UserGroupServices.getInstance().unlockUserGroup(userGroupId, securitySession);
	}

	/**
	 * Creates a new user group whose parent is specified and contains the data specified
	 * 
	 * @param parentGroupId
	 *            the id of the parent to create the user group in
	 * @param userGroup
	 *            the user group data to add/create the user group with
	 * @param userId
	 *            not used
	 * @param securitySession
	 *            the security session
	 * @return the teams number identifier of the new user group
	 * @throws BaseTeamsException
	 */
	public static TeamsNumberIdentifier createUserGroup(String parentGroupId,
														UserGroup userGroup,
														String userId,
														SecuritySession securitySession) throws BaseTeamsException
	{
		// The userId parameter is not used; the group is created under the parent id, which must
		// parse as a long.
		TeamsNumberIdentifier newGroupId = UserGroupServices.getInstance().createUserGroup(
				new TeamsNumberIdentifier(new Long(parentGroupId)), userGroup, securitySession);

		return newGroupId;
	}


	/**
	 * Adds an administrator to the list of administrators to a user group
	 * 
	 * @param userGroupId
	 *            the id of the user group to add the administrator to
	 * @param userId
	 *            the id of the user to add as a user group administrator
	 * @param userGroup
	 *            the user group whose OTDS group mapping supplies further users
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void addUserGroupAdministrator(	TeamsNumberIdentifier userGroupId,
													String userId,
													UserGroup userGroup,
													SecuritySession securitySession) throws BaseTeamsException
	{
		// lock the user group;
		UserGroupHelper.lockUserGroup(userGroupId, securitySession);

		UserGroupServices.getInstance().addUserGroupAdministrator(userGroupId,
				new UserIdentifier(userId), securitySession);

		// look for all users of the mapped OTDS group then add them as users to this group
        String otdsGroupId = userGroup.getOtdsGroupMapping();
        // The users are added using userGroup.getId(), not userGroupId, so both must refer to the
        // same group. A group with no OTDS mapping adds no users. A null userGroup throws
        // NullPointerException after the administrator has been added and while the lock is still
        // held.
        addTeamsUsers(otdsGroupId, userGroup.getId(),securitySession);
		
		// now unclock
		UserGroupHelper.unlockUserGroup(userGroupId, securitySession);
	}

	/**
	 * Adds an administrator to the list of administrators to a user group
	 * 
	 * @param userGroupId
	 *            the id of the user group to add the administrator to
	 * @param userId
	 *            the id of the user to ad as a user group administrator
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void addUserGroupAdministrator(	TeamsNumberIdentifier userGroupId,
													String userId,
													SecuritySession securitySession) throws BaseTeamsException
	{
		// lock the user group;
		UserGroupHelper.lockUserGroup(userGroupId, securitySession);

		UserGroupServices.getInstance().addUserGroupAdministrator(userGroupId,
				new UserIdentifier(userId), securitySession);

		// now unclock
		UserGroupHelper.unlockUserGroup(userGroupId, securitySession);
	}
	
	/**
	 * Adds a list of administrators to the a user group
	 * 
	 * @param userGroupId
	 *            the id of the user group to add the administrator to
	 * @param userIds
	 *            the ids of the users to ad as user group administrator
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void addUserGroupAdministrators(	TeamsNumberIdentifier userGroupId,
													String[] userIds,
													SecuritySession securitySession) throws BaseTeamsException
	{
		// Null or empty input returns before locking, so no lock or unlock call is made for a
		// no-op.
		if (userIds == null || userIds.length == 0)
			return;
		
		ArrayList userIdList = new ArrayList();
		for(int i = 0; i < userIds.length; i ++)
			userIdList.add(new UserIdentifier(userIds[i]));

		addUserGroupAdministrators(userGroupId, userIdList, securitySession);
	}

	/**
	 * Adds a list of administrators to the a user group
	 * 
	 * @param userGroupId
	 *            the id of the user group to add the administrator to
	 * @param userIds
	 *            the ids of the users to ad as user group administrator
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void addUserGroupAdministrators(	TeamsNumberIdentifier userGroupId,
													List userIds,
													SecuritySession securitySession) throws BaseTeamsException
	{
		// Every element must be a UserIdentifier or toArray throws ArrayStoreException. A null
		// list throws NullPointerException before the group is locked.
		UserIdentifier[] userIdArray = new UserIdentifier[userIds.size()];
		userIdArray = (UserIdentifier[]) userIds.toArray(userIdArray);

		// lock the user group;
		UserGroupHelper.lockUserGroup(userGroupId, securitySession);

		UserGroupServices.getInstance().addUserGroupAdministrators(userGroupId, userIdArray,
				securitySession);

		// now unclock
		UserGroupHelper.unlockUserGroup(userGroupId, securitySession);
	}

	/**
	 * Adds a list of administrators to the a user group
	 * 
	 * @param userGroupId
	 *            the id of the user group to add the administrator to
	 * @param userIds
	 *            the ids of the users to ad as user group administrator
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void addUserGroupAdministrators(	String userGroupId,
													String[] userIds,
													SecuritySession securitySession) throws BaseTeamsException
	{
		addUserGroupAdministrators(new TeamsNumberIdentifier(new Long(userGroupId)), userIds,
				securitySession);
	}

	/**
	 * Adds a user to a user group. This user does not need to be a user group administrator.
	 * 
	 * @param userGroupId
	 *            the number identifier of the user group to add the administrator to
	 * @param userIds
	 *            the list of UserIdentifiers of the users
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void addUserGroupUsers(	TeamsNumberIdentifier userGroupId,
											List userIds,
											SecuritySession securitySession) throws BaseTeamsException
	{
		// Same element type rule as for administrators. An empty list still locks, calls the
		// service with an empty array, and unlocks.
		UserIdentifier[] userIdArray = new UserIdentifier[userIds.size()];
		userIdArray = (UserIdentifier[]) userIds.toArray(userIdArray);

		// lock the user group;
		UserGroupHelper.lockUserGroup(userGroupId, securitySession);

		UserGroupServices.getInstance().addUserGroupUsers(userGroupId, userIdArray, securitySession);

		// now unclock
		UserGroupHelper.unlockUserGroup(userGroupId, securitySession);
	}

	/**
	 * Adds a user to a user group.
	 * 
	 * @param userGroupId
	 *            the number identifier of the user group to add the administrator to
	 * @param userIds
	 *            the string formatted ids of the users
	 * @param securitySession
	 *            the security session.
	 * @throws BaseTeamsException
	 */
	public static void addUserGroupUsers(	TeamsNumberIdentifier userGroupId,
											String[] userIds,
											SecuritySession securitySession) throws BaseTeamsException
	{
		if (userIds == null || userIds.length == 0)
			return;
		
		ArrayList userIdList = new ArrayList();
		for(int i = 0; i < userIds.length; i ++)
			userIdList.add(new UserIdentifier(userIds[i]));

		addUserGroupUsers(userGroupId, userIdList, securitySession);
	}

	/**
	 * Adds a user to a user group. This user does not need to be a user group administrator.
	 * 
	 * @param userGroupId
	 *            the number identifier of the user group to add the administrator to
	 * @param userIds
	 *            the string formatted ids of the users
	 * @param securitySession
	 *            the security session.
	 * @throws BaseTeamsException
	 */
	public static void addUserGroupUsers(	String userGroupId,
											String[] userIds,
											SecuritySession securitySession) throws BaseTeamsException
	{
		addUserGroupUsers(new TeamsNumberIdentifier(new Long(userGroupId)), userIds, securitySession);
	}

	/**
	 * Removes a user from a user group. A user must be an user group administrator in order to be
	 * able to remove users from the user group
	 * 
	 * @param userGroupId
	 *            the if of the user group containing the user
	 * @param userId
	 *            the id of the user to remove
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void removeUserGroupUser(	String userGroupId,
											String userId,
											SecuritySession securitySession) throws BaseTeamsException
	{
		removeUserGroupUser(new TeamsNumberIdentifier(new Long(userGroupId)), new UserIdentifier(
				userId), securitySession);
	}

	/**
	 * Removes a user from a user group. A user must be an user group administrator in order to be
	 * able to remove users from the user group
	 * 
	 * @param userGroupId
	 *            the id of the user group containing the user
	 * @param user
	 *            the user identifier of the user to remove from the group
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void removeUserGroupUser(	TeamsNumberIdentifier userGroupId,
											UserIdentifier user,
											SecuritySession securitySession) throws BaseTeamsException
	{
		// lock the user group;
		UserGroupHelper.lockUserGroup(userGroupId, securitySession);

		// Removal goes by the user's Teams id string, not by the UserIdentifier itself.
		String userIds[] = new String[1];
		userIds[0] = user.getTeamsId();
		UserGroupServices.getInstance().removeEldanexUserGroupUsers(userGroupId, userIds, securitySession);

		// now unclock
		UserGroupHelper.unlockUserGroup(userGroupId, securitySession);
	}

	/**
	 * Removes an administrator from a user group
	 * 
	 * @param userGroupId
	 *            the id of the user group from which the administrator will be removed
	 * @param adminId
	 *            the id of the administrator to be removed
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void removeUserGroupAdministrator(String userGroupId,
													String adminId,
													SecuritySession securitySession) throws BaseTeamsException
	{
		removeUserGroupAdministrator(new TeamsNumberIdentifier(new Long(userGroupId)),
				new UserIdentifier(adminId), securitySession);
	}
	
	/**
	 * Removes an administrator from a user group
	 * 
	 * @param userGroupId
	 *            the id of the user group from which the administrator will be removed
	 * @param admin
	 *            the id of the administrator to be removed
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void removeUserGroupAdministrator(TeamsNumberIdentifier userGroupId,
													UserIdentifier admin,
													SecuritySession securitySession) throws BaseTeamsException
	{
		// lock the group before continuing
		UserGroupHelper.lockUserGroup(userGroupId, securitySession);

		// now remove the administrator
		UserGroupServices.getInstance().removeUserGroupAdministrator(userGroupId, admin, securitySession);

		// lastly unlock the group
		UserGroupHelper.unlockUserGroup(userGroupId, securitySession);
	}

	/**
	 * Deletes a user group after removing its field restrictions
	 * 
	 * @param userGroupId
	 *            the id of the user group to delete
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void deleteUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession securitySession)
			throws BaseTeamsException
	{
		
		log.trace(">>deleteUserGroup started");
		// Restrictions are removed before the lock is taken and before the delete. If the delete
		// then fails, the group survives without its restrictions. A null list from the service
		// would throw NullPointerException here.
		List<FieldRestriction> fieldsRestrcition = FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(userGroupId, securitySession);
		for(FieldRestriction f : fieldsRestrcition){
			log.debug("UserGroupHelper: deleting field restriction  :" + f.getId() + " before deleting user group id :"+userGroupId);
			FieldRestrictionServices.getInstance().removeRestrictionFromUsergroup(userGroupId, f.getId(), securitySession);
		}
		// lock the group before continuing
		UserGroupHelper.lockUserGroup(userGroupId, securitySession);

		UserGroupServices.getInstance().deleteUserGroup(userGroupId, securitySession);

		// lastly unlock the group
		UserGroupHelper.unlockUserGroup(userGroupId, securitySession);
	}
	
	public static List<String> retrieveConfiguredOtdsDomains(SecuritySession securitySession) throws BaseTeamsException
    {
       return UserGroupServices.getInstance().retrieveConfiguredOtdsDomains(securitySession);
    }
    
    public static List<UserGroup> retrieveUserGroupsFromOtdsWithFilter(String filter, int filterCount, SecuritySession session) throws BaseTeamsException
    {
        return UserGroupServices.getInstance().retrieveUserGroupsFromOtdsWithFilter(filter, filterCount, session);
    }
    
    public static Map<String,String> retrieveUserGroupsMappingInfoForDomain(String domain, SecuritySession session) throws BaseTeamsException
    {
        return UserGroupServices.getInstance().retrieveUserGroupsMappingInfoForDomain(domain, session);
    }
	

	
	

	/**
	 * Deletes a user group
	 * 
	 * @param userGroupId
	 *            the id of the user group to delete
	 * @param securitySession
	 *            the security session
	 * @throws BaseTeamsException
	 */
	public static void deleteUserGroup(String userGroupId, SecuritySession securitySession) throws BaseTeamsException
	{
		deleteUserGroup(new TeamsNumberIdentifier(new Long(userGroupId)), securitySession);
	}

	/**
	 * Retrieves a user group's parentage
	 * 
	 * @param userGroupId
	 *            the id of the user group
	 * @param securitySession
	 *            the security session
	 * @return the ids of the parentage, or null if there is none
	 * @throws BaseTeamsException
	 */
	public static String[] retrieveParentage(String userGroupId, SecuritySession securitySession)
			throws BaseTeamsException
	{
		return retrieveParentage(new TeamsNumberIdentifier(new Long(userGroupId)), securitySession);
	}

	/**
	 * Retrieves a user group's parentage
	 * 
	 * @param userGroupId
	 *            the id of the user group
	 * @param securitySession
	 *            the security session
	 * @return the ids of the parentage, or null if there is none
	 * @throws BaseTeamsException
	 */
	public static String[] retrieveParentage(TeamsNumberIdentifier userGroupId, SecuritySession securitySession)
			throws BaseTeamsException
	{
		// Now retreive the parentage
		List parentage = null;
		UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage(
				userGroupId, securitySession);
		String parentageIdArray[] = null;

		// An empty parentage returns null, not an empty array, so callers must check for null.
		if (parentageArray == null || parentageArray.length == 0)
			return null;

		parentageIdArray = new String[parentageArray.length];
		for (int i = 0; i < parentageArray.length; i++)
		{
			// The ids are in the order returned by the service, one per parent group.
			parentageIdArray[i] = parentageArray[i].getId().toString();
		}
		return parentageIdArray;
	}
}
