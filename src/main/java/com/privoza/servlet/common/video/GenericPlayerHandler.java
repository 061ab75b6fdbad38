package com.privoza.servlet.common.video;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is intended to be as generic as possible. It can be used with
 * players that just require an <EMBED> tag with attributes.
 */
public class GenericPlayerHandler extends PlayerHandler {

    private static final Log log = LogFactory.getLog ( GenericPlayerHandler.class );

    /**
     * Contents are deliberately left as they are, because this handler accepts any media.
     */
    public void sanatizeMetafileContents ( MetafileContent[] contents,
                                           HttpSession httpSession ) {
        return;
    }

    /**
     * Constructs an html block for this plugin
     *
     * @param mimeType     the mime type string
     * @param fileLocation     filename of metafile to be opened
     * @param width     width of player in pixels
     * @param height     height of player in pixels
     * @return String containing html markup for opening media player
     */
    public String generateHtmlBlock ( String mimeType, String fileLocation, String width, String height ) {
        log.trace ( ">>>GenerateHtmlBlock" );

        StringBuffer htmlBlock = new StringBuffer();
        htmlBlock.append ( "<embed " );
        htmlBlock.append ( generateAttributes ( mimeType, fileLocation, width, height ) );
        htmlBlock.append ( "></embed>" );

        log.debug ( "Generated HTML:\n" + htmlBlock.toString() );

        log.trace ( "<<<GenerateHtmlBlock" );
        return htmlBlock.toString();
    }

}
