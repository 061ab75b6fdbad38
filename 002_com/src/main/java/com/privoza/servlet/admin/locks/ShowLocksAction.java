package com.privoza.servlet.admin.locks;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * This action class is used to display all the currently locked assets
 */
public class ShowLocksAction extends DispatcherAction
{
	/**
	 * Name of the request parameter and attribute holding the 1-based page number; an empty or
	 * absent value also marks a fresh visit that resets the remembered selections.
	 */
	public static final String PAGECOUNT = "pageCount";
	public static final String TOTAL_PAGES = "totalPages";
	public static final String TOTAL_LOCKED = "totallocked";
	public static final String ALL_SELECTED_ASSETS = "allSelectedAssets";
	public static final String PAGESIZE = "pageSize";
	
	private static final Log log = LogFactory.getLog(ShowLocksAction.class);
	
	/**
	 * Entry point for the executeAction.
	 * 
	 * @param  request		Servlet request object
	 * @param  response		Servlet response object
	 * @param  actionName	Action name
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	public void executeAction(HttpServletRequest request ,HttpServletResponse response, String actionName)
					throws ServletException, IOException
	{
		TeamsServlet.getXssCleanerInstance();
		TSecCtx mySec = getSecurityContext(request);
		
		String err_msg = null;
		AssetLockCollection lockedAssets=null;
		
		/* Retrieve the details of all the previously selected assets. */
		Map <Integer,ArrayList<String>> previousSelectedAssets = new HashMap <Integer,ArrayList<String>>();
		ArrayList<String> NavigatedPageSelectedAssets = new ArrayList<String>();
		
		HttpSession session=request.getSession();
		
		if (isAllowedToReleaseLocks(mySec))
		{
			try
			{
				ReleaseLocksWrapper myWrapper = new ReleaseLocksWrapper(mySec);
				
				// Page 1 is used when neither the parameter nor a forwarded "pageNumber" attribute
				// is present; a non-numeric parameter throws NumberFormatException, which is not
				// caught here.
				Integer pageNumber = 1;
				
				if (request.getParameter(PAGECOUNT) != null && !request.getParameter(PAGECOUNT).equals(""))
				{
					pageNumber = Integer.parseInt(request.getParameter(PAGECOUNT));
				}
				else if (request.getAttribute("pageNumber") != null)
				{
					pageNumber = (Integer) request.getAttribute("pageNumber");	
				}
				
				int totalLockedAssetsAcrossPages = 0;
				
				/* check if the total locked assets has already been determined */
				if (request.getParameter(TOTAL_LOCKED) != null && !request.getParameter(TOTAL_LOCKED).equals(""))
				{
					totalLockedAssetsAcrossPages = Integer.parseInt(request.getParameter(TOTAL_LOCKED));
				}
				else
				{
					/* check if the current user has privileges to release all locks, if so retrieve all the locks from database */
					if (isAllowedToReleaseLocksAll(mySec))
					{
						totalLockedAssetsAcrossPages = myWrapper.retrievePagedLockedAssetsCount(request);
					}
					
					/* if not, retrieve only the locks of the user */
					else
					{
						totalLockedAssetsAcrossPages = myWrapper.retrievePagedLockedAssetsCountforCurrentUser(request);
					}
				}
				
				/* check if the page size is available in the request */
				int pageSize = getDefaultRange();
				// Only a missing parameter falls back to the default; an empty string is parsed
				// and throws.
				if (request.getParameter(PAGESIZE) != null)
				{
					pageSize = Integer.parseInt(request.getParameter(PAGESIZE));
				}
				else
				{
					pageSize = getDefaultRange();
				}
				
				// Computed before the paged fetch so the page count and the rows come from the
				// same total.
				int noOfPages = getTotalPageCount(pageSize, totalLockedAssetsAcrossPages);

				log.debug("ShowLocksAction::executeAction: trying to retrieve locks");
				
				/* if the user has privileges to release all locks, retrieve all the locked assets from database */
				if (isAllowedToReleaseLocksAll(mySec))
				{
					lockedAssets = myWrapper.retrievePagedLockedAssets(request, pageNumber, pageSize, totalLockedAssetsAcrossPages);
				}
				
				/* if not, retrieve the locked assets by the current user from database */
				else
				{
					lockedAssets = myWrapper.retrievePagedLockedAssetsforCurrentUser(request, pageNumber, pageSize, totalLockedAssetsAcrossPages);
				}
				
				log.debug("ShowLocksAction::executeAction: retrieved locks");

				request.setAttribute(PAGESIZE, pageSize);
				request.setAttribute(PAGECOUNT, pageNumber);
				request.setAttribute(TOTAL_PAGES, noOfPages);
				request.setAttribute(TOTAL_LOCKED, totalLockedAssetsAcrossPages);
			}
			catch (BaseTeamsException bexp)
			{
				log.debug("ShowLocksAction::executeAction: Caught SQLException while retrieving locks" + bexp.getMessage());
				err_msg = "Can not retrieve locks from the server: " + bexp.getMessage();
			}
		}
		else
		{
			log.debug("ShowLocksAction::executeAction: Not enough privilages for the user to display locked assets.");
			err_msg = "This user does not have enough privilages to release locks.";
		}
		
		// Runs even after a retrieval error; any failure here, such as a missing session map or a
		// non-numeric "PageNumber", ends in the error page.
		try 
		{
			//clear the hashmap,to maintain the previous selected assets when user comes back to the page. 
			if (StringUtils.isEmpty(request.getParameter(PAGECOUNT)))
			{
				previousSelectedAssets.clear();
				NavigatedPageSelectedAssets.clear();
			}
			else 
			{				
				// The key is the page being left ("PageNumber"), not the page being shown
				// ("pageCount"); unchecking every box on that page removes its entry.
				previousSelectedAssets.putAll((HashMap<Integer,ArrayList<String>>) session.getAttribute(ALL_SELECTED_ASSETS));
				
				/**
				 * If condition is to place the current page selected assets in HashMap and the current page number as the key 
				 * else condition is to remove the HashMap value when we uncheck the option while navigating.
				 */
				if ( request.getParameterValues("asset_locks") != null) 
				{
					NavigatedPageSelectedAssets  = new ArrayList<String>(Arrays.asList(request.getParameterValues("asset_locks")));
					previousSelectedAssets.put(Integer.parseInt(request.getParameter("PageNumber")),NavigatedPageSelectedAssets);
				}
				else 
				{
					previousSelectedAssets.remove(Integer.parseInt(request.getParameter("PageNumber")));
				}
			}
		} 
		catch (Exception e) 
		{
			log.debug("ShowLocksAction::executeAction: Unable to retrieve the checked assets");
			err_msg = "Unable to retrieve the checked assets";
		}
		
		if (err_msg != null)
		{
			setErrorMessage(request, err_msg);
			forwardToJsp("error", request, response);
		}
		else
		{
			// The session map is replaced only on success, so an error leaves the earlier
			// selections in place.
			session.setAttribute(ALL_SELECTED_ASSETS, previousSelectedAssets);
			request.setAttribute("asset_locks", lockedAssets);
			forwardToJsp("showlocksJSP", request, response);
		}
	}
	
	/**
	 * Method to find out if the user is allowed to release locks action or not.
	 * 
	 * @param secCtx
	 * @return boolean
	 */
	public boolean isAllowedToReleaseLocks(TSecCtx secCtx)
	{
		boolean allow = true;
		
		// Permission is granted unless the token is restricted, so a user without any restriction
		// entry is allowed.
		if (Common.isTokenRestricted(new SecuritySession(secCtx), "UTILITIES(RELEASE_LOCKS):VIEW"))
		{
			allow = false;
		}
		
		return allow;
	}
	
	/**
	 * Method to find out if the user is allowed to release all locks action or not.
	 * 
	 * @param secCtx
	 * @return boolean
	 */
	public boolean isAllowedToReleaseLocksAll(TSecCtx secCtx)
	{
		boolean allow = true;
		
		// Separate token: without it the user sees and counts only their own locks.
		if (Common.isTokenRestricted(new SecuritySession(secCtx), "UTILITIES(RELEASE_LOCKS):ALL"))
		{
			allow = false;
		}
		
		return allow;
	}

	/**
	 * To get the default page size from the preferences 
	 */
	private int getDefaultRange() 
	{
		int defaultRange = 50;

		defaultRange = Preferences.getIntPreference("WEB", "ADMIN", "NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE", defaultRange);
		
		// Negative preference values fall back to 50; zero passes through.
		if (defaultRange < 0)
		{
			defaultRange = 50;
		}
		
		return defaultRange;
	}
	
	/**
	 * To get the total page count of locked assets
	 * 
	 * @param totalLocked		the total number of locked assets 
	 */
	private int getTotalPageCount(int defaultSize, int totalLocked) 
	{
		int totalPages;
		
		// Ceiling division; for example 120 locks at 50 per page gives 2 remainder 20, so 3 pages.
		// Zero locks still yield one page. A page size of 0 with any locks divides by zero.
		if (defaultSize >= totalLocked) 
		{
			totalPages = 1;			
		} 
		else 
		{
			if (totalLocked % defaultSize == 0)
			{
				totalPages = totalLocked / defaultSize;					
			}
			else 
			{
				totalPages = totalLocked / defaultSize + 1;
			}
		}
		
		return totalPages;
	}
}
