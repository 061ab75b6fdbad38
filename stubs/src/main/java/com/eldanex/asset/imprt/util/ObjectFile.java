/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.File;

/** An uploaded file: its path, its MIME type as chosen, its name and its directory (ending with a separator). */
public class ObjectFile extends File {
    private final String mimeType;
    private final String fileNameOnly;
    private final String filePathOnly;

    public ObjectFile(String path, String mimeType, String fileNameOnly, String filePathOnly) {
        super(path);
        this.mimeType = mimeType;
        this.fileNameOnly = fileNameOnly;
        this.filePathOnly = filePathOnly;
    }

    public String getMimeType() { return mimeType; }
    public String getFileNameOnly() { return fileNameOnly; }
    public String getFilePathOnly() { return filePathOnly; }
}
