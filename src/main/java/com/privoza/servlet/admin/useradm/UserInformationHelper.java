/*
 * Holds the values of a user edit form on top of TeamsUser. The full constructor copies identity,
 * login, disabled flag and group ids, and turns the optional preference template id text into a
 * Long. It then picks the group id from the user type: the given role for a standard user, or the
 * fixed value 1 for a system administrator. Paired flags hold the current and the previous
 * candidate-administrator state for user groups and security policies. getUser copies the
 * inherited fields into a plain TeamsUser and adds the preference template id when one is set.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;

public class UserInformationHelper extends TeamsUser {

    private String preferenceTemplate = null;
    /**
     * Null means no template was chosen; getUser then leaves the template id of the copy unset.
     */
    private Long preferenceTemplateId = null;

    private boolean isUserGroupCandidate = false;
    private boolean isSecurityPolicyCandidate = false;
    private boolean wasUserGroupCandidate = false;
    private boolean wasSecurityPolicyCandidate = false;

    private TeamsNumberIdentifier[] userGroupIds = null;

    private String userType = null;
    /**
     * Only set through setRoleName; the constructor does not derive it from roleId.
     */
    private String roleName = null;

    /**
     * Becomes true in the constructor only for SYS_ADMIN_USER, or later through setIsAdmin.
     */
    private boolean isAdmin = false;

    /**
     * Same string values as the matching UserDetailAction constants, so a userType carrying either
     * class's constant compares equal here.
     */
    public static final String STANDARD_USER = "isStandard";
    public static final String SYS_ADMIN_USER = "isSysAdminUser";
    public static final String ADMIN_ROLE_ID       = "1";

    /** Constructor requiring userName, loginName, roleId, userType, userGroupIds, and isDisabled */
    public UserInformationHelper(UserIdentifier userId, String name, String loginId, Long roleId, String userType,
                                 TeamsNumberIdentifier[] userGroupIds, boolean isDisabled, boolean isUserGroupAdministrator, boolean isSecurityPolicyAdministrator,
                                 String prefTemplate, String prefTemplateId)
            throws BaseTeamsException
    {
        super();
        this.setUserId(userId);
        setLoginName(loginId);
        setDisabled(isDisabled);
        this.userGroupIds = userGroupIds;
        this.isUserGroupCandidate = isUserGroupAdministrator;
        this.isSecurityPolicyCandidate = isSecurityPolicyAdministrator;
        preferenceTemplate = prefTemplate;
        // A null or empty string leaves the id null; "42" becomes 42L, and non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        if( prefTemplateId != null && !prefTemplateId.equals("") && prefTemplateId.length()>0) {
            this.preferenceTemplateId = Long.parseLong(prefTemplateId);
        }
        this.userType = userType;
        // userType must not be null; a value matching neither constant sets no group id and leaves
        // isAdmin false.
        if( userType.equals(STANDARD_USER) ) {
            // A standard user must arrive with a role, otherwise construction fails with the
            // invalid-role message.
            if( roleId == null ) {
                throw new BaseTeamsException("message.error.admin.invalidrole","A role should be specified for a standard user");
            }
            this.setGroupId(roleId);
        }
        else if( userType.equals(SYS_ADMIN_USER) ) {
            // A system administrator always gets group id 1, whatever roleId was passed.
            this.setGroupId(new Long("1"));
            isAdmin = true;
        }

        // name must not be null; surrounding spaces are removed before it is stored.
        this.setName(name.trim());
    }

    /** Default constructor */
    public UserInformationHelper() {
        super();
    }

    public boolean wasSecurityPolicyCandidate() {
        return wasSecurityPolicyCandidate;
    }

    public void setWasSecurityPolicyCandidate(boolean aWasSecurityPolicyCandidate) {
        wasSecurityPolicyCandidate = aWasSecurityPolicyCandidate;
    }

    public boolean wasUserGroupCandidate() {
        return wasUserGroupCandidate;
    }

    public void setWasUserGroupCandidate(boolean aWasUserGroupCandidate) {
        wasUserGroupCandidate = aWasUserGroupCandidate;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean aIsAdmin) {
        isAdmin = aIsAdmin;
    }

    public String getPreferenceTemplate() {
        return preferenceTemplate;
    }

    public void setPreferenceTemplate(String preferenceTemplate) {
        this.preferenceTemplate = preferenceTemplate;

    }

    public Long getPreferenceTemplateId() {
        return preferenceTemplateId;
    }

    public void setPreferenceTemplateId(Long prefTemplateId) {
        preferenceTemplateId = prefTemplateId;

    }

    public boolean isUserGroupCandidate() {
        return isUserGroupCandidate;
    }

    public void setUserGroupCandidate(boolean aUserGroupCandidate) {
        isUserGroupCandidate = aUserGroupCandidate;
    }

    public boolean isSecurityPolicyCandidate() {
        return isSecurityPolicyCandidate;
    }

    public void setSecurityPolicyCandidate(boolean aSecurityPolicyCandidate) {
        isSecurityPolicyCandidate = aSecurityPolicyCandidate;
    }

    public TeamsNumberIdentifier[] getUserGroupIds() {
        return userGroupIds;
    }

    public void setUserGroupIds(TeamsNumberIdentifier[] aUserGroupIds) {
        // A null argument leaves the current group ids unchanged.
        if( aUserGroupIds != null ) {
            userGroupIds = new TeamsNumberIdentifier[aUserGroupIds.length];
            // The caller's array itself is stored, so later changes the caller makes to it are
            // seen here.
            userGroupIds = aUserGroupIds;
        }
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String aUserType) {
        userType = aUserType;
    }

    public void setRoleName(String aRoleName) {
        roleName = aRoleName;

    }

    public String getRoleName() {
        return roleName;
    }

    public TeamsUser getUser() {
        // Builds a separate TeamsUser from the inherited fields; the flags, user type and role
        // name held only by this class are not carried over.
        TeamsUser user = new TeamsUser();
        user.setCreateDate(getCreateDate());
        user.setDescription(getDescription());
        user.setDisabled(isDisabled());
        user.setGroupId(getGroupId());
        user.setName(getName());
        user.setParticipant(getParticipant());
        user.setUserId(getUserId());
        user.setLoginName(getLoginName());
        user.setDomainName(getDomainName());

        if( getPreferenceTemplateId() != null ) {
            // The Long is wrapped in a TeamsNumberIdentifier only when a template id exists.
            user.setUserPrefTemplateId( new TeamsNumberIdentifier(getPreferenceTemplateId()) );
        }

        return user;
    }


}
