package com.eldanex.web.user.form;

import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form for a user's group memberships and the administrator flag derived from them.
 */
public class UserForm extends BaseActionForm {

    /**
     * List of user groups the user is an administrator of
     */
    private List userGroups;
    
    /**
     * Flag to inicate that the user is an administrator of at least one 
     * user group and therefore should get access to administrator functionality
     */
    private boolean isAdministrator;

    /**
     * Gets the user groups the user is an administrator of
     */
    public List getUserGroups() {
        return userGroups;
    }

    /**
     * Sets the list of user group the user is an administrator of
     * @param userGroups
     */
    public void setUserGroups(List userGroups) {
        this.userGroups = userGroups;
    }

    /**
     * Named getIsAdministrator so the bean property is "isAdministrator" for JSP access.
     */
    public boolean getIsAdministrator() {
        return isAdministrator;
    }

    /**
     * @param administrator
     */
    public void setIsAdministrator(boolean administrator) {
        isAdministrator = administrator;
    }

    /**
     * Prep for each new request by clearing out the form values
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        super.reset(mapping, request);
        // Reset to the shared immutable empty list rather than null, so pages can iterate without
        // a null check. isAdministrator is not reset here.
        userGroups = Collections.EMPTY_LIST;
    }
}
