/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.legacy;

import com.eldanex.admin.security.RestrictionController;
import com.eldanex.security.SecuritySession;

public class FETSecurityUtil {
    public static RestrictionController getFETController(SecuritySession session) {
        return session == null ? null : new RestrictionController();
    }
}
