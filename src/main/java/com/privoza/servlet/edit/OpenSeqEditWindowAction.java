package com.privoza.servlet.edit;

import com.eldanex.web.security.WebAccessController;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.StringArrayEnumerator;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;
import com.privoza.servlet.view.ViewAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaFields;

/** Open property panel sequential edit 
 ** get uoi_ids to edit
 */
public class OpenSeqEditWindowAction extends OpenEditWindowAction implements TeamsValidatingAction
{
    private static final Log log = LogFactory.getLog(OpenSeqEditWindowAction.class);

    /*
	 * @see com.privoza.servlet.common.TeamsValidatingAction#validate(javax.servlet.http.HttpServletRequest, com.privoza.servlet.common.Session)
	 */
	public HashMap validate(HttpServletRequest req, Session session) {
		HashMap result = null;
		// "SE_IN" holds "Y" while a sequential edit is running, so later steps through the wizard
		// skip the permission check.
		String inSeqEdit = (String) req.getSession().getAttribute("SE_IN");
		if(inSeqEdit == null || inSeqEdit.equals("N")) {
			// Validate ONLY if the seq edit is not already started
			result = ViewAction.validatePermissionsForMultAssets(req, "edit metadata");
		}
		return result;
	}

	/*
	 * We have 2 lists of uoi_ids now:
	 * multiValidatedAssets: assets and folders with 'edit metadata' permission (these are the assets that will go into the seq edit wizard)
	 * SEQEDIT_EDIT_SECURITY_OK_LIST: assets and folders with membership edit permission
	 */
	private void processValidatedAssets(HttpServletRequest req, Session session) {
		List uoiVec = (List) req.getAttribute("multiValidatedAssets");
		String[] uoiIds = null;
		ArrayList secOkList = new ArrayList();
		// A null or empty list leaves uoiIds null, and performExecute then returns to the last
		// view.
		if (uoiVec != null && uoiVec.size() > 0) {
			uoiIds = new String[uoiVec.size()];
			for (int i = 0; i < uoiVec.size(); i++) {
				UoiMetaCommonFields commonFields = ((UoiMetaFields) uoiVec.get(i)).getCommonFields();
				uoiIds[i] = commonFields.getUoiId();
				// Only assets with membership edit permission go on this list, which is a subset
				// of those with metadata edit permission.
				if(WebAccessController.hasAccess("text.securityPolicy.permission.MembershipEditPermission", commonFields)) {
					secOkList.add(uoiIds[i]);
				}
			}
		}
		req.getSession().setAttribute("SEQEDIT_EDIT_SECURITY_OK_LIST", secOkList);
		// The List of metadata fields is replaced with a String array of ids under the same name;
		// performExecute reads it back with that type.
		req.setAttribute("multiValidatedAssets", uoiIds);

		// Registers cleanup of the sequential-edit session attributes.
		session.addCleanupJob(new CleanupSessionAttributes("dummySeqEdit"));
	}

	/*
	 * @see com.privoza.servlet.common.ActionController#performExecute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
	 */
	public void performExecute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) 
		throws IOException, ServletException, DoRedirectException
	{
		// Check if there were any validation errors, from the same request
		// If they were, then warn the user accordingly
		HashMap validationResults = (HashMap) req.getAttribute("validationResults");
		// Validation errors do not stop the action: the assets that passed still open, and the
		// page shows the message.
		if (validationResults != null) {
			log.warn("User does not have permission to edit metadata some/all selected assets");
			req.setAttribute("msgArgs", validationResults.get("msgArgs"));
			req.setAttribute("infoMsg", validationResults.get("errMsg"));
		}

		String uoi_id = null;
		StringArrayEnumerator assetsEnum = null;
		
		String fromMenu = (String) req.getAttribute("multiAssetAction");
		// Opening from the multi-asset menu always starts a fresh edit, even if an earlier one was
		// never finished.
		if (fromMenu != null && fromMenu.equalsIgnoreCase("true")) {
			req.getSession().setAttribute("SE_IN", "N");
		}

		String inSeqEdit = (String) req.getSession().getAttribute("SE_IN");

		// If we are not in the seq edit already, i.e. this is the 1st invocation of the seq edit
		// then get the selected uoi ids from the request, and if any, create a seq edit iterator 
		// from them
		if (inSeqEdit == null || inSeqEdit.equals("N")) {
			processValidatedAssets(req, session);
			try{
				String[] uoiIds = (String[])req.getAttribute("multiValidatedAssets");
				if (uoiIds == null || uoiIds.length < 1) {
					servlet.forwardRequest(Common.getInstance().getRestoreLastViewURL(), req, res);
					return;
				}
				assetsEnum = new StringArrayEnumerator(uoiIds);
				// Moves to the first asset, so nextIndex() then returns 1 for a list of three.
				uoi_id = assetsEnum.next();
			}
			catch (Exception exp) {
				log.debug("OpenSeqEditWindowAction: error getting selected assets: " + exp);
			}

			req.getSession().setAttribute("basketEnumerator", assetsEnum);
			// "SE_IN" is set to "Y" even when the try block fails.
			req.getSession().setAttribute("SE_IN", "Y");
		}
		// Else, get the current uoi_id from the enumerator
		else {
			assetsEnum = (StringArrayEnumerator)req.getSession().getAttribute("basketEnumerator");
			// nextIndex() is one past the current asset; with three assets, after next() twice it
			// is 2 and the asset at index 1 is shown.
			uoi_id = assetsEnum.elementAt(assetsEnum.nextIndex()-1);
		}

		req.setAttribute("uoi_id", uoi_id);
		req.setAttribute("useAttrUoiId", "Y");
		// SE_CURINDEX is one-based: it is 1 while the first asset is shown.
		req.setAttribute("SE_CURINDEX", new Integer(assetsEnum.nextIndex()));
		if (assetsEnum.isLastElement()) {
			req.setAttribute("SE_LASTELEM", new Boolean(true));
		}

        super.performExecute(servlet, req, res, session);	
	}
	
    /* 
     * @see com.privoza.servlet.edit.EditAction#forwardToJsp(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res) 
	throws ServletException, IOException
    {
		// The property panel is marked as editing a single asset, which the vocabulary panel does
		// not set.
		req.setAttribute("singleEdit", new Boolean(true));
    	RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EDIT_JSP + "/seqedit.jsp");	
		disp.forward(req, res);
    }
    
    /* 
     * @see com.privoza.servlet.edit.BaseEditAction#getTabJSPName()
     */
    public String getTabJSPName()
    {
		return Common.getInstance().getJspPath() + Common.EDIT_JSP + "/seqTabProperties.jsp";
    }
    
    /* 
	 * @see com.privoza.servlet.edit.EditAction#isSequentialEdit()
	 */
	protected boolean isSequentialEdit()
	{
		return true;
	}
}
