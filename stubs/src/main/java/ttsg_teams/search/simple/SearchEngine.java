/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy search engine over the asset store. */
public class SearchEngine {
    private final TSecCtx ctx;

    public SearchEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    /** The search scopes (searchScope records of the seed). */
    public IdNameNode[] retrieveScopes() throws TeamsException {
        List<Map<String, String>> records = ServerSeed.records("searchScope");
        IdNameNode[] scopes = new IdNameNode[records.size()];
        for (int i = 0; i < scopes.length; i++)
            scopes[i] = new IdNameNode(records.get(i).get("id"), records.get(i).get("name"));
        return scopes;
    }
}
