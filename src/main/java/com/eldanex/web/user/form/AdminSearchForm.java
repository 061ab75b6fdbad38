/*
 * Adds one string, adminType, to the user search form. reset runs the parent reset first, which
 * clears the shared search fields, and then sets adminType to null.
 */
package com.eldanex.web.user.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class AdminSearchForm extends UserSearchForm 
{
    String adminType;
    
    public String getAdminType()
    {
        return adminType;
    }

    public void setAdminType(String adminType)
    {
        this.adminType = adminType;
    }

    /**
    *Prep for each new request by clearing out the form values
    */
    public void reset(ActionMapping mapping, HttpServletRequest request) 
    {
        super.reset(mapping, request);
        adminType = null;
    }

}
