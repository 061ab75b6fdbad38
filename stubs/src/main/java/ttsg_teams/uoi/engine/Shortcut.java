/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** A shortcut (a metadata profile, an asset of content type SHORTCUT): the asset's id, name, model (legacy id) and maker. */
public class Shortcut implements Serializable {
    private final String id;
    private final String name;
    private final String model;
    private final String createdBy;

    public Shortcut(String id, String name, String model, String createdBy) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.createdBy = createdBy;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getCreatedBy() {
        return createdBy;
    }
}
