/*
 * A checked exception that carries only a message text.
 */
package com.eldanex.web.export.video.action;

public class VideoExportException extends Exception {

    public VideoExportException(String msg) {
        super(msg);
    }

}
