package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Role;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists every role for the role manager page, subject to the same permission gate as the other
 * role actions.
 */
public class ViewRolesAction extends BaseAbstractAction {
	
	private static final Log log = LogFactory.getLog(ViewRolesAction.class);
	
	/**
    *
    * This method retrieves the list of all <code>Role</code> and sets it in the request.
    *
    * @param request   The HTTP request we are processing.
    * @param response  The HTTP response we are creating.
    * @param mapping   The being utilized by this Action.
    * @return ActionForward ActionForward instance describing where and how
    * control should be forwarded, or <code>null</code> if the response
    * has already been completed.
    * @throws Exception
    */
  @Override
  public ActionForward execute(SecuritySession securitySession,
                               ActionMapping mapping, ActionForm form, HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

    ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

    log.trace(">>ViewRolesAction");

    try {
      // A refused user is still sent to "success" with no role list; only errMsgs marks the
      // refusal.
      if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) {
        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        log.error("Invalid action! You do not have permission to perform this action...");
        return forward;
      }

      // The array is set in the request as returned, so the page must handle whatever count it
      // holds, including none.
      Role[] roles = RoleServices.getInstance().retrieveRoles(securitySession);

      request.setAttribute("listOfRoles", roles);

      // Send back the title of the template.
      request.setAttribute("template_title", "Roles");

    } catch(BaseTeamsException bte) {
      // The service error is logged without its message; the page gets only a fixed error text and
      // no role list.
      log.error("Error while retrieving list of roles");
      request.setAttribute("errMsgs", "Error while retrieving list of roles");
    }

    log.trace("<<ViewRolesAction");
    return forward;
  }
	
}
