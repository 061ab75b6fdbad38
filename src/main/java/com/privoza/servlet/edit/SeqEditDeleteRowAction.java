/*
 * Deletes a table row during sequential edit: before the inherited delete runs, it records on the
 * request whether the basket enumerator kept in the HTTP session is at its last element, and which
 * index it reports next. It also supplies a forward that sends the request back to the edit
 * servlet's sequential-edit open action for the same asset.
 */
package com.privoza.servlet.edit;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.StringArrayEnumerator;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Deletes a row for a table control
 */
public class SeqEditDeleteRowAction extends DeleteRowAction {
    /**
     * Execute the action on delete table row
     * @param servlet TeamsServlet
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @param session Session
     * @exception IOException IOException
     * @exception ServletException ServletException
     */
    public void execute (TeamsServlet servlet,
                         HttpServletRequest req,
                         HttpServletResponse res,
                         Session session) throws IOException, ServletException {
	// The HTTP session must hold "basketEnumerator"; if it is absent the cast yields null and the
	// next line throws NullPointerException.
	StringArrayEnumerator assetsEnum = 
		(StringArrayEnumerator)req.getSession().getAttribute("basketEnumerator");
	if( assetsEnum.isLastElement() ) {
		// SE_LASTELEM is set only when true, so pages see it absent on every other item.
		req.setAttribute("SE_LASTELEM", new Boolean(true));
	}
	int nextIndex = assetsEnum.nextIndex() ;
	req.setAttribute("SE_CURINDEX", new Integer(nextIndex));
	super.execute(servlet, req, res, session);
  }

	protected void forwardJsp(TeamsServlet servlet, 
						HttpServletRequest req, 
						HttpServletResponse res,
						String uoiId) 
	throws ServletException, IOException {		
		// Forward rather than redirect keeps this same request, so SE_LASTELEM and SE_CURINDEX set
		// in execute reach the reopened sequential edit page; uoiId is appended to the query
		// exactly as passed in.
		RequestDispatcher disp = 
				servlet.getServletContext().getRequestDispatcher("" + Common.getInstance().getServletPath() + "/" + Common.getInstance().getEditServletName()
														+"?action="+PropertyEditServlet.ACT_SEQ_EDIT_OPEN
														+"&"+"uoi_id"+"="+uoiId);

		disp.forward(req, res);				
	}

	protected boolean isSequentialEdit() {
		return true;
	}
}
