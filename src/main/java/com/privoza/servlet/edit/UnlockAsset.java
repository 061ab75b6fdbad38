/*
 * Releases the edit lock on one asset as a session cleanup task: it clears asset-edit attributes
 * from the HTTP session, then borrows a UOI engine connection under the user's security context,
 * unlocks that asset's metadata and returns the connection.
 */
package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;

/**
 * Unlock an asset for editing
 */
public class UnlockAsset extends TeamsCleanup {

	private static final Log log =
		LogFactory.getLog(UnlockAsset.class);

	/**
	 * Constructor
	 */
	public UnlockAsset (String id) {
		super(id);
	}

	/**
	 * Unlock the asset specified by the id
	 * @param session TEAMS session object
	 * @param httpSession HTTP session object
	 */
	public void cleanup (Session session, HttpSession httpSession) {
		log.debug("Unlocking asset " + m_id);
		// These attributes are removed before the engine call, so they are gone even when
		// unlocking fails.
		httpSession.removeAttribute("ATTR_PERMS_FOR_ASSET_IN_EDIT");
		httpSession.removeAttribute("metadataProfile");
		httpSession.removeAttribute("isMetadataProfile");

		ConnectionObj conObj = null;
		try {
			ConnectionMgr.getInstance();
			Common.getInstance();
			conObj = ConnectionMgr.getConnection("ttsg_teams.uoi.engine.UoiEngine",session.getTSecCtx());
			UoiEngine engine = (UoiEngine)conObj.getEngine();			
			engine.unlockUoiMetadata(m_id);
		} catch (TUoiException exp) {
			// An engine failure becomes a RecoverableException whose text ends with the engine's
			// own message.
			throw new RecoverableException("Eldanex was unable to contact the UOI engine.  Please contact the Eldanex administrator." + exp.getMessage());
		} finally {
			// conObj stays null if getConnection threw, so only a connection actually obtained is
			// released, keyed by the session id.
			if( conObj != null ) {
				ConnectionMgr.getInstance().releaseConnection( conObj, session.getSessionId());
			}
		}
	}
}
