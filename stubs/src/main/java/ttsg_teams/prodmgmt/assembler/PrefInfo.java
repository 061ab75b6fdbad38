/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

/** How to export: 1 content, 0 properties, 2 both; the post processes to run (the other settings are not used). */
public class PrefInfo implements Serializable {
    private int whatToExport = 1;
    private PostProcess[] postProcesses;

    public void setUoiOrOriginal(String uoiOrOriginal) {
    }

    public void setOverwriteLastVersion(int overwrite) {
    }

    public void setMetadataPref(String metadataPref) {
    }

    public int getWhatToExport() { return whatToExport; }
    public void setWhatToExport(int whatToExport) { this.whatToExport = whatToExport; }

    public void setLinkLevelsToFollow(int levels) {
    }

    public void setLinkRelationships(String[] relationships) {
    }

    public PostProcess[] getPostProcesses() { return postProcesses; }
    public void setPostProcesses(PostProcess[] postProcesses) { this.postProcesses = postProcesses; }
}
