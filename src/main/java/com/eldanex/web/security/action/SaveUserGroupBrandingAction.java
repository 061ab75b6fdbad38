/*
 * Adds a branding to a user group. The userGroupId, parentId and branding id come from the request
 * and pass through the XSS cleaner. Any that are still null are taken from the form before
 * BrandingServices records the branding. On success the redirect asks for a hierarchy refresh in
 * view mode; any exception selects the failure forward, still in view mode, with an error message.
 */
package com.eldanex.web.security.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.form.UserGroupBrandingForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveUserGroupBrandingAction extends BaseAbstractAction {
	/**
	 * The logger is registered under SaveUserGroupAction's class, so these messages appear in that
	 * category.
	 */
	private static final Log log = LogFactory
			.getLog(com.eldanex.web.security.action.SaveUserGroupAction.class);

	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>SaveUserGroupBrandingAction");
		final ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success")); // assume success
		final UserGroupBrandingForm userGroupBrandingForm = (UserGroupBrandingForm) form;
		
		String userGroupId = request.getParameter("userGroupId");
		String parentId = request.getParameter("parentId");
		String brandingId = request.getParameter("id");
		
		final XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();
		// Cleaning happens before the values reach either the forward parameters or the branding
		// service.
		userGroupId = xssCleaner.clean(userGroupId);
		parentId = xssCleaner.clean(parentId);
		brandingId = xssCleaner.clean(brandingId);
		
		
		// Added before the form fallback below, so when the request lacks userGroupId this
		// parameter carries the cleaned request value rather than the form's.
		forward.addParameter("userGroupId", userGroupId);
		forward.addParameter("page", "Info");

		try {
			// Form values fill in only the parameters the request did not supply.
			if(userGroupId == null)
				userGroupId = userGroupBrandingForm.getUserGroupId();
			if(brandingId == null)
				brandingId = userGroupBrandingForm.getId();
			if(parentId == null)
				parentId = userGroupBrandingForm.getParentId();
			
			// Only the user group id is required; the branding id and parent id may still be null
			// here. A non-numeric group id makes new Long throw NumberFormatException in the call
			// below, which the catch also handles.
			if (userGroupId == null) {
				log.error("Error in saving User Group Branding: No User Group ID specified");
				throw new RecoverableException("Error in saving User Group Branding: No user group ID is specified");
			}
			
			// add branding to DB
			BrandingServices.getInstance().addUserGroupBranding(new TeamsNumberIdentifier(new Long(userGroupId)),
					new TeamsIdentifier(brandingId), securitySession);
			

			request.setAttribute("infoMsgs", "The Branding has been added successfully on User Group.");
			forward.addParameter("userGroupIdToOpen",parentId);
			forward.addParameter("refreshHierarchy", "TRUE");
			forward.addParameter("type","UserGroup");			

			forward.addParameter("mode", "view");

		} catch (Exception e) {
			log.error("Error in saving User Group branding details.",e);
			forward.resetForward(mapping.findForward("failure"));
			// retain current mode
			forward.addParameter("mode", "view");
			request.setAttribute("errMsgs", "Failed to add Branding on User Group.");
		}

		log.trace("<<SaveUserGroupAction");
		return forward;
	}
}
