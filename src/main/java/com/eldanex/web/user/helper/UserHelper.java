/*
 * Static helpers that turn web-layer values into calls on the UserServices and RoleServices
 * singletons, passing the caller's SecuritySession through unchanged. The role and department
 * lookups become LabelValueBean lists, with the name as label and the key text as value, and are
 * finished by PresentationHelper.prepareSearchChoices. The string-based search overloads build a
 * UserCriteria or AdministratorCriteria, skip blank ids and the "-1" sentinel, and delegate to the
 * criteria overloads, which wrap the returned arrays as lists. The remaining methods fetch a
 * user's groups or a single user.
 */
package com.eldanex.web.user.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.Role;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserCriteria;
import com.eldanex.security.UserGroup;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserDepartment;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.common.helper.BaseHelper;
import com.eldanex.web.common.helper.PresentationHelper;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.helper.UserGroupHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

/**
 * Proxies user request to the Teams API.
 * 
 */
public class UserHelper extends BaseHelper {

    private static final Log log = LogFactory.getLog(UserHelper.class);

    /**
     * Retrieves the roles as search choices.
     */
    public static List retrieveRoles(SecuritySession securitySession)
            throws BaseTeamsException {

        // A null array from the service leaves the list empty before it reaches
        // prepareSearchChoices.
        Role[] allRoles = RoleServices.getInstance().retrieveRoles(securitySession);

        List roles = new ArrayList();

        if (allRoles != null) {
            for (int i = 0; i < allRoles.length; i++) {
                // The bean value is the key's string form. performUserSearch later parses a chosen
                // role with new Long, so that string must be a decimal number for the search to
                // accept it.
                roles.add(
                        new LabelValueBean(
                                allRoles[i].getName(),
                                allRoles[i].getKey().toString()));
            }
        }

        return PresentationHelper.prepareSearchChoices(roles);
    }

    /**
     * Retrieves the user departments as search choices.
     */
    public static List retrieveDepartments(SecuritySession securitySession)
            throws BaseTeamsException {

        UserDepartment[] allDepartments =
                UserServices.getInstance().retrieveUserDepartments(securitySession);

        List departments = new ArrayList();

        if (allDepartments != null) {
            for (int i = 0; i < allDepartments.length; i++) {
                // Department values are the key text, and performUserSearch wraps them back into a
                // TeamsIdentifier without parsing.
                departments.add(
                        new LabelValueBean(
                                allDepartments[i].getName(),
                                allDepartments[i].getKey().toString()));
            }
        }

        return PresentationHelper.prepareSearchChoices(departments);
    }

    /**
     * Returns a list of users.
     * @param userCriteria
     */
    public static List performUserSearch(UserCriteria userCriteria, SecuritySession securitySession)
            throws BaseTeamsException {

        List searchResults = null;

        TeamsUser[] users = UserServices.getInstance().retrieveUsers(userCriteria, securitySession);
        
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries. An empty array gives a list of size zero, which SearchUsersAction treats
        // as no results.
        searchResults = Arrays.asList(users);

        return searchResults;
    }

    /**
     * Returns a list of users.
     */
    public static List performUserSearch(String firstName,
            String lastName,
            String userGroupID,
            String userID,
            String loginName,
            String department,
            String role,
            String operator,
            SecuritySession securitySession)
            throws BaseTeamsException {

        // get search results
        UserCriteria uCriteria = new UserCriteria();
        // Names are set as given, null or empty, leaving any blank handling to the criteria and
        // the service.
        uCriteria.setFirstName(firstName);
        uCriteria.setLastName(lastName);
        uCriteria.setLoginName(loginName);

        // A blank group id leaves the criterion unset. Otherwise it is parsed as a decimal long,
        // so "42" becomes 42, while "abc" throws NumberFormatException rather than
        // BaseTeamsException.
        if (userGroupID != null && ! userGroupID.equals("")) {
            uCriteria.setUserGroupId(new TeamsNumberIdentifier(new Long(userGroupID)));
        }

        if (userID != null && ! userID.equals("")) {
            uCriteria.setUserId(new UserIdentifier(userID));
        }

        // "-1" means no role was chosen. role must be non-null because equals is called on it
        // directly, and any other value is parsed with new Long.
        if (!role.equals("-1")) {
            uCriteria.setRoleId(new RoleIdentifier(new Long(role)));
        }
        
        // The department is not parsed. Any value other than "-1" is passed through as text, so
        // "7" becomes TeamsIdentifier("7").
        if (!department.equals("-1")) {
            uCriteria.setDepartment(new TeamsIdentifier(department));
        }

        // "and" sets the flag to false and "or" sets it to true. Any other value, such as the
        // form's initial "all", leaves the criteria's own default in place.
        if (operator != null) {
            if (operator.equals("and")) {
                uCriteria.setOrOperator(false);
            } else if (operator.equals("or")) {
                uCriteria.setOrOperator(true);
            }
        }

        return performUserSearch(uCriteria, securitySession);
    }
    
    /**
     * Performs an admin search.
     * @param adminCriteria
     */
    public static List performAdminSearch(AdministratorCriteria adminCriteria, SecuritySession securitySession)
    throws BaseTeamsException {

        List searchResults = null;
        
        // Unlike the user search overload, a null array here is returned as null rather than
        // wrapped.
        TeamsUser[] users = UserServices.getInstance().retrieveCandidateAdministrators(adminCriteria, securitySession);
        
        if (users == null)
            return null;
        
        searchResults = Arrays.asList(users);

        return searchResults;
    }
    
    /**
     * Performs an admin search.
     */
     public static List performAdminSearch(String firstName,
                                           String lastName,
                                           String userGroupID,
                                           String userID,
                                           String loginName,
                                           String department,
                                           String role,
                                           String operator,
                                           String adminType,
                                           SecuritySession securitySession)
                              throws BaseTeamsException {

         // Builds the criteria by the same rules as the user search, with the same blank and "-1"
         // handling.
         AdministratorCriteria adminCriteria = new AdministratorCriteria();
         adminCriteria.setFirstName(firstName);
         adminCriteria.setLastName(lastName);
         adminCriteria.setLoginName(loginName);

         if (userGroupID != null && ! userGroupID.equals("")) {
             adminCriteria.setUserGroupId(new TeamsNumberIdentifier(new Long(userGroupID)));
         }

         if (userID != null && ! userID.equals("")) {
             adminCriteria.setUserId(new UserIdentifier(userID));
         }

         if (!role.equals("-1")) {
             adminCriteria.setRoleId(new RoleIdentifier(new Long(role)));
         }
         
         if (!department.equals("-1")) {
             adminCriteria.setDepartment(new TeamsIdentifier(department));
         }

         if (operator != null) {
             if (operator.equals("and")) {
                 adminCriteria.setOrOperator(false);
             } else if (operator.equals("or")) {
                 adminCriteria.setOrOperator(true);
             }
         }
         
         // adminType is parsed with new Integer, so a null or non-numeric value throws
         // NumberFormatException before the service is called.
         adminCriteria.setAdministratorType(new Integer(adminType));

         return performAdminSearch(adminCriteria, securitySession);
     }
     
     /**
      * retrieves this users groups
      * 
      * @param user the user to retrieve the user groups for.
      * @return the user groups the user belongs to.
      */
     public static List retrieveUserUserGroups(UserIdentifier user, SecuritySession securitySession)
             throws BaseTeamsException {

         UserGroup[] usersUserGroups = UserServices.getInstance().retrieveUsersUserGroups(user, securitySession);
         
         List userGroupsData= new ArrayList();
         
         if (usersUserGroups != null) {
             for (int i = 0; i < usersUserGroups.length; i++) {
                 UserGroup userGroup = usersUserGroups[i];
                 // Each group costs one further retrieveUserGroupData call, so a user in five
                 // groups triggers five extra lookups after the first service call.
                 UserGroupData userGroupData = UserGroupHelper.retrieveUserGroupData(
                         userGroup.getId(),
                         securitySession,
                         true,
                         false,
                         false);
                 
                 // Results keep the order in which the service returned the groups.
                 userGroupsData.add(userGroupData);
             }
         }

         return userGroupsData;
     }
    
     /**
      * retrieves this users groups
      * 
      * @param userId the id of the user to retrieve the user groups for.
      * @return the user groups the user belongs to.
      */
     public static List retrieveUserUserGroups(String userId, SecuritySession securitySession)
             throws BaseTeamsException {

        // Wraps the raw id string and delegates to the identifier overload.
        return retrieveUserUserGroups(new UserIdentifier(userId), securitySession);
    }

    /**
     * retrieves and returns a teams user object for the given user id
     * 
     * @param user
     * @return the user having the given identifier
     */
    public static TeamsUser retrieveUser(UserIdentifier user, SecuritySession securitySession)
            throws BaseTeamsException {

        // A null identifier returns null without calling the service.
        if (user == null) {
            return null;
        } else {
            return UserServices.getInstance().retrieveTeamsUser(user, securitySession);
        }
    }
    
    /**
     * Retrieves the user object with the given login name.
     * @param loginName the login name to search by
     * @return the user identified by the given login name (null if none by that name)
     */
    public static TeamsUser retrieveUser(String loginName, SecuritySession securitySession)
    throws BaseTeamsException
    {
        // A null or empty login name returns null without a service call.
        if (loginName == null || loginName.equals(""))
            return null;

        // The service takes an array of login names, so the single name is wrapped in a
        // one-element array.
        String[] userNames = new String[1];
        userNames[0] = loginName;
        
        TeamsUser[] users = UserServices.getInstance().retrieveTeamsUsersByLoginName(userNames, securitySession);
        
        // A null or empty result means no such user. Otherwise only the first element is returned,
        // and any further matches are ignored.
        if (users == null || users.length == 0)
            return null;
        
        return users[0];
    }

}
