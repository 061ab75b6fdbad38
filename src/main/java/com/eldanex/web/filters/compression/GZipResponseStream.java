package com.eldanex.web.filters.compression;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of <b>ServletOutputStream</b> that gzip-compresses
 * the response content.
 */

public final class GZipResponseStream extends ServletOutputStream
{
    /**
     * Buffers output in memory and decides at close or on overflow whether to gzip it all at once
     * or to switch to streaming gzip.
     */
    private static final Log log = LogFactory.getLog(GZipResponseStream.class);
    // ----------------------------------------------------- Instance Variables

    protected OutputStream  _bufferedOutputStream = null;

    /**
     * closed flag of this output stream
     */
    protected boolean       _closed = false;

    /**
     * the response with which this stream is associated.
     */
    protected HttpServletResponse _response = null;

    /**
     * the underlying stream wrapped by this stream.
     */
    protected ServletOutputStream _outputStream = null;

    
    /**
     * Threshold in bytes; once buffered output would exceed it, the stream switches to
     * gzip-compressing straight into the response.
     */
    private int _bufferSize = 50000;
    
    // ------------------------------------------------------------- Constructor

    /**
     * Construct a servlet output stream associated with the specified Response.
     * When output bytes are written, they are evaluated to see if they have reached a buffer byte limit
     * And, if they have, then a gzip file handler is set up and wraps the underlying ServletOutputStream
     * 
     * @param response The associated response
     */
    public GZipResponseStream(HttpServletResponse response) throws IOException
    {
        _closed = false;
        this._response = response;
        this._outputStream = response.getOutputStream();
        this._bufferedOutputStream = new ByteArrayOutputStream();
    }


    // --------------------------------------------------------- Public Methods


    /**
     * Close this output stream, causing any buffered data to be flushed and
     * any further output data to throw an IOException.
     */
    public void close() throws IOException {

        // Still buffered: everything fit under the threshold, so it is compressed in one piece and
        // the exact compressed length can be set before writing.
        if (_bufferedOutputStream instanceof ByteArrayOutputStream)
        {
        	log.debug("is output stream.");
        	ByteArrayOutputStream baos = (ByteArrayOutputStream)_bufferedOutputStream;
        	
    	      ByteArrayOutputStream compressedContent = new ByteArrayOutputStream();
    	        
    	      GZIPOutputStream gzipstream = new GZIPOutputStream(compressedContent);
        	  
    	      byte[] bytes = baos.toByteArray();
        	  
    	      gzipstream.write(bytes);
    	      
    	      gzipstream.finish();

    	      byte[] compressedBytes = compressedContent.toByteArray();
    	      
    	      // The length must be set before the body is written, while the response is not yet
    	      // committed.
    	      _response.setContentLength(compressedBytes.length);
    	      
    	      _response.addHeader("Content-Encoding", "gzip");
    	      
    	      _outputStream.write(compressedBytes);
    	      
    	      _outputStream.flush();
    	      _outputStream.close();
    	      _closed = true;
        	
        } else if (_bufferedOutputStream instanceof GZIPOutputStream)
        {
        	log.debug("is zip stream.");
        	
        	GZIPOutputStream gzipstream = (GZIPOutputStream)_bufferedOutputStream;
        	
    	      // Without finish the gzip trailer is missing and clients see a truncated body.
    	      gzipstream.finish();
        	_outputStream.flush();
	        _outputStream.close();
	        _closed = true;        	
        }
    	

    }


    /**
     * Flush any buffered data for this output stream, which also causes the
     * response to be committed.
     */
    public void flush() throws IOException 
    {
        if (_closed) 
        {
        	log.debug("Ignoring attempt to flush a closed output stream...");
        	return;
        }

        this._bufferedOutputStream.flush();
    }


    /**
     * Write the specified byte to our output stream.
     *
     * @param b The byte to be written
     *
     * @exception IOException if an input/output error occurs
     */
    public void write(int b) throws IOException
    {
        if (_closed) 
        {
        	throw new IOException("Cannot write to a closed output stream");
        }
        
        checkBufferSize(1);
        
        this._bufferedOutputStream.write((byte) b);
    }

    private void checkBufferSize(int length ) throws IOException
    {
    	//see if there should be a switch in the buffering mechanism based on size
        if (_bufferedOutputStream instanceof ByteArrayOutputStream)
        {
        	ByteArrayOutputStream baos = (ByteArrayOutputStream)_bufferedOutputStream;
        	
        	
            // Example: with 49,990 bytes buffered, writing 20 more gives 50,010 > 50,000 and
            // triggers the switch.
            if (baos.size() + length > _bufferSize)
            {
            	//if this size is greater than the buffer size
            	//set up the _bufferedOutputStream to be a gzip output stream, get the bytes from the byte array output stream
            	//flush those bytes to the gzip output stream and use that as the new _bufferedOutputStream
            	_response.addHeader("Content-Encoding", "gzip");

            	//turn the byte buffer into a gzip output stream
            	byte[] bytes = baos.toByteArray();

            	//write out bytes to the new "buffered" output stream
            	GZIPOutputStream gzipstream = new GZIPOutputStream(_outputStream);
        
        	
            	//write out the previous bytes to the gzip output stream
            	gzipstream.write(bytes);
            
            	// From here on all writes go through gzip directly to the response, and later size
            	// checks are skipped.
            	_bufferedOutputStream = gzipstream;
            }
        }
	}


    /**
     * Write <code>b.length</code> bytes from the specified byte array
     * to our output stream.
     *
     * @param b The byte array to be written
     *
     * @exception IOException if an input/output error occurs
     */
    public void write(byte b[]) throws IOException 
    {
        write(b, 0, b.length);
    }


    /**
     * Write <code>len</code> bytes from the specified byte array, starting
     * at the specified offset, to our output stream.
     *
     * @param b The byte array containing the bytes to be written
     * @param off Zero-relative starting offset of the bytes to be written
     * @param len The number of bytes to be written
     *
     * @exception IOException if an input/output error occurs
     */
    public void write(byte b[], int off, int len) throws IOException
    {
        if (_closed) 
        {
            throw new IOException("Cannot write to a closed output stream");
        }

        if (this._bufferedOutputStream instanceof ByteArrayOutputStream)
        {
        	//see if there should be a switch in the buffering mechanism based on size
            checkBufferSize(len);
        }
        
        // For the array form, off and len are not used in the size check; only len counts toward
        // the threshold.
        this._bufferedOutputStream.write(b, off, len);

    }


    /**
     * Has this response stream been closed?
     */
    public boolean closed() 
    {
        return (this._closed);
    }


    /**
     * Does nothing; the buffered data is not reset.
     */
    public void reset() 
    {
    }

    /**
     * Writes block until done, so the stream is always ready.
     */
    public boolean isReady()
    {
        return true;
    }

    public void setWriteListener(javax.servlet.WriteListener listener)
    {
        this._outputStream.setWriteListener(listener);
    }

}
