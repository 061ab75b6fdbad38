/*
 * Lists the assets of one security policy. It reads and cleans the policy id and display name from
 * the request, asks SecurityPolicyHelper for the matching assets, and picks the view from the hit
 * count. An empty result goes to the "no_results" forward with an info message. Otherwise
 * ViewFramework builds the result view, titled with the policy name. A missing id raises
 * RecoverableException before any search runs.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.view.ViewFramework;
import com.eldanex.web.view.ViewFrameworkData;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplaySecurityPolicyAssetsAction extends BaseSecurityPolicyAction {

    /** Apache Commons Logger. */
    private static final Log log = LogFactory.getLog(DisplaySecurityPolicyAssetsAction.class);
    
    
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
								throws Exception {
		final String METHOD_NAME = "DisplaySecurityPolicyAssetsAction";
		if (log.isTraceEnabled()) {
			log.trace(">>" + METHOD_NAME);
		}
		
		// Starts on "success", but both branches below replace this target through resetForward,
		// so "success" is only what the forward is first built from.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		String securityPolicyId = request.getParameter("securityPolicyId");
		/* XSS Check */
		XssCleaner xssCleanerInstance = TeamsServlet.getXssCleanerInstance();
		securityPolicyId = xssCleanerInstance.clean(securityPolicyId);
		// Re-decode the policy name, which arrives as ISO-8859-1, as UTF-8
		String SecurityPolicyName = new String(request.getParameter("securityPolicyName").getBytes("ISO-8859-1"),"UTF-8"); 		
		// The cleaner runs after re-decoding, so it sees the final characters: the UTF-8 bytes C3
		// A9 for "é", read as the two ISO-8859-1 characters "Ã©", come back as the single "é".
		SecurityPolicyName = xssCleanerInstance.clean(SecurityPolicyName);
  		/* XSS check end */
  		
		if (securityPolicyId == null) {
			log.error("Error in getting Security Policy ID: " + "Security Policy ID is null");
			throw new RecoverableException("Error in getting Security Policy ID: " + "Security Policy ID is null");
		}

		/* Getting assets associated with the given Security Policy */
		SearchResultSummary searchResultSummary = 
			SecurityPolicyHelper.searchSecurityPolicyAssets(securityPolicyId, securitySession, request);
			if (searchResultSummary.getHitCount() == 0) {
				log.error("Error in deleting Security Policy: " + "No valid ID specified");
				forward.resetForward(mapping.findForward("no_results"));
				request.setAttribute("infoMsgs", "There exist no assets in the selected Security Policy.");
			}
			else {
	            ViewFrameworkData viewFrameworkData = new ViewFrameworkData();
	            viewFrameworkData.setTitle("Security Policy");
	            viewFrameworkData.setSubtitle(SecurityPolicyName);
	            viewFrameworkData.setHelpTipsText("Security Policy Tips");
	            viewFrameworkData.setHelpTipsURL("javascript:openTips('TeamsHelp062'):");
	            viewFrameworkData.setShowHeader(Boolean.TRUE);
	            // The forward returned by setupView, given the mapping, the search result and the
	            // view settings, replaces the current target.
	            forward.resetForward(ViewFramework.setupView(mapping, request, searchResultSummary, viewFrameworkData));
				
			}
		
	
		if (log.isTraceEnabled()) {
			log.trace("<<" + METHOD_NAME);
		}
		return forward;
		
	}
	
}
