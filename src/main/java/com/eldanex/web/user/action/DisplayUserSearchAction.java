/*
 * Prepares a UserSearchForm for the search view and always forwards to "success". When they are
 * present, the search origin and selection type are copied from request parameters. Any results
 * stored under the "userSearchResults" request attribute, which SearchUsersAction sets, are also
 * placed on the form. Role and department lists come from UserHelper, and their labels are
 * localized before the form gets each list and a lookup built from it.
 */
package com.eldanex.web.user.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.user.UserConstants;
import com.eldanex.web.user.form.UserSearchForm;
import com.eldanex.web.user.helper.UserHelper;
import com.privoza.servlet.common.LocaleAdapter;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

/**
 * This Action prepares the user search form and forwards to the success view.
 */
public class DisplayUserSearchAction extends BaseAbstractAction
{
  private static final Log log = LogFactory.getLog(DisplayUserSearchAction.class);
  
  /**
   * Fills the form with search results, roles and departments, then forwards to success.
   */
  @Override
  public ActionForward execute( SecuritySession securitySession,
                                ActionMapping mapping, 
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
    throws Exception
  {
    log.trace(">>DisplayUserSearchAction");

    UserSearchForm userSearchForm = (UserSearchForm)form;

    String searchFrom = request.getParameter(UserConstants.REQUEST_ATTR_SEARCH_FROM);
    String userSelectionType = request.getParameter(UserConstants.REQUEST_ATTR_SINGLE_SELECTION_TYPE);

    // The null checks keep the values already on the form when a parameter is absent, but an empty
    // string is still copied.
    if (searchFrom != null)
    {
      userSearchForm.setSearchFrom(searchFrom);
    }
    if (userSelectionType != null)
    {
      userSearchForm.setUserSelectionType(userSelectionType);
    }

    // This is null when no search result attribute was set, and then the form holds null rather
    // than the empty list that reset gave it.
    List searchResults = (List)request.getAttribute("userSearchResults");
    userSearchForm.setSearchResults(searchResults);

    List roles = UserHelper.retrieveRoles(securitySession);
    // Localization runs before createLookup, so the lookup receives the translated labels rather
    // than the message keys.
    localizeValueLabelBeanList(roles, request);
    userSearchForm.setRoles(roles);
    userSearchForm.setRoleLookup(UserHelper.createLookup(roles));

    List departments = UserHelper.retrieveDepartments(securitySession);
    localizeValueLabelBeanList(departments, request);
    userSearchForm.setDepartments(departments);
    userSearchForm.setDepartmentLookup(UserHelper.createLookup(departments));

    log.trace("<<DisplayUserSearchAction");

    return mapping.findForward("success");
  }

  /**
   * Changes each bean in place, so the caller's list now carries the new labels. Each current
   * label is looked up as a message key in the named bundle. When getText returns null, the key
   * stays as the label.
   */
  private void localizeValueLabelBeanList(List valueLabelBeanList, HttpServletRequest request)
  {
    for (Object labelValueBeanObject : valueLabelBeanList)
    {
      LabelValueBean labelValueBean = (LabelValueBean)labelValueBeanObject;
      
      // The label in the LabelValueBeans are the message keys
      String label = labelValueBean.getLabel();
      String newLabel = LocaleAdapter.getText(request, label, "ttsg_teams.common.teamsi18n.TeamsDBMessageBundle");
      
      if (newLabel != null)
      {
        labelValueBean.setLabel(newLabel);
      }
    }
  }
}
