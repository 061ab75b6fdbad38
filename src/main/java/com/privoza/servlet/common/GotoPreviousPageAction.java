/*
 * Handles a go-back request by popping the latest footprint from the session's history stack,
 * handing its saved back data to the target page as the "prevBackData" request attribute, and
 * forwarding to its URL, or to the vocabulary servlet's action 1 when nothing is stacked.
 */
package com.privoza.servlet.common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class GotoPreviousPageAction implements TeamsAction {
    private static final Log log = LogFactory.getLog(GotoPreviousPageAction.class);
    @Override
    public void execute(TeamsServlet servlet,
		HttpServletRequest request,
		HttpServletResponse response,
		Session session) 
		throws IOException, ServletException {
      String url = null;
      // pop returns null on an empty stack, in which case no attribute is set and url stays null
      // for the fallback below.
      FootPrint goBackFootPrint = session.getHistoryStack().pop();
      if(goBackFootPrint != null) {
        url = goBackFootPrint.getUrl();
        request.setAttribute("prevBackData",goBackFootPrint.getBackData());
      }
      if(log.isDebugEnabled()) {
        log.debug("Going back to URL: "+url);
      }

      // If no footprint has been recorded, fall back to the vocabulary servlet.
      if(url == null) {
        Common cmn = Common.getInstance();
          url = cmn.getServletPath() + "/" + cmn.getVocabServletName() + "?action=1";
      }

      // All navigation occurs with the request dispatcher.
       servlet.getServletContext().getRequestDispatcher(url).forward(request,response);
    }
}
