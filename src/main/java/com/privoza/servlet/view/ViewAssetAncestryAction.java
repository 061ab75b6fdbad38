/*
 * Shows the version history of one asset as a gallery of its versions. When the request does not
 * come from a history page, execute first saves a snapshot of the current view, together with the
 * session's links history, external page and object, and subtitle. It then asks AssetServices for
 * the history of the cleaned uoiForHistory asset, sorted by the user's preference, and finds the
 * source asset's 1-based position in it. Any failure forwards to the view servlet's error action
 * with errMsg set; success saves a new snapshot and forwards to the view servlet's search action
 * with the result set id, hit count and history index.
 */
package com.privoza.servlet.view;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ViewAssetAncestryAction extends ViewAction {
	private static final Log log = LogFactory.getLog(ViewAssetAncestryAction.class);
    /**
     * Built once when the class loads, from the JSP path configured in Common.
     */
    private static final String VERSION_HISTORY_HEADER_JSP = Common.getInstance().getJspPath() 
    														+ Common.VIEW_JSP + "/versionHistoryHeader.jsp";

    @Override
    public void execute(	
    		TeamsServlet servlet, 
    		HttpServletRequest req, 
    		HttpServletResponse res,
    		Session session) throws IOException, ServletException {

        HttpSession xlocalSessionVar = req.getSession();
        ViewSnapshotsManager xsnapsMgr = Common.getViewSnapshotsManager(xlocalSessionVar);

        ViewSnapshot xlastPageSnap = xsnapsMgr.getSnapshot("last_view_page_status");
        
        ViewAttributes xlastPageViewedVA = packAttributes(req);
        // The table is optional in the session; without it the snapshot gets a null links history.
        Hashtable fileArrayTable = (Hashtable)xlocalSessionVar.getAttribute("filePathsTable");
        ViewHistory xlinksViewHistory = null;
        if (fileArrayTable != null) {
            xlinksViewHistory = (ViewHistory)fileArrayTable.get("linksFileArray");
        }
        String xexternalPage = (String)xlocalSessionVar.getAttribute("external_page");
        Object xexternalObject = xlocalSessionVar.getAttribute("external_object");
  		String xsubtitle = (String)xlocalSessionVar.getAttribute("subtitle");
  		
        // A positive index means the request already came from a history page, so the snapshot
        // below is taken only on first entry into history.
        if (xlastPageViewedVA.getIndexOfHistorySource() <= 0) { // the user is coming from a standard view...
            HitListManager xhitListManager = xlastPageSnap.getHitListManager();

            ViewSnapshot xlastSearchResultsView = new ViewSnapshot("lastBeforeHistory", xlastPageViewedVA, xhitListManager);
            xlastSearchResultsView.setLinksViewHistory(xlinksViewHistory);
            xlastSearchResultsView.setExternalObject(xexternalObject);
            xlastSearchResultsView.setExternalPage(xexternalPage);
            xlastSearchResultsView.setSubtitle(xsubtitle);
            
            log.debug("User is coming from a standard view...now storing view snapshot...");
             xsnapsMgr.addSnapshot(xlastSearchResultsView);
             // Only the clearing matters here; the returned URL is discarded.
             session.getReturnToURLAndClearIt();
        }
        

        // A second set of attributes is packed and switched to history field preferences and the
        // gallery view; these are the ones saved and encoded in the forward URL.
        ViewAttributes va = packAttributes(req);
        va.setFieldPreferences("history");
        va.setType("gallery_view");

        // Stays -1 when the source asset does not appear in its own history list.
        int xindexOfHistorySourceAsset = -1;
        String xuoiId = req.getParameter("uoiForHistory");
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        xuoiId = cleaner.clean(xuoiId);
        if (log.isDebugEnabled()) {
        	log.debug("ViewAssetAncestryAction needs to find history for UOI ID: " + xuoiId);
		}
      
        String xerrMsg = null;
        TeamsNumberIdentifier resultSetId = null;
        int numHits = 0;
        
	    if (xuoiId == null)   {
			xerrMsg = "Eldanex could not obtain the history for the specified asset";
	        //  needs to go to forward to error.jsp
	    } else {
	    	// Stored in the session before the lookup, so it is kept even when the history cannot
	    	// be retrieved.
	    	xlocalSessionVar.setAttribute("uoiForHistory", xuoiId);
	    	try {
				
				PersonalGetter xgetter = session.getPersonalGetter("gallery_view");
		        String xsortPref = xgetter.getResource("versionHistorySort");
		        // Only the exact value "Ascending" sorts ascending; a missing preference or any
		        // other value passes false.
		        boolean ascendingSort = (xsortPref != null && xsortPref.equals("Ascending")) ? true :  false;
		        
		        AssetIdentifier assetId = new AssetIdentifier(xuoiId);
				BulkAssetResult result = AssetServices.getInstance().retrieveAssetHistory(
						assetId,
						true,
						ascendingSort,
                         new SecuritySession(session.getTSecCtx()));
                
                if (log.isDebugEnabled()) {
                	log.debug("Received history result " + result);
                }
	            List idList = result.getListOfSuccessfulAssetId();
	        	
	        	// A null or empty history is reported with the same message as a missing ID.
	        	if (idList == null || idList.isEmpty()) {
	                log.warn("No asset history found for asset " + assetId);
	        		xerrMsg = "Eldanex could not obtain the history for the specified asset";
	        	} else {
	        	
					// For example, with a history of [A, B, C] and source B, numHits is 3, the
					// loop stops at i = 1 and the stored index is 2.
					numHits = idList.size();
					
	                // find the position of the source asset within its history
					for (int i = 0; i < numHits; i++) {
						AssetIdentifier id = (AssetIdentifier)idList.get(i);
		                if (assetId.equals(id)) {
		                	xindexOfHistorySourceAsset = i + 1; // current "index of asset history" is noted as a 1-based offset
		                	break;
		                }
		            }
	                
	      			va.setIndexOfHistorySource(xindexOfHistorySourceAsset);
	              	resultSetId = (TeamsNumberIdentifier)result.getResultObject();
	            }
	        	
			} catch (TeamsException e) {
				// Both exception types end on the error page with their message.
				xerrMsg = e.getMessage();
	        	log.error("TeamsException: " + e,e);
			} catch (BaseTeamsException e) {
				xerrMsg = e.getMessage();
	        	log.error("BaseTeamsException: " + e,e);
			}
	    }

	    
	    if (xerrMsg != null) {
			// Errors go to the view servlet with action 10 and the message in errMsg; the return
			// keeps the success path, which needs resultSetId, from running.
			String xerrorURL = Common.getInstance().getServletPath()
            + "/" + Common.getInstance().getViewServletName() + '?'
            + "action"+'='+10;

			req.setAttribute("errMsg", xerrMsg);
			RequestDispatcher disp = servlet.getServletContext().
					getRequestDispatcher(xerrorURL);
			disp.forward(req,res);
			return;
	    }
	    
	    
      log.debug("ASSETANCESTRY: storing previous view...");
	  // The snapshot uses the HitListManager currently in the session, not the one taken from the
	  // last page snapshot.
	  ViewAction.saveViewSnapshot(xlocalSessionVar, session, 
	  		(HitListManager)xlocalSessionVar.getAttribute("HitListManager"), va);	  
        
        req.setAttribute("subtitle", "");
        // The history page gets an empty subtitle and the version history header JSP as its
        // external page.
        req.setAttribute("external_page", VERSION_HISTORY_HEADER_JSP);

		// based on the retrieved data. Create a URL to forward to.
		Common cmn = Common.getInstance();
		StringBuffer jspBuf = new StringBuffer(255);

		jspBuf.append(cmn.getServletPath()).append('/');
		jspBuf.append(cmn.getViewServletName());
		jspBuf.append("?action").append('=').append(ViewServlet.ACT_VIEW_SEARCH);
		// pass in resultSet ID
		jspBuf.append('&').append("id");
		// Reached only when history was found, the only path that sets resultSetId.
		jspBuf.append('=').append(resultSetId.asString());

		// pass in total hits
		jspBuf.append('&').append("total");
		jspBuf.append('=').append(numHits);

		// pass in preferences
		jspBuf.append('&').append("field_prefs");
		jspBuf.append('=').append("history");

		// pass in history index
		jspBuf.append('&').append("histSrcindex");
		// The 1-based position from the loop above, or -1 when the source was not found.
		jspBuf.append('=').append(xindexOfHistorySourceAsset);

		jspBuf.append('&').append("type");
		jspBuf.append('=').append("gallery_view");

		if (log.isDebugEnabled()) {
			log.debug("forward to URL after AssetAncestryAction executed: "
                + jspBuf);
		}

		RequestDispatcher disp = servlet.getServletContext().
				getRequestDispatcher(jspBuf.toString());
		disp.forward(req,res);

    }

}
