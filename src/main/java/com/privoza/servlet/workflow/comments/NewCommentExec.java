/*
 * Appends one comment to an existing topic. The body is cleaned and validated, then added only if
 * the user may add comments and the thread can be locked; subscribers are then notified unless the
 * request concerns a project. Validation failures set errMsg and return to the new-comment page,
 * denied permission goes to the common message page, and unlockThreadAndSwallowException is called
 * on every path, including with a null thread when the body was rejected.
 */
package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.asset.AssetIdentifier;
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

import ttsg_teams.common.EventLog.SubscriptionEventManager;

/**
 * Adds a new comment to an existing thread and returns to the new comment
 * page. <p> It expects the following arguments in request scope:
 * <code>threadID</code> - the thread to append to. <code>assetID</code> - the
 * asset the thread belongs to.
 */
public class NewCommentExec extends CommentAction {

    private static final Log log = LogFactory.getLog(NewCommentExec.class);

    /* (non-Javadoc)
     * @see com.privoza.servlet.workflow.comments.CommentAction#performExecute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    public void performExecute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException, NonRecoverableException {
        AssetCommentThreadIdentifier threadID =
                AssetCommentThreadIdentifier.fromString(req.getParameter("threadID"));
        // The asset ID is read from a request attribute, not a parameter, so it must already be in
        // the request when this action runs.
        AssetIdentifier assetID =
                AssetIdentifier.fromString((String) req.getAttribute("assetID"));
        AssetCommentThread thread = null;
        try {
            String body =
                    req.getParameter("body");
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            // Cleaning comes before validation, so the length checks apply to the cleaned text,
            // and the cleaned body is stored back for the page to redisplay.
            body = cleaner.clean(body);
            req.setAttribute("body", body);
            if (body == null || body.length() < 1) {
                req.setAttribute("errMsg", MessageCatalog.ERR_NO_BODY);
            } else if (body.length() >= 4000) {
                req.setAttribute("errMsg", MessageCatalog.ERR_LONG_BODY);
            } else {
                thread = AssetCommentFactory.retrieveCommentThread(threadID, session.getTSecCtx());

                // check comment add permission on this thread
                setThreadAccessControl(session, req, thread);


                // canAddComment is the Boolean set by setThreadAccessControl just above; if it
                // were absent, unboxing would throw and the catch below would report ERR_UNKNOWN.
                if ((Boolean) req.getAttribute("canAddComment")) {
                    if (lockThreadAndReportErrorInRequest(req, thread)) {
                        boolean isCopy = "Y".equals(req.getParameter("copy"));
                        String[] participants = null;
                        // Participants are copied into the notice only when the form sends copy=Y;
                        // otherwise null is passed to notifyNewComment.
                        if (isCopy) {
                            req.setAttribute("copy", "Y");
                            participants = thread.getParticipants();
                        }
                        thread.addComment(body, session.getCurrentUserAsParticipant());
                        req.setAttribute("status", "Y");

                        // send notice
                        SubscriptionEventManager sem = new SubscriptionEventManager();
                        // Project requests get no subscription notice, though the comment is still
                        // saved.
                        if (!isProject(req, session)) {
                            sem.notifyNewComment(assetID.getAssetId(),
                                    session.getCurrentUserAsParticipant().getParticipantID(),
                                    thread.getTitle(), body,
                                    participants, session.getTSecCtx());
                        }
                    }
                } else {
                    req.setAttribute("errMsg", "You do not have the required permission to perform this action.");
                    servlet.teamsForward(Common.getInstance().getJspPath() + Common.COMMON_JSP + "/" + "message.jsp", req, res);
                    // Returns without reaching the final forward; the finally block still runs.
                    return;
                }
            }


        } catch (Exception e) {
            log.error("Unable to create new comment: " + WorkflowHelper.ThrowableToString(e));
            req.setAttribute("errMsg", MessageCatalog.ERR_UNKNOWN);
        } finally {
            unlockThreadAndSwallowException(thread);
        }
        RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(s_commentJSP + "/newComment.jsp");
        rd.forward(req, res);
    }
}
