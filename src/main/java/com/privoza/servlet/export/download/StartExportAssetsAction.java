/*
 * Prepares the multi-step export page for selected sets, PDLs, saved searches or validated assets.
 * execute reads the request attributes validationResults and multiValidatedAssets. It builds an
 * ExportItemCollection either from typed selections, through prepareAggregateExport and its set or
 * saved-search lookups, or from the validated assets. It then stores the collection, export
 * options and a helper in the HTTP session and forwards to the download servlet's export display
 * action. Asset items are given thumbnails and master file paths from a ViewHelper and content
 * data from UoiEngine. Failures forward to the history view page with an error message.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.TeamsConstants;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewHelper;
import com.privoza.servlet.view.ViewServlet;
import com.privoza.servlet.view.model.HitListManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.search.simple.SearchEngine;
import ttsg_teams.search.simple.SrchSave;
import ttsg_teams.sets.Set;
import ttsg_teams.sets.engine.SetsEngine;
import ttsg_teams.uoi.engine.UoiContentData;
import ttsg_teams.uoi.engine.UoiContentDataList;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaFields;

/**
 * The only field is the logger; all per-request data passes through parameters, request attributes
 * and the HTTP session.
 */
public class StartExportAssetsAction implements TeamsValidatingAction{
             private static final Log log = LogFactory.getLog(StartExportAssetsAction.class);
    @Override
    public HashMap validate(HttpServletRequest request, Session session){
        // Delegates to ViewAction's multi-asset check for the "export" permission and returns its
        // map unchanged.
        HashMap validationInfo = ViewAction.validatePermissionsForMultAssets(request,"export");
        return validationInfo;
    }

    /**
    * This method prepares the export of multiple assets from
    * sets/pdls to the export servlet.
    */
    private ExportItemCollection prepareAggregateExport(String type, HttpServletRequest req, Session session) throws 
            TeamsException{
        // Type picks the parameter name and ID delimiter. Any other type, including null, throws,
        // and execute turns the exception message into errMsg.
        ExportItemCollection eic = null;
        boolean isSearch = false;
        boolean isPDL = false;
        String paramName = null;
        String delimiter = null;
        if( "SET".equalsIgnoreCase(type)){
            paramName = "setInfo";
            delimiter = "~";               
        }else if( "PDL".equalsIgnoreCase(type) ){
            paramName = "pdlInfo";
            delimiter = "|";
            isPDL = true;
        }else if( "SEARCH".equalsIgnoreCase(type) ){
            paramName = "item";
            delimiter = null;
            isSearch = true;
        }else{
            throw new TeamsException("No items are selected. Please select one or more items by clicking in the item's checkbox.");
        }
       
        //make sure that the user selected something
        if( paramName == null )
           throw new TeamsException("No items are selected. Please select one or more items by clicking in the item's checkbox.");
       
        //get and process the request parameters
        String[] setInfos = req.getParameterValues(paramName);
        /*Cleaning the XSS attack string*/
			XssCleaner cleaner =com.privoza.servlet.common.TeamsServlet.getXssCleanerInstance();
		    // The null check comes after cleaning, so whatever the cleaner returns for an absent
		    // parameter decides whether the "no items" error is raised.
		    setInfos = cleaner.clean(setInfos); 
        //there must be at least one set selected in order to export
        final String noItemSelect = "No items are selected. Please select one or more items by clicking in the item's checkbox.";
        if(setInfos == null)
            throw new TeamsException(noItemSelect);
            
        //get set ids and the archive name
        //check to see if selected items are sets or pdlListItems
        String[] setIDs = null;
        // A set value "17~name" yields "17" and a PDL value "17|name" yields "17"; search values
        // are used whole. Set and PDL values must contain their delimiter.
        if( delimiter != null && setInfos != null){
            setIDs = new String[setInfos.length];
            for(int i = 0; i < setInfos.length; i++)
                setIDs[i] = setInfos[i].substring(0, setInfos[i].indexOf(delimiter));
        }else{
           setIDs = setInfos;
        }
        
        if(setIDs == null || setIDs.length < 1)
           throw new TeamsException(noItemSelect);
        
        if( isSearch ){
            eic = createSearchCollection(setIDs, session);
        }else{
            // createSetCollection returns null when the engine lookup fails, and the check below
            // reports that the same way as an empty selection.
            eic = createSetCollection(setIDs,session,isPDL);
        }
        
        //there must be at least one set selected in order to export
        if(eic == null || eic.size() < 1)
           throw new TeamsException(noItemSelect);
            
        return eic; 
    }
    
    private ExportItemCollection createSetCollection(String[] setIds, Session session, boolean isPDL)throws TeamsException{
        // Retrieves all requested sets in one engine call and wraps each as a PDLItem or SetItem
        // with its real ID, name and description. A TeamsException is logged and becomes a null
        // result rather than propagating. The connection is released in finally on both paths.
        ExportItemCollection eic = new ExportItemCollection();
        SetsEngine seng = null;
        ConnectionObj connObj = null;
        try{
            ConnectionMgr.getInstance();
            connObj = ConnectionMgr.getConnection("ttsg_teams.sets.engine.SetsEngine",session.getTSecCtx());
            seng  = (SetsEngine)connObj.getEngine();
            Set[] sets = seng.retrieveSets(setIds);
            for(int i = 0; i < sets.length;i++){
               Set set = sets[i];
               if(isPDL){//pdl
                  eic.addExportItem(new PDLItem(new Long(set.getId()).toString(), set.getName(), set.getDescr(),session));
               }else{//set
                  eic.addExportItem(new SetItem(new Long(set.getId()).toString(), set.getName(), set.getDescr(),session));
               }
            }//for
        }catch(TeamsException e){
            log.error("Unable to retrieve set information; Please check Set Server " + e ,e);
            return null;
        }finally{
            if(connObj != null){
                ConnectionMgr.getInstance().releaseConnection(connObj,session.getSessionId());
            }
        }
        return eic;
    }
    
    private ExportItemCollection createSearchCollection(String[] searchIds, Session session){
        // Loads every saved search of the session user. For each requested ID it takes the first
        // saved search with an equal ID, so the output follows the requested order. IDs without a
        // match are dropped, so the result can be empty, which prepareAggregateExport reports as
        // no selection.
        ExportItemCollection eic = new ExportItemCollection();
        SearchEngine seng = null;
        ConnectionObj connObj = null;
        ConnectionMgr cm = ConnectionMgr.getInstance();
        connObj = ConnectionMgr.getConnection("ttsg_teams.search.simple.SearchEngine",session.getTSecCtx());
        seng  = (SearchEngine)connObj.getEngine();
        SrchSave[] srches = seng.retrieveSavedSearches(session.getUserId());
        for(int i = 0; i < searchIds.length; i++){
            String currentID = searchIds[i];
            for(int j = 0; j < srches.length; j++){
               SrchSave srche = srches[j];
               String[] result = new String[2];
               if( (srche.getSrchID()).equals(currentID) ){
                  result[0] = srche.getName();
                  result[1] = srche.getDescr();
									eic.addExportItem(new SearchItem( currentID, srche.getName(),srche.getDescr(),session));
									break;
               }
            }//for
        }//for
        if(connObj != null){
           cm.releaseConnection(connObj,session.getSessionId());
        }
        return eic;
    }
    
    @Override
    public void execute(TeamsServlet ts, HttpServletRequest request, HttpServletResponse response, Session session)  
            throws IOException, ServletException
    {
        //process validation results
        HashMap validationInfo = (HashMap)request.getAttribute("validationResults");
        // A permission message from validation becomes infoMsg, so the export page can still open
        // for the assets that passed.
        if(validationInfo != null){
            log.info("User does not have permission to export at least some of the selected assets.");
            //pass the permissions message on to the next page
            request.setAttribute("infoMsg",validationInfo.get("errMsg"));
            request.setAttribute("msgArgs",validationInfo.get("msgArgs"));
        }
       
        try{
       
            //determine which type of export is being requested
            String type = request.getParameter("type");
            ExportItemCollection exportItemCollection = null;
            // A nonempty type takes the aggregate path unless "view" occurs in it after the first
            // character. A null or empty type, or one like "oneview", uses the validated assets
            // instead.
            if(type != null && type.length() >= 1 && type.lastIndexOf("view") <= 0){//sets/pdls/searches
                try{
                    exportItemCollection = prepareAggregateExport(type, request, session);
                }catch(TeamsException e){//go back to the view page
                    // The exception text becomes errMsg, and the request is forwarded, not
                    // included, to the history page.
                    request.setAttribute("errMsg",e.getMessage());
                    RequestDispatcher disp = ts.getServletContext().getRequestDispatcher("/" + Common.getInstance().getViewServletName() +"?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE);
                    disp.forward(request,response);
                    return;
                }
            }else{//one click from the view page
                // Only assets left in multiValidatedAssets are exported. If that list is absent or
                // empty, the collection stays null and the check below handles it.
                List uoiVec = (List)request.getAttribute("multiValidatedAssets");
                if(uoiVec != null && uoiVec.size() > 0){
                    UoiMetaFields[] uois = (UoiMetaFields[])uoiVec.toArray( new UoiMetaFields[uoiVec.size()]);
                    session.performCleanup(request.getSession());
                    exportItemCollection = createExportItemCollection(uois,session);
                }
            }
           
            if( exportItemCollection == null ){
                // The generic error is set only when validation produced no message, so a
                // permission message is not joined by a second error.
                if(validationInfo == null){//no validation errors
					        request.setAttribute("errMsg","Eldanex is unable to prepare the export.  Please refer to the user logs and contact the Eldanex administrator.");
                }
                RequestDispatcher disp = ts.getServletContext().getRequestDispatcher("/" + Common.getInstance().getViewServletName() +"?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE);
                disp.forward(request,response);
                return;
            }
            
            // The collection, export options and helper are stored in the HTTP session rather than
            // the request, so they remain after this request ends.
            request.getSession().setAttribute("exportItemCollection", exportItemCollection);
            // The cast requires that this action is run by a DownloadServlet; otherwise the
            // ClassCastException falls into the general handler below. Tab 0 is made active before
            // the page is shown.
            TabCollection exportTabCollection = ((DownloadServlet)ts).getExportTabCollection();
            exportTabCollection.setActiveTab(0);
            request.setAttribute("tabs", exportTabCollection);
            ExportOptions exportOptions = new ExportOptions(session);
            request.getSession().setAttribute("exportOptions", exportOptions);
            ExportAssetsHelper helper = new ExportAssetsHelper();
            request.getSession().setAttribute("exportAssetsHelper", helper);
						
            RequestDispatcher disp = ts.getServletContext().getRequestDispatcher("/" + Common.getInstance().getDownloadServletName() +"?action=" + DownloadServlet.ACT_EXPT_DISPLAY_EXPORT_ASSETS);
            disp.forward(request,response);  
        }catch(Exception e){         
            // Any other exception, including runtime ones, is logged and forwards to the history
            // page with the generic message.
            log.error("Unable to prepare export page: " + e, e);
            request.setAttribute("errMsg","Eldanex is unable to prepare the export.  Please refer to the user logs and contact the Eldanex administrator.");
            RequestDispatcher disp = ts.getServletContext().getRequestDispatcher("/" + Common.getInstance().getViewServletName() +"?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE);
            disp.forward(request,response);
        }
    }
    
    /**
     * Create a list of items to be exported, based on the selected assets.
     */
    public static ExportItemCollection createExportItemCollection(UoiMetaFields[] uoiMs, Session session) throws TeamsException{
        ArrayList exportItems = new ArrayList();
        ExportItem exportItem = null;
        String id = null;
        
        // Three parallel lists: uois holds asset IDs, assetItems holds each asset's index in
        // exportItems, and theAssets holds the AssetItem objects themselves.
        ArrayList uois = new ArrayList();
        ArrayList assetItems = new ArrayList();
        ArrayList theAssets = new ArrayList();
        
        /**
         * Build an export item for each selected asset.
         */
        for (int i = 0; i < uoiMs.length; i++){
            UoiMetaFields uoi = uoiMs[i];
            id = uoi.getCommonFields().getUoiId();
            // type is always 1 here, so every entry becomes an AssetItem carrying the asset's
            // content type.
            int type = 1;
            String name = uoi.getCommonFields().getAssetName();
            String contentType = uoi.getCommonFields().getContentType();
            switch (type){
                case 1: {
                    exportItem = new AssetItem(id,name,"Asset - No description", session);
                    ((AssetItem)exportItem).setContentType(contentType);
                    uois.add(id);
                    assetItems.add(new Integer(i));
                    theAssets.add(exportItem);
                    break;
                }
                case 2: {
                    exportItem = new SetItem(id,name, "Set - No description", session); 
                    break;
                }
                case 4: {
                    exportItem = new SearchItem(id,name,"Search - No description" ,session); 
                    break;
                }case 8: {
                    exportItem = new PDLItem( id,name,"PDL - No description" ,session); 
                    break;
                }default:{
                    log.error("The item cannot be exported.");
                    break;
                }
            }
            // Items are appended in input order, so index i in exportItems matches index i in
            // uoiMs.
            exportItems.add(exportItem);
        }
     
        // Thumbnails come first, then content data. Both update the same AssetItem objects that
        // exportItems and theAssets share.
        addAssetThumbnails(uois, session, assetItems, exportItems);
        addContentInformation(theAssets, session);
        
        ExportItemCollection collection = new ExportItemCollection(exportItems);
        return collection;
    }
  
    public static void addContentInformation(ArrayList assetList, Session session){
        // Fetches content data for all asset IDs in one UoiEngine call and attaches each returned
        // record to the first item with the same ID. The list must hold only AssetItems, because
        // each entry is cast to AssetItem.
        if(assetList != null && assetList.size() > 0){
           String[] uois = new String[assetList.size()];
           for(int i = 0; i < assetList.size(); i++){
              uois[i] = ((ExportItem)assetList.get(i)).getId();
           }
           TSecCtx tctx = session.getTSecCtx();
           ConnectionMgr connMgr = ConnectionMgr.getInstance();  
           ConnectionObj con = ConnectionMgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", tctx);
           UoiEngine ue = (UoiEngine)con.getEngine();
           UoiContentDataList results = null;
           try{
               results = ue.getUoiContentData(uois);
           }
           catch(Exception e){
               log.error("Unable to retrieve asset content information: " + e, e);				
           }
           finally{
               // The connection is released in finally with the security context's session ID,
               // whether or not the lookup threw.
               if(con != null)
                   connMgr.releaseConnection(con, tctx.getSessionId());
           }
           // A null result or a nonzero status is only logged; the items keep no content data and
           // nothing is thrown.
           if(results == null || results.getStatMsg().getStatNum() != 0)
                log.error("Unable to retrieve asset content information; No data returned.");
           else{
              UoiContentData[] dataArr = results.getUoiContentData();
              if(dataArr != null && dataArr.length > 0){
                 for(int i = 0; i < dataArr.length; i++){
                    final UoiContentData data = dataArr[i];
                    final String uoi = data.getUoiId();
                    // Each returned record is matched by a linear search. Records whose ID matches
                    // no item are ignored, and with duplicate IDs only the first item gets the
                    // data.
                    for(int j = 0; j < assetList.size(); j++){
                       AssetItem item = (AssetItem)assetList.get(j);
                       if(item.getId().equals(uoi)){
                          item.setUoiContentData(data);
                          break;
                       }
                    }
									}
								}              
          }
       }
    }
    
    
    /**
    * Add the thumbnails to the list of assets.
    */
    public static void addAssetThumbnails(ArrayList uois, Session session, ArrayList assetItems, ArrayList exportItems)
       throws TeamsException{
        //the view helper is indexed by position among the assets only,
        //assetItems maps that position to the index in exportItems
        String viewPath = Common.getInstance().getImagePath() + Common.VIEW_IMG + "/";
        // Both placeholder images are chosen for the session locale: no_preview for content
        // without a thumbnail, no_content for items without content.
        String noPreviewImg = viewPath + TeamsI18n.getImage("no_preview_thumb_sm.gif",session.getLocale());       
        String noContentImg = viewPath + TeamsI18n.getImage("no_content_thumb_sm.gif",session.getLocale());
                
        ViewHelper vHelper = createViewHelper(uois,session);
        for(int i = 0; i < assetItems.size();i++){
           // assetItems maps position i among the assets to an index in exportItems. Example:
           // assets at exportItems positions 0 and 1 give assetItems [0, 1], and ViewHelper
           // entries 0 and 1 describe them.
           int itemIndex = ((Integer)assetItems.get(i)).intValue();
           ExportItem exItem = (ExportItem)exportItems.get(itemIndex);
           boolean hasContent = hasContent(vHelper, i);
           String thumbnailPath = null;
           // For an item with content, the ViewHelper's content type replaces the stored one and
           // the master file path is the repository home plus the master content file. The item is
           // streamed only when a nonempty thumbnail exists.
           if(hasContent){
              String contentType = vHelper.getUoiCommonProperty(i, "getContentType");
              ((AssetItem)exItem).setContentType(contentType);
              thumbnailPath = vHelper.getThumbnails()[i];
              exItem.setMasterFilePath(TeamsConstants.getTeamsRepositoryHomeString() + vHelper.getMasterContentFile(i));
              if( thumbnailPath == null || thumbnailPath.equals("") ){
                 thumbnailPath = noPreviewImg;
                 exItem.setStreamed(false);
              }
              else{
                 thumbnailPath = TeamsConstants.getTeamsRepositoryHomeString() + thumbnailPath;
                 exItem.setStreamed(true);
              }
           }
           else{
              // No content (a null, "NONE" or "SHORTCUT" type) gets the no-content image and is
              // not streamed; its master file path is left unset here.
              thumbnailPath = noContentImg;
              exItem.setStreamed(false);
           }
           exItem.setThumbnailPath(thumbnailPath);
           // The same object is stored back at its original index, so the list order is unchanged.
           exportItems.set(itemIndex, exItem);
        }
    }

    /**
    * Determine if this uoi has content
    */
    private static boolean hasContent(ViewHelper vHelper, int index){
        // Null, "NONE" and "SHORTCUT" mean no content; any other value, including an empty string,
        // counts as content.
        String contentType = vHelper.getUoiCommonProperty(index, "getContentType");
        if(contentType == null)
           return false;
        else if( contentType.equals("NONE"))
           return false;
        else if( contentType.equals("SHORTCUT"))
           return false;
        else return true;
    }
    
    
    private static ViewHelper createViewHelper(ArrayList uois, Session session) throws TeamsException{
       // Copies the IDs into an array and builds a basket hit list over them. The group it
       // requests covers positions 0 up to the list size, and addAssetThumbnails reads the helper
       // by the same positions as uois.
       String[] uoiArr = new String[uois.size()];
       for(int i = 0; i < uois.size(); i++){
          uoiArr[i] = (String)uois.get(i);
       }
       HitListManager hitMgr = HitListManager.getBasketManager(session.getSecuritySession(), uoiArr);
       ViewHelper viewHelper = new ViewHelper(hitMgr, hitMgr.getGroupOfAssets(0, uoiArr.length),null,session.getPersonalGetter("gallery_view"),"gallery_view");
       return viewHelper;
    }
    
    
}
