/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.role;

import com.eldanex.entity.TeamsIdentifier;

/** Whether a role may use a feature: enabled when the role is not restricted from it. */
public class RoleFeatureEnablement {
    private final TeamsIdentifier featureId;
    private final boolean enabled;

    public RoleFeatureEnablement(TeamsIdentifier featureId, boolean enabled) {
        this.featureId = featureId;
        this.enabled = enabled;
    }

    public TeamsIdentifier getFeatureId() {
        return featureId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
