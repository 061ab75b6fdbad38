/*
 * Removes selected items from an Export List and redisplays the list's task page. execute parses
 * the action parameter into the action field. Only the ACT_EXPT_REMOVE_I_EXEC value leads to
 * removeItemsExecute, which reads that field later when filling the DetailEL.
 * ExportHelper.removeItems returns both the resulting BuildList and a status. A non-zero status
 * adds an error message, but the page is rendered either way.
 */
package com.privoza.servlet.export;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.prodmgmt.builder.BuildList;

/**
 * ActionRemoveItems--removes items from an Export List.
 *
 */
class ActionRemoveItems implements TeamsAction
{
    /**
     * Written by execute before removeItemsExecute reads it, so the two calls must stay in that
     * order.
     */
    private int action = 0;
    /**
     * Action-method required by TeamsAction.
     *
     * @param servlet the servlet
     * @param request the request
     * @param response the response
     * @param session the session for the user
     * @throws IOException when propagated up
     * @throws ServletException when propagated up
     *
     * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException
    {
        String actionS = request.getParameter("action");
        // A missing or non-numeric action throws NumberFormatException here, before anything is
        // forwarded.
        action = new Integer(actionS).intValue();
        if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_REMOVE_I_EXEC)))
        {
            removeItemsExecute(servlet, request, response, session);
        }
    }
    
    //handle REMOVE_ITEMS operation
    private void removeItemsExecute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException
    {
        String mActionS = request.getParameter("mAction");
        int mAction = 0;
        try
        {
            // A missing or non-numeric mAction leaves mAction at 0 instead of failing the request;
            // a null parameter also raises NumberFormatException and lands in the catch.
            mAction = new Integer(mActionS).intValue();
        }
        catch (NumberFormatException exp)
        {
        }
        ExportHelper help = new ExportHelper();
        ExportStatMsg msg = help.removeItems(request);
        BuildList b = msg.getBuildList();
        StatMsg m = msg.getMsg();
        // Any non-zero status is reported as an empty selection, and the page still renders with
        // whatever BuildList came back.
        if (m.getStatNum() != 0) //STAT_SUCCESS
        {
            request.setAttribute("errMsg", "No items were selected to be removed.");
        }

        // The casts require the calling servlet to be an ExportServlet, whose transformer table
        // and array are handed to the DetailEL; the delivery and compression lists are left null.
        DetailEL itemsData =
            new DetailEL(b, ((ExportServlet)servlet).transformerHash, null, null, ((ExportServlet)servlet).transformers);
        itemsData.setMaction(mAction);
        itemsData.setAction(action);
        request.setAttribute("itemsData", itemsData);
        ServletContext servletContext = ((ExportServlet)servlet).getServletConfig().getServletContext();

        RequestDispatcher dispatcher = servletContext.getRequestDispatcher(Common.getInstance().getJspPath() +
                                                                           Common.EXPT_JSP + "/exportListTasks.jsp");
        dispatcher.forward(request, response);
    }
}
