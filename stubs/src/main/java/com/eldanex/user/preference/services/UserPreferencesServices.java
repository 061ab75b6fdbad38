/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user.preference.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.preference.services.UserPreferenceServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.services.UserServices;

/** The user preference templates, seeded from the "prefTemplate" records. */
public class UserPreferencesServices {
    private static final UserPreferencesServices instance = new UserPreferencesServices();
    private final Map<Long, String> templates = new TreeMap<Long, String>();
    private final Map<Long, UserPreferenceTemplate> details = new TreeMap<Long, UserPreferenceTemplate>();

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

    /** Every template, in id order. */
    public synchronized List<UserPreferenceTemplate> getAllUserPreferenceTemplates(SecuritySession session) throws BaseTeamsException {
        List<UserPreferenceTemplate> all = new ArrayList<UserPreferenceTemplate>();
        for (Long id : templates.keySet())
            all.add(template(id));
        return all;
    }

    /** The template with this name, or null. */
    public synchronized UserPreferenceTemplate getUserPreferenceTemplateByName(String name, SecuritySession session) throws BaseTeamsException {
        for (Map.Entry<Long, String> template : templates.entrySet())
            if (template.getValue().equals(name))
                return template(template.getKey());
        return null;
    }

    /**
     * Makes (or overwrites, by name) a template holding a copy of the preference documents of the
     * user with this login name; fails for an unknown user or one with no saved preference.
     */
    public synchronized void copyUserPreferencesToNewTemplate(String name, String description, String loginName, SecuritySession session)
            throws BaseTeamsException {
        if (name == null || name.trim().length() == 0)
            throw new BaseTeamsException("message.error.preference.template.name", "A template needs a name.");
        TeamsUser user = loginName == null ? null : UserServices.getInstance().findByLoginName(loginName.trim());
        if (user == null)
            throw new BaseTeamsException("message.error.preference.template.loginname", "The login name is not valid.");
        Map<String, byte[]> preferences = UserPreferenceServices.getInstance().retrieveAllUserPreferences(user.getUserId().asString());
        if (preferences.isEmpty())
            throw new BaseTeamsException("message.error.preference.template.nopreference",
                    "The preference template could not be created: the user " + user.getLoginName() + " has no saved preference.");
        UserPreferenceTemplate existing = getUserPreferenceTemplateByName(name, session);
        long id = existing != null ? existing.getId().asLong() : templates.isEmpty() ? 1 : ((TreeMap<Long, String>) templates).lastKey() + 1;
        templates.put(id, name);
        details.put(id, new UserPreferenceTemplate(new TeamsNumberIdentifier(id), name, description, user.getLoginName(), preferences));
    }

    /** Removes a template; false when there is none with this id. */
    public synchronized boolean removeUserPreferenceTemplate(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        details.remove(id.asLong());
        return templates.remove(id.asLong()) != null;
    }

    private UserPreferenceTemplate template(Long id) {
        UserPreferenceTemplate template = details.get(id);
        return template != null ? template
                : new UserPreferenceTemplate(new TeamsNumberIdentifier(id), templates.get(id), null, null, new TreeMap<String, byte[]>());
    }
}
