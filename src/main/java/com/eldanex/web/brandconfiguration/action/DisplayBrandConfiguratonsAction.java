/*
 * Lists every branding for the management page after the BRANDS:MANAGE permission check. It
 * fetches all brandings from BrandingServices, sorts them by numeric id, and stores the list on
 * DisplayBrandConfigurationsForm for the view. The form must be that type, or the cast throws
 * ClassCastException.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.form.DisplayBrandConfigurationsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayBrandConfiguratonsAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(DisplayBrandConfiguratonsAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
				
		log.trace(">>DisplayBrandConfiguratonsAction");
		ActionForward forward = mapping.findForward("success");
		
		if (!securitySession.isSystemAdministrator() &&
    			Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) {
    		
    		forward = mapping.findForward("failure");
    		request.setAttribute("errMsgs",
        					"You do not have permission to perform this action.");
    			
    		return forward;
    	}
						
		DisplayBrandConfigurationsForm brandConfigurationForm = (DisplayBrandConfigurationsForm) form;
		List<Branding> brandings = BrandingServices.getInstance().retrieveAllBrandings(securitySession);
		// Collections.sort reorders the returned list in place, so the list from
		// retrieveAllBrandings must be modifiable.
		Collections.sort(brandings, new Comparator<Branding>() {
		    @Override
		    public int compare(Branding b1, Branding b2) {
		    	  // Ids are compared as numbers, not strings: ids "9" and "10" give 9 < 10, so "9"
		    	  // comes first, where string order would put "10" first. If either element or
		    	  // either id is null, the pair compares equal and keeps its relative order.
		    	  if (b1 != null && b2 != null && b1.getId() != null && b2.getId() != null) {
		    		  // Long.valueOf throws NumberFormatException for any id string that is not a
		    		  // plain long, and that exception escapes execute.
		    		  long bId1 = Long.valueOf(b1.getId().asString());
		    		  long bId2 = Long.valueOf(b2.getId().asString());
		    		  if (bId1 < bId2) {
		    		    return -1;
		    		  }
		    		  
		    		  if (bId1 > bId2) {
		    		    return 1;
		    		  }
		    	  }
		    		return 0;
		       }
		    });
		brandConfigurationForm.setBrandConfigurations(brandings);
		log.trace("<<DisplayBrandConfiguratonsAction");
		
		return forward;		
	}		
}
