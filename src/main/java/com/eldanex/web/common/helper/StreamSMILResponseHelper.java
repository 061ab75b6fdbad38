/*
 * Builds a SMIL playlist for a set of video assets and sends it to the browser as an attachment.
 * streamVideoAssets fetches video metadata, turns each record into a MetafileContent entry, and
 * renders them into SMIL text. It writes that text to a file under the servlet base path, reopens
 * the file, and passes it to StreamResponseHelper.writeStream.
 */
package com.eldanex.web.common.helper;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.video.VideoTimecodeRange;
import com.privoza.servlet.common.video.MetafileContent;
import com.privoza.servlet.common.video.SmilFile;
import com.privoza.servlet.common.video.VideoInformationHelper;
import com.privoza.servlet.common.video.VideoMetadataContentInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StreamSMILResponseHelper {
	
	private static final Log log = LogFactory.getLog(StreamSMILResponseHelper.class);
	
	 // This is the disposition value for content that will create a "popup window"
    // in the client browser.
    private static final String SMIL_DISPOSITION = "attachment";
	 
	/**
	 * Null or empty assetIds, or a null request or response, only logs an error and returns, so
	 * nothing is written; securitySession must be non-null because its session id goes into the
	 * file name.
	 */
	public static void streamVideoAssets(	
			AssetIdentifier[] assetIds,
			HttpServletRequest request,
			HttpServletResponse response,
			String servletBasePath,
			SecuritySession securitySession) throws BaseTeamsException
	{
		log.trace(">>>StreamVideoAssets");
		
		if (assetIds == null || assetIds.length == 0 || request == null || response == null) {
			log.error("StreamSMILResponseHelper.streamVideoAssets parameter is invalid. No SMIL is streamed.");
			return;
		}					
		
		// get the context path
		String contextPath = request.getContextPath();
		
		// Retrieve metadata for video assets.
		VideoMetadataContentInformation[] videoDataArray = getVideoInformation(assetIds, securitySession);
		// Create a MetafileContent object for each video asset.
		MetafileContent[] metaContentArray = new MetafileContent[videoDataArray.length];
		// The entry count follows the returned metadata array, not assetIds, and entries keep its
		// order.
		for (int i = 0; i < videoDataArray.length; i++) {
			VideoMetadataContentInformation videoData = videoDataArray[i];
			MetafileContent metafileContent = makeMetafileContentForVideo(videoData, contextPath);
			metaContentArray[i] = metafileContent;
		}		
		
		// Using the MetafileContent objects as input, build the SMIL document. n.b. this is the content that will be written to the response stream.
		String smilString = makeSMILString(metaContentArray, securitySession);
		String smilMIMEType = "application/smil";
		log.debug("Using MIME Type: " + smilMIMEType);
				
		// Now construct a filename for the SMIL. This name is also used for streaming the document.
		int sessionId = securitySession.getTSecCtx().getSessionId();
		
		 String filename = null;
		// For session id 42 at 1000 ms, the name is "smil_42_1000.smil"; the time part keeps names
		// from the same session apart.
		StringBuilder fileBuilder = new StringBuilder("smil_")
			.append(sessionId).append("_").append(System.currentTimeMillis()).append(".smil");
		String simpleFilename = fileBuilder.toString();
		// servletBasePath is joined with no separator added, so it must end in one: "/data/" gives
		// "/data/videodump/smil_42_1000.smil"; the videodump directory must already exist or
		// FileWriter throws.
		StringBuilder builder = new StringBuilder(servletBasePath).append("videodump").append("/").append(simpleFilename);
		 filename = builder.toString(); 
		
		log.debug("Constructed SMIL filename: " + filename);
		
		// Now write the SMIL file to disk
		try {
			FileWriter fileWriter = new FileWriter(filename);
			fileWriter.write(smilString);
			fileWriter.close();
			
			log.debug("Wrote SMIL file: " + filename);
		} catch (IOException e) {
			// A failed write ends the request with a filesystem error before anything is streamed.
			throw new BaseTeamsException(
				"message.error.common.filesystem-error", 
				"IOException writing SMIL file to be streamed: " + e,
				e); 
		}
		
		// Open the file to write it to the response object
		File file = new File(filename);
		InputStream inputStream = null;
		try {
			// The file is read back from disk instead of streaming smilString directly; losing it
			// between the write and this open gives a content-not-found error.
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new BaseTeamsException("message.error.content.not.found",
					"File was not found: " + file.getAbsolutePath(), e);
		}
		
		// The user agent goes to writeStream, which passes it on when the Content-Disposition
		// filename is built.
		String agent = request.getHeader("USER-AGENT");
		// Passing true as the cache flag sets public caching headers with a one hour expiry;
		// writeStream copies the file and closes both the input and output streams.
		StreamResponseHelper.writeStream(inputStream, file.getName(), smilMIMEType, SMIL_DISPOSITION, true, response, securitySession,agent);
		log.debug("Streamed SMIL file. Streamed using attachment.");
		
		// Close response stream to ensure data is flushed
		try {
			// An IOException here is only printed, so the method still returns normally after the
			// data has been sent.
			response.getOutputStream().flush();
			response.getOutputStream().close();
			
			log.debug("Flushed and closed response stream.");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		log.trace("<<<StreamVideoAssets.");
	}
	
	// Build the SMIL document from all MetafileContent objects. 
	private static String makeSMILString(MetafileContent[] metaContentArray, SecuritySession session)
	{
		log.trace(">>>MakeSMILString. Using new SmilFile constructor.");
		
		String smilString = null;
	
		SmilFile smilFile = null;
		smilFile = new SmilFile(metaContentArray);
		
		StringWriter stringWriter = null;
		stringWriter = new StringWriter();
		
		PrintWriter printWriter = null;
		printWriter = new PrintWriter(stringWriter);
		
		smilFile.writeFile(printWriter);
		smilString = stringWriter.toString();
		
		log.debug("SMIL String: \n" + smilString);
		
		log.trace("<<<MakeSMILString");
		
		return smilString;
	}
	
    /**
     * A non-zero reference marks a logged video, which uses its screen URL and its start and end
     * SMPTE values; the time range is set only when both values exist, and otherwise it stays
     * null. mimeType always stays null here.
     */
    private static MetafileContent makeMetafileContentForVideo(VideoMetadataContentInformation videoData, String contextPath) 
    {
    	log.trace(">>>MakeMetafileContentForVideo");
    	
		int videoReference = videoData.getReference();
		boolean isLoggedVideo = videoReference != 0;
		String url = null;
		String mimeType = null;
		String startSMPTE = null;
		String endSMPTE = null;
		VideoTimecodeRange timecode = null;
    	
    	if (isLoggedVideo) {   	
    		url = videoData.getScreenURL();
    		startSMPTE = videoData.getStartSmpte();
    		endSMPTE = videoData.getEndSmpte();
    		if (startSMPTE != null && endSMPTE != null) {
    			timecode = new VideoTimecodeRange(startSMPTE, endSMPTE);
    		}
    	} else {    	   	
    		// Build a URL, relative to the context path, that streams the master content of the asset.
    		StringBuilder builder = new StringBuilder();
       			
    		// For context "/app" and asset id "A1" this gives
    		// "/app/do/StreamAssetContent?stream_id=A1&stream_id_type=asset&content_kind=master";
    		// the id is appended as is.
    		builder.append(contextPath);
    		
	   		builder.append("/do/StreamAssetContent?stream_id=");
	   		builder.append(videoData.getAssetId().asString());
	   		builder.append("&stream_id_type=asset&content_kind=master"); 
	   		
	   		url = builder.toString();
		}
    	
    	if (log.isDebugEnabled()) {
    		StringBuilder builder = new StringBuilder();
    		builder.append("SMIL Entry - URL [").append(url).append("] Start SMPTE [").append(startSMPTE).append("] End SMPTE [").append(endSMPTE).append("].");
    		log.debug(builder.toString());
    	}
		
		MetafileContent metafileContent = new MetafileContent(url, mimeType, timecode);
     	// Both branches below take the proxy frame height and width.
     	metafileContent.setAspectRatio(videoData.getAspectRatio());
     	
		if (isLoggedVideo) {
			metafileContent.setFrameHeight(videoData.getProxyFrameHeight());
			metafileContent.setFrameWidth(videoData.getProxyFrameWidth());
		} else {
			metafileContent.setFrameHeight(videoData.getProxyFrameHeight());
			metafileContent.setFrameWidth(videoData.getProxyFrameWidth());				
		}
		
		log.trace("<<<MakeMetafileContentForVideo");
	
		return metafileContent;
	}
    
    /**
     * VideoInformationHelper does the lookup; retrieveInformation runs only in the return
     * statement, after the exit trace line.
     */
    private static VideoMetadataContentInformation[] getVideoInformation(AssetIdentifier[] assetIds, SecuritySession securitySession) {
    	
		log.trace(">>>GetVideoInformation");
		
		// Retrieve metadata for all video assets.
        VideoInformationHelper videoHelper = new VideoInformationHelper(assetIds, securitySession);
        
        log.trace("<<<GetVideoInformation");
        
		return videoHelper.retrieveInformation();
    }
	
	
}
