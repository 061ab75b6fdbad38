package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.workflow.AssetCommentFactory;
import com.privoza.workflow.AssetCommentThread;
import com.privoza.workflow.AssetCommentThreadIdentifier;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The action parses the ampersand delimited list of participants as returned
 * by the search page and adds those participants to the comment thread.
 */
public class NewPartyExec extends CommentAction {

    private static final Log log =
            LogFactory.getLog(NewPartyExec.class);
    public static final String FORM_INPUT_PARTICIPANT_IDS =
            "participantIDs";

    /**
     * Adds the selected participants to the thread and returns to the thread
     * view.
     *
     * @exception IOException general exception
     * @exception ServletException must subclass servlet.http.HttpServlet
     * @exception NonRecoverableException to indicate a non-recoverable error
     * occurred
     */
    public void performExecute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException, NonRecoverableException {
        // get the ID of the thread
        AssetCommentThreadIdentifier threadID =
                AssetCommentThreadIdentifier.fromString(req.getParameter("threadID"));
        // return to the thread view
        String returnURL = s_commentServlet + "?action=" + CommentServlet.ACT_COMMENT_VIEW_COMMENTS;
        AssetCommentThread thread = null;
        try {
            // IDs arrive '&'-delimited from the search page, unlike the ';'-separated IDs used by
            // the topic pages.
            String[] partyID = splitArgs(req.getParameter(FORM_INPUT_PARTICIPANT_IDS), '&');
            if (partyID != null && partyID.length > 0) {
                thread = AssetCommentFactory.retrieveCommentThread(threadID, session.getTSecCtx());

                // check thread management permission on this thread
                setThreadAccessControl(session, req, thread);
                // The attribute is set by setThreadAccessControl just above, and must be set
                // before it is unboxed here.
                if (!((Boolean) req.getAttribute("canManageThread"))) {
                    req.setAttribute("errMsg", "You do not have the required permission to perform this action.");
                    servlet.teamsForward(Common.getInstance().getJspPath() + Common.COMMON_JSP + "/" + "message.jsp", req, res);
                    return;
                }

                // Participants are added only while the thread is locked; if locking fails, the
                // error is set on the request and nothing is added.
                if (lockThreadAndReportErrorInRequest(req, thread)) {
                    thread.addParticipants(partyID);
                    req.setAttribute("infoMsg", MessageCatalog.SUC_PARTY_ADD);
                }
            } else {
                // An empty selection reports the add error without ever loading the thread.
                req.setAttribute("errMsg", MessageCatalog.ERR_NO_PARTY_ADD);
            }
        } catch (Exception e) {
            log.error("Unable to add new participant: " + WorkflowHelper.ThrowableToString(e));
            req.setAttribute("errMsg", MessageCatalog.ERR_NO_PARTY_ADD);
        } finally {
            unlockThreadAndSwallowException(thread);
        }
        // Every outcome returns to the thread view through action 6 of the comment servlet.
        RequestDispatcher rd =
                servlet.getServletContext().getRequestDispatcher(returnURL);
        rd.forward(req, res);
    }
}
