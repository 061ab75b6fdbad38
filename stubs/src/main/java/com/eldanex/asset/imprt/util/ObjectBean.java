/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

/** A sub file of an asset: its file, and whether it is the asset's preview. */
public class ObjectBean {
    private ObjectFile file;
    private boolean preview;

    public ObjectFile getFile() { return file; }
    public void setFile(ObjectFile file) { this.file = file; }
    public boolean getPreview() { return preview; }
    public void setPreview(boolean preview) { this.preview = preview; }
}
