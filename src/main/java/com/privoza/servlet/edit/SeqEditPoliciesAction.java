package com.privoza.servlet.edit;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.StringArrayEnumerator;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Display and save the policies(security) tab options
 */
public class SeqEditPoliciesAction extends EditPoliciesAction {

	/**
	 * Sets the sequential edit position attributes and the cleaned uoi_id,
	 * then performs the policies action
	 */
	public void performExecute(TeamsServlet servlet, HttpServletRequest req,
		HttpServletResponse res, Session session) throws IOException, ServletException, DoRedirectException {
		StringArrayEnumerator assetsEnum = 
			(StringArrayEnumerator)req.getSession().getAttribute("basketEnumerator");
			
		// The cleaned uoi_id and useAttrUoiId are set before super.performExecute, so the policies
		// logic and the page both see the cleaned value.
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();		
			
		if( assetsEnum.isLastElement() ) {
			req.setAttribute("SE_LASTELEM", new Boolean(true));
		}
		int nextIndex = assetsEnum.nextIndex() ;
		req.setAttribute("SE_CURINDEX", new Integer(nextIndex));
		String uoiId = req.getParameter("uoi_id");
				
		uoiId = cleaner.clean(uoiId);
		
		req.setAttribute("uoi_id", uoiId);
		req.setAttribute("useAttrUoiId", "Y");
		super.performExecute(servlet, req, res, session);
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
		
		// singleEdit is set on every forward from this action, so seqedit.jsp renders the policies
		// tab for one asset.
		req.setAttribute("singleEdit", new Boolean(true));
		RequestDispatcher disp = 
			servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EDIT_JSP + "/seqedit.jsp");
		disp.forward(req, res);
	}	
	
    /**
     * Return true if it is sequential edit
     * @return True if it is sequential edit
     */
    protected boolean isSequentialEdit() {
        return true;
    }

	/**
	 * Return the policy JSP page
	 * @return JSP page for the policy Tabs
	 */
	public String getTabJSPName() {
		// Security tab page used inside sequential edit.
		return Common.getInstance().getJspPath()+Common.EDIT_JSP+"/seqTabSecurity.jsp";
	}	
}
