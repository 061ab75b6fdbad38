/*
 * Streams an asset's PDF preview straight to the HTTP response. execute reads the asset id from
 * the request and asks MultiPagePreviewHelper for the PDF bytes. It then either writes those bytes
 * with a PDF content type or forwards to the "message" page with a localized error. The no-data
 * case and a BaseTeamsException both lead to the same kind of message forward and differ only in
 * the resource key used.
 */
package com.eldanex.web.view.action;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.view.helper.MultiPagePreviewHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action handles requests to display the rendition data for
 * an asset.
 *
 */
public class DisplayMultiPagePreviewAction extends BaseViewAction {
    private final static Log log = LogFactory.getLog(DisplayMultiPagePreviewAction.class);

    //The asset identifier parameter
    private static final String PARAMETER__ASSET_ID = "assetId";

    private static final String MIME_TYPE__PDF = "application/pdf";

    @Override
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        log.trace(">>>DisplayMultiPagePreviewAction.execute");

        ParameterActionForward forward = null;
        String assetIdStr = null;

        try {
            //Get the Asset Identifier
            assetIdStr = request.getParameter(PARAMETER__ASSET_ID);
            if(log.isDebugEnabled()) {
                log.debug("Fetching PDF data for asset Id [" + assetIdStr + "].");
            }
            // The parameter is passed as read, so an absent assetId reaches the AssetIdentifier
            // constructor as null.
            AssetIdentifier assetId = new AssetIdentifier(assetIdStr);

            //Contact out to the helper method to retrieve the rendition data
            byte[] pdfData = MultiPagePreviewHelper.retrievePDFPreview(assetId, securitySession);

            if(pdfData == null) {
                log.error("The asset does not have an associated PDF preview. Null return value.");
                String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources",
                                                             "message.error.multi.page.preview.no.data");
                // The message page gets the text plus flags that hide its header and previous
                // button; returning here writes nothing to the response.
                forward = new ParameterActionForward(mapping.findForward("message"));
                forward.addParameter("message", msg);
                forward.addParameter("hide_header", Boolean.TRUE.toString());
                forward.addParameter("hidePrevBtn", Boolean.TRUE.toString());
                return forward;
            }

            // The content type is set before anything is written to the output stream, because
            // headers can no longer change once the response body has been committed.
            response.setContentType(MIME_TYPE__PDF);
            String pdf = new String(pdfData);
            pdf = StringEscapeUtils.escapeHtml(pdf);
            // The bytes are written unchanged, so the client receives the exact preview data the
            // helper returned.
            response.getOutputStream().write(pdfData);
        } catch (BaseTeamsException e) {
            // Only BaseTeamsException is turned into a message page; any other exception leaves
            // execute through its throws clause.
            log.error("An error occurred retrieving the PDF preview data for asset: " + assetIdStr);
            LogUtils.logException(e);

            String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources",
                                                         "message.error.multi.page.preview.exception");
            forward = new ParameterActionForward(mapping.findForward("message"));
            forward.addParameter("message", msg);
            forward.addParameter("hide_header", Boolean.TRUE.toString());
            forward.addParameter("hidePrevBtn", Boolean.TRUE.toString());
            return forward;
        }

        log.trace("<<<DisplayMultiPagePreviewAction.execute");

        // Returning null tells Struts the response is already complete, so no forward is followed.
        return null;
    }
}
