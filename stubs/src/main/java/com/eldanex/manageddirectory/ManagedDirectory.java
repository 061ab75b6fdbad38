/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.manageddirectory;

import java.io.File;
import java.util.Calendar;

import com.eldanex.common.SystemProperty;
import com.eldanex.entity.TeamsIdentifier;

/** A working directory the server keeps: under a named location (a folder of the server home) until it expires. */
public class ManagedDirectory {
    private TeamsIdentifier managedDirectoryId;
    private String namedLocation;
    private String pathRelativeToNamedLocation = "";
    private String directoryName;

    public TeamsIdentifier getManagedDirectoryId() { return managedDirectoryId; }
    public void setManagedDirectoryId(TeamsIdentifier id) { this.managedDirectoryId = id; }
    public void setNamedLocation(String namedLocation) { this.namedLocation = namedLocation; }
    public void setPathRelativeToNamedLocation(String path) { this.pathRelativeToNamedLocation = path; }
    public void setDirectoryName(String directoryName) { this.directoryName = directoryName; }
    public void setExpiration(Calendar expiration) {
    }

    /** TEAMS_HOME/&lt;named location&gt;/&lt;relative path&gt;/&lt;directory name&gt;. */
    public String getFullyQualifiedPath() {
        File location = new File(SystemProperty.getTeamsHome(), namedLocation.toLowerCase());
        return new File(new File(location, pathRelativeToNamedLocation), directoryName).getAbsolutePath();
    }
}
