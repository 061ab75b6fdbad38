package com.privoza.servlet.admin.shortcut;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eldanex.web.admin.shortcut.helper.ShortcutDetailHelper;
import com.privoza.servlet.admin.common.DispatcherAction;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.Shortcut;
import ttsg_teams.uoi.engine.UoiMetadata;

/**
 * Puts a shortcut (uoiId) under exactly the chosen security policies (securityPolicyIds), with the
 * categories it has as the console session's current shortcut, then lists the shortcuts.
 */
public class SaveShortcutAction extends DispatcherAction
{
    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        TSecCtx secCtx = getSecurityContext(req);
        String[] policyIds = req.getParameterValues("securityPolicyIds");
        try
        {
            Shortcut shortcut = ShowShortcutDetailAction.findShortcut(req.getParameter("uoiId"), secCtx);
            // A shortcut that is not in the user's list, or that the user may not edit, ends at
            // the list and nothing is changed.
            if (shortcut == null || !shortcut.isCanEdit())
                setErrorMessage(req, "Please select a shortcut that you may edit.");
            else if (policyIds == null || policyIds.length == 0)
            {
                setErrorMessage(req, "A shortcut needs at least one security policy.");
                // With no policy chosen, the edit page is shown again and nothing is saved.
                forwardAction("editshortcut", req, res);
                return;
            }
            else
            {
                UoiMetadata current = getWebAdminSession(req).getCurrentShortcut();
                // Categories are written only when the session's current shortcut is this same
                // shortcut. Categories held for another shortcut are never applied here.
                if (current != null && shortcut.getId().equals(current.getCommonFields().getUoiId()))
                    ShowShortcutDetailAction.saveCategories(shortcut.getId(), current, secCtx);
                // Policies are assigned after the categories. If saving the categories throws, the
                // policies stay as they were.
                ShortcutDetailHelper.assignSecurityPoliciesToAsset(shortcut.getId(), policyIds, true, secCtx);
                setInfoMessage(req, "The shortcut has been saved.");
            }
        }
        catch (TeamsException e)
        {
            setErrorMessage(req, e.getMessage());
        }
        forwardAction("shortcuts", req, res);
    }
}
