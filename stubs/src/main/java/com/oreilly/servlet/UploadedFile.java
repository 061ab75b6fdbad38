/* Stand-in for the early com.oreilly.servlet multipart API that the import code extends (its published versions no longer have it). */
package com.oreilly.servlet;

import java.io.File;

/** A file of a multipart request, saved in a directory under a file system name. */
public class UploadedFile {
    private final String dir;
    private final String filename;

    /**
     * Drops type, which the library returns from getContentType.
     */
    public UploadedFile(String dir, String filename, String type) {
        this.dir = dir;
        this.filename = filename;
    }

    public String getFilesystemName() {
        return filename;
    }

    /** The saved file, or null when none was sent. */
    public File getFile() {
        return dir == null || filename == null ? null : new File(dir + File.separator + filename);
    }
}
