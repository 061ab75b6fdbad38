package com.privoza.servlet.edit;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Cancel edit action will be used to unlock the asset and return to the 
 *  search window / basket / folder.
 *
 */
public class CancelAction extends EditAction
{
  /**
   * Execute and forward if necessary.
   * 
   * @param servlet
   * @param req
   * @param res
   * @param session
   * @exception IOException
   * @exception ServletException
   */
  public void execute(TeamsServlet servlet, HttpServletRequest req,HttpServletResponse res,
      Session session) throws IOException, ServletException
  {
    // let the server know we have cancelled out.
    String uoiId = req.getParameter("uoi_id");
    // The unlock runs at once, and the job is then taken off the session's cleanup list. With no
    // uoi_id nothing is unlocked, but the edit state below is still cleared.
    if (uoiId != null)
    {
      UnlockAsset unlock = new UnlockAsset(uoiId);
      unlock.cleanup(session, req.getSession());
      session.removeCleanupJob(unlock);
    }
    // end game - need to clean up all these guys.
    req.getSession().removeAttribute("USER_SELECTIONS");
    // These attributes hold the edit in progress, and clearing them makes the next edit start
    // without earlier selections or category data. "categoryData" is the key that
    // updatePropertiesData writes.
    req.getSession().removeAttribute("categoryData");
    req.getSession().removeAttribute("isMetadataProfile");
    req.getSession().removeAttribute("metadataProfile");
    req.getSession().removeAttribute("metadataProfileMode");

    forwardJsp(servlet, req, res, session);
  }
  
  /**
   * @param req
   * @param res
   * @exception ServletException
   * @exception IOException
   */
  protected void forwardJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws ServletException, IOException
  {
    RequestDispatcher dispatcher = null;
    // Indicates whether we are returning to the manage policy page
    // or to the search page, or some other page.
    String parmFromShowPoliciesPage = req.getParameter("PARM_FROM_SHOW_POLICY_PAGE");
    String returnURL = req.getParameter("returnURL");
    // Only the exact, case-sensitive value "yes" goes back to the previous page.
    if (parmFromShowPoliciesPage != null && parmFromShowPoliciesPage.equals("yes"))
    {
      String doview = Common.getInstance().getServletPath() + "/" + Common.getInstance().getEditServletName() + "?action=" + TeamsServlet.ACT_GOTO_PREVIOUS_PAGE;
      dispatcher = servlet.getServletContext().getRequestDispatcher(doview);
    }
    else
    {
      // The return URL is followed only if it lies under the servlet path, contains no "..", and
      // names neither WEB-INF nor META-INF in any letter case. Anything else, including a missing
      // or empty value, uses the view servlet default.
      if ( returnURL == null || returnURL.equals("")
          || !returnURL.startsWith(Common.getInstance().getServletPath() + "/")
          || returnURL.indexOf("..") >= 0
          || returnURL.toUpperCase().indexOf("/WEB-INF") >= 0 || returnURL.toUpperCase().indexOf("/META-INF") >= 0)
      {
        // there is probably a better URL to return as a default.
        String doview = Common.getInstance().getServletPath() + "/" + Common.getInstance().getViewServletName() + "?action=10";
        dispatcher = servlet.getServletContext().getRequestDispatcher(doview);
      }
      else
      {
        dispatcher = servlet.getServletContext().getRequestDispatcher(returnURL);  
      }
    }
    dispatcher.forward(req, res);
  }
}
