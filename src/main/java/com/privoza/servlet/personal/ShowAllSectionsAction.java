/*
 * Shows the page that lists every personal-setup section. When the request carries a jump
 * parameter, the submitted form is first turned into a section model and saved through helpers
 * inherited from PersonalAction, and only then is the page body set and control passed to the next
 * action. A TeamsRuntimeException is shown on the common message page instead.
 */
package com.privoza.servlet.personal;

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
 * Servicing the selection of all sections for the personal user setup's initial
 * page
 */
public class ShowAllSectionsAction extends PersonalAction
{
	private final static Log log = LogFactory.getLog(
									ShowAllSectionsAction.class );

	private final int NEXT_ACTION = 1;

	public ShowAllSectionsAction() { }

	public void execute( TeamsServlet servlet,
	 						HttpServletRequest req,
							HttpServletResponse res,
							Session session) throws IOException, ServletException {

		try {
			// Only the presence of jump matters, not its value, and the save happens before the
			// page body is chosen.
			if ( req.getParameter( "jump" ) != null ) {
				SectionModel xsectionModel = createSectionModel( req );
				saveFormInformation( req, xsectionModel, session );
			}
			req.setAttribute( "Jsp_Body", "show_all_sections.jsp" );
			// The no-store header tells browsers and caches not to keep a copy of this response.
			res.setHeader( "cache-Control", "no-store" );
			forward( servlet, req, res, NEXT_ACTION );
		} catch( TeamsRuntimeException e ) {
		    	// The error text goes into the message attribute and hide_header is set to true
		    	// for message.jsp, which is reached by a direct dispatcher path built from Common
		    	// rather than through the Jsp_Body attribute.
		    	log.error("ShowAllSectionsAction: Exception Caught::" + e.getMessage());
		    	req.setAttribute("message", e.getMessage());
			req.setAttribute("hide_header", new Boolean(true));		    
		    	RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(
		    	     Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp");
		    	disp.forward(req, res);		    
		}
		
	}

}// ShowAllSectionsAction
