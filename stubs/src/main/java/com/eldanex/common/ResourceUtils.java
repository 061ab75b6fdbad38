/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Looks a message key up in resource bundles, falling back to the key or a default text. */
public class ResourceUtils {
    public static String getResourceString(String bundle, String key) {
        return getResourceString(bundle, null, Locale.getDefault(), key, key);
    }

    public static String getResourceString(String bundle, Locale locale, String key) {
        return getResourceString(bundle, null, locale, key, key);
    }

    public static String getResourceString(String bundle, String fallbackBundle, Locale locale, String key, String defaultText) {
        for (String name : new String[] {bundle, fallbackBundle}) {
            if (name == null || key == null)
                continue;
            try {
                return ResourceBundle.getBundle(name, locale == null ? Locale.getDefault() : locale).getString(key);
            } catch (MissingResourceException e) {
                // try the next bundle
            }
        }
        return defaultText;
    }
}
