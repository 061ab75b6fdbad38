package com.privoza.servlet.edit;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.security.EditPolicyMemberUserSelection;
import com.privoza.servlet.security.PolicyMemberInfo;
import com.privoza.servlet.security.PolicyUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is how we share some common methods amongst edit actions.
 * 
 *
 */
public class EditActionsUtil
{
  /**
   * The single shared instance of this class.
   */
  private static EditActionsUtil _editActionsUtil = null;
  /**
   * Use getInstance() instead.
   */
  protected EditActionsUtil()
  {
  }
  
  /**
   * @return an instance of this singleton.
   */
  public static EditActionsUtil getInstance()
  {
    // Creates the shared instance on first use; later calls return that same object.
    if ( _editActionsUtil == null )
    {
      _editActionsUtil = new EditActionsUtil();
    }
    return _editActionsUtil;
  }
  
  /**
   *  If not already set, get all the user selections from the edit window.
   * If we are going to the security tab, construct the information that we will show there.
   * @param servlet The common servlet.
   * @param req The servlet request
   * @param res The servlet response
   * @param session - the cockpit session.
   * @param assetId the asset ID being edited.
   * @exception IOException
   * @exception ServletException
   * @exception RecoverableException
   * @throws DoRedirectException if we are redirected somewhere else.
   */
  public final void initSecTabIfNeeded(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session, String assetId) throws IOException, ServletException, DoRedirectException
  {
    
    // The edit window's selections live in the session under "USER_SELECTIONS". The security
    // selection inside them is built once and reused on later visits to the security tab.
    UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS");
    if (us == null || us.getSecuritySelection() == null)
    {
      // Policy info is read from the server only when no security selection exists yet.
      SecuritySession secSession = new SecuritySession(session.getTSecCtx());
      PolicyMemberInfo infoList[] = getSecurityPolicyInfoList(session, req, assetId, secSession);
      EditPolicyMemberUserSelection secUserSelection = new EditPolicyMemberUserSelection();
      secUserSelection.setInfoList(infoList);
      if (us == null)
      {
        // With no selections yet, the open edit window flow builds them, and they are then read
        // back from the session.
        initMeta(servlet, req, res, session);
        us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS");
      }

      us.setSecuritySelection(secUserSelection);
    }

    // Set as a request attribute on every call so the tab JSP reads the same object that is held
    // in the session.
    req.setAttribute("USER_SELECTIONS", us);
  }
  

  /**
   * This method initializes the properties information if the properties information
   * is null.
   * </br> We are using the open edit window class to get that data.
   * @param servlet the common servlet.
   * @param req the servlet request.
   * @param res the servlet response.
   * @param session the cockpit session.
   * @throws IOException
   * @throws ServletException
   * @throws RuntimeException
   * @throws DoRedirectException If we are redirected anywhere - it will be some exception.
   */
  private void initMeta(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException, DoRedirectException
  {
    // allow the open edit window class to do work for us to construct the ui as if
    // we had clicked edit.
    new OpenEditWindowAction().performExecute(servlet, req, res, session);
  }
  

 /**
   * Get the list of Policy info objects for the asset being edited.
   * 
   * @param session the cockpit session.
   * @param req the servlet request.
   * @param assetId the asset ID being edited.
   * @param secSession the security session.
   * @return the list of Policy info.
   */
  protected PolicyMemberInfo[] getSecurityPolicyInfoList(Session session, HttpServletRequest req, String assetId, SecuritySession secSession)
  {
    // Protected so a subclass can supply a different policy list.
    PolicyMemberInfo infoList[] = PolicyUtil.getEditableAndAppliedInfoList(assetId, secSession);
    return infoList;
  }

}
