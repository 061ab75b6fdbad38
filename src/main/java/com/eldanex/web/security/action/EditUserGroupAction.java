/*
 * Opens a user group for editing by reusing the display action to load the group. For system
 * administrators or registered user group administrators, it then adds group, mode and page
 * parameters to the forward and locks the group. The display step runs before the permission
 * check, so a caller without rights still gets the parent's forward back, carrying only an error
 * message and no lock.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditUserGroupAction extends DisplayUserGroupAction
{
    private static final Log log = LogFactory.getLog(EditUserGroupAction.class);

    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        log.trace(">>EditUserGroupAction");

    	//Call DisplayUserGroup to load info
        ParameterActionForward forward = (ParameterActionForward)super.execute(securitySession, mapping, form, request, response);
        
        // make sure user has permission to do this
        if (!securitySession.isSystemAdministrator() && 
        		!UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
        	// A denied caller gets the parent's forward unchanged: no mode or page parameters are
        	// added, and lockUserGroup is never reached.
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        	return forward;
        }
        
        UserGroupForm userGroupForm = (UserGroupForm)form;

        String userGroupId = request.getParameter("userGroupId");
        String mode = request.getParameter("mode");
        String page = request.getParameter("page");
        forward.addParameter("userGroupId", userGroupId);
        // A missing mode or page defaults to "edit" and "Info"; for example, a request with only
        // userGroupId=7 forwards with mode=edit and page=Info.
        forward.addParameter("mode", ((mode != null) ? mode : "edit"));
        forward.addParameter("page", ((page != null) ? page : "Info"));

        // lock web user group so no one else can edit it while we are
        // editing it
        lockUserGroup(request, forward, mapping, userGroupId, securitySession);

        log.trace("<<EditUserGroupAction");

        return forward;
    }
}
