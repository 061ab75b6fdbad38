package com.privoza.servlet.view;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.view.model.HitListManager;

import ttsg_teams.common.common.TeamsException;

/*
 * Action to show a view to display a link.  
*/
class ViewLinkAction extends ViewAssetsAction {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.privoza.servlet.view.ViewAssetsAction#createHitListManager(com.eldanex.security.SecuritySession,
     * java.lang.String, int, java.lang.String)
     */
    @Override
    public HitListManager createHitListManager(final SecuritySession session, final String id, final int hits,
            final String title) throws TeamsException {
        // The link manager receives the id, hit count and title, unlike the collection action,
        // which drops the title.
        return HitListManager.getLinkManager(session, id, hits, title);
    }
}
