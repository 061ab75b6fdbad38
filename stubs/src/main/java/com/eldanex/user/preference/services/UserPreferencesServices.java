/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user.preference.services;

import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * The user preference templates, seeded from the "prefTemplate" records: a template holds a copy
 * of one user's preference documents (by section), which are the defaults of the users given it.
 */
public class UserPreferencesServices {
    private static final UserPreferencesServices instance = new UserPreferencesServices();
    private final Map<Long, String> templates = new TreeMap<Long, String>();
    private final Map<Long, String> descriptions = new HashMap<Long, String>();
    private final Map<Long, Map<String, byte[]>> documents = new HashMap<Long, Map<String, byte[]>>();
    private final Map<Long, String> copiedFrom = new HashMap<Long, String>();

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

    private UserPreferenceTemplate template(Long id) {
        if (id == null || !templates.containsKey(id))
            return null;
        return new UserPreferenceTemplate(new TeamsNumberIdentifier(id), templates.get(id), descriptions.get(id), copiedFrom.get(id));
    }

    private Long idOf(String name) {
        for (Map.Entry<Long, String> template : templates.entrySet())
            if (template.getValue().equals(name))
                return template.getKey();
        return null;
    }

    /** The template of this name, or null. */
    public synchronized UserPreferenceTemplate getUserPreferenceTemplateByName(String name, SecuritySession session) {
        return template(idOf(name));
    }

    /** The template of this id, or null. */
    public synchronized UserPreferenceTemplate getUserPreferenceTemplateById(TeamsNumberIdentifier id, SecuritySession session) {
        return template(id.getTeamsNumberId());
    }

    /**
     * Makes the template of this name (a new one, or the one of that name, overwritten) a copy of
     * the preferences the user of this login name has saved.
     */
    public void copyUserPreferencesToNewTemplate(String name, String description, String loginName, SecuritySession session)
            throws BaseTeamsException {
        if (name == null || name.trim().length() == 0)
            throw new BaseTeamsException("message.error.common.required-parameter-not-set", "A template name is needed.");
        TeamsUser user = UserServices.getInstance().findByLoginName(loginName);
        if (user == null)
            throw new BaseTeamsException("message.error.preference.unknown-login", "The login name is not valid.");
        Map<String, byte[]> copy = UserPreferenceServices.getInstance().retrieveSavedUserPreferences(user.getUserId().asString());
        if (copy.isEmpty())
            throw new BaseTeamsException("message.error.preference.no-saved-preference",
                    "Eldanex was unable to create the preference template as the specified user does not have a saved preference.");
        synchronized (this) {
            Long id = idOf(name.trim());
            if (id == null) {
                id = templates.isEmpty() ? 1L : ((TreeMap<Long, String>) templates).lastKey() + 1;
                templates.put(id, name.trim());
            }
            descriptions.put(id, description);
            documents.put(id, copy);
            copiedFrom.put(id, user.getLoginName());
        }
    }

    /** Changes the description of the template of this name. */
    public synchronized void updateUserPreferenceTemplate(String name, String description, SecuritySession session) throws BaseTeamsException {
        Long id = idOf(name);
        if (id == null)
            throw new BaseTeamsException("message.error.preference.template.notfound", "No preference template " + name);
        descriptions.put(id, description);
    }

    /** The template's document of a section, or null. */
    public synchronized byte[] retrieveTemplateDocument(TeamsNumberIdentifier id, String section) {
        Map<String, byte[]> sections = id == null ? null : documents.get(id.getTeamsNumberId());
        return sections == null ? null : sections.get(section);
    }

    /** Removes a template; false when there is none with this id. */
    public synchronized boolean removeUserPreferenceTemplate(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        descriptions.remove(id.asLong());
        documents.remove(id.asLong());
        copiedFrom.remove(id.asLong());
        return templates.remove(id.asLong()) != null;
    }
}
