package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Go back to the basic edit window.
 *
 */
public class BackToBasicAction extends EditAction
{
  /**
   * Method called back to carry out its duties if necessary otherwise forward to
   * jsp edit page.
   *
   * @param servlet
   *                The TeamsServlet where the actionPerformed call-back was
   *                invoked.
   * @param req
   *                servlet request
   * @param res
   *                servlet response
   * @param session
   *                TEAMS Servlet Session created for this get/post call
   * @exception IOException
   * @exception ServletException
   * 
   * @exception RecoverableException
   */
  public void execute(TeamsServlet servlet, HttpServletRequest req,HttpServletResponse res,
      Session session) throws IOException, ServletException
  {
    // put in the user selections.
    UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS");
    // The selections must already be in the HTTP session; nothing is forwarded without them.
    if ( us == null )
    {
      throw new RecoverableException("Cannot find UserSelection from HttpSession.");
    }
    String uoiId = req.getParameter("uoi_id");
    // This overrides EditAction.execute, so no submitted data is saved here; the selections are
    // only exposed again as a request attribute.
    req.setAttribute("USER_SELECTIONS", us);
    forwardBack(servlet, req, res, uoiId);
  }



  /**
   * Forward back to the edit page after the advanced edit is complete
   * 
   * @param servlet the current servlet.
   * @param req
   *                servlet request
   * @param res
   *                servlet response
   * @param uoiId the uoi id of the asset being edited
   * @exception ServletException
   * 
   * @exception IOException
   */
  protected void forwardBack(TeamsServlet servlet, HttpServletRequest req,
      HttpServletResponse res, String uoiId) throws ServletException,
      IOException
  {
    RequestDispatcher disp = null;
    // A missing uoi_id is appended to the query string as the text "null".
    disp = servlet.getServletContext().getRequestDispatcher(
        Common.getInstance().getServletPath()
            + "/"
            + Common.getInstance().getEditServletName()
            + "?action=" + PropertyEditServlet.ACT_EDIT_OPEN_EDIT_WINDOW + "&"
            + "uoi_id" + "=" + uoiId);
    disp.forward(req, res);
  }
}
