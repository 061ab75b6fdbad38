/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.role;

import com.eldanex.entity.TeamsNumberIdentifier;

public class RoleIdentifier extends TeamsNumberIdentifier {
    public RoleIdentifier(Long id) {
        super(id);
    }

    public long longValue() {
        return getTeamsNumberId();
    }

    public Long asLong() {
        return getTeamsNumberId();
    }
}
