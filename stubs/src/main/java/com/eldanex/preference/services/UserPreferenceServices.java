/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.preference.services;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/**
 * The users' preference documents: the serialized bytes stored as given, per user and section.
 * The user id "&lt;none&gt;" stands for the user of the session.
 */
public class UserPreferenceServices {
    private static final UserPreferenceServices instance = new UserPreferenceServices();
    private final Map<String, byte[]> documents = new ConcurrentHashMap<String, byte[]>();

    /** Seeds the documents of the "userPreference" records (user, section, the document as text). */
    private UserPreferenceServices() {
        for (Map<String, String> r : ServerSeed.records("userPreference"))
            documents.put(r.get("user") + "/" + r.get("section"), r.get("text").getBytes(StandardCharsets.UTF_8));
    }

    public static UserPreferenceServices getInstance() {
        return instance;
    }

    private static String key(String userId, String section, SecuritySession session) throws BaseTeamsException {
        if ("<none>".equals(userId))
            userId = session.getUserId().asString();
        if (userId == null || section == null)
            throw new BaseTeamsException("message.error.common.required-parameter-not-set", "A user and a section are needed.");
        return userId + "/" + section;
    }

    /** The stored document, or null if the user has none for this section. */
    public byte[] retrieveUserPreference(String userId, String section, SecuritySession session) throws BaseTeamsException {
        return documents.get(key(userId, section, session));
    }

    public void updateUserPreference(String userId, String section, byte[] document, SecuritySession session) throws BaseTeamsException {
        if (document == null)
            documents.remove(key(userId, section, session));
        else
            documents.put(key(userId, section, session), document);
    }

    /** All the documents of a user, by section (empty when the user has saved none). */
    public Map<String, byte[]> retrieveAllUserPreferences(String userId) {
        Map<String, byte[]> found = new TreeMap<String, byte[]>();
        for (Map.Entry<String, byte[]> entry : documents.entrySet())
            if (entry.getKey().startsWith(userId + "/"))
                found.put(entry.getKey().substring(userId.length() + 1), entry.getValue());
        return found;
    }
}
