/*
 * Creates or updates one branding from BrandConfigurationForm after the BRANDS:MANAGE permission
 * check. A non-zero form id is looked up first; if that finds nothing, the request is treated as a
 * create. Name, description and folder are copied from the form, the name is checked against all
 * existing brandings, and then addBranding or updateBranding is called. Results come back as
 * infoMsgs or errMsgs request attributes. The success forward is wrapped so any branch can swap it
 * for "failure" with resetForward.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.form.BrandConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveBrandConfiguratonAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(SaveBrandConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>SaveBrandConfiguratonAction");

		// ParameterActionForward is built once and retargeted with resetForward, rather than
		// replaced as in the other actions.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		boolean isNew = false;
		boolean isNewName = false;
		BrandConfigurationForm brandConfigurationForm = (BrandConfigurationForm) form;

		Branding config = null;

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		
		try {
			if (!securitySession.isSystemAdministrator() &&
	    			Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) {
	    		
	    		forward.resetForward(mapping.findForward("failure"));
	    		request.setAttribute("errMsgs",
	    				"You do not have permission to perform this action.");	    			
	    		return forward;
	    	}
			
			// Both null and 0 mean no existing branding, so such a request always creates a new
			// one.
			if (brandConfigurationForm.getId() != null && brandConfigurationForm.getId() != 0) {
				try {
					config = BrandingServices.getInstance().retrieveBrandingById(new TeamsIdentifier(
							brandConfigurationForm.getId().toString()), securitySession);
				} catch (BaseTeamsException bte) {
					// A failed lookup is logged and then treated as not found, so a stale or wrong
					// id turns an update into a create.
					log.debug("No brand configuration found with config id " + brandConfigurationForm.getId());
				}
			}

			if (config == null) {
				isNew = true;
				config = new Branding();
			}

			// isNewName becomes true when the stored name is null or differs exactly, case
			// included, from the submitted one.
			if (!isNew) {
				if ((config.getName() != null)) {
					if (!config.getName().equals(brandConfigurationForm.getName()))
						isNewName = true;
				} else {
					isNewName = true;
				}
			}

			config.setName(brandConfigurationForm.getName());
			config.setDescription(brandConfigurationForm.getDescription());
			config.setLocation(brandConfigurationForm.getFolder());
			// The cleaned name is used only in the messages below; the branding stores the
			// uncleaned form value.
			String name = cleaner.clean(brandConfigurationForm.getName());
			// Reject names already used by another branding

			if (checkNameExists(isNew, config, securitySession)) {
				request.setAttribute("errMsgs", "Brand Configuration with name " +name+ " is already existing, Please use different name...");
				forward.resetForward(mapping.findForward("failure"));
				return forward;
			} 			

			// isNew holds for a missing or zero id or a failed lookup, so addBranding runs;
			// otherwise updateBranding runs with the form's id.
			if (isNew) {
				BrandingServices.getInstance().addBranding(config, securitySession);
				request.setAttribute("infoMsgs", "\""+name+"\"" + " Brand Configuration is saved successfully.");
			} else {
				log.debug("Updated brand configuration with id:" + brandConfigurationForm.getId());
				// The form's numeric id is set as a TeamsNumberIdentifier just before
				// updateBranding, replacing the id the lookup returned.
				config.setId(new TeamsNumberIdentifier(brandConfigurationForm.getId()));
				BrandingServices.getInstance().updateBranding(config, securitySession);
				request.setAttribute("infoMsgs", "\""+name+"\"" + " Brand Configuration updated successfully.");
			}
		} catch (BaseTeamsException be) {
			// Go to JSP with error
			if (be.getCause() != null) {
				request.setAttribute("errMsgs", be.getCause().getMessage());
			} else {
				request.setAttribute("errMsgs", be.getMessage());
			}
			forward.resetForward(mapping.findForward("failure"));
		}

		log.trace("<<SaveBrandConfiguratonAction");
		return forward;
	}

	/**
	 * Scans every branding and compares names ignoring case. When isNew is true, any match counts.
	 * When editing, a match counts only if its id string differs from brRequest's id. For example,
	 * editing id 7 to "Acme" while id 3 is named "acme" returns true, but id 7 keeping its own
	 * name returns false. Brandings with a null name are skipped.
	 */
	private boolean checkNameExists(Boolean isNew, Branding brRequest, SecuritySession securitySession)
			throws BaseTeamsException {
		boolean isExist = false;
		List<Branding> brandings = BrandingServices.getInstance().retrieveAllBrandings(securitySession);
		for (Branding br : brandings) {
			// if new
			if (isNew) {
				// Check for the name and exists
				if ((br.getName() != null) && br.getName().equalsIgnoreCase(brRequest.getName())) {
					isExist = true;
					break;
				}
				// If Edit
			} else {
				// exists, but it should be with another id...
				if ((br.getName() != null) && br.getName().equalsIgnoreCase(brRequest.getName())) {
					if (!brRequest.getId().asString().equalsIgnoreCase(br.getId().asString())) {
						isExist = true;
						break;
					}
				}
			}
		}
		return isExist;
	}
}
