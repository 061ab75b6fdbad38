/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.Serializable;

/** A file extension and the MIME type of its files. */
public class FileExtension implements Serializable {
    private final String extension;
    private final String mimeType;

    public FileExtension(String extension, String mimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
