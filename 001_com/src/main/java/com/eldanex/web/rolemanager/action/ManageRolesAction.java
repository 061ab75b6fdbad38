/*
 * Serves the role detail page for the new, view, edit, duplicate and delete modes. After a
 * ROLE:MANAGE permission check it fetches all features. For any mode other than new, it finds the
 * role whose id matches the roleid parameter and stores that role and the ids of its enabled
 * features on the request. It then either sets the mode and title or, for delete, removes the role
 * and forwards to "delete". Otherwise the features are sorted into one list, out-of-the-box first,
 * and the "success" forward is returned.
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
 * ManageRolesAction : this action will call to show the list of roles and the features assigned to the role<br>
 */

public class ManageRolesAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog( ManageRolesAction.class );
	
	/** 
	 * @see com.eldanex.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse) 
	 */
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {                                      
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		log.trace(">>ManageRolesAction");
		String roleId = null ;
		String mode	= null;
		Role[] roles = null;
		Role exsRole = null;
		
		try {
			if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted (securitySession, "ROLE:MANAGE")) {
		        //User doesn't have rights to perform. Set the access error message.
			    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			    log.error("Invalid action! You do not have permission to perform this action...");	 
			    // Unlike the other role actions, a denial here returns the failure forward at once
			    // instead of rendering the success page with an error.
			    forward = new ParameterActionForward(mapping.findForward(RoleManagerConstants.MODE_FAILURE));
			    return forward;
			}
	        // Get all features available in the system, split into custom and out of the box ones
			mode = request.getParameter(RoleManagerConstants.MODE);
			List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
			List<Feature> customFeatures = new ArrayList<Feature>();
			List<Feature> defaultFeatures = new ArrayList<Feature>();
			for (Feature fet : features) {
				if (fet.getCustomFET().equalsIgnoreCase("Y")) {
						customFeatures.add(fet);
				}		
				else {
					defaultFeatures.add(fet);
				}		
			}
	        
			// New mode needs no existing role, so it skips the role lookup and goes straight to
			// building the feature list.
			if (mode.equalsIgnoreCase(RoleManagerConstants.MODE_NEW)) {
				request.setAttribute(RoleManagerConstants.MODE, RoleManagerConstants.MODE_NEW) ;
				request.setAttribute("template_title", RoleManagerConstants.NEW_ROLE_TITLE);
			}
			else {
 		
				roleId = request.getParameter(RoleManagerConstants.ROLE_ID);
				 //get list of roles and find selected role for exsiting role actions
				roles  = RoleServices.getInstance().retrieveRoles(securitySession);
				
				// With no roles returned, the block is skipped: no role attributes or mode are
				// set, but the feature list is still built.
				if (roles != null && roles.length > 0) {
					for (Role r : roles) {
						// roleId must parse as a long; an unmatched id leaves exsRole null, which
						// is reported as an error below.
						if (r.getId().longValue() == Long.parseLong(roleId)){
							// A new Role is built from the id, name and description of the match;
							// only those three values reach the request and the delete call.
							exsRole = new Role(r.getRoleId(), r.getName(), r.getDescription());
							break;
						}
					} 
					if (exsRole == null) {
						log.error("Error while retrieving role for id<" + roleId + ">");
						request.setAttribute("errMsgs", "Error while retrieving the role.");
						// Returns "success" early, without the feature list on the request.
						return forward;
					}
					List<RoleFeatureEnablement> fetForRole = RoleServices.getInstance().retrieveFeaturePermissions(exsRole.getRoleId(), securitySession);
				
					List<TeamsIdentifier> listOfFETsForRole = new ArrayList<TeamsIdentifier>();
					for (RoleFeatureEnablement featuresEnabled :fetForRole ) {
						
						// Only enabled permissions are kept, so the page treats a role's disabled
						// features the same as unassigned ones.
						if ( featuresEnabled.isEnabled()) {
							
							listOfFETsForRole.add(featuresEnabled.getFeatureId());
						}
					}
					 
					request.setAttribute(RoleManagerConstants.ROLE_FEATURE_LIST, listOfFETsForRole);
					request.setAttribute(RoleManagerConstants.ROLE, exsRole);
				
					// View and edit are tested in separate if statements, but a mode can equal
					// only one value, so at most one branch runs; an unrecognised mode sets no
					// mode or title yet still gets the feature list.
					if (mode.equalsIgnoreCase(RoleManagerConstants.MODE_VIEW)) {
						request.setAttribute(RoleManagerConstants.MODE, RoleManagerConstants.MODE_VIEW) ;
						request.setAttribute("template_title", RoleManagerConstants.VIEW_ROLE_TITLE);
							 }
					if (mode.equalsIgnoreCase(RoleManagerConstants.MODE_EDIT)) {
						request.setAttribute(RoleManagerConstants.MODE, RoleManagerConstants.MODE_EDIT) ;
						request.setAttribute("template_title", RoleManagerConstants.EDIT_ROLE_TITLE);
							 }
					else if (mode.equalsIgnoreCase(RoleManagerConstants.MODE_DUPLICATE)) {
						request.setAttribute(RoleManagerConstants.MODE, RoleManagerConstants.MODE_DUPLICATE) ;
						request.setAttribute("template_title", RoleManagerConstants.DUPLICATE_EDIT_ROLE_TITLE);
					} 
					else if (mode.equalsIgnoreCase(RoleManagerConstants.MODE_DELETE)) {
						// The inner try keeps a removal error from reaching the outer catch, so a
						// failed delete still ends on the "delete" forward with its own message.
						try {
							List<Role> list = new ArrayList<Role>();
							list.add(exsRole);
							list = RoleServices.getInstance().removeRoles(list, securitySession);
							// removeRoles hands back a list; an empty one is read as success, and
							// any role left in it is reported as still tied to users.
							if (list.size() == 0) {
								request.setAttribute("infoMsgs", "Role '" + exsRole.getName() + "' successfully removed from the system.");
							}
							else {
								request.setAttribute("errMsgs", "Role is associated with one or more users.");
							}
						}
						catch (BaseTeamsException bte2) {
							log.error("Error while retrieving role for id<" + roleId + ">" + " " + bte2.getMessage());
							request.setAttribute("errMsgs", "Error while removing the role");	
						}

						return new ParameterActionForward(mapping.findForward("delete")); 
					}
				}
				
			}
				
			// Sorting each group separately keeps out-of-the-box features ahead of custom ones;
			// the service's list is then refilled in place.
			Collections.sort(defaultFeatures, new FeatureComparator());
			Collections.sort(customFeatures, new FeatureComparator());
			
			features.clear();
			features.addAll(defaultFeatures);
			features.addAll(customFeatures);
				
			request.setAttribute(RoleManagerConstants.LIST_OF_FEATURES, features);

		}
	    catch (BaseTeamsException bte) {
			// roleId is still null in this message when the failure happened before the role
			// branch read it, for example in new mode.
			log.error("Error while retrieving role for id<" + roleId + ">" + " " + bte.getMessage());
			request.setAttribute("errMsgs", "Error while retrieving the role.");	
		}
		
		log.trace("<<ManageRolesAction");
		return forward;

	}

}
