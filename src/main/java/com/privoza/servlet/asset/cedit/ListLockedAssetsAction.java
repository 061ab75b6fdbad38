/*
 * Lists every asset whose content is currently locked. It takes an engine connection for the
 * user's security context, fetches the locked entries and looks up their metadata in one batch.
 * The common fields then go to LockedUoiConverter, which builds the checkbox table that
 * listassets.jsp shows. The connection is released in the finally block whether the page forwards
 * or an exception is thrown.
 */
package com.privoza.servlet.asset.cedit;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.uoi.engine.AssetsAndFields;
import ttsg_teams.uoi.engine.GetContentLockedUoisReply;
import ttsg_teams.uoi.engine.LockedUoi;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaFields;

class ListLockedAssetsAction implements TeamsAction {

    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
            throws IOException, ServletException {
        ConnectionObj conObj = null;

        try {
            // get an engine connection
            conObj = ConnectionMgr.getInstance().getConnection(UoiEngine.class.getName(), session.getTSecCtx());
            UoiEngine engine = (UoiEngine) conObj.getEngine();
            GetContentLockedUoisReply reply = engine.getContentLockedUois();
            LockedUoi[] uois = reply.getContentLockedUois();
            // A null list is treated as a server failure. An empty array is valid and produces an
            // empty table with a notice.
            if (uois == null) {
                throw new RecoverableException("Eldanex was unable to retrieve the locked assets from the server.  Please contact the Eldanex administrator.");
            }
            // Starts empty, so with no locked assets the metadata call is skipped and the table
            // gets zero rows.
            UoiMetaFields[] metadata = new UoiMetaFields[0];
            String[] uoiIds = new String[uois.length];
            for (int i = 0; i < uois.length; i++) {
                uoiIds[i] = uois[i].getId();
            }
            if (uois != null && uois.length > 0) {
                // A single call fetches metadata for all IDs.
                metadata = engine.getUoiMetadataFieldsForIds(new AssetsAndFields(uoiIds, null, true));
            }

            // Table rows follow the returned metadata, in its order and count, not the uois array.
            UoiMetaCommonFields[] commonFields = new UoiMetaCommonFields[metadata.length];
            for (int i = 0; i < metadata.length; i++) {
                commonFields[i] = metadata[i].getCommonFields();
            }

            LockedUoiConverter converter = new LockedUoiConverter(commonFields, session);
            DefaultHtmlTableModel model = converter.convert();
            req.setAttribute("html_table_model", model);
            // The empty-table notice depends on the number of locked entries, not on the metadata.
            if (uois.length == 0) {
                req.setAttribute("html_table_empty_msg", "No assets are currently checked out.");
            }

            RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(
                    Common.getInstance().getJspPath() + Common.CEDIT_JSP + "/listassets.jsp");
            disp.forward(req, res);

        } catch (TUoiException exp) {
            // Engine failures are rethrown as RecoverableException with the engine message
            // appended.
            throw new RecoverableException("Eldanex encountered an error. Please contact your administrator."
                    + exp.getMessage());
        } finally {
            // make sure to release the connection and engine when we are done with it
            if (conObj != null) {
                // The connection is released under the user's session ID. conObj stays null when
                // getConnection fails, in which case there is nothing to release.
                ConnectionMgr.getInstance().releaseConnection(conObj, session.getSessionId());
            }
        }
    }
}
