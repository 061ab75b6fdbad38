/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common;

import java.io.File;

/** Server home: the TEAMS_HOME system property or environment variable, else target/teams-home. */
public class SystemProperty {
    public static String getTeamsHome() {
        String home = System.getProperty("TEAMS_HOME", System.getenv("TEAMS_HOME"));
        if (home == null)
            home = new File("target", "teams-home").getAbsolutePath();
        new File(home).mkdirs();
        return home;
    }
}
