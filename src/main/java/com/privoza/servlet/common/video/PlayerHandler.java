package com.privoza.servlet.common.video;

import com.privoza.servlet.common.FileArray;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * abstract class with two abstract methods that must be implemented by child classes
 */
public abstract class PlayerHandler {

    private static final Log log = LogFactory.getLog ( PlayerHandler.class );


    /*
     * Its purpose is to be able to add classes that <EMBED> players into a page
     */

    /**
     * Returns the fully qualified class name of the plugin
     *
     * @return String of class name
     */
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Returns formatted <EMBED> or <OBJECT> HTML
     *
     * @param mimeType mime type
     * @param fileLocation URL of metafile
     * @param width desired width of player in pixels
     * @param height desired height of player in pixels
     * @return String with embed html tag
     */
    public abstract String generateHtmlBlock ( String mimeType, String fileLocation, String width, String height );

    /**
     * This method sanatizes the arrays of MetaFileContents so that we dont get things like mp3 or sev files
     *
     * @param contents MetafileContent[]
     * @param httpSession HttpSession
     */
    public abstract void sanatizeMetafileContents ( MetafileContent[] contents, HttpSession httpSession );

    /**
     * This method provides a convenience method for assembling attributes for
     * the <EMBED> HTML tag.
     *
     * @return String
     */
    protected String generateAttributes ( String mimeType, String fileLocation, String width, String height ) {
        log.debug ( ">>>GenerateAttributes" );

        StringBuffer attributeBuffer = new StringBuffer();


        attributeBuffer.append ( " type=\"" );
        attributeBuffer.append ( mimeType );
        attributeBuffer.append ( "\"" );

        attributeBuffer.append ( " src=\"" );
        attributeBuffer.append ( fileLocation );
        attributeBuffer.append ( "\"" );

        //width
        attributeBuffer.append ( " width=\"" );
        attributeBuffer.append ( width );
        attributeBuffer.append ( "\"" );

        //height
        attributeBuffer.append ( " height=\"" );
        attributeBuffer.append ( height );
        attributeBuffer.append ( "\"" );

        //autostart
        attributeBuffer.append ( " autostart=\"false\"" );

        //set video console
        attributeBuffer.append ( " console=\"playerConsole_" );
        attributeBuffer.append ( fileLocation );
        attributeBuffer.append ( "\"" );

        log.debug ( "Generated attributes:\n" + attributeBuffer.toString() );

        log.debug ( "<<<GenerateAttributes" );
        return attributeBuffer.toString();
    }

    /**
     * Parse out the given key and return its paired value. If key doesn't exist
     * or no data in string, return null;
     *
     * @param key      Item we are searching for
     * @param list     ampersand (&) delimitted list
     * @return String  the value paired witht he key or null
     */
    protected String getValue ( String key, String list ) {
        StringTokenizer tokenizer = null;
        if ( list != null ) {
            tokenizer = new StringTokenizer ( list, "&" );
            if ( tokenizer.countTokens() > 0 ) {
                while ( tokenizer.hasMoreTokens() ) {
                    StringTokenizer stokenizer = new StringTokenizer ( tokenizer.nextToken(), "=" );
                    if ( stokenizer.countTokens() == 2 && stokenizer.nextToken().equalsIgnoreCase ( key ) ) {
                        return stokenizer.nextToken();
                    }
                }
            }
        }
        return null;
    }

    /**
     * get mime type
     *
     * @param index     index of the file in the view file array
     * @param session   session object
     * @return String  the mime type for this file
     */
    protected String getMimeType ( String index, HttpSession session ) {
        String mimeType = null;
        if ( index != null && session != null && session != null ) {
            try {
                // A non-numeric index is logged and yields null instead of an exception.
                int mimeIndex = Integer.parseInt ( index );
                // The cast is unchecked; it relies on the session holding a table of FileArray
                // values under "filePathsTable".
                Hashtable<String, FileArray> table = ( Hashtable<String, FileArray> ) session.getAttribute ( "filePathsTable" );
                if ( table != null ) {
                    FileArray fileArray = table.get ( "viewFileArray" );
                    if ( fileArray != null ) {
                        mimeType = fileArray.getMimeType ( mimeIndex );
                    } else {
                        log.debug ( "can't find file array in hashtable: " + "viewFileArray" );
                    }
                } else {
                    log.debug ( "can't find hashtable array: " + table );
                }
            } catch ( NumberFormatException nfe ) {
                mimeType = null;
                log.warn ( "PlayerHandler :: Unable to retrieve mime type array : " + nfe );
            }
        }
        return mimeType;
    }
}
