package com.eldanex.web.security.form;

import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.struts.BaseActionForm;

import java.io.Serializable;

/**
 * A form for holding the UserGroupHierarchy object for the client session
 */
public final class UserGroupHierarchyForm extends BaseActionForm implements Serializable
{

	/**
	 * The container object with the UserGroup objects
	 */
	private UserGroupHierarchy _userGroupHierarchy = null;

	/**
	 * @return a UserGroupHierarchy object
	 */
	public UserGroupHierarchy getUserGroupHierarchy()
	{
		// Holds the hierarchy for the client session; the form has no reset override, so the value
		// stays until it is replaced.
		return _userGroupHierarchy;
	}
	public void setUserGroupHierarchy( UserGroupHierarchy userGroupHierarchy )
	{
		_userGroupHierarchy = userGroupHierarchy;
	}
}
