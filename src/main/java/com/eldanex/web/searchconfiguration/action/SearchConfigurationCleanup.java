package com.eldanex.web.searchconfiguration.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;
import javax.servlet.http.HttpSession;

/** Removes what the search configuration pages keep in the session when the user leaves them. */
public class SearchConfigurationCleanup extends TeamsCleanup
{
	public SearchConfigurationCleanup(String id)
	{
	    super(id);
	}

	@Override
	public void cleanup(Session ses, HttpSession sesn)
	{
		sesn.removeAttribute("candidateSearchFields");
		sesn.removeAttribute("fixedSearchFields");
		sesn.removeAttribute("selectedUserGroups");
		sesn.removeAttribute("isDefaultUserGroupSelected");
		sesn.removeAttribute("facetConfigurations");
		sesn.removeAttribute("viewOnly");
	}
}
