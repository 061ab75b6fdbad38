/*
 * Handles the User Groups tab of the edit panel. performExecute only moves the UserSelections
 * object from the HTTP session into the request, and the two getters supply the tab's label and
 * JSP page.
 */
package com.privoza.servlet.edit;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 ** Opening the User Groups tab in the edit panel 
 */
public class OpenUserGroupWindowAction extends EditAction
{
    /* 
     * @see com.privoza.servlet.common.ActionController#performExecute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    protected void performExecute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) 
                                        throws IOException, ServletException, NonRecoverableException
    {
    	// Per the Servlet API, if the session has no USER_SELECTIONS, setting null removes the
    	// request attribute instead of storing one.
    	UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS"); 
    	req.setAttribute("USER_SELECTIONS", us);
    }
    

	/* 
	 * @see com.privoza.servlet.property.AbstractTabServlet#getActiveTabLabel()
	 */
	public String getActiveTabLabel() {
	return "User Groups";
    }
		
	/* 
	 * @see com.privoza.servlet.property.AbstractTabServlet#getTabJSPName()
	 */
	public String getTabJSPName() {
	// The path is the configured JSP root, then the EDIT_JSP folder, then the page name.
	return Common.getInstance().getJspPath() + Common.EDIT_JSP + "/tabUserGroups.jsp";
    }
}
