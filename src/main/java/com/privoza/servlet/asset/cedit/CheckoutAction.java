package com.privoza.servlet.asset.cedit;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.asset.AssetConstants;
import com.privoza.servlet.asset.AssetGroup;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.uoi.engine.TUoiException;

/**
 * Checks out the content of one asset (uoi_id) or of several (locked_uois): the content is
 * locked to the user until it is checked in or the check-out is abandoned.
 */
class CheckoutAction implements TeamsAction {

    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
            throws IOException, ServletException {
        // When uoi_id is present it takes precedence, and locked_uois is ignored.
        String[] uoiIds = req.getParameter(CeditServlet.UOI_ID) != null
                ? new String[] {req.getParameter(CeditServlet.UOI_ID)}
                : req.getParameterValues(AssetConstants.LOCKED_UOIS);
        // Only the first ID is checked for being empty.
        if (uoiIds == null || uoiIds.length == 0 || uoiIds[0] == null || uoiIds[0].length() == 0) {
            throw new RecoverableException("Please select the assets to check out.");
        }
        try {
            StatMsg[] msgs = new AssetGroup(servlet, session, uoiIds).lockContent();
            // An empty status array means every lock succeeded; otherwise only the first message
            // is shown.
            if (msgs.length == 0) {
                req.setAttribute("infoMsg", "The content of the asset has been checked out.");
            } else {
                req.setAttribute("errMsg", "Eldanex was unable to check out the asset's content. " + msgs[0].getStatStr());
            }
        } catch (TUoiException exp) {
            // The engine exception's message is not passed on to the user.
            throw new RecoverableException("Eldanex encountered an error. Please contact your administrator.");
        }
        CeditServlet.forwardToPreviousView(servlet, req, res, session);
    }
}
