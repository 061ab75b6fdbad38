/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;

/** Where a delivery profile sends its output: File, FTP or GrassValley. */
public class DeliveryProfileExportTo implements Serializable {
    private final String contentLocation;

    public DeliveryProfileExportTo(String contentLocation) {
        this.contentLocation = contentLocation;
    }

    public String getContentLocation() {
        return contentLocation;
    }
}
