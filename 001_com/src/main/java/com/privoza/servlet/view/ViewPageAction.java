package com.privoza.servlet.view;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.FootPrint;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Shows one page of a hit list, either rebuilt from request parameters or restored from a stored
 * snapshot when built with a non-zero viewHistory.
 */
class ViewPageAction extends ViewAction
{
	private static final Log log = LogFactory.getLog(ViewPageAction.class);

	/**
	 * Zero means build the view from the request; any other value means restore it from a snapshot
	 * or from the last viewed page.
	 */
	private int viewHistory = 0;

	public ViewPageAction()
	{
	}

	public ViewPageAction(int viewHistory)
	{
		this.viewHistory = viewHistory;
	}
	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException
	{
		try
		{
			HitListManager xhitListMgr = null;
			ViewAttributes va = null;
			// Only the history path can leave va null; packAttributes is relied on to return a
			// usable ViewAttributes, since va is dereferenced further down.
			if (viewHistory == 0)
			{
				va = packAttributes(req);
			}
			else
			{
				//get the sent snapshot name
				String xviewSnapshotName = (String) req.getParameter(ViewServlet.VIEW_SNAPSHOT_NAME);

				//if a name was sent w/the view page request (indicating we might be coming from a stack retrieval)...
				if (xviewSnapshotName != null)
				{
					//...get the snapshots manager
					ViewSnapshotsManager xsnapsMgr = Common.getViewSnapshotsManager(req.getSession());
					//....and get the desired snapshot
					ViewSnapshot xsnap = xsnapsMgr.getSnapshot(xviewSnapshotName);
					// An unknown snapshot name leaves va null, which sends the user to the home
					// page below.
					if (xsnap != null)
					{
						xhitListMgr = xsnap.getHitListManager();
						// Puts the restored manager in the session so later requests see the same
						// hit list as this page.
						req.getSession().setAttribute("HitListManager", xhitListMgr);
						va = xsnap.getViewAttributes();

						ViewHistory xlinksHistoryView = xsnap.getLinksViewHistory();
                        Common.addFileArray(req.getSession(), "linksFileArray", xlinksHistoryView);
						//... pick up any other object added to the snapshot...
						String xexternalPage = xsnap.getExternalPage();
						Object xexternalObject = xsnap.getExternalObject();
						String xsubtitle = xsnap.getSubtitle();

						// The external page is stored in the session even when null, but a null
						// external object never replaces one already there.
						if (xexternalPage != null || xexternalObject != null)
						{
							//...put such extra stuff (if any) where the page can find it...
							req.setAttribute(ViewServlet.EXTERNAL_PAGE, xexternalPage);
							req.setAttribute(ViewServlet.EXTERNAL_OBJECT, xexternalObject);

							req.getSession().setAttribute(ViewServlet.EXTERNAL_PAGE, xexternalPage);
							if (xexternalObject != null)
							{
								req.getSession().setAttribute(ViewServlet.EXTERNAL_OBJECT, xexternalObject);
							}

						}
						// The subtitle is always reset, so a subtitle left over from an earlier
						// snapshot never shows on this page.
						if (xsubtitle != null)
						{
							req.setAttribute("subtitle", xsubtitle);
							req.getSession().setAttribute("subtitle", xsubtitle);
						}
						else
						{
							req.setAttribute("subtitle", "");
							req.getSession().setAttribute("subtitle", "");
						}
					}
				}
				else // no "ask ssmgr for name", so don't recreate VA -- get latest one
				{
					//... else, get the latest one...
					ViewSnapshot xlastPageSnap = ViewAction.getLastViewedPageSnapshot(req.getSession());
					if (xlastPageSnap != null)
					{
						va = xlastPageSnap.getViewAttributes();
					}
					if (log.isDebugEnabled())
					{
						log.debug("ViewPageAction -- DIDN'T ask SSmanager/no SS specified -- resorted to last view: \n" + va);
					}

				}

				//... and adjust the footprint
				Common cmn = Common.getInstance();

				// Points the previous footprint back at the history page, so returning lands on
				// this restored view and does not rebuild it from parameters.
				String url = cmn.getServletPath() + "/" + cmn.getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;
				FootPrint fp = new FootPrint();
				fp.setUrl(url);
				session.setPrevFootPrint(fp);

				//nothing to show -- go to the home page
				if (va == null)
				{
					// With no snapshot and no last viewed page there is nothing to restore, so the
					// home page is shown.
					String xhomePageURL = Common.getHomepageURL(session);
					forwardURL(servlet.getServletContext(),req,res,xhomePageURL);
					return;
				}

			}

			// Check whether we are returning from checkin/out
			String xretFromCheckin = (String)req.getParameter(ViewServlet.RETURN_FROM_CHECKIN);
			if (log.isDebugEnabled()) log.debug("VIEWPAGEACTION: did we return from checkin? retFromCheckin="+xretFromCheckin);
			if (xretFromCheckin != null && xretFromCheckin.equalsIgnoreCase("yes") )
			{
				// If va is null here, getIndexOfHistorySource throws, and that can only happen on
				// the non-history path. A value of -1 or lower means the view did not come from an
				// asset ancestry view, so the normal page is shown.
				if( va.getIndexOfHistorySource() > -1)
				{
                    if (log.isDebugEnabled()) log.debug("VIEWPAGEACTION: returning from checkin/out");
					//on return from the CheckIn servlet, redo the asset ancestry view
					String viewServletUrl = Common.getInstance().getServletPath() + "/" +
													Common.getInstance().getViewServletName() + "?action=" +
													ViewServlet.ACT_VIEW_ASSET_ANCESTRY + "&" + ViewServlet.UOI_FOR_ASSET_HISTORY + "=" +
														req.getSession().getAttribute(ViewServlet.UOI_FOR_ASSET_HISTORY);

					if(log.isDebugEnabled()) log.debug("VIEWPAGEACTION: forwarding to "+viewServletUrl);
					forwardURL(servlet.getServletContext(),req,res,viewServletUrl);
					return;
				}


			}


			// Only a restored snapshot supplies a manager; every other path builds one from the
			// request.
			if (xhitListMgr == null)
			{
				if (log.isDebugEnabled()) log.debug("ViewPageAction -- no HLM to restore; creating from request.");
				xhitListMgr = getHitListManager(req);
			}

			// create a ViewSnapshot to push onto the stack
			saveViewSnapshot(req.getSession(), session, xhitListMgr, va);

			//handles the selection/deselection if va's been edited
			if (log.isDebugEnabled()) log.debug("ViewPageAction -- updateSelections()");
			// Selections have to be applied before the helper is built, so the rendered page
			// reflects them.
			updateSelections(va, xhitListMgr);

			int pageNum = va.getPage();

			if (log.isDebugEnabled()) log.debug("ViewPageAction -- got pageNum from VA: " + pageNum + "\n" + "ViewPageAction -- creating ViewHelper \n" + "ViewPageAction using VA: \n" + va + "\n   PLUS mgr: \n" + xhitListMgr);

			//creates the helper using va's current state, but uses value of 'pageNum' as page number
			ViewHelper helper = null;
			helper = ViewHelper.getHelper(xhitListMgr, pageNum, session, va);

			if (log.isDebugEnabled()) log.debug("ViewPageAction -- VA's pageNum of " + pageNum + " can't be greater than HLM's getNumPages(), which is " + xhitListMgr.getNumPages());

			passObjects(req, va, helper);
			forwardURL(servlet.getServletContext(),req,res, Common.getInstance().getJspPath() + Common.VIEW_JSP + "/view.jsp");
		}//end try
		catch (TeamsException e)
		{
			log.error("Exception Caught::" + e.getMessage());
			// TeamsException is rethrown as RecoverableException; IOException and ServletException
			// pass through unchanged.
			throw new RecoverableException(e.getMessage());

		}
	}	

	/**
	 * Includes instead of forwarding when the request attribute is the string "TRUE", compared
	 * case-sensitively, so the view can be embedded in another page's response.
	 */
	private void forwardURL(ServletContext context,HttpServletRequest req, HttpServletResponse res, String url) throws IOException, ServletException
	{
		RequestDispatcher disp = context.getRequestDispatcher(url);
		boolean isInclude = "TRUE".equals(req.getAttribute(ViewServlet.PARAM_URL_INCLUDE));
		if (isInclude)
		{
			disp.include(req, res);
		}
		else
		{
			disp.forward(req, res);
		}
	}
}
