/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

/**
 * How to export: 1 content, 0 properties, 2 both; the fields of the properties by model ("model:field,field;...");
 * the links to follow (levels, -1 all; relationships, null all); the post processes to run (the other settings are not used).
 */
public class PrefInfo implements Serializable {
    private int whatToExport = 1;
    private PostProcess[] postProcesses;
    private String metadataPref;
    private int linkLevelsToFollow;
    private String[] linkRelationships;

    public void setUoiOrOriginal(String uoiOrOriginal) {
    }

    public void setOverwriteLastVersion(int overwrite) {
    }

    public String getMetadataPref() { return metadataPref; }
    public void setMetadataPref(String metadataPref) { this.metadataPref = metadataPref; }

    public int getWhatToExport() { return whatToExport; }
    public void setWhatToExport(int whatToExport) { this.whatToExport = whatToExport; }

    public int getLinkLevelsToFollow() { return linkLevelsToFollow; }
    public void setLinkLevelsToFollow(int levels) { this.linkLevelsToFollow = levels; }
    public String[] getLinkRelationships() { return linkRelationships; }
    public void setLinkRelationships(String[] relationships) { this.linkRelationships = relationships; }

    public PostProcess[] getPostProcesses() { return postProcesses; }
    public void setPostProcesses(PostProcess[] postProcesses) { this.postProcesses = postProcesses; }
}
