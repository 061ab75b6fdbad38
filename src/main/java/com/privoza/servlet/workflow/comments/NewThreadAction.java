/*
 * Prepares the participant list for the new-topic page and forwards to it. On a first visit or a
 * reset the list holds just the current user; otherwise the posted list is merged with newly
 * chosen participants. IDs and names are stored as semicolon-joined request attributes, and the
 * page is shown even when building them fails.
 */
package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.workflow.Participant;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Directs the user to a page to create a new topic for an Asset, filling in
 * the list of participants.
 */
class NewThreadAction extends CommentAction {

    /** logging **/
    private static final Log log =
            LogFactory.getLog(NewThreadAction.class);

    /* (non-Javadoc)
     * @see com.privoza.servlet.workflow.comments.CommentAction#performExecute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    public void performExecute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException, NonRecoverableException {
        // This local variable shadows the inherited s_commentJSP and here already includes the
        // page name.
        String s_commentJSP =
                Common.getInstance().getJspPath() + Common.WORKFLOW_JSP;
        s_commentJSP += "/newThread.jsp";

        // try to set the parties even if there is a processing error
        try {
            String ReqPartyIDs = req.getParameter("partyIDs");
            String[] partyIDs, partyNames;
            // isReset=Y discards any posted list and falls back to the current user, just as when
            // partyIDs is absent.
            if (ReqPartyIDs != null && !"Y".equals(req.getParameter("isReset"))) {
                partyIDs = splitArgs(ReqPartyIDs, ';');
                partyNames = splitArgs(req.getParameter("partyNames"), ';');
                String[] newIDs = splitArgs(req.getParameter("partyNewIDs"), ';');
                String[] newNames = splitArgs(req.getParameter("partyNewNames"), ';');
                // union returns a two-row array, IDs in row 0 and names in row 1, and both rows
                // replace the posted lists.
                String[][] retval = union(partyIDs, partyNames, newIDs, newNames);
                partyIDs = retval[0];
                partyNames = retval[1];
            } else {
                Participant cacheParty = session.getCurrentUserAsParticipant();
                partyIDs = new String[]{cacheParty.getParticipantID()};
                partyNames = new String[]{cacheParty.getFullName()};
            }
            req.setAttribute("partyIDs", combineArray(partyIDs, ";"));
            req.setAttribute("partyNames", combineArray(partyNames, ";"));
            // Display names are joined with "; " to read with a space, while the ID and name
            // attributes keep the bare ";" that splitArgs uses above.
            req.setAttribute("partyDisplayNames", combineArray(partyNames, "; "));
        } catch (Exception e) {
            req.setAttribute("errMsg", "Unable to process new topic page.");
            log.error("Unable to process new topic page: " + WorkflowHelper.ThrowableToString(e));
        }
        RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(s_commentJSP);
        rd.forward(req, res);
    }
}
