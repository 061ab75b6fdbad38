/*
 * Prepares the preference template page. A reset request clears the session's user group
 * selection. When a template id is given, that template's user groups are reloaded into a new
 * session map of group id to path, and the template itself is put on the request. The forward
 * always carries mode, page and template id parameters, with mode and page defaulted when absent.
 * The session map written here is the one DisplaySelectedUserGroupsAction later reads and changes.
 */
package com.eldanex.web.preference.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.eldanex.web.preference.PreferenceConstants;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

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

public class DisplayPreferenceTemplateAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(DisplayPreferenceTemplateAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DisplayPreferenceTemplateAction");
        
        HttpSession httpSession = request.getSession();
        
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        String mode = request.getParameter(PreferenceConstants.REQUEST_PARAM_MODE);
        String page = request.getParameter(PreferenceConstants.REQUEST_PARAM_PAGE);
        String preferenceTemplateId = request.getParameter(PreferenceConstants.REQUEST_PARAM_PREFERENCE_TEMPLATE_ID);
        
        String reset = request.getParameter(PreferenceConstants.RESET);
        
        // The match is exact and case-sensitive, so "true" or "1" does not clear the selection.
        if("TRUE".equals(reset)) {
            httpSession.removeAttribute(PreferenceConstants.PREFERENCE_TEMPLATE_SELECTED_USERGROUPS);
        }
        
        // The id must parse as a long. A non-numeric value throws NumberFormatException out of
        // this method.
        if(preferenceTemplateId != null) {
            List<TeamsNumberIdentifier> userGroupIds = UserGroupServices.getInstance().retrievePreferenceTemplateUserGroups(new TeamsNumberIdentifier(Long.valueOf(preferenceTemplateId)),securitySession);
        
            // A new map replaces any earlier selection, so groups picked for a different template
            // do not carry over. It is stored in the session before it is filled, and the puts
            // below change that same object.
            Map<TeamsNumberIdentifier, String> selectedUserGroups = new HashMap<TeamsNumberIdentifier, String>();
            httpSession.setAttribute(PreferenceConstants.PREFERENCE_TEMPLATE_SELECTED_USERGROUPS, selectedUserGroups);   
            
            // When the template has no user groups, the session keeps an empty map.
            if(userGroupIds != null && userGroupIds.size() > 0) {
                UserGroup[] userGroups = UserGroupServices.getInstance().retrieveUserGroups(userGroupIds.toArray(new TeamsNumberIdentifier[userGroupIds.size()]), securitySession);
                
                for(UserGroup userGroup : userGroups) {
                    // Groups are keyed by id with their path as the value. If the same id is
                    // returned twice, the later path overwrites the earlier one.
                    selectedUserGroups.put(userGroup.getId(), userGroup.getPath());
                }
                
            }
        }
        
        TeamsNumberIdentifier userPreferenceTemplateId = null;
        UserPreferenceTemplate userPreferenceTemplate = null;
        // Without an id the template stays null, so the request attribute is null and the page
        // gets nothing to prefill.
        if (preferenceTemplateId !=null) {
        	userPreferenceTemplateId = new TeamsNumberIdentifier(new Long(preferenceTemplateId));
        	userPreferenceTemplate = UserPreferencesServices.getInstance().getUserPreferenceTemplateById(userPreferenceTemplateId, securitySession);
        }
        
        request.setAttribute(PreferenceConstants.USER_PREFERENCE_TEMPLATE, userPreferenceTemplate);
        // Defaults apply only when a parameter is absent. For example, a request with no mode and
        // no page forwards with mode=new and page=Info.
        forward.addParameter(PreferenceConstants.REQUEST_PARAM_MODE, (mode != null ? mode : PreferenceConstants.REQUEST_PARAM_MODE_NEW));
        forward.addParameter(PreferenceConstants.REQUEST_PARAM_PAGE, (page != null ? page : PreferenceConstants.REQUEST_PARAM_PAGE_INFO));
        forward.addParameter(PreferenceConstants.REQUEST_PARAM_PREFERENCE_TEMPLATE_ID, preferenceTemplateId);

        log.trace("<<DisplayPreferenceTemplateAction");
        return forward;
    }	    
	
}
