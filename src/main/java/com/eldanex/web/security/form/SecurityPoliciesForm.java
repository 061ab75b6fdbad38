/*
 * Struts form bean holding a list of security policies for a page. The list starts as the shared
 * empty list, and reset restores it, so it is non-null unless a caller passes null.
 */
package com.eldanex.web.security.form;

import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

/**
 * A form for holding a list of SecurityPolicy objects
 */
public final class SecurityPoliciesForm extends BaseActionForm
{
	private static final Log log = LogFactory.getLog( SecurityPoliciesForm.class );


	/**
	 * List of SecurityPolicy objects.
	 */
	private List securityPolicies = Collections.EMPTY_LIST;


    public List getSecurityPolicies()
    {
        return securityPolicies;
    }

    public void setSecurityPolicies(List securityPolicies)
    {
        this.securityPolicies = securityPolicies;
    }


    /**
     * Clear out the form
     */
	@Override
	public void reset( ActionMapping mapping, HttpServletRequest request )
	{
		// The shared empty list is immutable, so callers must hand in a new list through
		// setSecurityPolicies rather than add to it.
		securityPolicies = Collections.EMPTY_LIST;
	}
}
