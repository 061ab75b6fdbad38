package com.privoza.servlet.view;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiMetaFields;

/**
 * Adds the selected assets to the clipboard. 
 */
class AddToClipboardAction extends ViewAction
{
    /** log for this action */
    private static final Log log = LogFactory.getLog(AddToClipboardAction.class);
	/**
     * Execute action..
     * @see TeamsAction.execute(...).
     */
	@Override
	public void	execute(TeamsServlet xservlet, HttpServletRequest xreq, HttpServletResponse xres, Session xsession)
												throws IOException, ServletException
	{
		// The view is redrawn after the add, whether or not anything was selected.
		try
		{
			// The snapshot supplies the hit list and the view state that updateSelections and the
			// page both use.
			ViewSnapshot xthisPageSnapshot = saveViewSnapshot(xreq, xsession);
			HitListManager xmgr = xthisPageSnapshot.getHitListManager();
			ViewAttributes xva = xthisPageSnapshot.getViewAttributes();
						
			// each time the user clicks the asset image, check to see which selections have been made and update
			// internal state accordingly...
			updateSelections(xva, xmgr);
			
			// If there are selections are made on a page, then add to the clipboard..
			int[] xselected = xmgr.getSelectedPosnsInArray();
			
			// With no selection the basket is not touched and only a hint is shown.
			if(xselected != null && xselected.length > 0)
			{
				// The basket is looked up in the HTTP session, not in the application Session.
				addSelectedToClipboard(xsession, xreq.getSession(), xmgr);
			}
			else
			{
				xreq.setAttribute("view_infoMsg", "No assets are selected. Please select one or more assets by clicking in the asset's checkbox.");
			}
			
			// The helper is built after the add so the page reflects the current selection state.
			ViewHelper xhelper = ViewHelper.getHelper(xmgr, xmgr.getCurPage(), xsession, xva);
			passObjects(xreq, xva, xhelper);
		
			// Forwarding keeps view_infoMsg and the objects passed above on the request.
			RequestDispatcher xdisp = xservlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath()+Common.VIEW_JSP+"/view.jsp");
			xdisp.forward(xreq, xres);
		}
		catch (TeamsException xexc)
		{
            //throw a RecoverableException to provide a meaningful message to the user
            log.error("Exception Caught::" + xexc.getMessage());
            // The message is kept so the user sees why the action failed.
            throw new RecoverableException(xexc.getMessage());
		}
	}

	/**
     * This method adds the selected assets
     * to the Basket..
	 * @throws TeamsException
     */
	public void addSelectedToClipboard(Session xsession, HttpSession xhttpSession, HitListManager xmgr) throws TeamsException
    {
		// Adds the selected hit-list assets to the HTTP session's Basket. TUoiException is only
		// logged at debug level, so a failed add leaves the page silent.
		try
		{
			if(xsession == null)
			{
				// The check is on the application Session, although the message names HttpSession.
				throw new TeamsException("Invalid HttpSession");
			}
			
			// The Basket must already be stored under "Basket". This method never creates one.
			Basket xbasket = (Basket)xhttpSession.getAttribute("Basket");
			if(xbasket == null)
			{
				throw new TeamsException("Cannot find Basket for this session.");
			}
			
			// A null result returns quietly without any message to the user.
			UoiMetaFields[] xuois = xmgr.getSelectedWithMeta(null);
			if(xuois == null)
				// TODO - show a message on the page via the ViewAttributes object, stored in the ViewSnapshot
				return;
			
			// collect the ids of the selected assets...
			String[] xids = new String[xuois.length];
			for(int i = 0; i < xuois.length; i++)
			{
				// Only ids are passed. addAssets fetches fresh metadata for them itself.
				xids[i] = xuois[i].getCommonFields().getUoiId();
			}
			
			// add the assets to the basket
			xbasket.addAssets(xsession.getSecuritySession(), xids);
		}
		catch(TUoiException xexc)
		{
			log.debug("Exception Caught::"+xexc.getMessage());
		}
    }
	
}
