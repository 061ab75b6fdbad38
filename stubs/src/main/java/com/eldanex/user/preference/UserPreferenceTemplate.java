/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user.preference;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

/**
 * A preference template: a named copy of one user's preferences, given to users as their defaults;
 * its id, name, description and the user it was copied from.
 */
public class UserPreferenceTemplate implements Serializable {
    private final TeamsNumberIdentifier id;
    private final String name;
    private final String description;
    private final String copiedFrom;

    public UserPreferenceTemplate(TeamsNumberIdentifier id, String name, String description, String copiedFrom) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.copiedFrom = copiedFrom;
    }

    public TeamsNumberIdentifier getId() {
        return id;
    }

    public TeamsNumberIdentifier getPrefTemplateId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** The login name of the user whose preferences the template holds (null for a seeded one). */
    public String getCopiedFrom() {
        return copiedFrom;
    }
}
