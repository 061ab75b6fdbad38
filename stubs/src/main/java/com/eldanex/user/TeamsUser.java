/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user;

import java.io.Serializable;
import java.util.Date;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.RoleIdentifier;

/** A user of the server. */
public class TeamsUser implements Serializable {
    /** The role every system administrator has. */
    public static final long SYSTEM_ADMINISTRATOR_ROLE = 1L;

    private UserIdentifier userId;
    private String loginName;
    private String firstName;
    private String lastName;
    private String name;
    private String emailAddress;
    private RoleIdentifier roleId;
    private boolean disabled;
    private ParticipantData participant;
    /** The user's preference template; its number is null when the user has none. */
    private TeamsNumberIdentifier userPrefTemplateId = new TeamsNumberIdentifier((Long) null);
    private Date createDate;
    private String description;
    private String domainName;

    public static boolean isSystemAdministrator(RoleIdentifier roleId) {
        return roleId != null && roleId.asLong().longValue() == SYSTEM_ADMINISTRATOR_ROLE;
    }

    public UserIdentifier getUserId() {
        return userId;
    }

    public void setUserId(UserIdentifier userId) {
        this.userId = userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? null : new UserIdentifier(userId);
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /** The display name: the one set, else first and last name. */
    public String getName() {
        if (name != null)
            return name;
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public RoleIdentifier getRoleId() {
        return roleId;
    }

    public void setRoleId(RoleIdentifier roleId) {
        this.roleId = roleId;
    }

    /** The group of a user is its role. */
    public Long getGroupId() {
        return roleId == null ? null : roleId.asLong();
    }

    public void setGroupId(Long groupId) {
        this.roleId = groupId == null ? null : new RoleIdentifier(groupId);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public ParticipantData getParticipant() {
        return participant;
    }

    public void setParticipant(ParticipantData participant) {
        this.participant = participant;
    }

    public TeamsNumberIdentifier getUserPrefTemplateId() {
        return userPrefTemplateId;
    }

    public void setUserPrefTemplateId(TeamsNumberIdentifier userPrefTemplateId) {
        this.userPrefTemplateId = userPrefTemplateId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
