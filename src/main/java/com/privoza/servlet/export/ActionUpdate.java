/*
 * Handles two update steps for an editable Export List, selected by the numeric action parameter:
 * ACT_EXPT_UPDATE_DETAIL runs updateDetails and ACT_EXPT_UPDATE_I_EXEC runs updateItemsExecute,
 * while any other value forwards nowhere. Both handlers read an optional mAction parameter that
 * defaults to 0 and get a BuildList from ExportHelper built from the request. Each then branches
 * three ways: no elements, a first element flagged invalid, or valid elements. Every branch
 * forwards, either to a JSP under the export JSP path with a DetailEL or BuildList attribute, or
 * back through the export servlet with mAction as the action.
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.prodmgmt.builder.BuildList;

/**
 * ActionUpdate--for the "update", "updateItems" operations in ExportServlet.
 *
 */
class ActionUpdate implements TeamsAction
{
    /**
     * Used only to record the empty-list case in updateDetails.
     */
    private static final Log log = LogFactory.getLog(ActionUpdate.class);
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
        // Throws NumberFormatException for a missing or non-numeric action, so neither handler
        // runs.
        action = new Integer(actionS).intValue();
        if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_UPDATE_DETAIL)))
        {
            updateDetails(servlet, request, response, session);
        }
        else if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_UPDATE_I_EXEC)))
        {
            updateItemsExecute(servlet, request, response, session);
        }
    }

    //handle UPDATE operation
    private void updateDetails(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException
    {
        String bl = request.getParameter("blId");
        new Integer(bl).intValue();
        String mActionS = request.getParameter("mAction");
        int mAction = 0;
        try
        {
            // mAction stays 0 when the parameter is absent or not an integer; new Integer(null)
            // also throws NumberFormatException, so the null case lands in the catch too.
            mAction = new Integer(mActionS).intValue();
        }
        catch (NumberFormatException exp)
        {
        }
        ExportHelper help = new ExportHelper();
        BuildList b = help.assembleWholeBuildList(request);
        // Built before the validity check, but placed on the request only in the invalid branch;
        // the valid branch passes the raw BuildList instead.
        DetailEL itemsData =
            new DetailEL(b, ((ExportServlet)servlet).transformerHash, null, null, ((ExportServlet)servlet).transformers);

        if (b.getBlElements() != null)
        { //PROCEED IF BL IS NOT EMPTY
            //CHECK WHETHER VALID BL.ELEM.ORDER INPUT
            if (!b.getBlElements()[0].getIsValid())
            {
                // Validity of the whole list is read from element 0's isValid flag alone; when it
                // is false, the list is redisplayed on exportListTasks.jsp with this error rather
                // than opened for editing.
                request.setAttribute("errMsg", "Unable to update ExportList. Please enter valid numeric values (>0) for order");
                request.setAttribute("itemsData", itemsData);
                itemsData.setMaction(mAction);
                itemsData.setMaction(7);
                ServletContext servletContext = ((ExportServlet)servlet).getServletConfig().getServletContext();
                RequestDispatcher dispatcher = servletContext.getRequestDispatcher(Common.getInstance().getJspPath() +
                                                                                   Common.EXPT_JSP + "/exportListTasks.jsp");
                dispatcher.forward(request, response);
            }
            else
            {
                // A valid list goes to editExportList.jsp as the buildList attribute, without a
                // DetailEL.
                request.setAttribute("buildList", b);
                ServletContext servletContext = ((ExportServlet)servlet).getServletConfig().getServletContext();
                RequestDispatcher dispatcher = servletContext.getRequestDispatcher(Common.getInstance().getJspPath() +
                                                                                   Common.EXPT_JSP + "/editExportList.jsp");
                dispatcher.forward(request, response);
            }
        }
        else
        { //EMPTY BL ERROR--NOTHING TO DO
            // With no elements, the error is logged and also passed as an errMsg query parameter,
            // and the export servlet is re-entered with mAction as its action.
            log.error("Error occured = This is an empty Export List.  There's nothing to export.");
            RequestDispatcher dispatcher =
                servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getExportServletName() + "?action=" +
                                                                 mAction + "&errMsg=" +
                                                                 "This is an empty Export List.  There's nothing to export.");
            dispatcher.forward(request, response);
        }
    }

    //handle UPDATE_ITEMS operation
    private void updateItemsExecute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException
    {
        String mActionS = request.getParameter("mAction");
        int mAction = 0;
        try
        {
            mAction = new Integer(mActionS).intValue();
        }
        catch (NumberFormatException exp)
        {
        }
        ExportHelper help = new ExportHelper();
        // updateItems supplies the BuildList after the submitted item changes; a null return would
        // throw NullPointerException on the next line.
        BuildList b = help.updateItems(request);
        if (b.getBlElements() != null)
        {
            DetailEL itemsData =
                new DetailEL(b, ((ExportServlet)servlet).transformerHash, null, null, ((ExportServlet)servlet).transformers);
            // Attached before the validity branch, so both the success and the error rendering of
            // exportListTasks.jsp get the same DetailEL.
            itemsData.setMaction(mAction);
            request.setAttribute("itemsData", itemsData);
            if (b.getBlElements()[0].getIsValid())
            {
                ServletContext servletContext = ((ExportServlet)servlet).getServletConfig().getServletContext();

                RequestDispatcher dispatcher = servletContext.getRequestDispatcher(Common.getInstance().getJspPath() +
                                                                                   Common.EXPT_JSP + "/exportListTasks.jsp");
                dispatcher.forward(request, response);
            }
            else
            {
                // Renders the same page as the valid case; the only difference is the errMsg
                // attribute.
                request.setAttribute("errMsg", "Unable to update ExportList. Please enter valid numeric values (>0) for order");
                ServletContext servletContext = ((ExportServlet)servlet).getServletConfig().getServletContext();
                RequestDispatcher dispatcher = servletContext.getRequestDispatcher(Common.getInstance().getJspPath() +
                                                                                   Common.EXPT_JSP + "/exportListTasks.jsp");
                dispatcher.forward(request, response);
            }
        }
        else
        {
            // An empty result sends control back through the export servlet with mAction as the
            // action: for example, mAction=5 gives ?action=5, and a missing mAction gives
            // ?action=0.
            RequestDispatcher dispatcher =
                servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getExportServletName() + "?action=" +
                                                                 mAction);
            dispatcher.forward(request, response);
        }
    }
}
