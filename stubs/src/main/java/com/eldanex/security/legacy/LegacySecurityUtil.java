/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.legacy;

import com.eldanex.admin.security.RestrictionController;

import ttsg_teams.admin.security.TSecCtx;

public class LegacySecurityUtil {
    public static RestrictionController getFunctionalityController(TSecCtx ctx) {
        return ctx == null ? null : new RestrictionController();
    }
}
