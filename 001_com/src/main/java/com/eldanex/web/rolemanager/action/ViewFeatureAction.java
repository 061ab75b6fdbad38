/*
 * Shows one feature, in the same way as the feature enablement token view, but the "fetId"
 * parameter is first passed through the shared XssCleaner. It also sends the form's back URL on to
 * the page. After the permission check it loads every feature and puts the one with a matching id
 * on the request, together with a title and "backURL". It returns the "success" forward for every
 * handled outcome, so the page must rely on which attributes are set and on "errMsgs".
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.form.RoleManagerForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * To view feature enable token details
 */
public class ViewFeatureAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(ViewFeatureAction.class);

  /**
   * Execute after user submit action
   */
  @Override
  public ActionForward execute(SecuritySession securitySession,
      ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {

    ParameterActionForward forward = new ParameterActionForward(mapping
        .findForward("success"));

    log.trace(">>ViewFeatureAction");
    try {
      // Only system administrators skip the check; other users are refused when "ROLE:MANAGE" is
      // restricted for their session, and then no feature, title or back URL is set.
      if (!securitySession.isSystemAdministrator() &&  Common.isTokenRestricted(securitySession,
	        "ROLE:MANAGE")) {
    	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        log.error("Invalid action! You do not have permission to perform this action...");        
        return forward;
	  }
      XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();
      String fetId = request.getParameter("fetId");
      // The comparison below uses the cleaned value, so an id that cleaning changes will not match
      // any feature.
      fetId = xssCleaner.clean(fetId);
      // The form must be a RoleManagerForm. Any other type throws ClassCastException, which the
      // catch below does not handle.
      RoleManagerForm roleForm = (RoleManagerForm) form;
      String backURL = roleForm.getBackURL();
      List<Feature> features = RoleServices.getInstance().retrieveAllFeatures( securitySession );

      // The match ignores case and stops at the first hit; no match leaves "feature" unset.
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

      // The back URL is set only on the success path; a refused or failed request does not pass it
      // to the page.
      request.setAttribute("backURL", backURL);

    } catch (BaseTeamsException bte) {
      // Only BaseTeamsException is caught here, and it leaves the title and back URL unset.
      log.error("Error while retrieving features");
      request.setAttribute("errMsgs", "Error while retrieving features");
    }

    log.trace("<<ViewFeatureAction");

    return forward;
  }
}
