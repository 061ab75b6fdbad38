/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import com.eldanex.common.prefs.Preferences;

/** The upload applet's settings: the IMPORT/APPLET preferences, else these defaults. */
public final class AppletConfiguration {
    private static final String SERVLETS = Preferences.getPreference("IMPORT", "APPLET", "SERVLET_PATH", "/teams");

    public static final String VALID_FILENAME_EXPR = pref("VALID_FILENAME_EXPR", "[^\\\\/:*?\"<>|]+");
    public static final String UPLOAD_COMPLETION_URL = pref("UPLOAD_COMPLETION_URL", SERVLETS + "/Import.do?action=21");
    public static final String UPLOAD_FILES_URL = pref("UPLOAD_FILES_URL", SERVLETS + "/Import.do?action=23");
    public static final boolean APPLET_DEBUG_ON = Boolean.parseBoolean(pref("APPLET_DEBUG_ON", "false"));
    public static final String CONFIGURATION_PROPERTIES_URL = pref("CONFIGURATION_PROPERTIES_URL", "");
    public static final String MAC_PREVIEW_EXTRACTION_CREATOR_CODES = pref("MAC_PREVIEW_EXTRACTION_CREATOR_CODES", "");
    public static final String MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES = pref("MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES", "");
    public static final String COMPRESSION_LEVEL = pref("COMPRESSION_LEVEL", "0");
    public static final String MACBINARIZE_CONTENT = pref("MACBINARIZE_CONTENT", "false");
    public static final String MAC_PREVIEW_EXTRACTION_ENABLED = pref("MAC_PREVIEW_EXTRACTION_ENABLED", "false");
    public static final String SESSION_ID_COOKIE_NAME = pref("SESSION_ID_COOKIE_NAME", "JSESSIONID");

    private AppletConfiguration() {
    }

    private static String pref(String key, String defaultValue) {
        return Preferences.getPreference("IMPORT", "APPLET", key, defaultValue);
    }
}
