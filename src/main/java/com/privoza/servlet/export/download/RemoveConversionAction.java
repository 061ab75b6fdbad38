/*
 * Handles a request to drop one conversion step from one export item, then redisplays the export
 * page. It reads the item collection from the HTTP session and passes it with the request to the
 * servlet's setTransformerArguments first. Only then does it remove the transformer at position
 * order from the item at index item, and it forwards to exportAssets.jsp with tab index 2 active.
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

public class RemoveConversionAction implements TeamsAction
{
	public void execute(TeamsServlet servlet, HttpServletRequest req,
					HttpServletResponse res,Session session)
			throws IOException,ServletException
	{
		// This code catches nothing: a missing collection, or an item or order parameter that is
		// missing or non-numeric, ends the request with an exception.
		ExportItemCollection itemCollection = (ExportItemCollection)req.getSession().getAttribute("exportItemCollection");

		((DownloadServlet)servlet).setTransformerArguments(itemCollection, req);

		String i = req.getParameter("item");
		String o = req.getParameter("order");
		int item = Integer.parseInt(i);
		int order = Integer.parseInt(o);

		ExportItem expItem = itemCollection.getExportItem(item);

		expItem.removeTransformer(order);

		// The servlet's own tab collection gets index 2 as its active tab and is handed to the JSP
		// as the tabs attribute.
		TabCollection exportTabCollection = ((DownloadServlet)servlet).getExportTabCollection();
		exportTabCollection.setActiveTab(2);
		req.setAttribute("tabs", exportTabCollection);

		// Send the request to the correct JSP
		RequestDispatcher disp = servlet.getServletContext().
				 getRequestDispatcher(Common.getInstance().getJspPath() + Common.EXPT_DOWNLOAD_JSP + "/" + "exportAssets.jsp");

		disp.forward(req, res);
	}
}
