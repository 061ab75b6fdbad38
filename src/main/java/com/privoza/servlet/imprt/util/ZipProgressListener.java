package com.privoza.servlet.imprt.util;

/**
 * This is an interface that will listen to all events on a
 * zip compression.
 *
 */
public interface ZipProgressListener
{
    /**
     * This is called when the compression begins.
     */
    public void zipSessionStarted();

    /**
     * This will be called each time the compressor writes an uncompressed number
     * of bytes to the compressor.
     *
     * @param bytesWritten The number of uncompressed bytes written.
     */
    public void zipBytesWritten( int bytesWritten );

    /**
     * This is called when the compressor is done writing.
     */
    public void zipSessionComplete();
}
