/*
 * Shows what a named user can do on one asset under security policies, and only system
 * administrators and security policy administrators may use it. Mode "clear" empties the login
 * name and the summary on the form. Any other mode, including none, looks up the user by the login
 * name already held on the form, then the permission summary for that user and asset. The outcome
 * picks the forward target success, no_criteria, no_results or failure, each paired with an info
 * or error message in the request.
 */
package com.eldanex.web.security.action;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecurityPermissionsSummary;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyUserAccessForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.user.helper.UserHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplaySecurityPolicyUserAccessAction extends BaseAbstractAction {

	private static final Log log = LogFactory
			.getLog(DisplaySecurityPolicyUserAccessAction.class);

	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>execute()");

		ParameterActionForward forward = new ParameterActionForward(mapping
				.findForward("success"));

		// Callers that are neither kind of administrator get the success forward with only an
		// error message, and the form is left unchanged.
		if ((!securitySession.isSystemAdministrator())
				&& (!SecurityPolicyAdministratorsManager.getInstance()
						.isAdministrator(securitySession.getUserId(),
								securitySession))) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return forward;
		} else {

			SecurityPolicyUserAccessForm securityPolicyUserAccessForm = (SecurityPolicyUserAccessForm) form;
			String assetName = request.getParameter("assetName");
			String assetIndex = request.getParameter("assetIndex");
			String assetId = request.getParameter("assetId");
			String mode = request.getParameter("mode");
			// Missing parameters are forwarded with defaults so the next page always gets all
			// three: mode falls back to clear, and the asset fields fall back to an empty string.
			forward.addParameter("mode",
					(mode != null) ? mode : "clear");
			forward.addParameter("assetName",
					(assetName != null) ? assetName : "");
			forward.addParameter("assetIndex",
					(assetIndex != null) ? assetIndex : "");

			// The exception is thrown after the forward parameters are added but before the form
			// is touched.
			if (assetId == null || assetId.equals(""))
				throw new RecoverableException(
						"No Asset ID specified, cannot retrieve Security Policy User Access information about this asset.");

			securityPolicyUserAccessForm.setAssetId(assetId);
			securityPolicyUserAccessForm.setAssetName(assetName);
			securityPolicyUserAccessForm.setAssetIndex(assetIndex);

			// The clear default applies only to the forward, so a request with no mode parameter
			// still goes to the search branch below.
			if (mode != null && mode.equals("clear")) {
				securityPolicyUserAccessForm.setLoginName("");

				securityPolicyUserAccessForm.setSecurityPermissionsSummary(null);
			} else {
				// The login name comes from the submitted form, not from a request parameter.
				String loginName = securityPolicyUserAccessForm.getLoginName();

				TeamsUser user = null;
				SecurityPermissionsSummary securityPermissionsSummary = null;
				try {
					if (loginName == null || loginName.equals("")) {
						log.info("No Login Name specified.");
						forward.resetForward(mapping.findForward("no_criteria"));
						request
								.setAttribute("infoMsgs",
										"Eldanex is unable to perform the search because your Search Criteria are incomplete or invalid.");
					} else {
						// Retrieve user information.

						user = UserHelper.retrieveUser(loginName,
								securitySession);

						//If no user is found, return a "No Results" error
						if (user == null) {
							log
									.info("No valid Security Policy User Access information could be retrieved using the Login Name specified.");
							forward.resetForward(mapping
									.findForward("no_results"));
							request
									.setAttribute("infoMsgs",
											"There was no Security Policy User Access information matching your Login Name.  Please check its spelling and try another Login Name.");
							log.trace("<<execute()");
							// Returning early means the permission summary is neither looked up
							// nor stored on the form for an unknown user.
							return forward;
						} else {
							// Set User data in request
							request.setAttribute("user", user);
						}

						// The raw asset ID string is wrapped in an AssetIdentifier, and this
						// lookup is made only once the user is known to exist.
						securityPermissionsSummary = SecurityPolicyHelper
								.retrieveSecurityPermissionsSummary(loginName,
										new AssetIdentifier(assetId),
										securitySession);

						//If no Security Permission Summary Data if found, return a "No Results" error
						if (securityPermissionsSummary == null) {
							log
									.info("No valid Security Policy User Access information could be retrieved using the Login Name specified.");
							forward.resetForward(mapping
									.findForward("no_results"));
							request
									.setAttribute("infoMsgs",
											"There was no Security Policy User Access information matching your Login Name.  Please check its spelling and try another Login Name.");
						}
					}

					// This is also reached in the no_criteria and no_results cases, where it
					// stores null and clears any earlier summary.
					securityPolicyUserAccessForm
							.setSecurityPermissionsSummary(securityPermissionsSummary);
				} catch (BaseTeamsException e) {
					log
							.error(
									"Error in retrieving Security Policy User Access information.",
									e);
					// A failure from either helper lands here, so setSecurityPermissionsSummary is
					// skipped and the form keeps the summary it held before.
					forward.resetForward(mapping.findForward("failure"));
					request
							.setAttribute("errMsgs",
									"Eldanex encountered a search error.  Please contact the Eldanex administrator.");
				}
			}
		}

		log.trace("<<execute()");

		return forward;
	}
}
