package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.asset.Asset;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetFactory;
import com.privoza.asset.AssetIdentifier;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.workflow.Participant;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Controller to subscribe a user to an asset or unsubscribe from it.
 */

public class SubscribeExec extends CommentAction {

	private static final Log log = LogFactory.getLog(SubscribeExec.class);

	/**
	 * Changes the current user's subscription and forwards to the threads view.
	 */
	public void performExecute(TeamsServlet servlet,
							   HttpServletRequest req,
							   HttpServletResponse res,
							   Session session)
	throws IOException, ServletException, NonRecoverableException {
		// Kept outside the try so the finally block can unlock it; it stays null if the lookup
		// throws or finds no participant.
		Participant party = null;
		try {	
			party = session.getCurrentUserAsParticipant();
			if (party == null) {
				req.setAttribute("errMsg", "The Eldanex administrator must configure you as a project participant before you can perform this operation.");
			} else {
				// lock the participant itself
				if (this.lockParticipantAndReportErrorInRequest(req, party)) {
					// Read from a request attribute, not a parameter, so an earlier step must have
					// set assetID.
					String assetID = (String)req.getAttribute("assetID");
					
					// Only an exact "Y" subscribes; any other value, or a missing parameter,
					// unsubscribes.
					if ("Y".equals(req.getParameter("isSub")))	{
						party.subscribe(assetID);
						req.setAttribute("infoMsg", "You are now subscribed to the asset(s).");
					} else {
						// unsubscribe. is the asset passed in an authoredVersion or the latest?
						// setup to find either way
						Asset asset = AssetFactory.getAssetFactory().findAsset(AssetIdentifier.fromString(assetID), session.getTSecCtx());
						// When the given asset is not the latest version, the subscription is
						// assumed to be held on the last entry of the full version list, so that
						// id is used instead.
						if (!asset.isLatestVersion()) {
							AssetCollection ac = asset.retrieveAllVersions(true);
							// Fetches all versions in one batch by asking for ac.size() entries.
							Asset[] allAssets = ac.getEnumerator().nextAssets(ac.size());
							// unsubscribe the last entry of all versions
							assetID = allAssets[allAssets.length-1].getId().getAssetId();
						}
						
						party.unsubscribe(assetID);
						req.setAttribute("infoMsg", "You are no longer subscribed to the asset(s).");
					}
				}
			}
		} catch (Exception e) {
			log.error("Unable to subscribe to asset: "+WorkflowHelper.ThrowableToString(e));
			req.setAttribute("errMsg", "Eldanex was unable to modify your subscription.");
		} finally {
			// Unlocks whenever a participant was found, even if the lock attempt failed or was
			// never reached.
			if (party != null) {
				party.unlock();
			}
		}
		
		// Action 1 returns to the threads view, which reads isSub to show the current subscription
		// state.
		RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(s_commentServlet+"?action="+CommentServlet.ACT_COMMENT_VIEW_THREADS);
		rd.forward(req, res);
	}
	
	/**
	 * Method that attempts to lock a Participant.  Set the request 
	 * attribute with error messages if it fails.
	 * 
	 * @param req
	 *   HttpServletRequest needed to set error messages
	 * @param participant
	 *   Participant to lock
	 * @return
	 *   true if participant was locked; false if locking failed.
	 */
	public static boolean lockParticipantAndReportErrorInRequest(HttpServletRequest req, Participant participant) {
		boolean retVal = false;
		try {
			int xlockState = participant.lock();
			// Only a lock state of exactly 1 counts as success; any other value sets errMsg and
			// returns false.
			if (xlockState == 1) {
				retVal = true;
			} else {
				req.setAttribute("errMsg", "Eldanex was unable to lock the project for modifications.");
			}
			
		} catch (Throwable t) {
			// The log text names another action; the warning is logged only and the request
			// carries the user message.
			if (log.isWarnEnabled()) log.warn(
				"ProjectAssetsAddAction.performExecute >> exception: locking project..." + TeamsException.getStackTrace(t)
			);
			req.setAttribute("errMsg", "This participant is locked by another user. Please try again later.");
		}
		return retVal;
	}


}
