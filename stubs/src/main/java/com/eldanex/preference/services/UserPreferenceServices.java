/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.preference.services;

import java.util.HashMap;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.eldanex.user.services.UserServices;

/**
 * The users' preference documents: the serialized bytes stored as given, per user and section.
 * The user id "&lt;none&gt;" stands for the user of the session. A user who saved none for a
 * section gets the one of the user's preference template.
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

    private static String user(String userId, SecuritySession session) {
        return "<none>".equals(userId) ? session.getUserId().asString() : userId;
    }

    private static String key(String userId, String section, SecuritySession session) throws BaseTeamsException {
        userId = user(userId, session);
        if (userId == null || section == null)
            throw new BaseTeamsException("message.error.common.required-parameter-not-set", "A user and a section are needed.");
        return userId + "/" + section;
    }

    /** The stored document, else the one of the user's template, or null if there is neither. */
    public byte[] retrieveUserPreference(String userId, String section, SecuritySession session) throws BaseTeamsException {
        byte[] document = documents.get(key(userId, section, session));
        TeamsUser user = UserServices.getInstance().findUser(user(userId, session));
        if (document == null && user != null)
            document = UserPreferencesServices.getInstance().retrieveTemplateDocument(user.getUserPrefTemplateId(), section);
        return document;
    }

    public void updateUserPreference(String userId, String section, byte[] document, SecuritySession session) throws BaseTeamsException {
        if (document == null)
            documents.remove(key(userId, section, session));
        else
            documents.put(key(userId, section, session), document);
    }

    /** The documents a user has saved, by section. */
    public Map<String, byte[]> retrieveSavedUserPreferences(String userId) {
        Map<String, byte[]> saved = new HashMap<String, byte[]>();
        for (Map.Entry<String, byte[]> document : documents.entrySet())
            if (document.getKey().startsWith(userId + "/"))
                saved.put(document.getKey().substring(userId.length() + 1), document.getValue());
        return saved;
    }
}
