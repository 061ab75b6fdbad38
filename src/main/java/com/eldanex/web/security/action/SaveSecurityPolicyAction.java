/*
 * Saves a security policy from the submitted form, creating it when no securityPolicyId parameter
 * is present and updating it otherwise. After the administrator check, the chosen helper call
 * runs. The policy lock is then released using the ID held in the form data, and the forward is
 * set to view mode with a hierarchy refresh. A BaseTeamsException from any of these steps is
 * translated through its message ID into a localized error and sends the user to the edit or new
 * failure page, chosen by whether an ID was supplied; other exception types propagate out of
 * execute.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveSecurityPolicyAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(SaveSecurityPolicyAction.class);

    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
    	log.trace(">>SaveSecurityPolicyAction");
    	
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
        // On the create path this first adds a null value, and the new ID is added below under the
        // same name.
        forward.addParameter("securityPolicyId", securityPolicyId);
        forward.addParameter("page", "Info");
        
        try
        {
            // if an ID wasn't passed to us, this is a new security policy--else
            // this is an existing security policy
            if (securityPolicyId == null)
            {
                TeamsNumberIdentifier newSecurityPolicyId =
                	SecurityPolicyHelper.createSecurityPolicy(securityPolicyForm.getSecurityPolicyData(), 
                			                                  getCurrentUserId(securitySession), securitySession);
                // createSecurityPolicy returns the new policy's identifier, which is passed on in
                // its string form.
                forward.addParameter("securityPolicyId", newSecurityPolicyId.asString());
                
                log.info("Security Policy created successfully.");
                
                request.setAttribute("infoMsgs", "Your new Security Policy has been added successfully.");

                // remove the current user from the administrators manager
                SecurityPolicyAdministratorsManager.getInstance().removeUser(getCurrentUser(securitySession));
            }
            else
            {
            	// The securityPolicyId request parameter is not passed here; it only selects this
            	// branch, and the helper receives just the form data and the session.
            	SecurityPolicyHelper.updateSecurityPolicy(securityPolicyForm.getSecurityPolicyData(), securitySession);

                log.info("Security Policy updated successfully.");
                
                request.setAttribute("infoMsgs", "Your changes have been saved successfully.");
            }
            
            // get rid of the lock
            SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyForm.getSecurityPolicyData().getId(), false, securitySession);
            
            // refresh the hierarchy tree
            forward.addParameter("refreshHierarchy", "TRUE");
            // These view-mode parameters are added only when both the save and the unlock succeed;
            // the catch block sets its own mode instead.
            forward.addParameter("type", "SecurityPolicy");
            forward.addParameter("mode", "view");
        }
        catch (BaseTeamsException e)
        {
        	String msgId = e.getMessageId();
            String msg = null;
            // The exception's message ID is looked up in the MessageResources bundle for the
            // request's locale, and that text becomes the error shown.
            msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", getLocale(request),
                                                  msgId);
        	
            log.error("Error in saving or creating Security Policy");
            
            // For example, a failed update with securityPolicyId=12 goes to "edit_failure" in edit
            // mode, while a failed create goes to "new_failure" in new mode; the lock is not
            // released on either failure path.
            if (securityPolicyId != null)
            {
                forward.resetForward(mapping.findForward("edit_failure"));
                forward.addParameter("mode", "edit");
            }
            else
            {
                forward.resetForward(mapping.findForward("new_failure"));
                forward.addParameter("mode", "new");
            }
            
            request.setAttribute("errMsgs", msg);
        }
        
        log.trace("<<SaveSecurityPolicyAction");
        
        return forward;
    }
}
