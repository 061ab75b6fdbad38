/*
 * Sets or clears one transformer slot on one export item held in the session, then redisplays the
 * export assets page with tab 2 active. The item index, the transformer index and the slot
 * ("order") all come from request parameters.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <B>PRODUCT:</B>
 *
 *    QueueMgr / Teams
 *
 * <B>DESCRIPTION:</B>
 *  Add the selected transformer to the export item
 *
 */
public class AddConversionAction implements TeamsAction {
    /**
     * Process.
     */
    public void execute( TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session )
        throws IOException,ServletException
    {
        // Both objects come from HTTP session attributes that must already be present. The helper
        // is used only when a real conversion is chosen.
        ExportAssetsHelper helper = (ExportAssetsHelper) req.getSession().getAttribute("exportAssetsHelper");
        ExportItemCollection itemCollection =
                (ExportItemCollection)req.getSession().getAttribute("exportItemCollection");
        ((DownloadServlet)servlet).setTransformerArguments(itemCollection, req);

        String itemIndex = req.getParameter("item");
        String conversionIndex = req.getParameter("conversion");
        String orderIndex = req.getParameter("order");

        // A missing or non-numeric item, conversion or order parameter throws
        // NumberFormatException here, and this method does not catch it.
        int i = Integer.parseInt(itemIndex);
        int conversion = Integer.parseInt(conversionIndex);
        int order = Integer.parseInt(orderIndex);
        ExportItem item = itemCollection.getExportItem(i);
        // A conversion of -1 clears the slot. Any other value is an index looked up through the
        // helper with the caller's security session.
        if(conversion==-1){
            item.setTransformer(order ,null);
        }
        else{
            item.setTransformer(order, helper.getTransformer(conversion,session.getSecuritySession()));
        }

        TabCollection exportTabCollection =
            ((DownloadServlet)servlet).getExportTabCollection();
        exportTabCollection.setActiveTab(2);
        req.setAttribute("tabs", exportTabCollection);

        RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(
                 Common.getInstance().getJspPath()+
                 Common.EXPT_DOWNLOAD_JSP + "/"+ "exportAssets.jsp");

        disp.forward(req, res);
    }
}
