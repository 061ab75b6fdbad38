/*
 * Holds the user search criteria from the search view, together with the option lists, lookups and
 * results the view renders. DisplayUserSearchAction fills the lists, lookups and results, and
 * SearchUsersAction reads the criteria and forwards them as parameters. reset sets the text
 * criteria to null and the department and role selectors to "-1". validate rejects a submission
 * without criteria by checking for exactly those values. The constructor sets the operator choices
 * and the default operator.
 */
package com.eldanex.web.user.form;

import com.eldanex.web.struts.BaseActionForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.util.LabelValueBean;

/**
 * This class represents an ActionForm bean for the User Search Form view.
 */
public class UserSearchForm
  extends BaseActionForm
{
  /**
   * A shared zero-length array, so selectedUserIds is empty rather than null after reset.
   */
  private static final String[] EMPTY_ARRAY = new String[0];

  private String lastName;
  private String firstName;
  private String userId;
  private String loginName;
  private String department;
  private String userGroupId;
  private String role;
  private String operator;
  private String destinationUnitId;
  private String unit;
  private String applyURL;
  private String destinationFrame;

  /**
   * This list is set once in the constructor, and reset does not clear it.
   */
  private List operators;
  private List departments;
  /**
   * This holds the map built from the department list by UserHelper.createLookup. reset replaces
   * it with the immutable empty map.
   */
  private Map departmentLookup;
  private List roles;
  private Map roleLookup;
  /**
   * reset leaves searchFrom, userSelectionType, operator and unit untouched, so these keep their
   * values across a reset.
   */
  private String searchFrom;
  private String userSelectionType;
  private String[] selectedUserIds;
  private List searchResults;

  /**
   * The operator labels and values are fixed: "all" maps to "and", "any" maps to "or".
   */
  public UserSearchForm()
  {
      super();
      
      // Each bean pairs the label shown to the user with the value that is submitted.
      ArrayList operatorList = new ArrayList();
      operatorList.add(new LabelValueBean("all", "and"));
      operatorList.add(new LabelValueBean("any", "or"));
      setOperators(operatorList);
      
      setOperator("all");
  }

  public String getLastName()
  {
    return lastName;
  }

  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }

  public String getUserId()
  {
    return userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public String getDepartment()
  {
    return department;
  }

  public void setDepartment(String department)
  {
    this.department = department;
  }

  public String getUserGroupId()
  {
    return userGroupId;
  }

  public void setUserGroupId(String userGroupId)
  {
    this.userGroupId = userGroupId;
  }

  public String getLoginName()
  {
    return loginName;
  }

  public void setLoginName(String loginName)
  {
    this.loginName = loginName;
  }

  public String getUserSelectionType()
  {
    return userSelectionType;
  }
  
  public void setUserSelectionType(String userSelectionType)
  {
    this.userSelectionType = userSelectionType;
  }

  public String getRole()
  {
    return role;
  }

  public void setRole(String role)
  {
    this.role = role;
  }

  public String getOperator()
  {
    return operator;
  }

  public void setOperator(String operator)
  {
    this.operator = operator;
  }

  public List getDepartments()
  {
    return departments;
  }

  public void setDepartments(List departments)
  {
    this.departments = departments;
  }

  public List getRoles()
  {
    return roles;
  }

  public void setRoles(List roles)
  {
    this.roles = roles;
  }

  public String[] getSelectedUserIds()
  {
    return selectedUserIds;
  }

  public void setSelectedUserIds(String[] selectedUserIds)
  {
    this.selectedUserIds = selectedUserIds;
  }

  public List getSearchResults()
  {
    return searchResults;
  }

  public void setSearchResults(List searchResults)
  {
    this.searchResults = searchResults;
  }

  public List getOperators()
  {
    return operators;
  }

  public void setOperators(List operators)
  {
    this.operators = operators;
  }

  public String getDestinationUnitId()
  {
    return destinationUnitId;
  }

  public void setDestinationUnitId(String destinationUnitId)
  {
    this.destinationUnitId = destinationUnitId;
  }

  public Map getDepartmentLookup()
  {
    return departmentLookup;
  }

  public void setDepartmentLookup(Map departmentLookup)
  {
    this.departmentLookup = departmentLookup;
  }

  public Map getRoleLookup()
  {
    return roleLookup;
  }

  public void setRoleLookup(Map roleLookup)
  {
    this.roleLookup = roleLookup;
  }

  public String getApplyURL()
  {
    return applyURL;
  }

  public void setApplyURL(String applyURL)
  {
    this.applyURL = applyURL;
  }

  public String getDestinationFrame()
  {
    return destinationFrame;
  }
  
  public void setDestinationFrame(String destinationFrame)
  {
    this.destinationFrame = destinationFrame;
  }
  
  public String getUnit()
  {
    return unit;
  }

  public void setUnit(String unit)
  {
    this.unit = unit;
  }

  public String getSearchFrom()
  {
    return searchFrom;
  }

  public void setSearchFrom(String searchFrom)
  {
    this.searchFrom = searchFrom;
  }
  
  /**
   * Resets bean data by setting empty or default values.
   */
  @Override
  public void reset(ActionMapping mapping, HttpServletRequest request)
  {
    super.reset(mapping, request);
    
    // Text criteria become null, while department and role become "-1", the value validate treats
    // as no selection in its blank-form check.
    firstName = null;
    lastName = null;
    userId = null;
    loginName = null;
    userGroupId = null;
    department = "-1";
    role = "-1";

    // These Collections constants are immutable, so they must be replaced through the setters, as
    // DisplayUserSearchAction does, and never added to.
    departments = Collections.EMPTY_LIST;
    roles = Collections.EMPTY_LIST;
    departmentLookup = Collections.EMPTY_MAP;
    roleLookup = Collections.EMPTY_MAP;
    selectedUserIds = EMPTY_ARRAY;
    searchResults = Collections.EMPTY_LIST;
    
    // Destination and apply fields are cleared, but unit is not.
    destinationFrame = null;
    destinationUnitId = null;
    applyURL = null;
  }

  @Override
  public ActionErrors validate(ActionMapping mapping,
                               HttpServletRequest request)
  {
    ActionErrors actionErrors = null;

    // Calling BaseActionForm validation first
    actionErrors = super.validate(mapping, request);

    // A null result from the base validation becomes an empty container, so the no-criteria error
    // can still be added.
    if (actionErrors == null)
    {
      actionErrors = new ActionErrors();
    }
      // This case matches only when all seven fields are null, including department and role,
      // which reset sets to "-1" instead.
      if (firstName == null &&
          lastName == null &&
          userId == null &&
          loginName == null &&
          userGroupId == null &&
          department == null &&
          role == null)
      {
        actionErrors.add(ActionErrors.GLOBAL_MESSAGE,
                         new ActionMessage("message.error.search.nocriteria"));
      }
      else if (firstName != null && firstName.equals("") &&
               lastName != null && lastName.equals("") &&
               userId == null &&
               loginName != null && loginName.equals("") &&
               userGroupId != null && userGroupId.equals("") &&
               department != null && department.equals("-1") &&
               role != null && role.equals("-1"))
      {
        // This case matches a form submitted blank: empty text fields, a null userId, and both
        // selectors at "-1". For example, that input gets the nocriteria error, but entering
        // lastName "Smith" makes lastName.equals("") false and no error is added.
        actionErrors.add(ActionErrors.GLOBAL_MESSAGE,
                         new ActionMessage("message.error.search.nocriteria"));
      }
    

    // An empty container is turned into null, so callers get null whenever no error was added.
    if (actionErrors.isEmpty())
    {
      actionErrors = null;
    }

    return actionErrors;
  }
}
