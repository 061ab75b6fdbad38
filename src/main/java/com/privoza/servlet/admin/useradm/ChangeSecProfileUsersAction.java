package com.privoza.servlet.admin.useradm;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import com.eldanex.role.RoleIdentifier;
import com.eldanex.user.TeamsUser;

/**
 * Gives the chosen users (userid, one or more) the security profile the user edit sets: a system
 * administrator (userType isSysAdminUser, role 1) or a standard user with the role roleid.
 */
public class ChangeSecProfileUsersAction extends DisableUsersAction
{
    protected boolean checkRequest(HttpServletRequest req) throws ServletException
    {
        // && binds before ||, so a system administrator needs no roleid. Otherwise roleid must be
        // all digits, so Long.valueOf below never sees text.
        if ("isSysAdminUser".equals(req.getParameter("userType")) || req.getParameter("roleid") != null
                && req.getParameter("roleid").matches("\\d+"))
            return true;
        setErrorMessage(req, "Please select a role.");
        return false;
    }

    protected void changeUser(TeamsUser user, HttpServletRequest req)
    {
        // A system administrator always gets role 1, whatever roleid holds.
        String roleId = "isSysAdminUser".equals(req.getParameter("userType")) ? "1" : req.getParameter("roleid");
        user.setRoleId(new RoleIdentifier(Long.valueOf(roleId)));
    }
}
