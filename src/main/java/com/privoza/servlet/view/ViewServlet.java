/*
 * Registers the view actions under integer codes and holds the request, session and attribute key
 * names that those actions, such as ViewPageAction, read and write. Each code is the value of the
 * "action" request parameter, and setupActions pairs it with one action object and a string. All
 * but one entry pass "NONE". The service method sends every HTTP method to doPost. recordMyself
 * stores a footprint that leads back to the history page.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.FootPrint;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.imprt.AbstractServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ViewServlet extends AbstractServlet
{
	/**
	 * Codes are not in order: the keyword search uses 23, and URLs carry them as text, such as
	 * "?action=10" for the history page.
	 */
	public static final int ACT_VIEW_TYPE = 1;
	public static final int ACT_VIEW_SET = 2;
	public static final int ACT_VIEW_SEARCH = 3;
	public static final int ACT_VIEW_KWSEARCH = 23;
	public static final int ACT_VIEW_LINK = 4;
	public static final int ACT_VIEW_SEL_ALL = 5;
	public static final int ACT_VIEW_DESEL_ALL = 6;
	public static final int ACT_VIEW_PAGE = 7;
	public static final int ACT_VIEW_ADD_CLIPBOARD = 8;
	public static final int ACT_VIEW_PREVIEW = 9;
	public static final int ACT_VIEW_HISTORY_PAGE = 10;
	public static final int ACT_VIEW_EMBED_ASSET = 11;
	public static final int ACT_VIEW_BASKET_ASSETS = 12;
	//	Main snapshot functions should get ACT_VIEW_PAGE(7) (or VIEW_HISTORY - ACT_VIEW_HISTORY_PAGE(10)),
	//	with the attribute "snapShotName" set to the desired named view.
	public static final int ACT_VIEW_ASSET_ANCESTRY = 13;
	public static final int ACT_VIEW_MULTI_ASSETS = 14;
	public static final int ACT_VIEW_ASSET_FROM_URL = 15;
	
	public static final int ACT_VIEW_ALL_BASKET_ASSETS = 16;
	
	public static final int ACT_VIEW_ASSET_COLLECTION = 17;
	public static final int ACT_VIEW_SORT_REFINE = 18;
	
	public static final int ACT_VIEW_ASSET_FROM_FQS = 19;
	
	public static final int ACT_VIEW_ASSET_FROM_PROJECT = 20;

	public static final int ACT_VIEW_ADD_TO_PROJECTS = 21;
			
	public  static final String VIEW_TYPE = "viewType";	
	
	public  static final String EXTERNAL_PAGE = "external_page";
	public  static final String EXTERNAL_OBJECT = "external_object";
		
	public  static final String MSG_STRING			= "message";

	public  static final String LAST_PAGE_STATUS	= "last_view_page_status";
	
	public  static final String MULTI_ASSETS_FORWARD_URL	= "multiAssetsForwardURL";
	
	public static final String REQ_FULL_VIEW		= "fullView";
	
	public static final String REQ_UOI_ID			= "uoi_id";
	
	/**
	 * ViewPageAction includes the target instead of forwarding only when the request attribute
	 * under this name equals "TRUE" exactly, so "true" still forwards.
	 */
	public static String PARAM_URL_INCLUDE			= "isInclude";
	
	
	
	public static final String VIEW_SNAPSHOTS_MANAGER = "view_snapshots_manager";
	
	public static final String UOI_FOR_ASSET_HISTORY = "uoiForHistory";
	
	public static final String LAST_NON_HISTORY_VIEW = "lastNonHistoryView";
	
	/**
	 * When the history page gets this parameter, it restores that named snapshot; without it, the
	 * page falls back to the last viewed page.
	 */
	public static final String VIEW_SNAPSHOT_NAME = "snapShotName";
	
	/**
	 * This constant and SHOW_AS_ICONS hold the same string, so both name one key.
	 */
	public static final String SHOW_HISTORY_AS_ICONS_OR_BUTTONS = "histAsIcons";

	public static final String SHOW_AS_ICONS = "histAsIcons";
	
	/**
	 * ViewPageAction compares this parameter to "yes" without regard to case and goes to the asset
	 * ancestry view only when the view attributes have a history source index of 0 or more.
	 */
	public static final String RETURN_FROM_CHECKIN = "retFromCheckin";
	
	public static final String VIDEO_INFO_HASH_NAME = "videoinfos" ;

	/**
	 * ViewPageAction takes this as its viewHistory, where any value other than 0 selects the
	 * history view over the home view.
	 */
	public static final int VIEW_HISTORY = 1;
	
	/**
	 * Built once when the class loads, so Common must already give the servlet path and view
	 * servlet name by then. For example, "/srv" and "view" give "/srv/view?action=10".
	 */
	private static final String COME_BACK_URL = 
									Common.getInstance().getServletPath() + "/" + 
									Common.getInstance().getViewServletName() + 
									"?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;

	/** The constructor.
	*/
	public ViewServlet()  { }


	/** 
	* Records the history page as the previous footprint.
	*/
	protected void recordMyself(Session ssn, HttpServletRequest request){
		// The request is not used, so every call records the same history-page URL.
		FootPrint fp  = new FootPrint(COME_BACK_URL);
	    ssn.setPrevFootPrint(fp);                                                   
	}

/**
* Required. The actions available to a servlet.
*/
public void setupActions() {
	addAction(ACT_VIEW_TYPE, new ViewTypeAction(), "NONE");		
	addAction(ACT_VIEW_SET, new ViewSetAction(), "NONE");		
	addAction(ACT_VIEW_SEARCH, new ViewSearchAction(), "NONE");
	// Both search codes get their own ViewSearchAction instance, which flags results that reach
	// the user's maximum hits.
	addAction(ACT_VIEW_KWSEARCH, new ViewSearchAction(), "NONE");
	addAction(ACT_VIEW_LINK, new ViewLinkAction(), "NONE");		
	addAction(ACT_VIEW_SEL_ALL, new SelectAllAction(true), "NONE");		
	addAction(ACT_VIEW_DESEL_ALL, new SelectAllAction(false), "NONE");		
	addAction(ACT_VIEW_PAGE, new ViewPageAction(), "NONE");		
	addAction(ACT_VIEW_ADD_CLIPBOARD, new AddToClipboardAction(), "NONE");
	// Same class as the plain page action on code 7; the VIEW_HISTORY flag switches it to
	// restoring snapshots.
	addAction(ACT_VIEW_HISTORY_PAGE, new ViewPageAction(VIEW_HISTORY), "NONE");
	addAction(ACT_VIEW_EMBED_ASSET, new EmbedAssetViewAction(), "NONE");
	addAction(ACT_VIEW_ASSET_ANCESTRY, new ViewAssetAncestryAction(), "ASSET_VERSION_HISTORY");
    addAction(ACT_VIEW_MULTI_ASSETS, new MultiAssetsAction(), "NONE");
    addAction(ACT_VIEW_ASSET_FROM_URL, new ViewAssetFromUrlAction(), "NONE");
    addAction(ACT_VIEW_ASSET_FROM_FQS, new ViewAssetFromFQSAction(), "NONE");
	addAction(ACT_VIEW_ALL_BASKET_ASSETS, new ViewBasketAssetsAction(), "NONE");
	addAction(ACT_VIEW_ASSET_COLLECTION, new ViewCollectionAction(), "NONE");
    addAction(ACT_VIEW_SORT_REFINE, new SortRefineAction(), "NONE");
    addAction(ACT_VIEW_ADD_TO_PROJECTS, new com.privoza.servlet.workflow.AddAssetToProjectsAction(), "NONE");
}

public String getSection() {return "gallery_view";}

	/** The main servlet entry point.
	*
	* @param req The request object.
	* @param res The response object.
	*/
	public void service(HttpServletRequest req, HttpServletResponse res)
							throws ServletException, IOException
	{
		// This overrides HttpServlet.service, so GET and POST both go through doPost.
		doPost(req, res);
	}
	

}
