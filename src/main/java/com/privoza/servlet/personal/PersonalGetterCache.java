package com.privoza.servlet.personal;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.DocumentClient;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import ttsg_teams.common.common.LRUHash;
import ttsg_teams.common.common.TeamsException;

/**
 * Process-wide cache of preference getters, keyed by "user-section" and holding at most
 * getMaxSize() sections.
 */
public class PersonalGetterCache {
    private static final Log log = LogFactory.getLog(PersonalGetterCache.class);

    static final int CACHE_MAX_SECTIONS_DEFAULT = 100;

    private static int _maxSize = CACHE_MAX_SECTIONS_DEFAULT;
    private static boolean _clearOnLogout = true;
    private static PersonalGetterCache _instance = null;
    /**
     * Replaced by a sized LRUHash in the constructor and again in clearCache(), so this first
     * Hashtable holds nothing once getInstance() has run.
     */
    private static Hashtable _cache = new Hashtable();

    private PersonalGetterCache() {
        init();
        // Must follow init(), because the size comes from the preference that initMaxSize() reads.
        _cache = new LRUHash(getMaxSize());
    }


    public static PersonalGetterCache getInstance() {
        if (_instance == null) {
            _instance = new PersonalGetterCache();
        }
        return _instance;
    }


    private void init() {
        initMaxSize();
        initClearOnLogout();
    }


    /**
     * Initializes the cache size to the setting in T_RESOURCE ('WEB', 'GENERAL', 'PREFERENCE_CACHE_MAX_SECTIONS').
     * If this setting cannot be found, the cache size defaults to the
     * value {@link #CACHE_MAX_SECTIONS_DEFAULT}.
     */
    private void initMaxSize() {
        int maxSize = -1;
        try {
            TPrefJApi pref = new TPrefJApi();
            maxSize = pref.TPrefGetInt("WEB", "GENERAL", "PREFERENCE_CACHE_MAX_SECTIONS");
            log.debug("PersonalGetterCache: Setting cache max size to Tresource setting: "
                    + maxSize + " user sections");
        } catch (PreferenceException e) {
            // Only a PreferenceException falls back to 100. A value that is read successfully is
            // used as it stands.
            maxSize = CACHE_MAX_SECTIONS_DEFAULT;
            log.debug("PersonalGetterCache: Couldn't read Tresource setting for "
                    + "WEB/GENERAL/PREFERENCE_CACHE_MAX_SECTIONS.  Defaulting to " + maxSize);
        }
        setMaxSize(maxSize);
    }

    private void initClearOnLogout() {

        String clearOnLogout = null;
        try {
            TPrefJApi prefObj = new TPrefJApi();
            clearOnLogout = prefObj.TPrefGetString("WEB", "GENERAL", "CLEAR_PREFERENCE_CACHE_ON_LOGOUT");
        } catch (PreferenceException exp) {
            log.debug("PersonalGetterCache: Couldn't read Tresource setting for "
                    + "WEB/GENERAL/CLEAR_PREFERENCE_CACHE_ON_LOGOUT.  Defaulting to "
                    + "true.");
        }

        // Only the exact string "false" turns clearing off. A missing setting, a failed read or
        // any other value leaves it on.
        if ("false".equals(clearOnLogout)) {
            setClearOnLogout(false);
        } else {
            setClearOnLogout(true);
        }
    }


    public int getMaxSize() {
        return _maxSize;
    }


    private void setMaxSize(int maxSize) {
        _maxSize = maxSize;
    }


    public boolean isClearOnLogout() {
        return _clearOnLogout;
    }


    private void setClearOnLogout(boolean clearOnLogout) {
        _clearOnLogout = clearOnLogout;
    }


    /**
     * Retrieves the PersonalGetter for this user and section. <br>
     * 
     * This method
     * returns the CACHED version, if it exists. <br> Otherwise, it gets the
     * PersonalGetter settings fresh from the server, saves it in the cache,
     * and returns the object. <br>
     *
     * @return the cached or freshly retrieved PersonalGetter, or null if the session has no user
     * @throws TeamsException if section is null or the settings cannot be retrieved
     */
    public PersonalGetter getPersonalGetter(String section, SecuritySession session)
            throws TeamsException {

        if (section == null) {
            throw new TeamsException("The requested section cannot be found.");
        }

        // The user ID forms half of the cache key.
        String user = session.getTSecCtx().getUserId();
        session.getId();

        // With no user there is no key, so nothing is fetched or cached.
        if (user == null) {
            return null;
        }

        // The key must be built exactly as in createKey(), or removeAllPersonalGettersForUser()
        // will not find the entry.
        ClientPersonalGetter clientPersonalGetter = (ClientPersonalGetter) _cache.get(createKey(user, section));

        if (clientPersonalGetter == null) {
            if (log.isDebugEnabled()) {
                log.debug("PersonalGetterCache: Getting preferences from server for user "
                        + user + ", section " + section);
            }
            // A missing document still produces a getter that works from defaults, and that getter
            // is cached like any other.
            clientPersonalGetter = retrievePersonalGetter(user, section, session);
            // add to cache
            _cache.put(createKey(user, section), clientPersonalGetter);
        } else {
            if (log.isDebugEnabled()) {
                log.debug("PersonalGetterCache: Found preferences in cache for user "
                        + user + ", section " + section);
            }
        }

        return clientPersonalGetter;
    }



    /**
     * Gets the PersonalGetter for this user and section, by retrieving it from the server.
     */
    private ClientPersonalGetter retrievePersonalGetter(String user, String section, SecuritySession session)
            throws TeamsException {

        if (log.isDebugEnabled()) {
            log.debug("PersonalGetterCache: Getting user preferences for user "
                    + user + ", section: " + section);
        }

        // A null result means no saved preferences. It is not an error.
        Document userDoc = DocumentClient.getDocument(section, session);

        if (userDoc == null)
            log.debug("PersonalGetterCache: No saved user preference found.  Will use defaults.");

        return new ClientPersonalGetter(userDoc, section,session.getId());

    }


    /**
     * Updates the PersonalGetter in the cache, for this user and section.
     */
    protected void updatePersonalGetter(String section,
                                        SecuritySession session,
                                        Document newDoc)
            throws TeamsException {

        String user = session.getTSecCtx().getUserId();

        if (log.isDebugEnabled()) {
            log.debug("PersonalGetterCache: Updating preferences in cache for user "
                    + user + ", section " + section);
        }

        // Overwrites any cached entry for this user and section, so the next lookup returns the
        // new document without going to the server.
        ClientPersonalGetter clientPersonalGetter = new ClientPersonalGetter(newDoc, section, session.getId());

        // add to cache
        _cache.put(createKey(user, section), clientPersonalGetter);

    }


    /**
     * Removes all cached PersonalGetters for this user.
     * This has the effect of having this user's preferences re-loaded
     * from server upon the next request for preferences.
     */
    public void removeAllPersonalGettersForUser(String user) {
        if (user == null) {
            log.warn("PersonalGetterCache: removeAllPersonalGettersForUser:  username cannot be null.");
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("PersonalGetterCache: removing all sections for user [" + user + "].");
        }

        for (Enumeration keys = _cache.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();

            // The hyphen is required. For user "bob", the key "bob-web" matches but "bobby-web"
            // does not.
            if (key != null && key.startsWith(user + "-")) {
                if (log.isDebugEnabled()) {
                    log.debug("   Removing user-section [" + key + "] from cache." + " Now appends hyphen.");
                }
                _cache.remove(key);
            }
        }
    }


    private Object createKey(String user, String section) {
        // Example: user "jsmith" and section "WEB" give the key "jsmith-WEB".
        return user + "-" + section;
    }

    /**
     * Empties the cache.
     */
    public void clearCache() {
        log.info("PersonalGetterCache: clearing cache.");
        // Uses the current max size. Entries already held are dropped along with the old map.
        _cache = new LRUHash(getMaxSize());
    }



}
