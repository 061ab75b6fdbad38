/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.File;

/** A file the upload applet sends: the file, its path in the upload, its chosen MIME type and preview file. */
public class UploadFile {
    private final File file;
    private String relativePath;
    private String mimeType;
    private UploadFile imagePreviewFile;
    private String fileAttribute;

    public UploadFile(File file) {
        this.file = file;
        this.relativePath = file.getName();
    }

    public File getFile() { return file; }
    public String getRelativePath() { return relativePath; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public UploadFile getImagePreviewFile() { return imagePreviewFile; }
    public void setImagePreviewFile(UploadFile imagePreviewFile) { this.imagePreviewFile = imagePreviewFile; }

    /** The Mac creator and type of the file ("CRTR/TYPE"), or null. */
    public String getFileAttribute() { return fileAttribute; }
    public void setFileAttribute(String fileAttribute) { this.fileAttribute = fileAttribute; }
    public void setAppleDoubleFile(UploadFile appleDoubleFile) {
    }

    /** How the applet lists the file: its path, with its MIME type when one was chosen. */
    public String getDisplayString() {
        return relativePath + (mimeType == null ? "" : " (" + mimeType + ")");
    }
}
