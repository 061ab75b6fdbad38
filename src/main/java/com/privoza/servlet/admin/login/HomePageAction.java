/*
 * Handles the admin home page request by forwarding to the same welcome view that a successful
 * login reaches, with no session or permission check of its own.
 */
package com.privoza.servlet.admin.login;

import com.privoza.servlet.admin.common.DispatcherAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HomePageAction extends DispatcherAction
{

	/**
	 * Overriding method that simply dispatches to the show welcome jsp
	 */
	@Override
	public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
		throws ServletException, IOException 
	{
		forwardAction("showwelcomeJSP", request, response);
	}

}
