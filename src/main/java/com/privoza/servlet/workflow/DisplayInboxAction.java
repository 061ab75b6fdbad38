/*
 * Builds the workflow inbox for the current user and forwards to inbox.jsp, adding a sort column
 * when one is known. processInbox turns the user's participant tasks into a table model stored in
 * the "wfTableModel" request attribute. That table shows only active tasks unless "inboxFilter" is
 * "all". The sort column comes from the "psortcol" parameter or, when that is absent, from the
 * user's saved "inbox_sort_column" preference under "projects".
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantTaskCollection;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class DisplayInboxAction implements TeamsAction
{
    private static final Log log = LogFactory.getLog(DisplayInboxAction.class);


    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
    	throws IOException, ServletException, NonRecoverableException
    {
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // An incoming errMsg parameter is passed through the XSS cleaner before it becomes an
        // attribute the page can display.
        if(req.getParameter("errMsg")!=null)
        {
            req.setAttribute("errMsg", cleaner.clean(req.getParameter("errMsg")));
        }
        // Get the inbox 
        processInbox(req, session, session.getTSecCtx());

        // check to see if the user is sorting the inbox
        String xsortCol = req.getParameter("psortcol");
        // Cleaned here because the value is appended to the forward URL below.
        xsortCol = cleaner.clean(xsortCol);
        if (xsortCol == null)
        {
            try
            {
                PersonalGetter xgetter  = session.getPersonalGetter("projects");
                xsortCol = xgetter.getResource("inbox_sort_column");  // get the sort preference

                String filter = req.getParameter("inboxFilter");

                // For the "all" filter the stored column number is shifted up by one, so a stored
                // "2" becomes "3". A non-numeric value throws and is caught below, which leaves
                // the unshifted value in place.
                if (filter!=null && filter.equals("all"))
                {
                    // compensate for difference in sort orders between two inboxes...
                    int xsortColNum = Integer.valueOf(xsortCol).intValue();
                    xsortCol = String.valueOf(xsortColNum + 1);
                }
            }
            catch (Throwable xerr)
            {
                // Any failure, such as a missing getter or preference, is only logged; the URL
                // then carries whatever value had been read, or no sort parameter at all.
                log.debug("DisplayInboxAction: error getting user's sort pref... " + xerr);
            }
        }


        Common commonObj_ = Common.getInstance();

        // forward to inbox the jsp
        RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(
                commonObj_.getJspPath() +
                Common.WORKFLOW_JSP+"/inbox.jsp" +
                (xsortCol!=null?"?psortcol="+xsortCol:""));

        // Don't let the browser cache the jsp
        res.setHeader("Cache-Control", "no-store");
        dispatcher.forward(req, res);
    }

    /**
     * Never throws: a missing participant sets errMsg, and any exception is logged, so the page
     * still renders with whatever attributes were set.
     */
    private void processInbox(HttpServletRequest request, Session session, TSecCtx secCtx)
    {
        try
        {
            if(log.isDebugEnabled())
                log.debug("DisplayInboxAction.processInbox:: Trying to retrieve inbox for => " + secCtx.getUserId());

            // Tasks are from participants inbox that are associated with a project
            Participant participant = session.getCurrentUserAsParticipant();

            if (participant == null)
            {
                // Notify the user when they are not configured as participant
                request.setAttribute("errMsg", "The Eldanex administrator must configure you as a project participant before you can perform this operation.");
            }
            else
            {
                // The "Active Tasks" filter is implemented in post-processing
                String filter = request.getParameter("inboxFilter");
                boolean filterActive = true;
                if (filter!=null && filter.equals("all"))
                {
                    log.debug("DisplayInboxAction.processInbox:: NOT filtering active tasks");
                    filterActive = false;
                }

                // Refreshed before its tasks are read. A null task collection is only logged and
                // is still handed to InboxTableCreator.
                participant.refresh();
                ParticipantTaskCollection tasks = participant.getParticipantTasks();
                if (null == tasks) 
                {
                    log.debug("DisplayInboxAction.processInbox:: Tasks retrived for the participant is NULL" );
                }
                else   
                {
                    log.debug("DisplayInboxAction.processInbox:: Tasks are not empty!" );
                }

                InboxTableCreator creator = new InboxTableCreator(tasks, filterActive, session);
                DefaultHtmlTableModel table =  creator.createTable();
                // A null table removes any earlier wfTableModel attribute from the request instead
                // of leaving it in place.
                if (table == null)
                {
                    request.removeAttribute("wfTableModel");
                }
                else
                {
                    request.setAttribute("wfTableModel", creator.createTable());
                }
            }
        }
        catch (Exception e)
        {
            log.error("Error displaying the Inbox:"+e,e);
        }

    }

}
