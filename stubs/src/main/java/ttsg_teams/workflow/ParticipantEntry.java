/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.workflow;

import java.io.Serializable;

/** A participant invited to a comment thread: id and full name. */
public class ParticipantEntry implements Serializable {
    private final String id;
    private final String name;

    public ParticipantEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
