/*
 * Serves the system-settings list page in one of two modes chosen by request parameters: a search
 * over settings, or the full list of configuration groups. The searchValue parameter is passed
 * through the XSS cleaner and then AntiSamy before it is used. When Searchable and the cleaned
 * searchValue are both present, the search results go to propertiesSearchList and
 * searchResultsPage is set to "true"; otherwise all groups go to groupsList. Service failures are
 * logged and put in errMsgs, and the page still receives an empty list.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.SystemSettingsSearchResponse;
import com.eldanex.system.SystemSettingsSearchResult;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GroupsListAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(GroupsListAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
	                             HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		log.trace(">> GroupsListAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		// This is the same gate as in the other system-configuration actions: it refuses only
		// non-administrators with SYSTEM_SETTINGS.ALL restricted, and no list attribute is set on
		// that path.
		if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		
		String isSearchable      = request.getParameter("Searchable");
		String searchValue       = request.getParameter("searchValue");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // Cleaning happens before the null test below, so the search runs on the sanitised text,
        // not the raw parameter.
        searchValue = XssCleaner.cleanHtmlUsingAntiSamy(cleaner.clean(searchValue));

		// Searchable only has to be present, because its value is never read. A request with
		// searchValue but no Searchable falls through to the group list.
		if (isSearchable != null && searchValue != null)
		{
			request.setAttribute("searchResultsPage", "true");
			// The list starts empty so that propertiesSearchList is still set, to an empty list,
			// when the search throws.
			List<SystemSettingsSearchResponse> dataList = new ArrayList<SystemSettingsSearchResponse>();
			
			try
			{
				SystemSettingsSearchResult propertiesSearchList = SystemServices.getInstance().searchSystemSettings(searchValue, securitySession);
				dataList = propertiesSearchList.getSystemSettingsSearchResponses();
			}
			catch (BaseTeamsException e)
			{
				log.error("Error in retrieving properties search results " + e.getMessage() );
				request.setAttribute("errMsgs", e.getMessage());
			} 
			
			request.setAttribute("propertiesSearchList", dataList);
		}
		else
		{
			// As in the search branch, the empty default keeps groupsList non-null for the page
			// when retrieval fails.
			List<SystemSettingConfigurationGroup> groupsList = new ArrayList<SystemSettingConfigurationGroup>();
			try
			{
				groupsList = SystemServices.getInstance().retrieveAllSystemSettingConfigurationGroups(securitySession);
			}
			catch (BaseTeamsException e)
			{
				log.error("Retrive list of System configuration groups - TeamsException from wrapper - " + e.getMessage());
				request.setAttribute("errMsgs", e.getMessage());
			} 
			request.setAttribute("groupsList", groupsList);
		}
		
		log.trace("<< GroupsListAction");

		return (forward);
	}
}
