/*
 * Wraps the cleaned uoi_id in a one-element identifier array and hands it to ViewFramework with
 * the preset framework data for assets opened from a URL. A BaseTeamsException from the framework
 * is logged and replaced by a RecoverableException with a fixed message.
 */
package com.privoza.servlet.view;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.web.view.ViewFramework;
import com.eldanex.web.view.ViewFrameworkConstants;
import com.privoza.asset.AssetIdentifier;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Displays the asset whose uoi_id is passed in the request.
 * The uoi_id parameter is passed through the XssCleaner first.
 */
public class ViewAssetFromUrlAction extends ViewAction {

    private static final Log log = LogFactory.getLog(ViewAssetFromUrlAction.class);

    @Override
    public void execute(TeamsServlet servlet,
                        HttpServletRequest req,
                        HttpServletResponse res,
                        Session session) throws IOException, ServletException{
        String uoiId = req.getParameter("uoi_id");
        XssCleaner cleaner=TeamsServlet.getXssCleanerInstance();
        uoiId = cleaner.clean(uoiId);
        AssetIdentifier[] assetIds = new AssetIdentifier[1];
        // AssetIdentifier.fromString runs outside the try, so any exception it raises is not
        // converted into RecoverableException.
        assetIds[0] = AssetIdentifier.fromString(uoiId);
        try{
		    ViewFramework.displayInView(assetIds,
		                                session.getTSecCtx(),
		                                req,
		                                res,
		                                servlet,
		                                ViewFrameworkConstants.getAssetFromUrlViewFrameworkData());
		} catch (BaseTeamsException e) {
		    log.warn("warning: TeamsException trying to forward to view");
		    throw new RecoverableException("An error occurred trying to forward one-asset to display in View");
		}
    }
}
