/*
 * Builds the user administration list page. executeAction reads the requested page number and an
 * optional total user count from the request, and asks UserAdminWrapper for the count (when none
 * is sent) and for one page of users under the session's criteria. It then stores the page, the
 * page totals, the cleaned search inputs, the role information and the search choices as request
 * attributes before forwarding to the user list JSP. A BaseTeamsException from those calls sends
 * the request to the error JSP instead. Private helpers search by one field, split a full user
 * array into pages, and pick a sort column and direction kept in WebAdminSession; getDefaultRange
 * and getTotalPageCount give all of them the same page size and page count.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.UserCriteria;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;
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

/**
 * Dispatched action whose entry point is executeAction; the string constants below serve as
 * request parameter and attribute names shared with the JSP.
 */
public class ShowUseradmAction extends DispatcherAction {
    private static final Log log = LogFactory.getLog(ShowUseradmAction.class);
    
    // Role Information
    public static final String ROLE_INFO = "roleinformation";
    // Users Table
    public static final String USERADM_ARRAY = "useradmArray";
    // Sorting
    public final static String SORT_BY = "sortBy";
    public static final String SORT_ORDER = "sortorder";
    
    /**
     * PAGECOUNT and TOTAL_USERS are read as request parameters by executeAction and also set as
     * attributes under the same names, so one key carries the value in and out.
     */
    public static final String PAGECOUNT = "pageCount";
    public static final String SEARCH_CRITERIA = "searchCriteria";
    public static final String SEARCH_STRING = "searchString";
    public static final String TOTAL_PAGES = "totalPages";
    public static final String TOTAL_USERS = "totalUsers";

    /**
     * Direction values stored in the session and in the SORT_ORDER attribute; sortUsers flips ASC
     * to DESC when the same column is requested again.
     */
    public final static int SORT_ASC = 0;
    public final static int SORT_DESC = 1;
    
    /**
     * Column numbers matched by the switch in sortUsers; any other number leaves the array
     * unsorted. SORT_BY_USERID orders by preference template, because that is the key
     * SortUserInfoHelper.sortByUserId compares.
     */
    public final static int SORT_BY_USERNAME = 0;
    public final static int SORT_BY_LOGINID = 1;
    public final static int SORT_BY_USERID = 2;
    public final static int SORT_BY_ROLE = 3;
    public final static int SORT_BY_DISABLED = 4;
    /**
     * SEARCH_LABELS and SEARCH_VALUES are parallel by index; searchByCriteria uses index 0 for
     * last name, 1 for first name and 2 for login name, so reordering either array changes which
     * field is searched.
     */
    public static final String[] SEARCH_LABELS =
        new String[]{"Search By Last Name", "Search By First Name", "Search By Login Name"};
    public static final String[] SEARCH_VALUES = new String[]{"lastname", "firstname", "loginname"};

    public final static String SEARCH_LABEL = "SearchLabels";
    public final static String SEARCH_VALUE = "searchValues";
    public final static String USERS_TYPE_SHOW = "usersTypeSelector";
    
    /**
     * Executes the action.
     * @param request - The servlet request.
     * @param response - The servlet response.
     * @param actionName - the action name.
     * @exception ServletException
     */
    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
            throws ServletException, IOException {
        log.debug("ShowUseradmAction::executeAction");
        // The session's security context feeds both the user wrapper and TeamsRoleInfo, so both
        // see the same signed-in administrator.
        WebAdminSession adminSession = getWebAdminSession(request);
        TSecCtx secCtx = adminSession.getSecurityCtx();
        try {
            UserAdminWrapper uaWrapper = new UserAdminWrapper(secCtx);
            request.getSession();
            
            // determinate whether any paging requests have been made
            Integer pageNumber;
            // The page number comes from the parameter first, then from a request attribute read
            // as a String, else page 0. A non-numeric value makes parseInt throw
            // NumberFormatException, which is not a BaseTeamsException and so passes out of this
            // method.
            if( request.getParameter(PAGECOUNT) != null && !request.getParameter(PAGECOUNT).equals("") ){
                pageNumber = Integer.parseInt( request.getParameter(PAGECOUNT) );
            }else if( request.getAttribute(PAGECOUNT) != null && !((String)request.getAttribute(PAGECOUNT)).equals("")){
                pageNumber = Integer.parseInt( (String) request.getAttribute(PAGECOUNT) );
            }else{
                pageNumber = 0;
            }
            
            int totalUsersAcrossPages = 0;
            int noOfPages;
    
            // The criteria are built once and used for both the count and the page query, so the
            // page total and the rows describe the same set of users.
            UserCriteria userCriteria = uaWrapper.getCriteria(request, adminSession);
            
            // check to see if you already know the total number of users
            if( request.getParameter(TOTAL_USERS) != null && !request.getParameter(TOTAL_USERS).equals("") ){
                // A count sent back by the page skips the count query and is used as given, so
                // totalPages is only right if it matches the current criteria.
                totalUsersAcrossPages =  Integer.parseInt( request.getParameter(TOTAL_USERS) );
            }else{  
                // get the number of users in the search/default search filters
                totalUsersAcrossPages = uaWrapper.retrievePagedUsersCount(request, userCriteria);
            }
            
            // Example: a page size of 50 and 120 users give 3 pages. The same size goes to
            // retrievePagedUsers, so the page count and the rows per page agree.
            int defaultPageSize = getDefaultRange();
            noOfPages = getTotalPageCount(defaultPageSize, totalUsersAcrossPages);
            
            // Retrieve the paged users
            UserInformationHelper[] userHelper = uaWrapper.retrievePagedUsers(request, pageNumber, defaultPageSize, userCriteria);
            
            // Retrieve role information from the teams role information end point
            TeamsRoleInfo tRoleInfo = TeamsRoleInfo.getInstance(secCtx);
            
            // These attributes are what the JSP receives; PAGECOUNT holds the parsed number, 0
            // when none was given.
            request.setAttribute( PAGECOUNT, pageNumber );
            request.setAttribute( TOTAL_PAGES, noOfPages );
            request.setAttribute( TOTAL_USERS, totalUsersAcrossPages );
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            // Both search inputs pass through the XssCleaner before being echoed back to the page;
            // the search string also goes through AntiSamy HTML cleaning.
            request.setAttribute( SEARCH_CRITERIA, cleaner.clean(request.getParameter(SEARCH_CRITERIA)) );
            request.setAttribute( SEARCH_STRING, XssCleaner.cleanHtmlUsingAntiSamy(cleaner.clean(request.getParameter(SEARCH_STRING))) );
            request.setAttribute(ROLE_INFO, tRoleInfo);
            request.setAttribute( USERADM_ARRAY, userHelper );
            request.setAttribute( SEARCH_LABEL, SEARCH_LABELS );
            request.setAttribute( SEARCH_VALUE, SEARCH_VALUES );
        
            // give the user feedback when no results were found
            if (userHelper != null && userHelper.length == 0 ) {
                // Only an empty array triggers this message; a null array forwards without it.
                setInfoMessage(request, "Search criteria does not return any results");
            }

            forwardToJsp("showuseradmJSP", request, response);
        } catch (BaseTeamsException tex) {
            // Failures from the wrapper or the role lookup forward to the error JSP with the
            // exception message in place of the list.
            setErrorMessage(request, tex.getMessage());
            forwardToJsp("error", request, response);
        }
    }
    
    /**
     * @return true if neither searchCriteria nor searchString is set in the request.
     */
    private boolean checkInRequestParams(HttpServletRequest request) {
    	// "".equalsIgnoreCase(null) is false, so the null test is what keeps a missing parameter
    	// counted as unset; text in either parameter returns false.
    	if (!"".equalsIgnoreCase(request.getParameter(SEARCH_CRITERIA)) && null != request.getParameter(SEARCH_CRITERIA)) {
			return false;
    	}
    	if(!"".equalsIgnoreCase(request.getParameter(SEARCH_STRING)) && null != request.getParameter(SEARCH_STRING)) {
    		return false;
    	}
        return true;
    }
    
    /**
     * Searches for users by the requested criteria.
     */
    private UserInformationHelper[] searchByCriteria(HttpServletRequest request, UserAdminWrapper userWrapper, TSecCtx secCtx) throws BaseTeamsException {
    	// Starts empty, so a criteria value that matches none of SEARCH_VALUES returns a
    	// zero-length array, not null.
    	UserInformationHelper[] userHelper = new UserInformationHelper[0];
        UserCriteria userCri = new UserCriteria();
        // The criteria may come from the parameter or from an attribute, but the search text is
        // read only from the SEARCH_STRING attribute; without that attribute the field is set to
        // null.
        if(ShowUseradmAction.SEARCH_VALUES[0].equalsIgnoreCase(request.getParameter(ShowUseradmAction.SEARCH_CRITERIA)) ||
                (ShowUseradmAction.SEARCH_VALUES[0].
                        equalsIgnoreCase((String)request.getAttribute(ShowUseradmAction.SEARCH_CRITERIA))) ) {
            
            userCri.setLastName((String)request.getAttribute(
                    ShowUseradmAction.SEARCH_STRING));
            userHelper = userWrapper.retrieveUsersByCriteria(secCtx, userCri);
        }
        // The three tests are separate ifs on one UserCriteria: if the parameter and the attribute
        // name different fields, both fields are set and the later query's result replaces the
        // earlier one.
        if(ShowUseradmAction.SEARCH_VALUES[1]
                .equalsIgnoreCase(request.getParameter(ShowUseradmAction
                        .SEARCH_CRITERIA)) ||
                        (ShowUseradmAction.SEARCH_VALUES[1].
                                equalsIgnoreCase((String)request.getAttribute(ShowUseradmAction.SEARCH_CRITERIA))) ){
            
            userCri.setFirstName((String)request.getAttribute(ShowUseradmAction.SEARCH_STRING));
            userHelper = userWrapper.retrieveUsersByCriteria(secCtx, userCri);
        }
        if(ShowUseradmAction.SEARCH_VALUES[2]
                .equalsIgnoreCase(request.getParameter(ShowUseradmAction
                        .SEARCH_CRITERIA)) ||
                        (ShowUseradmAction.SEARCH_VALUES[2].
                                equalsIgnoreCase((String)request.getAttribute(ShowUseradmAction.SEARCH_CRITERIA))) ){
            
            userCri.setLoginName((String)request.getAttribute(ShowUseradmAction.SEARCH_STRING));
            userHelper = userWrapper.retrieveUsersByCriteria(secCtx, userCri);
        }
        
        return userHelper;
    }
    
    /**
     * Modifies the user list by breaking them down into appropriate gaps to
     * display on the page.
     * 
     * @return array of <code>UserInformationHelper</code> s
     */
    private UserInformationHelper[] modifyUserList(HttpServletRequest request, UserInformationHelper[] userHelper) {
    	
    	// Example: 120 users and a range of 50 give totalPages 3 and a first slice of [0, 50).
    	int defaultRange = getDefaultRange();
        
        int totalUsers = userHelper.length;
		int totalPages = getTotalPageCount(defaultRange, totalUsers);
    
    	int fromIndex = 0, toIndex;
    	// A range above the user count makes the first and only page hold every user; with 0 users
    	// it is the empty slice [0, 0).
    	if (defaultRange > totalUsers) {
    		toIndex = totalUsers;
    	}
    	else {
			toIndex = defaultRange;
		}

    	List<UserInformationHelper> userList = new ArrayList<UserInformationHelper>();
        for(UserInformationHelper userInfo : userHelper) {
            userList.add(userInfo);
        }
        
        // Add another <code>UserInformationHelper</code> to mark the end of the list
        userList.add(new UserInformationHelper());
    	
        Map<Integer, List<UserInformationHelper>> userMap = new HashMap<Integer, List<UserInformationHelper>>();
    	// Each page maps to a subList view of userList. After each slice fromIndex moves to the
    	// old toIndex, and toIndex grows by the range or by the leftover. Tracing 120 users at 50
    	// gives page 0 as [0, 50), page 1 as [50, 100) and page 2 as [100, 120). toIndex never
    	// passes totalUsers, so the appended element falls in no page.
    	for (int i = 0; i < totalPages; i++) {
			userMap.put(new Integer(i), userList.subList(fromIndex, toIndex));
			fromIndex = toIndex;
			int leftover = totalUsers - fromIndex; 
			if (leftover > defaultRange) {
				toIndex = fromIndex + defaultRange;
			}
			else {
				toIndex = fromIndex + leftover;
			}
		}

    	Integer pageCount;
		// Only the parameter is read here, not the attribute that executeAction also accepts;
		// empty or missing means page 0.
		if (null != request.getParameter(PAGECOUNT) 
				&& !"".equalsIgnoreCase(request.getParameter(PAGECOUNT))) {
			pageCount = Integer.parseInt(request.getParameter(PAGECOUNT));
        }
		else {
			pageCount = 0;
		}
		request.setAttribute(PAGECOUNT, pageCount);
		request.setAttribute(TOTAL_PAGES, new Integer(totalPages));
		request.setAttribute(TOTAL_USERS, totalUsers);
		// A negative page number, or one of totalPages or more, has no map entry, so get returns
		// null and toArray throws NullPointerException.
		List<UserInformationHelper> list = userMap.get(pageCount); 
    	return list.toArray(new UserInformationHelper[list.size()]);
    }
    
    /**
     * Gets the default range from the preferences
     * 
     * @return default range
     */
    private int getDefaultRange() {
    	// Reads the page size from preferences with 50 as the fallback, and replaces zero or
    	// negative values with 50 so getTotalPageCount never divides by zero.
    	int defaultRange = 50;
        defaultRange = Preferences.getIntPreference("WEB", "ADMIN", "NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE", defaultRange);
        if (defaultRange <= 0) {
			defaultRange = 50;
		}
        return defaultRange;
    }

    /**
	 * Calculates the total page count
	 * 
	 * @param defaultSize
	 *            -- user default size
	 * @param totalUsers
	 *            -- total users in the UserInformationHelper[]
	 * @return total page count
	 */
    private int getTotalPageCount(int defaultSize, int totalUsers) {
    	int totalPages; 
    	// Zero users still yield one page, so page 0 always exists. Example with a size of 50: 100
    	// users give 100/50 = 2 pages, and 101 users give 2 + 1 = 3.
    	if (defaultSize >= totalUsers) {
			totalPages = 1;
		}
		else if (totalUsers % defaultSize == 0) {
			totalPages = totalUsers/defaultSize;
		}
		else {
			totalPages = ((totalUsers/defaultSize) + 1);
		}
		return totalPages;
    }
    
    /**
     * Sorts the user info based on the sort type
     * @param request
     * @param adminSession
     * @param userHelper
     * @return the sorted users
     */
    private UserInformationHelper[] sortUsers(HttpServletRequest request, WebAdminSession adminSession, UserInformationHelper[] userHelper) {
    	// The direction toggles per column. A first visit defaults to column 0 ascending,
    	// repeating the session's column flips ASC to DESC and DESC back to ASC, and a new column
    	// resets to ASC. With no parameter, the column and direction kept in WebAdminSession are
    	// reused.
    	String sortByValue = request.getParameter( SORT_BY );
        // check to see if this the first time or if were still in the same sort
        if ((sortByValue == null || "".equalsIgnoreCase(sortByValue)) && adminSession.getPrevUsersSortBy() == null) {
            // This runs only when neither the request nor the session names a column. An empty
            // parameter while the session holds a column keeps the empty string, which reaches new
            // Integer("") below and throws NumberFormatException.
            sortByValue = "0";
            adminSession.setPrevUsersSortOrder(0);
        }
        
        log.debug("ShowUseradmAction::sortUsers - sort action = "+sortByValue);
        
        // if this the first time to be sorting or still sorting, return the sort order
        if (sortByValue != null || adminSession.getPrevUsersSortBy() != null) {
            
            boolean sortAscending = true;
            int sortByInt;
            Integer prevSortOrder = adminSession.getPrevUsersSortOrder();
            Integer prevSortBy = adminSession.getPrevUsersSortBy();
            // no sort requested, reuse the sort kept in the session
            if( sortByValue == null ){
            	log.debug("ShowUseradmAction::sortUserss - Using session values for ordering");
                // sortByValue is null only when prevSortBy is set, so unboxing it here always has
                // a value.
                sortByInt = prevSortBy;
                if( prevSortOrder != null && prevSortOrder.intValue() == SORT_DESC )
					sortAscending = false;
            }else {
                if ( prevSortBy == null ) {
                	log.debug("ShowUseradmAction::sortUserss - First time sort - ordering set to ASC");
                	sortByInt = new Integer(sortByValue);
					sortAscending = true;
                }else {
                // Same column as last time: with the session at ASC on column 3, sortBy=3 gives
                // DESC, and a second sortBy=3 then gives ASC again.
                if ( prevSortBy.intValue() == new Integer(sortByValue).intValue() ) {
	                    sortByInt = new Integer(sortByValue);
	                    if( prevSortOrder != null && prevSortOrder.intValue() == SORT_ASC && request.getParameter(SORT_BY) != null ){
                  	    log.debug("ShowUseradmAction::sortUsers - prev sort is ASC setting sort to DESC");
                  	    sortAscending = false;
	                    }else { // nothing happened or is DESC so ASC
                    	log.debug("ShowUseradmAction::sortUsers - no prev sort, or it's DESC, so set to ASC");
	                        sortAscending = true;
	                    }
                }else { // user clicks different sort
                	log.debug("ShowUseradmAction::sortUsers - sort request does not match session value, ordering is set to ASC");
                	sortByInt = new Integer(sortByValue);
                    sortAscending = true;
                }
                }
            }
            // update session
            if( sortAscending ){
                adminSession.setPrevUsersSortOrder(SORT_ASC);
                request.setAttribute( SORT_ORDER, SORT_ASC );
            }else{
                adminSession.setPrevUsersSortOrder(SORT_DESC);
                request.setAttribute( SORT_ORDER, SORT_DESC );
            }
            // The chosen column and direction are saved before sorting, so the next request
            // without a parameter repeats this view.
            adminSession.setPrevUsersSortBy(sortByInt);
            request.setAttribute( SORT_BY, sortByInt );
            SortUserInfoHelper sorter = new SortUserInfoHelper();
            // Each sorter reorders the given array in place and returns it; an unknown column
            // number skips sorting but is still saved in the session.
            switch (sortByInt) {
	            case SORT_BY_USERNAME :
	            	log.debug("ShowUseradmAction::executeAction - sorting by username");
	            	userHelper = sorter.sortByUsername(userHelper);
                    break;
                 case SORT_BY_LOGINID :
                	 log.debug("ShowUseradmAction::executeAction - sorting by  model");
                	 userHelper = sorter.sortByLoginId(userHelper);
                     break;
                 case SORT_BY_USERID : 
                 	 log.debug("ShowUseradmAction::executeAction - sorting by userId");
                 	 userHelper = sorter.sortByUserId(userHelper);
                 	 break;
                 case SORT_BY_ROLE :
                     log.debug("ShowUseradmAction::executeAction - sorting by role (group)");
                     userHelper = sorter.sortByGroup(userHelper);
                     break;
                 case SORT_BY_DISABLED :
                   	 log.debug("ShowUseradmAction::executeAction - sorting by is disabled");
                   	 userHelper = sorter.sortByIsDisabled(userHelper);
                   	 break;
                 default :
                	 log.debug("ShowUseradmAction::executeAction - sort action not found.");
                     break;
            }
            // apply descending order
            if( !sortAscending ){
                // Descending order comes from reversing the ascending result into a new array,
                // e.g. [a, b, c] becomes [c, b, a]. Because Arrays.sort on objects is stable, rows
                // with equal keys also come out in reverse incoming order.
                int j = userHelper.length-1;
                UserInformationHelper[] descUsers = new UserInformationHelper[userHelper.length];
                for( int i=0; i < userHelper.length ;i++ ){
                    descUsers[i] = userHelper[j];
                    j--;
                }
                userHelper = descUsers;
            }
            
        }
        return userHelper;
    }
}
