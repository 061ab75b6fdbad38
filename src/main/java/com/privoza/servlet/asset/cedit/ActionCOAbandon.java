/*
 * Abandons check-outs of the requested assets by unlocking their content through an AssetGroup,
 * leaving the asset data unchanged. It reports the result as a request message and returns to the
 * previous view. Missing IDs and engine exceptions are raised as RecoverableException instead.
 */
package com.privoza.servlet.asset.cedit;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.LogUtils;
import com.privoza.servlet.asset.AssetGroup;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.uoi.engine.TUoiException;

/**
 * for abandoning check outs. The asset will be checked back in without changing any of the asset data.
 */
class ActionCOAbandon implements TeamsAction {
    /** Logger */
    private static final Log log = LogFactory.getLog(ActionCOAbandon.class);

    public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response,
            Session session) throws IOException, ServletException {
        executeAbandon(servlet, request, response, session);
    }

    public void executeAbandon(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
            throws IOException, ServletException {
        // get assetIds from request
        String[] uoiIds = req.getParameterValues("locked_uois");
        // locked_uois is the checkbox name that LockedUoiConverter gives each row. With no checked
        // rows, or a null first value, this fails before any engine call.
        if (uoiIds == null || uoiIds.length == 0 || uoiIds[0] == null) {
            throw new RecoverableException("Eldanex was unable to retrieve any asset IDs for check-in.  Please contact the Eldanex administrator.");
        }

        AssetGroup grp;
        StatMsg[] msgs;
        try {
            grp = new AssetGroup(servlet, session, uoiIds);
            msgs = grp.unlockContent();
            // Only the first status message decides the outcome. An empty array or a first status
            // number of 0 counts as success, and later entries are not examined.
            if (msgs.length == 0 || msgs[0].getStatNum() == 0) {
                // successful check in
                req.setAttribute("infoMsg", "Your check-out has been abandoned.  The asset has not been changed.");
            } else {
                // report error
                log.error("Eldanex was unable to check-in the asset's content.  Please contact the Eldanex administrator.");
                // The engine's status text is logged on the server, while the user sees only the
                // generic message.
                log.error(msgs[0].getStatStr());
                req.setAttribute("errMsg", "Eldanex was unable to check-in the asset's content.  Please contact the Eldanex administrator.");
            }
        } catch (TUoiException exp) {
            // The wrapped BaseTeamsException is logged, and the user gets a generic
            // RecoverableException without the engine detail.
            LogUtils.logException(exp.getBaseTeamsException());
            throw new RecoverableException("Eldanex encountered an error. Please contact your administrator.");
        }
        // Reached on success or on a reported status error. forwardToPreviousView chooses the
        // return URL, deselects the assets and removes the check-in form from the session.
        CeditServlet.forwardToPreviousView(servlet, req, res, session);
    }
}
