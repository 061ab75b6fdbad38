/*
 * Supplies a hit-list manager built from collection data for the given id and hit count, replacing
 * the parent action's factory method.
 */
package com.privoza.servlet.view;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.view.model.CollectionData;
import com.privoza.servlet.view.model.HitListManager;

import ttsg_teams.common.common.TeamsException;

/*
 * Action to show a view to display a collection.  
*/
class ViewCollectionAction extends ViewAssetsAction {

    @Override
    public HitListManager createHitListManager(final SecuritySession secSession, final String id, final int hits,
            final String title) throws TeamsException {
        // The title argument is not used here; the session goes to the manager alongside the
        // collection data.
        return new HitListManager(new CollectionData(id, hits), secSession);
    }
}
