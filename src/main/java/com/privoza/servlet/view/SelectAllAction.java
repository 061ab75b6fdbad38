/*
 * Selects or deselects every item in the current hit list. The direction is fixed when the action
 * is constructed. execute snapshots the view and sets the selection on the hit list manager; on
 * deselect it also clears the selection in the view attributes. It then rebuilds the helper for
 * the current page and forwards to view.jsp. A TeamsException is rethrown as a
 * RecoverableException carrying only its message.
 */
package com.privoza.servlet.view;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

//--
//Class: SelectAllAction
//
// 	Selects/deselects all images on user request.
//
//--
class SelectAllAction extends ViewAction
{
    private static final Log log = LogFactory.getLog(SelectAllAction.class);

    /**
     * true selects everything and false deselects everything; only the constructor sets it.
     */
    boolean m_select = true;

    //----------------------------------------
    //Name:			SelectAllAction
    //----------------------------------------
    public SelectAllAction(boolean select)
    {

        m_select = select;
    }


    //---------------------------------------------------------------------------
    //Name: 		execute
    //
    //In: 	req,res,session	standards
    //
    //---------------------------------------------------------------------------
    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException
    {

        try
        {
            // One snapshot supplies both the hit list manager and the view attributes used below.
            ViewSnapshot xthisPageSnapshot = saveViewSnapshot(req, session);

            HitListManager mgr = xthisPageSnapshot.getHitListManager();
            ViewAttributes va = xthisPageSnapshot.getViewAttributes();

            // set the selected value for every page/row/panel in the hitlist
            mgr.setSelected(m_select);

            // set the CheckboxManager list, if we selected none
            if(m_select == false)
            {
                // Only deselecting clears the checkbox selection in the view attributes; selecting
                // all leaves it as it was.
                va.setSelected(null);
            }

            // The helper is built for the manager's current page, so the user stays on the same
            // page after the change.
            ViewHelper helper = ViewHelper.getHelper(mgr, mgr.getCurPage(), session, va);
            passObjects(req, va, helper);

            RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.VIEW_JSP + "/view.jsp");
            disp.forward(req, res);
        }
        catch (TeamsException e)
        {
            // Only the message is logged and passed on; the stack trace and the original exception
            // are not kept.
            log.error("Exception Caught::" + e.getMessage());
            throw new RecoverableException(e.getMessage());
        }
    }
}
