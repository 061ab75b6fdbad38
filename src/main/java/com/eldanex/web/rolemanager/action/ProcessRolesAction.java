package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.Feature;
import com.eldanex.role.Role;
import com.eldanex.role.RoleFeatureEnablement;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.form.RoleManagerForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action handles both creation and modification of <code>Role</code>
 * depending on mode. It will then set the list of all features and
 * the role to be created/modified in the request and forward accordingly.
 * <p>
 */
public class ProcessRolesAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(ProcessRolesAction.class);

  /**
   * This method is responsible for all creation and modification of <code>Role</code>.
   * When the mode is new or duplicate, <code>Role</code> is created by calling createRole method.
   * When mode is edit, <code>Role</code> is modified.
   */
  @Override
  public ActionForward execute(SecuritySession securitySession,
                               ActionMapping mapping, ActionForm form, HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

    // The forward starts as "success" and is reset to "failure" only on a duplicate name or a
    // BaseTeamsException, so an unmatched mode still takes the success path.
    ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

    log.trace(">>ProcessRolesAction");
    RoleManagerForm roleManagerForm = (RoleManagerForm) form;

    String roleId = null;
    String mode = null;
    Role[] roles = null;
    Role exsRole = null;
    String roleName = null;
    String roleDescription = null;
    String fetIds[] = null;

    try {
      // A system administrator passes even when ROLE:MANAGE is restricted; others are refused by
      // throwing, so the catch block below builds the failure forward.
      if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) {
        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        log.error("Invalid action! You do not have permission to perform this action...");
        throw new BaseTeamsException("errMsgs", "You do not have permission to perform this action.");
      }

      mode = request.getParameter("mode");

      // Features and roles are loaded before any branch because both create and edit need them,
      // and the feature list is returned to the page on every path.
      List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
      roleName = roleManagerForm.getRoleName();
      roleDescription = roleManagerForm.getRoleDescription();
      roles = RoleServices.getInstance().retrieveRoles(securitySession);
      fetIds = roleManagerForm.getFetIds();

      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      // The mode is cleaned before it is compared, so only a value that survives cleaning as
      // "new", "edit" or "duplicate" selects a branch; a missing mode parameter fails here with an
      // exception that the catch does not handle.
      mode = cleaner.clean(mode);
      roleName = cleaner.clean(roleName);
      roleDescription = cleaner.clean(roleDescription);

      //create new
      if(mode.equalsIgnoreCase("new")) {
        // The name is trimmed before the duplicate check, so "Admin " and "Admin" count as the
        // same role.
        if(!createRole(request, response, mapping, roleName.trim(), roleDescription, features, fetIds, roles, securitySession)) {
          forward.resetForward(mapping.findForward("failure"));
        }
      }
      
      //edit or duplicate
      else{
        // Both edit and duplicate need roleid; it is also copied onto the forward so the next page
        // can reload the same role.
        roleId = request.getParameter("roleid");
        forward.addParameter("roleid", roleId);

        if(roles != null && roles.length > 0) {
          for(Role r : roles) {
            // The roleid parameter must parse as a long, or NumberFormatException escapes this
            // action, because the catch below only handles BaseTeamsException.
            if(r.getId().longValue() == Long.parseLong(roleId)) {
              exsRole = r;
              break;
            }
            // else - oops couldn't find it, so that will be a problem
          }
          // exsRole stays null when no role matches roleid, so that case is sent to the failure
          // path before the role is used.
          if(exsRole == null) {
            throw new BaseTeamsException("errMsgs", "The selected role could not be found.");
          }
          List<RoleFeatureEnablement> fetForRole = RoleServices.getInstance().retrieveFeaturePermissions(exsRole.getRoleId(), securitySession);
          List<TeamsIdentifier> listOfFETsForRole = new ArrayList<TeamsIdentifier>();
          for(RoleFeatureEnablement featuresEnabled : fetForRole) {
            if(featuresEnabled.isEnabled()) {
              listOfFETsForRole.add(featuresEnabled.getFeatureId());
            }
          }
          
          // Edit keeps the role's id and replaces its name, description and enabled features with
          // the submitted values.
          if(mode.equalsIgnoreCase("edit")) {
            editRole(exsRole, roleName, roleDescription,
                buildFETObjects(features, fetIds), securitySession);
            request.setAttribute("role", exsRole);
            request.setAttribute("mode", "edit");
            request.setAttribute("infoMsgs", "Role '"+ exsRole.getName() + "' successfully updated.");
          }
          else if(mode.equalsIgnoreCase("duplicate")) {
            // Duplicate creates a new role from the submitted fields; the request still carries
            // the source role so the page can show what was copied.
            if(!createRole(request, response, mapping, roleName.trim(), roleDescription, features, fetIds, roles, securitySession)) {
              forward.resetForward(mapping.findForward("failure"));
            }
            else{
              request.setAttribute("role", exsRole);
              request.setAttribute("mode", "duplicate");
            }
          }
        }
      }

      request.setAttribute("listOfFeatures", features);
    }
    catch(BaseTeamsException bte)
    {
      String msg = bte.getLocalizedMessage(request.getLocale());
      forward.resetForward(mapping.findForward("failure"));

      // roleId is set only on the edit or duplicate path, so it tells which form to return to; the
      // last branch can never run because the first two cover null and non-null.
      if(roleId != null)
      {
        if(mode.equalsIgnoreCase("edit")) {
          forward.addParameter("mode", "edit");
        } else if(mode.equalsIgnoreCase("duplicate")) {
          forward.addParameter("mode", "duplicate");
        }
      }
      else if(roleId == null)
      {
        forward.addParameter("mode", "new");
      }
      else
      {
        log.error("Error while processing role '<"+ roleId +"> '" + bte.getMessage());
        request.setAttribute("errMsgs", "Error while processing the role [" + exsRole.getName() + "] : " +bte.getMessage());
      }

      // The submitted name, description and selected tokens are sent back so the form can be
      // refilled after a failure.
      request.setAttribute("failure", "TRUE");
      request.setAttribute("requestParamRoleName", roleName);
      request.setAttribute("requestParamRoleDescription", roleDescription);
      request.setAttribute("requestParamSelectedFETs", fetIds);
      request.setAttribute("errMsgs", msg);
    }

    log.trace("<<ProcessRolesAction");
    return forward;
  }

  /**
   *Creating <code>Role</code>. If the role doesn't exist, creates it, else returns false.
   *
   * @param request   The HTTP request we are processing.
   * @param response  The HTTP response we are creating.
   * @param mapping   The being utilized by this Action.
   * @param roleName  Name of role to be created.
   * @param features  List of features.
   * @param fetIds    FeatureEnablementTokens of role to be created.
   * @param roles     List of <code>Role</code>.
   * @param session   The Security Session.
   * @return boolean  true for success or else false.
   * @throws BaseTeamsException
   */
  private boolean createRole(HttpServletRequest request,
                             HttpServletResponse response,
                             ActionMapping mapping,
                             String roleName,
                             String description,
                             List<Feature> features,
                             String fetIds[],
                             Role roles[],
                             SecuritySession session)
                             throws BaseTeamsException {    //duplicate
    // The message is chosen from the raw mode parameter, not the cleaned value, so both must mean
    // the same mode.
    String infoMsg = "Role '"+roleName+"' successfully created.";
    if(request.getParameter("mode").equalsIgnoreCase("duplicate"))
      infoMsg = "Role '"+ roleName+"' successfully duplicated and updated.";

    // Names are compared without regard to case, so "Editors" blocks "editors"; on a clash nothing
    // is saved and the caller resets the forward to failure.
    if(!checkIfRoleExists(roleName, roles)) {
      Role role = new Role(roleName, description);
      RoleServices.getInstance().createOrUpdateRole(role,
          buildFETObjects(features, fetIds), session);
      request.setAttribute("infoMsgs", infoMsg);
      return true;

    } else {
      request.setAttribute("failure", "TRUE");
      request.setAttribute("requestParamRoleName", roleName);
      request.setAttribute("requestParamRoleDescription", description);
      request.setAttribute("requestParamSelectedFETs", fetIds);
      request.setAttribute("errMsgs", "Role with name '"+ roleName +"' already exists.");
      return false;
    }
  }

  /**
   *Editing Role.
   * <p><code>Role</code> is modified by setting its name and description.</p>
   *
   * @param exsRole     The <code>Role</code> object to be edited.
   * @param roleName    Name which has to be set for role.
   * @param description Description which has to be set for role.
   * @param features    List of <code>Feature</code>.
   * @param session     The Security Session.
   * @throws BaseTeamsException
   */
  private void editRole(Role exsRole,
                        String roleName,
                        String description,
                        List<Feature> features,
                        SecuritySession session)
                        throws BaseTeamsException {

    // The name is trimmed here too, so edited and newly created names are stored the same way.
    exsRole.setName(roleName.trim());
    exsRole.setDescription(description);
    RoleServices.getInstance().createOrUpdateRole(exsRole, features, session);
  }

  /**
   * Building list of <code>Feature</code> objects.
   *
   * @param allFeatures      List of all features.
   * @param selectedFeature  FeatureEnablementTokens.
   * @return List list of features.
   */
  private List<Feature> buildFETObjects(List<Feature> allFeatures, String selectedFeature[]) {
    // The result follows the order of allFeatures, not the order of the selection; ids that match
    // no feature are dropped, and a null selection gives an empty list, meaning no features are
    // enabled.
    List<Feature> list = new ArrayList<Feature>();

    if (selectedFeature != null) {
      for (Feature feature : allFeatures) {
        for (String fetId : selectedFeature) {
          // Ids are matched by exact, case-sensitive string comparison, unlike the
          // case-insensitive lookups in the other actions.
          if (feature.getId().asString().equals(fetId)) {
            list.add(feature);
          }
        }
      }
    }
    return list;
  }

  /**
   * Checking whether <code>Role</code> with same name exists.
   *
   * @param roleName name of role.
   * @param roles array of <code>Role</code>.
   * @return boolean roleExsists true if role with same name exista else false.
   */
  private boolean checkIfRoleExists(String roleName, Role[] roles) {
    boolean roleExsists = false;
    // roles must not be null here; an empty array means no name can clash.
    for(Role role : roles) {
      if(role.getName().equalsIgnoreCase(roleName)) {
        roleExsists = true;
        break;
      }
    }
    return roleExsists;
  }
}
