package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <B>PRODUCT:</B>
 *
 *    QueueMgr / Teams
 *
 * <B>DESCRIPTION:</B>
 * Display the export assets page with the requested tab active.
 */
public class DisplayExportAssetsAction implements TeamsAction
{

  private static final Log log = LogFactory.getLog(DisplayExportAssetsAction.class);

  /**
   * Sets up the export options and the active tab, then shows the export
   * assets page.
   *
   * @param req
   * @param res
   * @throws java.io.IOException
   * @throws javax.servlet.ServletException
   */
  public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
          throws IOException, ServletException
  {
    log.debug("DisplayExportAssetAction ...");
    ExportItemCollection itemCollection =
      (ExportItemCollection) req.getSession().getAttribute("exportItemCollection");
    ((DownloadServlet)servlet).setExportOptions(req, session);
    ((DownloadServlet)servlet).setTransformerArguments(itemCollection, req);

    TabCollection exportTabCollection =
      ((DownloadServlet) servlet).getExportTabCollection();
    String activeTabId =
      (String)req.getAttribute("tab");
    
    // fall back to the request parameter when no tab attribute is set
    if(activeTabId == null || "".equals(activeTabId) || "null".equals(activeTabId))
    {
        activeTabId = req.getParameter("tab");
    }
    
    int numTabs = exportTabCollection.getNumTabs();
    int tabId = 0;
    try
    {
      // A missing or non-numeric tab leaves tabId at 0.
      tabId = Integer.parseInt(activeTabId);
    }
    catch (NumberFormatException exp)
    {
    }
    // Out-of-range tab ids fall back to the first tab.
    if (tabId < numTabs && tabId >= 0)
      exportTabCollection.setActiveTab(tabId);
    else
      exportTabCollection.setActiveTab(0);
    req.setAttribute("tabs", exportTabCollection);

    RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(
      Common.getInstance().getJspPath() +
      Common.EXPT_DOWNLOAD_JSP + "/" + "exportAssets.jsp");

    //if we are include-ing this action, then use include, else, do forward
    if( "TRUE".equals(req.getAttribute( ViewServlet.PARAM_URL_INCLUDE )) )
    {
        disp.include(req, res);
    }
    else
    {
        disp.forward(req, res);
    }
  }
}
