/*
 * Runs a user search from the UserSearchForm criteria and chooses the view: "success",
 * "no_results", "failure", or a forward named by the state parameter. The criteria are attached as
 * parameters to a ParameterActionForward built from "success" before the search runs. After the
 * search, only the forward's target is switched with resetForward. The search origin and selection
 * type are copied onto request attributes under the same names that DisplayUserSearchAction reads
 * as parameters.
 */
package com.eldanex.web.user.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.user.UserConstants;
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

/**
 * This Action handles user queries for selecting one or many
 * users.  The results of a successful search are put into the
 * request attribute named "userSearchResults" and forwarded to
 * the success view.  If no results were found, an info message
 * is set and the no_results view is used.  In case of error,
 * the error message is set and the failure view is used.
 */
public class SearchUsersAction extends BaseAbstractAction
{
  private static final Log log = LogFactory.getLog(SearchUsersAction.class);

  /**
   * The search data are extracted from the UserSearchForm fields.
   */
  @Override
  public ActionForward execute( SecuritySession securitySession,
                                ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
    throws Exception
  {
    log.trace(">>SearchUsersAction");
    log.info("Searching for Users...");

    // The forward starts as "success". Later outcomes change its target through resetForward
    // instead of building a new forward.
    ParameterActionForward forward =
      new ParameterActionForward(mapping.findForward("success"));

    UserSearchForm userSearchForm = (UserSearchForm)form;

    // When a loginName parameter is present, it overrides the form value, even if the parameter is
    // empty.
    String loginNameFromPreferenceTemplate = request.getParameter("loginName");
    if(loginNameFromPreferenceTemplate != null)
        userSearchForm.setLoginName(loginNameFromPreferenceTemplate);

    // A non-empty state parameter ends the action at once: its value is used as the forward name,
    // and no search runs and no attributes are set. For example, state=cancel returns
    // mapping.findForward("cancel"), which is null if the mapping defines no such forward.
    String state = request.getParameter("state");
    if (state != null && (!state.equals("")))
    {
      return mapping.findForward(state);
    }
    // This tests only against the empty string, so a null searchFrom still reaches setAttribute,
    // and under the Servlet API a null value removes the attribute.
    if (!"".equals(userSearchForm.getSearchFrom()))
    {
      request.setAttribute(UserConstants.REQUEST_ATTR_SEARCH_FROM,
          userSearchForm.getSearchFrom());
    }
    // The same rule applies here: only an empty string skips the attribute.
    if (!"".equals(userSearchForm.getUserSelectionType()))
    {
      request.setAttribute(UserConstants.REQUEST_ATTR_SINGLE_SELECTION_TYPE, 
                           userSearchForm.getUserSelectionType());
    }

    //set the search criteria here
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

    // These parameters are added before the search, so the no_results and failure outcomes reuse a
    // forward that already carries them. destinationUnitId, applyURL, unit and destinationFrame
    // are passed along but play no part in the search itself.
    forward.addParameter(UserConstants.REQUEST_PARAM_FIRST_NAME, firstName);
    forward.addParameter(UserConstants.REQUEST_PARAM_LAST_NAME, lastName);
    forward.addParameter(UserConstants.REQUEST_PARAM_DEPARTMENT, department);
    forward.addParameter(UserConstants.REQUEST_PARAM_ROLE, role);
    forward.addParameter(UserConstants.REQUEST_PARAM_USER_GROUP_ID, userGroupID);
    forward.addParameter(UserConstants.REQUEST_PARAM_USER_ID, userID);
    forward.addParameter(UserConstants.REQUEST_PARAM_LOGIN_NAME, loginName);
    forward.addParameter(UserConstants.REQUEST_PARAM_OPERATOR, operator);
    forward.addParameter(UserConstants.REQUEST_PARAM_DESTINATION_UNIT_ID, destinationUnitId);
    forward.addParameter(UserConstants.REQUEST_PARAM_APPLY_URL, applyURL);
    forward.addParameter(UserConstants.REQUEST_PARAM_UNIT, unit);
    forward.addParameter(UserConstants.REQUEST_PARAM_DESTINATION_FRAME, destinationFrame);

    try
    {
      // Only the name, id, group, department, role and operator criteria reach UserHelper,
      // together with the session. Search failures arrive as BaseTeamsException.
      List searchResults = UserHelper.performUserSearch(firstName,
                                                    lastName,
                                                    userGroupID,
                                                    userID,
                                                    loginName,
                                                    department,
                                                    role,
                                                    operator,
                                                    securitySession);

      // Both null and any empty list lead to no_results.
      if (searchResults == null ||
          searchResults == Collections.EMPTY_LIST ||
          searchResults.size() == 0)
      {
        log.info("No users found.");
        forward.resetForward(mapping.findForward("no_results"));
        // The message is stored as a plain string under "infoMsgs" for the no_results view.
        request.setAttribute("infoMsgs",
                             "There are no users matching your search criteria.");
      }
      else
      {
        // Only this branch sets "userSearchResults", the attribute DisplayUserSearchAction reads
        // back.
        log.info("Users found.");
        //  put the searchResults in the request.
        request.setAttribute("userSearchResults",
                             searchResults);
      }
    }
    catch (BaseTeamsException ex)
    {
      // Only BaseTeamsException is handled here, and any other exception leaves execute through
      // its throws clause.
      log.error("Error in searching for users.", ex);

      forward.resetForward(mapping.findForward("failure"));
      request.setAttribute("errMsgs",
                           "Eldanex encountered a search error.  "
                           + "Please contact the Eldanex administrator.");
    }

    log.trace("<<SearchUsersAction");

    // This returns the parameter-carrying forward for success, no_results and failure alike. Only
    // the state case returns a plain mapping forward.
    return forward;
  }
}
