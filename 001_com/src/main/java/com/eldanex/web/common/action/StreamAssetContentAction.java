package com.eldanex.web.common.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetContentInfo;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.content.services.AssetContentLoadRequest;
import com.eldanex.asset.content.services.AssetContentServices;
import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentInfo;
import com.eldanex.content.ContentInfoUtil;
import com.eldanex.content.RenditionContentInfo;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.helper.StreamResponseHelper;
import com.eldanex.web.struts.BaseAbstractAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Streams asset content (master, preview or thumbnail) or a server-side file to the response. It
 * returns null because the response is written directly.
 */
public class StreamAssetContentAction extends BaseAbstractAction {

    //logging component
    private static final Log log = LogFactory.getLog(StreamAssetContentAction.class);

    // Keys for the parameters
    private static final String PARAM__DISPOSITION = "disposition";
    private static final String PARAM__STREAM_ID = "stream_id";
    private static final String PARAM__ID_TYPE = "stream_id_type";
    private static final String PARAM__CONTENT_KIND = "content_kind";
    private static final String PARAM__CACHE = "cache";
    private static final String PARAM__MIME_TYPE = "mimetype";


    // Content type
    private static final String CONTENT_REQUEST_TYPE__MASTER = "master";
    private static final String CONTENT_REQUEST_TYPE__PREVIEW = "screen_res";
    private static final String CONTENT_REQUEST_TYPE__THUMBNAIL = "thumbnail";

    // Asset or File to stream options
    private static final String ID_TYPE__ASSET = "asset";
    private static final String ID_TYPE__FILE = "file";

    //Set Cache Policy to none
    private static final String CACHE_VALUE__NONE = "none";

    //Set Content Disposition to Attachment
    private static final String DISPOSITION_VALUE__ATTACHMENT = "attachment";

    // Encoding
    private static final String UTF_8 = "UTF-8";

    // Error Parameter Name(s)
    private static final String STREAM_ID = "Stream Id";
    private static final String STREAM_ID_TYPE = "Stream Id Type";
    private static final String CONTENT_KIND = "Content Kind";
    private static final String MIME_TYPE = "Mime Type";
    private static final String DISPOSITION = "Disposition";
    private static final String CACHE = "Cache";


    /**
     * Retrieves the content of an asset or a file and writes it out to the provided responses output stream
     */
    @Override
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {

        log.debug(">>>Execute");

        StopWatch stopWatch = null;
        if (log.isDebugEnabled()) {
            stopWatch = new StopWatch();
            stopWatch.start();
        }

        // Retrieve the parameters
        String streamId = request.getParameter(PARAM__STREAM_ID);
        String streamIdType = request.getParameter(PARAM__ID_TYPE);
        String contentKind = request.getParameter(PARAM__CONTENT_KIND);
        String disposition = request.getParameter(PARAM__DISPOSITION);
        String cache = request.getParameter(PARAM__CACHE);
        String mimeTypeParam = request.getParameter(PARAM__MIME_TYPE);

        // Validate parameters
        validateParamters(streamId, streamIdType, contentKind, disposition, cache, mimeTypeParam);

        // Trace debug in name value format
        if (log.isDebugEnabled()) {
            logInputParamters(streamIdType, streamId, contentKind, mimeTypeParam, disposition, cache);
        }

        // Get Input Stream
        InputStream inputStream;
        // Get File Name
        String fileName;
        // Get Mime Type
        String mimeType;


        // Only "asset" and "file" reach this point, since validation has already rejected other
        // values; the final else is a second guard.
        if (streamIdType.equals(ID_TYPE__ASSET)) {

            AssetIdentifier assetId = new AssetIdentifier(streamId);

            // This next call will throw an exception if the content is not
            // allowable to be retrieved. Remember, this single call can be used
            // to stream back multiple "content" parts of an asset (e.g. thumbnail,
            // preview or master file)
            ContentInfo info = getAssetContent(assetId, contentKind, securitySession);

            // Requesting content could result in access denied because of the system settings
            // and asset extensions blocked from being downloaded. If content has an invalid extension
            // on download, throw an exception
            ContentInfoUtil.validateContentDownloadable(info);

            // Get the system settings
            boolean use_Asset_Name_For_Streaming =
                    "Y".equalsIgnoreCase(
                            Preferences.getPreference(
                                    "WEB",
                                    "CONFIG",
                                    "USE_ASSET_NAME_FOR_STREAMING",
                                    "N"));

            // The setting is read on each request and defaults to "N", which uses the content's
            // own name. "Y" costs one more asset lookup.
            if (use_Asset_Name_For_Streaming) {
                Asset asset = AssetServices.getInstance().retrieveAsset(assetId, new AssetDataLoadRequest(), securitySession);
                fileName = asset.getName();
            } else {
                fileName = info.getName();
            }

            mimeType = info.getMimeType();
            inputStream = info.getContentData().getInputStream();


        } else if (streamIdType.equals(ID_TYPE__FILE)) {

            // For files, stream_id is a URL-encoded path and the mime type is taken from the
            // request rather than detected.
            String fileNameInput = URLDecoder.decode(streamId, "UTF-8");
            mimeType = URLDecoder.decode(mimeTypeParam, "UTF-8");

            // Get the file
            File file = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(fileNameInput));
            inputStream = new FileInputStream(file);

            // Strip off any path information from the file name
            fileName = FilenameUtils.getName(file.getName());

        } else {
            throw new BaseTeamsException(
                    "message.error.file.streaming.bad.parameter",
                    "Invalid stream id type: " + streamIdType);
        }

        // Trace debug in name value format
        if (log.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("FileName [").append(fileName).append("] Mime Type [").append(mimeType).append("].");
            log.debug(builder.toString());
        }

        //Check the filename and mime type passed against asset type
        //i.e the mime type image for non supported asset type
        ContentInfoUtil.validateFilenameAndMimeType(fileName, mimeType);

        // Get Cache Policy of of None
        boolean cacheFlag = true;
        // Caching stays on unless the request passes exactly "none".
        if (cache != null && cache.equals(CACHE_VALUE__NONE)) cacheFlag = false;

        /* *********************************************
         *  Force the attachment disposition for       *
         * SMIL, Adobe InDesign or Quark content.      *
         *************************************************/
        if (isReallyAttachmentDesposition(mimeType)) {
            disposition = DISPOSITION_VALUE__ATTACHMENT;
            log.debug("Content is forcing automatic setting of attachment content disposition.");
        }

        log.debug("Calling streamer...");

        // Passed through so the helper can tailor the response to the client.
        String agent = request.getHeader("USER-AGENT");

        StreamResponseHelper.writeStream(
                inputStream,
                fileName,
                mimeType,
                disposition,
                cacheFlag,
                response,
                securitySession,
                agent);

        log.debug("Streamer done.");
        //End stop watch and report
        if (log.isDebugEnabled()) {
            // stopWatch is only created when debug is on, and this check repeats that condition,
            // so it is never null here.
            stopWatch.stop();
            log.debug("StreamAssetContent duration is [" + stopWatch.toString() + "].");
        }

        log.debug("<<<Execute");

        return null;
    }

    /**
     * Every failure throws, so a null streamIdType never reaches the equals call that follows. In
     * asset mode contentKind must be one of the three kinds. disposition and cache may be absent
     * but must have their single allowed value when present.
     */
    private void validateParamters(String streamId, String streamIdType, String contentKind, String disposition, String cache, String mimeTypeParam) throws BaseTeamsException {
        if (streamIdType == null) {
            throwBadParameterException(STREAM_ID_TYPE, "Parameter stream id type was not supplied.");
        }

        if (streamIdType.equals(ID_TYPE__ASSET)) {
            if (streamId == null)
                throwBadParameterException(STREAM_ID, "Parameter stream id was not supplied.");

            if (contentKind != null) {
                if (!(contentKind.equals(CONTENT_REQUEST_TYPE__MASTER) ||
                        contentKind.equals(CONTENT_REQUEST_TYPE__PREVIEW) ||
                        contentKind.equals(CONTENT_REQUEST_TYPE__THUMBNAIL))) {
                    throwBadParameterException(CONTENT_KIND, "Parameter content kind was an invalid value.");
                }
            } else {
                throwBadParameterException(CONTENT_KIND, "Parameter content kind was not supplied.");
            }
        } else if (streamIdType.equals(ID_TYPE__FILE)) {

            if (streamId == null)
                throwBadParameterException(STREAM_ID, "Parameter stream id was not supplied.");
            if (mimeTypeParam == null)
                throwBadParameterException(MIME_TYPE, "Parameter mime type was not supplied.");
        } else {
            throwBadParameterException(STREAM_ID_TYPE, "Parameter stream id type was an invalid value.");
        }

        // Check Content Disposition
        if (disposition != null && !disposition.equals(DISPOSITION_VALUE__ATTACHMENT)) {
            throwBadParameterException(DISPOSITION, "Parameter disposition was an invalid value.");
        }

        // Check Cache Policy
        if (cache != null && !cache.equals(CACHE_VALUE__NONE)) {
            throwBadParameterException(CACHE, "Parameter cache was an invalid value.");
        }
    }


    /**
     * Retrieves the asset content based on the type passed in parameter "contentRequestType".
     * Valid values for contentRequestType are "master", "screen_res" and "thumbnail"
     */
    private ContentInfo getAssetContent(
            AssetIdentifier assetId,
            String contentRequestType,
            SecuritySession securitySession)
            throws BaseTeamsException {

        log.trace(">>getAssetContent()");

        if (log.isDebugEnabled()) {
            log.debug("Getting content for asset " + assetId + " of type " + contentRequestType);
        }

        ContentInfo contentInfo = null;

        // An unknown kind matches no branch and falls through to the null check, which throws.
        if (CONTENT_REQUEST_TYPE__THUMBNAIL.equals(contentRequestType)) {

            RenditionLoadRequest req = new RenditionLoadRequest();
            req.setLoadThumbnail(true);

            // Default the requested source to inputstream type. This is the
            // type of the content data that will be loaded.
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

            // Passing null for the third argument here and in the next two calls is the same in
            // all three.
            RenditionContentInfo rendInfo = AssetContentServices.getInstance().retrieveRenditionContent(assetId, req, null, securitySession);
            contentInfo = rendInfo.getThumbnailContent();

        } else if (CONTENT_REQUEST_TYPE__PREVIEW.equals(contentRequestType)) {

            RenditionLoadRequest req = new RenditionLoadRequest();
            req.setLoadPreview(true);

            // Default the requested source to inputstream type. This is the
            // type of the content data that will be loaded.
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

            RenditionContentInfo rendInfo = AssetContentServices.getInstance().retrieveRenditionContent(assetId, req, null, securitySession);
            contentInfo = rendInfo.getPreviewContent();

        } else if (CONTENT_REQUEST_TYPE__MASTER.equals(contentRequestType)) {

            AssetContentLoadRequest req = new AssetContentLoadRequest();
            req.setLoadMasterContent(true);

            // Default the requested source to inputstream type. This is the
            // type of the content data that will be loaded.
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

            AssetContentInfo info = AssetContentServices.getInstance().retrieveAssetContent(assetId, req, null, securitySession);
            contentInfo = info.getMasterContent();
        }

        // No content found for the requested type
        if (contentInfo == null) {
            throw new BaseTeamsException(
                    "message.error.common.invalid-request",
                    "Invalid request - no content of type " +
                            contentRequestType + " could not be found for asset " + assetId,
                    assetId);
        }

        log.trace("<<getAssetContent()");
        return contentInfo;
    }


    /**
     * Logs input parameters to the stream servlet for debugging
     */
    private void logInputParamters(
            String streamIdType,
            String streamId,
            String contentKind,
            String mimeTypeParam,
            String disposition,
            String cache) {

        StringBuilder builder = new StringBuilder();
        builder.append("Disposition [").append(disposition).append("], Cache [").append(cache).append("].");
        log.debug(builder.toString());

        // Trace debug in name value format
        builder = new StringBuilder();

        if (streamIdType.equals(ID_TYPE__ASSET)) {
            builder.append("Asset Streaming: Content Kind [").append(contentKind).append("], Asset Id [").append(streamId).append("], Stream Id Type [").append(streamIdType).append("].");
        } else if (streamIdType.equals(ID_TYPE__FILE)) {
            builder.append("File Streaming: FileName [").append(streamId).append("], Mime Type [").append(mimeTypeParam).append("], Stream Id Type [").append(streamIdType).append("].");
        }
        log.debug(builder.toString());
    }


    /**
     * Checks for mime types whose content must be sent as an attachment.
     * If the mime type contains one of the checked substrings,
     * returns true. False, otherwise.
     *
     * @param mimeType Mime type to check.
     * @return true, if mime type indicates content is one of the types that
     *         should be downloaded as an attachment (Adobe InDesign, Quark,
     *         or SMIL). False otherwise
     */
    private boolean isReallyAttachmentDesposition(String mimeType) {
        boolean returnValue = false;
        if (mimeType == null) {
            return false;
        }
        // The test is a case-sensitive substring match, so a mime type holding one of these words
        // in upper case is not forced.
        String list[] = {"smil", "indesign", "quark"};
        for (int i = 0; i < list.length; i++) {
            String mime = list[i];
            int idx = mimeType.indexOf(mime);
            if (idx != -1) {
                if (log.isDebugEnabled()) {
                    log.debug("Mime type indicates [" + mime + "] file. Forcing Attachment Desposition (download).");
                }
                return true;
            }

        }
        return returnValue;
    }

    /**
     * Always throws. The parameter name goes into the exception data under "ParameterName" for the
     * message text.
     */
    private void throwBadParameterException(
            String parameterName,
            String debug)
            throws BaseTeamsException {

        Map data = new HashMap();
        data.put("ParameterName", parameterName);
        BaseTeamsException bte = new BaseTeamsException(
                "message.error.file.streaming.bad.parameter",
                debug,
                data);
        throw bte;
    }


}
