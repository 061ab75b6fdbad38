/*
 * Handles the step that shows the finish page. It saves the submitted form, cleans the Jsp_Body
 * parameter, stores it as a request attribute and forwards to action 5. A TeamsRuntimeException
 * sends the user to the common message page with the exception text and a hidden header.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsRuntimeException;

/**
 * The ClickFinishAction forwards and displays the finish page.
 *
 */
public class ClickFinishAction extends PersonalAction {
	private static final Log log = LogFactory.getLog(ClickFinishAction.class);
	private final int NEXT_ACTION = 5;
	public ClickFinishAction() { super(); }
	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session  session) 
		throws IOException, ServletException { 
		try {
			SectionModel xsectionModel = createSectionModel(req);
			// The form is saved before the body check, so a missing body still leaves the
			// submitted choices stored.
			saveFormInformation(req, xsectionModel, session);
			String xJspBody = req.getParameter("Jsp_Body");
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			//last but not least clean xJspBody
			xJspBody = cleaner.clean(xJspBody);  
			// A null body means the preferences flow was not started from its beginning.
			if (xJspBody == null) {
				log.error("No JSP body was specified in request.");
	       		throw new RecoverableException("Please start at the beginning of the user preferences.");				
			}
			req.setAttribute("Jsp_Body", xJspBody);
			forward(servlet, req, res, NEXT_ACTION);
		} catch (TeamsRuntimeException e) {
			// The log receives the full throwable text, while the user sees only the exception
			// message.
			log.error("ClickFinishAction: Exception Caught::" + Common.ThrowableToString(e));
			req.setAttribute("message", e.getMessage());
			req.setAttribute("hide_header", new Boolean(true));
	  		RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher
	        			( 
	        			Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp");
	  		disp.forward(req, res);
		}
	
	}
}
