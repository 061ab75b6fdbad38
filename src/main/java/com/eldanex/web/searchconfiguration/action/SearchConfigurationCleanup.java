package com.eldanex.web.searchconfiguration.action;

import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

/**
 * Removes what the search configuration pages keep in the session when the user leaves them, and
 * resets the user group hierarchy they showed.
 */
public class SearchConfigurationCleanup extends TeamsCleanup
{
	private UserGroupHierarchy userGroupHierarchy;

	public SearchConfigurationCleanup(String id)
	{
	    super(id);
	}

	public UserGroupHierarchy getUserGroupHierarchy()
	{
		return userGroupHierarchy;
	}

	public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy)
	{
		this.userGroupHierarchy = userGroupHierarchy;
	}

	@Override
	public void cleanup(Session ses, HttpSession sesn)
	{
		// These are the session attributes the show action sets or clears, so the next visit
		// starts without them and reloads facetConfigurations.
		sesn.removeAttribute("candidateSearchFields");
		sesn.removeAttribute("fixedSearchFields");
		sesn.removeAttribute("selectedUserGroups");
		sesn.removeAttribute("isDefaultUserGroupSelected");
		sesn.removeAttribute("facetConfigurations");
		sesn.removeAttribute("viewOnly");
		// The hierarchy is only set through the setter, so it may be null here.
		if (userGroupHierarchy != null)
		{
			userGroupHierarchy.reset();
		}
	}
}
