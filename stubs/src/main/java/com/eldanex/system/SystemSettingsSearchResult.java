/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The properties that a search of the system settings found. */
public class SystemSettingsSearchResult implements Serializable {
    private final List<SystemSettingsSearchResponse> responses = new ArrayList<SystemSettingsSearchResponse>();

    public List<SystemSettingsSearchResponse> getSystemSettingsSearchResponses() {
        return responses;
    }
}
