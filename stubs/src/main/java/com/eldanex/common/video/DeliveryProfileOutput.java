/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;
import java.util.HashMap;

/** The output of a delivery profile: the file extension a transcode gives, where it goes, further transformers. */
public class DeliveryProfileOutput implements Serializable {
    private final String fileExtension;
    private final HashMap<String, String> parms;
    private final DeliveryProfileOutputAdditionalTransformation[] additionalTransformations;
    private String formatFactoryName;

    public DeliveryProfileOutput(String fileExtension, HashMap<String, String> parms,
            DeliveryProfileOutputAdditionalTransformation[] additionalTransformations) {
        this.fileExtension = fileExtension;
        this.parms = parms;
        this.additionalTransformations = additionalTransformations;
    }

    public String getFileExtension() { return fileExtension; }
    /** The transcoder format (factory) a transcoding profile asks for. */
    public String getFormatFactoryName() { return formatFactoryName; }
    public void setFormatFactoryName(String name) { this.formatFactoryName = name; }
    public DeliveryProfileOutputFtp getDeliveryProfileOutputftp() { return new DeliveryProfileOutputFtp(parms); }
    public DeliveryProfileOutputFile getDeliveryProfileOutputFile() { return new DeliveryProfileOutputFile(parms); }
    public DeliveryProfileOutputGV getDeliveryProfileOutputGV() { return new DeliveryProfileOutputGV(parms); }
    public DeliveryProfileOutputAdditionalTransformation[] getAdditionalTransformations() { return additionalTransformations; }
}
