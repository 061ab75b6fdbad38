package com.privoza.servlet.view.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * URLReader
 * 
 * Extracts the Video URL for streaming Takes the file and extracts the URL
 */
public class URLReader implements Serializable
{
  private static final Log log = LogFactory.getLog(URLReader.class);

  private String fname = null;

  /**
   * Constructs a new URLReader with the name of the file.
   * 
   * @param fname
   */
  public URLReader(final String fname)
  {

    this.fname = fname;
  }

  /**
   * Extracts and returns the URL - if successful, else returns null if the URL
   * could not be obtained, or if there was an error in reading from the file
   * 
   * @return The URL for streaming The URL
   */
  public String getURL()
  {

    BufferedReader input = null;

    try
    {
      StringTokenizer tokens;
      String line;

      input = new BufferedReader(new FileReader(fname));

      // Only the first line of the file is read. Any later lines are ignored.
      line = input.readLine();

      // an empty file holds no URL
      if (line == null)
      {
        return null;
      }

      // Keeps the text before the first '?'. Leading '?' characters are skipped, so "?a?b" yields
      // "a".
      tokens = new StringTokenizer(line, "?");
      // A line that is blank or made only of '?' characters has no token and yields null.
      if (!tokens.hasMoreTokens())
      {
        return null;
      }
      final String baseFile = tokens.nextToken();

      log.debug("Extracted URL [" + baseFile + "]");
      return baseFile;
    }
    catch (final IOException io)
    {
      log.error("IOException: Unable to read from " + fname);
    }
    finally
    {
      try
      {
        if (input != null) input.close();
      }
      catch (final IOException io)
      {
        log.error("IOException while closing file");
      }
    }

    // Reached only after an IOException, which is logged and turned into null.
    return null;

  }

}

// END OF FILE
