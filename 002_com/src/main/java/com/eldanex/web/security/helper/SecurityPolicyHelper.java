package com.eldanex.web.security.helper;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchMetadataCondition;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecurityPermissions;
import com.eldanex.security.SecurityPermissionsSummary;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.common.helper.BaseHelper;
import com.eldanex.web.security.SecurityPolicyData;
import com.privoza.servlet.search.NonAssetFilter;
import com.privoza.servlet.search.PersonalFilter;
import com.privoza.servlet.search.SearchServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A helper class used to interact with the Teams security policy-related services
 */
public class SecurityPolicyHelper extends BaseHelper
{
	private static final Log log = LogFactory.getLog( SecurityPolicyHelper.class );

	/**
	 * @param userId the id of the user who is asking to administer his security policies
	 * @param securitySession the security session used to retrieve the security policies
	 * @return all the security policies that this user is allowed to change
	 */
	public static List retrieveSecurityPolicies( String userId, SecuritySession securitySession ) throws Exception
	{
		UserIdentifier user = new UserIdentifier( userId );
		return retrieveSecurityPolicies( user, securitySession );
	}

	/**
	 * @param user the user who is asking to administer his security policies
	 * @param securitySession the security session used to retrieve the security policies
	 * @return all the security policies that this user is allowed to change
	 */
	public static List retrieveSecurityPolicies( UserIdentifier user, SecuritySession securitySession ) throws Exception
	{
		SecurityPolicy[] policies = SecurityPolicyServices.getInstance().retrieveSecurityPoliciesAdministeredByUser( user, securitySession );
		// A null result from the service becomes an immutable empty list, so callers can iterate
		// without a null check.
		if( policies == null )
			return Collections.EMPTY_LIST;
		// Arrays.asList returns a fixed-size list backed by the array, so adding or removing
		// elements throws.
		return Arrays.asList( policies );
	}

	/**
	 * Retrieve the SecurityPolicyData object associated with a security policy id
	 * @param securityPolicyId the security policy id whose security policy information should
	 * be retrieved
	 * @param securitySession the security session used to retrieve the security policy data
	 * @return the Security Policy data for the given id
	 */
	public static SecurityPolicyData retrieveSecurityPolicyData( String securityPolicyId, SecuritySession securitySession ) throws Exception
	{
		// A non-numeric policy id throws NumberFormatException before the service is called.
		SecurityPolicy securityPolicy = SecurityPolicyServices.getInstance().retrieveSecurityPolicy( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), securitySession );
		SecurityPolicyData securityPolicyData = new SecurityPolicyData( securityPolicy );
		return securityPolicyData;
	}

	/**
	 * Associates an admistrative user with a security policy
	 * @param securityPolicyId the security policy to assign the admin with
	 * @param userId the user or group to set as the admin
	 * @param securitySession the user's security session used to perform this admin assignment
	 */
	public static void addSecurityPolicyAdministrator( TeamsNumberIdentifier securityPolicyId, String userId, SecuritySession securitySession ) throws BaseTeamsException
	{
		// The policy is locked before the change and unlocked afterwards with failSilently false.
		// If the add throws, the unlock is skipped and the policy stays locked.
		lockSecurityPolicy( securityPolicyId, securitySession );
		SecurityPolicyServices.getInstance().addSecurityPolicyAdministrator( securityPolicyId, new UserIdentifier( userId ), securitySession );
		unlockSecurityPolicy( securityPolicyId, false, securitySession );
	}

	/**
	 * Associates an list of admistrative users or groups with a security policy
	 * @param securityPolicyId the security policy to assign the admins with
	 * @param userIds the array of users or groups to set as the admin
	 * @param securitySession the user's security session used to perform this admin assignment
	 */
	public static void addSecurityPolicyAdministrators( TeamsNumberIdentifier securityPolicyId, String[] userIds, SecuritySession securitySession ) throws BaseTeamsException
	{
		// A null or empty array returns at once, so the policy is not locked for an empty change.
		if( ( userIds == null ) || ( userIds.length == 0 ) )
		{
			return;
		}
		
		ArrayList userIdList = new ArrayList();
		
		for( int i = 0; i < userIds.length; i++ ) {
			userIdList.add(new UserIdentifier( userIds[i] ));
		}
		
		addSecurityPolicyAdministrators( securityPolicyId, userIdList, securitySession );
	}

	/**
	 * Associates an list of admistrative users or groups with a security policy
	 * @param securityPolicyId the security policy to assign the admins with
	 * @param userIds list of <UserIdentifiers> who should be admins for the policy 
	 * @param securitySession the user's security session used to perform this admin assignment
	 */
	public static void addSecurityPolicyAdministrators( TeamsNumberIdentifier securityPolicyId, List userIds, SecuritySession securitySession ) throws BaseTeamsException
	{
		// The list overload has no empty check, so an empty list still locks and unlocks the
		// policy. The unlock is skipped if the add throws.
		lockSecurityPolicy( securityPolicyId, securitySession );
		
		UserIdentifier[] userIdArray = new UserIdentifier[userIds.size()];
		// Every list element must be a UserIdentifier, or the array store throws
		// ArrayStoreException.
		userIdArray = (UserIdentifier[]) userIds.toArray(userIdArray);
		
		SecurityPolicyServices.getInstance().addSecurityPolicyAdministrators( securityPolicyId, userIdArray, securitySession );
		unlockSecurityPolicy( securityPolicyId, false, securitySession );
	}	
	
	/**
	 * Associates a list of admistrative users or groups with a security policy
	 * @param securityPolicyId the security policy to assign the admins with
	 * @param userIds the users or groups to set as the admin
	 * @param securitySession the user's security session used to perform this admin assignment
	 */
	public static void addSecurityPolicyAdministrators( String securityPolicyId, String[] userIds, SecuritySession securitySession ) throws BaseTeamsException
	{
		addSecurityPolicyAdministrators( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), userIds, securitySession );
	}
	/**
	 * Disassociates an admistrative user with a security policy
	 * @param securityPolicyId the security policy to remove the admin from
	 * @param adminId the user or group that should no longer be a security policy admin
	 * @param securitySession the user's security session used to perform this admin disassignment
	 */
	public static void removeSecurityPolicyAdministrator( String securityPolicyId, String adminId, SecuritySession securitySession ) throws BaseTeamsException
	{
		removeSecurityPolicyAdministrator( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), new UserIdentifier( adminId ), securitySession );
	}

	/**
	 * Disassociates an admistrative user with a security policy
	 * @param securityPolicyId the security policy to remove the admin from
	 * @param admin the user or group that should no longer be a security policy admin
	 * @param securitySession the user's security session used to perform this admin disassignment
	 */
	public static void removeSecurityPolicyAdministrator( TeamsNumberIdentifier securityPolicyId, UserIdentifier admin, SecuritySession securitySession ) throws BaseTeamsException
	{
		// The unlock is skipped if the removal throws, which leaves the policy locked.
		lockSecurityPolicy( securityPolicyId, securitySession );
		SecurityPolicyServices.getInstance().removeSecurityPolicyAdministrator( securityPolicyId, admin, securitySession );
		unlockSecurityPolicy( securityPolicyId, false, securitySession );
	}

	/**
	 * Locks a security policy for modification
	 * @param securityPolicyId the security policy to lock
	 * @param securitySession the user's security session used to lock the security policy
	 */
	public static void lockSecurityPolicy( String securityPolicyId, SecuritySession securitySession ) throws BaseTeamsException
	{
		lockSecurityPolicy( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), securitySession );
	}

	/**
	 * Locks a security policy for modification
	 * @param securityPolicyId the security policy to lock
	 * @param securitySession the user's security session used to lock the security policy
	 */
	public static void lockSecurityPolicy( TeamsNumberIdentifier securityPolicyId, SecuritySession securitySession ) throws BaseTeamsException
	{
		SecurityPolicyServices.getInstance().lockSecurityPolicy( securityPolicyId, securitySession );
	}

	/**
	 * Unlocks a security policy
	 * @param securityPolicyId the security policy to unlock
	 * @param failSilently whether the unlock should fail silently
	 * @param securitySession the user's security session used to unlock the security policy
	 */
	public static void unlockSecurityPolicy( TeamsNumberIdentifier securityPolicyId, boolean failSilently, SecuritySession securitySession ) throws BaseTeamsException
	{
		// Passing true tells the service to fail silently, as cancelSecurityPolicy does.
		SecurityPolicyServices.getInstance().unlockSecurityPolicy( securityPolicyId, new Boolean( failSilently ), securitySession );
	}

	/**
	 * Unlocks a security policy
	 * @param securityPolicyId the security policy to unlock
	 * @param failSilently whether the unlock should fail silently
	 * @param securitySession the user's security session used to unlock the security policy
	 */
	public static void unlockSecurityPolicy( String securityPolicyId, boolean failSilently, SecuritySession securitySession ) throws BaseTeamsException
	{
		unlockSecurityPolicy( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), failSilently, securitySession );
	}

	/**
	 * Updates the permissions a user group holds in a security policy
	 * @param securityPolicyId the id of the security policy
	 * @param userGroupId the id of the user group
	 * @param selectedSecurityPermissions the selected permissions
	 * @param disabledSelectedSecurityPermissions the selected permissions that are shown disabled
	 * @param securitySession the user's security session used to update the permissions
	 */
	public static void updateSecurityPolicyPermissions( String securityPolicyId, String userGroupId, String[] selectedSecurityPermissions, String[] disabledSelectedSecurityPermissions, SecuritySession securitySession ) throws BaseTeamsException
	{
		// Both arrays must be non-null, because Arrays.asList throws on a null array. The form's
		// reset supplies empty arrays.
		List selectedSecurityPermissionsList = Arrays.asList( selectedSecurityPermissions );
		List disabledSelectedSecurityPermissionsList = Arrays.asList( disabledSelectedSecurityPermissions );
		
		// Disabled permissions are still granted, because they are merged in after the selected
		// ones. For example, selected {A, B} plus disabled {C} grants {A, B, C}. Duplicates are
		// not removed.
		List fullSelectedSecurityPermissionsList = new ArrayList( selectedSecurityPermissionsList );
		fullSelectedSecurityPermissionsList.addAll(disabledSelectedSecurityPermissionsList);
		
		String[] fullSelectedSecurityPermissions = new String[fullSelectedSecurityPermissionsList.size()];
		fullSelectedSecurityPermissionsList.toArray(fullSelectedSecurityPermissions);

		SecurityPermissions securityPermissions = new SecurityPermissions();
		securityPermissions.setSecurityPolicyId( new TeamsNumberIdentifier( new Long( securityPolicyId ) ) );
		securityPermissions.setUserGroupId( new TeamsNumberIdentifier( new Long( userGroupId ) ) );
		// Only the names in this array are sent as granted.
		securityPermissions.setNamedPermissionsGranted( fullSelectedSecurityPermissions );

		SecurityPolicyServices.getInstance().updateSecurityPolicyPermissions( securityPermissions, securitySession );
	}

	/**
	 * Updates a security policy
	 * @param securityPolicyData the data wrapper object for security policy information
	 * @param securitySession the user's security session used to update the security policy
	 */
	public static void updateSecurityPolicy( SecurityPolicyData securityPolicyData, SecuritySession securitySession ) throws BaseTeamsException
	{
		SecurityPolicyServices.getInstance().updateSecurityPolicy( securityPolicyData, securitySession );
	}

	/**
	 * Creates a security policy
	 * @param securityPolicy the security policy object to create
	 * @param userId not used
	 * @param securitySession the security session of the user who is creating this policy
	 * @return the new security policy's id
	 */
	public static TeamsNumberIdentifier createSecurityPolicy( SecurityPolicy securityPolicy, String userId, SecuritySession securitySession ) throws BaseTeamsException
	{
		// The userId parameter is not passed to the service.
		TeamsNumberIdentifier newGroupId = SecurityPolicyServices.getInstance().createSecurityPolicy( securityPolicy, securitySession );
		return newGroupId;
	}

	/**
	 * Unlocks a security policy but does not save any changes made to it
	 * @param securityPolicyId the security policy to cancel
	 * @param securitySession the user's security session used to cancel the security policy
	 */
	public static void cancelSecurityPolicy( TeamsNumberIdentifier securityPolicyId, SecuritySession securitySession ) throws BaseTeamsException
	{
		// Unlocking with failSilently true discards the edit; no changes are saved here.
		unlockSecurityPolicy( securityPolicyId, true, securitySession );
	}

	/**
	 * Cancels the changes for this security policy (i.e. unlocks the security policy)
	 * @param securityPolicyId the Teams id of the security policy to cancel
	 * @param securitySession the session used to unlock this security session
	 */
	public static void cancelSecurityPolicy( String securityPolicyId, SecuritySession securitySession ) throws BaseTeamsException
	{
		// With no policy id there is nothing to unlock, so the method returns quietly.
		if( ( securityPolicyId == null ) || ( securityPolicyId.equals( "" ) ) )
			return;
		unlockSecurityPolicy( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), true, securitySession );
	}

	/**
	 * Locks a security policy and deletes it from the system
	 * @param securityPolicyId the id of the security policy
	 * @param securitySession the user's security session
	 */
	public static void deleteSecurityPolicy( TeamsNumberIdentifier securityPolicyId, SecuritySession securitySession ) throws BaseTeamsException
	{
		// The policy is locked and then deleted. No unlock follows, and if the delete throws, the
		// lock stays in place.
		lockSecurityPolicy( securityPolicyId, securitySession );
		SecurityPolicyServices.getInstance().deleteSecurityPolicy( securityPolicyId, securitySession );
	}

	/**
	 * Locks a security policy and deletes it from the system
	 * @param securityPolicyId the id of the security policy
	 * @param securitySession the user's security session
	 */
	public static void deleteSecurityPolicy( String securityPolicyId, SecuritySession securitySession ) throws BaseTeamsException
	{
		deleteSecurityPolicy( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), securitySession );
	}

	/**
	 * Retrieves the security permissions actually held by a user group in order
	 * to alter that user group's security permissions
	 * @param securityPolicyId the security policy id with which this user group is associated
	 * @param userGroupId the id of the user group as part of the policy whose security policy permissions should
	 * be retrieved
	 * @param securitySession the security session used to retrieve the security policy permission information
	 * @return the security permissions granted to the user group in the security policy
	 */
	public static SecurityPermissions retrieveSecurityPolicyPermissions( String securityPolicyId, String userGroupId, SecuritySession securitySession ) throws BaseTeamsException
	{
		return retrieveSecurityPolicyPermissions( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), new TeamsNumberIdentifier( new Long( userGroupId ) ), securitySession );
	}

	/**
	 * Retrieves the child user groups whose value for a permission differs from that of
	 * the parent user group
	 * @param securityPolicyId the security policy id with which this user group is associated whose permissions
	 * should be checked against the parent user group's permissions
	 * @param userGroupId the id of the user group whose permission differences should be retrieved for
	 * @param permissionName the name of the permission to check
	 * @param securitySession the security session used to check for child user group permission differences
	 * @return the child user groups that have a different value for the permission
	 */
	public static List retrieveChildUserGroupsWithPermissionDifferences( TeamsNumberIdentifier securityPolicyId, TeamsNumberIdentifier userGroupId, String permissionName, SecuritySession securitySession ) throws BaseTeamsException
	{
		UserGroup[] childGroups = SecurityPolicyServices.getInstance().retrieveChildUserGroupsWithPermissionDifferences( securityPolicyId, userGroupId, permissionName, securitySession );
		// Throws NullPointerException if the service returns null, because the result is not
		// checked the way retrieveSecurityPolicies checks its result.
		List childGroupList = Arrays.asList( childGroups );
		return childGroupList;
	}

	/**
	 * Retrieves the child user groups whose value for a permission differs from that of
	 * the parent user group
	 * @param securityPolicyId the security policy id with which this user group is associated whose permissions
	 * should be checked against the parent user group's permissions
	 * @param userGroupId the id of the user group whose permission differences should be retrieved for
	 * @param permissionName the name of the permission to check
	 * @param securitySession the security session used to check for child user group permission differences
	 * @return the child user groups that have a different value for the permission
	 */
	public static List retrieveChildUserGroupsWithPermissionDifferences( String securityPolicyId, String userGroupId, String permissionName, SecuritySession securitySession ) throws BaseTeamsException
	{
		return retrieveChildUserGroupsWithPermissionDifferences( new TeamsNumberIdentifier( new Long( securityPolicyId ) ), new TeamsNumberIdentifier( new Long( userGroupId ) ), permissionName, securitySession );
	}
	/**
	 * Retrieves the security permissions actually held by a user group in order
	 * to alter that user group's security permissions
	 * @param securityPolicyId the security policy id with which this user group is associated
	 * @param userGroupId the id of the user group as part of the policy whose security policy permissions should
	 * be retrieved
	 * @param securitySession the security session used to retrieve the security policy permission information
	 * @return the security permissions granted to the user group in the security policy
	 */
	public static SecurityPermissions retrieveSecurityPolicyPermissions( TeamsNumberIdentifier securityPolicyId, TeamsNumberIdentifier userGroupId, SecuritySession securitySession ) throws BaseTeamsException
	{
		return SecurityPolicyServices.getInstance().retrieveSecurityPolicyPermissions( securityPolicyId, userGroupId, securitySession );
	}

	/**
	 * Searches the database for assets and folders assigned to the selected security policy.
	 * If a filter is present, it is also applied to the search.
	 * @param securityPolicyId the security policy for which to get all the assets and folders that are
	 * associated
	 * @param securitySession the session with which to run the search
	 * @param request the request from which the session and filters can be retrieved
	 * @return all the assets and folders that were found matching the criteria
	 */
	public static SearchResultSummary searchSecurityPolicyAssets( String securityPolicyId, SecuritySession securitySession, HttpServletRequest request ) throws Exception
	{
		Search search = new Search();
		// The search is forced onto the database plugin so it can match the security policy
		// metadata field by number.
		search.setIsInternal( true );
		// Force a database search
		search.setPluginId( SearchConstants.DATABASE_SEARCH_PLUGIN_ID );

		SearchMetadataCondition currentSearchMetadataCondition = null;

		// Set the security policy id conditions
		SearchMetadataCondition securityPolicyMetadataCondition = new SearchMetadataCondition( MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES, SearchConstants.OPERATOR_ID__NUMBER_IS, securityPolicyId );
		search.addCondition( securityPolicyMetadataCondition );

        // Each excluded model name is matched against every model by name, and each match adds a
        // model-is-not condition joined with "and". A name with no match adds nothing.
        String[] excludedModels = NonAssetFilter.getFilteredModelNames();
        try
        {
            if( excludedModels != null && excludedModels.length > 0)
            {
                MetadataModel[] allModels = MetadataServices.getInstance().retrieveAllModels(securitySession);
                //Construct filters
                for( int i = 0; i < excludedModels.length; i++)
                {
                    for( int j = 0; j < allModels.length; j++ )
                    {
                        if( allModels[j].getName().equals(excludedModels[i]) )
                        {
                            currentSearchMetadataCondition = new SearchMetadataCondition( MetadataFieldConstants.METADATA_FIELD_ID__MODEL
                                    , SearchConstants.OPERATOR_ID__NUMBER_IS_NOT
                                    , Integer.toString(allModels[j].getLegacyId()));
                            currentSearchMetadataCondition.setRelationalOperator("and");
                            search.addCondition( currentSearchMetadataCondition );
                            currentSearchMetadataCondition = null;
                        }
                    }
                }
            }
        }
        catch(BaseTeamsException e)
        {
            // If the model lookup fails, the search runs without the model filters instead of
            // failing.
            log.warn("Failed to get model list for filtering.  Not adding filters");
        }

        // The user's personal filters are added only when at least one condition exists.
        SearchMetadataCondition[] filterMetadataConditions = PersonalFilter.getFiltersAsSearchMetadataConditions( getTeamsSession( request ) );

        if( filterMetadataConditions != null && filterMetadataConditions.length > 0 )
        {
            log.debug( "adding preference filters" );
            // Append the filter to the search object.
            search.addConditions( filterMetadataConditions );
        }
        else
        {
            log.debug( "not adding any preference filters; perhaps the user does not have any filters turned on" );
        }

		// Run the search for the assets
		SearchResultSummary searchResultSummary = AssetSearchServices.getInstance().runAssetSearch( search, new Integer( SearchServlet.getMaxHits( getTeamsSession( request ) ) ), securitySession );

		return searchResultSummary;
	}


	public static SecurityPermissionsSummary retrieveSecurityPermissionsSummary( String loginName, AssetIdentifier assetId, SecuritySession session ) throws BaseTeamsException
	{
		return SecurityPolicyServices.getInstance().retrieveSecurityPermissionsSummary( loginName, assetId, session );
	}

}
