/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** An id (as text) with its name: a search scope, a model, a vocabulary term. */
public class IdNameNode implements Serializable {
    private String id;
    private String name;

    public IdNameNode() {
    }

    public IdNameNode(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
