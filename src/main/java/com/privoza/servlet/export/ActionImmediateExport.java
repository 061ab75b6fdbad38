/*
 * Builds an unsaved export list from the items in the session basket and forwards it to
 * exportListTasks.jsp. Before that it cleans up session state, makes sure the servlet's
 * transformers are loaded and fills in the default transformers.
 */
package com.privoza.servlet.export;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.Basket;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.prodmgmt.builder.BuildList;

//------------------------------------------------------------------------------
/**
 Action handler processing immediate export actions.
 @see  ExportServlet
 */
class ActionImmediateExport implements TeamsAction
{
   //---------------------------------------------------------------------------
   // Private variables.
   //---------------------------------------------------------------------------

   private int action;

   //---------------------------------------------------------------------------

   /**
    Default constructor
    */
   public ActionImmediateExport()
   {
      // Starts at 0 until execute parses the request's action code.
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
      String actionS = request.getParameter("action");

      // The numeric code is kept in the field so immediateExport can copy it into the bean; a
      // non-numeric or missing action throws NumberFormatException before any dispatch.
      action = new Integer(actionS).intValue();

      // Only the immediate-export code leads anywhere; any other number returns without a
      // response.
      if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_IMMED_EXPT))) {
         immediateExport(servlet, request, response, session);
      }
   }

   //---------------------------------------------------------------------------
   // Private methods.
   //---------------------------------------------------------------------------

   /**
    Handle the immediate export request.
    @param  request
                HttpServletRequest
    @param  response
                HttpServletResponse
    @param  session
                TEAMS session information.
    @throws  ServletException
    @throws  IOException
    */
   private void immediateExport(TeamsServlet servlet, HttpServletRequest request,
                                HttpServletResponse response, Session session)
      throws IOException, ServletException
   {
      session.performCleanup(request.getSession());

      ExportHelper help = new ExportHelper();

      if (((ExportServlet)servlet).transformerHash == null) {
         ((ExportServlet)servlet).getAllTransformers(servlet, request, response, session);
      }

      Basket bskt = (Basket)request.getSession().getAttribute(Common.TEAMS_BASKET);
      // The whole basket item Vector is handed to BLElement, which produces the elements for an
      // in-memory list with ID 0 owned by the current user.
      Vector itemsV = bskt.getItems();
      BLElement items = new BLElement(itemsV, null, null, null);
      BuildList b =  new BuildList(0, "", ExportHelper.getTime(), ExportHelper.getTime(),
                                   session.getTSecCtx().getUserId(), "N", "NORMAL",
                                   "", "", items.getBlElts(), null);
      // Make sure transformer defaults are populated in the list.
      b.setTransformers(help.getBuildListTransformerDefault(session));
      // The delivery and compression tables are passed as null here, unlike the detail forms in
      // ActionExport.
      DetailEL itemsData = new DetailEL(b,
                                        ((ExportServlet)servlet).transformerHash,
                                        null, null,
                                        ((ExportServlet)servlet).transformers);
      // Both action and maction get the same code from the request.
      itemsData.setAction(action);
      itemsData.setMaction(action);
      request.setAttribute("itemsData", itemsData);
      RequestDispatcher dispatcher = ((ExportServlet)servlet).getServletConfig().getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EXPT_JSP + "/exportListTasks.jsp");
      dispatcher.forward(request, response);
   }
}
