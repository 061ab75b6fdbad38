package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Looks up the categories matching the entered term, adds them to the user
 * selections held in the HTTP session and copies those onto the request
 * so that the Categories tab can render them.
 */

public class LookupTermAction extends EditAction
{
	public void performExecute(
		TeamsServlet servlet, HttpServletRequest req,
		HttpServletResponse res, Session session)
		throws IOException, ServletException
	{
		UserSelections us = (UserSelections) req
			.getSession()
			.getAttribute("USER_SELECTIONS");
		// Without selections in the HTTP session there is nothing to add the found categories to,
		// so the request ends with a recoverable error.
		if (us == null)
		{
			throw new RecoverableException(
				"Cannot find UserSelection from HttpSession.");
		}
		// The same session object is then also put on the request, where the Categories tab reads
		// it.
		updateVocab(us, req, session, true);
		req.setAttribute("USER_SELECTIONS", us);
	}

	public String getActiveTabLabel()
	{
		return "Categories";
	}

	public String getTabJSPName()
	{
		return Common.getInstance().getJspPath() 
			+ Common.EDIT_JSP + "/tabVocab.jsp";
	}

}
