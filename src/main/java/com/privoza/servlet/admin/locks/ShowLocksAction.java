/*
 * Lists locked assets one page at a time for the admin locks screen and remembers the user's sort
 * choice and checkbox selections between requests. executeAction checks the VIEW token, then reads
 * the search text, page number, criteria, page size and sort options from the request. It asks
 * ReleaseLocksWrapper for a total count and one page of locks, for all users when the ALL token is
 * not restricted and for the current user otherwise, then sets request attributes and forwards to
 * "showlocksJSP". lockedAssetsSortOptions keeps the sort column and order in the WebAdminSession
 * so that a repeat click on a column toggles its order. Checked boxes are kept per page in the
 * HTTP session under ALL_SELECTED_ASSETS; a missing privilege, a BaseTeamsException or a failure
 * restoring selections forwards to "error" instead.
 */
package com.privoza.servlet.admin.locks;

import com.eldanex.asset.LockedAssetsCriteria;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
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

public class ShowLocksAction extends DispatcherAction {

	public static final String PAGECOUNT = "pageCount";
	public static final String TOTAL_PAGES = "totalPages";
	public static final String TOTAL_LOCKED = "totallocked";
	public static final String ALL_SELECTED_ASSETS = "allSelectedAssets";
  public static final String PAGESIZE="pageSize";
  public static final String SORT_BY = "sortBy";
  public static final String SORT_ORDER = "sortorder";
  /**
   * SORT_ASC and SORT_DESC are the order values stored in the admin session and the "sortorder"
   * attribute; the SORT_BY_* codes are the numeric sortBy parameter values that
   * lockedAssetsSortOptions maps to LockedAssetsCriteria column names.
   */
  public static final int SORT_ASC=0;
  public static final int SORT_DESC=1;
  public static final int SORT_BY_NAME=0;
  public static final int SORT_BY_CONTENT_LOCK_OWNER=1;
  public static final int SORT_BY_METADATA_LOCK_OWNER=2;
  public static final int SORT_BY_CONTENT_LOCK_DATE=3;
  public static final int SORT_BY_METADATA_LOCK_DATE=4;
  public static final int SORT_BY_ID=5;
  
	private static final Log log = LogFactory.getLog(ShowLocksAction.class);

	public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
		throws ServletException, IOException {

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    WebAdminSession adminSession = getWebAdminSession(request);  
		TSecCtx mySec = getSecurityContext(request);
   
		String err_msg = null;
		AssetLockCollection lockedAssets = null;
		String searchValue = null;
    String sortBy = null;
    int sortOrder = SORT_ASC;
		    
    /** These are the values that get submitted by the search box on the view locks
     *  jsp page
     */
    
		if (request.getParameter("searchstring") != null) {
			searchValue = request.getParameter("searchstring");
      // The search text goes through the XssCleaner instance and then AntiSamy; a missing
      // parameter becomes the empty string, so the wrapper calls below get "" rather than null.
      searchValue = XssCleaner.cleanHtmlUsingAntiSamy(cleaner.clean(searchValue));
		} else {
			searchValue = "";
		}
					
		//checked assets across pages.
		Map<Integer, ArrayList<String>> previousSelectedAssets = new HashMap<Integer,ArrayList<String>>();
		ArrayList<String> NavigatedPageSelectedAssets = new ArrayList<String>();
		HttpSession session = request.getSession();

		if (isAllowedToReleaseLocks(mySec)) {
			try {
				ReleaseLocksWrapper myWrapper = new ReleaseLocksWrapper(mySec);
				
				// The page comes from the pageCount parameter first, then from a "pageNumber"
				// request attribute, else 1; a non-numeric pageCount throws NumberFormatException,
				// which the BaseTeamsException catch does not handle.
				Integer pageNumber = 1;
				if (request.getParameter(PAGECOUNT) != null && !request.getParameter(PAGECOUNT).equals("")) {
					pageNumber = Integer.parseInt(request.getParameter(PAGECOUNT));
		  
				} else if (request.getAttribute("pageNumber") != null) {
					pageNumber = (Integer)request.getAttribute("pageNumber");
				}
		  
      	int totalLockedAssetsAcrossPages = 0;          

				String selectedCriteria = null;
				if (request.getParameter("criteriaselector") != null)
					selectedCriteria = request.getParameter("criteriaselector");
        else if (request.getAttribute("criteriaselector") != null)
          selectedCriteria = (String)request.getAttribute("criteriaselector");
      
        // The instanceof checks leave the defaults (sortBy null, SORT_ASC) in place for any array
        // element that is not set.
        Object [] sortOptions = lockedAssetsSortOptions(request, adminSession);
        if (sortOptions != null) {
          if (sortOptions[0] instanceof Integer)
            sortOrder = ((Integer) sortOptions[0]).intValue();            
          if (sortOptions[1] instanceof String)
            sortBy = (String) sortOptions[1];            
        }              
                
        // A non-empty totallocked parameter is reused as the total, so the count query runs only
        // when the page sends no total; the per-user count is called with the request alone,
        // without the search text or criteria.
        if (request.getParameter("totallocked") != null  && !request.getParameter("totallocked").equals("")) {
          totalLockedAssetsAcrossPages = Integer.parseInt(request.getParameter("totallocked"));
          
        } else {            
          if ( isAllowedToReleaseLocksAll (mySec))
            totalLockedAssetsAcrossPages = myWrapper.retrievePagedLockedAssetsCount(selectedCriteria,searchValue,request);
          else
            totalLockedAssetsAcrossPages = myWrapper.retrievePagedLockedAssetsCountforCurrentUser(request);            
        }
        
        // With no pageSize parameter, 10 rows are shown per page.
        int pageSize;
        if(request.getParameter(PAGESIZE)!=null){
        
           pageSize =Integer.parseInt(request.getParameter(PAGESIZE));
        }else{
          pageSize =10;
        }
        
        // Example: pageSize 10 and 25 locks give 3 pages; a requested page 5 exceeds 3, so the
        // view falls back to page 1.
        int noOfPages = getTotalPageCount(pageSize, totalLockedAssetsAcrossPages);
        if ( noOfPages < pageNumber.intValue())
          pageNumber = 1;
        
        log.debug("ShowLocksAction::executeAction: trying to retrieve locks");
        
        if ( isAllowedToReleaseLocksAll(mySec))
          lockedAssets = myWrapper.retrievePagedLockedAssets(request, pageNumber, pageSize, searchValue, selectedCriteria, sortBy, sortOrder);
			  else  
          lockedAssets = myWrapper.retrievePagedLockedAssetsforCurrentUser(request, pageNumber, pageSize, searchValue, selectedCriteria, sortBy, sortOrder);
        
        // An empty result page still reports one page so the JSP has a page to show; this reads
        // lockedAssets directly, so the wrapper is expected to return a collection, not null.
        if (lockedAssets.getLockedAssets().length == 0) {
          noOfPages = 1;
        }
           
  			log.debug("ShowLocksAction::executeAction: retrieved locks");
				// These attributes carry the paging, search and criteria state back to the JSP so
				// the next request can resubmit them.
				request.setAttribute(PAGESIZE, pageSize);
        request.setAttribute(PAGECOUNT, pageNumber);
				request.setAttribute(TOTAL_PAGES, noOfPages);
				request.setAttribute(TOTAL_LOCKED, totalLockedAssetsAcrossPages);
				request.setAttribute("searchstring", searchValue);
				request.setAttribute("criteriaselector", selectedCriteria);
		
			} catch (BaseTeamsException bexp) {
				log.debug("ShowLocksAction::executeAction: Caught SQLException while retrieving locks"+bexp.getMessage());
				err_msg = "Can not retrieve locks from the server: "+bexp.getMessage();
			}
		} else {
			log.debug("ShowLocksAction::executeAction: Not enough privilages for the user to display locked assets.");
			err_msg = "This user does not have enough privilages to release locks.";
		}
	
		try {
			// No pageCount parameter means a fresh view, so earlier selections are dropped;
			// otherwise the map saved in the session is copied, and the checked asset_locks values
			// are stored under the PageNumber parameter's page, or that page's entry is removed
			// when nothing is checked.
			if (StringUtils.isEmpty(request.getParameter(PAGECOUNT))) {
				previousSelectedAssets.clear();
				NavigatedPageSelectedAssets.clear();
			}
			else {
				// If the session holds no map, HashMap.putAll(null) throws NullPointerException,
				// and a non-numeric PageNumber throws NumberFormatException; both land in the
				// catch below and lead to the error page.
				previousSelectedAssets.putAll((HashMap<Integer,ArrayList<String>>)session.getAttribute(ALL_SELECTED_ASSETS));
				if(request.getParameterValues("asset_locks")!=null){
					NavigatedPageSelectedAssets = new ArrayList(Arrays.asList(request.getParameterValues("asset_locks")));
					previousSelectedAssets.put(Integer.parseInt(request.getParameter("PageNumber")), NavigatedPageSelectedAssets);
				}else{
					previousSelectedAssets.remove(Integer.parseInt(request.getParameter("PageNumber")));
				}
			}
		} catch(Exception e){
			log.debug("ShowLocksAction::executeAction: Unable to retrieve the checked assets");
			err_msg = "Unable to retrieve the checked assets";
					
		}

		// On any error the session selections are not updated and no lock list is set.
		if (err_msg != null) {
			setErrorMessage(request, err_msg);
			forwardToJsp("error", request, response);
			return;
		}
		  
    // The merged selection map is saved only on success, so the next page request can restore the
    // boxes checked on other pages.
    session.setAttribute(ALL_SELECTED_ASSETS,previousSelectedAssets);
		request.setAttribute("asset_locks", lockedAssets);
		
		forwardToJsp("showlocksJSP", request, response);
    return;
	}


	/**
	 * Returns true unless the VIEW token is restricted for the session built from the security
	 * context; executeAction shows the list only when this holds.
	 */
	public boolean isAllowedToReleaseLocks(TSecCtx secCtx) {
		boolean allow = false;
		SecuritySession sess = new SecuritySession(secCtx);
		
		if (Common.isTokenRestricted(sess,"UTILITIES(RELEASE_LOCKS):VIEW")) {
			allow = false;
		} else {
			allow = true;
		}		
		return allow;
	}

  /**
   * Returns true unless the ALL token is restricted; executeAction then fetches every user's locks
   * instead of only the current user's.
   */
  public boolean isAllowedToReleaseLocksAll(TSecCtx secCtx) {
		boolean allow = false;
		SecuritySession sess = new SecuritySession(secCtx);
		
		if (Common.isTokenRestricted(sess,"UTILITIES(RELEASE_LOCKS):ALL")) {
			allow = false;
		} else {
			allow = true;
		}		
		return allow;
	}
  
  /**
   * Reads the per-page preference with 50 as the fallback; a negative stored value is replaced by
   * 50, while zero is kept.
   */
  private int getDefaultRange() {
    int defaultRange = 50;
    defaultRange = Preferences.getIntPreference("WEB", "ADMIN", "NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE", defaultRange);
    if (defaultRange < 0) {
      defaultRange = 50;
    }
    return defaultRange;
  }
  
  /**
   * Rounds up the division of locked items by page size. Examples: 20 locks at 10 per page give 2
   * pages, 21 give 3, and any total up to the page size, including 0, gives 1.
   */
  private int getTotalPageCount(int defaultSize, int totalLocked) {
    int totalPages;
    if ( defaultSize >= totalLocked) {
      totalPages = 1;
    } else if ((totalLocked%defaultSize) ==0) {
      totalPages = totalLocked/defaultSize;
    } else {
      totalPages = (totalLocked/defaultSize) + 1;
    }
    return totalPages;
  }
  /**
   * Returns an array holding the Integer sort order at index 0 and the column name at index 1, and
   * also stores the chosen column and order in the admin session and as request attributes.
   */
  private Object[] lockedAssetsSortOptions(HttpServletRequest request, WebAdminSession adminSession) {
  	
    Object[] sortOptions = new Object[2];
    String sortByValue = request.getParameter(SORT_BY);
    if (StringUtils.isEmpty(sortByValue)) {
      sortByValue = null;
    }
    int sortByInt;
    boolean sortAscending = true;
    
    // An empty or missing sortBy with no remembered column starts at column 0 ascending; an empty or
    // missing sortBy with a remembered column reuses the session's column and order.
    if (((sortByValue == null) ||  ("".equalsIgnoreCase(sortByValue)))
      && (adminSession.getPrevLockedAssetsSortBy() == null)) {
      // This is the first time we are doing a sort, so default to name ASC
      sortByValue = "0";
      // On the first visit, with no sortBy and nothing remembered, column 0 (name) is used and the
      // stored order is seeded as ascending.
      adminSession.setPrevLockedAssetsSortOrder(0);
    }
    
    log.debug("ShowLocksAction::lockedAssetsSortOptions - sort action = " + sortByValue);
    if ( ( sortByValue != null) || (adminSession.getPrevLockedAssetsSortBy() != null)) {
      Integer prevSortOrder = adminSession.getPrevLockedAssetsSortOrder();
      Integer prevSortBy = adminSession.getPrevLockedAssetsSortBy();
      // A null sortByValue here means the session already holds a column, so the stored column and
      // order are reused unchanged.
      if ( sortByValue == null) {
        // they are trying to refresh, so base it off session variables
        log.debug("ShowLocksAction::lockedAssetsSortOptions - Using session values for ordering");
        sortByInt = prevSortBy.intValue();
        if ((prevSortOrder != null) && (prevSortOrder.intValue() == 1))
          sortAscending = false;
        else
          sortAscending = true;
      } else if (prevSortBy == null) {
        // It's the first time sorting in a session
        log.debug("ShowUseradmAction::lockedAssetsSortOptions - First time sort - ordering set to ASC");
        // new Integer throws NumberFormatException for a non-numeric sortBy.
        sortByInt = (new Integer(sortByValue)).intValue();
        sortAscending = true;
      } else if ( prevSortBy.intValue() == (new Integer(sortByValue)).intValue()) {
        // Clicking the same column again flips the order. Example: stored column 1 ascending with
        // sortBy=1 gives descending; clicking it once more finds descending stored and returns to
        // ascending.
        sortByInt = (new Integer(sortByValue)).intValue();
        // it's not the first time, and we are sorting the same column twice, so reverse the ordering
        // check to make sure they aren't refreshing the page

        if ( (prevSortOrder != null) && (prevSortOrder.intValue() == 0)
          && (request.getParameter(SORT_BY) != null)) {
          log.debug("ShowLocksAction::lockedAssetsSortOptions - prev sort is ASC setting sort to DESC");
          sortAscending = false;
        }
        else {
          log.debug("ShowLocksAction::lockedAssetsSortOptions - no prev sort, or it's DESC, so set to ASC");
          sortAscending = true;
        }
      } else {
        log.debug("ShowLocksAction::lockedAssetsSortOptions - sort request does not match session value, ordering is set to ASC");
        // A different column from the stored one always starts ascending.
        sortByInt = (new Integer(sortByValue)).intValue();
        sortAscending = true;
      }
      // The chosen order is written both to the session, for the next request's toggle logic, and
      // to the request, for the JSP.
      if (sortAscending == true) {
        adminSession.setPrevLockedAssetsSortOrder(SORT_ASC);
        request.setAttribute("sortorder", SORT_ASC);
        sortOptions[0]= SORT_ASC;
      }
      else {
        adminSession.setPrevLockedAssetsSortOrder(SORT_DESC);
        request.setAttribute(SORT_ORDER, SORT_DESC);
        sortOptions[0]= SORT_DESC;
      }
      
      
      // The numeric code is stored as given, even when it matches no case below.
      adminSession.setPrevLockedAssetsSortBy(sortByInt);
      request.setAttribute(SORT_BY, sortByInt);
      
      // Each known code maps to its LockedAssetsCriteria column name; any other code, for example
      // 9, sorts by name.
      switch (sortByInt) {
        case SORT_BY_NAME:
          log.debug("ShowLocksAction::executeAction - sorting by name");
          sortOptions[1] = LockedAssetsCriteria.SORT_COLUMN.NAME.getName();            
          break;
        case SORT_BY_CONTENT_LOCK_OWNER:
          log.debug("ShowLocksAction::executeAction - sorting by content lock owner");
          sortOptions[1] = LockedAssetsCriteria.SORT_COLUMN.CONTENT_LOCK_OWNER.getName();
          break;
        case SORT_BY_METADATA_LOCK_OWNER:
          log.debug("ShowLocksAction::executeAction - sorting by metadata lock owner");
          sortOptions[1] = LockedAssetsCriteria.SORT_COLUMN.METADATA_LOCK_OWNER.getName();
          break;
        case SORT_BY_CONTENT_LOCK_DATE:
          log.debug("ShowLocksAction::executeAction - sorting by content lock date");
          sortOptions[1] = LockedAssetsCriteria.SORT_COLUMN.CONTENT_LOCK_DATE.getName();
          break;
        case SORT_BY_METADATA_LOCK_DATE:
          log.debug("ShowLocksAction::executeAction - sorting by metadata lock date");
          sortOptions[1] = LockedAssetsCriteria.SORT_COLUMN.METADATA_LOCK_DATE.getName();
          break;
        case SORT_BY_ID:
          log.debug("ShowLocksAction::executeAction - sorting by id");
          sortOptions[1] = LockedAssetsCriteria.SORT_COLUMN.ID.getName();
          break;
        default:
          log.debug("ShowLocksAction::executeAction - sort action not found.");
          sortOptions[1] = LockedAssetsCriteria.SORT_COLUMN.NAME.getName();
      }
    }
    return sortOptions;
  }
}
