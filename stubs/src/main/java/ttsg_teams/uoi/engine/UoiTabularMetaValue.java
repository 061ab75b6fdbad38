/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** The values of a table column of an asset in a hit list, one per row. */
public class UoiTabularMetaValue extends UoiMetaValue {
    private final String[] values;

    public UoiTabularMetaValue(String[] values) {
        super(values.length == 0 ? null : values[0]);
        this.values = values;
    }

    public int getNumRows() {
        return values.length;
    }

    public String getValue(int row) {
        return values[row];
    }
}
