/*
 * Handles an admin request to remove one value from a domain, then shows the domain's refreshed
 * value list. Request parameters are passed through the shared XSS cleaner, checked, and wrapped
 * into a one-element DomainValue array for DomainEditorHelper. The value list is then reloaded and
 * stored on the WebAdminSession, and the value-management JSP is shown with either an error or a
 * success message. A request missing the domain id, display value or code goes back to the domain
 * editor page instead.
 */
package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class DeleteDomainValueAction extends DispatcherAction {
	private static final Log log = LogFactory.getLog(DeleteDomainValueAction.class);
	public static final String DOMAIN_ID_PARAM = "DOMAIN_ID";
	public static final String DOMAIN_NAME_PARAM = "DOMAIN_NAME";
	public static final String DOMAINVALUE_DISPLAY_VALUE_PARAM = "DOMAINVALUE_DISPLAY_VALUE_DELETE";
	public static final String DOMAINVALUE_CODE_VALUE_PARAM = "DOMAINVALUE_CODE_VALUE_DELETE";

	@Override
	protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
	throws ServletException, IOException {

		log.debug(">>deleteDomainValueAction");
		WebAdminSession webAdminSession = getWebAdminSession(request);
		SecuritySession session = new SecuritySession(webAdminSession.getSecurityCtx());
		DomainEditorHelper domainEditorHelper = new DomainEditorHelper();
		// Now get the params from the servlet and the domain
		String domainId = request.getParameter(DOMAIN_ID_PARAM);
		String displayValue = request.getParameter(DOMAINVALUE_DISPLAY_VALUE_PARAM);
		String codeValue = request.getParameter(DOMAINVALUE_CODE_VALUE_PARAM);
		String domainName = request.getParameter(DOMAIN_NAME_PARAM);
		String errMsg = null;

		// Clean all de-serialised input parameters to protect against Cross Site Scripting attacks
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		domainId = cleaner.clean(domainId);
		displayValue = cleaner.clean(displayValue);
		codeValue = cleaner.clean(codeValue);
		domainName = cleaner.clean(domainName);

		// The domain name is not part of this check; the three values tested here are all that the
		// delete and the reload need.
		if (domainId == null || displayValue == null || codeValue == null)
		{
			log.debug("Cannot delete domain value. Invalid input provided");
			returnToDomainEditorWithError(request, response, "The domain value could not be deleted.");
			return;
		}

		if (log.isDebugEnabled())
		{
			log.debug("Domain Id is :" + domainId );
			log.debug("Domain Value being deleted is :" + displayValue);
			log.debug("Code is :" + codeValue);
		}

		// The helper takes an array, so the single value is wrapped in one; code and display value
		// are passed as the request gave them.
		DomainValue domainValue = new DomainValue(codeValue, displayValue);
		TeamsIdentifier domainIdentifier = new TeamsIdentifier(domainId);
		DomainValue[] domainValues ={domainValue};

		try {
			domainEditorHelper.deleteDomainValue(domainValues, domainIdentifier, session);
		} catch (BaseTeamsException e) {

			log.error("Error deleting domain value " + e.getMessage());
			String msgId = e.getMessageId();

			// Only this message id gets the in-use wording, and any other helper failure gets the
			// generic text; either way the flow goes on to the reload below.
			if("message.error.domain.delete.constraint".equals(msgId)) {
				errMsg = "This value is in use and cannot be deleted from the domain.";
			}
			else {
				errMsg = "An error occurred while deleting domain Value.  Contact your administrator.";
			}
		}



		//refresh the domain value list
		DomainValue[] domains = null;

		// The list is reloaded even after a failed delete so the page shows the current values; a
		// reload failure replaces any delete error message and leaves domains null.
		try {
			domains = domainEditorHelper.retrieveDomainValuesForDomain(new TeamsIdentifier(domainId), session);
		} catch (TeamsException e) {
			log.debug("Error displaying domain values");
			errMsg = "An error occured while displaying domain values";
		}

		request.setAttribute("domainId", domainId);
		request.setAttribute("domainName", domainName);
		// The list goes on the session rather than the request, so a failed reload passes null
		// here.
		webAdminSession.setDomainValues(domains);

		// Both outcomes forward to the same JSP; only the kind of message differs.
		if(errMsg != null)
		{
			setErrorMessage(request, errMsg);

			forwardToJsp("managedomainvalueJSP", request, response);
			return;
		}

		setInfoMessage(request, "The value was successfully deleted from the domain");
		forwardToJsp("managedomainvalueJSP", request, response);

	}

	/**
	 * Called only for rejected input: unlike the main path it goes through forwardAction to the
	 * domain editor page rather than the value-management JSP.
	 */
	private void returnToDomainEditorWithError( HttpServletRequest request, HttpServletResponse response, String msg)
	throws ServletException, IOException
	{
		setErrorMessage( request, msg );
		forwardAction( "showdomaineditorJSP",
				request,
				response );
	}
}
