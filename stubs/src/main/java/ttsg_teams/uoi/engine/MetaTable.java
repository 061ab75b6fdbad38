/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The rows of one table of an asset: the columns' field legacy ids and values[row][column], as text. */
public class MetaTable implements Serializable {
    private final int[] promptIds;
    private final String[][] values;

    public MetaTable(int[] promptIds, String[][] values) {
        this.promptIds = promptIds;
        this.values = values;
    }

    public int[] getPromptIds() {
        return promptIds;
    }

    public String[][] getValues() {
        return values;
    }
}
