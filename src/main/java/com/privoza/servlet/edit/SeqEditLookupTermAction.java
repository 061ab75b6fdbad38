package com.privoza.servlet.edit;

import com.eldanex.common.xsscleaner.XssCleaner;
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
 * Lookup the terms for the vocabulary
 */
public class SeqEditLookupTermAction extends LookupTermAction {

	/**
	 * Sets the sequential edit position attributes, performs the lookup
	 * and stores the cleaned uoi_id for the page
	 */
	public void performExecute(TeamsServlet servlet, HttpServletRequest req,
				HttpServletResponse res, Session session) throws IOException, ServletException {
		
		// Position attributes must exist before the lookup forwards to seqedit.jsp.
		StringArrayEnumerator assetsEnum = 
		(StringArrayEnumerator)req.getSession().getAttribute("basketEnumerator");
		if( assetsEnum.isLastElement() ) {
			req.setAttribute("SE_LASTELEM", new Boolean(true));
		}
		int nextIndex = assetsEnum.nextIndex() ;
		req.setAttribute("SE_CURINDEX", new Integer(nextIndex));
		
		// uoi_id is cleaned and stored only after the lookup runs, so super.performExecute sees
		// only the raw parameter.
		super.performExecute(servlet, req, res, session);
		String uoiId = req.getParameter("uoi_id");
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();		
		uoiId = cleaner.clean(uoiId);
		req.setAttribute("uoi_id", uoiId);
		// useAttrUoiId=Y tells the page to read the cleaned uoi_id attribute rather than the
		// request parameter.
		req.setAttribute("useAttrUoiId", "Y");
	}
    /**
     * Return true if it is sequential edit
     * @return True if it is sequential edit
     */
    protected boolean isSequentialEdit() {
        return true;
    }

	/**
	 * Forward to JSP
	 * @param servlet instance of TeamsServlet
	 * @param req HttpServletRequest
	 * @param res HttpServletResponse
	 * @exception ServletException ServletException
	 * @exception IOException IOException
	 */
	protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException{
		
		RequestDispatcher disp = 
			servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EDIT_JSP + "/seqedit.jsp");
		disp.forward(req, res);
	}	
	
	/**
	 * Return the vocabulary JSP page
	 * @return JSP page for the vocabulary Tabs
	 */
	public String getTabJSPName() {
		// Vocabulary tab page used inside sequential edit.
		return Common.getInstance().getJspPath()+Common.EDIT_JSP+"/seqTabVocab.jsp";
	}	
}
