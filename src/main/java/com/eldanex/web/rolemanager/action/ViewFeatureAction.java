/*
 * Shows one feature chosen by the "fetId" request parameter, together with a back link taken from
 * the form. After the permission check passes, it loads all features and puts the first whose id
 * matches case-insensitively into the "feature" request attribute. It also sets the page title and
 * the cleaned back URL. Every path, including a refusal or a service error, returns the "success"
 * forward.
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

public class ViewFeatureAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(ViewFeatureAction.class);

  @Override
  public ActionForward execute(SecuritySession securitySession,
                               ActionMapping mapping, ActionForm form, HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

    ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

    log.trace(">>ViewFeatureAction");

    try {
      // A refusal only sets "errMsgs" and returns early, so no feature, title or back URL is set.
      if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) {
        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        log.error("Invalid action! You do not have permission to perform this action...");
        return forward;
      }
      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      String featrueId = request.getParameter("fetId");
      // The id is cleaned before the comparison, so matching uses the cleaned text.
      featrueId = cleaner.clean(featrueId);

      RoleManagerForm roleForm = (RoleManagerForm) form;
      String backURL = cleaner.clean(roleForm.getBackURL());

      List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);

      // If parameter was passed, process it
      if (featrueId != null) {

        // Scans the list in order and stops at the first match; when no id matches, "feature" is
        // not set.
        for(Feature feature : features) {

          if(feature.getId().asString().equalsIgnoreCase(featrueId)) {
            request.setAttribute("feature", feature);
            break;
          }
        }
      }

      // Send back the title of the template.
      request.setAttribute("template_title", "View Function Enablement Token");
      // backURL is passed on after cleaning, like the feature id.
      request.setAttribute("backURL", backURL);

    } catch(BaseTeamsException bte) {
      // A service failure skips the title and back URL and only reports the error.
      log.error("Error while retrieving features");
      request.setAttribute("errMsgs", "Error while retrieving features");
    }

    log.trace("<<ViewFeatureAction");
    return forward;
  }
}
