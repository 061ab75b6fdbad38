/*
 * Shows one feature on the page: after a permission check it loads every feature through
 * RoleServices, picks the one whose id matches the "fetId" request parameter and sets it on the
 * request as "feature" with a page title. The "success" forward is returned in every handled
 * outcome (denied, found, not found, failed), so the page has to tell these apart by which request
 * attributes are present, with problems reported through "errMsgs".
 */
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
 * To view feature enable token details.
 * 
 */
public class ViewFETAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(ViewFETAction.class);

  /**
   * Execute after user submit action
   */
  @Override
  public ActionForward execute(SecuritySession securitySession,
      ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {

    ParameterActionForward forward = new ParameterActionForward(mapping
        .findForward("success"));

    String fetId = null;
    log.trace(">>ViewFETAction");
    try {
      // System administrators always pass. Anyone else is refused only when the "ROLE:MANAGE"
      // token is restricted for their session.
      if (!securitySession.isSystemAdministrator() &&  Common.isTokenRestricted(securitySession,
		        "ROLE:MANAGE")) {
    	// A refused request returns before anything is loaded, so neither "feature" nor
    	// "template_title" is set.
    	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        log.error("Invalid action! You do not have permission to perform this action...");
		return forward;
	}
      fetId = request.getParameter("fetId");
      List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(
          securitySession);

      // A missing parameter, or an id with no match, leaves "feature" unset. Ids are compared
      // ignoring case, and the first match ends the loop.
      if (fetId != null) {
        for (Feature feature : features) {
          if (feature.getId().asString().equalsIgnoreCase(fetId)) {
            request.setAttribute("feature", feature);
            break;
          }
        }
      }

      request.setAttribute("template_title",
          "View function enablement token");

    } catch (BaseTeamsException bte) {
      // Only BaseTeamsException is handled here; any other exception leaves execute. On this path
      // the title was never set, because it is set after retrieval.
      log.error("Error while retrieving feature");
      request.setAttribute("errMsgs", "Error while retrieving feature");
    }

    log.trace("<<ViewFETAction");

    return forward;
  }
}
