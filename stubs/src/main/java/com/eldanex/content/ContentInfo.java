/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.SystemProperty;
import com.eldanex.entity.TeamsIdentifier;

/** A content file: where it comes from (a file, when it is put in), its name, MIME type and data. */
public class ContentInfo implements Serializable {
    private File file;
    private String name;
    private String mimeType;
    private ContentData contentData;
    private TeamsIdentifier contentManagerId = new TeamsIdentifier("ELDANEX.CONTENT.FILE");

    public ContentInfo() {
    }

    public ContentInfo(String name, String mimeType, ContentData contentData) {
        this.name = name;
        this.mimeType = mimeType;
        this.contentData = contentData;
    }

    /** The content at this path under the server home, its MIME type from the given one or its name; null for no path. */
    public static ContentInfo forPath(String path, String mimeType) {
        if (path == null || path.length() == 0)
            return null;
        File file = new File(SystemProperty.getTeamsHome(), path);
        ContentInfo info = new ContentInfo(file.getName(), mimeType == null ? mimeTypeOf(file.getName()) : mimeType, new ContentData(file));
        info.setFile(file);
        return info;
    }

    /** The MIME type of a file from its name: the seed's (mimeType records), else the JDK's file-name map, else application/octet-stream. */
    public static String mimeTypeOf(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        for (Map<String, String> mime : ServerSeed.records("mimeType"))
            for (String known : mime.get("extensions").split(","))
                if (known.trim().equals(extension))
                    return mime.get("name");
        String type = java.net.URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    /** The content type of a MIME type: the seed's, else that of a seed type of the same kind (image/...), else DOCUMENT. */
    public static String contentTypeOf(String mimeType) {
        String kind = null;
        for (Map<String, String> mime : ServerSeed.records("mimeType"))
            if (mime.get("name").equals(mimeType))
                return mime.get("contentType");
            else if (kind == null && mime.get("name").startsWith(mimeType.substring(0, mimeType.indexOf('/') + 1)))
                kind = mime.get("contentType");
        return kind == null ? "DOCUMENT" : kind;
    }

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

    public ContentInfo(File file) {
        this.file = file;
    }
}
