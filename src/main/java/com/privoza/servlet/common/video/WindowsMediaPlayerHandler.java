package com.privoza.servlet.common.video;

import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class used to handle unique Windows Media Player behavior
 */
public class WindowsMediaPlayerHandler extends PlayerHandler
{
    /**
     * Set up the logger.
     */
    private static final Log log = LogFactory.getLog(WindowsMediaPlayerHandler.class);

    /** MIME type for Windows Media Video ("video/x-ms-wmv") */
    public static final String MIME_WMV = "video/x-ms-wmv";

    /** MIME type for Microsoft Advanced Streaming ("video/x-ms-asf") */
    public static final String MIME_ASF = "video/x-ms-asf";

    /** MIME type for MPEG ("video/mpeg") */
    public static final String MIME_MPEG = "video/mpeg";

    /** MIME type for Audio-Video Interleave ("video/avi") */
    public static final String MIME_AVI = "video/avi";

    /** Alternate MIME type for Audio-Video Interleave ("video/x-avi") */
    public static final String MIME_XAVI = "video/x-avi";

    /** Windows Media HTML padding used by generateHtmlBlock */
    public static final int WINDOWS_MEDIA_PADDING = 45;

    
    /** **************************************************************
     * No-argument public constructor.
     * ***************************************************************
     */
    public WindowsMediaPlayerHandler()
    {
        super();
    }
    
    
    /** **************************************************************
     * Iterate through a MetafileContent array to remove the package
     * name from the file url for items found to have a mime type of
     * "video/x-ms-asf".
     * 
     * @param  p_contents     Array of content information to use to generate the
     *                          metafile's definition.
     * @param  p_httpSession  The current HTTP session.
     * ***************************************************************
     */
    @Override
    public void sanatizeMetafileContents(MetafileContent [] p_contents, HttpSession p_httpSession)
    {
        log.trace(">>>SanatizeMetafileContents");
        
        // Null or empty arrays are left untouched.
        if (p_contents != null && p_contents.length > 0)
        {
            for (int i = 0; i < p_contents.length; i++)
            {
                String url = p_contents[i].getFileUrl();
                
                if (url != null)
                {
                    int questionLocation = url.indexOf("?");
                    
                    log.debug("looking at url: " + url);

                    // An index of 0 or -1 is skipped: a URL with no query, or one that starts with
                    // '?', keeps its value.
                    if (questionLocation > 0)
                    {
                        StringBuffer newUrl = new StringBuffer(url.substring(0, questionLocation));
                        
                        // A trailing '?' with no parameters leaves the URL unchanged.
                        if (questionLocation < url.length() - 1)
                        {
                            String parameterList = url.substring(questionLocation + 1);
    
                            // Get the mime type
                            String mimeType = getMimeType(getValue("index", parameterList), p_httpSession);
    
                            // Check to see if the server redirection file is set to "video/x-ms-asf"
                            if (MIME_ASF.equalsIgnoreCase(mimeType))
                            {
                                // Need to remove the com path from the servlet name
                                int packageIndex = newUrl.toString().indexOf("com.");
                                
                                if (packageIndex > -1)
                                {
                                    log.debug("removed package name from url: " + url.substring(0, packageIndex+1));
                                    // Everything from "com." onward is replaced by the external
                                    // servlet name, then the original query is appended again.
                                    newUrl = new StringBuffer(url.substring(0, packageIndex));
                                    newUrl.append(Common.getInstance().getExternalServletName());
                                    newUrl.append("?" + parameterList);
                                    p_contents[i].setFileUrl(newUrl.toString());
                                }
                            }
                        }
                    }
                }
            }
        }

        log.trace("<<<SanatizeMetafileContents");
    }



    /** **************************************************************
     * Override the default behavior for generating the HTML block for
     * an embedded content so that the MediaPlayer window can be
     * shown properly.
     * 
     * @param  p_mimeType   Mime type of the current content item.
     * @param  p_fileName   The file name of the metafile.
     * @param  p_height     The height of the metafile.
     * @param  p_width      The width of the metafile.
     * 
     * @return  The HTML text formatted to embed the file on an HTML page.
     * ***************************************************************
     */
    @Override
    public String generateHtmlBlock(String p_mimeType, String p_fileName, String p_width, String p_height)
    {
        log.trace(">>>GenerateHtmlBlock");
        StringBuffer htmlBlock = new StringBuffer();
        

        // some of the 'embed' settings (e.g. width and height) are ignored by Windows Media Player
        htmlBlock.append("<embed ");
        
        try
        {
            // The padding is added to the height only, to leave room for the player's controls;
            // for example "240" becomes 285.
            Integer heightI = Integer.parseInt(p_height) + WINDOWS_MEDIA_PADDING;
            htmlBlock.append(super.generateAttributes(p_mimeType, p_fileName, p_width, heightI.toString()));
        }
        catch(Exception e)
        {
            log.warn("Exception when calculating width and height for html block: " + e);
            htmlBlock.append(super.generateAttributes(p_mimeType, p_fileName, p_width, p_height));
        }

        // Appended after the shared attributes and before the tag is closed, so it sits inside the
        // embed element.
        htmlBlock.append(" showstatusbar=1");
            
        htmlBlock.append("></embed>");

        log.debug("Generated HTML:\n" + htmlBlock.toString());
        log.trace("<<<GenerateHtmlBlock");

        return htmlBlock.toString();
    }

}
