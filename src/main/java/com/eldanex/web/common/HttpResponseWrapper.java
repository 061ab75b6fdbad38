package com.eldanex.web.common;

import com.eldanex.common.exception.BaseTeamsException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps an HttpServletResponse to set common headers and write to its output stream.
 */
public class HttpResponseWrapper
{
    // Response header keys
    public static final String EXPIRES_KEY             = "Expires";
    public static final String PRAGMA_KEY              = "Pragma";
    public static final String CACHE_CONTROL_KEY       = "Cache-Control";
    public static final String CONTENT_DISPOSITION_KEY = "Content-disposition";
    public static final String CONTENT_LENGTH_KEY      = "Content-Length";

    // Server/cache directives
    public static final String PUBLIC_VALUE            = "public";
    public static final String NONE_VALUE              = "none";

    public static final String HTTP_1_1_PROTOCOL       = "HTTP/1.1";

    private static final Log   log                     = LogFactory.getLog(HttpResponseWrapper.class);

    private HttpServletResponse _response               = null;

    public HttpResponseWrapper(HttpServletResponse response)
    {
        _response = response;
    }

    public HttpServletResponse getResponse()
    {
        return _response;
    }

    /**
     * Returns an OutputStream for writing binary data.  Throws if an I/O exception
     * is encountered.  To write a String, use writeOutputStreamString().
     *
     * @throws BaseTeamsException Wraps any IOException thrown while accessing the output stream
     */
    public OutputStream getOutputStream() throws BaseTeamsException
    {
        try
        {
            return _response.getOutputStream();
        } catch (IOException e)
        {
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                                         "IOException accessing response output stream",
                                         e);
        }

    }

    public void setContentLength(long contentLength)
    {
        // Values at or above Integer.MAX_VALUE (about 2 GB) would overflow the int cast, e.g.
        // 3000000000 would become negative, so they go out as a raw header instead.
        if (contentLength < Integer.MAX_VALUE)
        {

            // "Typical" cases that can use the older int-only method.
            _response.setContentLength((int) contentLength);
        } else
        {
            // Very large files that need a long.
            if (log.isInfoEnabled())
            {
                log.info("File is larger that 2 GB. Setting size to " + contentLength);
            }
            _response.setHeader(CONTENT_LENGTH_KEY, Long.toString(contentLength));
        }
    }

    public void setPragma(String value)
    {
        _response.setHeader(PRAGMA_KEY, value);
    }

    public void setExpiration(long value)
    {
        _response.setDateHeader(EXPIRES_KEY, value);
    }

    public void setCacheControl(String value)
    {
        _response.setHeader(CACHE_CONTROL_KEY, value);
    }

    public void setContentType(String value)
    {
        _response.setContentType(value);
    }

    public void setContentDisposition(String value)
    {
        _response.setHeader(CONTENT_DISPOSITION_KEY, value);
    }


    /**
     * Writes the passed String to the OutputStream.  All IOExceptions are wrapped
     * in BaseTeamsExceptions.  Note that the response's character encoding is used to
     * write the bytes for the String.
     *
     * @param s chars to be written to the OutputSteam.
     * @throws BaseTeamsException Wraps any IOException thrown while writing
     */
    public void writeOutputStreamString(String s) throws BaseTeamsException
    {
        try
        {
            OutputStream outStream = _response.getOutputStream();

            String charsetName = _response.getCharacterEncoding();
            // Uses the response's current character encoding, so set the content type or encoding
            // before calling or the container default applies.
            outStream.write(s.getBytes(charsetName));

        } catch (IOException e)
        {
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                                         "IOException accessing response output stream",
                                         e);
        }

    }

    /**
     * Flushes the OutputStream.  All IOExceptions are wrapped
     * in BaseTeamsExceptions.
     *
     * @throws BaseTeamsException Wraps any IOException thrown while flushing
     */
    public void flushOutputStream() throws BaseTeamsException
    {
        try
        {
            OutputStream outStream = _response.getOutputStream();
            outStream.flush();

        } catch (IOException e)
        {
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                                         "IOException accessing response output stream",
                                         e);
        }

    }

    /**
     * Returns a String for content disposition specifying an attachment with the passed filename.
     *
     * @param filename the attachment file name.
     * @param agent    the request agent string.	
     * @return the attachment disposition.
     * @throws BaseTeamsException if an encoding error occurs.
     */
    public static String makeAttachmentString(String filename, String agent) throws BaseTeamsException
    {
        StringBuilder builder=null;
        try {
            // MSIE user agents get a URL-encoded file name; other agents get an RFC 2047 base64
            // word such as =?UTF8?B?...?= inside the quotes.
            if(null != agent && -1 != agent.indexOf("MSIE")){
                builder =  new StringBuilder("attachment; filename=\"")
                      .append(URLEncoder.encode(filename,"UTF8"))
                      .append("\"");
            }else{
                builder = new StringBuilder("attachment; filename=\"")
                      .append(MimeUtility.encodeText(filename,"UTF8","B"))
                      .append("\"");
            }
        }
        catch (UnsupportedEncodingException uee)
        {
            // The message text says IOException but the cause is an unsupported charset name,
            // since UnsupportedEncodingException is an IOException subclass.
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                       "IOException accessing response output stream",uee);
        }
        return builder.toString();
    }

    /**
     * Returns a String for content disposition specifying an inline viewing with the passed filename.
     *
     * @param filename the attachment file name.
     * @param agent    the request agent string.
     * @return the inline disposition.
     * @throws BaseTeamsException if an encoding error occurs.
     */
    public static String makeInlineString(String filename,String agent) throws BaseTeamsException
    {
        StringBuilder builder=null;
        try {
            // Same agent split as in makeAttachmentString; keep the two methods in step when
            // changing either.
            if(null != agent && -1 != agent.indexOf("MSIE")){
                builder =  new StringBuilder("inline; filename=\"")
                      .append(URLEncoder.encode(filename,"UTF8"))
                      .append("\"");
            }else{
                builder = new StringBuilder("inline; filename=\"")
                      .append(MimeUtility.encodeText(filename,"UTF8","B"))
                      .append("\"");
            }
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                       "IOException accessing response output stream",uee);
        }
        return builder.toString();
    }
}
