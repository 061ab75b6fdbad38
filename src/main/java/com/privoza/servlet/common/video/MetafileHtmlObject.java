package com.privoza.servlet.common.video;

/**
 * This Object stores player handler, metafile, metafile path and html block.
 * It also holds a validity flag.
 */
public class MetafileHtmlObject {

    String urlPath;
    String width;
    String height;
    String playerHandler;
    String[] mimeTypes;
    Metafile metafile;
    boolean valid;

    /**
     * Default empty constructor
     */
    public MetafileHtmlObject() {
        valid = true;
        width = "400";
        height = "400";
    }

    public MetafileHtmlObject ( String newHandler, String newPath, Metafile newFile, boolean validity, String newWidth, String newHeight ) {
        // These defaults are immediately overwritten by the arguments below, so a null argument
        // yields a null dimension.
        width = "400";
        height = "400";
        metafile = newFile;
        urlPath = newPath;
        playerHandler = newHandler;
        valid = validity;
        width = newWidth;
        height = newHeight;
    }

    /**
     * returns urlPath
     *
     * @return String
     */
    public String getUrlPath() {
        return urlPath;
    }

    /**
     * Returns an empty string when there is no metafile, rather than null.
     */
    public String getHtmlBlock() {
        if ( metafile != null ) {
            return PlugInMapper.generateHtml (
                    urlPath,
                    this.metafile.getFileName(),
                    this.metafile.embedMime,
                    playerHandler,
                    width,
                    height );
        } else {

            return "";

        }
    }

    /**
     * returns playerHandler
     *
     * @return String
     */
    public String getPlayerHandler() {
        return playerHandler;
    }

    /**
     * returns MetaFile
     */
    public Metafile getMetafile() {
        return metafile;

    }

    /**
     * returns width
     *
     * @return String
     */
    public String getWidth() {
        return width;
    }

    /**
     * returns height
     *
     * @return String
     */
    public String getHeight() {
        return height;
    }

    /**
     * returns mimeTypes
     *
     * @return String[]
     */
    public String[] getMimeTypes() {
        return mimeTypes;
    }

    /**
     * returns valid
     *
     * @return boolean
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * sets playerHandler
     *
     * @param newHandler
     */
    public void setPlayerHandler ( String newHandler ) {
        playerHandler = newHandler;
    }

    /**
     * sets urlPath
     *
     * @param newPath
     */
    public void setUrlPath ( String newPath ) {
        urlPath = newPath;
    }

    /**
     * sets Metafile
     */
    public void setMetafile ( Metafile newFile ) {
        metafile = newFile;
    }

    /**
     * sets valid
     *
     * @param validity
     */
    public void setValid ( boolean validity ) {
        valid = validity;
    }

    public void setWidth ( String newWidth ) {
        width = newWidth;
    }

    /**
     * sets height
     *
     * @param newHeight
     */
    public void setHeight ( String newHeight ) {
        height = newHeight;
    }

    /**
     * sets mimeTypes
     *
     * @param mimes
     */
    public void setMimeTypes ( String[] mimes ) {
        mimeTypes = mimes;
    }
}
