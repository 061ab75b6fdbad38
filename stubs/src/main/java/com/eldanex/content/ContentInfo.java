/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.File;
import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A content file: where it comes from (a file, when it is put in), its name, MIME type and data. */
public class ContentInfo implements Serializable {
    private File file;
    private String name;
    private String mimeType;
    private ContentData contentData;
    private TeamsIdentifier contentManagerId = new TeamsIdentifier("ELDANEX.CONTENT.FILE");

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public TeamsIdentifier getContentManagerId() {
        return contentManagerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public ContentData getContentData() {
        return contentData;
    }

    public void setContentData(ContentData contentData) {
        this.contentData = contentData;
    }
}
