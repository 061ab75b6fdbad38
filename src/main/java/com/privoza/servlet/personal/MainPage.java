/*
 * Handles the main personal page request: when a jump parameter is present it first builds a
 * section model from the request and saves the form through it, then sets the body page and
 * forwards under the personal JSP directory. A TeamsRuntimeException from that path is logged and
 * shown on the common message page instead, with the header hidden.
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

public class MainPage  extends PersonalAction{

	/**
   * Logger for this class
   */
  private static final Log log = LogFactory.getLog( MainPage.class );

	private final int NEXT_ACTION = 1;


	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException{
		try
		{
			// Form data is saved only when the request carries a jump parameter, whatever its
			// value.
			if( req.getParameter("jump") != null )
			{
				SectionModel sectionModel = createSectionModel(req);
				saveFormInformation( req, sectionModel, session );
			}
		
			req.setAttribute("Jsp_Body", "mainPage.jsp");
			res.setHeader("cache-Control", "no-store");
			forward(servlet, req, res, NEXT_ACTION);
		}
		catch( TeamsRuntimeException texp )
		{
      log.error( "MainPage: Exception Caught::" + texp.getMessage() );
      req.setAttribute( "message", texp.getMessage() );
      req.setAttribute("hide_header", new Boolean( true ) );
      // Display message
      RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher( Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp"  );
      disp.forward(req, res);
		}
	}

	protected void forward(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, int next_action) throws ServletException, IOException
	{
		// The page name is read back from the Jsp_Body attribute, so execute must set it before
		// calling forward.
		String jsp_page = (String) req.getAttribute("Jsp_Body");
		RequestDispatcher rd = servlet.getServletConfig().getServletContext().getRequestDispatcher(PersonalServlet.JSP_DIR + "/"+ jsp_page);
		rd.forward(req, res);
	}

}
