/*
 * Struts action that removes a branding from a user group and sends the browser to a success or
 * failure page. It first checks that the caller is a system administrator or a user-group
 * administrator. It reads the group, parent and branding ids from the request, falling back to the
 * form for any that are missing. It then calls the branding service and passes the outcome to the
 * next page as forward parameters plus an infoMsgs or errMsgs request attribute.
 */
package com.eldanex.web.security.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.form.UserGroupBrandingForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteUserGroupBrandingAction extends BaseAbstractAction {

	/** Apache Commons Logging. */
    private static final Log log =
        LogFactory.getLog(DeleteUserGroupBrandingAction.class);
    
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
								throws Exception {
		final String METHOD_NAME =
			"SaveUserGroupAction";
        if (log.isTraceEnabled()) {
			log.trace(">>" + METHOD_NAME);
		}
		ParameterActionForward forward = new
			ParameterActionForward(mapping.findForward("success"));
		

		// A caller who is neither kind of administrator gets the success forward with only an
		// error message and no parameters, and nothing is deleted.
		if (!securitySession.isSystemAdministrator()
				&& !UserGroupAdministratorsManager.getInstance()
						.isAdministrator(securitySession.getUserId().asString(), securitySession)) {
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return forward;
		}

		UserGroupBrandingForm userGroupBrandingForm = (UserGroupBrandingForm)form;
		String userGroupId = request.getParameter("userGroupId");
		String parentId = request.getParameter("parentId");
		String brandingId = request.getParameter("id");
		
		// This uses the raw request value, read before the form fallback below.
		forward.addParameter("userGroupId", userGroupId);
		forward.addParameter("page", "Info");
		
		// Any exception in this block, including a NumberFormatException when userGroupId is not
		// numeric, leads to the failure forward.
		try {
			
			// Request parameters take precedence, and form values fill in only the ones that are
			// missing.
			if (userGroupId == null)
				userGroupId = userGroupBrandingForm.getUserGroupId();

			if (brandingId == null)
				brandingId = userGroupBrandingForm.getId();

			if (parentId == null)
				parentId = userGroupBrandingForm.getParentId();

			
			// This is thrown inside the try, so the catch below turns it into the failure forward.
			if (userGroupId == null) {
	            log.error("Error in deleting User Group Branding: " +
	                "No User Group ID specified");
	            
	            throw new RecoverableException("Error in deleting User Group Branding: " +
		                "No user group ID is specified");
			}
				
//			delete branding
			BrandingServices.getInstance().deleteUserGroupBranding(new TeamsNumberIdentifier(new Long(userGroupId)), 
					new TeamsIdentifier(brandingId), securitySession);
			request.setAttribute("infoMsgs","The Branding has been removed successfully from User Group.");
			// On success the view reopens the parent group and refreshes the hierarchy in view
			// mode.
			forward.addParameter("userGroupIdToOpen", parentId);
			forward.addParameter("refreshHierarchy", "TRUE");
			forward.addParameter("type","UserGroup");
			forward.addParameter("mode","view");
		}
		catch (Exception ex) {
			log.error("Error in saving User Group branding details.", ex);
			// This switches to the failure mapping in edit mode, with the error text in errMsgs.
			forward.resetForward(mapping.findForward("failure"));
			forward.addParameter("mode", "edit");
			request.setAttribute("errMsgs","Failed to remove Branding from User Group.");
		}
		
		
		
		if (log.isTraceEnabled()) {
			log.trace("<<" + METHOD_NAME);
		}
		return forward;
	}
	
}
