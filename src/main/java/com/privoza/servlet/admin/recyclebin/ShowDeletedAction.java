/*
 * Builds the recycle-bin listing for an admin request. It reads the search, paging and selection
 * parameters, counts the matching deleted assets, fetches one page of them, and gathers up to five
 * recent purge-job rows before forwarding to the recycle-bin view. Checkbox selections are
 * remembered per page index in the session map stored under ALLSELECTEDASSETS, which
 * UndeleteAction reads back under the same key. A failure while counting or fetching assets
 * forwards to the error view with no message. A BaseTeamsException while reading purge events
 * forwards there with its message.
 */
package com.privoza.servlet.admin.recyclebin;

import com.eldanex.asset.AssetDeleteCriteria;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.event.Event;
import com.eldanex.event.StatusEventResult;
import com.eldanex.event.services.EventServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.DeletedUoiInfo;

public class ShowDeletedAction extends DispatcherAction {
   private static final Log log = LogFactory.getLog( ShowDeletedAction.class );
   /**
    * These strings name request parameters, request attributes and the session key. PAGECOUNT is
    * read as a parameter and also set as an attribute that holds the current page index, not a
    * count.
    */
   public static final String PAGECOUNT = "pageCount";
   public static final String TOTAL_PAGES = "totalPages";
   public static final String TOTAL_DELETED = "totalDeleted";
   public static final String CURRENTPAGE = "currentPage";
   public static final String ALLSELECTEDASSETS = "allSelectedAssets";
   public static final String PAGESIZE = "pageSize";


   @Override
   public void executeAction( HttpServletRequest request, HttpServletResponse response, String actionName ) throws ServletException, IOException {

      if ( log.isDebugEnabled() ) {
         log.debug( ">>ShowDeletedAction" );
      }
      final WebAdminSession adminSession = getWebAdminSession( request );
      final HttpSession session = request.getSession();
      final XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

      final String searchCriteria;
      String searchValue;
      String showAssetsPage;
      int currentPage = 0;
      int previousPage =0;
      DeletedUoiInfo[] deletedAssets = null;
      // Maps a page index to the uoi ids checked on that page. It starts empty and is filled from
      // the session only when a PageNumber parameter arrives.
      Map<Integer, List<String>> previousSelectedAssets = new HashMap<Integer, List<String>>();
      List<String> selectedUoiIds = new ArrayList<String>();

      if ( request.getParameter( "criteriaselector" ) != null ) {
         searchCriteria = request.getParameter( "criteriaselector" );
      } else {
         searchCriteria = "";
      }

      if ( request.getParameter( "searchstring" ) != null ) {
         searchValue = request.getParameter( "searchstring" );
         searchValue = XssCleaner.cleanHtmlUsingAntiSamy( cleaner.clean( searchValue ) );
      } else {
         searchValue = "";
      }

      if ( request.getParameter( "showAssets" ) != null ) {
          showAssetsPage = request.getParameter( "showAssets" );
       } else {
          showAssetsPage = "false";
       }

      // currentPage is the page to show, while PageNumber is the page being left, whose checkboxes
      // are saved below. Both parseInt calls run outside the try, so a non-numeric value throws
      // NumberFormatException out of this method rather than reaching the error view.
      if(!StringUtils.isEmpty(request.getParameter("currentPage"))){
    	  currentPage = Integer.parseInt(request.getParameter("currentPage"));
      }
      if(!StringUtils.isEmpty(request.getParameter("PageNumber"))){
    	  previousPage = Integer.parseInt(request.getParameter("PageNumber"));
    	  if( session.getAttribute( ALLSELECTEDASSETS ) != null ) {
    		  // The session map is copied into a fresh HashMap and the updated copy is written
    		  // back later. The cast expects the session to hold a HashMap keyed by Integer page
    		  // index.
    		  previousSelectedAssets.putAll((HashMap<Integer,List<String>>)session.getAttribute(ALLSELECTEDASSETS));

          }
    	  // Checked ids replace the entry of the page being left. If nothing was checked, that
    	  // page's earlier entry is dropped, so unchecking every box on a page forgets it.
    	  if(request.getParameterValues("selectedAssetIdCheckbox") != null){
    		  Collections.addAll( selectedUoiIds, request.getParameterValues("selectedAssetIdCheckbox"));
    		  previousSelectedAssets.put(Integer.valueOf(previousPage), selectedUoiIds);
    	  }else if(previousSelectedAssets.containsKey(previousPage)){
    		  previousSelectedAssets.remove(Integer.valueOf(previousPage));
    	  }
      }

      int defaultRange;
      // pageSize defaults to 10 here, not to the preference value used by getDefaultRange.
      if(request.getParameter( PAGESIZE ) != null){
    	  defaultRange = Integer.parseInt( request.getParameter( PAGESIZE ));
      }else{
          defaultRange = 10;
      }
      // Without a pageCount parameter the request counts as a fresh listing, and every remembered
      // selection is discarded, including one just saved for PageNumber.
      if(StringUtils.isEmpty(request.getParameter(PAGECOUNT)) ){
    	  previousSelectedAssets.clear();
    	  selectedUoiIds.clear();
      }


      //Search Criteria
      final AssetDeleteCriteria assetDeleteCriteria = new AssetDeleteCriteria();
      // valueBackUp keeps the cleaned text with its asterisks so the form can redisplay it, while
      // the criteria receive the value with asterisks stripped.
      String valueBackUp = searchValue;
      // searchCriteria defaults to "" and is never null, so this block always runs. An empty or
      // unmatched selector leaves setCriteria uncalled.
      if(searchCriteria!= null){
    	  if(null != searchValue){
        	  searchValue = searchValue.replace("*", "");
          }
          if(searchCriteria.equalsIgnoreCase(AssetDeleteCriteria.DELETE_CRITIERIA_TYPE.ASSET_NAME.name())){
        	  assetDeleteCriteria.setCriteria(AssetDeleteCriteria.DELETE_CRITIERIA_TYPE.ASSET_NAME);
        	  assetDeleteCriteria.setCriteriaValue(searchValue);
          }else if(searchCriteria.equalsIgnoreCase(AssetDeleteCriteria.DELETE_CRITIERIA_TYPE.ASSET_IDS.name())){
        	  assetDeleteCriteria.setCriteria(AssetDeleteCriteria.DELETE_CRITIERIA_TYPE.ASSET_IDS);
        	  assetDeleteCriteria.setCriteriaValue(searchValue);
        	  if(searchValue!=null && !searchValue.isEmpty()){
        		  List<String> assetIdList = new ArrayList<>();
            	  // Ids are comma separated and not trimmed: "a1, b2" yields "a1" and " b2". The
            	  // raw string is also kept as the criteria value.
            	  String[] assetIds = searchValue.split(",");
            	  for(String assetId: assetIds) {
            		  assetIdList.add(new String(assetId));
            	  }
            	  assetDeleteCriteria.setAssetIdList(assetIdList);
        	  }
          }
      }

      //pages
      int noOfPages = 0;
      try {

         if ( log.isDebugEnabled() ) {
            log.debug( ">>ShowDeletedAction defaultRange " + defaultRange + " searchCriteria " + searchCriteria + " searchValue " + searchValue + " showAssetsPage " + showAssetsPage + " currentPage " + currentPage + " previousPage " +
                       		previousPage );
         }

         // The count and the page fetch use the same criteria, so the page total and the page
         // contents reflect one filter.
         int totalDeletedCount = AssetAdminServices.getInstance().retrieveDeletedAssetsCount(assetDeleteCriteria, adminSession.getSession().getSecuritySession());
           // For example, 23 assets at 10 per page gives 3 pages, and 0 assets gives 1 page. A
           // page size of 0 with a positive count divides by zero, which the catch turns into the
           // error view.
           noOfPages = getTotalPageCount(defaultRange, totalDeletedCount);
           if ( log.isDebugEnabled() ) {
               log.debug( ">>ShowDeletedAction noOfPages " + noOfPages );
            }

         final RecycleBinWrapper rbWrapper = new RecycleBinWrapper();
         deletedAssets = rbWrapper.retrieveDeletedPagedAssets(currentPage, defaultRange, adminSession.getSecurityCtx(),assetDeleteCriteria,adminSession.getSession().getSecuritySession());

        // showAssets becomes "true" whenever the page has rows, whatever the request asked for;
        // otherwise the requested value stays.
        if ( deletedAssets != null && deletedAssets.length > 0 ) {
               showAssetsPage = "true";
         }
      } catch ( Exception tex ) {
         forwardToJsp( "error", request, response );
         return;
      }

      final SecuritySession securitySession;

      // Attributes are set only after a successful fetch, because the catch above returns first.
      request.setAttribute( PAGECOUNT, currentPage );
      request.setAttribute( ShowDeletedAction.TOTAL_PAGES, noOfPages );
      request.setAttribute(PAGESIZE, defaultRange);
      request.setAttribute("searchstring", valueBackUp);
      request.setAttribute("criteriaselector", searchCriteria);
      session.setAttribute( ALLSELECTEDASSETS, previousSelectedAssets );
      request.setAttribute( "showAssets", showAssetsPage );
      request.setAttribute( "deletedassets", deletedAssets );

      // The event and user lookups use a new SecuritySession built from the security context, not
      // the one taken from adminSession.
      securitySession = new SecuritySession(adminSession.getSecurityCtx());

      //call and set the status from the recent purge events.
      try {
    	  if(log.isDebugEnabled()){
    		  log.debug(">>ShowDeletedAction : retrieved deleted Assets and collecting statusEventResult now...");
    	  }

          /*
           * Retrieves at most 25 events, starting at index 0.
           */
          StatusEventResult statusEventResult = EventServices.getInstance().retrieveStatusEventsByObjectType("PURGE", 0, 25,
                securitySession);

          List<Event> eventList = statusEventResult.getEvents();
          List<String> loginNameList = new ArrayList<>();
          List<Date> startTime = new ArrayList<>();
          List<String> statusList = new ArrayList<>();
          List<Date> endTime = new ArrayList<>();
          List<String> jobIdList = new ArrayList<>();
          Event event;
          Event event2;
          if(log.isDebugEnabled()){
    		  log.debug(">>ShowDeletedAction : retrieved eventList "+ eventList.size());
    	  }
          boolean eventAdded;
          int i2;
          int resultCount = 0;
          // Each pass may produce one job row, appended at the same index to all five parallel
          // lists. resultCount rises every pass and is decremented when a pass adds nothing, so
          // the loop stops after five rows or when events run out.
          for(int i =0; i<eventList.size() && resultCount != 5; i++, resultCount++) {
        	  event = eventList.get(i);
        	  event2 = null;
        	  eventAdded = false;

        	  // The user is looked up for every event visited, including those that end up adding
        	  // no row.
        	  final TeamsUser user = UserServices.getInstance().retrieveTeamsUser(event.getUserId(),securitySession);

        	  /*
        	   * Find Start and End time for a purge job by pairing the events that share its objectId.
        	   */

        	  for(i2 = i+1;i2< eventList.size();i2++) {
        		  // The inner loop finds the first later event with the same objectId, compared
        		  // case-insensitively. If that partner is the start message, it supplies the
        		  // start time, and the current event supplies the end time and status. Otherwise
        		  // the roles swap.
        		  if(event.getObjectId().equalsIgnoreCase(eventList.get(i2).getObjectId())) {
        			  event2 = eventList.get(i2);
        			  if(event2.getMessage().equalsIgnoreCase("Purge All is started")){
        				  startTime.add(event2.getTime());
        				  endTime.add(event.getTime());
        				  statusList.add(event.getMessage());
        				  jobIdList.add(event.getObjectId());
        				  loginNameList.add(user.getLoginName());
        			  }else{
        				  startTime.add(event.getTime());
        				  endTime.add(event2.getTime());
        				  statusList.add(event2.getMessage());
        				  jobIdList.add(event2.getObjectId());
        				  loginNameList.add(user.getLoginName());
        			  }
        			  eventAdded = true;
        			  // The partner is removed so the outer loop will not visit it as a job of its
        			  // own. Because i2 > i, removing it leaves index i and earlier entries
        			  // unchanged.
        			  eventList.remove(i2);
        			  break;
        		  }
        	  }

        	  // An unpaired start event still becomes a row with a null end time. Any other lone
        	  // event adds nothing. Example: events [end X, start X, start Y] give a row for X
        	  // with both times, then a row for Y with a null end.
        	  if(!eventAdded){
        		  if(event.getMessage().equalsIgnoreCase("Purge All is started")){
        			  startTime.add(event.getTime());
        			  endTime.add(null);
    				  statusList.add(event.getMessage());
    				  jobIdList.add(event.getObjectId());
    				  loginNameList.add(user.getLoginName());
        		  }else{
    				 resultCount--;
    			  }
        	  }
          }

          // The five lists are parallel: the same index in each describes one purge job.
          request.setAttribute("LoginNameList", loginNameList);
          request.setAttribute("StartTime", startTime);
          request.setAttribute("EndTime",endTime);
          request.setAttribute("Status", statusList);
          request.setAttribute("JobId", jobIdList);
          if(log.isDebugEnabled()){
    		  log.debug("<<<ShowDeletedAction : completed purge all jobs "+ jobIdList.size());
    	  }
      } catch (BaseTeamsException e) {
			setErrorMessage(request, e.getMessage());
			forwardToJsp( "error", request, response );
	         return;
	  }

      forwardToJsp( "recyclebinJSP", request, response );
   }


   /**
    * Returns false only when a criteria is chosen and the search string is neither empty nor "*";
    * otherwise it returns true.
    */
   private boolean checkInRequestParams( HttpServletRequest request ) {

	     	final String criteria = request.getParameter( "criteriaselector" );
	      final String searchString = request.getParameter( "searchstring" );

	      if( !(criteria == null || criteria.isEmpty()) &&
	    		  !(searchString.isEmpty() || searchString.equals("*")) ) {
	    	  return false;
	      } else {
	    	  return true;
	      }
	   }

   /**
    * Splits an already fetched array into pages in memory, then returns the page chosen by
    * pageCount, or by currentPage, or page 0. It also sets the paging attributes. Example: 23
    * items at size 10 give [0,10), [10,20) and [20,23).
    */
   private DeletedUoiInfo[] modifyDeletedList( HttpServletRequest request, DeletedUoiInfo deletedAssets[] ) {

      int totalDeleted = deletedAssets.length;

      int defaultRange;
      if(request.getParameter( PAGESIZE ) != null){
    	  defaultRange = Integer.parseInt( request.getParameter( PAGESIZE ));
      }else{
    	// Let's get the default range config from preference
          defaultRange = getDefaultRange();
      }
      int totalPages = getTotalPageCount( defaultRange, totalDeleted );
      int fromIndex = 0;
      int toIndex;
      // The first page ends at the smaller of the page size and the total.
      if ( defaultRange > totalDeleted ) {
         toIndex = totalDeleted;
      } else {
         toIndex = defaultRange;
      }

      List<DeletedUoiInfo> list;
      int leftover;
      List<DeletedUoiInfo> deletedList = new ArrayList<DeletedUoiInfo>();
      for ( DeletedUoiInfo deletedInfo : deletedAssets ) {
         deletedList.add( deletedInfo );
      }
      deletedList.add( new DeletedUoiInfo() );

      final Map<Integer,List<DeletedUoiInfo>> deletedAssetsMap = new HashMap<Integer,List<DeletedUoiInfo>>() ;
      for ( int i = 0; i < totalPages; i++ ) {
         deletedAssetsMap.put( new Integer( i ), deletedList.subList( fromIndex, toIndex ) );
         fromIndex = toIndex;
         // leftover is the number of items after this page. A short remainder ends the next page
         // exactly at totalDeleted.
         leftover = totalDeleted - fromIndex;
         if ( leftover > defaultRange ) {
            toIndex = fromIndex + defaultRange;
         } else {
            toIndex = fromIndex + leftover;
         }
      }

      Integer pageCount = 0;
      if( StringUtils.isEmpty( request.getParameter( PAGECOUNT ) ) ) {
         if (!StringUtils.isEmpty(request.getParameter(CURRENTPAGE))) {
            pageCount = Integer.parseInt(request.getParameter(CURRENTPAGE));
         } else {
            pageCount = 0;
         }
      } else {
         pageCount = Integer.parseInt( request.getParameter( PAGECOUNT ));
      }

      // A page index at or past the last page falls back to page 0, so the map lookup below finds
      // an entry.
      if ( pageCount >= totalPages ) {
         pageCount = 0;
      }

      list = deletedAssetsMap.get( pageCount );

      request.setAttribute( PAGESIZE, defaultRange );
      request.setAttribute( PAGECOUNT, pageCount );
      request.setAttribute( ShowDeletedAction.TOTAL_PAGES, new Integer(totalPages) );
      request.setAttribute( TOTAL_DELETED, totalDeleted);
      return list.toArray( new DeletedUoiInfo[list.size()] );
   }


   /**
    * Reads the per-page preference with a fallback of 50. Negative values reset to 50, but 0
    * passes through.
    */
   private int getDefaultRange() {
      int defaultRange = 50;
      defaultRange = Preferences.getIntPreference( "WEB", "ADMIN", "NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE", defaultRange );
      if ( defaultRange < 0 ) {
         defaultRange = 50;
      }
      return defaultRange;
   }

   /**
    * Ceiling division with a minimum of 1. Example: 20 items at size 10 gives 2 pages, and 21
    * items gives 3.
    */
   private int getTotalPageCount( int defaultSize, int totalDeletedAssets ) {
      final int totalPages;
      if ( defaultSize >= totalDeletedAssets ) {
         totalPages = 1;
      } else if ( totalDeletedAssets % defaultSize == 0 ) {
         totalPages = totalDeletedAssets / defaultSize;
      } else {
         totalPages = totalDeletedAssets / defaultSize + 1;
      }
      return totalPages;
   }

}
