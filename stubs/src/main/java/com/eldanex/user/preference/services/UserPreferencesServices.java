/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user.preference.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.eldanex.common.ServerSeed;
import com.eldanex.security.SecuritySession;

/** The user preference templates, seeded from the "prefTemplate" records. */
public class UserPreferencesServices {
    private static final UserPreferencesServices instance = new UserPreferencesServices();
    private final Map<Long, String> templates = new TreeMap<Long, String>();

    private UserPreferencesServices() {
        for (Map<String, String> r : ServerSeed.records("prefTemplate"))
            templates.put(Long.valueOf(r.get("id")), r.get("name"));
    }

    public static UserPreferencesServices getInstance() {
        return instance;
    }

    public synchronized List<String> getAllUserPreferenceTemplateNames(SecuritySession session) {
        return new ArrayList<String>(templates.values());
    }

    /** The template names by template id. */
    public synchronized Map<Long, String> getAllUserPreferenceTemplateData(SecuritySession session) {
        return new TreeMap<Long, String>(templates);
    }
}
