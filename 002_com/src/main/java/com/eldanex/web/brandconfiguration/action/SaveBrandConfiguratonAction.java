/*
 * Creates or updates a brand configuration from the submitted BrandConfigurationForm, for system
 * administrators only. A non-zero form id is looked up first; if that record is found it is
 * updated, otherwise a new branding is built and added. Before either write, checkNameExists scans
 * all brandings so that no two share a name, ignoring case. Results go back through the infoMsgs
 * or errMsgs request attributes, and a BaseTeamsException from any step switches the forward to
 * "failure".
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
	private static final Log log = LogFactory
			.getLog(SaveBrandConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>SaveBrandConfiguratonAction");
		// ParameterActionForward lets resetForward change the target later while the same forward
		// object is returned.
		ParameterActionForward forward = new ParameterActionForward(
				mapping.findForward("success"));

		boolean isNew = false;
		boolean isNewName = false;

		// Get the params from form
		BrandConfigurationForm brandConfigurationForm = (BrandConfigurationForm) form;
		Branding config = null;

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

		try {
			if (!securitySession.isSystemAdministrator()) {

				mapping.findForward("failure");
				request.setAttribute("errMsgs",
						"You do not have permission to perform this action.");

				return forward;

			}
			// if configId is present then get the config objet from db else set
			// config to null
			if (brandConfigurationForm.getId() == null
					|| brandConfigurationForm.getId() == 0) {
			} else {
				// A failed lookup is only logged. config stays null and the save carries on as a
				// create, so an unknown id such as 7 ends with a new branding being added, not
				// with an error.
				try {

					config = BrandingServices.getInstance()
							.retrieveBrandingById(
									new TeamsIdentifier(
											brandConfigurationForm.getId()
													.toString()),
									securitySession);
				} catch (BaseTeamsException bte) {
					log.debug("No brand configuration found with config id "
							+ brandConfigurationForm.getId());
				}
			}

			// if config is null means it is a new configuration create a new
			// config object
			if (config == null) {

				isNew = true;
				config = new Branding();

			}
			// if update field check if name field got changed if changed -> new
			// name =true otherwise new name = false
			if (!isNew) {
				/** Compare name to see if it changed */
				String oldName = config.getName();
				if (oldName != null) {
					if (!oldName.equals(brandConfigurationForm.getName())) {
						isNewName = true;
					}
				} else {
					isNewName = true;
				}
			}

			config.setName(brandConfigurationForm.getName());
			config.setDescription(brandConfigurationForm.getDescription());
			config.setLocation(brandConfigurationForm.getFolder());

			// The cleaned name is used only in the messages shown back; the branding itself keeps
			// the raw form name set above.
			String name = cleaner.clean(brandConfigurationForm.getName());

			// if another configuration already uses this name, report an
			// error and go to the failure forward; otherwise add or update
			if (checkNameExists(isNew, config, securitySession)) {
				// The name is checked before the add or update, so a clash writes nothing and
				// returns the failure forward at once.
				request.setAttribute(
						"errMsgs",
						"Brand Configuration with name "
								+ name
								+ " is already existing, Please use different name...");
				forward.resetForward(mapping.findForward("failure"));
				return forward;
			} else {
				if (isNew) {

					BrandingServices.getInstance().addBranding(config,
							securitySession);
					request.setAttribute(
							"infoMsgs",
							"\"" + name + "\"" + " Brand Configuration"
									+ " is saved successfully.");

				} else {
					log.debug("Updated brand configuration with id:"
							+ brandConfigurationForm.getId());
					// The id is set again from the form before updating, so the update targets the
					// id that was submitted.
					config.setId(new TeamsNumberIdentifier(
							brandConfigurationForm.getId()));
					BrandingServices.getInstance().updateBranding(config,
							securitySession);

					request.setAttribute("infoMsgs", "\"" + name + "\""
							+ " Brand Configuration"
							+ " updated successfully.");
				}
			}
		} catch (BaseTeamsException be) {
			// The wrapped cause's message is preferred over the outer exception's own message.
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
	 * Check Unique name of Brand Configuration Item / Config
	 * 
	 * @throws BaseTeamsException
	 */
	private boolean checkNameExists(Boolean isNew, Branding brRequest,
			SecuritySession sSession) throws BaseTeamsException {
		// Returns true when another branding already has the requested name, compared ignoring
		// case and skipping brandings whose name is null. For a new branding any match counts; for
		// an update, a match on the branding's own id is ignored. Example: with "Blue" stored
		// under id 3, saving a new "blue" returns true, while updating id 3 to "BLUE" returns
		// false.
		boolean isExist = false;

		List<Branding> brandings = BrandingServices.getInstance()
				.retrieveAllBrandings(sSession);

		for (Branding br : brandings) {
			if (isNew) {
				if (br.getName() != null
						&& br.getName().equalsIgnoreCase(brRequest.getName())) {
					isExist = true;
					break;
				}
			} else {
				// brRequest.getId() is dereferenced without a null check, so on this path the
				// loaded branding must carry an id.
				if (br.getName() != null
						&& br.getName().equalsIgnoreCase(brRequest.getName())
						&& !brRequest.getId().asString()
								.equalsIgnoreCase(br.getId().asString())) {
					isExist = true;
					break;
				}
			}
		}
		return isExist;

	}
}
