package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p/>
 * When user requests to view Security Policy inclusion, this Action calls the
 * search with the metadata field Security Policies to display
 * the assets in the Security Policy.
 *
 */
public class DisplaySecurityPolicyAssetsAction extends BaseSecurityPolicyAction {
    private static final Log log = LogFactory.getLog(DisplaySecurityPolicyAssetsAction.class);


    /**
     * Called to execute the Action on a Security Policy.  User should be prepared to pass in the following parameters:
     * <ul>
     * <li><code>securityPolicyId</code> - the id of the Security Policy whose assets are searched
     * <li><code>securityPolicyName</code> - the name of the Security Policy.
     * </ul>
     *
     * @param securitySession The active SecuritySession
     * @param mapping         The ActionMapping
     * @param form            The ActionForm - only called when a Form is submitted: not used here
     * @param request         The HttpServletRequest to gather all above parameters
     * @param response        The HttpServletResponse: not used.
     * @return The correct ActionForward to apply to the response.
     * @throws Exception
     */

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The request needs both securityPolicyId and securityPolicyName parameters. A missing
        // securityPolicyName makes the getBytes call throw before the id is checked.
        log.trace(">>DisplaySecurityPolicyAssetsAction");
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        //Retrieve the securityPolicyId
        String securityPolicyId = request.getParameter("securityPolicyId");

        //CLEAN THE INPUT
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

        //Clean securityPolicyId
        securityPolicyId = cleaner.clean(securityPolicyId);

        //Need a little extra work to get UTF-8 programmed into this assignment
        String securityPolicyName = new String(request.getParameter("securityPolicyName").getBytes("ISO-8859-1"), "UTF-8");

        //Clean securityPolicyName
        securityPolicyName = cleaner.clean(securityPolicyName);

        // This check comes after cleaning, so it tests the cleaned value rather than the raw
        // parameter.
        if (securityPolicyId == null) {
            log.error("Error in getting Security Policy ID: Security Policy ID is null");
            throw new RecoverableException("Error in getting Security Policy ID: Security Policy ID is null");
        }

        // Search for the assets that belong to the Security Policy

        SearchResultSummary searchResultSummary = SecurityPolicyHelper.searchSecurityPolicyAssets(securityPolicyId, securitySession, request);
        request.setAttribute("searchResultSummary", searchResultSummary);

        // An empty result is not an error for the caller. It only redirects to the "no_results"
        // page with an informational message. Any non-zero hit count keeps the "success" forward.
        if (searchResultSummary.getHitCount() == 0) {  //no assets found for the Security Policy
            log.error("Error in deleting Security Policy: No valid ID specified");
            // forward to the no results page
            forward.resetForward(mapping.findForward("no_results"));
            request.setAttribute("infoMsgs", "There exist no assets in the selected Security Policy.");
        }

        log.trace("<<DisplaySecurityPolicyAssetsAction");
        return forward;
    }
}
