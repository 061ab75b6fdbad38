package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.uoi.engine.CategoryData;

/**
 *  Add a row action for adding a row to the table.
 *
 */
public class AddRowAction extends EditAction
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
    // This execute replaces the one in EditAction, so tab setup, updateData and layoutTabs are not
    // run by this action; it only rebuilds the category data and forwards. The return URL is
    // cleaned before it is handed on as a request attribute.
    String returnURL = req.getParameter("returnURL");
    XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    returnURL = cleaner.clean(returnURL);
    req.setAttribute("returnURL", returnURL);
    String rowToAdd = req.getParameter("addRow");
    String uoiId = req.getParameter("uoi_id");
    // The model id comes from the user selections in the HTTP session; without them the added row
    // cannot be built and a RecoverableException is thrown.
    UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS");
    if (us == null)
    {
      throw new RecoverableException("No user selections could be located.");
    }
    // addRow must be "categoryId_seqNum", for example "3_2" adds one empty row to sequence 2 of
    // category 3.
    CategoryData cdata[] = collectPropertiesAndAddRow(req, us.getModelId(),
        session.getSecuritySession(), us, rowToAdd);
    req.getSession().setAttribute(Constants.CATEGORY_DATA,cdata);
    req.setAttribute("USER_SELECTIONS", us);
    // Marks this request as already updated before the forward, so the posted values are not
    // collected a second time.
    req.setAttribute(Constants.UPDATE_DATA_DONE,"Y");
    forwardJsp(servlet, req, res, uoiId);
  }



  /**
   * Forward to the JSP edit page after the add row is completed.
   * 
   * @param req
   *                request
   * @param res
   *                response
   * @exception ServletException
   * 
   * @exception IOException
   */
  protected void forwardJsp(TeamsServlet servlet, HttpServletRequest req,
      HttpServletResponse res, String uoiId) throws ServletException,
      IOException
  {
    RequestDispatcher disp = null;
    // uoi_id is concatenated into the query string as given, so a missing parameter becomes the
    // text "null".
    disp = servlet.getServletContext().getRequestDispatcher(
        Common.getInstance().getServletPath()
            + "/"
            + Common.getInstance().getEditServletName()
            + "?action=" + PropertyEditServlet.ACT_EDIT_OPEN_EDIT_WINDOW + "&"
            + "uoi_id" + "=" + uoiId);
    disp.forward(req, res);
  }

  /**
   *  Get the label of the active tab in the page
   * @return The label of the active tab. 
   */
  public String getActiveTabLabel()
  {
    // Must equal a tab label built in setupTabs for setActiveTab to mark it.
    return "Properties";
  }

  /**
   * Get the name of the jsp to present in the tab section of the page
   * @return The jsp to be included on display.
   */
  public String getTabJSPName()
  {
    return Common.getInstance().getJspPath() + Common.EDIT_JSP + "/tabProperties.jsp";
  }
}
