/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine.link;

import java.io.Serializable;

/** A request for the link type with this code; every link type for an empty code. */
public class LinkTypeRequest implements Serializable {
    private final String code;

    public LinkTypeRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
