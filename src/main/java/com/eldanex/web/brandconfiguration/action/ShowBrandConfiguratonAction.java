/*
 * Loads one branding by the brandConfigId request parameter into BrandConfigurationForm for
 * display or editing, after the BRANDS:MANAGE permission check. It cleans brandConfigId and type
 * with the shared XssCleaner, passes type to the view, and copies id, name, description and
 * location into the form. The cleaned id is stored in both the request and the session, where it
 * stays for later requests.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.form.BrandConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowBrandConfiguratonAction extends BaseAbstractAction {
	
	private static final Log log = LogFactory.getLog(ShowBrandConfiguratonAction.class);
	
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
								 HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		log.trace(">>ShowBrandConfiguratonAction");			
		ActionForward forward = mapping.findForward("success");
		
		if (!securitySession.isSystemAdministrator() &&
    			Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) {
    		
    		forward = mapping.findForward("failure");
    		request.setAttribute("errMsgs",
        					"You do not have permission to perform this action.");
    			
    		return forward;
    	}
		
		BrandConfigurationForm brandConfigurationForm = (BrandConfigurationForm) form;
		String brandConfigId = request.getParameter("brandConfigId");
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		String type = request.getParameter("type");
		// Both values are cleaned before any use, so the lookup, the view and the session all see
		// the cleaned strings.
		brandConfigId = cleaner.clean(brandConfigId);
		type = cleaner.clean(type);
		
		// A present type other than "view" drops the session's viewOnly flag. A null type or
		// "view" leaves that flag as it was.
		if (type != null && !"view".equals(type)) { 
			request.getSession().removeAttribute("viewOnly");
		}
		request.setAttribute("type", type);
		
		// Any exception from this lookup propagates out of execute; this action does not catch it.
		Branding brandConfiguration = BrandingServices.getInstance().
				retrieveBrandingById(new TeamsIdentifier(brandConfigId), securitySession);
		
		// The branding id string is parsed into the form's Long id; an id that is not a plain long
		// throws NumberFormatException.
		brandConfigurationForm.setId(Long.valueOf(brandConfiguration.getId().asString()));				
		brandConfigurationForm.setName(brandConfiguration.getName());
		brandConfigurationForm.setDescription(brandConfiguration.getDescription());
		brandConfigurationForm.setFolder(brandConfiguration.getLocation());
		
		request.setAttribute("brandConfigId", brandConfigId);
		// Also stored in the session, so the id stays available after this request ends.
		request.getSession().setAttribute("brandConfigId", brandConfigId);
		
		log.trace("<<ShowBrandConfiguratonAction");
		return forward;
	}
}
