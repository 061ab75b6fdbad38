/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.File;
import java.io.Serializable;

/** A content file of an asset: the file and its MIME type (null: found from the file's extension). */
public class ContentInfo implements Serializable {
    private final File file;
    private String mimeType;

    public ContentInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
