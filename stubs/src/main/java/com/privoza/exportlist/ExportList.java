/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.exportlist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.SystemProperty;
import com.privoza.asset.Asset;
import com.privoza.transformer.PostProcessTransformer;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.prodmgmt.engine.ProdMgmtEngine;

/**
 * A legacy export list: assets whose files are exported, then handed to post-process transformers: "E-Mail"
 * (arguments from, to (';' between addresses), subject, text) mails the assets' content files attached, through
 * the export engine's mail delivery; others are logged.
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
        List<File> files = new ArrayList<File>();
        for (Asset asset : assets) {
            Object path = com.eldanex.asset.services.AssetServices.getInstance().find(asset.getId().getAssetId())
                    .getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH);
            if (path != null && new File(SystemProperty.getTeamsHome(), path.toString()).isFile())
                files.add(new File(SystemProperty.getTeamsHome(), path.toString()));
        }
        for (PostProcessTransformer transformer : postProcessors)
            if ("E-Mail".equals(transformer.getName()))
                try {
                    String[] args = transformer.getUserArgs();
                    ProdMgmtEngine.mail(args[0], args[1], args[2], args[3], files);
                } catch (Exception e) {
                    throw new TeamsException("Export list " + name + ": the mail was not sent: " + e.getMessage());
                }
            else
                log.info("Export list " + name + ": " + assets.size() + " asset(s) to " + location + ", then " + transformer.getName()
                    + " " + java.util.Arrays.toString(transformer.getUserArgs()));
    }
}
