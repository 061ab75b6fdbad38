/*
 * Cancels attaching a file by setting the cancellation notice as an info message and forwarding to
 * the view servlet's history page, which is the same target AttachContentAction uses.
 */
package com.privoza.servlet.asset.attach;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CancelAttachContentAction implements TeamsAction {

    /**
     * Cancels attaching a file and forwards back to the table view.
     */
    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
            throws IOException, ServletException {
        req.setAttribute("infoMsg", MessageCatalog.CANCEL_ATTACH_CONTENT);

        String jspPage = Common.getInstance().getServletPath() + "/" + Common.getInstance().getViewServletName()
                + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;
        // A forward keeps the request's attributes, so the info message set above reaches the
        // history page.
        RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(jspPage);
        disp.forward(req, res);
    }
}
