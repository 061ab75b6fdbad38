/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.utils;

import java.io.File;

import com.eldanex.common.exception.BaseTeamsException;

/** Refuses file paths and names that climb out of their folder. */
public class FilenameConflictUtils {
    public static String verifyFilePathForDataTraversal(String path) throws BaseTeamsException {
        if (path == null)
            return null;
        for (String segment : path.replace('\\', '/').split("/"))
            if (segment.equals(".."))
                throw new BaseTeamsException("message.error.file.path.traversal", "Path traversal in " + path);
        return path;
    }

    public static String validateFilenameForPathTraversal(String name) throws BaseTeamsException {
        if (name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals("..")))
            throw new BaseTeamsException("message.error.file.path.traversal", "Not a plain file name: " + name);
        return name == null ? null : new File(name).getName();
    }

    /** The same check for a file. */
    public static File verifyFilePathForDataTraversal(File path) throws BaseTeamsException {
        return path == null ? null : new File(verifyFilePathForDataTraversal(path.getPath()));
    }
}
