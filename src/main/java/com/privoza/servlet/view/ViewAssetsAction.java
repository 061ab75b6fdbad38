package com.privoza.servlet.view;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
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

/**
 * Template for asset views. Subclasses supply the HitListManager and optional extra handling, then
 * execute stores the state and forwards to view.jsp.
 */
abstract class ViewAssetsAction extends ViewAction {
	
    private static final Log log = LogFactory.getLog(ViewAssetsAction.class);
    
    /**
     * Main method for ViewAssetsAction
     */
	@Override
	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException {
	    try {            
            // create view attributes from the request
            ViewAttributes va = packAttributes(servlet, req);

            // id may be null; subclasses are expected to create a new uniquely identified manager
            // in that case.
            String id = va.getId();

            // get HitListManager
            // id can be null sometimes, in that case, unique hit manager will
            // be created
            HitListManager xhitListMgr = createHitListManager(session.getSecuritySession(), id, va.getTotalAssets(), "");
            
            if (xhitListMgr == null)
                throw new TeamsException("Eldanex was unable to obtain session information (HitListManager).");
            
    
            // If the Page Type changed, record it.
            String viewType = req.getParameter("viewType");
            
            // Pass viewType through XssCleaner.
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            // viewType is cleaned before use, because it is stored in the view attributes and
            // later reaches the JSP.
            viewType = cleaner.clean(viewType);
            
            if (viewType != null && !viewType.equals("")) {
                log.debug("VIEWASSETSACTION View Type found in request: " + viewType);
                // Normalized to lower case, with spaces turned into underscores. For example,
                // "Grid View" becomes "grid_view".
                va.setType(viewType.toLowerCase().replace(' ','_'));
            }
            
            log.debug("VIEWASSETSACTION PACKING & STORING snapshot...");
    
            // save view states
            ViewAction.saveViewSnapshot(req.getSession(), session, xhitListMgr, va);
    
            // if manager does not do link history, clear history
            if (!xhitListMgr.managesLink())
                Common.clearLinkHistory(req.getSession());
            
            // record the id
            va.setId(xhitListMgr.getId());
            
            // create and store helper objects
            ViewHelper helper = ViewHelper.getHelper(xhitListMgr, 1, session, va);
    
            // Stored before passObjects and the forward, so the JSP and later requests find the
            // same manager in the session.
            saveHitListManager(req, xhitListMgr);
            
            // set va and helper as request variables
            passObjects(req, va, helper);
              
            // Introducing a check for "External Page"
            String externalPage = (String) req.getAttribute("external_page");
            Object externalObj = req.getAttribute("external_object");
            String subtitle = (String) req.getAttribute("subtitle");
            Boolean showHeader = (Boolean)req.getAttribute("showHeader");
            String title = (String)req.getAttribute("title");
            String helpTipsText = (String)req.getAttribute("helpTipsText");
            String helpTipsURL = (String)req.getAttribute("helpTipsURL");
            Boolean showFilterIndicator = (Boolean)req.getAttribute("showFilterIndicator");
            
            HttpSession httpSession =  req.getSession();
            
            // Action 23 without an external page in the request reuses the external page and
            // object already in the session. This keeps an external view across such requests.
            int ActionID = servlet.getActionId(req);
            
            // for action 23 without an external page in the request, reuse the one stored in the session
            if (ActionID == 23 && externalPage == null)
            {
                externalPage = (String) httpSession.getAttribute("external_page");
                externalObj = httpSession.getAttribute("external_object");    
            }           
                
            // When an external page is present, only the attributes that are not null are copied
            // into the session, and earlier values of the others are kept. With no external page,
            // all eight are removed so none linger into an ordinary view.
            if (externalPage != null) {
                // Records the external page details as attributes of the session
                httpSession.setAttribute("external_page", externalPage);
                if (externalObj != null) {
                    httpSession.setAttribute("external_object", externalObj);
                }
                if (subtitle != null) {
                    httpSession.setAttribute("subtitle", subtitle);
                }
                if (showHeader != null){
                    httpSession.setAttribute("showHeader", showHeader);
                }
                if (showFilterIndicator != null){
                    httpSession.setAttribute("showFilterIndicator", showFilterIndicator);
                }
                if(title != null){
                    httpSession.setAttribute("title", title);
                }
                if(helpTipsText != null){
                    httpSession.setAttribute("helpTipsText", helpTipsText);
                }
                if(helpTipsURL != null){
                    httpSession.setAttribute("helpTipsURL", helpTipsURL);
                }
            } else {
                httpSession.removeAttribute("external_page");
                httpSession.removeAttribute("external_object");
                httpSession.removeAttribute("subtitle");
                httpSession.removeAttribute("showHeader");
                httpSession.removeAttribute("showFilterIndicator");
                httpSession.removeAttribute("title");
                httpSession.removeAttribute("helpTipsText");
                httpSession.removeAttribute("helpTipsURL");
            }
            
            // specific actions
            specialActions(servlet, req, res, session, va);
    
            RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(
                    Common.getInstance().getJspPath() + Common.VIEW_JSP + "/view.jsp");
            disp.forward(req, res);
        } catch (TeamsException e) {
            log.debug("Exception Caught::" + e.getMessage());
            // TeamsException is converted to RecoverableException. Only its message is kept.
            throw new RecoverableException(e.getMessage());
        }
    }

    /**
     * This method should create and return the proper HitListManager instance.
     * 
     * @param securitySession
     *            security session of the current user
     * @param id
     *            Id for the Hit list manager
     * @param totalAssets
     *            total number of assets
     * @param filter
     *            filter
     * @return HitListManager
     * @exception TeamsException
     */
    public abstract HitListManager createHitListManager(SecuritySession securitySession, String id, int totalAssets, String filter) throws TeamsException;

    /**
     * This method should be used when special handling is needed after all main objects are generated and stored in the session
     * 
     * @param servlet
     * @param req
     * @param res
     * @param session
     * @param va
     * @exception TeamsException
     */
    public void specialActions(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session, ViewAttributes va) throws TeamsException {
	}
	
}
