/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** One item of a category's data: a scalar value or a table. */
public class UoiData implements Serializable {
    private MetaScalar scalarData;
    private MetaTable tableData;

    public MetaScalar getScalarData() {
        return scalarData;
    }

    public void setScalarData(MetaScalar scalarData) {
        this.scalarData = scalarData;
    }

    public MetaTable getTableData() {
        return tableData;
    }

    public void setTableData(MetaTable tableData) {
        this.tableData = tableData;
    }
}
