package com.privoza.servlet.view;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.search.SearchServlet;
import com.privoza.servlet.view.model.HitListManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.common.TeamsException;

/**
 * Assets view whose hit list is built from a search query rather than fixed ids.
 */
class ViewSearchAction extends ViewAssetsAction {
	/** Empty constructor. */
	public ViewSearchAction() {}





	/**
	* Create a search type hit list manager with given query.
	*
	* @param session		The security session.
	* @param id			The search query string.
	* @param hits		The total hits to fetch.
	* @param title		The title of the hit list.
	*
	* @return The hit list manager.
	*/
	public HitListManager createHitListManager( SecuritySession session, 
						String id, int hits, String title)
							throws TeamsException {
		// Here the id argument carries the query string.
		return HitListManager.getSearchManager(session, id, hits, title);
	}

	/** Need special handling of max hits.
	*/
	public void specialActions(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session, 
								ViewAttributes va) 
										throws TeamsException
	{
		int userPreferenceMaxHits = SearchServlet.getMaxHits(session);
		int actualTotalHits = va.getTotalAssets();
		// A preference of zero or less never shows the message; a total equal to the preference
		// also shows it, since reaching the limit is treated as exceeding it.
		if (userPreferenceMaxHits > 0 && actualTotalHits >= userPreferenceMaxHits) {
			req.setAttribute("view_infoMsg","The number of assets found exceeds the maximum specified in your personal settings. You may want to change your settings or refine your search.");
		}
		
	}


}
