/*
 * Removes one entry, chosen by the index parameter, from the export item collection kept in the
 * HTTP session, then forwards back into the download servlet. Email form choices are saved first.
 * The removal is skipped when the index is missing or non-numeric, or when the collection is
 * absent. The request is forwarded in each of these cases, to the action named by returnAction or
 * to action 2 by default.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveExportItemAction implements TeamsAction
{

   public void execute(TeamsServlet servlet, HttpServletRequest req,HttpServletResponse res,Session session) throws IOException,ServletException
   {

       // Index of the export item to remove
       String index = req.getParameter("index");

       // make sure to preserve selections on email form
       ExportToggleEmailConfig.setEmailParams(req, session);

       if (index != null)
       {
         // A non-numeric index is swallowed, so nothing is removed and the flow continues as if no
         // index had been sent.
         try
         {
            int idx = Integer.parseInt(index);
            ExportItemCollection exportItemCollection = (ExportItemCollection)req.getSession().getAttribute("exportItemCollection");

            if (exportItemCollection != null)
            {
               exportItemCollection.removeExportItem(idx);
            } // if (exportItemCollection != null)
         }
         catch(NumberFormatException exp)
         {
           //just return to the same place we were just at
         }


      }



      // Default action used when returnAction is absent; with no parameter the forward path is "/"
      // plus the download servlet name plus "?action=2".
      String returnAction = (new Integer(2)).toString();
      String returnActionParam = req.getParameter("returnAction");

      // A value equal to the text null counts as absent. Any other value is URL-encoded so that an
      // & or = in it cannot add parameters to the forward path; returnAction=5 gives action=5.
      if (returnActionParam != null && !returnActionParam.equals("null")) {
            returnAction = URLEncoder.encode(returnActionParam);
      }

      // Send the request to the correct JSP
      RequestDispatcher disp = servlet.getServletContext().
         getRequestDispatcher("/" + Common.getInstance().getDownloadServletName() + "?action=" + returnAction);

      disp.forward(req, res);
   }
}
