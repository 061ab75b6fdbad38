/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

public final class WorkflowEvents {
    public static final String ASSET_TRANSCODE_FAILED_WF = "ASSET_TRANSCODE_FAILED_WF";
    public static final String ASSET_TRANSCODE_COMPLETED_WF = "ASSET_TRANSCODE_COMPLETED_WF";

    private WorkflowEvents() {
    }
}
