/*
 * Serves the admin page that lists the server's logged-in sessions. It first logs out any sessions
 * the request selects for deletion, then checks that the caller may view the list and fetches the
 * sessions through CurrentUserWrapper. If any step sets an error message, it forwards to the error
 * view instead. Otherwise the rows are sorted, filtered by name, login id or login age, cut down
 * to one page, and passed to the list view as request attributes. Sort column and direction
 * persist in the WebAdminSession between requests, so a request without sort parameters reuses the
 * last choice.
 */
package com.privoza.servlet.admin.currentuser;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * ShowCurrentUserAction - Shows all the current user login to the Server
 * both Web and Non-Web Client
 */
public class ShowCurrentUsersAction extends DispatcherAction 
{
	private static final Log log = LogFactory.getLog(ShowCurrentUsersAction.class);
	
    /**
     * Request parameter and attribute names for sorting. SORT_ASC and SORT_DESC are the values
     * stored in the session and sent back to the view as "0" or "1".
     */
    public static final String SORT_ORDER = "sortorder";
    public static final String SORT_BY = "sortBy";
    public static final int SORT_ASC = 0;
    public static final int SORT_DESC = 1;
    /**
     * Column codes carried in sortBy. The switch in sortUsers maps each code to a sorter method,
     * and any other number leaves the rows in their fetched order.
     */
    public static final int SORT_BY_USERNAME = 0;
    public static final int SORT_BY_LOGINID = 1;
    public static final int SORT_BY_ROLE = 2;
    public static final int SORT_BY_CLIENTMACHINEADDRESS = 3;
    public static final int SORT_BY_LOGINTIME = 4;
    public static final int SORT_BY_LASTPINGTIME = 5;
    public static final int SORT_BY_LOGINTYPE = 6;
    
   
    
    /**
     * Paging attribute names. PAGECOUNT is echoed back after XSS cleaning, while modifyUserList
     * writes the same texts as totalPages and totalUsers through literals.
     */
    public static final String PAGECOUNT = "pageCount"; 
    public static final String TOTAL_PAGES = "totalPages";
    public static final String TOTAL_USERS = "totalUsers";
    
    @Override
	public void executeAction(HttpServletRequest request,
			HttpServletResponse response, String actionName) throws ServletException,
			IOException {
    	
    	log.debug(">>executeAction()");
		
	    // The admin session is needed for logout, the stored sort state and the current session
	    // id, so it is read first.
	    WebAdminSession adminSession = getWebAdminSession(request);
		TSecCtx mySec = getSecurityContext(request); 

        CurrentUser[] currUsers = null;
        String err_msg = null; 
        
        List<Long> sessionIds = new ArrayList<Long>();
        // Logout runs before the fetch so the list shown afterwards no longer holds the sessions
        // just ended. Only the first selectedSessionIds value is read, as a comma-separated list.
        if((request.getParameter("deleteSessions")!=null && 
        		request.getParameter("deleteSessions").equalsIgnoreCase("delete"))
        		 && request.getParameterValues("selectedSessionIds")!= null)
		{
			sessionIds = getAllSessionIds(request);
			try {
				// A failure only sets err_msg, which later sends the request to the error view
				// instead of the list.
				AuthenticationServices.getInstance().logoutSessions(sessionIds, false, adminSession.getSession().getSecuritySession());
				request.setAttribute("infoMsgs", "Selected user session was logged out" );
			} catch (BaseTeamsException e) {
				log.warn("ShowCurrentUsersAction::executeAction: BaseTeamsException caught while clearing selected user session: " + e.getMessage());
				err_msg = "Can not delete some of the user sessions";
			}
			
		}
        
        // When the form is posted with neither the delete nor the refresh action, the raw
        // selection string is handed back to the view unchanged.
        if((request.getParameter("deleteSessions") != null ) && 
        		(!request.getParameter("deleteSessions").equalsIgnoreCase("delete")) &&
        		(request.getParameter("refreshCurrentUserPage") != null) && (!request.getParameter("refreshCurrentUserPage").equalsIgnoreCase("refresh")))
        {
        	request.setAttribute("selectedSessionIds", request.getParameter("selectedSessionIds"));
        }
        

    	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    	// The page count comes from the request and goes back into the page, so it is cleaned
    	// before it is echoed.
    	request.setAttribute(PAGECOUNT, cleaner.clean(request.getParameter(PAGECOUNT)));
    			
		// Hide internal sessions - STARTS
        boolean hideInternalSession = false;

		// Only the exact, case-sensitive value true turns hiding on; any other value lists every
		// session.
		if(request.getParameter("hideInternalSessionFlag")!=null && 
				request.getParameter("hideInternalSessionFlag").equals("true"))
			hideInternalSession = true;
        
        // Hide internal sessions - ENDS
        if(mySec != null && this.isAllowedToViewCurrentUsers(mySec))
        {
            CurrentUserWrapper myWrapper = new CurrentUserWrapper();
            if(hideInternalSession){
            	myWrapper.setHideInternalSessions(true);
            }
            try
            {
            	  // The fetch runs only with a non-null context that passes the permission check.
            	  // Each failing case below sets its own message.
            	  currUsers = myWrapper.retriveCurrentUsers(mySec);
            }
            catch(TeamsException texp)
            {
            	 log.warn("ShowCurrentUsersAction::executeAction: TeamsException caught while retriving current users from security server: " + texp.getMessage());
			     err_msg = "Can not retrive current users from the server.";
            }
        }
        else
        {
		     if ( mySec == null)
		     { 
		    	 				    	 
		    	 log.debug("ShowCurrentUserAction::executeAction: Security content retrived from the dispatcher is null");
		    	 err_msg = "Security context is null!";
		     }
		     else
		     {
		    	 log.debug("ShowCurrentUserAction::executeAction: User is restricted to execute this action");
			     err_msg = "User is not allowed to view the current users.";
		     }
        }
        
		// The return after forwarding keeps the sort, filter and paging steps from running after a
		// failure.
		if( err_msg != null)
		{
			setErrorMessage(request, err_msg);	 
			forwardToJsp("error", request, response);
			return;
		}

        // Sorting runs before filtering. Both filters keep the relative order of the rows they
        // keep, so the result stays sorted.
        currUsers = sortUsers(request, adminSession, currUsers);  
        if(request.getParameter("searchCriteria")!= null && (request.getParameter("searchCriteria").equalsIgnoreCase("name") || request.getParameter("searchCriteria").equalsIgnoreCase("loginId")) )
        {
        	
        	// An empty term or * means no filter, so every row stays.
        	if(!request.getParameter("searchUserField").equals("") && !request.getParameter("searchUserField").equals("*"))
			{
				List<CurrentUser> list = modifyUserSearch(request,currUsers);
				currUsers = list.toArray(new CurrentUser[list.size()]);
			}			
		}
        else if(request.getParameter("searchCriteria")!= null && request.getParameter("searchCriteria").equalsIgnoreCase("time"))
        {
        	try{
		        // If a stored login time cannot be parsed, the exception skips the assignment.
		        // currUsers is left as it was, so the time filter is dropped instead of failing
		        // the page.
		        List<CurrentUser> list = modifyListAccDate(request,currUsers);
				currUsers = list.toArray(new CurrentUser[list.size()]);
        	}
        	catch(ParseException e){
        		log.debug("ParserException caught during date parsing");
        	}
        }
        
        // keep only the users of the requested page
        currUsers = modifyUserList(request, currUsers);

        request.setAttribute("current_users", currUsers);
        
        // The search term is cleaned of HTML before it is written back for redisplay.
        String searchString = XssCleaner.cleanHtmlUsingAntiSamy(request.getParameter("searchUserField"));
		request.setAttribute("searchUserField",searchString);
		request.setAttribute("searchCriteria", request.getParameter("searchCriteria"));
		
        request.setAttribute("hideInternalSessionFlag", request.getParameter("hideInternalSessionFlag"));
        
     // Sets the session id of the security session to be used to invalidate the working session
        request.setAttribute("currentWorkingSession", adminSession.getSession().getSecuritySession().getId());
        // The list view receives the page of rows along with the search, hide, sort and paging
        // values set above.
        forwardToJsp("currentusersJSP", request, response);
        
		log.debug("<<executeAction()");
	 
	}
    
    /*
     * This method checks whether the current user has permission to access the
     * Current Usernames page.
     */
    public boolean isAllowedToViewCurrentUsers(TSecCtx secCtx) 
    {
    	log.debug(">>isAllowedToViewCurrrentUsers()");

		// Access is granted if the ACTIVE_USERS view token is not restricted for this context, or
		// if the user administers a user group; either one is enough.
		boolean allow = !Common.isTokenRestricted(new SecuritySession(secCtx), "USER(ACTIVE_USERS):VIEW");
		
        String currentUserId = secCtx.getUserId();

		SecuritySession secSession = new SecuritySession(secCtx);
		boolean isUserGroupAdministrator = false;
		try 
	    {
			// If the admin lookup throws, the error is logged and the user counts as a non-admin,
			// so only the token decides.
			isUserGroupAdministrator = UserGroupAdministratorsManager.getInstance().isAdministrator(currentUserId, secSession);
		} 
	    catch (BaseTeamsException e) 
		{
	    	log.error("Dispatcher::getValidatedActionName: Exception checking user group admin status: " + e.getMessage());
		}
        log.debug("<<isAllowedToViewCurrrentUsers()");
        
		return allow || isUserGroupAdministrator;
    }
    
    /**
     * Splits the rows into pages keyed by zero-based index and returns the page the request asks
     * for. It also publishes the page size, the 1-based page number, the total rows and the page
     * count. Example: 23 rows at 10 per page give 3 pages covering indexes 0-9, 10-19 and 20-22.
     */
    private CurrentUser[] modifyUserList(HttpServletRequest request, CurrentUser[] currUsers)
    {
    	log.debug(">>modifyUserList()");
    	
    	int defaultRange = 10;
    	int pageLength=0;
    	// A missing or non-numeric noOfItems falls back to 10 rows per page.
    	if(request.getParameter("noOfItems")!= null){
    		try {
				pageLength = Integer.parseInt(request.getParameter("noOfItems"));
        	} catch (NumberFormatException e) {
        		log.debug("Caught NumberFormatException in modifyUserList(), taking default page length");
        		pageLength = defaultRange;
			}
    	}
    	else{
    		pageLength = defaultRange;
    	}
    	int totalUsers = currUsers.length;
	     
	    int totalPages = getTotalPageCount(pageLength, totalUsers); 
    	
       int fromIndex = 0;
       int toIndex;
       // toIndex starts at the end of the first page, capped at the row count.
       if(pageLength > totalUsers){
    	   toIndex = totalUsers;
       }
       else{
       toIndex = pageLength; 
       }  
       
       List<CurrentUser> userList = new ArrayList<CurrentUser>();
	       for(CurrentUser userInfo : currUsers)
	       {
	    	   userList.add(userInfo);
	       }
	       userList.add(new CurrentUser());
	       Map<Integer, List<CurrentUser>> userMap = new HashMap<Integer, List<CurrentUser>>();
	       int leftover;
	       for(int i=0;i<totalPages;i++)
	       {
	             // Each page is a subList view of userList, not a copy. Each step moves fromIndex
	             // to the previous end and adds either a full page or whatever rows are left, e.g.
	             // 3 after 20 of 23.
	             userMap.put(new Integer(i), userList.subList(fromIndex, toIndex));
	             fromIndex = toIndex;
	             leftover = totalUsers - fromIndex;
	             if(leftover > pageLength){
	                    toIndex = fromIndex + pageLength;
	             }
	             else{
	                    toIndex = fromIndex + leftover;
	             }
	       }
	       Integer pageCount;
	       if(request.getParameter("pageNumber") != null && !"".equalsIgnoreCase(request.getParameter("pageNumber"))){
	    	   try {
	    		   // pageNumber is 1-based in the request and becomes a zero-based map key; a
	    		   // non-numeric value selects the first page.
	    		   pageCount =(Integer.parseInt(request.getParameter("pageNumber")) - 1); 
	    	   } catch (NumberFormatException e) {
	    		   log.debug("Caught NumberFormatException in modifyUserList(), taking the first page");
	    		   pageCount = 0;
	    	   }
	       }
	       else{
	    	   pageCount = 0;
	       }
	       // A page past the end is clamped to the last one, e.g. pageNumber 5 with 3 pages shows
	       // page 3.
	       if(pageCount >= totalPages){
	    	   pageCount = totalPages - 1;
	       }
	       
	       request.setAttribute("noOfItems",pageLength);
	       request.setAttribute("pageNumber",pageCount+1);
		   request.setAttribute("totalUsers",totalUsers);
		   request.setAttribute("totalPages",totalPages);
		   List<CurrentUser> list = userMap.get(pageCount);
    	   
		   log.debug("<<modifyUserList()");
		   return list.toArray(new CurrentUser[list.size()]);   
    }
    
	/**
	 * Reads the per-page row count from the WEB/ADMIN preferences, defaulting to 50 and replacing
	 * a negative setting with 50; zero is kept.
	 */
	private int getDefaultRange()
	{
		log.debug(">>getDefaultRange()");
		int defaultRange = 50;
		defaultRange = Preferences.getIntPreference("WEB", "ADMIN","NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE", defaultRange );
			if(defaultRange < 0)
			{
				defaultRange = 50;
			}
		
		log.debug("<<getDefaultRange()");
		return defaultRange;
	}

	/**
	 * Ceiling division of rows by page size, with at least one page. For example, 23 rows at 10
	 * give 2 remainder 3, so 3 pages; 20 rows give exactly 2; 0 rows give 1.
	 */
	private int getTotalPageCount(int defaultSize, int totalUsers)
	{
		log.debug(">>getTotalPageCount()");
		int totalPages; 
		if(defaultSize >= totalUsers)
			{
				totalPages = 1;
			}
			else if(totalUsers%defaultSize == 0)
			{
				totalPages = totalUsers/defaultSize;
			}
			else
			{
				totalPages = totalUsers/defaultSize + 1;
			}
		log.debug("<<getTotalPageCount()");
		return totalPages;
	}

	private List<Long> getAllSessionIds(HttpServletRequest request)
	{
		log.debug(">>getAllSessionIds()");
		
		List<Long> sessionIds = new ArrayList<Long>();
		// The single parameter value holds the ids joined by commas, e.g. 12,40,7.
		String[] selectedSessionIds = request.getParameter("selectedSessionIds").split(",");
		
		// Parsing stops at the first id that is not a number. Ids parsed before it are kept and
		// still logged out; later ones are dropped.
		try {
			for (String userSessionId : selectedSessionIds) {
				sessionIds.add(Long.parseLong(userSessionId));
			}
		} catch (NumberFormatException e) {
			log.debug("Caught number format exception no parsing session id : " + e);
		}
		
		log.debug("<<getAllSessionIds()");
		return sessionIds;
	}

	/**
	 * Keeps rows matching the search term, ignoring case. Criterion name matches any part of the
	 * display name, while any other criterion, here loginId, needs the whole login id to match.
	 * Example: term ann keeps name Joanne but not login id annb.
	 */
	private List<CurrentUser> modifyUserSearch(HttpServletRequest request, CurrentUser[] currUsers)
	{
		log.debug(">>modifyUserSearch()");
		List<CurrentUser> newCurrentUser = new ArrayList<CurrentUser>();
		String searchCriteria = request.getParameter("searchCriteria");
		String searchKey = request.getParameter("searchUserField");
		for(CurrentUser cu :currUsers)
		{
			if(searchCriteria.equals("name"))
			{
				if(cu.getName().toLowerCase().contains(searchKey.toLowerCase()))
					newCurrentUser.add(cu);
			}
			else
			{
				if(cu.getLoginId().toLowerCase().equals(searchKey.toLowerCase()))
					newCurrentUser.add(cu);
			}
			
		}
		log.debug("<<modifyUserSearch()");
		return newCurrentUser;
	}

	/**
	 * Keeps rows whose login time falls strictly after a cutoff: one day before now when
	 * searchTimeDuration is oneday, seven days for any other value. The stored time text is parsed
	 * with the same pattern the wrapper writes it in.
	 */
	private List<CurrentUser> modifyListAccDate(HttpServletRequest request, CurrentUser[] currentUsers)throws ParseException
	{
		log.debug(">>modifyListAccDate()");
		List<CurrentUser> newCurrentUser = new ArrayList<CurrentUser>();
		String timeFrame = request.getParameter("searchTimeDuration");
		Date dateToRefer = null;
		Calendar calender = Calendar.getInstance();
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
		if(timeFrame.equalsIgnoreCase("oneday"))
		{
			// Subtracting calendar days keeps the current clock time, so the cutoff is the same
			// time of day one day earlier.
			calender.add(Calendar.DATE, -1);
			dateToRefer = calender.getTime();
			for(CurrentUser cu : currentUsers)
			{
				if(formatter.parse(cu.getLoginTime()).after(dateToRefer))
				{
					newCurrentUser.add(cu);
				}
			}
		}
		else
		{
			calender.add(Calendar.DATE, -7);
			dateToRefer = calender.getTime();
			for(CurrentUser cu : currentUsers)
			{
				if(formatter.parse(cu.getLoginTime()).after(dateToRefer))
				{
					newCurrentUser.add(cu);
				}
			}
		}
		 
		log.debug("<<modifyListAccDate()");
		// The chosen duration is echoed back so the view can show the active filter.
		request.setAttribute("searchTimeDuration",request.getParameter("searchTimeDuration"));
		return newCurrentUser;
	}

	
	    /**
	     * Picks a sort column and direction from the request and the WebAdminSession, and stores
	     * both back in the session and the request. It then sorts the rows ascending with
	     * SortCurrentUserInfoHelper and reverses them for descending. With no sortBy parameter and
	     * no stored column, it defaults to login time ascending.
	     */
	    private CurrentUser[] sortUsers(HttpServletRequest request,WebAdminSession adminSession,CurrentUser[] currUsers){

	    	// Sorting with previous sorting preferences
	    	log.debug(">>sortUsers()");
	    	String sortByValue = request.getParameter(SORT_BY);
		    if((sortByValue == null || "".equalsIgnoreCase(sortByValue)) && adminSession.getPrevUsersSortBy() == null )
		    {
		    	// default sort is by login time
		        sortByValue = SORT_BY_LOGINTIME+"";
		        adminSession.setPrevUsersSortOrder(SORT_ASC);
		    }
	    
			log.debug("ShowCurrentUserAction::sortUsers - sort action = " + sortByValue);
	    
		   Integer prevSortOrder = null;
		   Integer prevSortBy = null;
	    
	    
		if(sortByValue != null || adminSession.getPrevUsersSortBy() != null )
		{
			boolean sortAscending = true;
			prevSortOrder = adminSession.getPrevUsersSortOrder();
			prevSortBy = adminSession.getPrevUsersSortBy();
			int sortByInt;

			// no sort requested: reuse the sort column and order stored in the session
			if( sortByValue == null )
			{
				log.debug("ShowCurrentUserAction::sortUserss - Using session values for ordering");
				// Unboxing is fine here: the outer check guarantees prevSortBy is non-null
				// whenever sortByValue is null.
				sortByInt = prevSortBy;
				if( prevSortOrder != null && prevSortOrder == SORT_DESC )
				{
					sortAscending = false;
				}
			}
			else
			{
				if( prevSortBy == null )  // first time in
				{
					log.debug("ShowCurrentUserAction::sortUserss - First time sort - ordering set to DESC");
                    sortByInt =  new Integer(sortByValue);
					sortAscending = true;
				}
				else
				{
					// isSort=true: switch to the opposite of the previous order
					if( (request.getParameter("isSort")).equalsIgnoreCase("true") )
					{
						sortByInt = new Integer(sortByValue);
					    // Example: stored ASC, isSort=true and a sortorder parameter present give
					    // DESC. A stored DESC, or no sortorder parameter, gives ASC.
					    if( (prevSortOrder != null) && (prevSortOrder == SORT_ASC ) && (request.getParameter(SORT_ORDER) != null) )
					    {
							log.debug("ShowCurrentUserAction::sortUsers - prev sort is ASC setting sort to DESC");
					    	sortAscending = false;
					    }
					    else
					    {
					    	log.debug("ShowCurrentUserAction::sortUsers - no prev sort, or it's DESC, so set to ASC");
					    	sortAscending = true;
					    }
					}
					// isSort not true: keep the previous order
					else
					{
						log.debug("ShowCurrentUserAction::sortUsers - sort request does not match session value, ordering is set to ASC");
						sortByInt = new Integer(sortByValue);
						
						// When no direction is stored, this falls through to descending.
						if( (prevSortOrder != null) && (prevSortOrder == SORT_ASC ) )
						    sortAscending = true;
						else
							sortAscending = false;
					}
					
				}		
			}
		    
			// save the sort order in the session and the request
			if(sortAscending)
			{
				adminSession.setPrevUsersSortOrder(SORT_ASC);
				request.setAttribute(SORT_ORDER, "0"); 
			}
			else
			{
				adminSession.setPrevUsersSortOrder(SORT_DESC);
				request.setAttribute(SORT_ORDER, "1");
			}
			
			// save the sort column in the session and the request
			if( sortByInt > SORT_BY_LOGINTIME )
			{
				// Columns above login time, namely last ping time and login type, are stored as
				// login time, so a later request without sortBy sorts by login time. The request
				// attribute still carries the column actually chosen.
				adminSession.setPrevUsersSortBy(SORT_BY_LOGINTIME);
			}
			else
			    adminSession.setPrevUsersSortBy(sortByInt);
			
			request.setAttribute(SORT_BY, sortByInt);
                
			// Perform sorting here
			SortCurrentUserInfoHelper sorter = new SortCurrentUserInfoHelper();
	        // Each helper returns an ascending array. An unknown code leaves the array in its
	        // incoming order, which is still reversed below when descending.
	        switch( sortByInt )
	        {
	        	case SORT_BY_USERNAME: 	log.debug("ShowCurrentUserAction::executeAction - sorting by username");
											currUsers = sorter.sortByUsername(currUsers);
											break;
	        	case SORT_BY_LOGINID:	log.debug("ShowCurrentUserAction::executeAction - sorting by  model");
											currUsers = sorter.sortByLoginId(currUsers);
											break;
	        	case SORT_BY_ROLE: 		log.debug("ShowCurrentUserAction::executeAction - sorting by role (group)");
											currUsers = sorter.sortByRole(currUsers);
											break;
									   
	        	case SORT_BY_CLIENTMACHINEADDRESS: 	
											log.debug("ShowCurrentUserAction::executeAction - sorting by userId");		
											currUsers = sorter.sortByClientMachineAddress(currUsers);
											break;
									   
	        	case SORT_BY_LOGINTIME: 	
											log.debug("ShowCurrentUserAction::executeAction - sorting by is disabled");
											currUsers = sorter.sortByLoginTime(currUsers);
											break;

	        	case SORT_BY_LASTPINGTIME: 	
											log.debug("ShowCurrentUserAction::executeAction - sort by last ping time");
	        								currUsers = sorter.sortByLastPingTime(currUsers);
											break;

	        	case SORT_BY_LOGINTYPE: 	
											log.debug("ShowCurrentUserAction::executeAction - sorting by is disabled");
											currUsers = sorter.sortByLoginType(currUsers);
											break;
	        
	        	default:			log.debug("ShowCurrentUserAction::executeAction - sort action not found.");
									break;
	        }
	        //Sorting is done for ascending order
			// So if sorting is desc we need to change the order as desc
			if(!sortAscending)
			{
				// Descending order is built by copying into a new array from the last element
				// backward, so rows A,B,C become C,B,A.
				int j = currUsers.length - 1;
				CurrentUser[] descUsers = new CurrentUser[currUsers.length];
				for(int i=0;i<currUsers.length;i++)
				{
					descUsers[i] = currUsers[j];
					j--;
				}
				currUsers = descUsers;
			}
		  }
		log.debug("<<sortUsers()");
		return currUsers;

    }

}
