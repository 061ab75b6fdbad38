/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.prefs;

/** Static reads of the preference registry, with a default where the key is missing. */
public class Preferences {
    public static String getPreference(String section, String subsection, String key) {
        return getPreference(section, subsection, key, null);
    }

    public static String getPreference(String section, String subsection, String key, String defaultValue) {
        String value = TPrefJApi.values().get(TPrefJApi.key(section, subsection, key));
        return value == null ? defaultValue : value;
    }

    public static int getIntPreference(String section, String subsection, String key, int defaultValue) {
        try {
            return Integer.parseInt(getPreference(section, subsection, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
