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
 * This action can stream asset content in a number of ways.<br/>
 * First, you can retrieve asset content as a file by supplying the following request parameters:<br/>
 * <br/>
 * <b>Stream Id</b> [stream_id] (required). This is the asset id of the requested asset.<br/>
 * <b>Stream Id Type</b> [stream_id_type] (required). This can be either, <b>asset</b> or <b>file</b>.
 * Depending on the type, value you supply, additional parameters are required.<br/>
 * <b>Content Kind</b> [content_kind] (required). This is only required when stream id type is 'asset'.
 * This allows you to specify the requested content: master, screen_res (preview) or thumbnail.
 * If the preference USE_ASSET_NAME_FOR_STREAMING is not set to 'Y', the name of the file being returned is the filename of the content.
 * Otherwise, it will be the asset name of the content.<br/>
 * <b>MIME Type</b> [mimetype] (required). This is only required when stream id type is 'file'.
 * This allows you to specify the mime type of the file requested. If you do not know the MIME type of the file
 * requested, use {@link StreamExportAction}.<br/>
 * <b>Disposition</b> [disposition]. This specifies the how the requested asset content is to be disposed where "attachment" is the
 * only value that is supported. Otherwise, the default behavior is the content is displayed inline via this
 * being the default content disposition. SMIL, Quark and InDesign content is always downloaded as an attachment.<br/>
 * <b>Cache</b> [cache]. This specifies the cache setting
 * where "none" is the only value that is supported. Otherwise, the default behavior is caching is enabled.<br/>
 * <br/>
 * <br/>
 * Here is an example:<br/>
 * 1. stream_id=111057&stream_id_type=asset&content_kind=master
 * 
 * This is will return the master content stored for asset id 111057. The filename returned is the filename
 * assigned to the content stored. The disposition will be set as detailed in the introduction above.<br/>
 * <br/>
 * Here is an example:<br/>
 * 1. stream_id=/path/to/file.smil&stream_id_type=file&mimetype=application/x-smil
 * 
 * This is will return the file specified by the full path specified in the 'stream_id' parameter.
 * The disposition will be set as detailed in the introduction above.<br/>
 */
public class StreamAssetContentAction extends BaseAbstractAction
{
	private final static Log log = LogFactory.getLog(StreamAssetContentAction.class);
    /**
     * Read once when the class loads, so a changed preference takes effect only after a reload.
     * Defaults to "N"; the case-insensitive comparison means "y" also enables it.
     */
    private static final boolean USE_ASSET_NAME_FOR_STREAMING = "Y".equalsIgnoreCase(Preferences.getPreference("WEB", "CONFIG", "USE_ASSET_NAME_FOR_STREAMING", "N"));
	private static final String PARAM__DISPOSITION 	= "disposition";
	private static final String PARAM__STREAM_ID 	= "stream_id";
	private static final String PARAM__ID_TYPE 		= "stream_id_type";
	private static final String PARAM__CONTENT_KIND = "content_kind";
	private static final String PARAM__CACHE 		= "cache";
	private static final String PARAM__MIME_TYPE 	= "mimetype";
	//NOTE: if you add a new type, this code needs to be enhanced to handle a new type(s) of content kind.
    private static final String CONTENT_REQUEST_TYPE__MASTER 			= "master";
    private static final String CONTENT_REQUEST_TYPE__PREVIEW 			= "screen_res";
    private static final String CONTENT_REQUEST_TYPE__THUMBNAIL 		= "thumbnail";
    private static final String ID_TYPE__ASSET 							= "asset";
    private static final String ID_TYPE__FILE 							= "file";
    private static final String CACHE_VALUE__NONE 						= "none";
    private static final String DISPOSITION_VALUE__ATTACHMENT 			= "attachment";
    private static final String UTF_8 		 			= "UTF-8";
	private static final String STREAM_ID 				= "Stream Id";
	private static final String STREAM_ID_TYPE 			= "Stream Id Type";
	private static final String CONTENT_KIND 			= "Content Kind";
	private static final String MIME_TYPE 				= "Mime Type";
	private static final String DISPOSITION 			= "Disposition";
	private static final String CACHE 					= "Cache";

	/**
	 * Writes the content straight to the response and returns null so Struts does no forward.
	 * Steps run in order: validate parameters, resolve content, check name and type, force
	 * attachment if needed, stream.
	 */
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, 
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception
    {
		log.debug(">>>Execute");
		StopWatch stopWatch = null;
		
		// The stop watch exists only when debug is on; the matching stop below uses the same
		// check.
		if(log.isDebugEnabled())
		{
			stopWatch = new StopWatch();
			stopWatch.start();
		}
		
		String streamId 	= request.getParameter(PARAM__STREAM_ID);
		String streamIdType = request.getParameter(PARAM__ID_TYPE);
		String contentKind 	= request.getParameter(PARAM__CONTENT_KIND);
		String disposition 	= request.getParameter(PARAM__DISPOSITION);
		String cache 		= request.getParameter(PARAM__CACHE);
		String mimeTypeParam= request.getParameter(PARAM__MIME_TYPE);
		
		// Must run before the equals calls below. It throws on a null or unknown type, so
		// streamIdType is non-null and one of the two known values from here on.
		validateParamters(streamId,streamIdType,contentKind,disposition,cache,mimeTypeParam);

		if(log.isDebugEnabled())
		{
			logInputParamters(streamIdType, streamId, contentKind, mimeTypeParam, disposition, cache);
		}
		
		//NOTE: validation already done for these values above
		String fileName = null;
		String mimeType = null;

		InputStream inputStream = null;
		
		if(streamIdType.equals(ID_TYPE__ASSET))
		{
			AssetIdentifier assetId = new AssetIdentifier(streamId);
			
			ContentInfo info = getAssetContent(assetId,contentKind,securitySession);

			// Checked before the asset name lookup, so content that cannot be downloaded fails
			// before the extra retrieval.
			ContentInfoUtil.validateContentDownloadable(info);
            if (USE_ASSET_NAME_FOR_STREAMING) 
            {
                // This retrieval only supplies the file name; the mime type and bytes still come
                // from the content.
                Asset asset = AssetServices.getInstance().retrieveAsset(assetId, new AssetDataLoadRequest(), securitySession);
                fileName = asset.getName();
            }
            else 
            {
                fileName = info.getName();
            }
			mimeType = info.getMimeType();
			inputStream = info.getContentData().getInputStream();
		}
		else if(streamIdType.equals(ID_TYPE__FILE))
		{
			// Decoded again on top of the container's parameter decoding. For example,
			// "a%2520b.smil" arrives as "a%20b.smil" and becomes "a b.smil".
			fileName = URLDecoder.decode(streamId, UTF_8);
			mimeType = URLDecoder.decode(mimeTypeParam, UTF_8);

			// The decoded path goes through verifyFilePathForDataTraversal before it is opened;
			// opening fileName directly would bypass that call.
			File file = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(fileName));
			
			// A missing file throws FileNotFoundException out of execute.
			inputStream = new FileInputStream(file);
			
			//NOTE: this is what is used to render the file name that is saved on the browser when downloading content
			fileName = FilenameUtils.getName(file.getName());

		}
		else
		{
			throw new BaseTeamsException("message.error.file.streaming.bad.parameter", "Invalid stream id type: " + streamIdType);
		}
		
		if(log.isDebugEnabled())
		{
			StringBuilder builder = new StringBuilder();
			builder.append("FileName [").append(fileName).append("] ").append("Mime Type [").append(mimeType).append("].");				
			log.debug(builder.toString());
		}

		// Runs after both branches, so asset and file names are checked the same way.
		ContentInfoUtil.validateFilenameAndMimeType(fileName, mimeType);

		//conditionally set cache based on default and if parameter cache is set to none.
		boolean cacheFlag = true;
		if(cache != null &&	cache.equals(CACHE_VALUE__NONE))
		{
			cacheFlag = false;
		}

		//Check the mime type against a couple of special mime types used for desktop applications.
		//If a match is found, it will force attachment download semantics because these types cannot be displayed inline.
		//This is done because if the user did not set the attachment parameter and they gave us a file type
		//for which we know the in-line disposition is not possible.
		//This allows the standard download functionality to work.
		if(isReallyAttachmentDesposition(mimeType))
		{
			disposition = DISPOSITION_VALUE__ATTACHMENT;
			log.debug("Content is forcing automatic setting of attachment content disposition.");
		}

		log.debug("Calling streamer...");

		// May be null if the header is absent.
		String agent = request.getHeader("USER-AGENT");
		StreamResponseHelper.writeStream(inputStream, fileName, mimeType, disposition, cacheFlag, response, securitySession, agent);

		log.debug("Streamer done.");

		if(log.isDebugEnabled())
		{
			stopWatch.stop();
			log.debug("StreamAssetContent duration is [" + stopWatch.toString() + "].");
		}

		log.debug("<<<Execute");

		return null;
	}
	
	/**
	 * Only null counts as missing; an empty value passes the null checks. All value comparisons
	 * are case-sensitive. throwBadParameterException always throws, so the first failed check ends
	 * validation.
	 */
	private void validateParamters(String streamId,
			String streamIdType,
			String contentKind,
			String disposition,
			String cache,
			String mimeTypeParam)
			throws BaseTeamsException
	{
		if(streamIdType == null)
		{
			throwBadParameterException(STREAM_ID_TYPE, "Parameter stream id type was not supplied.");
		}
		
		if(streamIdType.equals(ID_TYPE__ASSET))
		{
			if(streamId == null)
			{
				throwBadParameterException(STREAM_ID, "Parameter stream id was not supplied.");
			}

			if(contentKind == null)
			{
				throwBadParameterException(CONTENT_KIND, "Parameter content kind was not supplied.");
			}
			else
			{
				// A new content kind must be added here and in getAssetContent, or it is rejected
				// or leaves no content.
				if (contentKind.equals(CONTENT_REQUEST_TYPE__MASTER) == false &&
						contentKind.equals(CONTENT_REQUEST_TYPE__PREVIEW) == false &&
						contentKind.equals(CONTENT_REQUEST_TYPE__THUMBNAIL) == false )
				{
					throwBadParameterException(CONTENT_KIND, "Parameter content kind was an invalid value.");
				}
			}
		}
		else if(streamIdType.equals(ID_TYPE__FILE))
		{
			if(streamId == null)
			{
				throwBadParameterException(STREAM_ID, "Parameter stream id was not supplied.");
			}

			//NOTE: the mime type is decoded when streaming a file,
			//so it must always be supplied.
			if (mimeTypeParam == null) 
			{
				throwBadParameterException(MIME_TYPE, "Parameter mime type was not supplied.");
			}
		}
		else
		{
			throwBadParameterException(STREAM_ID_TYPE, "Parameter stream id type was an invalid value.");
			
		}

		//the following parameters are optional so only validate them if they are supplied.
		if(disposition != null &&
				disposition.equals(DISPOSITION_VALUE__ATTACHMENT) == false )
		{
			throwBadParameterException(DISPOSITION, "Parameter disposition was an invalid value.");
		}
		
		if(cache != null &&	cache.equals(CACHE_VALUE__NONE) == false )
		{
			throwBadParameterException(CACHE, "Parameter cache was an invalid value.");
		}

	}

    /**
     * Expects a validated kind. An unrecognised kind, or an asset lacking that rendition or
     * master, leaves contentInfo null and ends in the invalid-request exception.
     */
    private ContentInfo getAssetContent(AssetIdentifier assetId, String contentRequestType, SecuritySession securitySession)
    throws BaseTeamsException
    {
    	log.trace(">>getAssetContent()");
    	
    	if(log.isDebugEnabled())
    	{
    		log.debug("Getting content for asset " + assetId + " of type " + contentRequestType);
    	}
    	
        ContentInfo contentInfo = null;

        if(CONTENT_REQUEST_TYPE__THUMBNAIL.equals(contentRequestType))
        {
            RenditionLoadRequest req = new RenditionLoadRequest();
            req.setLoadThumbnail(true);
            // The input stream format is needed because execute reads
            // getContentData().getInputStream().
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
            RenditionContentInfo rendInfo = AssetContentServices.getInstance().retrieveRenditionContent(assetId, req, null, securitySession);
            contentInfo = rendInfo.getThumbnailContent();
        }
        else if(CONTENT_REQUEST_TYPE__PREVIEW.equals(contentRequestType))
        {
            RenditionLoadRequest req = new RenditionLoadRequest();
            req.setLoadPreview(true);
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
            RenditionContentInfo rendInfo = AssetContentServices.getInstance().retrieveRenditionContent(assetId, req, null, securitySession);
            contentInfo = rendInfo.getPreviewContent();
        }
        else if(CONTENT_REQUEST_TYPE__MASTER.equals(contentRequestType))
        {
            AssetContentLoadRequest req = new AssetContentLoadRequest();
            req.setLoadMasterContent(true); 
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
            AssetContentInfo info = AssetContentServices.getInstance().retrieveAssetContent(assetId, req, null, securitySession);
            contentInfo = info.getMasterContent();
        }

        if(contentInfo == null)
        {
        	throw new BaseTeamsException("message.error.common.invalid-request","Invalid request - no content of type " + contentRequestType + " could not be found for asset " + assetId, assetId);
        }
        
        log.trace("<<getAssetContent()");
        
        return contentInfo;
    }

	private void logInputParamters(String streamIdType,
			String streamId,
			String contentKind,
			String mimeTypeParam,
			String disposition,
			String cache)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Disposition [").append(disposition).append("], Cache [").append(cache).append("].");				
		log.debug(builder.toString());

		builder = new StringBuilder();

		// Called only after validation, so streamIdType is non-null here.
		if(streamIdType.equals(ID_TYPE__ASSET))
		{
			builder.append("Asset Streaming: ").append("Content Kind [").append(contentKind).append("], Asset Id [").append(streamId).append("]").append(", Stream Id Type [").append(streamIdType).append("].");				
		}
		else if(streamIdType.equals(ID_TYPE__FILE))
		{
			builder.append("File Streaming: ").append("FileName [").append(streamId).append("], Mime Type [").append(mimeTypeParam).append("]").append(", Stream Id Type [").append(streamIdType).append("].");				
		}

		//log the above details
		log.debug(builder.toString());
        
	}

	
	/** 
	 * Returns true if the content must always be downloaded rather than
	 * displayed in-line, because its mime type indicates a SMIL,
	 * QuarkXPress or InDesign file.
	 * 
	 * @param mimeType the mime type of the content
	 */
	private boolean isReallyAttachmentDesposition(String mimeType)
	{
		// Matches each word as a case-sensitive substring anywhere in the type, e.g.
		// "application/x-smil" matches "smil".
		boolean returnValue = false;
		if(mimeType == null)
		{
			return false;
		}

		//The following array is a list of mime types you do not want in-lined and instead
		//want them all downloaded.
		String[] mimeTypesToCheck = {"smil","indesign","quark"};
		for(int i=0; i < mimeTypesToCheck.length; i++)
		{
			String mime = mimeTypesToCheck[i];

			int idx = mimeType.indexOf(mime);
			if(idx != -1)
			{
				//found a desktop application mime type so just return true to cause auto download.
				if(log.isDebugEnabled())
				{
					log.debug("Mime type indicates [" + mime + "] file. Forcing Attachment Desposition (download).");
				}
				return true;
			}
		}

		return returnValue;

	}

	private void throwBadParameterException(String parameterName, String debug)
	throws BaseTeamsException
	{
		// The parameter name goes in the data map so the message key can report which parameter
		// failed.
		Map data = new HashMap();
		data.put("ParameterName", parameterName);

		// Always throws, never returns normally; the validation code relies on this.
		BaseTeamsException bte = new BaseTeamsException("message.error.file.streaming.bad.parameter",
				debug,
				data);
		throw bte;
	}
}
