/*
 * Loads one function enablement token for the edit page. After the ROLE:MANAGE permission check,
 * it reads the token id parameter and scans the full feature list from RoleServices for a matching
 * id. If a match is found, it puts the token on the request along with the edit title. Every path,
 * including denial and a retrieval error, forwards to "success".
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

/**
 * EditFETAction : this action will call to load the Function Enablement token details<br>
 */

public class EditFETAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog( EditFETAction.class );
	
	/** 
	 * @see com.eldanex.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession,org.apache.struts.action.ActionMapping,org.apache.struts.action.ActionForm,javax.servlet.http.HttpServletRequest,javax.servlet.http.HttpServletResponse) 
	 */
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

	    ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		log.trace(">>EditFETAction");
		
		try {
			if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted (securitySession, "ROLE:MANAGE")) {
		        //User doesn't have rights to perform. Set the access error message.
			    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			    log.error("Invalid action! You do not have permission to perform this action...");	  
			}
			else {

					String featrueId = request.getParameter(RoleManagerConstants.FET_ID);
					
					// The whole list is retrieved even when no id was passed; with a null id the
					// loop below is skipped.
					List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
					
					if ( featrueId != null) {
						for (Feature feature : features) {
							// Ids are compared as strings ignoring case, and the first match wins;
							// with no match the FEATURE attribute is not set, so the page gets the
							// title but no token.
							if (feature.getId().asString().equalsIgnoreCase(featrueId)) {
								request.setAttribute(RoleManagerConstants.FEATURE, feature) ;
								break;
							}	
						}	
					}
					// The title is set whether or not a token was found.
					request.setAttribute("template_title", RoleManagerConstants.EDIT_FET_TITLE);
	        	}
	     }
		 catch (BaseTeamsException bte) {
		    // Only BaseTeamsException is handled; the page then gets a generic message rather than
		    // the exception text.
		    log.error("Error while retrieving feature") ;
		    request.setAttribute("errMsgs", "An error occurred while retrieving the feature.");
		 }
		
		 log.trace("<<EditFETAction");
		 return forward;
	
    }

}
