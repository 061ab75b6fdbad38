/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What a video export delivers: its job directory, the files handed to transcoding and the files it writes. */
public class DeliveryInfoBean implements Serializable {
    private String divaDestination;
    private String exportJobDirectory;
    private final List<String> inputFilepaths = new ArrayList<String>();
    private final List<String> destFilepaths = new ArrayList<String>();

    public String getDivaDestination() { return divaDestination; }
    public void setDivaDestination(String divaDestination) { this.divaDestination = divaDestination; }
    public String getExportJobDirectory() { return exportJobDirectory; }
    public void setExportJobDirectory(String dir) { this.exportJobDirectory = dir; }
    public void addInputFilepath(String path) { inputFilepaths.add(path); }
    public String[] getInputFilepaths() { return inputFilepaths.toArray(new String[inputFilepaths.size()]); }
    public void addDestFilepath(String path) { destFilepaths.add(path); }
    public String[] getDestFilepaths() { return destFilepaths.toArray(new String[destFilepaths.size()]); }
}
