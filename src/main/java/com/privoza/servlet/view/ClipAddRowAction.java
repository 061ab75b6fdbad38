/*
 * Clip-specific row-adding action that reuses the inherited edit logic but overrides four hooks:
 * tabs come from ClipSaveUtil, the tab page is the clip properties JSP, and the final forward goes
 * to the video servlet with action code 3 and the clip's uoi_id. ClipDeleteRowAction overrides the
 * same hooks with identical bodies.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.edit.AddRowAction;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ClipAddRowAction extends AddRowAction {

    /**
     * The dispatcher path carries its own query string; under servlet forward rules these
     * parameters are added to the request's existing ones and win over any of the same name.
     */
    @Override
    protected void forwardJsp(TeamsServlet servlet,HttpServletRequest req, HttpServletResponse res, String uoiId) throws ServletException, IOException
    {
        // Forward back to the video servlet handler
        RequestDispatcher  disp =  servlet.getServletContext().getRequestDispatcher(
                Common.getInstance().getServletPath() +"/"+
                Common.getInstance().getVideoServletName()+"?action="+
                3 + "&"+
                "uoi_id" +"="+ uoiId );
        disp.forward(req, res);
    }

    /**
     * The HTTP session is not consulted; each call gets a newly built collection from
     * ClipSaveUtil.
     */
    @Override
    protected TabCollection setupTabs(HttpSession session)
    {
        return ClipSaveUtil.setupTabs();
    }

    @Override
    protected void checkTabPermissions(TabCollection tabs, Session session, HttpServletRequest req)
    {
        ClipSaveUtil.checkTabPermissions(tabs, session, req);
    }

    @Override
    public String getTabJSPName()
    {
        return Common.getInstance().getJspPath()+ Common.VIEW_JSP + "/clip_properties.jsp";
    }

}
