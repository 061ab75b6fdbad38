/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/** The bytes of a content file of the server home, read when asked. */
public class ContentData implements Serializable {
    /** How the content is handed over. */
    public enum ContentDataSource { INPUTSTREAM, BYTES }

    private final File file;

    public ContentData(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
