/*
 * Shows the export management page: it fills the servlet's shared transformer tables on first use,
 * runs the session's cleanup on the HTTP session, and forwards to manageExport.jsp.
 */
package com.privoza.servlet.export;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//------------------------------------------------------------------------------
/**
 Action handler processing export actions.
 @see  ExportServlet
 */
class ActionExportMenu implements TeamsAction
{
   //---------------------------------------------------------------------------
   // Public methods - TeamsAction methods.
   //---------------------------------------------------------------------------

   /**
    Implementation.
    */
   public void execute(TeamsServlet servlet, HttpServletRequest request,
                       HttpServletResponse response, Session session)
      throws IOException, ServletException
   {
      // The check runs only while transformerHash is null, so the first request through any of
      // these actions fills the shared fields for later ones.
      if (((ExportServlet)servlet).transformerHash == null) {
         ((ExportServlet)servlet).getAllTransformers(servlet, request, response, session);
      }
      session.performCleanup(request.getSession());
      RequestDispatcher dispatcher = ((ExportServlet)servlet).getServletConfig().getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EXPT_JSP + "/manageExport.jsp");
      dispatcher.forward(request, response);
   }
}
