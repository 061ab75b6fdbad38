/*
 * Builds up a set of user groups for an import template, kept in the HTTP session under
 * importTemplateSelectedUserGroups as a map from group id string to group path. Only system
 * administrators get past the permission check. Each call may remove one group (type=delete), or
 * add one group plus all of its children when the session's select-all-subgroups flag is set. It
 * then updates that flag from the request parameter. A viewOnly parameter or session attribute
 * skips all changes and sets the session attribute, which nothing here removes, so every later
 * call in that session skips them too.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserGroupImportTemplateAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(UserGroupImportTemplateAction.class);

  @SuppressWarnings("unchecked")
  @Override
  public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) throws Exception {
    log.trace(">>UserGroupImportTemplateAction");

    // Every path returns this forward; non-administrators differ only by the errMsgs request
    // attribute.
    ActionForward forward = mapping.findForward("success");

    if (!securitySession.isSystemAdministrator()) {
      mapping.findForward("failure");
      request.setAttribute("errMsgs", "You do not have permission to perform this action.");
      return forward;
    }

    if (request.getParameter("viewOnly") == null && request.getSession().getAttribute("viewOnly") == null) {
      // get the updated parameters
      String userGroupId = request.getParameter("userGroupId");

      Map<String, String> selectedUserGroups = null;
      HttpSession httpSession = request.getSession();
      if (httpSession.getAttribute("importTemplateSelectedUserGroups") != null) {
        selectedUserGroups = (Map<String, String>) httpSession.getAttribute("importTemplateSelectedUserGroups");
      } else {
        selectedUserGroups = new HashMap<String, String>();
        httpSession.setAttribute("importTemplateSelectedUserGroups", selectedUserGroups);
        userGroupId = "1";
      }

      String type = request.getParameter("type");
      // a delete request removes the given user group from the selection
      if(type != null && "delete".equals(type)){
         selectedUserGroups.remove(userGroupId);
         return forward;
      }
      
      if (userGroupId != null) {
        // This flag comes from an earlier request, because this request's checkbox value is saved
        // only further down, so the value affects the next addition and not this one.
        String checkAllSubGroups = (String) httpSession.getAttribute("import-template-select-all-subgroups");

        UserGroup parentGroup = UserGroupServices.getInstance().retrieveUserGroup(
            new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);

        // Because the map is keyed by id string, adding a group again only replaces its path, so
        // repeated selections never create duplicates.
        selectedUserGroups.put(parentGroup.getId().asString(), parentGroup.getPath());

        if (checkAllSubGroups != null && "true".equals(checkAllSubGroups)) {
          List<UserGroup> subGroups = UserGroupServices.getInstance().retrieveAllChildUserGroups(
              new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);

          if (subGroups != null) {
            for (UserGroup userGroup : subGroups) {
              selectedUserGroups.put(userGroup.getId().asString(), userGroup.getPath());
            }
          }
        }
      }

      String checkBoxStatus = request.getParameter("import-template-select-all-subgroups");
      // When the parameter is absent the stored flag stays as it was; any value other than "true"
      // clears it.
      if (checkBoxStatus != null) {
        if ("true".equals(checkBoxStatus)) {
          httpSession.setAttribute("import-template-select-all-subgroups", "true");
        } else {
          httpSession.removeAttribute("import-template-select-all-subgroups");
        }
      }

      log.trace("<<UserGroupImportTemplateAction");
      return forward;
    } else {
      request.getSession().setAttribute("viewOnly", true);
    }
    return forward;
  }

}
