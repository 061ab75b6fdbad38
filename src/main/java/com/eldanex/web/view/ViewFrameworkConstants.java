/*
 * Gathers the names and presets the view framework uses to hand search results to the view
 * servlet: the forward name, the query parameter names, the request attribute names, the view URLs
 * and the preset ViewFrameworkData objects. The URLs and the default header page are built once,
 * when the class loads, from the Common singleton. Each preset getter returns the same static
 * instance on every call, so the presets are shared across requests; the framework copies a preset
 * before it sets a view type.
 */
package com.eldanex.web.view;

import com.privoza.servlet.common.Common;

public class ViewFrameworkConstants {

	public static final String FORWARD_EXTERNAL_VIEW          	= "external_view";
	/**
	 * Query parameter names; the view URLs get them appended as "&id=<result id>&total=<hit
	 * count>".
	 */
	public static final String SEARCH_RESULTS_ID              	= "id";
	public static final String TOTAL_ASSETS                		= "total";

	/**
	 * Attribute names under which the set fields of a ViewFrameworkData are put on the request for
	 * the view page.
	 */
	public static final String VIEW_TYPE 						= "viewType";
	public static final String TITLE 							= "title";
	public static final String SUBTITLE 						= "subtitle";
	public static final String HELP_TIPS_TEXT 	    			= "helpTipsText";
	public static final String HELP_TIPS_URL 	    			= "helpTipsURL";
	public static final String SHOW_HEADER 						= "showHeader";
	public static final String SHOW_FILTER_INDICATOR 	    	= "showFilterIndicator";
	public static final String EXTERNAL_PAGE 	    			= "external_page";

	/**
	 * Header page used when a data object's header fragment is null or blank.
	 */
	public static final String DEFAULT_EXTERNAL_PAGE            = Common.getInstance().getJspPath() + Common.VIEW_JSP + "/genericHeader.jsp";
	/**
	 * Base URL for the asset id path; it already has a query string, so callers append further
	 * parameters with '&'.
	 */
	public static final String VIEW_URL 				   		= new StringBuilder().append("/").append(Common.getInstance().getViewServletName()).append("?action=").append(17).toString();
	/**
	 * Same form as VIEW_URL, used by the search result summary path.
	 */
	public static String VIEW_SEARCH_URL 				   		= new StringBuilder().append("/").append(Common.getInstance().getViewServletName()).append("?action=").append(3).toString();

	/**
	 * View type values; of the presets here, only the federated one fixes a view type
	 * (DETAIL_VIEW).
	 */
	public static final String GALLERY_VIEW 					= "gallery_view";
	public static final String DETAIL_VIEW 						= "detail_view";
	public static final String SPREADSHEET_VIEW 				= "spreadsheet_view";

	/**
	 * No view type here, so the framework fills in the user's preferred view on a copy; this one
	 * instance is shared, so callers must not change it through its setters.
	 */
	private static ViewFrameworkData defaultViewFrameworkData   = new ViewFrameworkData(null,
																				   		"Search Results",
																				   		null,
																				   		Boolean.TRUE,
																				   		"Search Results Tips",
																				   		"javascript:openTips('TeamsHelp049')",
																				   		Boolean.TRUE);

	public static ViewFrameworkData getDefaultViewFrameworkData() { return defaultViewFrameworkData; }

	/**
	 * Used after an import: the header is shown, the filter indicator is off.
	 */
	private static ViewFrameworkData postImportViewFrameworkData = new ViewFrameworkData(null,
																					    "New Asset",
																					    null,
																					    Boolean.TRUE,
																					    "New Asset",
																					    "javascript:openTips('TeamsHelp048')",
																					    Boolean.FALSE);

	public static ViewFrameworkData getPostImportViewFrameworkData() { return postImportViewFrameworkData; }

	private static ViewFrameworkData assetFromUrlViewFrameworkData =  new ViewFrameworkData(null,
																						    "View Asset From URL",
																						    null,
																						    Boolean.TRUE,
																						    "View Tips",
																						    "javascript:openTips('TeamsHelp047')",
																						    Boolean.FALSE);
	public static ViewFrameworkData getAssetFromUrlViewFrameworkData() { return assetFromUrlViewFrameworkData; }

	/**
	 * Fixes the detail view, so the framework skips the preferred view lookup for this preset.
	 */
	private static ViewFrameworkData assetFromFQSViewFrameworkData =  new ViewFrameworkData(ViewFrameworkConstants.DETAIL_VIEW,
																							"Federated Result",
																							null,
																							Boolean.TRUE,
																						    "View Tips",
																						    "javascript:openTips('TeamsHelp047')",
																						    Boolean.FALSE);

	public static ViewFrameworkData getAssetFromFQSViewFrameworkData() { return assetFromFQSViewFrameworkData; }
}
