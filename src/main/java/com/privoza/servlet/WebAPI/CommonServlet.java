/*
 * Defines the one-method contract that request handlers implement, so a dispatcher can pick one
 * per request and run it.
 */
package com.privoza.servlet.WebAPI;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface CommonServlet {
	public void executeAction(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException;
}
