/*
 * Restores deleted assets for an admin request. When undeleteall equals "undeleteall", it restores
 * everything through an all-items criteria; otherwise it restores the ids selected across listing
 * pages. Those ids come from the session map ALLSELECTEDASSETS, written by ShowDeletedAction,
 * merged with the current page's checkboxes, and the session entry is removed once read. A caught
 * TeamsException or BaseTeamsException becomes a request error message, and the request then moves
 * on to the recyclebin action.
 */
package com.privoza.servlet.admin.recyclebin;

import com.eldanex.asset.AssetUndeleteCriteria;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.DeletedUoiInfo;

/**
 * Undelete or restore the purged assets.
 */
public class UndeleteAction extends DispatcherAction {

   private static final Log log = LogFactory.getLog( UndeleteAction.class );
   private static final String CURRENTPAGE = "currentPage";
   private static final String TOTAL_PAGES = "totalPages";
   private static final String ALLSELECTEDASSETS = "allSelectedAssets";

   /**
    * This method is called by the DispatcherAction class
    *
    * @param request  - HttpServletRequest
    * @param response - HttpServletResponse
    * @param actionName - String
    */
   @Override
   public void executeAction( HttpServletRequest request, HttpServletResponse response, String actionName ) throws ServletException, IOException {

      DeletedUoiInfo [] assetsToUndelete = null;
      try {
         final RecycleBinWrapper rbWrapper = new RecycleBinWrapper();

         final String parameter = request.getParameter( "undeleteall" );
         WebAdminSession webAdminSession = getWebAdminSession(request);
         SecuritySession securitySession = webAdminSession.getSession().getSecuritySession();
         // The flag is true when isTokenRestricted reports the PURGE_RECOVER_ALL token as not
         // restricted for this session.
         boolean assetsDeletedByOtherUser = !Common.isTokenRestricted( securitySession, "UTILITIES(RECYCLE_BIN):PURGE_RECOVER_ALL");
         if ( !"undeleteall".equals( parameter ) ) {
            assetsToUndelete = retrieveAssetsFromRequest( request );
            // A non-zero status is rethrown as a TeamsException, so the catch below records its
            // message and the forward still happens.
            int errorStatus = rbWrapper.unDeleteAssets( this.getSecurityContext( request ), assetsToUndelete, assetsDeletedByOtherUser, securitySession );
            if ( errorStatus != 0 ) {
               throw new TeamsException( errorStatus );
            }
            // Clear the caches when a shortcut was restored.
            for ( DeletedUoiInfo d : assetsToUndelete ) {
                if ( "SHORTCUT".equals( d.getContentType() ) ) {
                    WebClientLegacyCacheHelper.clearRemoteWebClientLegacyCaches();
                    break;
                }
            }
         } else {

             AssetUndeleteCriteria assetUndeleteCriteria = new AssetUndeleteCriteria();
             assetUndeleteCriteria.setCriteria(AssetUndeleteCriteria.UNDELETE_CRITIERIA.ALL);
             // non-administrators holding the recover-all token may also undelete items purged by other users
             if( ! securitySession.isSystemAdministrator() && assetsDeletedByOtherUser) {
            	 assetUndeleteCriteria.setUndeleteAssetsDeletedByOtherUsers(assetsDeletedByOtherUser);
             }

             // The all-undelete call uses a new SecuritySession built from the request's security
             // context, not the one taken from webAdminSession.
             AssetAdminServices.getInstance().undeleteAllAssets(assetUndeleteCriteria, new SecuritySession( super.getSecurityContext( request ) ) );
         }
      } catch ( TeamsException tex ) {
         setErrorMessage( request, tex.getLocalizedMessage() );
      } catch (BaseTeamsException e) {
    	  setErrorMessage( request, e.getLocalizedMessage() );
	}

      forwardAction( "recyclebin", request, response );
   }

   /**
    * Merges the remembered ids of every page from 0 to totalPages-1, except currentPage, and then
    * adds the checkboxes from this request. The current page's request values therefore replace
    * its stored entry. Example: session {0:[a], 1:[b]}, currentPage 1 and checkbox [c] give [a,
    * c]. Duplicates are kept, and pages at or beyond totalPages are ignored.
    */
   private DeletedUoiInfo [] retrieveAssetsFromRequest(HttpServletRequest request) {
      final HttpSession session = request.getSession();
      List<String> selectedUoiIds = new ArrayList<String>();
      int totalPages = 0;
      int currentPage = 0;
      Map<Integer, List<String>> previousSelectedAssets = new HashMap<Integer, List<String>>();

      if(request.getParameter(CURRENTPAGE) != null){
    	  currentPage = Integer.parseInt(request.getParameter(CURRENTPAGE));
   	}
      if(request.getParameter(TOTAL_PAGES) != null){
    	  totalPages = Integer.parseInt(request.getParameter(TOTAL_PAGES));
   	}
      if(session.getAttribute(ALLSELECTEDASSETS) != null){
   		previousSelectedAssets.putAll((HashMap<Integer,List<String>>)session.getAttribute(ALLSELECTEDASSETS));

   		for(int i=0;i<totalPages;i++){
   	  		if(previousSelectedAssets.get(Integer.valueOf(i)) != null && previousSelectedAssets.get(Integer.valueOf(i)).size() > 0 && i!=currentPage){
   	  			List<String> selectedList = previousSelectedAssets.get(Integer.valueOf(i));
   	  			selectedUoiIds.addAll(selectedList);
   	  		}
   	  	}

   	}
      if(request.getParameterValues("selectedAssetIdCheckbox") != null){
    	  Collections.addAll(selectedUoiIds, request.getParameterValues("selectedAssetIdCheckbox"));
      }
      DeletedUoiInfo [] selectedAssets = null;
      if(selectedUoiIds != null) {
         // Each DeletedUoiInfo gets only its uoi id. No selection yields an empty array.
         final DeletedUoiInfo[] selectedAssets1 = selectedAssets = new DeletedUoiInfo[selectedUoiIds.size()];
         for ( int i = 0; i < selectedUoiIds.size(); i++ ) {
            if ( log.isDebugEnabled() ) {
               log.debug( "UndeleteAction::retrieveAssets - this asset will be undeleted: " + selectedUoiIds.get( i ) );
            }
            selectedAssets1[i] = new DeletedUoiInfo();
            selectedAssets1[i].setUoiId( selectedUoiIds.get(i) );
         }
         selectedUoiIds.clear();
         // The stored selections are removed, so they do not carry into the next listing.
         session.removeAttribute(ALLSELECTEDASSETS);
      } else {
         if ( log.isDebugEnabled() ) {
            log.debug( "UndeleteAction::retrieveAssets - no Asset are selected!" );
         }
         return null;
      }
      return selectedAssets;
   }
}
