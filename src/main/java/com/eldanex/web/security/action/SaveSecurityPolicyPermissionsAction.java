/*
 * Saves the permissions granted to a user group within a security policy. After the administrator
 * check, it resolves the user group ID, falling back to the value from the inherited
 * getCurrentSecurityPolicyUserGroupId when the request has none. It then sends the form's selected
 * and disabled-selected permissions to SecurityPolicyHelper. On success the policy lock is
 * released and the forward shows the Permissions page in view mode with a hierarchy refresh. A
 * BaseTeamsException instead switches to the "failure" forward, releases the lock with a true flag
 * and sets a generic error.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveSecurityPolicyPermissionsAction extends BaseSecurityPolicyAction
{
    private static final Log log = LogFactory.getLog(SaveSecurityPolicyPermissionsAction.class);

    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
    	log.trace(">>SaveSecurityPolicyPermissionsAction");
    	
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
                
        // make sure user has permission to do this
        if (!securitySession.isSystemAdministrator() &&
        		!SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }
        
        SecurityPolicyForm securityPolicyForm = (SecurityPolicyForm)form;

        String securityPolicyId = request.getParameter("securityPolicyId");
        String userGroupId = request.getParameter("userGroupId");
        
        if (userGroupId == null)
        {
        	// fall back to the user group ID stored for the current security policy
        	userGroupId = getCurrentSecurityPolicyUserGroupId(request);
        }        
        
        // Added before the save is attempted, so they are set on both outcomes; securityPolicyId
        // may be null at this point.
        forward.addParameter("securityPolicyId", securityPolicyId);
        forward.addParameter("userGroupId", userGroupId);
        forward.addParameter("page", "Permissions");
        
        try
        {
            if (securityPolicyId == null)
            {
                // A missing policy ID is turned into a BaseTeamsException so it goes through the
                // same catch block as a helper failure, including the unlock call there with a
                // null ID.
                throw new BaseTeamsException("message.error.security.securitypolicy.permissions.save",
                		                     "Error in saving or creating Security Policy permissions.");
            }
            else
            {
                log.info("Updating Security Policy permissions...");
                
                // Both the selected and the disabled-selected permission lists are passed; the
                // helper decides how they combine with the userGroupId, which may be the fallback
                // value.
                SecurityPolicyHelper.updateSecurityPolicyPermissions(securityPolicyId, userGroupId, 
                		                                             securityPolicyForm.getSelectedPermissions(),
                		                                             securityPolicyForm.getDisabledSelectedPermissions(),
                		                                             securitySession);

                log.info("Updated Security Policy permissions successfully.");
                
                request.setAttribute("infoMsgs", "Your changes have been saved successfully.");
            }
            
            // get rid of the lock
            SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId, false, securitySession);

            // refresh the hierarchy tree
            forward.addParameter("refreshHierarchy", "TRUE");
            forward.addParameter("type", "SecurityPolicy");
            // refreshHierarchy, type and mode are added only after both the save and the unlock
            // succeed.
            forward.addParameter("mode", "view");
        }
        catch (BaseTeamsException e)
        {
            log.error("Error in saving Security Policy permissions.", e);
            // On this path the unlock below runs with true, against false on success; the meaning
            // of that flag is defined in SecurityPolicyHelper.
            forward.resetForward(mapping.findForward("failure"));
            
            // get rid of the lock
            SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId, true, securitySession);
            
            forward.addParameter("mode", "view");
            request.setAttribute("errMsgs", "Eldanex was unable to save the Security Policy.  " +
                                            "Please contact the Eldanex administrator.");
        }
        
        log.trace("<<SaveSecurityPolicyPermissionsAction");
        
        return forward;
    }
}
