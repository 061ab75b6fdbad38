/*
 * Security tab of the import flow. It marks the session's PARM_WHO_AM_I as "Security", and it
 * throws RecoverableException for users restricted on PROPERTY_TEMPLATES:CREATE. It then prepares
 * the property vocabulary through PropertyServlet and puts USER_SELECTIONS back on the request.
 * The tab's label, JSP path and action id 19 come from the overrides.
 */
package com.privoza.servlet.imprt;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApplyPoliciesAction extends ImportBaseTabAction {

	@Override
	public void performExecute(TeamsServlet ts, HttpServletRequest req,
			HttpServletResponse res, Session session) throws IOException,
			ServletException {
		// Set before the permission check, so the session attribute changes even when the action
		// is then refused.
		req.getSession().setAttribute("PARM_WHO_AM_I", "Security");
		
		if(Common.isTokenRestricted(session.getSecuritySession(), "PROPERTY_TEMPLATES:CREATE")) {
			throw new RecoverableException("Permission to edit policy membership is restricted.");
		}
		
		// The cast requires the owning servlet to extend AbstractServlet; any other TeamsServlet
		// causes a ClassCastException.
		PropertyServlet.preparePropVocab((AbstractServlet) ts, session, req);
		UserSelections us = (UserSelections)req.getAttribute("USER_SELECTIONS");
		
		// Stores the same object again. If the attribute was absent, setting null removes it under
		// the Servlet API.
		req.setAttribute("USER_SELECTIONS", us);
	}

	@Override
	public String getActiveTabLabel() {
		return "Security";
	}

	@Override
	public String getTabJSPName() {
		return  Common.getInstance().getJspPath()+Common.IMPT_JSP + "/importTabSecurity.jsp";
	}

	@Override
	public int getActionId() {
		return 19;
	}

}
