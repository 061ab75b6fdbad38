/*
 * Sends view requests, by numeric action code, to action objects, and defines the parameter and
 * attribute names those actions and their pages share. setupActions ties each code to one action
 * instance. service sends every HTTP method through doPost. recordMyself stores a footprint whose
 * URL asks this servlet for the history-page action.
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
	 * Action codes are matched against the request's action parameter; they are not contiguous,
	 * since the keyword search takes 23 after 20.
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
	public static final int ACT_VIEW_ASSET_ANCESTRY = 13;
	public static final int ACT_VIEW_MULTI_ASSETS = 14;
	public static final int ACT_VIEW_ASSET_FROM_URL = 15;
	public static final int ACT_VIEW_ALL_BASKET_ASSETS = 16;
	public static final int ACT_VIEW_ASSET_COLLECTION = 17;
	public static final int ACT_VIEW_SORT_REFINE = 18;
	public static final int ACT_VIEW_ASSET_FROM_FQS = 19;
	public static final int ACT_VIEW_ASSET_FROM_PROJECT = 20;


	public static final String VIEW_TYPE = "viewType";
	public static final String EXTERNAL_PAGE = "external_page";

	public static final String EXTERNAL_OBJECT = "external_object";
	public static final String MSG_STRING = "message";
	public static final String LAST_PAGE_STATUS = "last_view_page_status";
	public static final String MULTI_ASSETS_FORWARD_URL = "multiAssetsForwardURL";

	public static final String REQ_FULL_VIEW = "fullView";

	public static final String REQ_UOI_ID = "uoi_id";


    /**
     * Unlike its neighbours this name is not final; ViewPageAction includes rather than forwards
     * when the request attribute under it equals "TRUE".
     */
    public static String PARAM_URL_INCLUDE = "isInclude";

    //
	//ViewSnapShot-related params
	//
	public static final String VIEW_SNAPSHOTS_MANAGER = "view_snapshots_manager";
	public static final String UOI_FOR_ASSET_HISTORY = "uoiForHistory";
	public static final String LAST_NON_HISTORY_VIEW = "lastNonHistoryView";

	/**
	 * ViewPageAction looks up a saved snapshot in ViewSnapshotsManager by the value of this
	 * parameter.
	 */
	public static final String VIEW_SNAPSHOT_NAME = "snapShotName"; //is 'key' for hashtable of snapshots

	/**
	 * Both this and SHOW_AS_ICONS hold "histAsIcons", so either name reads the same parameter.
	 */
	public static final String SHOW_HISTORY_AS_ICONS_OR_BUTTONS = "histAsIcons";
	public static final String SHOW_AS_ICONS = "histAsIcons";
	public static final String RETURN_FROM_CHECKIN = "retFromCheckin";

	public static final String VIDEO_INFO_HASH_NAME = "videoinfos";

	/**
	 * Passed to the ViewPageAction constructor so that instance restores a saved snapshot instead
	 * of building attributes from the request.
	 */
	public static final int VIEW_HISTORY = 1;

	/**
	 * Built once when the class loads, so it reflects the servlet path and view servlet name
	 * Common holds at that moment.
	 */
	private static final String COME_BACK_URL = Common.getInstance().getServletPath() + "/"
		+ Common.getInstance().getViewServletName()
		+ "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;

	protected void recordMyself(Session ssn, HttpServletRequest request)
	{
		ssn.setPrevFootPrint(new FootPrint(COME_BACK_URL));
	}

	/**
	 * Each code gets its own instance; the search and keyword search codes share a class but not
	 * an object. SelectAllAction's flag picks select (true) or deselect (false).
	 */
	public void setupActions()
	{
		this.addAction(ACT_VIEW_TYPE, new ViewTypeAction(), "NONE");
		this.addAction(ACT_VIEW_SET, new ViewSetAction(), "NONE");
		this.addAction(ACT_VIEW_SEARCH, new ViewSearchAction(), "NONE");
		this.addAction(ACT_VIEW_KWSEARCH, new ViewSearchAction(), "NONE");
		this.addAction(ACT_VIEW_LINK, new ViewLinkAction(), "NONE");
		this.addAction(ACT_VIEW_SEL_ALL, new SelectAllAction(true), "NONE");
		this.addAction(ACT_VIEW_DESEL_ALL, new SelectAllAction(false), "NONE");
		this.addAction(ACT_VIEW_PAGE, new ViewPageAction(), "NONE");

		this.addAction(ACT_VIEW_ADD_CLIPBOARD, new AddToClipboardAction(), "NONE");
		// Same class as the plain page action, but with the history flag set, so it replays a
		// snapshot.
		this.addAction(ACT_VIEW_HISTORY_PAGE, new ViewPageAction(ViewServlet.VIEW_HISTORY), "NONE");
		this.addAction(ACT_VIEW_EMBED_ASSET, new EmbedAssetViewAction(), "NONE");
		this.addAction(ACT_VIEW_MULTI_ASSETS, new MultiAssetsAction(),"NONE");
		this.addAction(ACT_VIEW_ASSET_COLLECTION, new ViewCollectionAction(),"NONE");
		this.addAction(ACT_VIEW_SORT_REFINE, new SortRefineAction(),"NONE");


	}

	public String getSection()
	{
		return "gallery_view";
	}

	/**
	 * Overriding service routes GET and every other method through doPost.
	 */
	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{

		doPost(req, res);

	}

}
