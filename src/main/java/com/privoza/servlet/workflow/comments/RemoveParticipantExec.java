/*
 * Drops one participant from a comment thread. It loads the thread named by the threadID
 * parameter, checks that the current user may manage it, locks it, removes the participant named
 * by the participant parameter, and unlocks it in the finally block. The outcome is left on the
 * request as an infoMsg or errMsg attribute, and control then passes to the comments view. A
 * permission failure is the one exception: it goes to the common message page instead.
 */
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
 * Controller to remove a participant from a comment thread.
 */

public class RemoveParticipantExec extends CommentAction {

	private static final Log log = LogFactory.getLog(RemoveParticipantExec.class);

	/**
	 * Removes the requested participant and forwards to the comments view.
	 */
	public void performExecute(TeamsServlet servlet,
							   HttpServletRequest req,
							   HttpServletResponse res,
							   Session session)
	throws IOException, ServletException, NonRecoverableException {
		
		// get thread ID
		AssetCommentThreadIdentifier threadID =
			AssetCommentThreadIdentifier.fromString(req.getParameter("threadID"));
		
		AssetCommentThread thread = null;
		
		try {
			thread = AssetCommentFactory.retrieveCommentThread(threadID, session.getTSecCtx());
			
			// is the current user allowed?
			setThreadAccessControl(session, req, thread);

			// canManageThread is filled by setThreadAccessControl just above. If that attribute is
			// missing, the unboxing throws and the catch below reports the generic error.
			if (!((Boolean)req.getAttribute("canManageThread")).booleanValue()) {
				// can't continue
				req.setAttribute("errMsg", "You do not have the required permission to perform this action.");
				servlet.teamsForward(Common.getInstance().getJspPath()+Common.COMMON_JSP+"/"+"message.jsp", req, res);
				// Returning here skips the forward to the comments view at the end, but the
				// finally block still runs first.
				return;
			}
			String partys = req.getParameter("participant");
			
			
			if (this.lockThreadAndReportErrorInRequest(req, thread)) {
				// A participant value that is null or has two characters or fewer is rejected with
				// an error instead of being passed to removeParticipants.
				if (partys != null && partys.length()>2) {
					thread.removeParticipants(new String[]{partys});
					req.setAttribute("infoMsg", "The selected participant has been successfully removed.");	
				} else {
					req.setAttribute("errMsg", "Eldanex is unable to remove the participant.");
				}
			}
		} catch (Exception e) {
			log.error("Unable to remove participants: "+WorkflowHelper.ThrowableToString(e));
			req.setAttribute("errMsg", "Eldanex is unable to remove the participant.");
		} finally {
			unlockThreadAndSwallowException(thread);
		}
		
		RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(s_commentServlet+"?action="+CommentServlet.ACT_COMMENT_VIEW_COMMENTS);
		rd.forward(req, res);
	}
	

}
