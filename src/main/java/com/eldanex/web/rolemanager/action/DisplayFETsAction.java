/*
 * Lists every feature for the feature manager page. After the permission check it loads all
 * features, splits them into default and custom ones, sorts each part by id, and puts the combined
 * list and the page title in the request. A BaseTeamsException from the service becomes an error
 * message instead.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Feature;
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

public class DisplayFETsAction extends BaseAbstractAction {


	/** Logger for this class */
	private static final Log log = LogFactory.getLog(DisplayFETsAction.class);
	
	
	
	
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
		log.trace(">>DisplayFETsAction");
		
		try {
			
			if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(
					securitySession, "ROLE:MANAGE"))
			{
				request.setAttribute("errMsgs",
						"You do not have permission to perform this action.");
				log.error("Invalid action! You do not have permission to perform this action...");
				
				return forward;
				
				}
			
			RoleServices roleService=RoleServices.getInstance();
			features=roleService.retrieveAllFeatures(securitySession);
			FeatureComparator fetComparator=new FeatureComparator();
			//Extract OOB FETs from list_of_FETs

			List<Feature> customFeatures=new ArrayList<Feature>();
			List<Feature> defaultFeatures=new ArrayList<Feature>();
			
			for(Feature fet:features)
			{
				// A feature counts as custom when its flag is Y in either case; any other value
				// puts it with the defaults.
				if(fet.getCustomFET().equalsIgnoreCase("Y"))
					customFeatures.add(fet);
				else
					defaultFeatures.add(fet);
			}
			// FeatureComparator compares id strings, so ordering is by text: an id of 10 sorts
			// before 9.
			Collections.sort(defaultFeatures,fetComparator);
			Collections.sort(customFeatures,fetComparator);
			// The loaded list is emptied and refilled in place, giving all default features first,
			// then all custom ones, each part in id order.
			features.clear();
			features.addAll(defaultFeatures);
			features.addAll(customFeatures);
					// The page reads the list under the listOFFETs key.
					request.setAttribute(RoleManagerConstants.LIST_OF_FETS,features);
					request.setAttribute("template_title", 
							RoleManagerConstants.FET_MANAGER_TITLE);
			
		} catch (BaseTeamsException bte) {
			
			// On failure neither the list nor the title is set.
			log.error("Error while retrieving list of FETs");
			request.setAttribute("errMsgs",
					"Error while retrieving list of features");
		}
		log.trace("<<DisplayFETsAction");

		return forward;
	}

	
}
