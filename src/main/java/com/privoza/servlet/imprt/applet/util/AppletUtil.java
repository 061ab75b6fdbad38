/*
 * Provides the network helpers the Mac preprocessor uses to fetch its native library. buildUrl
 * makes an absolute URL on the document base's server, and downloadFile copies a URL's content
 * into a local file.
 */
package com.privoza.servlet.imprt.applet.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AppletUtil {
	private static final Log log = LogFactory.getLog(AppletUtil.class);
	
    private AppletUtil() { }

	
    
	/**
	 * Constructs a URL relative to an applet's parameterized "base" code.
	 * @param documentBase URL containing parameterized base
	 * @param relativePath Relative path requested
	 * @return the URL on the document base's protocol, host and port
	 * @throws MalformedURLException
	 */
	public static URL buildUrl(URL documentBase, String relativePath) throws MalformedURLException {
		String protocol = documentBase.getProtocol(); 
		String hostname = documentBase.getHost();
		// getPort returns -1 when the base has no explicit port, and the URL constructor then uses
		// the protocol's default.
		int port = documentBase.getPort();
		
		// A leading slash is added, so "lib/x.jnilib" becomes "/lib/x.jnilib", and the base URL's
		// own path and query are not used.
		if (!relativePath.startsWith("/")) { 
			relativePath = '/' + relativePath;
		}
		if (log.isDebugEnabled()) {
			log.debug("protocol = " + protocol);
			log.debug("hostname = " + hostname);
			log.debug("port = " + port);
			log.debug("relative path=" + relativePath);
		}
		URL url =new URL(protocol, hostname, port, relativePath);

		if (log.isDebugEnabled()) log.debug("Constructed URL = " + url.toString());
		return url;
	}
	
	public static void downloadFile(URL remoteFile, File destFile) throws IOException{ 
		if (log.isDebugEnabled()) log.debug("::downloadFile() " + remoteFile.toString() 
							+ "->" + destFile.getAbsolutePath());
		BufferedInputStream in = new BufferedInputStream(remoteFile.openStream());
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destFile));
		int len = 0;
		byte[] buf = new byte[4096];
		// Content is copied in 4096-byte chunks until read returns -1 at end of stream.
		while ((len = in.read(buf)) > 0) { 
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
		log.debug("Write complete.");

	}
}
