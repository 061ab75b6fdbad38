/*
 * Lists the user's stored export lists. ExportHelper fetches them, and a status of 0 forwards a
 * DetailEL holding the summaries, the action code and the isPublic flag to listExportList.jsp. Any
 * other status forwards back to the export servlet's task display with a translated error in
 * "errMsg".
 */
package com.privoza.servlet.export;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.prodmgmt.builder.BuildListResult;
import ttsg_teams.prodmgmt.builder.BuildListSummary;

//------------------------------------------------------------------------------
/**
 Action handler processing export actions.
 @see  ExportServlet
 */
class ActionListEL implements TeamsAction
{
   //---------------------------------------------------------------------------
   // Private variables.
   //---------------------------------------------------------------------------

   private int action;

   //---------------------------------------------------------------------------

   /**
    Default constructor
    */
   public ActionListEL()
   {
      // Starts at 0 until execute parses the action code.
      action = 0;
   }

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
      // A request attribute comes before the parameter, so an action that forwards here can set
      // the code as an attribute; a non-numeric result throws NumberFormatException.
      String actionS = (String)request.getAttribute("action");
      if(actionS == null)
         actionS = request.getParameter("action");
      action = new Integer(actionS).intValue();

      list(servlet, request, response, session);
   }

   //---------------------------------------------------------------------------
   // Private methods.
   //---------------------------------------------------------------------------

   /**
    Handle the list immediate export request.
    @param  request
                HttpServletRequest
    @param  response
                HttpServletResponse
    @param  session
                TEAMS session information.
    @throws  ServletException
    @throws  IOException
    */
   private void list(TeamsServlet servlet, HttpServletRequest request,
                     HttpServletResponse response, Session session)
      throws IOException, ServletException
   {
      ExportHelper help = new ExportHelper();
      BuildListResult l = help.retrieveBuildLists(session);
      int num = l.getStatNum();
      
      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

      if(num == 0) {
         DetailEL data = new DetailEL();
         data.setAction(action);
         data.setMaction(action);
         // A null result becomes an empty array, so the JSP always gets an array to loop over.
         if (l.getBuildLists() == null) {
            data.setBlSum(new BuildListSummary[0]);
         } else {
            data.setBlSum(l.getBuildLists());
         }

         // isPublic follows the same order, attribute first and parameter second, and both pass
         // through the cleaner; with neither it defaults to "N".
         String isPublic = (String)request.getAttribute("isPublic");
         isPublic = cleaner.clean(isPublic);
         if( isPublic == null) isPublic = cleaner.clean(request.getParameter("isPublic"));
         String pub =  isPublic == null ? "N" : isPublic;
         data.setIsPublic(pub);
         request.setAttribute("data", data);

         RequestDispatcher dispatcher = ((ExportServlet)servlet).getServletConfig().getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() +  Common.EXPT_JSP + "/listExportList.jsp");
         dispatcher.forward(request, response);
      } else {
         String errorMsg = TeamsI18n.getText(num, "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
         request.setAttribute("errMsg", errorMsg);

         // The error path forwards with the display-tasks action, and the errMsg attribute travels
         // with the forwarded request.
         RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher("/"+Common.getInstance().getExportServletName() + "?action=" + String.valueOf(ExportServlet.ACT_EXPT_DISPLAY_TASKS));
         dispatcher.forward(request, response);
      }
   }
}
