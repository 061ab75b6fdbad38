/*
 * Saves a custom feature from the submitted form: it cleans each text field with the shared
 * XssCleaner, builds a Feature marked as custom, and then either updates it, creates it, or
 * rejects a duplicate id. Whether the id already exists is decided by a case-insensitive match
 * against all features from RoleServices, together with the "mode" request parameter. Outcomes
 * reach the page as "infoMsgs" or "errMsgs" request attributes. Forwards to "success" unless a
 * duplicate id sends it to a failure forward.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.form.FETForm;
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
 * This action adds a new Function Enablement Token or updates
 * an existing Function Enablement Token.
 * <p>
 */
public class SaveFETAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(SaveFETAction.class);

  /**
   *
   * This method will add a new Function Enablement Token or update an existing one.
   */
  @Override
  public ActionForward execute(SecuritySession securitySession,
                               ActionMapping mapping, ActionForm form, HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

    // Starts on "success"; only the duplicate-id path replaces it, so permission refusals and
    // service errors also return this forward.
    ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

    FETForm fetForm = (FETForm) form;
    Feature feature = new Feature();
    // The id is trimmed before cleaning, so the existence check and the stored id both use the
    // trimmed, cleaned value.
    String id = fetForm.getId().trim();

    // Get Feature Description Parm
    String description = fetForm.getDescription();
    // set features - clean ID for XSS vulnerabilities
    XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

    id = cleaner.clean(id);
    description = cleaner.clean(description);

    feature.setId(new TeamsIdentifier(id));
    feature.setDescription(description);
    feature.setAction(cleaner.clean(fetForm.getActionName()));
    feature.setActionDetails(cleaner.clean(fetForm.getActionDetails()));
    feature.setTarget(cleaner.clean(fetForm.getTarget()));
    feature.setTargetDetails(cleaner.clean(fetForm.getTargetDetails()));
    // Every feature saved here is flagged as custom, whether it is created or updated.
    feature.setCustomFET("Y");

    String mode = request.getParameter("mode");
    log.trace(">>SaveFETAction");

    try {
      // The Feature built above is only persisted after this check passes, so a refused request
      // saves nothing.
      if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) {
        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        log.error("Invalid action! You do not have permission to perform this action...");
        return forward;
      }
      
      List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
      boolean isExistingFeature = false;
      // The match ignores case, so "Abc" and "ABC" count as the same id.
      for(Feature f : features) {
        if(f.getId().asString().equalsIgnoreCase(id)) {
          isExistingFeature  = true;
          break;
        }
      }
      // An update happens only when the id exists and mode is "edit"; every other combination
      // falls into the else branch.
      if(isExistingFeature && mode.equalsIgnoreCase("edit")) {
        RoleServices.getInstance().createOrUpdateFeature(feature, securitySession);
        // Set the success message
        request.setAttribute("infoMsgs", "Function Enablement Token '" +id + "' successfully updated.");
      } else {
        // An id that exists outside edit mode is a duplicate and is never written.
        if(isExistingFeature) //check whether token already exists
        {
          if(mode.equalsIgnoreCase("edit")) {
            forward.resetForward(mapping.findForward("edit_failure"));
            forward.addParameter("fetId", id);
            forward.addParameter("mode", mode);
          } else {
            // Passes mode, id and description on the forward so the new-token form can be
            // refilled.
            forward.resetForward(mapping.findForward("new_failure"));
            forward.addParameter("mode", mode);
            forward.addParameter("requestParamFETId", id);
            forward.addParameter("requestParamFETDescription", description);
          }
          request.setAttribute("errMsgs", "Function Enablement Token ID already exists. Please choose another.");
          return forward;
        } else {
          // An id that does not exist is created here, whatever the mode.
          RoleServices.getInstance().createOrUpdateFeature(feature, securitySession);
          request.setAttribute("infoMsgs", "New Custom Function Enablement Token '"+ id +"' successfully created.");
        }
      }
    }
    catch(BaseTeamsException bte) {
      // A service failure keeps the "success" forward and only reports a message chosen by mode.
      String errMsg = null;
      if(mode.equalsIgnoreCase("edit")) {
        errMsg = "Error while saving the Function Enablement Token "+ id;
      }
      else {
        errMsg = "Error while updating the Function Enablement Token "+ id;
      }
      log.error(errMsg);
      request.setAttribute("errMsgs", errMsg);
    }

    log.trace("<<SaveFETAction");
    return forward;
  }

}
