/*
 * Prepares the role pages. After the permission check it loads all features; unless the mode is
 * new, it finds the role whose id matches the roleid parameter, collects the ids of its enabled
 * features, and stores them with a copy of the role in the request. The mode parameter then picks
 * the page title, or in delete mode removes the role and forwards to the delete mapping. On the
 * other paths the features are sorted, default ones before custom ones, and placed in the request
 * for the success forward.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.Feature;
import com.eldanex.role.Role;
import com.eldanex.role.RoleFeatureEnablement;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.FeatureComparator;
import com.eldanex.web.rolemanager.RoleManagerConstants;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Loads the features and the selected role for the role pages.
 * Granular functions like Edit,View,Duplicate and
 * Delete are handled here, using the mode parameter.
 */
public class ManageRolesAction extends BaseAbstractAction {


	/** Logger for this class */
	private static final Log log = LogFactory.getLog(ManageRolesAction.class);
	
	
	
	
	public ActionForward execute(
			SecuritySession securitySession,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		ParameterActionForward forward = new ParameterActionForward(mapping
				.findForward("success"));
		
		log.trace(">>ManageRolesAction");
		String roleId=null;
		String mode=null;
		List<Feature> features;
		Role[] roles = null;
		List<RoleFeatureEnablement> fetForRole;
		Role exsRole = null;
		try {
			
			// Unlike the feature actions, a denied user is sent to the failure forward rather than
			// success.
			if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(
					securitySession, "ROLE:MANAGE"))
			{
				request.setAttribute("errMsgs",
						"You do not have permission to perform this action.");
				log.error("Invalid action! You do not have permission to perform this action...");
				forward=new ParameterActionForward( mapping.findForward("failure"));
				return forward;
				
			}
			
			mode=request.getParameter(RoleManagerConstants.MODE);
			
			RoleServices roleService=RoleServices.getInstance();
			
			features=roleService.retrieveAllFeatures(securitySession);
			//Extract OOB FETs from list_of_FETs

			List<Feature> customFeatures=new ArrayList<Feature>();
			List<Feature> defaultFeatures=new ArrayList<Feature>();
			
			for(Feature fet:features)
			{
				if(fet.getCustomFET().equalsIgnoreCase("Y"))
					customFeatures.add(fet);
				else
					defaultFeatures.add(fet);
			}
			// The mode parameter is required here; new mode needs no existing role, so it only
			// sets the mode and title.
			if(mode.equalsIgnoreCase(RoleManagerConstants.MODE_NEW))
			{
				request.setAttribute(RoleManagerConstants.MODE,RoleManagerConstants.MODE_NEW);
				request.setAttribute("template_title", 
						RoleManagerConstants.NEW_ROLE_TITLE);
				
			}
			else
			{
				roleId=request.getParameter(RoleManagerConstants.ROLE_ID);
				
				// Add this block for when there's no record from DB
				roles = roleService.retrieveRoles(securitySession);
				// With no roles at all, the request skips the role lookup and mode handling and
				// goes straight to the feature list without role, mode or title attributes.
				if(roles!=null&&roles.length>0){
				
				for(Role r:roles)
				{
					// roleId must be a decimal number matching a role's long id, e.g. roleid=42
					// selects the role whose id is 42.
					if(r.getId().longValue()==Long.parseLong(roleId))
					{
						// A new Role is built from the matching role's id, name and description,
						// and that copy is what the request and later calls use.
						exsRole=new Role(r.getRoleId(),r.getName(),r.getDescription());
						break;
					}
				}
				// exsRole stays null when no role has the given id; that case is reported as an error.
				if(exsRole==null)
				{
					log.error("Error while retrieving role for id<"+roleId+"> no such role");
					request.setAttribute("errMsgs",
							"Error while retrieving the role.");
					return forward;
				}
				fetForRole=roleService.retrieveFeaturePermissions(exsRole.getRoleId(), securitySession);
				
				List<TeamsIdentifier> listOfFETsForRole=new ArrayList<TeamsIdentifier>();
				// Only enabled entries are kept, and only their feature ids.
				for(RoleFeatureEnablement featuresEnabled:fetForRole)
				{
					if(featuresEnabled.isEnabled())
						listOfFETsForRole.add(featuresEnabled.getFeatureId());
				}
				request.setAttribute(RoleManagerConstants.ROLE_FEATURE_LIST,listOfFETsForRole);
				request.setAttribute(RoleManagerConstants.ROLE,exsRole);
				
				
				
				
				
				// View is checked on its own, then the edit, duplicate and delete checks follow as
				// one chain; a view request matches none of them and keeps its view title.
				if(mode.equalsIgnoreCase(RoleManagerConstants.MODE_VIEW))
				{
					request.setAttribute(RoleManagerConstants.MODE,RoleManagerConstants.MODE_VIEW);
					// send it to JSP so that we can have dynamic titles based on view, edit, delete...
					request.setAttribute("template_title", 
							"View Role");
					
				}
				if(mode.equalsIgnoreCase(RoleManagerConstants.MODE_EDIT))
				{
					request.setAttribute(RoleManagerConstants.MODE,RoleManagerConstants.MODE_EDIT);
					request.setAttribute("template_title", 
							RoleManagerConstants.EDIT_ROLE_TITLE);
				}
				else
					
					if(mode.equalsIgnoreCase(RoleManagerConstants.MODE_DUPLICATE))
					{
						request.setAttribute(RoleManagerConstants.MODE,RoleManagerConstants.MODE_DUPLICATE);	
						request.setAttribute("template_title", 
								RoleManagerConstants.DUPLICATE_EDIT_ROLE_TITLE);
					}
					else
						
						if(mode.equalsIgnoreCase(RoleManagerConstants.MODE_DELETE))
						{
									List<Role> list=new ArrayList<Role>();
									list.add(exsRole);
									try {
										// removeRoles hands back a list of roles; an empty list is
										// reported as success, and anything left is reported as a
										// role still tied to users.
										list=roleService.removeRoles(list, securitySession);
										if(list.size()==0)
										request.setAttribute("infoMsgs",
												"Role '"+exsRole.getName()+"'"+" successfully removed from the system.");
										else
										request.setAttribute("errMsgs",
												"Role is associated with one or more users.");
										
									} catch (BaseTeamsException bte1) {
										log.error("Error while retrieving role for id<"+roleId+"> "+bte1.getMessage());
										request.setAttribute("errMsgs",
												"Error while removing the role");	
									}
									// Delete always ends here with the delete forward, whether
									// removal succeeded or failed, and skips the feature list.
									return (new ParameterActionForward(mapping.findForward("delete")));
						}
				}
				}
			
			// Each remaining path sorts defaults and customs by id string and stores them,
			// defaults first.
			FeatureComparator fetComparator=new FeatureComparator();
			Collections.sort(defaultFeatures,fetComparator);
			Collections.sort(customFeatures,fetComparator);
			features.clear();
			features.addAll(defaultFeatures);
			features.addAll(customFeatures);
					request.setAttribute(RoleManagerConstants.LIST_OF_FEATURES,features);		
			
		} catch (BaseTeamsException bte) {
			
			// A service failure after the permission check sets an error message, and the feature
			// list is left unset if it was not yet stored.
			log.error("Error while retrieving role for id<"+roleId+"> "+bte.getMessage());
			request.setAttribute("errMsgs",
					"Error while retrieving the role.");
		}
		log.trace("<<ManageRolesAction");
		return forward;
	}

	
}
