/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/** The bytes of a content: held in memory, or a file of the server home read when asked. */
public class ContentData implements Serializable {
    /** How content is handed out. */
    public enum ContentDataSource { INPUTSTREAM, FILE, BYTES }

    private final byte[] bytes;
    private final File file;

    public ContentData(byte[] bytes) {
        this.bytes = bytes;
        this.file = null;
    }

    public ContentData(File file) {
        this.bytes = null;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public InputStream getInputStream() throws IOException {
        return file != null ? new FileInputStream(file) : new ByteArrayInputStream(bytes);
    }
}
