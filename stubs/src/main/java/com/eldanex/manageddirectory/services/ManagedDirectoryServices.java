/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.manageddirectory.services;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.security.SecuritySession;

/** The server's managed directories by id; creating one makes its folder. */
public class ManagedDirectoryServices {
    private static final ManagedDirectoryServices instance = new ManagedDirectoryServices();
    private final Map<String, ManagedDirectory> directories = new HashMap<String, ManagedDirectory>();

    public static ManagedDirectoryServices getInstance() {
        return instance;
    }

    public synchronized void createManagedDirectory(ManagedDirectory directory, SecuritySession session)
            throws BaseTeamsException {
        new File(directory.getFullyQualifiedPath()).mkdirs();
        directories.put(directory.getManagedDirectoryId().asString(), directory);
    }

    public synchronized ManagedDirectory retrieveManagedDirectory(TeamsIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        ManagedDirectory directory = directories.get(id.asString());
        if (directory == null)
            throw new BaseTeamsException("ComponentMsg655380", "No managed directory with id " + id.asString());
        return directory;
    }

    public synchronized ManagedDirectory removeManagedDirectory(TeamsIdentifier id) {
        return directories.remove(id.asString());
    }
}
