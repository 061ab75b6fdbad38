package com.privoza.servlet.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.common.TeamsException;

/**
 * The interface used to provide the information necessary to stream a given file to the end user's web browser.
 */
public interface FileStreamer {
    /**
     * The method used to stream the file to the end user's browser.
     * @param inFilePath The full path and name of the file to be streamed to the end user's web browser.
     * @param deleteOnceStreamed Controls whether the file should be deleted once the streaming is completed.
     * @param session The user session.
     * @param response The web response.
     * @param request The web request.
     * @param contentType The content type used to identify the file to be streamed.
     */
    void streamFile(String inFilePath, String deleteOnceStreamed, Session session,
                    HttpServletResponse response, HttpServletRequest request, String contentType)
            throws TeamsException;

    /**
     * The method used to get the full path and name of the file to be streamed to the end user's web browser.
     * @param request The web request.
     * @param session The user session.
     * @return The full path and name of the file to be streamed to the end user's web browser.
     */
    String getFilePath(HttpServletRequest request, Session session);

    /**
     * The method used to get the MIME type of the file to be streamed to the end user's web browser.
     * @param request The web request.
     * @param session The user session.
     * @return The MIME type of the file to be streamed to the end user's web browser.
     */
    String getMimetype(HttpServletRequest request, Session session);
}
