/*
 * Adds one code/display value pair to a domain. It reads the domain ID, domain name and both
 * values from request parameters, runs each through the shared XSS cleaner, and passes a
 * one-element DomainValue array to DomainEditorHelper.addDomainValue. Whether or not the add
 * succeeds, it reloads the domain's values into the WebAdminSession. It then forwards to the
 * manage-values page, which shows either an error or a success message.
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

/**
 * If an user wants to add a new domain value into a domain then this class will process the request for the same.
 * 
 * On submission an user would add to the domain if the values are valid.Else the action will give an error page
 * 
 */
public class AddDomainValueAction extends DispatcherAction {

	private final static Log log = LogFactory.getLog(AddDomainValueAction.class);
	
	/**
	 * Request parameter names; the submitting form must use these exact names, which differ from
	 * those DeleteDomainValueAction reads.
	 */
	public static final String DOMAINVALUE_DISPLAY_VALUE_PARAM = "DOMAINVALUE_DISPLAY_VALUE_ADD";
	public static final String DOMAINVALUE_CODE_VALUE_PARAM = "DOMAINVALUE_CODE_VALUE_ADD";
	public static final String DOMAIN_ID_PARAM = "DOMAINID_PARAM";
	public static final String DOMAIN_NAME_PARAM = "DOMAINNAME_PARAM";
	

	@Override
	protected void executeAction(HttpServletRequest request,
			HttpServletResponse response, String action) throws ServletException, IOException {
	
		WebAdminSession webAdminSession = getWebAdminSession(request);
		SecuritySession securitySession = new SecuritySession(webAdminSession.getSecurityCtx());
		DomainEditorHelper dom = new DomainEditorHelper();
		
		String domainId = request.getParameter(DOMAIN_ID_PARAM);
		String domainName = request.getParameter(DOMAIN_NAME_PARAM);
		String displayValue = request.getParameter(DOMAINVALUE_DISPLAY_VALUE_PARAM);
		String codeValue = request.getParameter(DOMAINVALUE_CODE_VALUE_PARAM);
		
		// XSS Clean
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		domainId = cleaner.clean(domainId);
		domainName = cleaner.clean(domainName);
		displayValue = cleaner.clean(displayValue);
		codeValue = cleaner.clean(codeValue);
		
		TeamsIdentifier teamsId = new TeamsIdentifier(domainId);
		DomainValue domainValue = new DomainValue(codeValue,displayValue);
		// The helper takes an array of values, so the single new value is wrapped in a one-element
		// array.
		DomainValue[] value = new DomainValue[1];
		value[0] = domainValue;
	
		String errMsg = null;
		try {
			dom.addDomainValue(value, teamsId, securitySession);

		} catch (BaseTeamsException e) {

			log.error("Error adding domain value" +  e.getMessage());
			
			String msgId = e.getMessageId();
			
			// Known message IDs get specific wording, and any other BaseTeamsException gets the
			// generic message; either way processing continues to the reload below.
			if("message.error.domain.duplicate.code-value".equals(msgId)) {
				
				errMsg = "This code is already defined for the domain. Please enter a code unique to the domain";
				
			} else if ("message.error.value.specified.not.integer".equals(msgId)) {
				errMsg = "An invalid code value was specified. This domain takes integer values for code";

			} else {
				errMsg = "An error occurred while adding new domain value. Please check all input values try again";
			}
		}

		DomainValue[] domainValues = null;

		try{			
			// The list is reloaded after both success and failure, so the page reflects what is
			// stored for the domain.
			domainValues = dom.retrieveDomainValuesForDomain(new TeamsIdentifier(domainId), securitySession); 
		}
		catch (TeamsException e) {
			log.debug("Error displaying domain values");
			// This replaces any message set by a failed add, so only the reload error is shown.
			errMsg = "An error occured while displaying domain values";
		}


		request.setAttribute("domainId", domainId );
		request.setAttribute("domainName", domainName );

		// Stored even when the reload failed and domainValues is still null.
		webAdminSession.setDomainValues(domainValues);
		
		// Both branches forward to the same page; only the error or info message set on the
		// request differs.
		if (errMsg != null) {
			setErrorMessage(request, errMsg);
			forwardToJsp("managedomainvalueJSP", request, response);
			
		} else {
			setInfoMessage(request, "The domain value has "
					+ "been successfully added to the domain");
			forwardToJsp("managedomainvalueJSP", request, response);
		}

	}
	


}
