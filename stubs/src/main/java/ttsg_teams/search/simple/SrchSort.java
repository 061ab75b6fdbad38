/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** Sorts the hits by a field (legacy id and column), Asc or Desc. */
public class SrchSort implements Serializable {
    private final String order;
    private final String prompt;
    private final String column;
    private final String id;

    public SrchSort(String order, String table, String prompt, String column, String id, String hasDomain) {
        this.order = order;
        this.prompt = prompt;
        this.column = column;
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getColumn() {
        return column;
    }

    public String getId() {
        return id;
    }
}
