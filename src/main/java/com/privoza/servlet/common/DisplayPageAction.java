/*
 * Forwards the request to the JSP named by the page_path parameter, falling back to the common
 * message page when that path is unusable.
 */
package com.privoza.servlet.common;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * DisplayPage
 * This class forwards to a given page.
 * 
  */
class DisplayPageAction implements TeamsAction 
{
    
    @Override
	public void execute(TeamsServlet servlet, 
                        HttpServletRequest request, 
                        HttpServletResponse response,
                        Session session) 
        throws IOException, ServletException
    {
        String pagePath = servlet.getTeamsParameter(request, 
            "page_path");
        String jspPath = Common.getInstance().getJspPath();
        // Only non-empty paths under the configured JSP root and without '..' are forwarded; a
        // path outside that root, or one containing '..', goes to message.jsp instead.
        if (pagePath==null || pagePath.equals("") ||
            !pagePath.startsWith(jspPath) || pagePath.contains("..")) 
        {
            // Set the path to a default jsp
            pagePath = jspPath +
                Common.COMMON_JSP + "/message.jsp";
        }        
        RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(pagePath);
        disp.forward(request, response);        
    }
}
