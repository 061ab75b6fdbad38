/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.EventLog;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/** Notices to the subscribers of an asset. The mail service behind them is a plain stand-in: the notice is logged. */
public class SubscriptionEventManager {
    private static final Log log = LogFactory.getLog(SubscriptionEventManager.class);

    public void notifyNewComment(String assetID, String authorID, String title, String body, String[] copiedParticipantIDs, TSecCtx ctx) {
        log.info("New comment on asset " + assetID + " by participant " + authorID + ": " + title
                + (copiedParticipantIDs == null ? "" : ", copied to " + java.util.Arrays.toString(copiedParticipantIDs)));
    }
}
