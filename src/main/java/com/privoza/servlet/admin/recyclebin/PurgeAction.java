package com.privoza.servlet.admin.recyclebin;

import com.eldanex.asset.services.PurgeAllAsyncSubmitter;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.DeletedUoiInfo;

/**
 * Servlet Action that purges Assets from the 
 * Recycle Bin. 
 * 
 */

public class PurgeAction extends DispatcherAction {
	/**
	 * Shared logger for every PurgeAction instance.
	 */
	private static final Log log = LogFactory.getLog(PurgeAction.class);
	private static final String CURRENTPAGE = "currentPage";
	private static final String TOTAL_PAGES = "totalPages";
	private static final String ALLSELECTEDASSETS = "allSelectedAssets";

	/**
	 * Execute the purge asset action.
	 * 
	 * @param request
	 * @param response
	 * @param actionName
	 * @throws ServletException
	 * @throws IOException
	 */
	public void executeAction(HttpServletRequest request,
			HttpServletResponse response, String actionName)
			throws ServletException, IOException {
		try {
			RecycleBinWrapper rbWrapper = new RecycleBinWrapper();
			String parameter = request.getParameter("purgeall");
			WebAdminSession webAdminSession = getWebAdminSession(request);
			SecuritySession securitySession = webAdminSession.getSession()
					.getSecuritySession();
			// The flag is true when the user's session is not restricted on the PURGE_RECOVER_ALL
			// token, and it is passed on so assets deleted by other users can be included.
			boolean assetsDeletedByOtherUser = !Common.isTokenRestricted(
					securitySession, "UTILITIES(RECYCLE_BIN):PURGE_RECOVER_ALL");

			PurgeAllAsyncSubmitter thread = null;
			// Purge-all runs asynchronously, so the page only reports that it has started; any
			// errors it hits later are not shown on this response.
			if ("purgeall".equals(parameter)) {
				if (assetsDeletedByOtherUser) {
					thread = new PurgeAllAsyncSubmitter(null,
							new SecuritySession(
									super.getSecurityContext(request)),
							assetsDeletedByOtherUser);
				} else {
					thread = new PurgeAllAsyncSubmitter(null,
							new SecuritySession(
									super.getSecurityContext(request)));
				}
				thread.initiate();
				setInfoMessage(request,
						"Purge All assets is started, refresh the page to see the status");
			} else {
				DeletedUoiInfo[] assetsToPurge = retrieveAssetsFromRequest(request);
				
				// The engine returns a numeric status, and any nonzero value becomes a
				// TeamsException so it lands in the catch and shows as an error message.
				int errorStatus = rbWrapper.purgeAssets(super
						.getSecurityContext(request), assetsToPurge,
						assetsDeletedByOtherUser, securitySession);
				if (errorStatus != 0) {
					throw new TeamsException(errorStatus);
				}
				
			}
		} catch (TeamsException tex) {
			setErrorMessage(request, tex.getLocalizedMessage());
		}

		// Always reached, on success or on a TeamsException, so the recycle bin page is shown
		// again either way.
		forwardAction("recyclebin", request, response);
	}

	/**
	 * Retrieve the list of DeletedUOIs that were selected by the user based on
	 * the value of the checkboxes. The form POST will have a list of UOI ids
	 * that are selected. Retrieve these and construct the array of DeletedUoiInfo
	 * objects that represent the selected assets.
	 * 
	 * 
	 * @param request
	 * @return list of DeletedUoiInfo objects
	 */
	private DeletedUoiInfo[] retrieveAssetsFromRequest(
			HttpServletRequest request) {
		HttpSession session = request.getSession();
		List<String> selectedUoiIds = new ArrayList<String>();
		int currentPage = 0;
		int totalPages = 0;
		Map<Integer, List<String>> previousSelectedAssets = new HashMap<Integer, List<String>>();

		// Try and get the current page and total pages of search results from
		// the request
		if (request.getParameter(CURRENTPAGE) != null) {
			// A non-numeric value throws NumberFormatException, which the TeamsException catch in
			// executeAction does not handle.
			currentPage = Integer.parseInt(request.getParameter(CURRENTPAGE));
		}
		if (request.getParameter(TOTAL_PAGES) != null) {
			totalPages = Integer.parseInt(request.getParameter(TOTAL_PAGES));
		}

		// Try and get any previously selected assets values from the session
		if (session.getAttribute(ALLSELECTEDASSETS) != null) {
			// The session map holds, for each page index, the asset IDs checked on that page; it
			// is copied so the session attribute can be removed afterwards.
			previousSelectedAssets
					.putAll((HashMap<Integer, List<String>>) session
							.getAttribute(ALLSELECTEDASSETS));
			// Iterate over every page and add any selected assets
			for (int i = 0; i < totalPages; i++) {
				// If the page has some previously slected assets, and is not
				// the currentPage, add them to the complete selected assets
				// list
				if (previousSelectedAssets.get(i) != null
						&& previousSelectedAssets.get(i).size() > 0
						&& i != currentPage) {
					// The current page is skipped here because its checkboxes come from this
					// request, which also lets the user uncheck items on that page.
					selectedUoiIds.addAll(previousSelectedAssets.get(i));
				}
			}
		}

		// If the current page is selected, add these assets
		if (request.getParameterValues("selectedAssetIdCheckbox") != null) {
			// IDs are added without removing duplicates, so an ID found both in the session and in
			// the request appears twice.
			Collections.addAll(selectedUoiIds, (request
					.getParameterValues("selectedAssetIdCheckbox")));
		}

		// Create a deleteAssets structure if there are selected assets to purge
		if (selectedUoiIds != null) {
			// The list is never null at this point, so an empty array is returned when nothing is
			// selected and the else branch never runs.
			DeletedUoiInfo[] selectedAssets = new DeletedUoiInfo[selectedUoiIds.size()];

			for (int i = 0; i < selectedUoiIds.size(); i++) {
				log
						.debug("UndeleteAction::retrieveAssets - this asset will be undeleted: "
								+ selectedUoiIds.get(i));
				selectedAssets[i] = new DeletedUoiInfo();
				selectedAssets[i].setUoiId(selectedUoiIds.get(i));
			}
			// Clear the selectedUoiIds list
			selectedUoiIds.clear();
			// Now clear out the session
			session.removeAttribute(ALLSELECTEDASSETS);
			return selectedAssets;
		} else {
			log
					.debug("UndeleteAction::retrieveAssets - no Asset are selected!");
			return null;
		}
	}
}
