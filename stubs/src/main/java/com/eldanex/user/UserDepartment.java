/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user;

import com.eldanex.entity.TeamsIdentifier;

/** A department that users belong to. */
public class UserDepartment {
    private final TeamsIdentifier key;
    private final String name;

    public UserDepartment(TeamsIdentifier key, String name) {
        this.key = key;
        this.name = name;
    }

    public TeamsIdentifier getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
