package com.privoza.servlet.admin.useradm;

import javax.servlet.http.HttpServletRequest;

import com.eldanex.user.TeamsUser;

/** Enables the chosen users (userid, one or more), as the user edit does with its ENABLED status. */
public class EnableUsersAction extends DisableUsersAction
{
    /**
     * The whole disable flow is reused, and only the flag written differs.
     */
    protected void changeUser(TeamsUser user, HttpServletRequest req)
    {
        user.setDisabled(false);
    }
}
