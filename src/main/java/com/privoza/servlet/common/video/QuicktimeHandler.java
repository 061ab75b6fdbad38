package com.privoza.servlet.common.video;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A PlayerHandler class that can handle different
 * metafiles for different quicktime mime types.  Obviously, these rules can
 * be extended to handle other cases such as RealPlayer or Windows Media
 * Player files.
 */
public class QuicktimeHandler extends PlayerHandler {
	private static final Log log = LogFactory.getLog( QuicktimeHandler.class ); 

    // quicktime player requires an additional 16px in the vertical to show it
    public static final int QUICKTIME_PADDING = 16;
    
    /**
     * This function handles the special cases that arise when streaming
     * files. Fix the slashes to tell quiktime that they are
     * coming from a web server and not local.  THIS FUNCTION
     * ASSUMES REAL FILE SUFFIXES AND UNIQUE FILE NAMES.  FOR INSTANCE,
     * ONLY 1 AVI FILE CAN EXIST TO BE STREAM AT A TIME.
     * 
     * @param contents Contains the original file URLs that will be streamed.
     * @param The HttpSession that gets passed along.
     * THROWS NO EXCEPTIONS
     */
    public void sanatizeMetafileContents(MetafileContent[] contents,
                                           HttpSession httpSession)
    {
        log.trace(">>>SanatizeMetafileContents");
        boolean debug = log.isDebugEnabled();
        
        if((contents != null) && (contents.length > 0))
        {
            String url;
            
            //
            // The URL's in the metafile need to be turned into untrusted paths
            //
            for(int i = 0; i < contents.length; i++)
            {
                url = contents[i].getFileUrl();

                if (debug)
                {
                    log.debug("processing url=" + StringUtils.defaultString(url));
                }                    
                
                if(url != null)
                {
                    if( url.startsWith("file://") )
                    {
                        String remainingString = url.substring(7);
                        if( (remainingString.length() > 2)
                            && remainingString.startsWith("\\\\") )
                        {
                            // take off the first 2 slashes that show up
                            // on this URL.  We need to add on back the 
                            // "file://" unfortunately
                            contents[i].setFileUrl("file://" + 
                                    remainingString.substring(2));
                        }
                    }
                    else if (url.startsWith("http://"))
                    {
                        // the updated URL is valid, suck in the result
                        contents[i].setFileUrl(contents[i].getFileUrl());
                    }
                }
            }
        }
        
        log.trace("<<<SanatizeMetafileContents()");
    }
    
    /**
     * This function returns the correct HTML object tag for the given quicktime file.
     * <br><br>
     * @param mimeType the mime type to store
     * @param fileLocation the location of the stream to load
     * @param width the initial width of the player
     * @param height the initial height of the player
     * <br><br>
     * @return a <code>String<\code> containing the HTML block that this handler generates.
     */
    public String generateHtmlBlock(String mimeType, String fileLocation, 
    								   String width, String height)
    {
		log.trace(">>>GenerateHtmlBlock");
		StringBuffer htmlBlock = new StringBuffer();
		htmlBlock.append("<embed scale=\"aspect\" ");

		try {
			// quicktime needs an extra 16x16 to show up the controls
			Integer widthI = Integer.parseInt(width) + QUICKTIME_PADDING;
			Integer heightI = Integer.parseInt(height) + QUICKTIME_PADDING;
		
		    htmlBlock.append(generateAttributes(mimeType, fileLocation,
		        widthI.toString(), heightI.toString()));
		}
		catch (Exception e)
		{
			// Width or height that is not a number, or is null, is passed through unpadded rather
			// than failing the page.
			log.warn("Exception when calculating width and height for html block: " + e);
			htmlBlock.append(generateAttributes(mimeType, fileLocation,
		        width, height));
		}

		htmlBlock.append("></embed>");
		log.debug("Generated HTML:\n" + htmlBlock.toString());
		log.trace("<<<GenerateHtmlBlock");

		return(htmlBlock.toString());
    }
}
