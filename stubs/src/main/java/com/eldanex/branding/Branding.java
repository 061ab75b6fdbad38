/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.branding;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A brand configuration: the look a user group's users get. */
public class Branding implements Serializable {
    private TeamsIdentifier id;
    private String name;
    private String description;

    public TeamsIdentifier getId() {
        return id;
    }

    public void setId(TeamsIdentifier id) {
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
}
