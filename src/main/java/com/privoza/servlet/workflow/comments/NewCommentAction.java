/*
 * Forwards the request unchanged to the new-comment JSP, reading no parameters and checking no
 * permissions itself.
 */
package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Directs the user to a page to create a new comment for an Asset.
 */
class NewCommentAction extends CommentAction {

    /* (non-Javadoc)
     * @see com.privoza.servlet.workflow.comments.CommentAction#performExecute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    public void performExecute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException, NonRecoverableException {
        // The path is the configured JSP root plus the workflow subdirectory, with the page name
        // appended below.
        String s_commentJSP =
                Common.getInstance().getJspPath() + Common.WORKFLOW_JSP;
        s_commentJSP += "/newComment.jsp";
        RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(s_commentJSP);
        // Forwarding hands the request on, so attributes set by earlier code reach the JSP as they
        // are.
        rd.forward(req, res);
    }
}
