/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

/** The name, owner and description of an export (the stand-in's export uses the name, as its e-mail's subject). */
public class ExportListInfo implements Serializable {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public void setUserId(String userId) {
    }

    public void setDescription(String description) {
    }
}
