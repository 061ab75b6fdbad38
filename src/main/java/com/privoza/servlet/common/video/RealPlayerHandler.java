package com.privoza.servlet.common.video;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A PlayerHandler class that can handle different
 * metafiles for different real player mime types.  Obviously, these rules can
 * be extended to handle other cases such as RealPlayer or Windows Media
 * Player files.
 */
public class RealPlayerHandler extends PlayerHandler {
	private static final Log log = LogFactory.getLog( RealPlayerHandler.class ); 

    private static Hashtable mimeToFileExtension;
    
    static
    {
        mimeToFileExtension = new Hashtable();
        // The values are placeholder names; only their suffix matters, letting RealPlayer tell the
        // format from the URL.
        mimeToFileExtension.put("video/quicktime", "a.mov");
        mimeToFileExtension.put("video/avi", "a.avi");
        mimeToFileExtension.put("video/x-avi", "a.avi");
        mimeToFileExtension.put("video/mpeg", "a.mpg");
    }
    
    /**
     * Inserts a placeholder file name with a suffix matching the mime type
     * of each URL, so RealPlayer can recognize the format.
     * 
     * @param contents Contains the original file URLs that will be streamed.
     * @param The HttpSession that gets passed along.     
     * THROWS NO EXCEPTIONS
     */
    public void sanatizeMetafileContents(MetafileContent[] contents,
                                           HttpSession httpSession)
    {
        log.trace(">>>SanatizeMetafileContents");
        if((contents != null) && (contents.length > 0))
        {
            String mimeType;
            String url;
            for(int i = 0; i < contents.length; i++)
            {
                url = contents[i].getFileUrl();
                if(url != null)
                {
                    int questionLocation = url.indexOf("?");
                    log.debug("looking at url: " + url);
                    // A '?' at position 0 is skipped too, as there would be no path to add the
                    // name after.
                    if(questionLocation > 0)
                    {
                        //
                        // we have an opportunity to change the filename_
                        //
                        StringBuffer newUrl = new StringBuffer(
                            url.substring(0,questionLocation));
                        // A URL ending in '?' has no parameters and is left unchanged.
                        if(questionLocation < (url.length() - 1))
                        {
                            String parameterList = url.substring(questionLocation + 1);
                            // The mimetype is looked up through the "index" query parameter
                            // together with the session.
                            mimeType = getMimeType(getValue("index", parameterList),
                                                   httpSession);
                            if(mimeType != null)
                            {
                                log.debug("mime type found: " + mimeType);
                                String ghostFile = 
                                    (String)mimeToFileExtension.get(mimeType);
                                // Mimetypes without a placeholder leave the URL unchanged.
                                if(ghostFile != null)
                                {
                                    newUrl.append("/" + ghostFile);
                                    newUrl.append("?" + parameterList);
                                    contents[i].setFileUrl(newUrl.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
        log.trace("<<<SanatizeMetafileContents");
    }
    
    /**
     * This function returns the correct HTML object tag for the given file.
     * RealPlayer requires multiple applets (control panel / video displayer).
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

		// A one-column table stacks three embeds that share one stream: the video image, then the
		// control panel, then the status bar.
		htmlBlock.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td>"); 
		htmlBlock.append("<embed maintainaspect=\"True\" controls=\"ImageWindow\" "); 
		htmlBlock.append(generateAttributes(mimeType, fileLocation, width, height));
		htmlBlock.append("></embed></td></tr><tr><td>"); 
		
		htmlBlock.append("<embed controls=\"ControlPanel\" "); 
		// Each control bar gets a fixed height of 20 and the same width as the video.
		htmlBlock.append(generateAttributes(mimeType, fileLocation, width, "20"));
		htmlBlock.append("></embed></td></tr><tr><td>"); 

		htmlBlock.append("<embed controls=\"StatusBar\" ");
		htmlBlock.append(generateAttributes(mimeType, fileLocation, width, "20"));
		htmlBlock.append("></embed></td></tr></table>");

		log.debug("Generated HTML:\n" + htmlBlock.toString());
		log.trace("<<<GenerateHtmlBlock");

		return (htmlBlock.toString());
    }
}
