package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.StringArrayEnumerator;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles various actions for sequential properties
 */
public class SaveSeqEditPropertiesAction extends SavePropertiesAction {
	
	/**
	 * Resets the sequential edit session state before forwarding on success
	 */
	protected void forwardToJspOnSuccess(TeamsServlet servlet,
				HttpServletRequest req, 
				HttpServletResponse res,
				Session session) throws ServletException, IOException {
		// Marks the sequential edit as finished and drops the cached per-asset security results
		// before the shared success forward runs.
		req.getSession().setAttribute("SE_IN", "N");
		req.getSession().removeAttribute("SEQEDIT_EDIT_SECURITY_OK_LIST");
		super.forwardToJspOnSuccess(servlet, req, res, session);
	}
	
	/**
	 * Forwards to the sequential edit page for the current item on the list
	 */
	protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req, 
			HttpServletResponse res, Session session) 
	throws ServletException, IOException{
		
		// The uoi_id parameter names the asset shown next in the sequential edit page.
		String uoiId = req.getParameter("uoi_id");
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();		
		uoiId = cleaner.clean(uoiId);
		
		//if user deleted the last selected asset, or uoiIds is null
		//post error.
		
		if( uoiId != null && !uoiId.equals("") ) {
			req.setAttribute("uoi_id", uoiId );
		} else {
			throw new RecoverableException("No assets have been selected.");
		}
				
		// The basket enumerator is read from the session and used without a null check, so it must
		// already be there when this forward runs.
		StringArrayEnumerator assetsEnum = 
			(StringArrayEnumerator)req.getSession().getAttribute("basketEnumerator");
		
		// SE_CURINDEX holds the enumerator's nextIndex() value, and SE_LASTELEM is only set on the
		// last asset, so the page can change its controls at the end of the list.
		req.setAttribute("SE_CURINDEX", new Integer(assetsEnum.nextIndex()));
		
		if( assetsEnum.isLastElement() ) {
			req.setAttribute("SE_LASTELEM", new Boolean(true));
		}
		servlet.forwardRequest(Common.getInstance().getJspPath()+Common.EDIT_JSP+"/seqedit.jsp", req, res);
		
	}

	/**
	 * Return true if it is sequential edit
	 * @return True if it is sequential edit
	 */
	protected boolean isSequentialEdit() {
		return true;
	}	
}
