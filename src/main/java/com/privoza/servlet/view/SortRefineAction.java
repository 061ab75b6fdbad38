/*
 * Redisplays the hit list page after applying the checkbox changes from the request. If asked, it
 * first adds the selected items to the clipboard. The flow is: snapshot the view, update the
 * selections, optionally add to the clipboard, then rebuild the helper for the current page and
 * forward to view.jsp. A TeamsException is rethrown as a RecoverableException with its message.
 */
package com.privoza.servlet.view;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

class SortRefineAction extends ViewAction
{
	private static final Log log = LogFactory.getLog(SortRefineAction.class);


	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException
	{
		try
		{
			ViewSnapshot xthisPageSnapshot = saveViewSnapshot(req, session);
			HitListManager mgr = xthisPageSnapshot.getHitListManager();
			ViewAttributes va = xthisPageSnapshot.getViewAttributes();

			//update page/list if selections were made
			updateSelections(va, mgr);

			String addToBasket = req.getParameter("addToBasket");
			// Only the exact value "1" adds to the clipboard; a missing or any other value skips
			// it.
			if (addToBasket != null && addToBasket.equals("1"))
			{
				// This runs after updateSelections, so the clipboard receives the selection as
				// just updated from this request.
				AddToClipboardAction addit = new AddToClipboardAction();
				addit.addSelectedToClipboard(session, req.getSession(), mgr);
			}


			req.getParameter("form");

			// The result page is shown again with the updated selections.
			ViewHelper helper = ViewHelper.getHelper(mgr, mgr.getCurPage(), session, va);
			passObjects(req, va, helper);
			// The forward goes through the servlet's forwardRequest rather than a
			// RequestDispatcher.
			servlet.forwardRequest(Common.getInstance().getJspPath() + Common.VIEW_JSP + "/view.jsp", req, res);
		}
		catch (TeamsException e)
		{
			log.error("Exception Caught::" + e.getMessage());
			throw new RecoverableException(e.getMessage());
		}
    }
}
