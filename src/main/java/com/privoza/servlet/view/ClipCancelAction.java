/*
 * Cancels a clip edit by forwarding to the video servlet with action code 1001 instead of the
 * inherited target. Unlike the other clip actions it adds no uoi_id, so the target sees only the
 * original request parameters plus the action.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.edit.CancelAction;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClipCancelAction extends CancelAction
{
    private static final Log log = LogFactory.getLog(ClipCancelAction.class);

    protected void forwardJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
        throws ServletException, IOException
    {
        // Forward to the video servlet's return action
        String path = Common.getInstance().getServletPath() +"/"+
                        Common.getInstance().getVideoServletName()+"?action="+
                        1001;

        // Debug level only, so the computed path appears in logs only when this class's logger is
        // set to debug.
        log.debug("ClipCancel-path= "+path);
        
        RequestDispatcher  dispatcher =  servlet.getServletContext().getRequestDispatcher(path);
        // forward fails with IllegalStateException if the response has already been committed.
        dispatcher.forward(req,res);   
    }

}
