/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

/** A term id with a name (a related term, with its path as name). */
public class VocabIDName implements Serializable {
    private final int id;
    private String name;

    public VocabIDName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
