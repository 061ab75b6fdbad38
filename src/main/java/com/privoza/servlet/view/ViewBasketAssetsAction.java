/*
 * Displays the assets in the user's basket in the user's preferred view. execute reads the basket
 * from the session, keeps the ids of items of type 1, builds a basket hit list manager and view
 * helper from them, stores the manager and a view snapshot in the session and forwards to
 * view.jsp. An empty basket, or one without type 1 items, raises TeamsException, which is caught
 * and shown on the common message page with the header and previous button hidden.
 */
package com.privoza.servlet.view;

import com.eldanex.common.utils.LogUtils;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ViewBasketAssetsAction extends ViewAction {
	private static final Log log = LogFactory.getLog(ViewBasketAssetsAction.class);
	public final static String BsktHitListMgrSessionName = "BasketHitListManager";

	@Override
	public void execute(
			TeamsServlet servlet, 
			HttpServletRequest req, 
			HttpServletResponse res,
			Session session) throws IOException, ServletException {
	    try {

			ViewAttributes va = packAttributes(servlet, req);

			Basket basket = (Basket)req.getSession().getAttribute(Common.TEAMS_BASKET);

			String prefView = getPreferredView(session);
			Vector items = basket.getItems();
			
			ArrayList assetIDs = null;
			if( items == null || items.size() < 1 )
				throw new TeamsException("There are no assets in the basket to be displayed.");
			assetIDs = new ArrayList();
			for( int i=0; i<items.size(); i++ ) {
				final BasketItem item = (BasketItem)items.elementAt(i);
				// only asset items are displayed
				if( item.getType() == 1 )
					assetIDs.add(item.getId());
			}
				
			// The basket can hold items while none are of type 1, so the list is checked again
			// after filtering.
			if (assetIDs.size() < 1) {
				throw new TeamsException("There are no assets in the basket to be displayed.");
			}
			String[] uoi_ids = new String[assetIDs.size()];
			for (int i = 0; i < assetIDs.size(); i++) {
				// The ids of type 1 items are cast to String here; the array feeds
				// HitListManager.getBasketManager.
				uoi_ids[i] = (String)assetIDs.get(i);
			}
			HitListManager mgr = HitListManager.getBasketManager(session.getSecuritySession(), uoi_ids);
			ViewHelper helper = ViewHelper.getHelper(mgr, 1, session, va);
			helper.setViewType(prefView);
			saveHitListManager(req, mgr);
			passObjects(req, va, helper);
			saveViewSnapshot(req.getSession(), session, mgr, va);

			String viewPage = "/view.jsp";
			String url = Common.getInstance().getJspPath() + Common.VIEW_JSP + viewPage;
			RequestDispatcher disp = servlet.getServletContext().
					getRequestDispatcher(url);
			disp.forward(req,res);
	    } catch (TeamsException e) {
	    	LogUtils.logException(e);
	    	req.setAttribute("message",e.getMessage());
			req.setAttribute("hide_header", new Boolean(true));
			req.setAttribute("hidePrevBtn","true");

			// back to message page
			RequestDispatcher disp = servlet.getServletContext().
					getRequestDispatcher(Common.getInstance().getJspPath() 
										+ Common.COMMON_JSP + "/message.jsp");
			disp.forward(req,res);
	    }
	}
	
	/**
	 * Reads "preferred view" from the core preferences, ignoring null, the text "null" and empty
	 * values, then lowercases it and turns spaces into underscores, so "Detail View" becomes
	 * "detail_view". Any exception leaves the gallery_view default.
	 */
	private String getPreferredView(Session session) {
		// default to gallery view unless a preferred view is set
		String prefView = "gallery_view";
		
		try {
            PersonalGetter pgCore = session.getPersonalGetter("core");
            String view = pgCore.getResource("preferred view");
            if (view != null
                    && (!"null".equals(view) && !view
                            .equals("")))
                prefView = view;
            prefView = prefView.toLowerCase().replace(' ', '_');
		} catch (Exception e) {
			log.error("Unable to retrieve preferred view from preferences; Default to gallery.");
		}

		return prefView;
	}
	
	/**
	 * Stores the manager under the session key "HitListManager", the same key
	 * ViewAssetAncestryAction reads when saving its snapshot.
	 */
	@Override
	public void saveHitListManager(HttpServletRequest req, HitListManager mgr) {
		req.getSession().setAttribute("HitListManager", mgr);
	}
}
