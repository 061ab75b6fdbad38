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
 * Adds a row for a table control
 */
public class SeqEditAddRowAction extends AddRowAction {

    /**
     * Add a row for a specific field on a specific section
     * @param servlet instance of TeamsServlet
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @param session instance of Session
     * @exception IOException IOException
     * @exception ServletException ServletException
     */
    public void execute (TeamsServlet servlet,
                         HttpServletRequest req,
                         HttpServletResponse res,
                         Session session) throws IOException, ServletException {
	// Assumes a sequential edit is in progress, because the basket enumerator is used without a
	// null check.
	StringArrayEnumerator assetsEnum = 
		(StringArrayEnumerator)req.getSession().getAttribute("basketEnumerator");
	// Sets the position attributes before super.execute so that the forwarded page can show them.
	if( assetsEnum.isLastElement() ) {
		req.setAttribute("SE_LASTELEM", new Boolean(true));
	}
	int nextIndex = assetsEnum.nextIndex() ;
	req.setAttribute("SE_CURINDEX", new Integer(nextIndex));
	super.execute(servlet, req, res, session);
    }

    /**
     * Return true if it is sequential edit
     * @return True if it is sequential edit
     */
    protected boolean isSequentialEdit() {
        return true;
    }

	protected void forwardJsp(TeamsServlet servlet, 
						HttpServletRequest req, 
						HttpServletResponse res,
						String uoiId) 
	throws ServletException, IOException {		
		
		// Goes back through the edit servlet with action 8 instead of a JSP, so the sequential
		// edit page is rebuilt for this asset after the row is added.
		RequestDispatcher disp = 
				servlet.getServletContext().getRequestDispatcher("" + Common.getInstance().getServletPath() + "/" + Common.getInstance().getEditServletName()
														+"?action="+PropertyEditServlet.ACT_SEQ_EDIT_OPEN
														+"&"+"uoi_id"+"="+uoiId);
		disp.forward(req, res);		
	}
}
