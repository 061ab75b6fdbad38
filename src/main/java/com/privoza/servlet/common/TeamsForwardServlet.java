package com.privoza.servlet.common;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * This is an abstract class that forwards all requests to a target. The setTarget
 * method must be implemented in order to provide the target.
 */
public abstract class TeamsForwardServlet extends HttpServlet 
{
	private static final Log log = LogFactory.getLog(TeamsForwardServlet.class);

	private String m_target;	
	
	/**
	 * The init method calls the setTarget routine.
	 * @see javax.servlet.GenericServlet#init(ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException 
	{
		// super.init must run first so that the servlet config and context are available.
		// setTarget is then expected to fill m_target.
		super.init(config);
		setTarget();		
	}
	
	/**
	 * This method does the forward and logs the target at debug level.
	 */
	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException 
	{
		log.debug("TeamsForwardServlet:: forwarding to " + m_target);
		// The target must be a context-relative path beginning with "/". A forward fails if the
		// response has already been committed.
		RequestDispatcher disp = getServletContext().getRequestDispatcher(m_target);
		disp.forward(req, res);	
	}

	/**
	 * This method is used to actually set the target of the 
	 * forward.
	 *
	 * @param target The target.
	 */
	protected void setTarget(String target)
	{
		m_target = target;
	}
	
	/**
	 * An implementation of this method must call the setTarget
	 * method with the appropriate target.
	 */	
	public abstract void setTarget();
}
