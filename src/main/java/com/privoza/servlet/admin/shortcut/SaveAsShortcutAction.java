package com.privoza.servlet.admin.shortcut;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eldanex.app.asset.helper.AssetHelper;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.admin.shortcut.helper.ShortcutListHelper;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.UoiMetadata;

/**
 * Saves the console session's current shortcut as a new shortcut under another name
 * (shortcutName): a copy of the shortcut, with the current shortcut's categories; then lists the
 * shortcuts.
 */
public class SaveAsShortcutAction extends ShowShortcutDetailAction
{
    /**
     * Every failed check sets an error and ends at the shortcut list. Only a missing or taken name
     * returns to the detail page instead, so the name can be typed again while the same shortcut
     * is still shown.
     */
    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        TSecCtx secCtx = getSecurityContext(req);
        SecuritySession session = new SecuritySession(secCtx);
        UoiMetadata current = getWebAdminSession(req).getCurrentShortcut();
        String name = req.getParameter("shortcutName");
        try
        {
            // The session's current shortcut must still be in the user's shortcut list. One that
            // is no longer listed counts as none selected.
            if (current == null || findShortcut(current.getCommonFields().getUoiId(), secCtx) == null)
                setErrorMessage(req, "Please select a shortcut.");
            else if (!ShortcutListHelper.canCreateShortcut(secCtx))
                setErrorMessage(req, ERROR_MESSAGE_NOT_PERMISSION);
            else if (name == null || name.trim().length() == 0 || MetadataProfileHelper.isDuplicateMetadataProfileName(name.trim(), session))
            {
                setErrorMessage(req, "Please give the new shortcut a name that no other shortcut has.");
                showDetail(findShortcut(current.getCommonFields().getUoiId(), secCtx), req, res);
                return;
            }
            else
            {
                // The name is trimmed in every use, so " Sales " is checked, saved and reported as
                // "Sales".
                String copyId = AssetHelper.duplicateLegacyAsset(name.trim(),
                        AssetHelper.findLegacyAsset(current.getCommonFields().getUoiId(), session), session).getId().toString();
                // Categories are written to the copy's new id, not to the source shortcut.
                saveCategories(copyId, current, secCtx);
                // Remote caches are cleared only after both the copy and its categories have been
                // saved.
                WebClientLegacyCacheHelper.clearRemoteWebClientLegacyCaches();
                setInfoMessage(req, "The shortcut has been saved as " + name.trim() + ".");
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
        forwardAction("shortcuts", req, res);
    }
}
