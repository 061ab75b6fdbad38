/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

/** The name, owner and description of an export (the stand-in's export does not use them). */
public class ExportListInfo implements Serializable {
    public void setName(String name) {
    }

    public void setUserId(String userId) {
    }

    public void setDescription(String description) {
    }
}
