/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.util.Hashtable;

/** An asset's field values by legacy field id (Integer). */
public class UoiMetaValueHash extends Hashtable {
    public UoiMetaValue getValue(int fieldId) {
        return (UoiMetaValue) get(Integer.valueOf(fieldId));
    }
}
