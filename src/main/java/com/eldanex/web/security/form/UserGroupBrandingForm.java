package com.eldanex.web.security.form;

import com.eldanex.web.struts.BaseActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * The branding of a user group as the branding page posts it: the group, its parent and the id
 * of the branding to give or take away.
 */
public final class UserGroupBrandingForm extends BaseActionForm
{
	/**
	 * All three fields stay null until Struts fills them from the request parameters of the same
	 * names. No field is parsed or checked here.
	 */
	private String id;
	private String userGroupId;
	private String parentId;

	public String getId()
	{
		return id;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public String getUserGroupId()
	{
		return userGroupId;
	}

	public void setUserGroupId( String userGroupId )
	{
		this.userGroupId = userGroupId;
	}

	public String getParentId()
	{
		return parentId;
	}

	public void setParentId( String parentId )
	{
		this.parentId = parentId;
	}

	@Override
	public void reset( ActionMapping mapping, HttpServletRequest request )
	{
		// Struts calls reset before it populates the form on each request. Clearing all three
		// fields stops a value from an earlier request surviving when the page leaves a field out.
		id = null;
		userGroupId = null;
		parentId = null;
	}
}
