/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.transformer;

import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** The server's transformers: the seed's "transformer" records. */
public class Transformer {
    /** The post-process transformer of this name. */
    public static PostProcessTransformer findPostProcessTransformer(String name, TSecCtx ctx) throws TeamsException {
        for (Map<String, String> record : ServerSeed.records("transformer"))
            if (name.equals(record.get("name")))
                return new PostProcessTransformer(name);
        throw new TeamsException("No transformer " + name);
    }
}
