/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.sets.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.sets.Set;

/** Legacy sets engine: the server's sets, read from the seed's set records and kept in memory. */
public class SetsEngine {
    private static final List<Map<String, String>> sets = new ArrayList<Map<String, String>>(ServerSeed.records("set"));
    public SetsEngine(TSecCtx ctx) {
    }

    /** The sets with these ids, in the order asked; unknown ids are left out. */
    public Set[] retrieveSets(String[] setIds) throws TeamsException {
        List<Set> found = new ArrayList<Set>();
        synchronized (sets) {
            for (String id : setIds)
                for (Map<String, String> set : sets)
                    if (set.get("id").equals(id.trim()))
                        found.add(new Set(set));
        }
        return found.toArray(new Set[found.size()]);
    }

    /** Takes a purged asset out of every set that held it. */
    public static void removeAsset(String assetId) {
        synchronized (sets) {
            for (Map<String, String> set : sets) {
                List<String> ids = new ArrayList<String>(java.util.Arrays.asList(set.get("assets").split(",")));
                if (ids.remove(assetId))
                    set.put("assets", String.join(",", ids));
            }
        }
    }
}
