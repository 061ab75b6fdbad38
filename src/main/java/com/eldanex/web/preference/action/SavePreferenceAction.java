/*
 * Saves a user preference template from a form. With no preferenceTemplateId parameter, it creates
 * a template by copying the preferences of the login named in the request, looks the new template
 * up by name and redirects to its edit page. With an id, it updates the name and description,
 * replaces the template's user groups with those held in the HTTP session, and reassigns the
 * template to every user of those groups. A BaseTeamsException sends the cleaned form values back
 * with mode "new" and the error text.
 */
package com.eldanex.web.preference.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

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

/**
 * Holds per-request values in instance fields, so execute is synchronized: one instance must not
 * serve two requests at once; getParams fills them and setParams and savePreferenceTemplate read them.
 */
public class SavePreferenceAction extends BaseAbstractAction {
	private static Log log = LogFactory.getLog(SavePreferenceAction.class);
	String templateName = null;
	String userId = null;
	String description = null;
	String loginName = null;

	public synchronized ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
	    
			
		log.debug(">>>SavePreferenceAction");

		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		HttpSession httpSession = request.getSession();

		try {

			// read and clean the request parameters
			getParams(request);

			String preferenceTemplateId = request.getParameter("preferenceTemplateId");
			UserPreferenceTemplate userPreferenceTemplate = null;
			// A missing id parameter marks a create; any supplied value takes the update branch.
			if(preferenceTemplateId == null){

				savePreferenceTemplate(securitySession);
				// savePreferenceTemplate returns nothing, so the new template is found again by
				// the cleaned name, and its id is passed on as the forward's preferenceTemplateId.
				userPreferenceTemplate = UserPreferencesServices.getInstance().getUserPreferenceTemplateByName(templateName, securitySession);
				forward.addParameter("preferenceTemplateId", userPreferenceTemplate.getPrefTemplateId().getId());
				forward.addParameter("mode", "edit");
				forward.addParameter("reset", "TRUE");

			}else{
				// Name and description are updated only when a template name was sent.
				if(templateName!=null)
					UserPreferencesServices.getInstance().updateUserPreferenceTemplate(templateName, description, securitySession);
				
				Map<TeamsNumberIdentifier,String> selectedUserGroups = null;
				// The selected groups come from a session attribute, not the request, and only the
				// map's keys, the group ids, are used.
				if(httpSession.getAttribute("preferenceTemplateSelectedUserGroups")!=null)
					selectedUserGroups = (Map)httpSession.getAttribute("preferenceTemplateSelectedUserGroups");
				
				if(preferenceTemplateId !=null && selectedUserGroups != null){
					// Long.valueOf throws NumberFormatException for a non-numeric id, which the
					// BaseTeamsException handler below does not catch.
					UserGroupServices.getInstance().updatePreferenceTemplateUserGroups(new TeamsNumberIdentifier(Long.valueOf(preferenceTemplateId)), selectedUserGroups.keySet().toArray(new TeamsNumberIdentifier[selectedUserGroups.size()]), securitySession);
					applyPreferenceTemplateToUsers(securitySession, preferenceTemplateId, selectedUserGroups);
				}
				// Updates leave through the "edit_success" forward, while creates keep "success"
				// with the added parameters.
				forward.resetForward(mapping.findForward("edit_success"));
			}
		

			request.setAttribute("infoMsgs", MessageCatalog.TEMPLATE_SAVED);

		}
		catch (BaseTeamsException tex) {
			// The fields already hold the cleaned values, so the form is refilled with what the
			// user sent, and mode "new" is added whichever branch failed.
			setParams(forward);
			forward.addParameter("mode", "new");
			request.setAttribute("errMsgs", tex.getMessage());
			return forward;

		}

		log.debug("<<<SavePreferenceAction");
		return forward;
	}

	/**
	 * Each value is passed through the shared XssCleaner before being stored, so later steps, log
	 * lines and the error forward all see cleaned text.
	 */
	protected void getParams(HttpServletRequest request) {
		templateName = request.getParameter("templateName");
		description = request.getParameter("description");
		loginName = request.getParameter("loginName");

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

		templateName = cleaner.clean(templateName);
		description = cleaner.clean(description);
		loginName = cleaner.clean(loginName);

		if (log.isDebugEnabled())
			log.debug("Request parameters: LoginName [" + loginName + "], TemplateName [" + templateName
					+ "], Description [" + description + "].");

	}

	protected void setParams(ParameterActionForward forward) {
		forward.addParameter("loginName", loginName);
		forward.addParameter("templateName", templateName);
		forward.addParameter("description", description);

	}

	protected void savePreferenceTemplate(SecuritySession session) throws BaseTeamsException {
		if (log.isDebugEnabled())
			log.debug(">>>SavePreferenceTemplate. UserId [" + userId + "], Template Name [" + templateName
					+ "], Description [" + description + "].");

		// The preferences of the user named by loginName become a new template under the cleaned
		// templateName and description.
		UserPreferencesServices.getInstance().copyUserPreferencesToNewTemplate(templateName, description, loginName, session);

		log.debug("<<<SavePreferenceTemplate.");

	}

	/**
	 * Assigns the named preference template to every user of the selected user groups.
	 */
	protected void applyPreferenceTemplateToUsers(SecuritySession securitySession, String preferenceTemplateId, Map<TeamsNumberIdentifier, String> selectedUserGroups) throws BaseTeamsException {
		// The lookup uses a fresh SecuritySession built from the caller's TSecCtx, while the group
		// and user calls below use the caller's session.
		List<UserPreferenceTemplate> userPreferencesList = UserPreferencesServices.getInstance().getAllUserPreferenceTemplates(new SecuritySession(securitySession.getTSecCtx()));
		String preferenceTemplateName = null;
		if(userPreferencesList != null){
			for(UserPreferenceTemplate preferenceTemplate : userPreferencesList){
				// The id string is compared with each template's id, and the last match gives the
				// name; with no match the name stays null, and null is what each user receives.
				if((preferenceTemplateId !=null) && (preferenceTemplateId.equals(preferenceTemplate.getPrefTemplateId().getId())))
					preferenceTemplateName = preferenceTemplate.getName();
			}
		}
		if(selectedUserGroups!= null){
			for(TeamsNumberIdentifier userGroupId :selectedUserGroups.keySet()){
				TeamsUser[] teamUsers = UserGroupServices.getInstance().retrieveUsersAssignedToUserGroup(userGroupId, securitySession);
				// A user found in two selected groups is updated once per group.
				for(TeamsUser teamUser : teamUsers)
					UserServices.getInstance().updateEldanexUser(teamUser, null, false, false, preferenceTemplateName, securitySession);
			}
		}
	}

}
