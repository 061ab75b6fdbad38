package com.privoza.servlet.view.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * URLExtracter
 * 
 * Extracts the Video URL for streaming Takes the SMIL File and extracts the URL
 * from the video tag
 */
public class URLExtracter implements Serializable {

	private static final Log log = LogFactory.getLog(URLExtracter.class);

	private String fname = null;

	/**
	 * Constructs a new URLExtracter with the name of the file.
	 * 
	 * @param fname
	 */
	public URLExtracter(String fname) {

		this.fname = fname;
	}

	/**
	 * Extracts and returns the URL - if successful, else returns null if the URL
	 * could not be obtained, or if there was an error in reading from the file
	 * 
	 * @return The URL for streaming The URL
	 */
	public String getURL() {

		BufferedReader input = null;

		try {
			StringTokenizer tokens;
			String line;
			String baseFile = null;

			// Scans the whole file. If several lines start with <video, the last one wins.
			input = new BufferedReader(new FileReader(fname));

			line = input.readLine();

			while (line != null) {

				if (line.trim().startsWith("<video")) {

					// Splits on double quotes, so the second token is the value of the first
					// quoted attribute on that line.
					tokens = new StringTokenizer(line, "\"");

					if (tokens.countTokens() < 3) {
						log.error("The video tag in the smil file insufficient");
						return null;
					}

					tokens.nextToken(); // This token is "<video src ="

					baseFile = tokens.nextToken(); // This token is the URL

				}

				line = input.readLine();
			}

			log.debug("Extracted URL [" + baseFile + "]");
			// Returns null when no <video line is found.
			return baseFile;
		} catch (IOException io) {
			log.error("IOException: Unable to read from " + fname);
		} finally {
			// Closes the reader on every path. A failure while closing is logged and does not
			// change the result.
			try {
				if (input != null)
					input.close();
			} catch (IOException io) {
				log.error("IOException while closing file");
			}
		}

		// Reached only after an IOException, which is logged and turned into null.
		return null;

	}

}

// END OF FILE
