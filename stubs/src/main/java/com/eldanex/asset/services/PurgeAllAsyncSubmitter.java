/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.asset.Asset;
import com.eldanex.event.Event;
import com.eldanex.event.services.EventServices;
import com.eldanex.security.SecuritySession;

/**
 * Purges the whole recycle bin in the background: the user's deleted assets, or every user's when
 * allowed. It posts a PURGE status event when it starts and one when it ends, under one job id.
 */
public class PurgeAllAsyncSubmitter implements Runnable {
    public static final String STARTED = "Purge All is started";
    public static final String COMPLETED = "Purge All is completed";

    private final SecuritySession session;
    private final boolean includeOtherUsers;
    private final String jobId = "PURGE-" + System.nanoTime();

    public PurgeAllAsyncSubmitter(Object listener, SecuritySession session) {
        this(listener, session, false);
    }

    public PurgeAllAsyncSubmitter(Object listener, SecuritySession session, boolean includeOtherUsers) {
        this.session = session;
        this.includeOtherUsers = includeOtherUsers || session.isSystemAdministrator();
    }

    /** Posts the start event and purges in a thread of its own. */
    public void initiate() {
        EventServices.getInstance().addEvent(new Event("PURGE", jobId, session.getUserId(), STARTED));
        new Thread(this, jobId).start();
    }

    public void run() {
        AssetServices store = AssetServices.getInstance();
        List<Asset> purged = new ArrayList<Asset>();
        for (Asset asset : store.all())
            if (asset.isDeleted() && (includeOtherUsers || session.getUserId().asString().equals(asset.getDeletionStateUserId())))
                purged.add(asset);
        for (Asset asset : purged)
            store.purge(asset.getAssetId().asString());
        EventServices.getInstance().addEvent(new Event("PURGE", jobId, session.getUserId(), COMPLETED + " (" + purged.size() + " assets)"));
    }
}
