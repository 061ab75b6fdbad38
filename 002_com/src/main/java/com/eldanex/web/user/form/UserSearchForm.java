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
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.LabelValueBean;

/**
 * Search criteria, select-box choices and results for the user search pages.
 */
public class UserSearchForm extends BaseActionForm {
    //These are used to clear the select objects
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
    
    private List operators;
    
	private List departments;
    
	private Map departmentLookup;
    
	private List roles;
    
	private Map roleLookup;
	
	private String[] selectedUserIds;
	
	private List searchResults;    

    public UserSearchForm () {
        // The label is the value shown and submitted, and the value is the operator keyword; for
        // example, choosing "any" maps to "or".
        ArrayList operatorList = new ArrayList();
        operatorList.add(new LabelValueBean("all", "and"));
        operatorList.add(new LabelValueBean("any", "or"));
        this.setOperators(operatorList);
        // The default "all" matches neither "and" nor "or" in UserHelper, so the criteria's own
        // default operator applies until the user picks one.
        this.setOperator("all");
    }
	
	public String getLastName() {
		return lastName;
	}
	
	/**
	 * @param lastName
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	/** 
	 * @param firstName
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
    /**
     * @return Returns the userId.
     */
    public String getUserId() {
        return this.userId;
    }
    /**
     * @param userId The userId to set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
	public String getDepartment() {
		return department;
	}
	
	/** 
	 * @param department
	 */
	public void setDepartment(String department) {
		this.department = department;
	}
    
    /**
     * Returns the userGroupId from the form.
     */
    public String getUserGroupId() {
        return this.userGroupId;
    }

    /**
     * Sets the userGroupId into the form.
     * @param userGroupId
     */
    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }
    
    public String getLoginName() {
        return this.loginName;
    }
    /**
     * @param loginName
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
	public String getRole() {
		return role;
	}
	
	/** 
	 * @param role
	 */
	public void setRole(String role) {
		this.role = role;
	}
    
    /**
     * Get the view operator
     */
    public String getOperator() {
        return this.operator;
    }
    /**
     * Set the view operator
     * @param operator
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }
	
	public List getDepartments() {
		return departments;
	}
	
	/** 
	 * @param departments
	 */
	public void setDepartments(List departments) {
		this.departments = departments;
	}
	
	public List getRoles() {
		return roles;
	}
	
	/** 
	 * @param roles
	 */
	public void setRoles(List roles) {
		this.roles = roles;
	}
	
	public String[] getSelectedUserIds() {
		return selectedUserIds;
	}
	
	/**
	 * @param selectedUserIds
	 */
	public void setSelectedUserIds(String[] selectedUserIds) {
		this.selectedUserIds = selectedUserIds;
	}
	
	public List getSearchResults() {
		return searchResults;
	}
    
	/**
	 * @param searchResults
	 */
	public void setSearchResults(List searchResults) {
		this.searchResults = searchResults;
	}

    public List getOperators() {
        return operators;
    }

    /**
     * @param operators
     */
    public void setOperators(List operators) {
        this.operators = operators;
    }

    /**
     * @return the destinationUnitId
     */
    public String getDestinationUnitId() {
        return destinationUnitId;
    }

    /**
     * @param destinationUnitId the destinationUnitId to set
     */
    public void setDestinationUnitId(String destinationUnitId) {
        this.destinationUnitId = destinationUnitId;
    }

    /**
     * @return the departmentLookup
     */
    public Map getDepartmentLookup() {
        return departmentLookup;
    }

    /**
     * @param departmentLookup the departmentLookup to set
     */
    public void setDepartmentLookup(Map departmentLookup) {
        this.departmentLookup = departmentLookup;
    }

    
    /**
     * @return the roleLookup
     */
    public Map getRoleLookup() {
        return roleLookup;
    }

    /**
     * @param roleLookup the roleLookup to set
     */
    public void setRoleLookup(Map roleLookup) {
        this.roleLookup = roleLookup;
    }

    /**
     * @return the applyURL
     */
    public String getApplyURL() {
        return applyURL;
    }

    /**
     * @param applyURL the applyURL to set
     */
    public void setApplyURL(String applyURL) {
        this.applyURL = applyURL;
    }
    
    /**
     * @return the destinationFrame
     */
    public String getDestinationFrame() {
        return destinationFrame;
    }

    /**
     * @param destinationFrame the destinationFrame to set
     */
    public void setDestinationFrame(String destinationFrame) {
        this.destinationFrame = destinationFrame;
    }
    
    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unit the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    
    
	/**
	*Prep for each new request by clearing out the form values
	*/
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		firstName = null;
		lastName = null;
        userId = null;
        loginName = null;
        userGroupId = null;
		// "-1" is the "no selection" value for department and role; UserHelper skips those filters
		// only for exactly "-1", and a null value there would throw.
		department = "-1";
		role = "-1";
		// Shared immutable empties: callers must replace these lists and maps through the setters,
		// not add to them.
		departments = Collections.EMPTY_LIST;
		roles = Collections.EMPTY_LIST;
		departmentLookup = Collections.EMPTY_MAP;
		roleLookup = Collections.EMPTY_MAP;
		selectedUserIds = EMPTY_ARRAY;
		searchResults = Collections.EMPTY_LIST;
        destinationFrame = null;
        destinationUnitId = null;
        applyURL = null;
	}
    
	/**
	 * Validate the request on entering of the form.
	 * @param mapping
	 * @param request
	 */
    public org.apache.struts.action.ActionErrors validate(ActionMapping mapping,
		 HttpServletRequest request) {
		// Returns null when there are no errors, so Struts treats the form as valid.
		ActionErrors actionErrors = null;
		actionErrors = super.validate(mapping, request);
		if (actionErrors == null) {
			actionErrors = new ActionErrors();
		}
		
		//At least one field is required
		if (firstName== null &&
			 lastName== null &&
             userId  == null &&
             loginName == null &&
             userGroupId == null &&
			 department== null &&
			 role == null
		) {
			actionErrors.add(
				ActionMessages.GLOBAL_MESSAGE,
				new ActionMessage("message.error.search.nocriteria"));
		} else if (
			 firstName !=null && firstName.equals("") &&
			 lastName !=null && lastName.equals("") &&
             userId == null &&
             loginName !=null && loginName.equals("") &&
             userGroupId !=null && userGroupId.equals("") &&
			 department !=null &&
			 department.equals("-1") &&
			 role !=null &&
			 role.equals("-1")) {
			actionErrors.add(
				ActionMessages.GLOBAL_MESSAGE,
				new ActionMessage("message.error.search.nocriteria"));
		}
		
		if (actionErrors.isEmpty()) {
			return null;
		}
		return actionErrors;
	}   


}
