/*
 * Admits a request only when it comes from a host listed in the VIDEO/TRANSCODE/TRANSCODE_HOST
 * preference. A static initializer reads that list once, when the class loads, and the list is
 * shared by every instance. doFilter asks validateCallbackRequest to match the caller against each
 * entry, stores the result as the "validRequest" request attribute, then either continues the
 * chain or forwards to the common message page with an error text.
 */
package com.eldanex.web.filters.video.notify;

import com.eldanex.common.prefs.Preferences;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>RemoteHostFilter</code> servlet filter class which validates that the
 * remote host making a request to the eldanex server is a configured transcode host.
 */
public class RemoteHostFilter
    implements Filter
{
    // filter configured to transcode hosts
    private static final List<String> TRANSCODE_HOST_LIST = new ArrayList<String>();
    public static final Log           log                 = LogFactory.getLog(RemoteHostFilter.class);

    private static final String       PROCESS_REQ_STR     = "validRequest";
    private static final int          ACT_COMMON_DISPLAY_PAGE    = 0;
    private static final String       PAGE_PATH           = "page_path";
    /**
     * Built once, at class load: a query string with action=0 and page_path set to message.jsp
     * under the common JSP path, resolved relative to the current request's path when forwarded.
     */
    private static final String ERROR_PATH = "?" + "action" + "=" + ACT_COMMON_DISPLAY_PAGE + "&" + PAGE_PATH + "="
                                                      + Common.getInstance().getJspPath() + Common.COMMON_JSP
                                                      + "/message.jsp";

    // get the transcode host list
    static
    {
        // When the preference is null, the list stays empty, so validateCallbackRequest returns
        // false and every request is rejected.
        String transcodeHosts = Preferences.getPreference("VIDEO", "TRANSCODE", "TRANSCODE_HOST");

        if (transcodeHosts != null) {
            String[] hostNames = transcodeHosts.split(",");

            for (String host : hostNames) {
                // split the port
                String[] hostAndPort = host.split(":");
                // Keeps only the text before the first colon and uppercases it, so "enc01:9000"
                // becomes "ENC01", which matches uppercased host names in later comparisons.
                TRANSCODE_HOST_LIST.add(hostAndPort[0].toUpperCase());
            }
        }
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public void doFilter( ServletRequest req,
                          ServletResponse resp,
                          FilterChain chain )
        throws IOException,
            ServletException
    {
        boolean isValidReq = validateCallbackRequest(req);

        // The attribute is set on both branches, so the next filter or servlet, or the message
        // page, can read the outcome.
        req.setAttribute(PROCESS_REQ_STR, isValidReq);

        if (isValidReq) {
            chain.doFilter(req, resp);
        } else {
            // wrong host making request to eldanex server. Set the error message request attr and show the message
            // page.
            log.error("Request has been made from an unknown host '" + req.getRemoteAddr()
                      + "', the request won't be processed in the server.");

            req.setAttribute("message", "An invalid action was specified.  Please contact the Eldanex administrator.");
            // Asks the message page to render without its header.
            req.setAttribute("hide_header", new Boolean(true));

            // The request is forwarded instead of passed down the chain, so the target resource
            // never runs for a rejected host.
            req.getRequestDispatcher(ERROR_PATH).forward(req, resp);
        }
    }

    @Override
    public void init( FilterConfig config )
        throws ServletException
    {
    }

    /**
     * Match the remote host address IP, host name with the one configured under transcode preference.
     * 
     * @param request
     * @return
     */
    private boolean validateCallbackRequest( ServletRequest request )
    {
        boolean callFromTranscodeServer = false;

        // Each entry is tried in up to three ways, and the loop stops at the first match; an entry
        // can cost two DNS lookups.
        for (String transcodeHost : TRANSCODE_HOST_LIST) {
            // First, a direct comparison: the remote IP as given, or the remote host name
            // uppercased to match the uppercased entry.
            if (transcodeHost.equals(request.getRemoteAddr())
                || transcodeHost.equals(request.getRemoteHost().toUpperCase())) {
                callFromTranscodeServer = true;
                break;
            } else // get the IP address/hostname and compare
            {
                InetAddress localaddr = null;
                try {
                    // Second, the caller's host name is resolved. On failure, localaddr stays null
                    // and this check is skipped.
                    localaddr = InetAddress.getByName(request.getRemoteHost());
                } catch (UnknownHostException e) {
                    log.warn("Request recevied from unknown host, ignoring request", e);
                }

                if (localaddr != null
                    && (transcodeHost.equals(localaddr.getHostAddress())
                        || transcodeHost.equals(localaddr.getHostName().toUpperCase()))) {
                    callFromTranscodeServer = true;
                    break;
                }

                if (!callFromTranscodeServer) {
                    localaddr = null;
                    try {
                        // Third, the configured entry itself is resolved, and its address or name
                        // is compared with the caller's, so an IP entry can match a named caller
                        // and the reverse.
                        localaddr = InetAddress.getByName(transcodeHost);
                    } catch (UnknownHostException e) {
                        log.warn("Request recevied from unknown host, ignoring request", e);
                    }

                    if (localaddr != null
                        && (request.getRemoteAddr().equals(localaddr.getHostAddress())
                            || request.getRemoteHost().toUpperCase().equals(localaddr.getHostName().toUpperCase()))) {
                        callFromTranscodeServer = true;
                        break;
                    }
                }
            }
        }

        return callFromTranscodeServer;
    }

}
