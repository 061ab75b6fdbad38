/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.transformer.services;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;

/** The server's transformers (the seed's transformer records) as the newer services see them. */
public class TransformerServices {
    private static final TransformerServices instance = new TransformerServices();

    public static TransformerServices getInstance() {
        return instance;
    }

    /** Each transformer's legacy (number) id mapped to its identifier. */
    public Map<Integer, TeamsIdentifier> retrieveLegacyTransformerIdMap(SecuritySession session) throws BaseTeamsException {
        Map<Integer, TeamsIdentifier> map = new LinkedHashMap<Integer, TeamsIdentifier>();
        for (Map<String, String> r : ServerSeed.records("transformer"))
            map.put(Integer.valueOf(r.get("id")), new TeamsIdentifier(r.get("id")));
        return map;
    }
}
