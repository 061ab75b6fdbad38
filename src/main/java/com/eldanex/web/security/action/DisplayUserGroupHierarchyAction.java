/*
 * Prepares the user group tree used by the user group, security policy, search configuration,
 * import template and container type screens. After the same administrator check as the other user
 * group actions, it reuses the hierarchy held in the form or builds and initializes a new one. It
 * hands that hierarchy to the cleanup job the session holds for the calling screen type. It then
 * records the type, the selected group and the group to expand, fetching that group's parentage
 * when none was posted, and refreshes the open nodes before storing the hierarchy back on the
 * form.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.containertype.action.ContainerTypeCleanup;
import com.eldanex.web.metadata.action.ImportTemplateCleanup;
import com.eldanex.web.searchconfiguration.action.SearchConfigurationCleanup;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.form.UserGroupHierarchyForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayUserGroupHierarchyAction extends BaseAbstractAction 
{
    private static final Log log = LogFactory.getLog (DisplayUserGroupHierarchyAction.class);

    /**
     * This is the name passed to the ImportTemplateCleanup constructor when that screen's cleanup
     * job is looked up in the session.
     */
    private static final String ImportTemplateCleanupID = "ImportTemplateCleanup";

    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		log.trace(">>DisplayUserGroupHierarchyAction");
	
		ActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		if (!securitySession.isSystemAdministrator()
				&& !UserGroupAdministratorsManager.getInstance().isAdministrator(
						securitySession.getUserId().asString(), securitySession))
        {
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        }
		else
		{
		    String userGroupId = request.getParameter("userGroupId");
		    String type = request.getParameter("type");
		    String userGroupIdToOpen = request.getParameter("userGroupIdToOpen");
		    String resetState = request.getParameter("resetState");
	
		    //if no parentage is passed in, go get it
		    String[] parentage = request.getParameterValues("parentage");
	
		    ((ParameterActionForward) forward).addParameter("type", type);
		    ((ParameterActionForward) forward).addParameter("userGroupIdToOpen", userGroupIdToOpen);
		    ((ParameterActionForward) forward).addParameter("resetState", resetState);
		    
		    UserGroupHierarchyForm userGroupHierarchyForm  = (UserGroupHierarchyForm ) form;
		   
			// A new hierarchy is built only when the form holds none or holds one that is not yet
			// initialized; otherwise the open nodes from earlier requests are kept.
			UserGroupHierarchy userGroupHierarchy = userGroupHierarchyForm.getUserGroupHierarchy();
			if(userGroupHierarchy == null || userGroupHierarchy.isUninitialized())
			{
				userGroupHierarchy = new UserGroupHierarchy();
				userGroupHierarchy.initialize(securitySession);
            }

			// getCleanupJob is given a freshly built job object as its argument, and each branch
			// below skips the update when the result is null.
			Session session = (Session) request.getAttribute(Common.TEAMS_SESSION); 
			// Sharing the hierarchy with the screen's cleanup job leaves both pointing at the same
			// object, and a missing or unknown type matches no branch and updates no job.
			if(type != null && type.equals("UserGroup"))
			{
			    UserGroupCleanup userGroupCleanup = (UserGroupCleanup) session.getCleanupJob(new UserGroupCleanup("UserGroupCleanup"));
			    if(userGroupCleanup != null) userGroupCleanup.setUserGroupHierarchy(userGroupHierarchy);
			}
			else if(type != null && type.equals("SecurityPolicy"))
			{
			    SecurityPolicyCleanup securityPolicyCleanup = (SecurityPolicyCleanup) session.getCleanupJob(new SecurityPolicyCleanup("SecurityPolicyCleanup"));
			    if(securityPolicyCleanup != null) securityPolicyCleanup.setUserGroupHierarchy(userGroupHierarchy);
			}
			else if(type != null && type.equals("SearchConfiguration"))
			{
			    SearchConfigurationCleanup searchConfigurationCleanup = (SearchConfigurationCleanup) session.getCleanupJob(new SecurityPolicyCleanup("SearchConfigurationCleanup"));
			    if(searchConfigurationCleanup != null) searchConfigurationCleanup.setUserGroupHierarchy(userGroupHierarchy);
			}

			else if("ImportTemplate".equals(type))
			{
				ImportTemplateCleanup importTemplateCleanup = 
						(ImportTemplateCleanup) session.getCleanupJob( 
							new ImportTemplateCleanup(ImportTemplateCleanupID));
				if (importTemplateCleanup != null) {
					importTemplateCleanup.setUserGroupHierarchy(userGroupHierarchy);
				}
			}
			else if(type != null && type.equals("ContainerType"))
			{
			    ContainerTypeCleanup containerTypeCleanup = (ContainerTypeCleanup) session.getCleanupJob(new SecurityPolicyCleanup("ContianerTypeCleanup"));
			    if(containerTypeCleanup != null) containerTypeCleanup.setUserGroupHierarchy(userGroupHierarchy);
			}
			
			// The type is recorded even when it is null or matched no branch.
			userGroupHierarchy.setType(type);
			
			// With no group ID in the request the current selection is kept and forwarded, so the
			// tree holds its selected group across requests.
			if(userGroupId == null || userGroupId.equals(""))
			{
				userGroupHierarchy.setSelectedUserGroupId(userGroupHierarchy.getSelectedUserGroupId());
				((ParameterActionForward) forward).addParameter("userGroupId",  userGroupHierarchy.getSelectedUserGroupId());
			}
			else 
			{
			    userGroupHierarchy.setSelectedUserGroupId(userGroupId);
				((ParameterActionForward) forward).addParameter("userGroupId", userGroupId);
			}
	
			userGroupIdToOpen = request.getParameter("userGroupIdToOpen");
			
			userGroupHierarchy.setUserGroupIdToOpen(userGroupIdToOpen);
			
			//retrieve the parentage if necessary
			if(parentage == null && userGroupIdToOpen != null && !userGroupIdToOpen.equals(""))
				parentage = UserGroupHelper.retrieveParentage(userGroupIdToOpen,securitySession);
			
			// The group to open is added with its parentage, which is used as posted or fetched
			// just above when none came with the request; an empty ID opens nothing.
			if(userGroupIdToOpen != null && !userGroupIdToOpen.equals(""))
				userGroupHierarchy.addToOpenUserGroupNodeList(userGroupIdToOpen,parentage,securitySession);
	        
			// This runs on every request, so the open node list is refreshed whether or not a node
			// was added.
			userGroupHierarchy.refreshOpenUserGroupNodeList(securitySession);
	        	        
			userGroupHierarchyForm.setUserGroupHierarchy(userGroupHierarchy);
		}
		
		return forward;        
    }  
}
