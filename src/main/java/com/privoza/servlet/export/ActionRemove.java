/*
 * Handles the request to delete one or more Export Lists by passing the request and session to
 * ExportHelper.removeBL and choosing where to forward from the Vector it returns. A null result
 * means nothing was selected. An empty Vector means every list was removed. A non-empty Vector
 * holds problem messages that are passed on as the reasons attribute. Success forwards to
 * manageExport.jsp with an info message. Both failure cases go back through the export servlet
 * with action ACT_EXPT_DELETE, carrying an error message and the cleaned isPublic flag as request
 * attributes.
 */
package com.privoza.servlet.export;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ActionRemove--removes Export Lists in ExportServlet.
 *
 */
class ActionRemove implements TeamsAction
{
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
        request.getParameter("action");
        // Every call goes to removeExecute; no action value is checked here.
        removeExecute(servlet, request, response, session);
    }

    //handle REMOVE operation
    private void removeExecute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException
    {
        ExportHelper help = new ExportHelper();
        request.getParameterValues("blId");
        Vector results = help.removeBL(request, session);

        // Fetched before the branch because both failure paths run the request's isPublic
        // parameter through it before setting it as an attribute.
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        if (results != null)
        { //BL were found
            // An empty Vector is the only success case; for example, deleting three lists that all
            // succeed yields size 0 and the manageExport.jsp page.
            if (results.size() == 0)
            {
                //deleted everything successfully
                request.setAttribute("infoMsg", "The Export Lists have been deleted successfully.");
                ServletContext servletContext = servlet.getServletContext();
                RequestDispatcher dispatcher = servletContext.getRequestDispatcher(Common.getInstance().getJspPath() +
                                                                                   Common.EXPT_JSP + "/manageExport.jsp");
                dispatcher.forward(request, response);
            }
            else
            {
                //not all BL were deleted--error
                String[] errors = new String[results.size()];
                // The array was sized from the same Vector, so copyInto has room for every
                // element; a non-String element would throw ArrayStoreException.
                results.copyInto(errors);
                request.setAttribute("errMsg",
                                     "Eldanex was unable to delete some of the Export Lists.  Click the 'Details' button to view specific problems.");

                String isPublic = request.getParameter("isPublic");
                // The delete page reads the XssCleaner output from the attribute rather than the
                // raw client text.
                isPublic = cleaner.clean(isPublic);
                request.setAttribute("isPublic", isPublic);
                request.setAttribute("reasons", errors);
                // Forwards through the export servlet with action=ACT_EXPT_DELETE so the delete
                // view is rebuilt with errMsg, isPublic and reasons already on the request.
                RequestDispatcher dispatcher =
                    servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getExportServletName() + "?action=" +
                                                                     String.valueOf(ExportServlet.ACT_EXPT_DELETE));
                dispatcher.forward(request, response);
            }
        }
        else
        {
            // A null result from removeBL is treated as no selection, so the user returns to the
            // same delete view with a prompt.
            request.setAttribute("errMsg", "Please select an Export List.");

            String isPublic = request.getParameter("isPublic");
            isPublic = cleaner.clean(isPublic);
            request.setAttribute("isPublic", isPublic);
            RequestDispatcher dispatcher =
                servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getExportServletName() + "?action=" +
                                                                 String.valueOf(ExportServlet.ACT_EXPT_DELETE));
            dispatcher.forward(request, response);
        }
    }
}
