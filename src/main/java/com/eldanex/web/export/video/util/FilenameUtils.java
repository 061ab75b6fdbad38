package com.eldanex.web.export.video.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a utility class for filename/filepath functions
 */
public class FilenameUtils
{
    private static final Log log = LogFactory.getLog(FilenameUtils.class.getName());

    public static final String FILE_EXTENSION_MARKER = ".";
    
    /**
     * Replaces only the text after the last dot: "clip.v1.mov" with "mp4" gives "clip.v1.mp4". A
     * name with no dot, or an empty new extension, is returned unchanged. A null name or extension
     * throws.
     */
    public static String changeFileExtension (String fileName, String newFileExtension)
    {
    	String newFilename = null;
        int extensionIndex = fileName.lastIndexOf(FILE_EXTENSION_MARKER);
        // just in case we have no ext or no new ext, keep the name as is
        if (extensionIndex == -1 || newFileExtension.equals(""))
        {
        	newFilename = fileName;
        }
        else
        {
            String fileNameWithoutExt = fileName.substring(0, extensionIndex);
            newFilename = new StringBuffer(fileNameWithoutExt)
                                      .append(FILE_EXTENSION_MARKER).append(newFileExtension).toString();
        }
        log.debug("Transcoding means file extension change ==> original fileName: " + fileName + " xcode fileName: " + newFilename);
        return newFilename;
    }
}
