package com.eldanex.web.common;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;

/**
 * Checks functional access for the TEAMS session stored on the request.
 */
public class WebFunctionalAccessController
{
	public static boolean hasAccess(HttpServletRequest request,String rft)
	{
		Session teamsSession =(Session) request.getAttribute(Common.TEAMS_SESSION);
		// Access is the inverse of restriction for the TEAMS session stored on the request under
		// Common.TEAMS_SESSION.
		return (!Common.isRestricted(teamsSession, rft));
	}
}
