/*
 * Supplies the search-backed hit list manager for the shared asset-view flow and, after the
 * search, warns when the total asset count reaches a fixed cap.
 */
package com.privoza.servlet.view;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.model.HitListManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.common.TeamsException;

class ViewSearchAction extends ViewAssetsAction
{

	public HitListManager createHitListManager(SecuritySession session, String id, int hits, String title) throws TeamsException
	{
		return HitListManager.getSearchManager(session, id, hits, title);
	}

	public void specialActions(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session, ViewAttributes va) throws TeamsException
	{
		// The cap is a constant 100 here; a total of 100 or more (e.g. 150) sets view_infoMsg,
		// while 99 leaves the request untouched.
		int userPreferenceMaxHits = 100;
		int actualTotalHits = va.getTotalAssets();

		if (userPreferenceMaxHits > 0 && actualTotalHits >= userPreferenceMaxHits)
		{
			req.setAttribute("view_infoMsg",
			"The number of assets found exceeds the maximum specified in your personal settings. You may want to change your settings or refine your search.");
		}
	}
}
