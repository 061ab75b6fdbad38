/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.metadata.services;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;

/** The PDF preview rendition of assets: the file named by their PDF PREVIEW PATH field, under the server home. */
public class AssetRenditionHelper {
    public static final TeamsIdentifier PDF_PREVIEW_PATH = new TeamsIdentifier("ELDANEX.FIELD.PDF PREVIEW PATH");

    private static File pdfPreview(AssetIdentifier assetId) {
        Asset asset = AssetServices.getInstance().find(assetId.asString());
        String path = asset == null ? null : (String) asset.getValue(PDF_PREVIEW_PATH);
        File file = path == null ? null : new File(SystemProperty.getTeamsHome(), path);
        return file != null && file.isFile() ? file : null;
    }

    /** The assets among these that have a PDF preview. */
    public static Set<AssetIdentifier> hasPDFPreview(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        Set<AssetIdentifier> found = new HashSet<AssetIdentifier>();
        for (AssetIdentifier assetId : assetIds)
            if (pdfPreview(assetId) != null)
                found.add(assetId);
        return found;
    }

    /** The bytes of the asset's PDF preview, or null when it has none. */
    public static byte[] retrievePDFPreview(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        if (AssetServices.getInstance().find(assetId.asString()) == null)
            throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + assetId, assetId);
        File file = pdfPreview(assetId);
        try {
            return file == null ? null : Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new BaseTeamsException("message.error.common.invalid-request", "Cannot read the PDF preview of " + assetId, e);
        }
    }
}
