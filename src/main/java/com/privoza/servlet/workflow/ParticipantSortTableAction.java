package com.privoza.servlet.workflow;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This
 * class is the Struts-style action to sort table results.
 * 
 * 
 */
public class ParticipantSortTableAction implements TeamsAction
{
	//Constants
	private static final Log log = LogFactory.getLog(ParticipantSortTableAction.class);
	/**
	 * This is the workflow JSP folder with a trailing slash. The requested page name is appended
	 * to it.
	 */
	private static final String _forward = new StringBuffer(Common.getInstance().getJspPath())
																.append(Common.WORKFLOW_JSP)
																.append('/')
															.toString();

  /**
		* Sort the table result model
		*
		* @param request The HttpServletRequest object
		* @param response The HttpServletResponse object
		* @exception ServletException
		* @exception IOException
		*/
	public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session) throws IOException, ServletException
	{
		// The request may name any page. isWithinForwardFolder keeps it from resolving outside the
		// workflow JSP folder, and a rejected or missing name falls back to
		// participant_search.jsp.
		String jsp = request.getParameter("participant_forward_jsp");
		if (jsp==null || !isWithinForwardFolder(jsp))
			jsp = "participant_search.jsp";
		// set the model back into the request attribute
		request.setAttribute("wfTableModel", request.getSession().getAttribute("wfTableModel"));
		// Reuses the table model from the session instead of querying again.
		forwardTo(_forward+jsp, request, response);
 	
	}
	/**
	 * Checks that the given JSP path names a page below the workflow JSP folder.
	 * 
	 * @param jsp	The JSP path relative to the workflow JSP folder
	 * @return true if the path does not leave the workflow JSP folder
	 */
	private static boolean isWithinForwardFolder(final String jsp)
	{
		String path = jsp;
		// Only the path part is checked. A query string may contain anything.
		int queryStart = path.indexOf('?');
		if (queryStart >= 0)
			path = path.substring(0, queryStart);
		// A leading slash would be taken as context-rooted, and a backslash could act as a
		// separator on some containers.
		if (path.startsWith("/") || path.indexOf('\\') >= 0)
			return false;
		for (String segment : path.split("/"))
		{
			// Path parameters such as "..;x" are removed so that ".." cannot be hidden behind
			// them.
			int paramStart = segment.indexOf(';');
			String name = paramStart >= 0 ? segment.substring(0, paramStart) : segment;
			// "." and empty segments are allowed, because they cannot climb above the folder.
			if (name.equals(".."))
				return false;
		}
		return true;
	}

	/**
	 * A convenience method for forwarding to a JSP
	 * 
	 * 
	 * @param forwardURL	The URL of the JSP
	 * @param request		The servlet request
	 * @param response		The servlet response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void forwardTo(final String forwardURL, final HttpServletRequest request, final HttpServletResponse response)
		 throws ServletException, IOException
	{
		if (log.isDebugEnabled())
		{
			log.debug("ParticipantSortTableAction.forwardTo:: Forwarding to : "+forwardURL);
		}
		RequestDispatcher disp = request.getRequestDispatcher(forwardURL);
		disp.forward(request, response);
  }
}
