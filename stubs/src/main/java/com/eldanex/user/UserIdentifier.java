/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user;

import com.eldanex.entity.TeamsIdentifier;

public class UserIdentifier extends TeamsIdentifier {
    public UserIdentifier(String id) {
        super(id);
    }
}
