/*
 * Shows why a user cannot import under the security policies. It picks one of three messages from
 * PolicyUtil checks and sets it, with a link to the user's groups page, as request attributes. It
 * then forwards to the shared admin message JSP.
 */
package com.privoza.servlet.imprt;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.security.PolicyUtil;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DisplayPolicyErrorAction implements TeamsAction {

	public static final String DISPLAY_POLICY_ERROR_JSP = "/jsp/admin/common/message.jsp";
	
	
	@Override
	public void execute(TeamsServlet ts, HttpServletRequest req,
			HttpServletResponse res, Session session) throws IOException,
			ServletException {
		
		String errMsg = null;
		
		
		// The checks run in order and the first match wins. If none match, errMsg stays null and
		// setting it removes the "message" attribute.
		if (PolicyUtil.hasNoMemberEditablePolicy(req)) {
			// Each message ends with "check ", which matches the link text "My User Groups" set
			// below.
			errMsg = "You have not been granted import permission by any security policy. For more information check ";
		} else if (!PolicyUtil.isPreferredPolicySpecified(req)) {
			errMsg = "Your preferences do not contain a default policy. Update your preferences or check ";
		} else if (PolicyUtil.isPreferredPolicyNotEditable(req)) {
			errMsg = "You have not been granted permission to add assets to your default security policy. For more information check ";
		} 
		
		req.setAttribute("message", errMsg);
		req.setAttribute("errorMessageURLDisplayString", "My User Groups");
		String contextRoot = req.getContextPath();
		// The context path is prepended because this URL is given to the page. For example, a
		// context of "/web" yields "/web/do/DisplayUserUserGroups".
		StringBuffer urlPath = new StringBuffer(contextRoot).append("/do/DisplayUserUserGroups");
		req.setAttribute("errorMessageURL", urlPath.toString());
		
		// The forward path is relative to the servlet context, so unlike the link it carries no
		// context path.
		RequestDispatcher dispatcher = ts.getServletContext().getRequestDispatcher(DisplayPolicyErrorAction.DISPLAY_POLICY_ERROR_JSP);
	
		dispatcher.forward(req, res);
	}

}
