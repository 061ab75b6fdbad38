package com.privoza.servlet.admin.shortcut;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eldanex.web.admin.shortcut.helper.ShortcutDetailHelper;
import com.eldanex.web.admin.shortcut.helper.ShortcutListHelper;
import com.privoza.servlet.admin.common.DispatcherAction;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.Shortcut;

/**
 * Shows one shortcut (uoiId) with the security policies the user may put it under, those it is
 * under marked (attributes "shortcut" and "securityPolicies").
 */
public class ShowShortcutDetailAction extends DispatcherAction
{
    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        TSecCtx secCtx = getSecurityContext(req);
        try
        {
            Shortcut shortcut = findShortcut(req.getParameter("uoiId"), secCtx);
            if (shortcut == null)
            {
                setErrorMessage(req, "Please select a shortcut.");
                forwardAction("shortcuts", req, res);
                return;
            }
            req.setAttribute("shortcut", shortcut);
            req.setAttribute("securityPolicies", ShortcutDetailHelper.getSecurityPolicies(shortcut.getId(), secCtx));
        }
        catch (TeamsException e)
        {
            setErrorMessage(req, e.getMessage());
            forwardToJsp("error", req, res);
            return;
        }
        forwardToJsp("showshortcutDetailJSP", req, res);
    }

    /** The shortcut with this id, or null. */
    static Shortcut findShortcut(String uoiId, TSecCtx secCtx) throws TeamsException
    {
        for (Shortcut shortcut : ShortcutListHelper.getShortCutList(secCtx))
            if (shortcut.getId().equals(uoiId))
                return shortcut;
        return null;
    }
}
