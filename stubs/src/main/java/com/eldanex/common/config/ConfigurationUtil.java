/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.config;

import com.eldanex.common.SystemProperty;

/** Expands ${TEAMS_HOME} in a configuration path to the server home. */
public final class ConfigurationUtil {
    private ConfigurationUtil() {
    }

    public static String expandConfigVariables(String text) {
        return text.replace("${TEAMS_HOME}", SystemProperty.getTeamsHome());
    }
}
