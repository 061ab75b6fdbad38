package com.privoza.servlet.admin.refreshcache;

import com.privoza.servlet.admin.common.DispatcherAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Forwards the user on to the Refresh Caches page.
 */
public class DisplayRefreshCacheAction extends DispatcherAction
{

	/**
	* See {@link DispatcherAction#executeAction} for more information.
	*/
	public void executeAction( HttpServletRequest req, HttpServletResponse res, String mapping)
	throws ServletException, IOException {
		// simply forward to the JSP
		forwardToJsp("RefreshCacheJSP", req, res);
	}
}
