/*
 * Deletes one user group and sends the user back to view its parent. Only system administrators or
 * user group administrators get past the first check; others receive the "success" forward with an
 * error message, and nothing is deleted. The parent id is validated before the group id, and
 * either missing value ends on the "failure" forward. A failed delete is reported as an error
 * message but still returns to the parent's view, because the parameters are added after the try
 * block.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.helper.UserGroupHelper;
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

public class DeleteUserGroupAction extends BaseAbstractAction {

    /** Apache Commons Logger. */
    private static final Log log =
        LogFactory.getLog(DeleteUserGroupAction.class);
    
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
								throws Exception {
		final String METHOD_NAME =
			"DeleteUserGroupAction";
        if (log.isTraceEnabled()) {
			log.trace(">>" + METHOD_NAME);
		}
		ParameterActionForward forward = new
			ParameterActionForward(mapping.findForward("success"));
		

		// The request is refused only when both tests fail; for a system administrator the &&
		// stops at the first false, so UserGroupAdministratorsManager is never asked.
		if (!securitySession.isSystemAdministrator()
				&& !UserGroupAdministratorsManager.getInstance()
						.isAdministrator(securitySession.getUserId().asString(), securitySession)) {
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return forward;
		}

		String userGroupId = request.getParameter("userGroupId");
		String parentId = request.getParameter("parentId");
		/*
		 * XSS Check
		 */
		XssCleaner xssCleanerInstance = TeamsServlet.getXssCleanerInstance();
		userGroupId = xssCleanerInstance.clean(userGroupId);
		parentId = xssCleanerInstance.clean(parentId);
		// Without a parent id the return target below cannot be built, so this path attaches fixed
		// parameters that open user group "1" in view mode.
		if (parentId == null) {
            log.error("Error in deleting User Group: " +
                "No valid parent ID specified");
			forward.resetForward(mapping.findForward("failure"));
			forward.addParameter("mode", "view");
			forward.addParameter("userGroupId", "1");
			request.setAttribute("errMsgs","Eldanex was unable to delete the User Group.  Please contact the Eldanex administrator.");
			if (log.isTraceEnabled()) {
				log.trace("<<" + METHOD_NAME);
			}
			return forward;
		}
		
		// Unlike the parent check above, this path adds no parameters to the failure forward.
		if (userGroupId == null) {
            log.error("Error in deleting User Group: " +
                "No valid ID specified");
			forward.resetForward(mapping.findForward("failure"));
			request.setAttribute("errMsgs","Eldanex was unable to delete the User Group.  Please contact the Eldanex administrator.");
			if (log.isTraceEnabled()) {
				log.trace("<<" + METHOD_NAME);
			}
			return forward;
		}

		try {
			log.info("Deleting user group...");
			UserGroupHelper.deleteUserGroup(userGroupId, securitySession);
			request.setAttribute("infoMsgs","The User Group has been deleted successfully.");
			log.info("Deleted user group successfully.");
			
		} catch (BaseTeamsException bte) {
            // Only BaseTeamsException is caught here; any other exception from the delete leaves
            // execute through its throws clause.
            log.error("Error in deleting User Group", bte);
			request.setAttribute("errMsgs","Eldanex was unable to delete the User Group.  Please contact the Eldanex administrator.");

		}
		// Both a successful delete and a caught failure reach this point, so in either case the
		// page reopens the parent group on its Info page in view mode.
		forward.addParameter("userGroupId", parentId);
		forward.addParameter("userGroupIdToOpen", parentId);
		forward.addParameter("userGroupIdToOpen", parentId);
		forward.addParameter("mode", "view");
		forward.addParameter("page", "Info");

		if (log.isTraceEnabled()) {
			log.trace("<<" + METHOD_NAME);
		}
		return forward;
	}
	
}
