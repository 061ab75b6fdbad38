package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.security.PolicyUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Edit policy members. This shows up as the security tab in the edit screen.
 * 
 * 
 */
public class EditPoliciesAction extends EditAction
{
  private static final Log log = LogFactory.getLog(EditPoliciesAction.class);

  /**
   * Make sure the user login has the necessary permission. Then get policy
   * member information and forward to the jsp.
   * 
   * @param servlet the teams servlet.
   * @param req the servlet request.
   * @param res the servlet response.
   * @param session the cockpit session.
   * @exception IOException IO Exception
   * @exception ServletException Servlet Exception
   * @throws DoRedirectException if we are redirected from this page.
   */
  public void performExecute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res,
      Session session) throws IOException, ServletException, DoRedirectException
  {
    // Permission is checked before anything is read. Without it, a RecoverableException ends the
    // request and no policy data is loaded.
    boolean canEdit = canEdit(session, req);
    if (!canEdit)
    {
      throw new RecoverableException("Permission to edit policy membership is restricted.");
    }
    else
    {
      // Reached only when canEdit is true, so this attribute is always TRUE.
      req.setAttribute("Can_Edit", new Boolean(canEdit));
      // Throws a RecoverableException when no id is found in the parameters or attributes.
      String assetId = getUoiId(req);
      initSecTabIfNeeded(servlet, req, res, session, assetId);
    }
  }

  /**
   * This does nothing but call the edit action utilities to get the policy member info
   * if not yet obtained. See the {@link EditActionsUtil#initSecTabIfNeeded(TeamsServlet, HttpServletRequest, HttpServletResponse, Session, String)} 
   * for a more indepth overview.
   * 
   * @param servlet the common servlet for TEAMS.
   * @param req the servlet request
   * @param res the servlet response.
   * @param session the TEAMS session.
   * @param assetId the asset ID that represents the asset being edited.
   * @exception IOException
   * @exception ServletException
   * @throws DoRedirectException if we are redirected from this page.
   */
  protected void initSecTabIfNeeded(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session, String assetId) throws IOException, ServletException, DoRedirectException
  {
    // Delegates to the shared util so every caller builds the security selection the same way.
    // This method is protected so subclasses can replace it.
    EditActionsUtil.getInstance().initSecTabIfNeeded(servlet, req, res, session, assetId);
  }

  /**
   * Can be overridden by a subclass. Invokes the method in the PolicyUtil.java class.
   * 
   * @param session TTS session
   * @param req HttpServletRequest
   * @return true if the policy can be edited by the user.
   * @see com.privoza.servlet.security.PolicyUtil#canEdit(Session, HttpServletRequest)
   */
  protected boolean canEdit(Session session, HttpServletRequest req)
  {
    // Hook for subclasses that need a different permission rule.
    return PolicyUtil.canEdit(session, req);
  }

  /**
   * Get the uoi id. It will either be from the request parameters or the
   * request attributes.
   * 
   * @param req the servlet request.
   * @return the uoi id.
   * @throws RecoverableException if no uoi id is found.
   */
  private String getUoiId(HttpServletRequest req) throws RecoverableException
  {
    // The request parameter takes precedence. The attribute is used only when the parameter is
    // missing or empty.
    String uoiId = req.getParameter("uoi_id");
    if (uoiId == null || uoiId.equals(""))
    {
      uoiId = (String) req.getAttribute("uoi_id");
    }
    // With both sources null or empty, the request ends with a RecoverableException.
    if (uoiId == null || uoiId.equals(""))
    {
      throw new RecoverableException("ok");
    }
    else
    {
      return uoiId;
    }
  }

  /**
   * Get the label of the active tab in the page
   * 
   * @return The label of the active tab.
   */
  public String getActiveTabLabel()
  {
    // Label of the tab shown as active.
    return "Security";
  }

  /**
   * Get the name of the jsp to present in the tab section of the page
   * 
   * @return The jsp to be included on display.
   */
  public String getTabJSPName()
  {
    // Content JSP for the Security tab.
    return Common.getInstance().getJspPath() + Common.EDIT_JSP
        + "/tabSecurity.jsp";
  }

}
