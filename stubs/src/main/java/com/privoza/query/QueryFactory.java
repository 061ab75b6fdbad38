/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.query;

import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy query access: the search operators of each data type (queryOperators records, names separated by '|'). */
public class QueryFactory {
    private static final QueryFactory instance = new QueryFactory();

    public static QueryFactory getQueryFactory() {
        return instance;
    }

    public String[] getOperatorsForDataType(String dataType, TSecCtx ctx) throws TeamsException {
        for (Map<String, String> record : ServerSeed.records("queryOperators"))
            if (record.get("dataType").equals(dataType))
                return record.get("names").split("\\|");
        return new String[0];
    }
}
