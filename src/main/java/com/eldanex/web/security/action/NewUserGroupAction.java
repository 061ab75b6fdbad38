/*
 * Prepares the form for creating a child user group under a given parent. After checking that the
 * caller is a system administrator or a user group administrator, it requires a parentId parameter
 * and stores it on the form. It then loads the parent group and copies its parentage onto the new
 * group's data before forwarding in "new" mode. A missing parent ID redirects to the "failure"
 * forward in view mode for group 1, while a parent that cannot be loaded raises a
 * RecoverableException instead.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewUserGroupAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(NewUserGroupAction.class);
    
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
    	log.trace(">>NewUserGroupAction");
    	
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        
        // make sure user has permission to do this
        if (!securitySession.isSystemAdministrator() && 
        		!UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        	return forward;
        }

        String parentId = request.getParameter("parentId");
        String mode = request.getParameter("mode");
        String page = request.getParameter("page"); 

        if (parentId == null)
        {
            log.error("Error in creating a new User Group: No parent ID specified");
            forward.resetForward(mapping.findForward("failure"));
            forward.addParameter("mode", "view");
            forward.addParameter("userGroupId", "1");
            request.setAttribute("errMsgs", "Eldanex was unable to create a new User Group.  " +
                                            "Please contact the Eldanex administrator.");
            return forward;
        }
        UserGroupForm userGroupForm = (UserGroupForm)form;
        // The parent ID is stored on the form before the lookup, so it is set even when the lookup
        // below fails.
        userGroupForm.setParentId(parentId);
        
        // The false argument is passed to UserGroupHelper as given; here the parent record is read
        // only to obtain its parentage.
        UserGroupData parentUserGroup = UserGroupHelper.retrieveUserGroupData(parentId, false, securitySession);
        
        if (parentUserGroup == null)
        {
            log.error("Error in retrieving parent Web User Group: parent Web User Group is null");
            throw new RecoverableException("Error in retrieving parent User Group: parent Web User Group is null");
        }
        
        // The new group takes the parent's own parentage value unchanged, read from the loaded
        // parent record.
        userGroupForm.getUserGroupData().setParentage(parentUserGroup.getParentage());

        // Defaults are "new" and "Info"; for example, a request with parentId=5 and no mode or
        // page forwards with mode=new and page=Info.
        forward.addParameter("mode", ((mode != null) ? mode : "new"));
        forward.addParameter("page", ((page != null) ? page : "Info"));
        
        log.trace("<<NewUserGroupAction");
        
        return forward;
    }
}
