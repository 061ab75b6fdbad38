package com.eldanex.web.user.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.user.UserConstants;
import com.eldanex.web.user.form.AdminSearchForm;
import com.eldanex.web.user.helper.UserHelper;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class implements the behavior for the admin search. It will search the repository for
 * administrators based on specified search criteria.
 * 
 *
 */
public class SearchAdminsAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(SearchAdminsAction.class);
	
	/**
	 * Searches for administrators based on values in the form, places the search results in
	 * the request, and forwards control to the mapping matching the outcome.
	 * 
	 * When a "state" request parameter is given, control is forwarded to the mapping of that name.
	 * 
	 * @return ActionForward
	 */
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>SearchAdminsAction");
		log.info("Searching for Admins...");
		
		// Built before the state check, but a non-empty state returns the named forward directly,
		// with no search parameters attached.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		AdminSearchForm adminSearchForm = (AdminSearchForm) form;

		// Actions on search results state
		String state = request.getParameter("state");
		// Any non-empty state must name a forward configured on this mapping.
		if (state != null && !state.equals("")) {
			return mapping.findForward(state);
		}
		// Actions on search state
		
		// return the search information to the jsp
		String firstName = adminSearchForm.getFirstName();
		String lastName = adminSearchForm.getLastName();
		String department = adminSearchForm.getDepartment();
		String role = adminSearchForm.getRole();
		String userGroupID = adminSearchForm.getUserGroupId();
		String userID = adminSearchForm.getUserId();
		String loginName = adminSearchForm.getLoginName();
		String operator = adminSearchForm.getOperator();
		String destinationUnitId = adminSearchForm.getDestinationUnitId();
		String applyURL = adminSearchForm.getApplyURL();
        String unit = adminSearchForm.getUnit();
        String destinationFrame = adminSearchForm.getDestinationFrame();
		String adminType = adminSearchForm.getAdminType();
		
		// Null form fields are skipped by addParameter. These parameters survive resetForward, so
		// the "no_results" and "failure" forwards also carry them. applyURL, unit and
		// destinationFrame are only passed through and are not used by the search.
		forward.addParameter(UserConstants.REQUEST_PARAM_FIRST_NAME, firstName);
		forward.addParameter(UserConstants.REQUEST_PARAM_LAST_NAME, lastName);
		forward.addParameter(UserConstants.REQUEST_PARAM_DEPARTMENT, department);
		forward.addParameter(UserConstants.REQUEST_PARAM_ROLE, role);
		forward.addParameter(UserConstants.REQUEST_PARAM_USER_GROUP_ID, userGroupID);
		forward.addParameter(UserConstants.REQUEST_PARAM_USER_ID, userID);
		forward.addParameter(UserConstants.REQUEST_PARAM_LOGIN_NAME, loginName);
		forward.addParameter(UserConstants.REQUEST_PARAM_OPERATOR, operator);	
		forward.addParameter(UserConstants.REQUEST_PARAM_DESTINATION_UNIT_ID, destinationUnitId);
		forward.addParameter(UserConstants.REQUEST_PARAM_ADMIN_TYPE, adminType);
		forward.addParameter(UserConstants.REQUEST_PARAM_APPLY_URL, applyURL);
        forward.addParameter(UserConstants.REQUEST_PARAM_UNIT, unit);
        forward.addParameter(UserConstants.REQUEST_PARAM_DESTINATION_FRAME, destinationFrame);
        
		// Perform the search and forward to the appropriate mapping
		// depending on the results
		try {
			List searchResults = UserHelper.performAdminSearch(firstName, lastName, userGroupID, userID, loginName, department, role, operator, adminType, securitySession);
			// A null result, EMPTY_LIST and any other empty list all count as no results.
			if (searchResults != null && (searchResults != Collections.EMPTY_LIST) && (searchResults
					.size() != 0)) {
				log.info("Admins found.");
				request.setAttribute("adminSearchResults", searchResults);
				
			} else {
				log.info("No admins found.");
				
				// resetForward throws IllegalArgumentException when the mapping is missing. That
				// is not a BaseTeamsException, so it escapes to the base class and ends at the
				// "message" forward.
				forward.resetForward(mapping.findForward("no_results"));
				request.setAttribute("infoMsgs", "There are no administrators matching your search criteria.");
			}
		} catch (BaseTeamsException e) {
			log.error("Error in searching for admins.", e);
			
			// Only a BaseTeamsException from the search reaches this point. The parameters added
			// above stay on the failure URL.
			forward.resetForward(mapping.findForward("failure"));
			request.setAttribute("errMsgs", "Corvela encountered a search error.  Please contact the Corvela administrator.");
		}		
		
		log.trace("<<SearchAdminsAction");
		return forward;
	}
}
