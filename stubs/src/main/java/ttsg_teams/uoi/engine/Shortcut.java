/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** A shortcut to an asset kept as a metadata profile (import template): the asset's id, name and model. */
public class Shortcut implements Serializable {
    private final String id;
    private final String name;
    private final String model;

    public Shortcut(String id, String name, String model) {
        this.id = id;
        this.name = name;
        this.model = model;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getModel() { return model; }
}
