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
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.uoi.engine.Shortcut;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetadata;

/**
 * Shows one shortcut (uoiId) with the security policies the user may put it under, those it is
 * under marked (attributes "shortcut" and "securityPolicies"), and its categories ("categories");
 * its metadata becomes the console session's current shortcut.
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
            // Only this one id is fetched, so element 0 is its metadata. It becomes the current
            // shortcut that showDetail, saveCategories and the save actions read.
            getWebAdminSession(req).setCurrentShortcut(engine(secCtx, e -> e.getUoiMetadata(new String[] {shortcut.getId()}))[0]);
            showDetail(shortcut, req, res);
        }
        catch (TeamsException e)
        {
            setErrorMessage(req, e.getMessage());
            forwardToJsp("error", req, res);
        }
    }

    /** Shows the detail page of this shortcut with the current shortcut's categories. */
    protected void showDetail(Shortcut shortcut, HttpServletRequest req, HttpServletResponse res)
            throws TeamsException, ServletException, IOException
    {
        req.setAttribute("shortcut", shortcut);
        req.setAttribute("securityPolicies", ShortcutDetailHelper.getSecurityPolicies(shortcut.getId(), getSecurityContext(req)));
        // The categories come from the session's current shortcut, not from the shortcut passed
        // in. Callers must set a current shortcut first.
        req.setAttribute("categories", getWebAdminSession(req).getCurrentShortcut().getNodeData());
        forwardToJsp("showshortcutDetailJSP", req, res);
    }

    /** Gives the shortcut with this id the current shortcut's categories. */
    static void saveCategories(String uoiId, UoiMetadata current, TSecCtx secCtx) throws TeamsException
    {
        // A new common-fields object pairs the target id with the current shortcut's name and
        // model. This lets the same categories be written to a different id, as for a copy.
        UoiMetaCommonFields common = new UoiMetaCommonFields(uoiId, current.getCommonFields().getAssetName(), "SHORTCUT", null);
        common.setModelId(current.getCommonFields().getModelId());
        UoiMetadata saved = engine(secCtx, e -> e.saveMetadata(secCtx.getUserId(), new UoiMetadata[] {new UoiMetadata(common, null,
                current.getNodeData())}))[0];
        // A non-zero status number on the returned metadata means the save failed. It is raised
        // with the engine's status text.
        if (saved.getStatMsg().getStatNum() != 0)
            throw new TeamsException(saved.getStatMsg().getStatStr());
    }

    /** The shortcut with this id, or null. */
    static Shortcut findShortcut(String uoiId, TSecCtx secCtx) throws TeamsException
    {
        // This is a linear search of the user's visible list. A null uoiId matches no entry and
        // gives null.
        for (Shortcut shortcut : ShortcutListHelper.getShortCutList(secCtx))
            if (shortcut.getId().equals(uoiId))
                return shortcut;
        return null;
    }

    /** A call to the asset engine. */
    interface EngineCall<T>
    {
        T call(UoiEngine engine) throws TeamsException;
    }

    /** Runs the call on a connection to the asset engine, released afterwards. */
    static <T> T engine(TSecCtx secCtx, EngineCall<T> call) throws TeamsException
    {
        ConnectionObj conn = ConnectionMgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", secCtx);
        try
        {
            return call.call((UoiEngine) conn.getEngine());
        }
        finally
        {
            // The connection is released in finally, so it is also released when the call throws.
            ConnectionMgr.getInstance().releaseConnection(conn, secCtx.getSessionId());
        }
    }
}
