package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.FileExtension;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;

import java.util.Map;

/**
 * Convert file extension to MIME type.
 */
public class FileExtensionToMime {

    private static Map<String,FileExtension> _fileExtensionMap = null;

    private FileExtensionToMime(){}
    /**
     * The method used to get the MIME type associated with a given file extension.
     * @param extension The file extension.
     * @param securitySession The valid security session.
     * @return The MIME type.
     */
    public static String getMimeType(String extension, SecuritySession securitySession)
            throws BaseTeamsException {

        if (extension == null) return null;
        // The map is loaded once, with the first caller's session, and shared by every later
        // caller; there is no locking around this lazy load.
        if (_fileExtensionMap == null) {
            ContentServices contentServices = ContentServices.getInstance();
            _fileExtensionMap = contentServices.retrieveAllFileExtensions(securitySession);
        }
        // Keys are matched in lower case, so "JPG" and "jpg" give the same MIME type; an unknown
        // extension returns null.
        if (_fileExtensionMap.containsKey(extension.toLowerCase())){
            return _fileExtensionMap.get(extension.toLowerCase()).getMimeType();
        }
        return null;
    }
}
