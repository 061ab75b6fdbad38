package com.eldanex.web.filters.compression;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Compresses the response with gzip, through GZipResponseWrapper, when the client accepts it.
 */
public class GZipFilter implements Filter
{
    public void init(FilterConfig filterConfig) throws ServletException
    {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        String acceptEncoding = ((HttpServletRequest) request).getHeader("Accept-Encoding");
        // The match is a plain substring test, so any Accept-Encoding value containing "gzip"
        // turns compression on. A missing header leaves the response unwrapped.
        if (acceptEncoding == null || acceptEncoding.indexOf("gzip") == -1)
        {
            chain.doFilter(request, response);
            return;
        }
        GZipResponseWrapper wrapper = new GZipResponseWrapper((HttpServletResponse) response);
        chain.doFilter(request, wrapper);
        // Runs only after the whole chain has returned, once the body has been written through the
        // wrapper.
        wrapper.finishResponse();
    }

    public void destroy()
    {
    }
}
