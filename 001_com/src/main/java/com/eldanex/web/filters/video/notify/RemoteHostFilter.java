/*
 * Admits a request only when it comes from a host listed in the VIDEO/TRANSCODE/TRANSCODE_HOST
 * preference, and otherwise sends it to a message page with an error text. doFilter asks
 * validateCallbackRequest for a verdict, stores it as a request attribute, and then either
 * continues the filter chain or logs and forwards. validateCallbackRequest first compares the raw
 * remote address string with each configured entry. If that fails, it uses matchesHost to compare
 * against every address the entry resolves to. The preference is read again on each request, so
 * changed host lists take effect without re-initialising the filter.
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

public class RemoteHostFilter implements Filter {

  public static final Log log = LogFactory.getLog(RemoteHostFilter.class);
  /**
   * Name of the request attribute that holds the boolean verdict; it is set on both the accepted
   * and the rejected path.
   */
  private static final String PROCESS_REQ_STR = "validRequest";

  private static final int ACT_COMMON_DISPLAY_PAGE = 0;

  private static final String PAGE_PATH = "page_path";

  /**
   * Built once when the class loads, so the JSP path that Common returns at that moment is fixed
   * for the life of the class.
   */
  private static final String ERROR_PATH =
      "?action=0&page_path=" + Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp";


  @Override
  public void destroy() {
  }

  @Override
  public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
    boolean isValidReq = validateCallbackRequest(req);
    // Stored before branching, so both downstream handlers and the error page can read the
    // outcome.
    req.setAttribute(PROCESS_REQ_STR, isValidReq);
    if (isValidReq) {
      chain.doFilter(req, resp);
    } else {
      String transcodeHosts = Preferences.getPreference("VIDEO", "TRANSCODE", "TRANSCODE_HOST");
      log.info("Transcode host configured to:" + transcodeHosts);
      log.error("Request has been made from an unknown host '" + req.getRemoteAddr()
          + "', the request won't be processed in the server.");
      req.setAttribute("message", "An invalid action was specified.  Please contact the Eldanex administrator.");
      req.setAttribute("hide_header", new Boolean(true));
      req.getRequestDispatcher(ERROR_PATH).forward(req, resp);
    }
  }

  @Override
  public void init(FilterConfig config) throws ServletException {

  }

  private boolean validateCallbackRequest(ServletRequest request) {
    boolean callFromTranscodeServer = false;
    List<String> transcodeHostList = new ArrayList<String>();

    String transcodeHosts = Preferences.getPreference("VIDEO", "TRANSCODE", "TRANSCODE_HOST");
    if (transcodeHosts != null) {
      // Entries are comma-separated, and any ":port" suffix is dropped before trimming and
      // upper-casing, so "Tx1:8080, tx2" gives TX1 and TX2.
      String[] hostNames = transcodeHosts.split(",");
      for (String host : hostNames) {
        String[] hostAndPort = host.split(":");
        transcodeHostList.add(hostAndPort[0].trim().toUpperCase());
      }
    }
    InetAddress remoteAddress = null;
    try {
      // A resolution failure only leaves remoteAddress null, which turns off the lookup comparison
      // below; the plain string match still applies.
      remoteAddress = InetAddress.getByName(request.getRemoteAddr());
    } catch (UnknownHostException e) {
      log.warn("Request recevied from unknown host, ignoring request", e);
    }
    for (String transcodeHost : transcodeHostList) {

      // This string match covers entries written as address literals, and upper-casing both sides
      // makes the comparison ignore case.
      if (transcodeHost.equals(request.getRemoteAddr().toUpperCase())) {
        callFromTranscodeServer = true;
        break;
      }
      if (remoteAddress != null && matchesHost(remoteAddress, transcodeHost)) {
        callFromTranscodeServer = true;
        break;
      }
    }
    return callFromTranscodeServer;
  }

  private boolean matchesHost(InetAddress remoteAddress, String transcodeHost) {
    InetAddress[] hostAddresses = null;
    try {
      // An unresolvable entry logs a warning and returns false, so the loop in
      // validateCallbackRequest moves on to the next configured host.
      hostAddresses = InetAddress.getAllByName(transcodeHost);
    } catch (UnknownHostException e) {
      log.warn("Request recevied from unknown host, ignoring request", e);
    }
    if (hostAddresses != null) {
      for (InetAddress hostAddress : hostAddresses) {
        if (remoteAddress.equals(hostAddress)) {
          return true;
        }
      }
    }
    return false;
  }
}
