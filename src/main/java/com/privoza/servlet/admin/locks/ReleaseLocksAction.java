/*
 * Handles a release-locks request from the admin locks page. It first checks that the caller may
 * release locks. It then either asks the asset service to unlock every lock, or builds an asset id
 * list from checkbox selections gathered across pages, merging the current page's choices with
 * earlier pages kept in the HTTP session. Errors set a message and forward to the showlocks
 * action; success clears the stored selection and forwards back to the same page.
 */
package com.privoza.servlet.admin.locks;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.AssetUnlockCriteria;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class ReleaseLocksAction extends DispatcherAction {
	private static final Log log = LogFactory
			.getLog(ReleaseLocksAction.class);
	
	/**
	 * Session attribute key for a map from page number to the asset strings selected on that page.
	 */
	private static final String ALL_SELECTED_ASSETS = "allSelectedAssets";

	/**
	 * Default constructor.
	 */
	public ReleaseLocksAction() {
		super();
	}
	
	@Override
	public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
	    throws ServletException, IOException {
		TSecCtx secCtx = getSecurityContext(request);
		HttpSession session = request.getSession();
		String err_msg = null;
		// get security session from http request
		WebAdminSession webAdminSession = getWebAdminSession(request);
		SecuritySession securitySession = webAdminSession.getSession().getSecuritySession();
		// When the ALL release token is not restricted, the caller may also release other users'
		// locks; both branches pass this flag to the unlock criteria.
		boolean canUnlockAssetsLockedByOtherUser = !Common.isTokenRestricted(securitySession,
				"UTILITIES(RELEASE_LOCKS):ALL");
		if ( isAllowedToReleaseLocks(secCtx)) {
			try {
				char separator;
				if ("|".length() != 1) {
					log.debug("ReleaseLocksAction:executeAction: separator of length other than 1 is not supported");
				}
				separator = ("|").charAt(0);
				String parameter = request.getParameter("unlockassets");
				ArrayList<String> lockedAssets =  new ArrayList<String>();
				List<AssetIdentifier> lockedAssetsids = new ArrayList<AssetIdentifier>();
				// An empty unlockassets parameter means individual checkboxes were submitted,
				// while the value unlockassets means the unlock-all button, which skips the
				// selection merge. Any other non-empty value leaves the list empty and ends in the
				// at-least-one-asset error.
				if(StringUtils.isEmpty(parameter)){
					String[] selectedOnPage = request.getParameterValues("asset_locks");
					ArrayList<String> currentPageSelectedAssets = selectedOnPage == null
							? new ArrayList<String>()
							: new ArrayList<String>(Arrays.asList(selectedOnPage));
					/*If there are multiple pages then, check if any 
					 * assets selected from previous pages are available in session.
					 */
					HashMap<Integer,ArrayList<String>> storedSelectedAssets = (HashMap <Integer,ArrayList<String>>)session.getAttribute(ALL_SELECTED_ASSETS);
					// Copies the stored map so the current page can be added without changing the
					// session object, and the current page's entry replaces any earlier one. With
					// stored {1:[a,b]}, page 2 submitting [c] gives a,b,c, while resubmitting page
					// 1 with [a] gives only [a]. PageNumber must parse as an integer.
					Map <Integer,ArrayList<String>> previousSelectedAssets = storedSelectedAssets == null
							? new HashMap<Integer,ArrayList<String>>()
							: new HashMap<Integer,ArrayList<String>>(storedSelectedAssets);
					previousSelectedAssets.put(Integer.parseInt(request.getParameter("PageNumber")),currentPageSelectedAssets);
				
					Set <Integer> keyset =  previousSelectedAssets.keySet(); 
					
					for(Integer k:keyset){
					
						lockedAssets.addAll(previousSelectedAssets.get(k));
					}
				}
				// if unlockall button clicked
				if("unlockassets".equals(parameter)){
					AssetUnlockCriteria assetUnlockCriteria = new AssetUnlockCriteria();
					assetUnlockCriteria.setunlock_criteria(AssetUnlockCriteria.UNLOCK_CRITIERIA.ALL);
					if(canUnlockAssetsLockedByOtherUser){
						assetUnlockCriteria.setUnLockAssetsLockedByOtherUsers(canUnlockAssetsLockedByOtherUser);
					}
					BulkAssetResult result = AssetServices.getInstance().releaseLocksonAssetsBasedOnCriteria(assetUnlockCriteria,new SecuritySession(super.getSecurityContext(request)));	
					if(!result.isSuccessful())
					{
						err_msg = "An error occured during relasing of locks on assets.";
					}
					
				// else if checked assets to be unlocked
				}else{
					// Returns straight after forwarding, so the service is never called with an
					// empty list.
					if (lockedAssets == null || lockedAssets.size() == 0) {
						err_msg = "At least one asset must be supplied from the list for this operation";
						setErrorMessage(request, err_msg);
						forwardAction("showlocks", request, response);
						return;
					} else {
						for (int i = 0; i < lockedAssets.size(); ++i) {
							log.debug("ReleaseLocksAction:executeAction: asset string " + lockedAssets.get(i));
							// Each entry holds the asset id before the first pipe, so "123|doc"
							// yields id 123; every entry must contain the pipe.
							String uoiId = lockedAssets.get(i).substring(0,
									lockedAssets.get(i).indexOf(separator));
							lockedAssetsids.add(new AssetIdentifier(uoiId));
						}
						AssetUnlockCriteria assetUnlockCriteria = new AssetUnlockCriteria();
						assetUnlockCriteria.setunlock_criteria(AssetUnlockCriteria.UNLOCK_CRITIERIA.ASSET_IDS);
						if(canUnlockAssetsLockedByOtherUser){
							assetUnlockCriteria.setUnLockAssetsLockedByOtherUsers(canUnlockAssetsLockedByOtherUser);
						}
						assetUnlockCriteria.setAssetIdList(lockedAssetsids);						
						BulkAssetResult result = AssetServices.getInstance().releaseLocksonAssetsBasedOnCriteria(assetUnlockCriteria,new SecuritySession(super.getSecurityContext(request)));					
						if(!result.isSuccessful())
						{
							err_msg = "An error occured during relasing of locks on assets.";
						}
					}
				}
			} catch (BaseTeamsException e) {
				// A service exception ends with the same generic message as an unsuccessful
				// result.
				log.debug("ReleaseLocksAction::executeAction: Can not release locks:");
				err_msg = "An error occured during relasing of locks on assets.";
				e.printStackTrace();
			}
		} else {
			log.debug("ReleaseLocksAction::executeAction: Not enough privilages for the user to release locks.");
			err_msg = "This user does not have enough privilages to release locks.";
		}
		// Any error forwards to showlocks with the message and leaves the session selection in
		// place.
		if (err_msg != null) {
			setErrorMessage(request, err_msg);
			forwardAction("showlocks", request, response);
			return;
		}
		/*If the user has been successful in releasing the locks,
		 * He will be redirected to the page he had in context.
		 */
		request.setAttribute("pageNumber",Integer.parseInt(request.getParameter("PageNumber")));
		session.removeAttribute(ALL_SELECTED_ASSETS);
		forwardAction("showlocks", request, response);
	}
	
	public boolean isAllowedToReleaseLocks(TSecCtx secCtx) {
		// Release is allowed when the VIEW token under release locks is not restricted for this
		// context.
		boolean allow = !Common.isTokenRestricted(new SecuritySession(secCtx), "UTILITIES(RELEASE_LOCKS):VIEW");
		return allow;
	}
}
