/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A bulk edit rule that sets the rows of one table: its columns (legacy field ids) and rows of values. */
public class TableRule implements Serializable {
    private int[] columns = new int[0];
    private final List<String[]> rows = new ArrayList<String[]>();

    public static TableRule setRule(Integer tableId) {
        return new TableRule();
    }

    public void setColumns(int[] columns) {
        this.columns = columns;
    }

    public void addRow(String[] row) {
        rows.add(row);
    }

    int[] getColumns() {
        return columns;
    }

    List<String[]> getRows() {
        return rows;
    }
}
