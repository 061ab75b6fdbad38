/*
 * Streams a folder type's thumbnail or preview image straight to the HTTP response. execute reads
 * the type id, the image size from imageType and the cache option, loads the matching image
 * content through ContainerTypeAdminServices and hands its input stream to writeStream, which sets
 * caching headers and the content type and copies the bytes. execute returns null on every path,
 * so Struts performs no forward and the written response is what the browser receives.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.admin.ContainerTypeAdminConstants;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.HttpResponseWrapper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowContainerTypeImageAction extends BaseAbstractAction {
    private static final Log log = LogFactory.getLog(ShowContainerTypeImageAction.class);

    /**
     * 1000 * 60 * 60 = 3,600,000 ms; writeStream adds it to the current time for the expiration it
     * sets when caching is allowed.
     */
    private static final long EXPIRATION_TIME = 1000 * 60 * 60; // 1 hour

    public ShowContainerTypeImageAction() {
    }

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>ShowContainerTypeImageAction");

        // if caller does not have System Administrator role OR 'FOLDER_TYPES:MANAGE'  permission via any of their roles, show message
         if((securitySession.isSystemAdministrator() == false)&& Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
         mapping.findForward("failure");
         request.setAttribute("errMsgs", "You do not have permission to perform this action."); 
         return null;
                                 }  

        String containerTypeId = request.getParameter("id");

        // Re-decode the id's bytes as UTF-8.
        containerTypeId = new String(containerTypeId.getBytes(), "UTF-8");

        String imageType = request.getParameter("imageType");
        String cache = request.getParameter("cache");
        // Caching stays on unless the cache parameter is exactly "none"; an absent parameter or
        // any other value keeps it on.
        boolean cacheFlag = true;

        if (cache != null) {
            if (cache.equals("none")) {
                cacheFlag = false;
            }
        }

        // The same load and data requests serve both image sizes, so only the ThumbnailSize passed
        // to getThumbnail differs between the two branches.
        RenditionLoadRequest loadRequest = new RenditionLoadRequest();
        loadRequest.setLoadThumbnail(true);
        loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

        ContentInfo thumbNailInfo = new ContentInfo();

        ContentDataRequest dataRequest = new ContentDataRequest();
        dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());

        // imageType is compared with the enum names ignoring case, so "thumbnail" and "Preview"
        // both match; any other value leaves thumbNailInfo as the ContentInfo created above.
        if (imageType.equalsIgnoreCase(ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL.name())) {
            thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId), ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, loadRequest, dataRequest, securitySession);
        } else if (imageType.equalsIgnoreCase(ContainerTypeAdminConstants.ThumbnailSize.PREVIEW.name())) {
            thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId), ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, loadRequest, dataRequest, securitySession);
        }


        if (thumbNailInfo != null) {
            writeStream(thumbNailInfo.getContentData().getInputStream(), thumbNailInfo.getName(), thumbNailInfo.getMimeType(), "", cacheFlag, response, securitySession);
        }

        log.trace("<<ShowContainerTypeImageAction");
        return null;
    }

    /**
     * Streams the given input stream to the browser.
     *
     * @param inputStream the stream whose data will be streamed to the browser
     * @param filename the name of the file, used in the error message
     * @param mimeType the content type of the file being streamed
     * @param disposition not used
     * @param cacheFlag            true to allow caching of the stream by the web browser, false other wise
     * @param response             HttpServletResponse
     * @param securitySession securitySession
     * @throws BaseTeamsException
     *          if streaming fails
     */
    private void writeStream(InputStream inputStream, String filename, String mimeType, String disposition, boolean cacheFlag, HttpServletResponse response, SecuritySession securitySession) throws BaseTeamsException {

        // Caching headers and the content type are set before any bytes are copied, because a
        // response's headers can no longer change once it is committed.
        HttpResponseWrapper responseWrapper = new HttpResponseWrapper(response);

        if (cacheFlag) {
            // Put in various caching headers
            log.debug("Set response headers to allow caching.");
            // For a request handled at time t the expiration becomes t + 3,600,000 ms, one hour
            // later.
            long expirationTime = System.currentTimeMillis() + EXPIRATION_TIME;
            responseWrapper.setExpiration(expirationTime);
            responseWrapper.setPragma("public");
            responseWrapper.setCacheControl("public");

        } else {
            log.debug("Set response headers to disable caching.");
            responseWrapper.setCacheControl("none");
        }

        OutputStream out = responseWrapper.getOutputStream();

        responseWrapper.setContentType(mimeType);


        log.debug("Streaming file...");
        try {
            // IOUtils.copy reads until the input stream ends; an IOException from the copy or
            // flush becomes a BaseTeamsException carrying the file name, and the finally block
            // closes both streams on success or failure.
            IOUtils.copy(inputStream, out);
            out.flush();
            log.debug("Streaming complete");
        } catch (IOException e) {
            throw new BaseTeamsException("message.error.file.streaming.exception", "Unable to stream " + filename, e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(out);
        }
        log.debug("<<<writeStream");
    }

}
