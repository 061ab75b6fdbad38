/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.entity.TeamsNumberIdentifier;

/** An import job: its id, its working directory, the asset XML file it reads, or the assets handed to it. */
public class ImportJob {
    private TeamsNumberIdentifier importJobId;
    private String importXmlFilePath;
    private boolean stripXmlProcessingInstructions;
    private String rootContentDirectory;
    private final List<ImportAsset> importAssets = new ArrayList<ImportAsset>();

    public TeamsNumberIdentifier getImportJobId() {
        return importJobId;
    }

    public void setImportJobId(TeamsNumberIdentifier importJobId) {
        this.importJobId = importJobId;
    }

    public String getImportXmlFilePath() {
        return importXmlFilePath;
    }

    public void setImportXmlFilePath(String importXmlFilePath) {
        this.importXmlFilePath = importXmlFilePath;
    }

    public void setStripXmlProcessingInstructions(boolean strip) {
        this.stripXmlProcessingInstructions = strip;
    }

    /** The working directory: absolute, or relative to the server home. */
    public String getRootContentDirectory() {
        return rootContentDirectory;
    }

    public void setRootContentDirectory(String rootContentDirectory) {
        this.rootContentDirectory = rootContentDirectory;
    }

    public void addImportAsset(ImportAsset asset) {
        importAssets.add(asset);
    }

    public List<ImportAsset> getImportAssets() {
        return importAssets;
    }

    public String toString() {
        return "ImportJob[" + importJobId + ", " + importXmlFilePath + ", " + rootContentDirectory + "]";
    }
}
