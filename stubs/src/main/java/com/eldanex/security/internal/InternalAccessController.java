/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.internal;

import ttsg_teams.uoi.engine.UoiMetaCommonFields;

/** Answers whether the user who read an asset was granted a permission on it. */
public class InternalAccessController {
    public static boolean hasAccess(String permissionName, UoiMetaCommonFields fields) {
        return fields != null && fields.getAccessControlDescriptor() != null
                && fields.getAccessControlDescriptor().hasPermission(permissionName);
    }
}
