/*
 * Handles the Categories tab of the edit panel. performExecute copies the session's UserSelections
 * into the request. OpenSeqEditVocabAction extends this class and calls this method last, after
 * its own sequential-edit attributes are set.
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

/** Opening the Categories Vocab tab in the edit panel 
 **/
public class OpenVocabWindowAction extends EditAction
{
    /* 
     * @see com.privoza.servlet.common.ActionController#performExecute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    protected void performExecute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) 
		throws IOException, ServletException, NonRecoverableException
    {
    	// A missing session value gives null, and passing null to setAttribute removes the request
    	// attribute instead of storing it.
    	UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS"); 
		req.setAttribute("USER_SELECTIONS", us);
    }
    
	/* 
	 * @see com.privoza.servlet.property.AbstractTabServlet#getActiveTabLabel()
	 */
	public String getActiveTabLabel() 
	{
		// OpenSeqEditVocabAction inherits this label, so both the plain and the sequential
		// vocabulary tabs show "Categories".
		return "Categories";
	}
    
	/* 
	 * @see com.privoza.servlet.property.AbstractTabServlet#getTabJSPName()
	 */
	public String getTabJSPName() 
	{
		// OpenSeqEditVocabAction overrides this page to seqTabVocab.jsp.
		return Common.getInstance().getJspPath() + Common.EDIT_JSP + "/tabVocab.jsp";
    }
}
