/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.exportlist;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.privoza.asset.Asset;
import com.privoza.transformer.PostProcessTransformer;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * A legacy export list: assets whose files are exported, then handed to post-process transformers. The
 * delivery services behind the transformers (mail) are a plain stand-in: each delivery is logged.
 */
public class ExportList {
    private static final Log log = LogFactory.getLog(ExportList.class);
    private final String name;
    private final List<Asset> assets = new ArrayList<Asset>();
    private PostProcessTransformer[] postProcessors = new PostProcessTransformer[0];

    public ExportList(String name, int type, String description, TSecCtx ctx) {
        this.name = name;
    }

    public void addAsset(Asset asset) {
        assets.add(asset);
    }

    public void setPostProcessors(PostProcessTransformer[] postProcessors) {
        this.postProcessors = postProcessors;
    }

    public void exportContent(String location, boolean wait) throws TeamsException {
        for (PostProcessTransformer transformer : postProcessors)
            log.info("Export list " + name + ": " + assets.size() + " asset(s) to " + location + ", then " + transformer.getName()
                    + " " + java.util.Arrays.toString(transformer.getUserArgs()));
    }
}
