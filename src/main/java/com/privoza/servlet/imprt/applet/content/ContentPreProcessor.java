package com.privoza.servlet.imprt.applet.content;

import com.eldanex.asset.imprt.util.UploadFile;

import java.io.IOException;
import java.net.URL;

/**
 * Optional hook that may transform the selected files before upload.
 */
public interface ContentPreProcessor
{
	/**
	 * Initializes this instance with the URL
	 * of the page containing the Applet which
	 * has loaded this class
	 *
	 * @param url URL of the page
	 */
	public void initialize(URL url);

	/**
	 * May return a different array than given, which is uploaded in place of the input.
	 */
	public UploadFile[] preProcessFiles(UploadFile[] files) throws IOException;

	/**
	 * Cleanup
	 */
	public void cleanup();
}
