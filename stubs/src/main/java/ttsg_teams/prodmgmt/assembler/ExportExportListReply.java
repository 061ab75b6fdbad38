/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

import ttsg_teams.common.xdr.StatMsg;

/** The files an export wrote (relative to its named area directory), their MIME types and sizes. */
public class ExportExportListReply implements Serializable {
    private final StatMsg statMsg;
    private final String namedAreaDirectory;
    private final String[] fileLocations;
    private final String[] mimeTypes;
    private final int[] fileSizes;

    public ExportExportListReply(StatMsg statMsg, String namedAreaDirectory, String[] fileLocations,
            String[] mimeTypes, int[] fileSizes) {
        this.statMsg = statMsg;
        this.namedAreaDirectory = namedAreaDirectory;
        this.fileLocations = fileLocations;
        this.mimeTypes = mimeTypes;
        this.fileSizes = fileSizes;
    }

    public StatMsg getStatMsg() { return statMsg; }
    public String getNamedAreaDirectory() { return namedAreaDirectory; }
    public String[] getFileLocations() { return fileLocations; }
    public String[] getMimeTypes() { return mimeTypes; }
    public int[] getFileSizes() { return fileSizes; }
}
