/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.prefs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.eldanex.common.ServerSeed;

/**
 * The server's preference registry: values by section, subsection and key, seeded from the
 * "pref" records of the seed file. A missing key is a PreferenceException.
 */
public class TPrefJApi {
    private static Map<String, String> values;

    static synchronized Map<String, String> values() {
        if (values == null) {
            values = new ConcurrentHashMap<String, String>();
            for (Map<String, String> r : ServerSeed.records("pref"))
                values.put(key(r.get("section"), r.get("sub"), r.get("key")), r.get("value"));
        }
        return values;
    }

    static String key(String section, String subsection, String key) {
        return section + "/" + subsection + "/" + key;
    }

    /** The keys and values of one section and subsection (the system settings' components read them). */
    public static Map<String, String> subsection(String section, String subsection) {
        Map<String, String> found = new java.util.TreeMap<String, String>();
        String prefix = key(section, subsection, "");
        for (Map.Entry<String, String> e : values().entrySet())
            if (e.getKey().startsWith(prefix) && e.getKey().indexOf('/', prefix.length()) < 0)
                found.put(e.getKey().substring(prefix.length()), e.getValue());
        return found;
    }

    /** Sets (or, with a null value, removes) a preference. */
    public static void setValue(String section, String subsection, String key, String value) {
        if (value == null)
            values().remove(key(section, subsection, key));
        else
            values().put(key(section, subsection, key), value);
    }

    public String TPrefGetString(String section, String subsection, String key) throws PreferenceException {
        String value = values().get(key(section, subsection, key));
        if (value == null)
            throw new PreferenceException("no preference " + key(section, subsection, key));
        return value;
    }

    public int TPrefGetInt(String section, String subsection, String key) throws PreferenceException {
        try {
            return Integer.parseInt(TPrefGetString(section, subsection, key).trim());
        } catch (NumberFormatException e) {
            throw new PreferenceException("not a number: " + key(section, subsection, key));
        }
    }
}
