package com.privoza.servlet.admin.shortcut;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.Collections;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.privoza.servlet.admin.common.DispatcherAction;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.Shortcut;

/** Deletes a shortcut (uoiId) to the recycle bin, then lists the shortcuts. */
public class DeleteShortcutAction extends DispatcherAction
{
    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        TSecCtx secCtx = getSecurityContext(req);
        try
        {
            // A missing or unknown uoiId gives null and ends with the error below.
            Shortcut shortcut = ShowShortcutDetailAction.findShortcut(req.getParameter("uoiId"), secCtx);
            // A found shortcut that cannot be deleted gets the same message as a missing one.
            if (shortcut == null || !shortcut.isCanDelete())
                setErrorMessage(req, "Please select a shortcut that you may delete.");
            else
            {
                // Deleted as a single asset, through the asset service with a session built from
                // the security context.
                AssetServices.getInstance().deleteAssets(Collections.singletonList(new AssetIdentifier(shortcut.getId())),
                        new SecuritySession(secCtx));
                // Cleared after every successful delete, just as restoring a shortcut does in
                // UndeleteAction.
                WebClientLegacyCacheHelper.clearRemoteWebClientLegacyCaches();
                setInfoMessage(req, "The shortcut has been deleted.");
            }
        }
        catch (TeamsException e)
        {
            setErrorMessage(req, e.getMessage());
        }
        catch (BaseTeamsException e)
        {
            setErrorMessage(req, e.getMessage());
        }
        // Both success and error return to the shortcut list.
        forwardAction("shortcuts", req, res);
    }
}
