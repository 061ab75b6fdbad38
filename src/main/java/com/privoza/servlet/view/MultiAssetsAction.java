package com.privoza.servlet.view;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsRuntimeException;

/**
 * This class is responsible for validating the selected assets. It then attachs them to the
 * request as attribute for embedding in another jsp.
 * 
 */
class MultiAssetsAction extends ViewAction {
	private static final Log log = LogFactory.getLog(MultiAssetsAction.class);
	
	/**
	 * Send the selected assets to the forward URL given in the request
	 * parameter or attribute "multiAssetsForwardURL".
	 * 
	 * @param   req is the HttpServletRequest.
	 * @param   res is the HttpServletResponse.
	 * @param   sn is the session object.
	 * @exception IOException is an error that occurred during the forwarding process.
	 * @exception ServletException is a servlet exception related to the request
	 *                                                      object.
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session sn)
			throws IOException, ServletException {

		try {
			String forwardURL = req.getParameter("multiAssetsForwardURL");
			if (forwardURL != null && !isAllowedForwardURL(forwardURL)) {
				forwardURL = null;
			}
			if (forwardURL == null) {
				forwardURL = (String)req.getAttribute("multiAssetsForwardURL");
			}
			if (forwardURL == null) {
				throw new RecoverableException("Forward URL must be specified for multi assets action");
			}
			
			// Save view state for will-be-current page.
			ViewSnapshot xthisPageSnapshot = saveViewSnapshot(req, sn);

			// Get the HitListManager and viewAttributes
			HitListManager mgr = xthisPageSnapshot.getHitListManager();
			ViewAttributes va = xthisPageSnapshot.getViewAttributes();
			
			// Make updates to selections for current page.
			updateSelections(va, mgr);

			// Get assets for this action 
			List selectedAssets = getFilteredAssets(req);           
			if ((selectedAssets == null) || (selectedAssets.size() == 0)) {
				// if selected assets are null 
				req.setAttribute("errMsg",
									"No assets are selected. " + 
									"Please select one or more assets by clicking in the asset's checkbox.");
				
				// Forward back.
				servlet.forwardRequest(Common.getInstance().getRestoreLastViewURL(), req, res);

				return;
			}

			List validAssets = (List) selectedAssets.get(0);
			if (validAssets.size() == 0) {

				req.setAttribute("errMsg",
								"All selected assets have been deleted. Please select one or " +
								"more assets that are not deleted.");
				servlet.forwardRequest(Common.getInstance().getRestoreLastViewURL(), req, res);

				return;
			}
			
			// We're good, forward along
			req.setAttribute("multiValidatedAssets", validAssets);
			req.setAttribute("multiAssetAction", "true");
			servlet.forwardRequest(forwardURL, req, res);
		} catch (TeamsException e) {
			log.error("Exception Caught::" + e.getMessage());

			// Display an error message
			req.setAttribute("message", e.getMessage());
			req.setAttribute("hide_header", new Boolean(true));
			req.setAttribute("hidePrevBtn", "true");

			RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(
									Common.getInstance().getJspPath() +  
									Common.COMMON_JSP + "/message.jsp");
			disp.forward(req, res);
			
		} catch (TeamsRuntimeException e) {
			log.error("Exception Caught::" + e.getMessage());

			// Display an error message
			req.setAttribute("message", e.getMessage());
			req.setAttribute("hide_header", new Boolean(true));
			req.setAttribute("hidePrevBtn", "true");

			RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(
									Common.getInstance().getJspPath() +  
									Common.COMMON_JSP + "/message.jsp");
			disp.forward(req, res);
		}
	}

	/**
	 * Checks that a forward URL taken from a request parameter stays within this application's servlets,
	 * out of its WEB-INF and META-INF folders.
	 * 
	 * @param   url is the candidate forward URL.
	 * @return  true if the URL may be used as a forward target.
	 */
	private static boolean isAllowedForwardURL(String url) {
		int q = url.indexOf('?');
		String path = (q < 0) ? url : url.substring(0, q);
		return path.startsWith(Common.getInstance().getServletPath() + "/")
				&& path.indexOf("..") < 0 && path.indexOf('%') < 0 && path.indexOf('\\') < 0
				&& path.toUpperCase().indexOf("/WEB-INF") < 0 && path.toUpperCase().indexOf("/META-INF") < 0;
	}
}
