/*
 * Builds the token list page. After the same ROLE:MANAGE permission check as the other role
 * actions, it fetches every feature from RoleServices and splits them into out-of-the-box and
 * custom groups. It sorts each group with FeatureComparator and stores one list with all
 * out-of-the-box features ahead of the custom ones. Permission denial and retrieval failure both
 * leave only an error message and still forward to "success".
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

/**
 * DisplayFETsAction : this action class will call to get the list of all effective Featuers(both custom and out of the box)<br>
 */

public class DisplayFETsAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog( DisplayFETsAction.class );
	
	
	
	/**
	 * @see com.eldanex.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		                                   
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		log.trace(">>DisplayFETsAction");
		
		try {
			if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted (securitySession, "ROLE:MANAGE")) {
	        	    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	        	    log.error("Invalid action! You do not have permission to perform this action...");	  
                }
	        	else {
	        		List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
	        		List<Feature> customFeatures = new ArrayList<Feature>();
	        		List<Feature> defaultFeatures = new ArrayList<Feature>();

	        		for (Feature fet : features) {
	        			// Only a flag of "Y" or "y" counts as custom; any other value puts the
	        			// feature in the out-of-the-box group.
	        			if (fet.getCustomFET().equalsIgnoreCase("Y")) {
	        				customFeatures.add(fet);
	        			}		
	        			else {
	        				defaultFeatures.add(fet);
	        			}		
	        		}
	        	
	        		// Sorting each group on its own keeps every out-of-the-box feature ahead of
	        		// every custom one, whatever order FeatureComparator gives within a group.
	        		Collections.sort(defaultFeatures, new FeatureComparator());
	        		Collections.sort(customFeatures, new FeatureComparator());
	        		
	        		// The list returned by the service is cleared and refilled in place rather
	        		// than replaced, so the request attribute holds that same list object in the
	        		// new order.
	        		features.clear();
	        		features.addAll(defaultFeatures);
	        		features.addAll(customFeatures);
	        		
	        		request.setAttribute(RoleManagerConstants.LIST_OF_FETS , features);
	        		request.setAttribute("template_title", RoleManagerConstants.FET_MANAGER_TITLE);
	        	}
	       }
		   catch (BaseTeamsException bte) {
			   // Only BaseTeamsException is handled here; the page gets a fixed message rather
			   // than the exception text, and other exceptions propagate out of execute.
			   log.error("Error while retrieving list of FETs") ;
			   request.setAttribute("errMsgs", "Error while retrieving list of features");
		   }
		  
		   log.trace("<<DisplayFETsAction");
		   return forward;

    }

}
