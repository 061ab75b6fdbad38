package com.privoza.servlet.common.video;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.FilenameConflictUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class that defines minimal constructor and accessor methods for a metafile
 * Constructor will assemble metafile contents and write an actual physical file to the file system  
 */

public abstract class Metafile {

    private static final Log log = LogFactory.getLog ( Metafile.class );
    String fileName;
    String physicalPath;
    String metafileType;
    String embedMime;
    MetafileContent[] contents;

    /**
     * Constructs the metafile and writes it to the file system unless the type is NONE
     *
     * @param newContents file and information for metafile
     * @param newMime mime type for <EMBED> tag in html block
     * @param uniqueId unique id used in the metafile name
     * @param basePath base directory for the metafile
     * @param newType metafile type, e.g. ASX, or NONE when no physical file is written
     * @exception RecoverableException if file cannot be written
     */
    public Metafile ( MetafileContent[] newContents,
                      String newMime,
                      String uniqueId,
                      String basePath,
                      String newType ) throws RecoverableException {
        contents = newContents;
        embedMime = newMime;
        metafileType = newType;

        // The file name is built as uniqueId, an underscore, the current time in milliseconds and
        // the type in lower case, for example "abc_1700000000000.asx". Two calls with the same id
        // in the same millisecond produce the same name.
        fileName = new StringBuilder ( 200 ).append ( uniqueId ).append ( '_' ).append ( System.currentTimeMillis() ).append ( '.' ).append ( metafileType.toLowerCase() ).toString();

        // Files always go into a "videodump" subdirectory below basePath.
        physicalPath = new StringBuilder ( basePath ).append ( File.separator ).append ( "videodump" ).append ( File.separator ).append ( fileName ).toString();

        File physicalFile = null;
        PrintWriter pw = null;

        // No physical file is written for the NONE type.
        if ( "NONE".equalsIgnoreCase( metafileType ) ) {
            return;
        }


        try {
            if ( log.isDebugEnabled() ) {
                log.debug ( "saving metafile to " + physicalPath );
            }

            try {
                // The first call turns a traversal rejection into RecoverableException. The second
                // call uses the returned path.
                FilenameConflictUtils.verifyFilePathForDataTraversal( physicalPath );
            } catch( BaseTeamsException bte ) {
                throw new RecoverableException ( bte );
            }
            physicalFile = new File ( FilenameConflictUtils.verifyFilePathForDataTraversal( physicalPath ) );

            File parentDir = physicalFile.getParentFile();
            if ( !parentDir.exists() ) {
                log.info ( "Creating temporary storage directory: " + parentDir.getAbsolutePath() );
                // A failure here is only logged; opening the stream then fails and is reported by
                // the catch below.
                if ( !parentDir.mkdirs() ) {
                    log.warn ( "Unable to create directory " + parentDir.getAbsolutePath() );
                }
            }

            pw = new PrintWriter ( new FileOutputStream ( physicalFile ) );
            // Subclasses write from inside this constructor, so writeFile must only use fields
            // that this class sets before the call.
            writeFile ( pw );

        } catch ( Exception e ) {
            log.error ( "An error occurred writing the file: " + e, e );

            // A partial file is removed so that no truncated metafile is ever served.
            if ( physicalFile != null && physicalFile.exists() ) {
                physicalFile.delete();
            }
            RecoverableException re = new RecoverableException ( MessageCatalog.METAFILE_CREATION_ERROR );
            re.initCause ( e );
            throw re;
        } finally {
            if ( pw != null ) {
                pw.close();
            }
        }
    }

    /**
     * Constructor to initialize the contents of the Metafile object.
     *
     * @param newContents
     * @throws RecoverableException
     */
    public Metafile ( MetafileContent[] newContents ) throws RecoverableException {
        contents = newContents;
    }

    /**
     * Returns physical path for the metafile
     *
     * @return String
     */
    public String getPhysicalPath() {
        return physicalPath;
    }

    /**
     * Accessor for fileName String
     *
     * @return String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Accessor for embedMime String
     *
     * @return String
     */
    public String getEmbedMime() {
        return embedMime;
    }

    /**
     * Accessor for contents
     *
     * @return MetafileContent[]
     */
    public MetafileContent[] getContents() {
        return contents;
    }

    /**
     * Mutator method for path String. Sets physical path for metafile on the file system
     *
     * @param newPath String
     */
    public void setPhysicalPath ( String newPath ) {
        physicalPath = newPath;
    }

    /**
     * Mutator method for file name String. Sets file name
     *
     * @param newName String
     */
    public void setFileName ( String newName ) {
        fileName = newName;
    }

    /**
     * Mutator method for embed mime type String. Sets embedMime
     *
     * @param newMime String
     */
    public void setEmbedMime ( String newMime ) {
        embedMime = newMime;
    }

    /**
     * Mutator method for contents array. Sets contents MetafileContent[]
     *
     * @param newContents
     */
    public void setContents ( MetafileContent[] newContents ) {
        contents = newContents;
    }

    /**
     * This is the method actually writes the file to the file system.
     * Must be implemented in child classes.
     *
     * @param pw PrintWriter
     */
    public abstract void writeFile ( PrintWriter pw );

    /**
     * Expects at least two characters. It drops only one leading zero, so "05" becomes "5" and
     * "00" becomes "0".
     */
    protected static String removeLeadingZeros ( String digits ) {
        if ( digits.charAt ( 0 ) == '0' ) {
            return "" + digits.charAt ( 1 );
        } else {
            return digits;
        }
    }
}
