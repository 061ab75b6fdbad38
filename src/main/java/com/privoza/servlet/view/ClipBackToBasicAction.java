/*
 * Package-private back-to-basic action whose only change is its forward target: the video servlet
 * with action code 3 and the clip's uoi_id, the same target the clip add-row and delete-row
 * actions use.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.edit.BackToBasicAction;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class ClipBackToBasicAction extends BackToBasicAction
{

    public ClipBackToBasicAction()
    {
    }

    /**
     * uoiId is placed as-is into the uoi_id query parameter of the dispatcher path.
     */
    protected void forwardBack(
            TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            String uoiId)
        throws ServletException, IOException
    {
        // Forward back to the video servlet handler
        RequestDispatcher  disp =  servlet.getServletContext().getRequestDispatcher(
                Common.getInstance().getServletPath() +"/"+
                Common.getInstance().getVideoServletName()+"?action="+
                3 + "&"+
                "uoi_id" +"="+ uoiId );
        disp.forward(req, res);
    }
}
