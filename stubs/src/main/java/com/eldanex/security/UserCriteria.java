/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.user.UserIdentifier;

/**
 * What a user search asks for. Names match case-insensitively, "*" standing for any text; unset
 * fields ask for nothing. The fields that are set must all match, or any one with the or operator.
 */
public class UserCriteria {
    public enum sortNameEnum { USER_NAME, LOGIN_NAME, USER_ID, ROLE, IS_DISABLED }

    private String firstName;
    private String lastName;
    private String loginName;
    private TeamsNumberIdentifier userGroupId;
    private UserIdentifier userId;
    private RoleIdentifier roleId;
    private TeamsIdentifier department;
    private boolean orOperator;
    private String usersToShow;
    private String sortByName;
    private int sortType;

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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public TeamsNumberIdentifier getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(TeamsNumberIdentifier userGroupId) {
        this.userGroupId = userGroupId;
    }

    public UserIdentifier getUserId() {
        return userId;
    }

    public void setUserId(UserIdentifier userId) {
        this.userId = userId;
    }

    public RoleIdentifier getRoleId() {
        return roleId;
    }

    public void setRoleId(RoleIdentifier roleId) {
        this.roleId = roleId;
    }

    public TeamsIdentifier getDepartment() {
        return department;
    }

    public void setDepartment(TeamsIdentifier department) {
        this.department = department;
    }

    public boolean isOrOperator() {
        return orOperator;
    }

    public void setOrOperator(boolean orOperator) {
        this.orOperator = orOperator;
    }

    /** "enabled" or "disabled" shows only those users; anything else shows all. */
    public String getUsersToShow() {
        return usersToShow;
    }

    public void setUsersToShow(String usersToShow) {
        this.usersToShow = usersToShow;
    }

    /** One of the names of sortNameEnum. */
    public String getSortByName() {
        return sortByName;
    }

    public void setSortByName(String sortByName) {
        this.sortByName = sortByName;
    }

    /** 0 ascending, 1 descending. */
    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
