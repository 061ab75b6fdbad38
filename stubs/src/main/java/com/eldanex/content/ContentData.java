/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

/** The bytes of a content file, handed out as a stream. */
public class ContentData implements Serializable {
    /** How content is handed out. */
    public enum ContentDataSource { INPUTSTREAM, FILE }

    private final byte[] bytes;

    public ContentData(byte[] bytes) {
        this.bytes = bytes;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }
}
