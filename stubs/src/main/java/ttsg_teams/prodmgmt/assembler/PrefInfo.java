/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

/** How to export: 1 content, 2 properties, 3 both; links to follow; the post processes to run. */
public class PrefInfo implements Serializable {
    private String uoiOrOriginal;
    private int overwriteLastVersion;
    private String metadataPref;
    private int whatToExport = 1;
    private int linkLevelsToFollow;
    private String[] linkRelationships;
    private PostProcess[] postProcesses;

    public void setUoiOrOriginal(String uoiOrOriginal) { this.uoiOrOriginal = uoiOrOriginal; }
    public void setOverwriteLastVersion(int overwrite) { this.overwriteLastVersion = overwrite; }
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
