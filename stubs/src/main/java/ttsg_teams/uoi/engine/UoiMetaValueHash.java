/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.util.Hashtable;

/** An asset's field values in a hit list (UoiMetaValue), by legacy field id (Integer). */
public class UoiMetaValueHash extends Hashtable<Integer, UoiMetaValue> {
}
