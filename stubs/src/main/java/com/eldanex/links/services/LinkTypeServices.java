/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.links.services;

import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.links.LinkType;
import com.eldanex.security.SecuritySession;

/** The link types of the seed. */
public class LinkTypeServices {
    private static final LinkTypeServices instance = new LinkTypeServices();

    public static LinkTypeServices getInstance() {
        return instance;
    }

    public LinkType[] retrieveLinkTypes(SecuritySession session) throws BaseTeamsException {
        List<Map<String, String>> records = ServerSeed.records("linkType");
        LinkType[] out = new LinkType[records.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = new LinkType(records.get(i));
        return out;
    }
}
