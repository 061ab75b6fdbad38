package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import ttsg_teams.uoi.engine.CategoryData;

/**
 * This class handles the delete row action of the table prompt in the edit
 * asset page
 * 
 * 
 */
public class DeleteRowAction extends EditAction {
	/**
	 * Method called back to carry out its duties if necessary otherwise forward
	 * to jsp edit page.
	 * 
	 * @param servlet
	 *            The TeamsServlet where the actionPerformed call-back was
	 *            invoked.
	 * @param req
	 *            servlet request
	 * @param res
	 *            servlet response
	 * @param session
	 *            TEAMS Servlet Session created for this get/post call
	 * @exception IOException
	 * @exception ServletException
	 * 
	 * @exception RecoverableException
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
			throws IOException, ServletException {
		// execute is overridden, so only the row deletion and the forward happen here. The return
		// URL is cleaned before it is passed on.
		String returnURL = req.getParameter("returnURL");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    returnURL = cleaner.clean(returnURL);
    req.setAttribute("returnURL", returnURL);
		String rowToDelete = req.getParameter("deleteRow");
		String uoiId = req.getParameter("uoi_id");
		HttpSession httpSession = req.getSession();
		UserSelections us = (UserSelections) httpSession.getAttribute("USER_SELECTIONS");
		if (us == null) {
			throw new RecoverableException("No user selections could be located.");
		}
		// deleteRow must be "categoryId_seqNum_rowIndex", for example "3_2_0" removes row 0 of
		// sequence 2 in category 3. A short or non-numeric value throws out of createTableUoiData.
		CategoryData cdata[] = collectPropertiesAndDeleteRow(req, us.getModelId(), session.getSecuritySession(), us,
				rowToDelete);
		req.getSession().setAttribute(Constants.CATEGORY_DATA, cdata);
		req.setAttribute("USER_SELECTIONS", us);
		// updateData returns early when fromDelete is true, so the posted parameters, which still
		// hold the deleted row, are not collected again on this request.
		req.setAttribute("fromDelete", new Boolean(true));
		forwardJsp(servlet, req, res, uoiId);
	}

	/**
	 * This forwards back to the UI for editing of the metadata.
	 * 
	 * @param servlet
	 *            the teams servlet.
	 * @param req
	 *            the servlet request.
	 * @param res
	 *            the servlet response.
	 * @param uoiId
	 *            the uoi id of the asset.
	 * @exception ServletException
	 * 
	 * @exception IOException
	 */
	protected void forwardJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, String uoiId)
			throws ServletException, IOException {
		RequestDispatcher disp = null;
		// A missing uoi_id is appended to the query string as the text "null".
		disp = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getServletPath() + "/"
				+ Common.getInstance().getEditServletName() + "?action=" + PropertyEditServlet.ACT_EDIT_OPEN_EDIT_WINDOW + "&"
				+ "uoi_id" + "=" + uoiId);
		disp.forward(req, res);
	}
}
