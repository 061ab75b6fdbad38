/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The fields (legacy ids) a page shows for the assets of one model; the engine returns every field, so it does not read them. */
public class DisplayPrefsForModel implements Serializable {
    public DisplayPrefsForModel(int modelId, int[] fields) {
    }
}
