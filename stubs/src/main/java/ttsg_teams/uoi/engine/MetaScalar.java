/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The value of one scalar field of an asset (by the field's legacy id), as text. */
public class MetaScalar implements Serializable {
    private final int promptId;
    private final String value;

    public MetaScalar(int promptId, String value) {
        this.promptId = promptId;
        this.value = value;
    }

    public int getPromptId() {
        return promptId;
    }

    public String getValue() {
        return value;
    }
}
