/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common;

import com.eldanex.common.prefs.Preferences;

/** Addresses and folders of the server installation, from the preferences and the server home. */
public class TeamsConstants {
    /** Base URL of the web applications: COMMON/SERVER/WEB_APPLICATIONS_URL, this machine by default. */
    public static String getBaseWebApplicationsUrl() {
        return Preferences.getPreference("COMMON", "SERVER", "WEB_APPLICATIONS_URL", "http://localhost:8089");
    }

    public static String getWebClientUrl() {
        return getBaseWebApplicationsUrl() + "/teams";
    }

    /** The content repository folder, with a trailing separator: the server home, which master and thumbnail paths are relative to. */
    public static String getTeamsRepositoryHomeString() {
        return SystemProperty.getTeamsHome() + java.io.File.separator;
    }
}
