/*
 * Supplies the set-backed hit list manager for the shared asset-view flow, passing on only the
 * session and id.
 */
package com.privoza.servlet.view;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.view.model.HitListManager;

import ttsg_teams.common.common.TeamsException;

class ViewSetAction extends ViewAssetsAction
{

	public HitListManager createHitListManager(SecuritySession sessionId, String id, int hits, String title) throws TeamsException
	{
		return HitListManager.getSetManager(sessionId, id);
	}
}
