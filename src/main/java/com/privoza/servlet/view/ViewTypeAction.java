/*
 * Shows a type-based asset view. It saves a snapshot built from the request, applies pending
 * selection changes to that snapshot's hit list, builds a page helper for the manager's current
 * page, and forwards to the view JSP. A TeamsException still forwards to the same JSP, with the
 * message in errMsg.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

class ViewTypeAction extends ViewAction
{
	private static final Log log = LogFactory.getLog(ViewTypeAction.class);

	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException
	{
		try {
			// The returned snapshot is the only source of the manager and attributes used below.
			ViewSnapshot xsnap = ViewAction.saveViewSnapshot(req, session);
			HitListManager mgr = xsnap.getHitListManager();
			ViewAttributes va = xsnap.getViewAttributes();
			updateSelections(va, mgr);
			// Unlike ViewPageAction, which pages by the attributes' page number, this uses the hit
			// list manager's current page.
			ViewHelper helper = ViewHelper.getHelper(mgr, mgr.getCurPage(), session, va);
			passObjects(req, va, helper);
			RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.VIEW_JSP + "/view.jsp");
			disp.forward(req, res);
		}
		catch (TeamsException e)
		{
			log.error("Exception Caught::" + e.getMessage());
			// The error page is the normal view JSP, which gets only errMsg and whatever
			// passObjects set before the failure.
			req.setAttribute("errMsg", e.getMessage());
			RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.VIEW_JSP + "/view.jsp");
			disp.forward(req, res);
		}
	}

}
