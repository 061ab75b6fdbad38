/*
 * Serves the admin page that lists logged-in users. executeAction checks that the caller may view
 * them, fetches rows through CurrentUserWrapper, orders them with sortUsers and cuts out one page
 * with modifyUserList. It then forwards to the list JSP or to the error page. The sort column and
 * direction persist in the WebAdminSession between requests, so a column click can toggle or
 * change the order. The page number, page total and user total reach the JSP as request
 * attributes. Sorting and paging run even after an error was recorded, before the final forward.
 */
package com.privoza.servlet.admin.currentuser;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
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

public class ShowCurrentUsersAction extends DispatcherAction
{
  private static final Log log = LogFactory.getLog( ShowCurrentUsersAction.class );

  /**
   * Used only as a request attribute carrying the applied direction to the JSP; SORT_BY below is
   * both the incoming parameter name and the attribute holding the applied column code.
   */
  public static final String SORT_ORDER = "sortorder";
  public static final String SORT_BY = "sortBy";
  public static final int SORT_ASC  = 0;
  public static final int SORT_DESC = 1;


  /**
   * Column codes accepted in the sortBy parameter and remembered in the admin session.
   */
  public static final int SORT_BY_USERNAME = 0;
  public static final int SORT_BY_LOGINID = 1;
  public static final int SORT_BY_ROLE = 2;
  public static final int SORT_BY_CLIENTMACHINEADDRESS = 3;
  public static final int SORT_BY_LOGINTIME = 4;
  public static final int SORT_BY_LOGINTYPE = 5;

  public static final String PAGECOUNT = "pageCount";
  public static final String TOTAL_PAGES = "totalPages";
  public static final String TOTAL_USERS = "totalUsers";

   
  public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName) 
  throws ServletException, IOException
  {
    WebAdminSession adminSession = getWebAdminSession(request);

    TSecCtx mySec = getSecurityContext(request);
    CurrentUser[] currUsers = null;

    String err_msg = null;
    XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    // Stores the cleaned page parameter as an attribute first, because modifyUserList parses this
    // attribute rather than the raw parameter and later overwrites it with the page actually
    // chosen.
    request.setAttribute(PAGECOUNT,cleaner.clean(request.getParameter(PAGECOUNT)));
    // Check the Security Context Object
    if (mySec != null && isAllowedToViewCurrentUsers(mySec))
    {
      CurrentUserWrapper myWrapper = new CurrentUserWrapper();
      try
      {
        // Call The Wrapper
        currUsers = myWrapper.retriveCurrentUsers(mySec);
      }
      catch (TeamsException texp)
      {
        log.warn ("ShowCurrentUsersAction::executeAction: TeamsException caught while retriving "+
                         "current users from security server: "+ texp.getMessage());
        // The error is only recorded here; the empty list is still sorted and paged, so the paging
        // attributes are set before the forward to the error page.
        err_msg = "Can not retrive current users from the server.";
      }
    }
    else
    {
      // Sec Context is null or the user is restricted: set an error
      // message and fwd to the error.jsp
      if( mySec == null )
      {
        log.debug ("ShowCurrentUserAction::executeAction: Security content retrived "+
                                            "from the dispatcher is null");
        err_msg = "Security context is null!";
      }
      else
      {
        log.debug("ShowCurrentUserAction::executeAction: User is restricted to execute this action");
        err_msg = "User is not allowed to view the current users.";
      }
    }

    // Both error paths and a null result from the wrapper arrive here as null; an empty array lets
    // sorting and paging run unchanged and yields one empty page.
    if (currUsers == null)
    {
      currUsers = new CurrentUser[0];
    }

    currUsers = sortUsers(request, adminSession, currUsers);

    currUsers = modifyUserList( request, currUsers );

    if (err_msg != null)
    {
      setErrorMessage(request, err_msg);
      forwardToJsp("error", request, response);
      return;
    }
    request.setAttribute("current_users", currUsers);
    forwardToJsp("currentusersJSP", request, response);
  }

  /**
   * Allows viewing when the ACTIVE_USERS view token is not restricted for this context or when the
   * user is a user group administrator; either condition is enough.
   */
  public boolean isAllowedToViewCurrentUsers( TSecCtx secCtx )
  {
    boolean allow = !Common.isTokenRestricted( new SecuritySession( secCtx), "USER(ACTIVE_USERS):VIEW" );

      String currentUserId = secCtx.getUserId();
      SecuritySession secSession = new SecuritySession(secCtx);
      boolean isUserGroupAdministrator = false;

      try
      {
          // A failed administrator lookup is logged and counts as not an administrator, leaving
          // the token check to decide.
          isUserGroupAdministrator = UserGroupAdministratorsManager.getInstance().isAdministrator(currentUserId, secSession);
      }
      catch (BaseTeamsException e)
      {
          log.error("Dispatcher::getValidatedActionName: Exception checking user group admin status: " + e.getMessage());
      }

    return (allow || isUserGroupAdministrator);

  }

  /**
   * Splits the sorted rows into pages of getDefaultRange() entries keyed by zero-based page number
   * and returns a copy of the requested page; for example, 120 users with a range of 50 give 3
   * pages covering [0,50), [50,100) and [100,120).
   */
  private CurrentUser[] modifyUserList( HttpServletRequest request, CurrentUser[] currUsers )
  {
    int defaultRange = getDefaultRange();

    int totalUsers = currUsers.length;

    // calculate the number of pages
    int totalPages = getTotalPageCount( defaultRange, totalUsers );

    int fromIndex = 0;
    int toIndex = 0;

    // The first page ends at the range or at the user count, whichever is smaller; with no users
    // it is [0,0).
    if (defaultRange > totalUsers)
    {
      toIndex = totalUsers;
    }
    else
    {
      toIndex = defaultRange;
    }

    List<CurrentUser> userList = new ArrayList<CurrentUser>();
    for (CurrentUser userInfo : currUsers)
      userList.add(userInfo);

    userList.add( new CurrentUser() );

    Map<Integer,List<CurrentUser>> userMap = new HashMap<Integer,List<CurrentUser>>();

    // Each pass stores the current window, then starts the next one where this one ended and sizes
    // it to the range or to the users left, whichever is smaller.
    for (int i = 0; i < totalPages; i++)
    {

      // subList gives a view onto userList, not a copy; the toArray call at the end produces the
      // array that is returned.
      userMap.put(new Integer(i), userList.subList(fromIndex, toIndex));

      fromIndex = toIndex;

      int leftover = totalUsers - fromIndex;

      if ( leftover > defaultRange)
      {
        toIndex  = fromIndex + defaultRange;
      }
      else
      {
        toIndex  = fromIndex + leftover;
      }
    }


    // identify the active page counter
    Integer pageCount;
    // The raw parameter decides only whether a page was asked for; the value itself is read from
    // the cleaned attribute set in executeAction.
    if ( ( request.getParameter( PAGECOUNT ) != null ) &&
        ( "" .equalsIgnoreCase( request.getParameter( PAGECOUNT ) ) == false ) )
    {
      String pageCountStr = (String)request.getAttribute( PAGECOUNT );
      // A non-numeric value, or a page number that is not in userMap, falls back to the first
      // page, which always exists.
      try
      {
        pageCount =  Integer.parseInt( pageCountStr );
      }
      catch (NumberFormatException nfe)
      {
        pageCount = 0;
      }
      if ( !userMap.containsKey( pageCount ) )
      {
        pageCount = 0;
      }
    }
    else
    {
      pageCount = 0;
    }

    // Replaces the cleaned string with the validated page number, so the JSP receives a page that
    // exists.
    request.setAttribute( PAGECOUNT, pageCount );

    request.setAttribute(TOTAL_PAGES, new Integer(totalPages));
    request.setAttribute(TOTAL_USERS, new Integer(totalUsers));

    List<CurrentUser> list = userMap.get( pageCount );

    return ( list.toArray( new CurrentUser[list.size()]) );
  }
  
  /**
   * Reads the page size from the WEB/ADMIN preference, using 50 when the preference is unset; a
   * negative preference value also falls back to 50.
   */
  private int getDefaultRange()
  {
    int defaultRange = 50;

    defaultRange = Preferences.getIntPreference( "WEB", "ADMIN", "NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE",
                                                 defaultRange);
    if ( defaultRange < 0 ) defaultRange = 50;

    return defaultRange;
  }

  /**
   * Ceiling division with a minimum of one page: 100 users at 50 per page give 2 pages, 101 give
   * 3, and any count up to the size, zero included, gives 1.
   */
  private int getTotalPageCount( int defaultSize, int totalUsers )
  {
    int totalPages;

    if ( defaultSize >= totalUsers )
    {
      totalPages = 1;
    }
    else if ( totalUsers % defaultSize == 0 )
    {
      totalPages = totalUsers / defaultSize;
    }
    else
    {
      totalPages = totalUsers / defaultSize + 1;
    }

    return totalPages;
  }

  
  /**
   * Picks the column and direction from the sortBy parameter and the previous choice held in
   * adminSession, records the result in both the session and the request, then sorts. Clicking the
   * current column flips ascending to descending and back; clicking another column sorts it
   * ascending; a request without sortBy reuses the session values.
   */
  private CurrentUser[] sortUsers( HttpServletRequest request, WebAdminSession adminSession, CurrentUser[] currUsers )
  {
    // Check to see if the admin is sorting any of the entries...

    // first time through
    String sortByValue = request.getParameter(SORT_BY);

    // With nothing requested and nothing remembered, the sort defaults to login time, which the
    // first-time branch below orders descending.
    if (
          (sortByValue == null || "".equalsIgnoreCase(sortByValue)) &&
          adminSession.getPrevUsersSortBy() == null
    )
    {
      sortByValue = String.valueOf( SORT_BY_LOGINTIME );
      adminSession.setPrevUsersSortOrder(SORT_BY_LOGINTIME);
    }
    log.debug("ShowCurrentUserAction::sortUsers - sort action = " + sortByValue);

    if (sortByValue != null || adminSession.getPrevUsersSortBy() != null)
    {
      int sortByInt;
      boolean sortAscending = true; // default to ascending, ie. 0.

      Integer prevSortOrder = adminSession.getPrevUsersSortOrder();
      Integer prevSortBy    = adminSession.getPrevUsersSortBy();


      if (sortByValue == null)
      {
        // If there is no sort by parameter passed in with the request
        // use the values from the session, if any.

        log.debug("ShowCurrentUserAction::sortUserss - Using session values for ordering");

        // Reached only when the session already holds a column, because the default above fills
        // sortByValue when both are missing.
        sortByInt = prevSortBy.intValue();
        if (prevSortOrder != null && prevSortOrder.intValue() == SORT_DESC) sortAscending = false;
      }
      else // A sortby request was made, lets use this value for sorting
      {
        if (prevSortBy == null)
        {
          // There were no values in the session info, so initially
          // set to sort by descending.

          log.debug("ShowCurrentUserAction::sortUserss - First time sort - ordering set to DESC");

          sortByInt = Integer.valueOf(sortByValue).intValue();
          sortAscending = false;
        }
        else
        {
          // For example, a previous sortBy of 0 ascending followed by sortBy=0 gives descending;
          // another sortBy=0 then finds DESC in the session and returns to ascending.
          if (prevSortBy.intValue() == Integer.valueOf(sortByValue).intValue()) // clicked the same sort link
          {
            sortByInt = Integer.valueOf(sortByValue).intValue();

            if (prevSortOrder != null && prevSortOrder.intValue() == SORT_ASC && request.getParameter(SORT_BY) != null)
            {
              // admin is switching from sort by low to high, to high to low
              log.debug("ShowCurrentUserAction::sortUsers - prev sort is ASC setting sort to DESC");
              sortAscending = false;
            }
            else
            {
              log.debug("ShowCurrentUserAction::sortUsers - no prev sort, or it's DESC, so set to ASC");
              sortAscending = true;
            }
          }
          else // clicked different sort link, set the sort by to the new value
          {
            log.debug("ShowCurrentUserAction::sortUsers - sort request does not match session value, ordering is set to ASC");

            sortByInt = Integer.valueOf(sortByValue).intValue();
            sortAscending = true;
          }
        }

      }
      // keep track of the changes in the session and send back for the display annotation
      if (sortAscending)
      {
        adminSession.setPrevUsersSortOrder(SORT_ASC);
        request.setAttribute(SORT_ORDER, SORT_ASC);
      }
      else
      {
        adminSession.setPrevUsersSortOrder(SORT_DESC);
        request.setAttribute(SORT_ORDER, SORT_DESC);
      }
      adminSession.setPrevUsersSortBy(sortByInt);
      request.setAttribute(SORT_BY, sortByInt);

      // Each sorter method sorts the given array in place and returns that same array.
      SortCurrentUserInfoHelper sorter = new SortCurrentUserInfoHelper();

      switch (sortByInt)
      {
        case SORT_BY_USERNAME        :
          log.debug("ShowCurrentUserAction::executeAction - sorting by username");
          currUsers = sorter.sortByUsername(currUsers);
          break;

        case SORT_BY_LOGINID         :
          log.debug("ShowCurrentUserAction::executeAction - sorting by  model");
          currUsers = sorter.sortByLoginId(currUsers);
          break;

        case SORT_BY_ROLE            :
          log.debug("ShowCurrentUserAction::executeAction - sorting by role (group)");
          currUsers = sorter.sortByRole(currUsers);
          break;

        case SORT_BY_CLIENTMACHINEADDRESS :
          log.debug("ShowCurrentUserAction::executeAction - sorting by userId");
          currUsers = sorter.sortByClientMachineAddress(currUsers);
          break;

        case SORT_BY_LOGINTIME :
          log.debug("ShowCurrentUserAction::executeAction - sorting by is disabled");
          currUsers = sorter.sortByLoginTime(currUsers);
          break;

        case SORT_BY_LOGINTYPE :
          log.debug("ShowCurrentUserAction::executeAction - sorting by is disabled");
          currUsers = sorter.sortByLoginType(currUsers);
          break;

        // An unknown code leaves the order as delivered, but it has already been saved to the
        // session and the rows are still reversed when descending.
        default:
          log.debug("ShowCurrentUserAction::executeAction - sort action not found.");
          break;
      }

      // Descending order comes from reversing the ascending result into a new array, so [a, b, c]
      // becomes [c, b, a]; rows with equal keys also swap their relative order.
      if (!sortAscending)
      {
        int j = currUsers.length-1;
        CurrentUser[] descUsers = new CurrentUser[currUsers.length];
        for (int i = 0; i < currUsers.length; i++)
        {
          descUsers[i] = currUsers[j];
          j--;
        }
        currUsers = descUsers;
      }

    }
    return currUsers;
  }

}
