/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.internal;

import com.eldanex.security.AccessControlDescriptor;

import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaFields;

/** Whether the session an asset's fields were read for has a permission on it (its access control descriptor). */
public class InternalAccessController {
    public static boolean hasAccess(String permissionName, UoiMetaCommonFields fields) {
        AccessControlDescriptor descriptor = fields == null ? null : fields.getAccessControlDescriptor();
        return descriptor != null && descriptor.hasPermission(permissionName);
    }

    public static boolean hasAccess(String permissionName, UoiMetaFields fields) {
        return fields != null && hasAccess(permissionName, fields.getCommonFields());
    }
}
