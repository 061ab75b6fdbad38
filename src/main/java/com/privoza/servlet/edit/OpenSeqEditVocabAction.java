/*
 * Opens the categories tab for the current asset during sequential edit. It reads the
 * StringArrayEnumerator that OpenSeqEditWindowAction left in the HTTP session under
 * basketEnumerator, and it publishes SE_LASTELEM, SE_CURINDEX and a cleaned uoi_id as request
 * attributes. It then lets OpenVocabWindowAction copy USER_SELECTIONS into the request.
 * forwardToJsp and getTabJSPName send the response to the sequential-edit frame with the
 * vocabulary tab inside it.
 */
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

/** Open indexing panel in sequential edit
 ** update seq edit index
 */
public class OpenSeqEditVocabAction extends OpenVocabWindowAction
{
    /* 
	 * @see com.privoza.servlet.common.ActionController#performExecute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    public void performExecute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) 
	throws java.io.IOException, ServletException
    {
		// update seq edit index
        StringArrayEnumerator assetsEnum = (StringArrayEnumerator)req.getSession().getAttribute("basketEnumerator");
        // Precondition: basketEnumerator must already be in the session, so the sequential edit
        // must have been opened first; otherwise assetsEnum is null here.
        if (assetsEnum.isLastElement()) {
            // The flag is only ever set, never set to false, so pages must read a missing
            // attribute as "not last".
            req.setAttribute("SE_LASTELEM", new Boolean(true));
        }
        // OpenSeqEditWindowAction reads the current id at nextIndex()-1, so this is the position
        // after the current asset, for example 1 while the first asset is shown.
        int nextIndex = assetsEnum.nextIndex();
        req.setAttribute("SE_CURINDEX", new Integer(nextIndex));	
        String uoiId = req.getParameter("uoi_id");
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // The raw request parameter goes through the shared cleaner before it becomes the uoi_id
        // attribute.
        uoiId = cleaner.clean(uoiId);
		req.setAttribute("uoi_id", uoiId);
		// This is the same uoi_id and useAttrUoiId pair that OpenSeqEditWindowAction sets before
		// calling its parent.
		req.setAttribute("useAttrUoiId", "Y");

        super.performExecute(servlet, req, res, session);	
    }
    /* 
     * @see com.privoza.servlet.edit.EditAction#forwardToJsp(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res) 
	throws ServletException, IOException
    {
	// The whole seqedit.jsp frame is forwarded; the tab page inside it comes from getTabJSPName.
	RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EDIT_JSP + "/seqedit.jsp");
	disp.forward(req, res);
    }
    
    /* 
     * @see com.privoza.servlet.edit.BaseEditAction#getTabJSPName()
     */
    public String getTabJSPName()
    {
	return Common.getInstance().getJspPath() + Common.EDIT_JSP + "/seqTabVocab.jsp";
    }
    
    /* 
	 * @see com.privoza.servlet.edit.EditAction#isSequentialEdit()
	 */
	protected boolean isSequentialEdit()
	{
		return true;
	}
}
