/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common;

import com.eldanex.admin.security.RestrictionController;
import com.eldanex.admin.security.Token;

import ttsg_teams.admin.security.RFTException;
import ttsg_teams.admin.security.TSecCtx;

/** Whether a session's role may use a feature (a restriction token not restricted for the role). */
public final class FunctionalAccessController {
    private FunctionalAccessController() {
    }

    public static boolean hasAccess(TSecCtx ctx, String token) {
        try {
            return !new RestrictionController().restrictionExists(new Token(token), ctx.getRoleId());
        } catch (RFTException e) {
            return false;
        }
    }
}
