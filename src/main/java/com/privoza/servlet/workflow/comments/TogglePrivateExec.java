/*
 * Switches a comment thread between private and public access. It loads the thread from the
 * threadID parameter, checks that the current user may manage it, locks it, sets the access type
 * from the isPrivate parameter, and unlocks it in the finally block before the comments view is
 * shown. A user without the manage right is sent to the common message page instead. Any exception
 * during the work becomes an errMsg attribute rather than an error page.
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
 * Controller to switch the private/public status.
 */

public class TogglePrivateExec extends CommentAction {

	private static final Log log = LogFactory.getLog(TogglePrivateExec.class);

	/**
	 * Changes the thread's access type and forwards to the comments view.
	 */
	public void performExecute(TeamsServlet servlet,
							   HttpServletRequest req,
							   HttpServletResponse res,
							   Session session)
	throws IOException, ServletException, NonRecoverableException {
		// get thread
		AssetCommentThreadIdentifier threadID =
			AssetCommentThreadIdentifier.fromString(req.getParameter("threadID"));
		
		AssetCommentThread thread = null;
		try {
			thread = AssetCommentFactory.retrieveCommentThread(threadID, session.getTSecCtx());
			
			// is the current user allowed?
			setThreadAccessControl(session, req, thread);

			// Gated by canManageThread, so only users allowed to manage the thread can
			// change the access type.
			if (!((Boolean)req.getAttribute("canManageThread")).booleanValue()) {
				// can't continue
				req.setAttribute("errMsg", "You do not have the required permission to perform this action.");
				servlet.teamsForward(Common.getInstance().getJspPath()+Common.COMMON_JSP+"/"+"message.jsp", req, res);
				// This return skips the forward to the comments view below, but the finally block
				// still runs first.
				return;
			}
			
			if (this.lockThreadAndReportErrorInRequest(req, thread)) {
				// Only the exact value "Y" makes the thread private. A missing parameter or any
				// other value, such as "y" or "N", makes it public.
				boolean isPrivate = "Y".equals(req.getParameter("isPrivate"));
				thread.setAccessType(isPrivate);
				req.setAttribute("infoMsg", "The access level of the topic has been changed.");
			}
		} catch (Exception e) {
			log.error("Unable to change restriction: "+WorkflowHelper.ThrowableToString(e));
			req.setAttribute("errMsg", "Eldanex is unable to change the access level.");
		} finally {
			// This runs on every path out of the try block, including the early permission return
			// and a failed retrieval that leaves thread null.
			unlockThreadAndSwallowException(thread);
		}
		
		
		RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(s_commentServlet+"?action="+CommentServlet.ACT_COMMENT_VIEW_COMMENTS);
		rd.forward(req, res);
	}

}
