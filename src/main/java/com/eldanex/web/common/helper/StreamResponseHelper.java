package com.eldanex.web.common.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.HttpResponseWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for streaming an asset, file, or other resource to the client browser.
 *
 */
public class StreamResponseHelper {
	private static final Log log = LogFactory.getLog(StreamResponseHelper.class);

	/**
	 * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
	 */
	private static final long EXPIRATION_TIME = 1000 * 60 * 60; // 1 hour

	// This is the disposition value for content that will create a "popup window"
	// in the client browser.
	private static final String DISPOSITION_VALUE_ATTACHMENT = "attachment";
	
	
	/**
	 * Writes the whole input stream to the response with caching and disposition headers; both
	 * streams are always closed, even when copying fails.
	 */
	public static void writeStream(InputStream inputStream, String filename, String mimeType, String disposition, boolean cacheFlag,
					HttpServletResponse response, SecuritySession securitySession, String agent) 
		throws BaseTeamsException {
		
		log.debug(">>>writeStream");
	
		HttpResponseWrapper responseWrapper = new HttpResponseWrapper(response);
		
		// Headers must be set before the output stream is obtained and written, or the container
		// may already have committed them.
		if (cacheFlag) {
			log.debug("Set response headers to allow caching.");
			long expirationTime = System.currentTimeMillis() + EXPIRATION_TIME;
			
			responseWrapper.setExpiration(expirationTime);
			responseWrapper.setPragma("public");
			responseWrapper.setCacheControl("public");
		} else {
			log.debug("Set response headers to disable caching.");
			responseWrapper.setCacheControl("none");
		}
		
		responseWrapper.setContentType(mimeType);
		// Only the exact value "attachment" triggers a download prompt; null or any other value
		// falls back to inline display.
		if (disposition != null && disposition.equals(DISPOSITION_VALUE_ATTACHMENT)) {
			log.debug("Set attachment content disposition. This is for a popup window.");
			// use Content Disposition - filename - to make it appear as an attachment
			responseWrapper.setContentDisposition(HttpResponseWrapper.makeAttachmentString(filename,agent));
		} else {
			responseWrapper.setContentDisposition(HttpResponseWrapper.makeInlineString(filename,agent));
		}
		
		// Stream the asset
		OutputStream out = responseWrapper.getOutputStream();
		try {
			// now stream the file
			log.debug("Streaming file...");
			IOUtils.copy(inputStream, out);			
			out.flush();
			
			log.debug("Streaming complete");
		} catch (IOException e) {				
			// The filename is added to the error text so a failed download can be traced to its
			// resource.
			throw new BaseTeamsException("message.error.file.streaming.exception", "Unable to stream " + filename, e);
		} finally {
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(out);
		}
	
		log.debug("<<<writeStream");
	}

}
