/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import com.eldanex.common.exception.BaseTeamsException;

/** Checks on content before it is handed to a client. */
public class ContentInfoUtil {
    /** The content must be there to be downloaded. */
    public static void validateContentDownloadable(ContentInfo info) throws BaseTeamsException {
        if (info == null || info.getContentData() == null || !info.getContentData().getFile().isFile())
            throw new BaseTeamsException("message.error.common.invalid-request", "The content is not available for download");
    }

    public static void validateFilenameAndMimeType(String fileName, String mimeType) throws BaseTeamsException {
        if (fileName == null || fileName.trim().length() == 0)
            throw new BaseTeamsException("message.error.file.streaming.bad.parameter", "No file name for the content");
        if (mimeType == null || mimeType.indexOf('/') <= 0)
            throw new BaseTeamsException("message.error.file.streaming.bad.parameter", "No valid MIME type for " + fileName);
    }
}
