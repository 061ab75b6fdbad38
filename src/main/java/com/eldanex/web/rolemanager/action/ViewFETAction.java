package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action retrieves the feature matching the requested id,
 * sets it in the request and forwards.
 * <p>
 */
public class ViewFETAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(ViewFETAction.class);

  /**
   *
   * This method retrieves the <code>Feature</code> matching the fetId parameter and sets it in the request.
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

    log.trace(">>ViewFETAction");

    try {
      // A non-administrator without ROLE:MANAGE still goes to the success page; only the errMsgs
      // attribute marks the refusal.
      if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) {
        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        log.error("Invalid action! You do not have permission to perform this action...");
        return forward;
      }

      // This id is used uncleaned, only to compare against stored ids; it is never written to the
      // request.
      String featrueId = request.getParameter("fetId");

      List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);

      // If parameter was passed, process it
      if (featrueId != null) {

        for(Feature feature : features) {
          // The match ignores case and the first match wins, so ids differing only in case resolve
          // to the first one listed.
          if(feature.getId().asString().equalsIgnoreCase(featrueId)) {
            request.setAttribute("feature", feature);
            break;
          }
        }
      }

      // Send back the title of the template.
      request.setAttribute("template_title", "View Function Enablement Token");

    } catch(BaseTeamsException bte) {
      log.error("Error while retrieving feature");
      request.setAttribute("errMsgs", "Error while retrieving feature");
    }

    log.trace("<<ViewFETAction");
    return forward;
  }

}
