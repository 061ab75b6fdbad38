/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.util.ArrayList;
import java.util.List;

/** The values of a table field (column) of an asset, one per row. */
public class UoiTabularMetaValue extends UoiMetaValue {
    private final List<Object> rows;

    public UoiTabularMetaValue(List<Object> rows) {
        super(rows);
        this.rows = new ArrayList<Object>(rows);
    }

    public int getNumRows() {
        return rows.size();
    }

    /** The text of a row, or null past the last row. */
    public String getValue(int row) {
        return row >= 0 && row < rows.size() ? text(rows.get(row)) : null;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.size(); i++)
            out.append(i == 0 ? "" : "\n").append(getValue(i));
        return out.toString();
    }
}
