/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.export;

import java.io.Serializable;

/** Which content an export writes: the master content, the supporting (rendition) content. */
public class ExportContentRequest implements Serializable {
    private boolean exportMasterContent;

    public boolean getExportMasterContent() { return exportMasterContent; }
    public void setExportMasterContent(boolean b) { this.exportMasterContent = b; }
    public void setExportSupportingContent(boolean b) {
    }
}
