package com.privoza.servlet.admin.shortcut;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eldanex.web.admin.shortcut.helper.ShortcutListHelper;
import com.privoza.servlet.admin.common.DispatcherAction;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Lists the shortcuts (attribute "shortcuts", in the console session's sort), and whether the user may create one ("canCreateShortcut"). */
public class ShowShortcutsAction extends DispatcherAction
{
    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        TSecCtx secCtx = getSecurityContext(req);
        try
        {
            // The list is ordered by the sort held in the console session, as
            // ResortShortcutsAction.sort applies it.
            req.setAttribute("shortcuts", ResortShortcutsAction.sort(ShortcutListHelper.getShortCutList(secCtx), getWebAdminSession(req)));
            req.setAttribute("canCreateShortcut", Boolean.valueOf(ShortcutListHelper.canCreateShortcut(secCtx)));
        }
        catch (TeamsException e)
        {
            setErrorMessage(req, e.getMessage());
            // On failure the error page replaces the list. The return keeps the second forward
            // from running.
            forwardToJsp("error", req, res);
            return;
        }
        forwardToJsp("showshortcutJSP", req, res);
    }
}
