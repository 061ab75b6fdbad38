/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.export;

import java.io.Serializable;
import java.util.List;

import com.eldanex.asset.services.AssetDataLoadRequest;

/** How an export job runs: what it loads and writes, its job transformers, where it writes. */
public class ExportRequest implements Serializable {
    private ExportLinkRequest linkRequest;
    private AssetDataLoadRequest assetDataLoadRequest;
    private List exportJobTransformers;
    private boolean processAsynchronously;
    private boolean replaceExportDir;
    private ExportContentRequest contentRequest;
    private boolean writeXml;
    private boolean removeWorkingDirectory;
    private String destinationRelativeDir;
    private String destinationNamedContentArea;
    private Object errorHandlingAction;

    public void setLinkRequest(ExportLinkRequest r) { this.linkRequest = r; }
    public void setAssetDataLoadRequest(AssetDataLoadRequest r) { this.assetDataLoadRequest = r; }
    public List getExportJobTransformers() { return exportJobTransformers; }
    public void setExportJobTransformers(List t) { this.exportJobTransformers = t; }
    public void setProcessAsynchronously(boolean b) { this.processAsynchronously = b; }
    public void setReplaceExportDir(boolean b) { this.replaceExportDir = b; }
    public ExportContentRequest getContentRequest() { return contentRequest; }
    public void setContentRequest(ExportContentRequest r) { this.contentRequest = r; }
    public boolean getWriteXml() { return writeXml; }
    public void setWriteXml(boolean b) { this.writeXml = b; }
    public void setRemoveWorkingDirectory(boolean b) { this.removeWorkingDirectory = b; }
    public String getDestinationRelativeDir() { return destinationRelativeDir; }
    public void setDestinationRelativeDir(String d) { this.destinationRelativeDir = d; }
    public String getDestinationNamedContentArea() { return destinationNamedContentArea; }
    public void setDestinationNamedContentArea(String a) { this.destinationNamedContentArea = a; }
    public void setErrorHandlingAction(Object a) { this.errorHandlingAction = a; }
}
