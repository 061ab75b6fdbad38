package com.privoza.servlet.common.video;

import com.eldanex.common.exception.RecoverableException;

import java.io.PrintWriter;

/**
 * In cases where the player does not support metafiles, the video location itself
 * is used as the physical path and no file is written.
 */
public class NoMetafile extends Metafile {

    /**
     * Constructs an metafile object with no physical file.
     *
     * @param newContents   file and information for metafile
     * @param newMime   mime type for <EMBED> tag in html block
     * @param uniqueId       unique id used in the metafile name
     * @param basePath   base directory for the metafile
     * @exception RecoverableException if file cannot be written
     */
    public NoMetafile ( MetafileContent[] newContents, String newMime, String uniqueId, String basePath ) throws RecoverableException {
        // The NONE type makes the superclass skip writing any file.
        super ( newContents, newMime, uniqueId, basePath, "NONE" );
        fileName = null;

        // The player points straight at the first content's URL. Contents must be non-null and
        // non-empty, or this throws.
        physicalPath = contents[ 0 ].getFileUrl();

    }

    /**
     * Nothing is written, this metafile has no physical file.
     */
    public void writeFile ( PrintWriter pw ) {
    }
}
