/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.user.TeamsUser;

/** A security policy: who may do what with the assets it is applied to. */
public class SecurityPolicy implements Serializable {
    private TeamsNumberIdentifier id;
    private String name;
    private String description;
    private TeamsUser[] administrators = new TeamsUser[0];

    public TeamsNumberIdentifier getId() {
        return id;
    }

    public void setId(TeamsNumberIdentifier id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreateDate(java.util.Date createDate) {
    }

    public void setOwnershipType(String ownershipType) {
    }

    public void setStatus(String status) {
    }

    /** The users who administer the policy (filled when the policy is read on its own). */
    public TeamsUser[] getAdministrators() {
        return administrators;
    }

    public void setAdministrators(TeamsUser[] administrators) {
        this.administrators = administrators;
    }
}
