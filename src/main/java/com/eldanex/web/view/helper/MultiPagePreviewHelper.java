package com.eldanex.web.view.helper;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.metadata.services.AssetRenditionHelper;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides helper methods for multi-page preview actions
 *
 */
public class MultiPagePreviewHelper {
    /**
     * Thin wrapper so view actions do not call the rendition service directly.
     */
    private static final Log log = LogFactory.getLog(MultiPagePreviewHelper.class);

    /**
     * May return null when the asset has no PDF preview; callers must check.
     */
    public static byte[] retrievePDFPreview(AssetIdentifier assetId,
                                                 SecuritySession session) throws BaseTeamsException {

        log.trace(">>>RetrievePDFPreview");

        //Make the call out to retrieve the pdf data based on the provided asset identifier
        byte[] data  = AssetRenditionHelper.retrievePDFPreview(assetId, session);

        log.trace("<<<RetrievePDFPreview");
        return data;
    }
}
