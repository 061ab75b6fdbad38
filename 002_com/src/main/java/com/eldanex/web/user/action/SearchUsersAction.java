/*
 * Handles a user search request and chooses the page to forward to. A non-empty "state" request
 * parameter short-circuits everything and returns the forward of that name. Otherwise twelve form
 * values are copied onto a parameterised "success" forward, and eight of them go to
 * UserHelper.performUserSearch with the session. A non-empty result list is put in the request. An
 * empty result switches to "no_results" with an info message, and a BaseTeamsException switches to
 * "failure" with an error message.
 */
package com.eldanex.web.user.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.user.form.UserSearchForm;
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

public class SearchUsersAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(SearchUsersAction.class);

    public ActionForward execute(
            SecuritySession securitySession,
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {

        log.trace(">>SearchUsersAction");

        log.info("Searching for Users...");

        // All non-state paths return this one object; the empty and error branches only retarget
        // it through resetForward.
        ParameterActionForward forward = new ParameterActionForward(
                mapping.findForward("success"));

        ActionForward state = null;
        
        UserSearchForm userSearchForm = (UserSearchForm)form;
        
        // determine next action from passed-in state data
        String stateParam = request.getParameter("state");
        
        // A null or empty "state" falls through to the search. For "state=edit" the result is
        // mapping.findForward("edit"), which Struts returns as null when no forward of that name
        // is configured.
        if (stateParam != null && !stateParam.equals("")) {
            // get the indicated destination and return it
            state = mapping.findForward(stateParam);
            return state;
        }
        
        // Role and department must be non-null here, because performUserSearch calls equals on
        // them. The form's reset sets both to "-1".
        String firstName = userSearchForm.getFirstName();
        String lastName = userSearchForm.getLastName();
        String department = userSearchForm.getDepartment();
        String role = userSearchForm.getRole();
        String userGroupID = userSearchForm.getUserGroupId();
        String userID = userSearchForm.getUserId();
        String loginName = userSearchForm.getLoginName();
        String operator = userSearchForm.getOperator();
        String destinationUnitId = userSearchForm.getDestinationUnitId();
        String applyURL = userSearchForm.getApplyURL();
        String unit = userSearchForm.getUnit();
        String destinationFrame = userSearchForm.getDestinationFrame();

        // Each value is added as a forward parameter before the search runs, null values included,
        // whatever the outcome.
        forward.addParameter("firstName", firstName);
        forward.addParameter("lastName", lastName);
        forward.addParameter("department", department);
        forward.addParameter("role", role);
        forward.addParameter("userGroupId", userGroupID);
        forward.addParameter("userId", userID);
        forward.addParameter("loginName", loginName);
        forward.addParameter("operator", operator);
        forward.addParameter("destinationUnitId", destinationUnitId);
        forward.addParameter("applyURL", applyURL);
        forward.addParameter("unit", unit);
        forward.addParameter("destinationFrame", destinationFrame);

        try {
            // Only eight values feed the search. destinationUnitId, applyURL, unit and
            // destinationFrame travel only as forward parameters.
            List searchResults =
                    UserHelper.performUserSearch(firstName, lastName, userGroupID, userID, loginName, department, role, operator, securitySession);

            // A null list, the shared Collections.EMPTY_LIST instance, or any list of size zero
            // all take the no-results branch.
            if (searchResults != null &&
                    searchResults != Collections.EMPTY_LIST &&
                    searchResults.size() != 0) {
                log.info("Users found.");
                request.setAttribute("userSearchResults", searchResults);
            } else {
                log.info("No users found.");
                forward.resetForward(mapping.findForward("no_results"));

                // display message to user
                request.setAttribute("infoMsgs", "There are no users matching your search criteria.");
            }

        } catch (BaseTeamsException e) {
            // Only BaseTeamsException is caught here. A NumberFormatException from parsing a
            // non-numeric group or role id in the helper propagates out of execute.
            log.error("Error in searching for users.", e);
            forward.resetForward(mapping.findForward("failure"));

            // display error message to user
            request.setAttribute("errMsgs", "Eldanex encountered a search error.  Please contact the Eldanex administrator.");
        }

        log.trace("<<SearchUsersAction");

        return forward;
    }
}
