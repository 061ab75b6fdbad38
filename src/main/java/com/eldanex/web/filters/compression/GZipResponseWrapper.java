package com.eldanex.web.filters.compression;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wrapper around the Servlet Response so that I can feed out the 
 * appropriate output streams.
 * 
 *
 */

public final class GZipResponseWrapper extends HttpServletResponseWrapper 
{
    /**
     * Wraps a response so that whatever the servlet writes, through the stream or the writer, goes
     * through one GZipResponseStream.
     */
    private static final Log log = LogFactory.getLog(GZipResponseWrapper.class);
    // ----------------------------------------------------- Instance Variables

    /**
     * The original response to which we should ultimately write our compressed
     * output.
     */
    protected HttpServletResponse _origResponse = null;

    /**
     * The stream through which we collect our compressed output.
     */
    protected ServletOutputStream _outputStream = null;

    /**
     * The writer through which we write our compressed output.
     */
    protected PrintWriter _writer = null;

    // ------------------------------------------------------------- Constructor

    public GZipResponseWrapper(HttpServletResponse response) 
    {
        super(response);
        this._origResponse = response;
    }

    // --------------------------------------------------------- Public Methods

    /**
     * Create and return a ServletOutputStream to write the content
     * associated with this Response.
     * This stream wraps the original response's output stream.
     *
     * @exception IOException if an input/output error occurs
     */
    public ServletOutputStream createOutputStream() throws IOException 
    {
        return new GZipResponseStream(_origResponse);
    }


    /**
     * Finish a response.
     */
    public void finishResponse() 
    {
        try 
        {
            // Closing the writer first flushes its buffered characters into the stream; closing
            // only the stream would lose them.
            if (_writer != null)
            	_writer.close();
            else if (_outputStream != null)
            	_outputStream.close();
                    } 
        catch (IOException e) 
        {
        	log.info("IOException closing stream: " + e, e);
        }        
    }

    /**
     * Flush the buffer and commit this response.
     *
     * @exception IOException if an input/output error occurs
     */
    public void flushBuffer() throws IOException 
    {
        if (_outputStream != null)
        	_outputStream.flush();
    }

    /**
     * Return the servlet output stream associated with this Response.
     * Logs a warning if <code>getWriter</code> has already been called.
     *
     * @exception IOException if an input/output error occurs
     */
    public ServletOutputStream getOutputStream() 
    	throws IOException 
    {

        // Only a warning: the same stream is still returned, so mixing writer and stream output
        // can interleave bytes.
        if (_writer != null) 
        	log.warn("getWriter() has already been called!");
        

        if (_outputStream == null) 
        	_outputStream = createOutputStream();

        return _outputStream;
    }


    /**
     * Return the writer associated with this Response.
     * Logs a warning if <code>getOutputStream</code> has already been called.
     *
     * @exception IOException if an input/output error occurs
     */
    public PrintWriter getWriter() 
    	throws IOException 
    {

        if (_writer != null) 
        {
        	return (_writer);
        }

        if (_outputStream != null) 
        {
        	log.warn("getOutputStream() has already been called!");
        } 
        else 
        {
        	_outputStream = createOutputStream();
        }

        // Uses the response's character encoding at creation time; later changes to the encoding
        // do not affect this writer.
        _writer = new PrintWriter(new OutputStreamWriter(_outputStream, _origResponse.getCharacterEncoding()));

        return (_writer);
    }


    /**
     * Set the content length 
     */
    public void setContentLength(int length) 
    {
    		//do nothing here
    }
}
