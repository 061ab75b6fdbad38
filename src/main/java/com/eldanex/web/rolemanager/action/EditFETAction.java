/*
 * Prepares the edit feature page. After the permission check it loads all features, puts the one
 * whose id matches the fetId parameter into the request under feature, and sets the edit title. A
 * BaseTeamsException becomes an error message on the same success forward.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.RoleManagerConstants;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditFETAction extends BaseAbstractAction {


	/** Logger for this class */
	private static final Log log = LogFactory.getLog(EditFETAction.class);
	
	
	
	
	public ActionForward execute(
			SecuritySession securitySession,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		ParameterActionForward forward = new ParameterActionForward(mapping
				.findForward("success"));
		List<Feature> features;
		log.trace(">>EditFETAction");
		
		try {
			
			if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(
					securitySession, "ROLE:MANAGE"))
			{
				request.setAttribute("errMsgs",
						"You do not have permission to perform this action.");
				log.error("Invalid action! You do not have permission to perform this action...");
				
				return forward;
				
				}
			
			String featrueId=request.getParameter(RoleManagerConstants.FET_ID);
			RoleServices roleService=RoleServices.getInstance();
			// All features are fetched and scanned, since the lookup here is by id.
			features=roleService.retrieveAllFeatures(securitySession);
			// With no fetId parameter no feature is looked up, yet the title is still set below.
			if(featrueId!=null)
			{
				for(Feature fet:features)
				{
					// Ids match without regard to case, and the loop stops at the first match;
					// when none matches, no feature attribute is set.
					if(fet.getId().asString().equalsIgnoreCase(featrueId))
					{
						request.setAttribute("feature",fet);
						break;
					}
						
				}
			}
				
			request.setAttribute("template_title", 
					RoleManagerConstants.EDIT_FET_TITLE);
						
		} catch (BaseTeamsException bte) {
			
			// The title is skipped when loading fails, since the exception leaves the try block
			// first.
			log.error("Error while retrieving feature");
			request.setAttribute("errMsgs",
					"An error occurred while retrieving the feature.");
		}
		log.trace("<<EditFETAction");

		return forward;
	}

	
}
