/*
 * Abstract extension point over CustomViewServlet. Subclasses report a numeric action id and carry
 * out that action, given the servlet, request, response and security context.
 */
package com.privoza.servlet.view.extension;

import com.privoza.servlet.view.CustomViewServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.admin.security.TSecCtx;

public abstract class TeamsViewServlet extends CustomViewServlet
{
	public abstract int getActionId();
	public abstract void executeAction(HttpServlet servlet, HttpServletRequest req, 
			HttpServletResponse resp, TSecCtx secCtx) throws IOException, ServletException;	
}
