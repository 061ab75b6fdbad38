/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

/** A JOB transformer (compression, delivery) run on the exported files, with its argument values. */
public class PostProcess implements Serializable {
    private final int transformerId;
    private final String[] args;

    public PostProcess(int transformerId, String[] args) {
        this.transformerId = transformerId;
        this.args = args;
    }

    public int getTransformerId() { return transformerId; }
    public String[] getArgs() { return args; }
}
