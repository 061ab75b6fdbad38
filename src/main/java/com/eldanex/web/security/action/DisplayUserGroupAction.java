/*
 * Loads one user group for display or editing and places it on the UserGroupForm and the request,
 * together with its field restrictions and the caller's right to administer it. Only system
 * administrators and user group administrators get past the check; anyone else gets the success
 * forward carrying just an error message. The request's userGroupId, mode and page are passed
 * through the XSS cleaner and then decide what is loaded: the Users page uses the other lookup
 * variant, and the Branding page adds branding data. The three values go back on the forward, with
 * mode defaulting to view and page to Info.
 */
package com.eldanex.web.security.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.security.field.services.FieldRestrictionServices;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayUserGroupAction extends BaseUserGroupAction {
    private static final Log log = LogFactory.getLog (DisplayUserGroupAction.class);
    
    public ActionForward execute(SecuritySession securitySession,ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
    	log.trace(">>DisplayUserGroupAction");
    	ActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        
		if (!securitySession.isSystemAdministrator()
				&& !UserGroupAdministratorsManager.getInstance().isAdministrator(
						securitySession.getUserId().asString(), securitySession))
        {
        		request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        }else{
    	    // user group ID and mode and page to view
    	    UserGroupForm userGroupForm = (UserGroupForm) form;
        
    	    String userGroupId = request.getParameter("userGroupId");
    	    String mode = request.getParameter("mode");
    	    String page = request.getParameter("page");
        
    	    //clean tainted data
    	    XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    	    // Cleaning happens before any check, so the null test and every later use see the
    	    // cleaned values.
    	    mode = cleaner.clean(mode);
    	    userGroupId = cleaner.clean(userGroupId);
    	    page = cleaner.clean(page);
        
    	    // Only null is rejected here, and a non-numeric ID reaching the new Long calls below
    	    // throws NumberFormatException.
    	    if (userGroupId == null){
    		    log.error("Error in getting User Group ID: User Group ID is null");
    		    throw new RecoverableException("Error in getting User Group ID: User Group ID is null");
    	    }
        
    	    log.info("Getting the user group object with ID: " + userGroupId);
        
    	    // get the user group data and pass it along to the JSP
    	    UserGroupData userGroupData = null;
        
    	    // The boolean picks the Users-page variant of the lookup, and the page comparison
    	    // ignores case, so "users" matches too.
    	    if(page != null && page.equalsIgnoreCase("Users"))
    		    userGroupData = UserGroupHelper.retrieveUserGroupData(userGroupId, true, securitySession);
    	    else
    		    userGroupData = UserGroupHelper.retrieveUserGroupData(userGroupId, false, securitySession); 

    	    // set the field restrictions on the user group data object
    	    List<FieldRestriction> fields = FieldRestrictionServices.getInstance().getAllFieldRestrictions(securitySession);
    	    userGroupData.setFieldRestriction(fields);
    	    
    	    // A group with no parent ID gets no parent restrictions set.
    	    if(userGroupData.getParentId() != null){
    	    	List<FieldRestriction> parentFields = FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(
                        userGroupData.getParentId(), securitySession);
    	    	userGroupData.setParentFieldRestrictions(parentFields);
    	    }
    	    
    	    // The restrictions already assigned to this group are reduced to their ID strings, in
    	    // list order, to mark the selected entries; for example, restrictions with IDs 4 and 9
    	    // give {"4", "9"}.
    	    List<FieldRestriction> fieldsRestrcition = FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(
    	                new TeamsNumberIdentifier(new Long(userGroupId)), securitySession);
    	    String[] selectedFields = new String[fieldsRestrcition.size()];
    	    int i=0;
    	    for(FieldRestriction f : fieldsRestrcition)
    	    {
    	    	selectedFields[i] = f.getId().toString();
    	    	i++;
    	    }
    	    userGroupData.setSelectedfieldRestriction(selectedFields);
    	    
    	    // This is computed for every page, and the form always receives it, but only the
    	    // Branding page also sets it as a request attribute.
    	    boolean canUserGroupAdmin = UserGroupHelper.canCurrentUserAdministerUserGroup(
                    getCurrentUserId(securitySession), userGroupData.getId().getTeamsNumberId(), securitySession);
    	    if(page != null && page.equalsIgnoreCase("Branding")){
				request.setAttribute("brandings",
						BrandingServices.getInstance().retrieveAllBrandings(securitySession));
				request.setAttribute("selectedBranding", BrandingServices.getInstance()
						.retrieveBrandingForUserGroup(new TeamsNumberIdentifier(new Long(userGroupId)),
								securitySession));
	    	    request.setAttribute("canUserGroupAdmin", canUserGroupAdmin);
	    	}	    
    	    userGroupForm.setUserGroupData(userGroupData);
    	    
    	    userGroupForm.setCanAdminister(canUserGroupAdmin);
    	    // The edit flag is true only when mode is exactly "edit"; any other value, or none,
    	    // passes false.
    	    setCurrentUserGroupStatus(request, userGroupId, "edit".equals(mode), securitySession);

    	    
    	    // adding key and value to forward
    	    ((ParameterActionForward) forward).addParameter("FieldRestrictionList",fields);
    	    request.setAttribute("FieldRestrictionList", fields);
    	    ((ParameterActionForward) forward).addParameter("userGroupId", (userGroupId != null) ? userGroupId : null);
    	    ((ParameterActionForward) forward).addParameter("mode", (mode != null) ? mode : "view");
    	    ((ParameterActionForward) forward).addParameter("page", (page != null) ? page : "Info");
    	    
    	    log.debug("forward to: " + ((ParameterActionForward) forward).getPath());
    	    log.trace("<<DisplayUserGroupAction");
        }

        return forward;
        
    }  
}
