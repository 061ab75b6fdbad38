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
 * Renders one page of the view hit list. The home view builds its attributes from the request. The
 * history view restores them from a named snapshot or from the last viewed page, and falls back to
 * the home page when neither exists.
 */
class ViewPageAction extends ViewAction {
	private static final Log log = LogFactory.getLog(ViewPageAction.class);
	/**
	 * Zero selects the home view; any other value selects the history view.
	 */
	private int	viewHistory = 0;
	
	public ViewPageAction () {}
	
	/**
	* @param viewHistory 0 for home page, 1 for history page.
	*/
	public ViewPageAction (int viewHistory) {	
		this.viewHistory = viewHistory;
	}

/**
* Where a root action knows how to operate.
* Note each action is allowed to throw these exceptions:
* 		IOException, ServletException
*
* @param servlet		The servlet object to execute on.
* @param req 			The request object.
* @param res			The response object.
* @param session		The user session.
*/

public void execute(TeamsServlet servlet, HttpServletRequest req,
   						HttpServletResponse res, Session session)
								throws IOException, ServletException {
	
	String xreturnURL = req.getParameter("returnURL");
	// A request-supplied return URL is dropped unless isAllowedReturnURL accepts it. The session's
	// stored return URL is then used instead, and it is cleared on read, so it applies to one
	// request only.
	if (xreturnURL != null && !isAllowedReturnURL(xreturnURL)) xreturnURL = null;
	if (xreturnURL == null) xreturnURL = session.getReturnToURLAndClearIt();
	// A return URL takes precedence over rendering the view; nothing below runs.
	if (xreturnURL != null) {
		forwardURL(servlet.getServletContext(), req, res, xreturnURL);
		return;
	}
	
	try {
		HitListManager xhitListMgr = null;
		ViewAttributes va = null;
		if (this.viewHistory == 0) {		// i.e.: this is not *history* view but the *home* view
			va = packAttributes(req);
		}
		else {
			// we're in the *history* view.
			// 
			// Retrieve view attributes from either:
			//  - specified saved state in ViewSnapshotsManager (via the "snapShotName" param.) OR
			//  - last viewed (non-history) state in ViewSnapshotsManager
			String xviewSnapshotName = req.getParameter(ViewServlet.VIEW_SNAPSHOT_NAME);
			// An unknown snapshot name leaves va null, which ends in the home page forward below.
			if (xviewSnapshotName != null) {
				// We know which saved snapshot to restore, so restore that.
				ViewSnapshotsManager xsnapsMgr = Common.getViewSnapshotsManager(req.getSession());
				ViewSnapshot xsnap = xsnapsMgr.getSnapshot(xviewSnapshotName);
				if (xsnap != null) {					
					xhitListMgr = xsnap.getHitListManager();
					// The session's hit list is replaced so that later requests work on the
					// restored list.
					req.getSession().setAttribute("HitListManager", xhitListMgr);
					va = xsnap.getViewAttributes();
					//	Restore the links view history stored with the snapshot.
					ViewHistory xlinksHistoryView = xsnap.getLinksViewHistory();
					Common.addFileArray(req.getSession(), "linksFileArray", xlinksHistoryView);
					//	If an external page or object was being shown, re-show it.
					String xexternalPage = xsnap.getExternalPage();
					Object xexternalObject = xsnap.getExternalObject();                       
					String xsubtitle = xsnap.getSubtitle();
					// The session external object is only overwritten when non-null, so an older
					// one can remain alongside a new external page.
					if (xexternalPage != null || xexternalObject != null) {
						req.setAttribute(ViewServlet.EXTERNAL_PAGE, xexternalPage);
						req.setAttribute(ViewServlet.EXTERNAL_OBJECT, xexternalObject);   
						req.getSession().setAttribute(ViewServlet.EXTERNAL_PAGE, xexternalPage);
						if (xexternalObject != null) {
							req.getSession().setAttribute(ViewServlet.EXTERNAL_OBJECT, xexternalObject);   
						}
					}
					if (xsubtitle != null) {
						req.setAttribute("subtitle", xsubtitle);                            
						req.getSession().setAttribute("subtitle", xsubtitle);                            
					}
					else {
						// An empty subtitle is stored rather than null.
						req.setAttribute("subtitle", "");
						req.getSession().setAttribute("subtitle", "");
						//don't get NullPtrEx
					}
				}				
			}
			else {
				// No snapshot specified: fall back to the last viewed page,
				//    or out to the home page if not there.
				ViewSnapshot xlastPageSnap = ViewAction.getLastViewedPageSnapshot(req.getSession());                    
				if (xlastPageSnap != null) {
					va = xlastPageSnap.getViewAttributes();                        
				}
				if (log.isDebugEnabled()) {
					log.debug("ViewPageAction -- DIDN'T ask SSmanager/no SS specified -- resorted to last view: \n" + va);
				}
			}
			// The Footprint could already be set to even the current page.  Reset it to the history view.
			Common cmn = Common.getInstance();
			String url =  cmn.getServletPath() + "/" + cmn.getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;
			FootPrint fp  = new FootPrint();
			fp.setUrl(url);
			session.setPrevFootPrint(fp);                                                       
			if (va == null) {
				String xhomePageURL = Common.getHomepageURL(session);
				forwardURL(servlet.getServletContext(), req, res, xhomePageURL);
				return;
			}		
		}
		// Were we here from a checkin call?
		String xretFromCheckin = req.getParameter(ViewServlet.RETURN_FROM_CHECKIN);
		if (log.isDebugEnabled()) {
			log.debug("VIEWPAGEACTION: did we return from checkin? retFromCheckin=" + xretFromCheckin);
		}
		// String concatenation below writes "null" into the URL if the session holds no history
		// UOI.
		if (xretFromCheckin != null && xretFromCheckin.equalsIgnoreCase("yes") &&
				va.getIndexOfHistorySource() > -1) { // we only want to do this if we were in history view in the first place
			if (log.isDebugEnabled()) log.debug("VIEWPAGEACTION: returning from checkin/out");
			String viewServletUrl = Common.getInstance().getServletPath() + "/" + 
								Common.getInstance().getViewServletName() + 
								"?action=" + ViewServlet.ACT_VIEW_ASSET_ANCESTRY + "&" +
								ViewServlet.UOI_FOR_ASSET_HISTORY + "=" + req.getSession().getAttribute(ViewServlet.UOI_FOR_ASSET_HISTORY);
			if (log.isDebugEnabled()) log.debug("VIEWPAGEACTION: forwarding to " + viewServletUrl);			
			forwardURL(servlet.getServletContext(), req, res, viewServletUrl);
			return;			
		}
		else {
			// A snapshot's hit list is kept; a new one is built from the request only when none
			// was restored.
			if (xhitListMgr == null) {
				if (log.isDebugEnabled())  {
					log.debug("ViewPageAction -- no HLM to restore; creating from request.");
				}                        
				xhitListMgr = getHitListManager(req);
			}
		}
		// The snapshot is saved before the page number is checked, so an out-of-range view is
		// still saved.
		saveViewSnapshot(req.getSession(), session, xhitListMgr, va);
		if (log.isDebugEnabled()) {		
			log.debug("ViewPageAction -- updateSelections()");
		}
		updateSelections(va, xhitListMgr);
		int pageNum = va.getPage();
			
			if (log.isDebugEnabled()) {
				log.debug("ViewPageAction -- got pageNum from VA: " + pageNum + "\n" + 
					  	  "ViewPageAction -- creating ViewHelper " + "\n" +
				 		  "ViewPageAction using VA: " + "\n" + va + "\n" +
						  "   PLUS mgr: " + "\n" + xhitListMgr);
			}	
			// Create a new helper from hitListMgr with the new page number
			ViewHelper helper = ViewHelper.getHelper(xhitListMgr, pageNum, session, va);		
			if (log.isDebugEnabled()) {
				log.debug("ViewPageAction -- VA's pageNum of "  + pageNum +" can't be greater than HLM's getNumPages(), which is " + xhitListMgr.getNumPages());
			}
			// The stored page no longer fits the hit list
			if (pageNum < 1 ||
				pageNum > xhitListMgr.getNumPages()) {
				req.setAttribute("infoMsg", "Your previous view page cannot be displayed because your " +  
						                    "view preferences have changed.");
				forwardURL(servlet.getServletContext(), req, res,
					   Common.getInstance().getServletPath() + "/" + Common.getInstance().getVocabServletName() + 
					   			"?action=1");
				return;
			}
			passObjects(req, va, helper);
			forwardURL(servlet.getServletContext(), req, res,
					   Common.getInstance().getJspPath() +  Common.VIEW_JSP  + "/view.jsp");
		}
		catch (TeamsException e) {
			log.error("Exception Caught::" + e.getMessage());
			// Only the message is carried into the RecoverableException.
			throw new RecoverableException(e.getMessage());
		}
	}

	//	Only paths under the application's servlet path, out of its WEB-INF and META-INF folders,
	//	may be taken from the request.
	private static boolean isAllowedReturnURL(String url) {
		// With servlet path "/app", "/app/view?action=7" passes. "/app/../x", "/other" and
		// "/app/web-inf/x" fail, and the folder check ignores case.
		String prefix = Common.getInstance().getServletPath() + "/";
		return url.startsWith(prefix) && url.indexOf("..") < 0 && url.indexOf('\\') < 0
				&& url.toUpperCase().indexOf("/WEB-INF") < 0 && url.toUpperCase().indexOf("/META-INF") < 0;
	}

	//	Forwards to the url, or includes it when the request is marked as an include.
	private void forwardURL(ServletContext context, HttpServletRequest req, HttpServletResponse res,
									String url)
	throws IOException, ServletException
	{
		RequestDispatcher disp = context.getRequestDispatcher(url);
		// Include is used only when the attribute is exactly the String "TRUE". Any other value,
		// including a Boolean, forwards.
		boolean isInclude = ("TRUE".equals(req.getAttribute(ViewServlet.PARAM_URL_INCLUDE)));
		
		if(isInclude)
			disp.include(req, res);
		else
			disp.forward(req, res); 
	}
}
