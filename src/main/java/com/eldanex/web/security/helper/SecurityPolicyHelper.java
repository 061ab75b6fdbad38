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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class retrieves Security Policy information from the database layer.
 */

public class SecurityPolicyHelper extends BaseHelper {
    private static final Log log = LogFactory.getLog(SecurityPolicyHelper.class);

    /**
     * Retrieves all the Security Policies that the user administers.
     * A utility method, so we don't get too wild with the method overloading.
     *
     * @param userId          the user.getRawId()
     * @param securitySession the SecuritySession Object
     * @return the List of Security Policies
     * @throws Exception
     */

    public static List retrieveSecurityPolicies(String userId, SecuritySession securitySession) throws Exception {
        // The raw id string is wrapped in a UserIdentifier and delegated to the overload below, so
        // both overloads share the same null handling.
        return SecurityPolicyHelper.retrieveSecurityPolicies(new UserIdentifier(userId), securitySession);
    }


    /**
     * Retrieves all the Security Policies that the user administers.
     *
     * @param user            the user.getId()
     * @param securitySession the SecuritySession Object
     * @return the List of Security Policies
     * @throws Exception
     */

    public static List retrieveSecurityPolicies(UserIdentifier user, SecuritySession securitySession) throws Exception {
        SecurityPolicy[] policies = SecurityPolicyServices.getInstance().retrieveSecurityPoliciesAdministeredByUser(user, securitySession);
        // A null array from the service becomes the shared immutable empty list. A non-null array
        // becomes a fixed-size list backed by that array. Callers can therefore never add to or
        // remove from the result.
        if (policies == null) return Collections.EMPTY_LIST;
        return Arrays.asList(policies);
    }

    /**
     * Retrieves the Security Policy data from the database
     *
     * @param securityPolicyId the ID of the securityPolicyData being retrieved
     * @param securitySession  the SecuritySession Object
     * @return SecurityPolicy with data pulled from the database
     * @throws Exception
     */

    public static SecurityPolicyData retrieveSecurityPolicyData(String securityPolicyId, SecuritySession securitySession) throws Exception {
        // new Long(String) throws NumberFormatException for a null or non-numeric id before the
        // service is reached. The same conversion applies to every String-id overload in this
        // class.
        SecurityPolicy securityPolicy = SecurityPolicyServices.getInstance().retrieveSecurityPolicy(new TeamsNumberIdentifier(new Long(securityPolicyId)), securitySession);
        SecurityPolicyData securityPolicyData = new SecurityPolicyData(securityPolicy);
        return securityPolicyData;
    }

    /**
     * Adds a User (administrator) to a Security Policy's list of administrators.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to add to
     * @param userId           The User Identifier of the User to add
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void addSecurityPolicyAdministrator(TeamsNumberIdentifier securityPolicyId, String userId, SecuritySession securitySession) throws BaseTeamsException {
        // The policy is locked before the change and unlocked afterwards with failSilently set to
        // false. An unlock failure therefore propagates to the caller.
        SecurityPolicyHelper.lockSecurityPolicy(securityPolicyId, securitySession);
        try {
            SecurityPolicyServices.getInstance().addSecurityPolicyAdministrator(securityPolicyId, new UserIdentifier(userId), securitySession);
        } finally {
            SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId, false, securitySession);
        }

    }

    /**
     * Adds several Users (administrators) to a Security Policy's administrators.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to add to
     * @param userIds          The User Identifiers of the User to add - in String[] form
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void addSecurityPolicyAdministrators(TeamsNumberIdentifier securityPolicyId, String[] userIds, SecuritySession securitySession) throws BaseTeamsException {
        // A null or empty array returns before any lock is taken, so no lock or unlock call is
        // made for an empty request.
        if (userIds == null || userIds.length == 0) return;

        List userIdList = new ArrayList();

        for (int i = 0; i < userIds.length; i++) {
            userIdList.add(new UserIdentifier(userIds[i]));
        }

        SecurityPolicyHelper.addSecurityPolicyAdministrators(securityPolicyId, userIdList, securitySession);
    }

    /**
     * Adds several Users (administrators) to a Security Policy's administrators.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to add to
     * @param userIds          The User Identifiers of the User to add - in List form.
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void addSecurityPolicyAdministrators(TeamsNumberIdentifier securityPolicyId, List userIds, SecuritySession securitySession) throws BaseTeamsException {
        // Unlike the String[] overload, this one always locks, even when the list is empty. A null
        // list throws on size() after the lock has been taken.
        SecurityPolicyHelper.lockSecurityPolicy(securityPolicyId, securitySession);
        try {
            // The list must contain only UserIdentifier objects. toArray into a UserIdentifier array
            // throws ArrayStoreException for any other element type.
            UserIdentifier[] userIdArray = new UserIdentifier[userIds.size()];
            userIdArray = (UserIdentifier[]) userIds.toArray(userIdArray);

            SecurityPolicyServices.getInstance().addSecurityPolicyAdministrators(securityPolicyId, userIdArray, securitySession);
        } finally {
            SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId, false, securitySession);
        }
    }

    /**
     * Adds several Users (administrators) to a Security Policy's administrators.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to add to
     * @param userIds          The User Identifiers of the User to add - in String[] form
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void addSecurityPolicyAdministrators(String securityPolicyId, String[] userIds, SecuritySession securitySession) throws BaseTeamsException {
        SecurityPolicyHelper.addSecurityPolicyAdministrators(new TeamsNumberIdentifier(new Long(securityPolicyId)), userIds, securitySession);
    }

    /**
     * Removes a User (administrator) to a Security Policy's list of administrators.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to remove from
     * @param adminId          The User Identifier of the administrator to remove
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void removeSecurityPolicyAdministrator(String securityPolicyId, String adminId, SecuritySession securitySession) throws BaseTeamsException {
        SecurityPolicyHelper.removeSecurityPolicyAdministrator(new TeamsNumberIdentifier(new Long(securityPolicyId)), new UserIdentifier(adminId), securitySession);
    }

    /**
     * Removes a User (administrator) to a Security Policy's list of administrators.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to remove from
     * @param admin            The User Identifier of the administrator to remove
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void removeSecurityPolicyAdministrator(TeamsNumberIdentifier securityPolicyId, UserIdentifier admin, SecuritySession securitySession) throws BaseTeamsException {
        // Same lock, change, unlock order as the add methods, with unlock failures propagated.
        SecurityPolicyHelper.lockSecurityPolicy(securityPolicyId, securitySession);
        try {
            SecurityPolicyServices.getInstance().removeSecurityPolicyAdministrator(securityPolicyId, admin, securitySession);
        } finally {
            SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId, false, securitySession);
        }
    }

    /**
     * Locks the current Security Policy during the duration of an Edit call.  This makes sure that only one person has Edit access to
     * the Security Policy's data at any one time.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to lock.
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void lockSecurityPolicy(String securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
        SecurityPolicyHelper.lockSecurityPolicy(new TeamsNumberIdentifier(new Long(securityPolicyId)), securitySession);
    }

    /**
     * Locks the current Security Policy during the duration of an Edit call.  This makes sure that only one person has Edit access to
     * the Security Policy's data at any one time.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to lock.
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void lockSecurityPolicy(TeamsNumberIdentifier securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
        SecurityPolicyServices.getInstance().lockSecurityPolicy(securityPolicyId, securitySession);
    }

    /**
     * Unlocks the current Security Policy after the duration of an Edit call.  This makes sure that other people can now have Edit access to
     * the Security Policy's data at any time.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to unlock
     * @param failSilently     Whether this call will fail silently
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void unlockSecurityPolicy(TeamsNumberIdentifier securityPolicyId, boolean failSilently, SecuritySession securitySession) throws BaseTeamsException {
        // The flag is passed to the service boxed as a Boolean. The cancel paths pass true, and
        // the edit helpers pass false.
        SecurityPolicyServices.getInstance().unlockSecurityPolicy(securityPolicyId, new Boolean(failSilently), securitySession);
    }

    /**
     * Unlocks the current Security Policy after the duration of an Edit call.  This makes sure that other people can now have Edit access to
     * the Security Policy's data at any time.
     *
     * @param securityPolicyId The SecurityPolicyId of the SecurityPolicy to unlock
     * @param failSilently     Whether this call will fail silently
     * @param securitySession  The SecuritySession Object
     * @throws BaseTeamsException
     * @see #unlockSecurityPolicy(TeamsNumberIdentifier securityPolicyId, boolean failSilently, SecuritySession securitySession)
     */

    public static void unlockSecurityPolicy(String securityPolicyId, boolean failSilently, SecuritySession securitySession) throws BaseTeamsException {
        SecurityPolicyHelper.unlockSecurityPolicy(new TeamsNumberIdentifier(new Long(securityPolicyId)), failSilently, securitySession);
    }

    /**
     * Updates the data in the database based off the incoming Security Policy data
     *
     * @param securityPolicyId                       the ID of the securityPolicy to update
     * @param userGroupId                            the ID of the User/Group reference for this Security Policy's permissions
     * @param selectedSecurityPermissions            the String[] of actual selected security Permissions; String[] is easy to use in HTML, but not so easy when trying to modify a List
     * @param disabledSelectedSecurityPermissions    the String[] of disabled, selected Security Permissions
     * @param securitySession                        the SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void updateSecurityPolicyPermissions(String securityPolicyId, String userGroupId, String[] selectedSecurityPermissions, String[] disabledSelectedSecurityPermissions, SecuritySession securitySession) throws BaseTeamsException {
        // Both arrays must be non-null, since Arrays.asList rejects a null array. An empty array
        // is fine and contributes nothing.
        List selectedSecurityPermissionsList = Arrays.asList(selectedSecurityPermissions);
        List disabledSelectedSecurityPermissionsList = Arrays.asList(disabledSelectedSecurityPermissions);

        // The granted set is the selected permissions followed by the disabled-but-selected ones.
        // For example, 2 selected plus 1 disabled gives 3 granted names, in that order. Duplicates
        // across the two arrays are kept rather than merged.
        List fullSelectedSecurityPermissionsList = new ArrayList(selectedSecurityPermissionsList);
        fullSelectedSecurityPermissionsList.addAll(disabledSelectedSecurityPermissionsList);

        String[] fullSelectedSecurityPermissions = new String[fullSelectedSecurityPermissionsList.size()];
        fullSelectedSecurityPermissionsList.toArray(fullSelectedSecurityPermissions);

        SecurityPermissions securityPermissions = new SecurityPermissions();
        // Both ids must parse as longs. A non-numeric value fails here before any service call.
        securityPermissions.setSecurityPolicyId(new TeamsNumberIdentifier(new Long(securityPolicyId)));
        securityPermissions.setUserGroupId(new TeamsNumberIdentifier(new Long(userGroupId)));
        securityPermissions.setNamedPermissionsGranted(fullSelectedSecurityPermissions);

        SecurityPolicyServices.getInstance().updateSecurityPolicyPermissions(securityPermissions, securitySession);
    }

    /**
     * Updates the data in the database based off the incoming Security Policy data
     *
     * @param securityPolicyData              the securityPolicy data
     * @param securitySession                 the SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void updateSecurityPolicy(SecurityPolicyData securityPolicyData, SecuritySession securitySession) throws BaseTeamsException {
        SecurityPolicyServices.getInstance().updateSecurityPolicy(securityPolicyData, securitySession);
    }


    /**
     * Creates a Security Policy object in the database, then returns the ID of the created Security Policy.
     *
     * @param securityPolicy                     the securityPolicy to create
     * @param userId                     the ID of the administrator to the Security Policy
     * @param securitySession                    the SecuritySession Object
     * @return the generated ID, after it has been added to the database.
     * @throws BaseTeamsException
     */

    public static TeamsNumberIdentifier createSecurityPolicy(SecurityPolicy securityPolicy, String userId, SecuritySession securitySession) throws BaseTeamsException {
        TeamsNumberIdentifier newGroupId = SecurityPolicyServices.getInstance().createSecurityPolicy(securityPolicy, securitySession);

        return newGroupId;
    }

    /**
     * Cancels the Update call to the Security Policy by unlocking the Security Policy
     *
     * @param securityPolicyId   The ID of the Security Policy that was being edited, now to be un-edited.
     * @param securitySession    The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void cancelSecurityPolicy(TeamsNumberIdentifier securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
        // Unlocking with failSilently true lets a cancel run even when no lock is held, as happens
        // on the null-user-group path in BaseSecurityPolicyAction.
        SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId, true, securitySession);
    }

    /**
     * Cancels the Update call to the Security Policy by unlocking the Security Policy
     *
     * @param securityPolicyId   The ID of the Security Policy that was being edited, now to be un-edited.
     * @param securitySession    The SecuritySession Object
     * @throws BaseTeamsException
     */

    public static void cancelSecurityPolicy(String securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
        // A null or empty id is treated as "nothing being edited" and returns before any parsing.
        // The TeamsNumberIdentifier overload above has no such guard.
        if (securityPolicyId == null || securityPolicyId.equals("")) return;
        SecurityPolicyHelper.unlockSecurityPolicy(new TeamsNumberIdentifier(new Long(securityPolicyId)), true, securitySession);
    }


    /**
     * Removes the Security Policy entry from the database
     *
     * @param securityPolicyId   the Security Policy to delete
     * @param securitySession    the SecuritySession Object
     * @throws BaseTeamsException if the Security Policy could not be deleted
     */

    public static void deleteSecurityPolicy(TeamsNumberIdentifier securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
        // The lock is taken before the delete. An unlock follows only if the delete does not complete.
        SecurityPolicyHelper.lockSecurityPolicy(securityPolicyId, securitySession);
        boolean deleted = false;
        try {
            SecurityPolicyServices.getInstance().deleteSecurityPolicy(securityPolicyId, securitySession);
            deleted = true;
        } finally {
            if (!deleted) SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId, true, securitySession);
        }
    }

    /**
     * Removes the Security Policy entry from the database
     *
     * @param securityPolicyId   the ID of the Security Policy to delete
     * @param securitySession    the SecuritySession Object
     * @throws BaseTeamsException if the Security Policy could not be deleted
     */

    public static void deleteSecurityPolicy(String securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
        deleteSecurityPolicy(new TeamsNumberIdentifier(new Long(securityPolicyId)), securitySession);
    }


    public static SecurityPermissions retrieveSecurityPolicyPermissions(String securityPolicyId, String userGroupId, SecuritySession securitySession) throws BaseTeamsException {
        // Both ids are parsed as longs, so either one being null or non-numeric throws
        // NumberFormatException.
        return SecurityPolicyHelper.retrieveSecurityPolicyPermissions(new TeamsNumberIdentifier(new Long(securityPolicyId)), new TeamsNumberIdentifier(new Long(userGroupId)), securitySession);
    }

    /**
     * Retrieves a list of User/Groups that are children of the current User/Group with
     * (at least one) changed permission relative to the current User/Group and the Security Policy
     * selected.
     *
     * @param securityPolicyId   The currently selected Security Policy to study
     * @param userGroupId        The currently selected User/Group for study
     * @param permissionName     The name of the Permission being studied
     * @param securitySession    The SecuritySession object
     * @return The List of User/Groups that are children of the current User/Group and have (at least one) changed permission.
     * @throws BaseTeamsException
     */

    public static List retrieveChildUserGroupsWithPermissionDifferences(TeamsNumberIdentifier securityPolicyId, TeamsNumberIdentifier userGroupId,
                                                                        String permissionName, SecuritySession securitySession) throws BaseTeamsException {
        UserGroup[] childGroups = SecurityPolicyServices.getInstance().retrieveChildUserGroupsWithPermissionDifferences(securityPolicyId, userGroupId, permissionName, securitySession);

        // The result is a fixed-size view of the service array. A null array from the service
        // makes this throw rather than return an empty list.
        List childGroupList = Arrays.asList(childGroups);

        return childGroupList;
    }

    /**
     * Retrieves a list of User/Groups that are children of the current User/Group with
     * (at least one) changed permission relative to the current User/Group and the Security Policy
     * selected.
     *
     * @param securityPolicyId   The currently selected Security Policy to study
     * @param userGroupId        The currently selected User/Group for study
     * @param permissionName     The name of the Permission being studied
     * @param securitySession    The SecuritySession object
     * @return The List of User/Groups that are children of the current User/Group and have (at least one) changed permission.
     * @throws BaseTeamsException
     */

    public static List retrieveChildUserGroupsWithPermissionDifferences(String securityPolicyId, String userGroupId,
                                                                        String permissionName, SecuritySession securitySession) throws BaseTeamsException {
        return retrieveChildUserGroupsWithPermissionDifferences(new TeamsNumberIdentifier(new Long(securityPolicyId)), new TeamsNumberIdentifier(new Long(userGroupId)), permissionName, securitySession);
    }


    /**
     * Retrieves the Security Permissions of a User/Group in a Security Policy
     *
     * @param securityPolicyId                 the ID of the securityPolicy
     * @param userGroupId                      the ID of the User/Group reference for this Security Policy's permissions
     * @param securitySession                  the SecuritySession Object
     * @return SecurityPermissions
     * @throws BaseTeamsException
     */

    public static SecurityPermissions retrieveSecurityPolicyPermissions(TeamsNumberIdentifier securityPolicyId, TeamsNumberIdentifier userGroupId, SecuritySession securitySession) throws BaseTeamsException {
        return SecurityPolicyServices.getInstance().retrieveSecurityPolicyPermissions(securityPolicyId, userGroupId, securitySession);
    }

    /**
     * Searches the asset enginer for results with a metadata field of Security Policies = the current Security Policy that is selected.
     *
     * @param securityPolicyId  the ID of the Security Policy to search results from
     * @param securitySession   the SecuritySession Object
     * @return Search results
     * @throws Exception
     */

    public static SearchResultSummary searchSecurityPolicyAssets(String securityPolicyId, SecuritySession securitySession, HttpServletRequest request) throws Exception {

        Search search = new Search();
        // The search runs against the database plugin. Its only required condition is that the
        // Security Policies field equals the given id.
        search.setIsInternal(true);
        search.setPluginId(SearchConstants.DATABASE_SEARCH_PLUGIN_ID);
        SearchMetadataCondition currentSearchMetadataCondition = null;
        SearchMetadataCondition securityPolicyMetadataCondition;

        securityPolicyMetadataCondition = new SearchMetadataCondition(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES,
                SearchConstants.OPERATOR_ID__NUMBER_IS, securityPolicyId);
        search.addCondition(securityPolicyMetadataCondition);


        //Set Models to Exclude
        String[] excludedModels;
        // With an empty exclusion list, the model lookup below is skipped and no model conditions
        // are added.
        excludedModels = new String[0];

        if (excludedModels != null && excludedModels.length > 0) {
            try {
                MetadataModel[] allModels = MetadataServices.getInstance().retrieveAllModels(securitySession);
                for (int i = 0; i < excludedModels.length; i++) {
                    for (int j = 0; j < allModels.length; j++) {
                        if (allModels[j].getName().equals(excludedModels[i])) {
                            currentSearchMetadataCondition =
                                    new SearchMetadataCondition(
                                            MetadataFieldConstants.METADATA_FIELD_ID__MODEL,
                                            SearchConstants.OPERATOR_ID__NUMBER_IS_NOT,
                                            Integer.toString(allModels[j].getLegacyId())
                                    );
                            // Each exclusion is ANDed onto the policy condition, so matching
                            // assets must also not be in the excluded model.
                            currentSearchMetadataCondition.setRelationalOperator("and");

                            search.addCondition(currentSearchMetadataCondition);
                            currentSearchMetadataCondition = null;
                        }
                    }
                }

            } catch (BaseTeamsException e) {
                // A failure to list models leaves the search with only the conditions added so
                // far, rather than failing the whole search.
                log.warn("Failed to get model list for filtering.  Not adding filters");
            }

        }

        //Add all the filter conditions
        SearchMetadataCondition[] filterMetadataConditions = new SearchMetadataCondition[0];
        // With an empty filter array, the else branch always runs, and the search keeps only the
        // policy condition.
        if (filterMetadataConditions != null && filterMetadataConditions.length > 0) {
            log.debug("adding preference filters");
            search.addConditions(filterMetadataConditions);
        } else {
            log.debug("not adding any preference filters; perhaps the user does not have any filters turned on");
        }


        // The hit count read by the caller comes from this summary. That caller treats a count of
        // zero as "no assets".
        SearchResultSummary searchResultSummary = AssetSearchServices.getInstance().runAssetSearch(search, new Integer(100), securitySession);
        return searchResultSummary;
    }


    public static SecurityPermissionsSummary retrieveSecurityPermissionsSummary(String loginName,
                                                                                AssetIdentifier assetId, SecuritySession session)
            throws BaseTeamsException {

        return SecurityPolicyServices.getInstance().
                retrieveSecurityPermissionsSummary(loginName, assetId, session);


    }
}
