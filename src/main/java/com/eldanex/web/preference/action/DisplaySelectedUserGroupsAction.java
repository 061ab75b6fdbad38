/*
 * Maintains the session's set of user groups selected for a preference template, and only system
 * administrators may do so. A delete request removes the given group and returns at once.
 * Otherwise the given group is added, together with every group from retrieveAllChildUserGroups
 * when the session's select-all flag is on. The select-all checkbox value from the request is
 * saved to the session only after adding, so a change to it applies from the next add request
 * onward.
 */
package com.eldanex.web.preference.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.preference.PreferenceConstants;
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

public class DisplaySelectedUserGroupsAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(DisplaySelectedUserGroupsAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DisplaySelectedUserGroupsAction");

        ActionForward forward = mapping.findForward("success");

        // Non-administrators get the failure forward and an error message, and the session
        // selection is left untouched.
        if (!securitySession.isSystemAdministrator()) {
            forward = mapping.findForward("failure");
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }
          
        TeamsNumberIdentifier userGroupId = null;
        if(request.getParameter(PreferenceConstants.REQUEST_PARAM_USER_GROUP_ID) != null) {
            // The group id must parse as a long. A non-numeric value throws NumberFormatException.
            userGroupId = new TeamsNumberIdentifier(Long.parseLong(request.getParameter(PreferenceConstants.REQUEST_PARAM_USER_GROUP_ID)));
        }
        
        Map<TeamsNumberIdentifier, String> selectedUserGroups = null;

        HttpSession httpSession = request.getSession();
        
        // The existing session map is reused so that selections build up across requests. A map is
        // created only when none exists yet, and it is stored in the session so that later
        // requests see it.
        if(httpSession.getAttribute(PreferenceConstants.PREFERENCE_TEMPLATE_SELECTED_USERGROUPS) != null) {
            selectedUserGroups = (Map<TeamsNumberIdentifier, String>) httpSession.getAttribute(PreferenceConstants.PREFERENCE_TEMPLATE_SELECTED_USERGROUPS);
        } else {
            selectedUserGroups = new HashMap<TeamsNumberIdentifier, String>();
            httpSession.setAttribute(PreferenceConstants.PREFERENCE_TEMPLATE_SELECTED_USERGROUPS, selectedUserGroups);
        }
        
        String type = request.getParameter("type");
        if (type != null) {
            // Delete returns at once; a group that was not selected stays unselected.
            if("delete".equals(type)) {
                if(selectedUserGroups.containsKey(userGroupId)) {
                    selectedUserGroups.remove(userGroupId);
                }
                // A delete returns before the checkbox handling below, so a select-all value sent
                // with a delete is ignored.
                return forward;
            }
        }
        
       if(request.getParameter(PreferenceConstants.REQUEST_PARAM_USER_GROUP_ID) != null) {
           userGroupId = new TeamsNumberIdentifier(Long.parseLong(request.getParameter(PreferenceConstants.REQUEST_PARAM_USER_GROUP_ID)));
           // The flag read here comes from the session, as saved by an earlier request, not from
           // this request's checkbox parameter.
           String checkAllSubGroups = (String) httpSession.getAttribute(PreferenceConstants.SELECT_ALL_SUBGROUPS);
           UserGroup parentGroup = UserGroupServices.getInstance().retrieveUserGroup(userGroupId, securitySession);
           
           // Add the parent group first.
           selectedUserGroups.put(parentGroup.getId(), parentGroup.getPath());

           // For example, with the flag on and group A having children B and C, the map ends with
           // A, B and C. Entries already present are overwritten with the same path.
           if(checkAllSubGroups != null && PreferenceConstants.SELECT_ALL_SUBGROUPS_VALUE.equals(checkAllSubGroups)) {
               // Retrieve all sub groups if present and add them to the session object for user group selection.
               List<UserGroup> subGroups = UserGroupServices.getInstance().retrieveAllChildUserGroups(userGroupId, securitySession);
               if(subGroups != null) {
                   for(UserGroup userGroup : subGroups) {
                       selectedUserGroups.put(userGroup.getId(), userGroup.getPath());
                   }
               }
           }
       }
       
        // "true" turns the flag on, any other value that is present turns it off, and leaving the
        // parameter out keeps the current session setting.
        String checkBoxStatus = request.getParameter(PreferenceConstants.SELECT_ALL_SUBGROUPS);
        if(checkBoxStatus != null) {
            if(PreferenceConstants.SELECT_ALL_SUBGROUPS_VALUE.equals(checkBoxStatus)) {
                httpSession.setAttribute(PreferenceConstants.SELECT_ALL_SUBGROUPS, PreferenceConstants.SELECT_ALL_SUBGROUPS_VALUE);
            } else {
                httpSession.removeAttribute(PreferenceConstants.SELECT_ALL_SUBGROUPS);
            }
        }

        log.trace("<<DisplaySelectedUserGroupsAction");

        return forward;
    }
}
