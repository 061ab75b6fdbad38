/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user.preference;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

/** A preference template: a named copy of one user's preferences, given to users as their defaults. */
public class UserPreferenceTemplate implements Serializable {
    private final TeamsNumberIdentifier prefTemplateId;
    private final String name;
    private final String description;

    public UserPreferenceTemplate(TeamsNumberIdentifier prefTemplateId, String name, String description) {
        this.prefTemplateId = prefTemplateId;
        this.name = name;
        this.description = description;
    }

    public TeamsNumberIdentifier getPrefTemplateId() {
        return prefTemplateId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
