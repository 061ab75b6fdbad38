/*
 * Deletes one comment thread and shows the thread list again. performExecute runs after
 * CommentAction.execute has prepared the request: it parses the threadID parameter and asks
 * AssetCommentFactory to delete that thread under the user's security context. It then records an
 * error or success message on the request and forwards to the comment servlet's view-threads
 * action, so that page displays the message.
 */
package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.workflow.AssetCommentFactory;
import com.privoza.workflow.AssetCommentThreadIdentifier;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class DeleteCommentExec extends CommentAction {

    private static final Log log = LogFactory.getLog(DeleteCommentExec.class);

    @Override
    public void performExecute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException, NonRecoverableException {
        //thread to be deleted
        AssetCommentThreadIdentifier threadID = AssetCommentThreadIdentifier.fromString(req.getParameter("threadID"));
        try {
            AssetCommentFactory.deleteThread(threadID, session.getTSecCtx());
        } catch (TeamsException e) {
            // A failed delete is not rethrown; it becomes the errMsg shown by the thread list
            // page.
            log.error("Unable to delete thread: " + WorkflowHelper.ThrowableToString(e));
            req.setAttribute("errMsg", "Eldanex was unable to delete the topic. It may be in use by another user.");
        }
        // The success message is suppressed whenever any errMsg is present, including one left
        // earlier by CommentAction's asset lookup, so a successful delete can then be reported
        // only as that earlier error.
        if (req.getAttribute("errMsg") == null)
            req.setAttribute("infoMsg", "Eldanex has deleted the selected topic.");
        
        // Forwarding keeps this request's attributes, so errMsg or infoMsg reaches the thread list
        // page. The appended action=1 selects ViewThreadAction as registered in CommentServlet.
        RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(s_commentServlet + "?action=" + CommentServlet.ACT_COMMENT_VIEW_THREADS);
        rd.forward(req, res);

    }
}
