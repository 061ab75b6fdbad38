/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.Serializable;
import java.io.File;

/** What an import job is about to import. */
public class ImportJobInfo implements Serializable {
    private String jobId;
    private String localWorkingArea;
    private String localXmlFile;
    private String serverXmlFile;
    private String serverDelimiter;
    private File uploadManifestFile;
    private File assetDirectory;

    public String getJobId() { return jobId; }
    public void setJobId(String jobId) { this.jobId = jobId; }
    public String getLocalWorkingArea() { return localWorkingArea; }
    public void setLocalWorkingArea(String localWorkingArea) { this.localWorkingArea = localWorkingArea; }
    public String getLocalXmlFile() { return localXmlFile; }
    public void setLocalXmlFile(String localXmlFile) { this.localXmlFile = localXmlFile; }
    public String getServerXmlFile() { return serverXmlFile; }
    public void setServerXmlFile(String serverXmlFile) { this.serverXmlFile = serverXmlFile; }
    public String getServerDelimiter() { return serverDelimiter; }
    public void setServerDelimiter(String serverDelimiter) { this.serverDelimiter = serverDelimiter; }
    public File getUploadManifestFile() { return uploadManifestFile; }
    public void setUploadManifestFile(File uploadManifestFile) { this.uploadManifestFile = uploadManifestFile; }
    public File getAssetDirectory() { return assetDirectory; }
    public void setAssetDirectory(File assetDirectory) { this.assetDirectory = assetDirectory; }

    public String toString() {
        return "ImportJobInfo[" + jobId + ", " + localWorkingArea + ", " + localXmlFile + "]";
    }
}
