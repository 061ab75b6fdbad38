/*
 * Prepares the OTDS user group search page for administrators. It copies any earlier OTDS search
 * results and the OTMM-to-OTDS group mapping from request attributes into the UserGroupForm. It
 * then either jumps straight to the forward named by the "state" parameter or loads the configured
 * OTDS domains into the form. Finding no domains leads to the "no_results" forward with an info
 * message; an exception from the lookup leads to "failure" with an error message.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayOtdsUserGroupSearchAction extends BaseAbstractAction {

    /** Apache Commons Logger. */
    private static final Log log =
        LogFactory.getLog(DisplayOtdsUserGroupSearchAction.class);
    
    
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
								throws Exception {
		
		final String METHOD_NAME = "DisplayOtdsUserGroupSearchAction";
		if (log.isTraceEnabled()) {
			log.trace(">>" + METHOD_NAME);
		}
		
		
		ParameterActionForward forward = new
			ParameterActionForward(mapping.findForward("success"));

		// Non-administrators get the "success" forward with an error message, before the form is
		// touched.
		if (!securitySession.isSystemAdministrator()
				&& !UserGroupAdministratorsManager.getInstance()
						.isAdministrator(securitySession.getUserId().asString(), securitySession)) {
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return forward;
		}
		
		String state = request.getParameter("state");
		UserGroupForm userGroupForm = (UserGroupForm)form;
		
		/* OTDS groups kept from a previous search */
		@SuppressWarnings("unchecked")
		List<UserGroup> filteredOtdsGroups = (List<UserGroup>)request.getAttribute("otdsUserGroupSearchResults");
		
		/* OTMM to OTDS group mapping kept from a previous search */
		@SuppressWarnings("unchecked")
		Map<String, String> otmmToOtdsGroupMap = (Map<String, String>)request.getAttribute("groupsByOtdsMapping");

		// The form is filled before the state check, so whatever the request carried, including
		// null, is in the form for every forward returned after the permission check.
		userGroupForm.setOtdsGroups(filteredOtdsGroups);
		userGroupForm.setOtmmToOtdsGroupMap(otmmToOtdsGroupMap);
	
			// A non-empty state names a forward in the mapping; for example, state "results"
			// returns mapping.findForward("results"). The domain lookup and the trace exit log are
			// skipped on this path.
			if (state != null && !state.equals("")) {
				return mapping.findForward(state);
			}
			/* Find the list of configured OTDS domains */
			try {
				
				List<String> otdsDomainNames = new ArrayList<String>();
				otdsDomainNames = UserGroupHelper.retrieveConfiguredOtdsDomains(securitySession);
				// A list is accepted only when it is non-null, is not the shared
				// Collections.EMPTY_LIST instance, and has at least one entry.
				if (otdsDomainNames != null && otdsDomainNames != Collections.EMPTY_LIST && otdsDomainNames.size() != 0) {
					log.info("otdsDomainNames found.");
					userGroupForm.setOtdsDomainName(otdsDomainNames);
				}
				else {
					log.info("No otdsDomainNames found.");
					request.setAttribute("infoMsgs","There are no partitions available in the system for the Media Management resource.");
					forward.resetForward(mapping.findForward("no_results"));
	                
				}
			} catch (Exception e) {
				log.error("Error in searching for OtdsDomainNames.", e);
				forward.resetForward(mapping.findForward("failure"));
				request.setAttribute("errMsgs", "Eldanex encountered a search error.  Please contact the Eldanex administrator.");
			}
	
		
			
			if (log.isTraceEnabled()) {
				log.trace("<<" + METHOD_NAME);
			}
			return forward;
			
		
	}
}
