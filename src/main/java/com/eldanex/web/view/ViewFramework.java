package com.eldanex.web.view;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.legacy.util.LegacyConversionUtil;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchMetadataCondition;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.view.helper.BaseViewHelper;
import com.privoza.asset.AssetCollection;
import com.privoza.common.ObjectImpl;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * Static helpers that put view labels and header settings on the request and then send the
 * browser's request on to the view servlet or to an external view forward.
 */
public class ViewFramework extends BaseViewHelper {

	//***********************************************************
	//Constants
	//***********************************************************

	//logger
	private static final Log log = LogFactory.getLog(ViewFramework.class);



	//**************************************************************************************
	//setup()
	//**************************************************************************************

	/**
	 * 	Builds a forward to the external view for the given search result and
	 * 	uses the ViewFrameworkData to control labels and headers.
	 *
	 */
	public static ActionForward setupView(ActionMapping mapping,
										  HttpServletRequest request,
										  SearchResultSummary searchResultSummary,
										  ViewFrameworkData viewFrameworkData) {

		log.trace( ">>setupView()" );

		//check search result summary
		if (searchResultSummary == null) {
        	// A missing summary is reported as recoverable, so the caller can show an error
        	// instead of failing the request.
        	log.error("search result summary is null");
            throw new RecoverableException("search result summary is null");
        }

		//call external view servlet with simple forward
		ParameterActionForward actionForward = new ParameterActionForward(mapping.findForward(ViewFrameworkConstants.FORWARD_EXTERNAL_VIEW) );
		// The view reads the result set id and total hit count from these forward parameters, for
		// example id=<result id>&total=42.
		actionForward.addParameter(ViewFrameworkConstants.SEARCH_RESULTS_ID, 	searchResultSummary.getId() );
		// The hit count is sent as a string because forward parameters are strings.
		actionForward.addParameter(ViewFrameworkConstants.TOTAL_ASSETS,		    String.valueOf(searchResultSummary.getHitCount()) );

		//add view framework data to the request attributes
		addViewFrameworkDataToRequest(viewFrameworkData, request);
        // Falls back to the generic header page when no JSP header fragment is set.
        request.setAttribute(ViewFrameworkConstants.EXTERNAL_PAGE , getExternalPage(viewFrameworkData.getViewJspHeaderFragment()));

		log.trace( "<<setupView()" );

		//return the actionforward
		return actionForward;
	}


	/**
	 * 	Uses the default view framework data with the user's preferred view.
	 *
	 */
	public static ActionForward setupView(ActionMapping mapping,
										  HttpServletRequest request,
									 	  SearchResultSummary searchResultSummary) throws RecoverableException {
		// Looks up the user's preferred view and sets it as the view type on the default data.
		log.trace( ">>setupView()" );

        // getDefaultViewFrameworkData returns one shared static instance, so the preferred view is
        // kept per request as a request attribute rather than on that instance.
        String viewType = getPreferredView(getTeamsSession(request));
        
		log.trace( "<<setupView()" );
		// The default data passed here is the shared instance; its view type is not changed.
		ActionForward actionForward = setupView( mapping,
						  request,
						  searchResultSummary,
						  ViewFrameworkConstants.getDefaultViewFrameworkData() );
		if (viewType != null && !viewType.equals("")) {
			request.setAttribute(ViewFrameworkConstants.VIEW_TYPE , viewType);
		}
		return actionForward;
	}


	/**
	 * 	Retrieves the asset ids of the transient asset collection and creates
	 * 	a result set from them before setting up the view.
	 *
	 */
	public static ActionForward setupViewForTransientAssets(ActionMapping mapping,
															HttpServletRequest request,
															TeamsNumberIdentifier transientAssetCollectionId,
															SecuritySession securitySession) throws RecoverableException {
		// Builds a result set from a transient asset collection, then delegates to the
		// preferred-view setupView.
		SearchResultSummary searchResultSummary = null;

		//check asset collection
		if (transientAssetCollectionId == null) {
        	// A null collection id is rejected before any service call is made.
        	log.error("Collection Id is null");
            throw new RecoverableException("Collection Id is null");
        }

        // Both service calls throw BaseTeamsException, which is rethrown as RecoverableException;
        // the original cause is not attached.
        try {
        	//create array of asset ids from transient assets table
        	AssetIdentifier[] assetIds = AssetAdminServices.getInstance().retrieveTransientAssets(transientAssetCollectionId.getTeamsNumberId(), securitySession);

        	//create result id
        	TeamsNumberIdentifier resultId = AssetServices.getInstance().createAssetIdResultSet(assetIds, securitySession);

        	//create a result summary
        	searchResultSummary = new SearchResultSummary(resultId);
        	// The hit count is the number of ids returned, so an empty collection gives a total of
        	// 0.
        	searchResultSummary.setHitCount( assetIds.length );
        }
        catch (BaseTeamsException bte) {
        	log.error("Collection Id is invalid");
            throw new RecoverableException("Could not retrieve asset ids for collection id =>" + transientAssetCollectionId);
        }

		// Uses the default data with the user's preferred view type.
		return setupView(mapping, request, searchResultSummary);
	}


	/**
	 * 	Runs an internal database search for the assets of the import job and
	 * 	sets up the view with the post import view framework data.
	 *
	 */
	public static ActionForward setupViewForImportJob(ActionMapping mapping,
													  HttpServletRequest request,
													  TeamsNumberIdentifier importJobId,
													  SecuritySession securitySession) throws RecoverableException {
		// Finds the assets of an import job with an internal database search and shows them with
		// the post-import labels.
		SearchResultSummary searchResultSummary = null;

		//check for importJobId
		if (importJobId == null) {
        	log.error("importJobId Id is null");
            throw new RecoverableException("importJobId is null");
        }

        try {
        	//create search metadata condition
        	SearchMetadataCondition[] mc = new SearchMetadataCondition[1];
        	// Matches assets whose import job id field equals this job id as a number.
        	mc[0] = new SearchMetadataCondition(  MetadataFieldConstants.METADATA_FIELD_ID__IMPORT_JOB_ID,
    	  							 			  SearchConstants.OPERATOR_ID__NUMBER_IS,
    	  							 			  importJobId.asString() );
 
        	// There is only one condition, so no boolean joining between conditions is involved.
        	Search search = new Search( mc );
        	// Runs as an internal search on the database plugin, not a user-facing search.
        	search.setIsInternal(true);
        	search.setPluginId(SearchConstants.DATABASE_SEARCH_PLUGIN_ID);

        	// Unlimited hits, so every asset of the job is part of the result.
        	searchResultSummary = AssetSearchServices.getInstance().runAssetSearch(search, SearchConstants.UNLIMITED_MAX_HITS, securitySession);
        }
        catch (BaseTeamsException bte) {
        	log.error("Collection Id is invalid");
            // Rethrown as recoverable; the cause is not kept.
            throw new RecoverableException("Could not retrieve asset ids for importJobId =>" + importJobId);
        }

		// The post-import data has no view type, so the view type request attribute is not set on
		// this path.
		return setupView( mapping,
						  request,
						  searchResultSummary,
						  ViewFrameworkConstants.getPostImportViewFrameworkData() );
	}


	//**************************************************************************************
	//displayInView()
	//**************************************************************************************

	/**
	 *
	 * 	Asset Collection version using the default ViewFrameworkData with the given view type.
	 *
	 */
	public static void displayInView(AssetCollection collection,
									 String viewType,
									 HttpServletRequest request,
									 HttpServletResponse response,
									 HttpServlet servlet) throws IOException, ServletException, TeamsException {
        // A copy of the shared default instance carries the view type, so the default keeps none.
        ViewFrameworkData viewFrameworkData = withViewType(ViewFrameworkConstants.getDefaultViewFrameworkData(), viewType);
        // Delegates to the collection base method.
        displayInView(collection, request, response, servlet, viewFrameworkData);
	}


	/**
	 *
	 * 	Asset Collection version base method.
	 *
	 */
	public static void displayInView(AssetCollection collection,
									 HttpServletRequest request,
									 HttpServletResponse response,
									 HttpServlet servlet,
									 ViewFrameworkData viewFrameworkData) throws IOException, ServletException, TeamsException {
		// Rejects a null or empty collection, then reuses the security context of the collection's
		// implementation for the asset id version.
		log.trace( ">>displayInView()" );

		//check asset collection
		if (collection == null) {
        	log.error("asset collection is null");
            // Null and empty collections throw TeamsException, which the caller must handle as a
            // checked error.
            throw new TeamsException("View::displayInTeamsView: asset collection is null");
        }

        //check collection size
        if (collection.size() <= 0) {
			// An empty collection is refused here before any result set is created.
			log.error("asset collection is empty");
            throw new TeamsException("View::displayInTeamsView: asset collection is empty");
        }

        //get tsecctx
        TSecCtx ctx = ( (ObjectImpl) collection.getImpl() ).getTSecCtx();

        // Converts service failures into TeamsException so this overload keeps its declared
        // exceptions.
        try {
        	//call the same base method
        	displayInView(collection.getAssetIds(), ctx, request, response, servlet, viewFrameworkData);
        } catch (BaseTeamsException e) {
            // Wraps the original exception as the cause.
            throw new TeamsException(e);
        }

        // Not reached when the forward throws.
        log.trace( "<<displayInView()" );
	}


	/**
	 *
	 * 	Asset Id version using the default ViewFrameworkData with the given view type.
	 *
	 */
	public static void displayInView(com.privoza.asset.AssetIdentifier[] assetIds,
									 TSecCtx ctx,
									 String viewType,
									 HttpServletRequest request,
									 HttpServletResponse response,
									 HttpServlet servlet) throws IOException, ServletException, BaseTeamsException {
        // The view type goes on a copy of the shared default instance.
        ViewFrameworkData viewFrameworkData = withViewType(ViewFrameworkConstants.getDefaultViewFrameworkData(), viewType);

        //call the same base method
    	displayInView(assetIds, ctx, request, response, servlet, viewFrameworkData);
	}


	/**
	 *
	 * 	Asset Id version base method.
	 *
	 * 	Creates a result set from the asset ids and forwards to the view servlet.
	 *
	 */
	public static void displayInView(com.privoza.asset.AssetIdentifier[] assetIds,
									 TSecCtx ctx,
									 HttpServletRequest request,
									 HttpServletResponse response,
									 HttpServlet servlet,
									 ViewFrameworkData viewFrameworkData) throws BaseTeamsException, IOException, ServletException {

		// A result set must hold at least one id; null or empty input throws
		// IllegalArgumentException, not a Teams exception.
		if (assetIds == null || (assetIds.length == 0)){
            throw new IllegalArgumentException("assetIds argument cannot be null or empty." );
        }
		// A null data object falls back to the shared default instance.
		if (viewFrameworkData == null) viewFrameworkData = ViewFrameworkConstants.getDefaultViewFrameworkData();
        // A missing view type is filled from the user's preferred view, on a copy of the data
        // object passed in, which may be a shared preset.
        if (viewFrameworkData.getViewType() == null) viewFrameworkData = withViewType(viewFrameworkData, getPreferredView(getTeamsSession(request)));
		
		//add view framework data to the request attributes
		addViewFrameworkDataToRequest(viewFrameworkData, request);
		// This repeats the external page attribute already set in addViewFrameworkDataToRequest,
		// with the same value.
		request.setAttribute(ViewFrameworkConstants.EXTERNAL_PAGE , getExternalPage(viewFrameworkData.getViewJspHeaderFragment()));

		// The raw id array is also exposed to the view under this attribute name.
		request.setAttribute("asset_collection", assetIds);

		//create result id
       	log.debug("Creating result set from ids...");
       	// Legacy ids are converted to current AssetIdentifiers before the result set is created
       	// under a session built from ctx.
       	TeamsNumberIdentifier resultId = AssetServices.getInstance().createAssetIdResultSet(  LegacyConversionUtil.toAssetIds(assetIds),
       					  													                  new SecuritySession(ctx) );

    	// Build the view url using the id
    	StringBuffer buf = new StringBuffer(512);
		// VIEW_URL already carries "?action=17", so every later parameter is appended with '&'.
		buf.append(ViewFrameworkConstants.VIEW_URL);
        // Example result: /<servlet>?action=17&id=<result id>&total=3 for three ids.
        buf.append('&').append(ViewFrameworkConstants.SEARCH_RESULTS_ID).append('=').append(resultId.asString());
        // The total is the length of the id array, not a count from the server.
        buf.append('&').append(ViewFrameworkConstants.TOTAL_ASSETS).append('=').append(assetIds.length);

        // This is a server-side forward within the same context; the path must start with '/'.
        RequestDispatcher dispatcher = servlet.getServletContext( ).getRequestDispatcher(buf.toString());
        // After forward the response is committed, so callers must not write to it.
        dispatcher.forward(request, response);
	}


	/**
	 *
	 * 	Search Result Summary version using the default ViewFrameworkData.
	 *
	 */
	public static void displayInView(SecuritySession securitySession,
									 SearchResultSummary searchResultSummary,
									 HttpServletRequest request,
									 HttpServletResponse response,
									 HttpServlet servlet) throws IOException, ServletException, TeamsException{

		//call with default view framework data
		displayInView(securitySession,
					  searchResultSummary,
					  request,
					  response,
					  servlet,
					  ViewFrameworkConstants.getDefaultViewFrameworkData());
	}



	/**
	 *
	 * 	Search Result Summary version base method.
	 *
	 */
	public static void displayInView(SecuritySession securitySession,
									 SearchResultSummary searchResultSummary,
									 HttpServletRequest request,
									 HttpServletResponse response,
									 HttpServlet servlet,
									 ViewFrameworkData viewFrameworkData) throws IOException, ServletException, TeamsException{
		// Shows an existing search result without creating a new result set.
		log.trace( ">>displayInView()" );

		//check search result summary
		if (searchResultSummary == null) {
			// Logged at debug before throwing; the caller receives a TeamsException.
			log.debug("search result summary is null");
            throw new TeamsException("ViewFramework::displayInView: search result summary is null");
        }
		// Same defaults rule as the asset id version: null data becomes the shared default
		// instance, and a missing view type becomes the user's preferred view, on a copy.
		if (viewFrameworkData == null) viewFrameworkData = ViewFrameworkConstants.getDefaultViewFrameworkData();
		if (viewFrameworkData.getViewType() == null) viewFrameworkData = withViewType(viewFrameworkData, getPreferredView(getTeamsSession(request)));

		//add view framework data to the request attributes
		addViewFrameworkDataToRequest(viewFrameworkData, request);
		request.setAttribute(ViewFrameworkConstants.EXTERNAL_PAGE , getExternalPage(viewFrameworkData.getViewJspHeaderFragment()));

    	StringBuffer view_url = new StringBuffer(512);
    	// VIEW_SEARCH_URL carries "?action=3" and is used for search results, unlike action 17 for
    	// id lists.
    	view_url.append(ViewFrameworkConstants.VIEW_SEARCH_URL);
        // Example result: /<servlet>?action=3&id=<id>&total=<hit count>.
        view_url.append('&').append(ViewFrameworkConstants.SEARCH_RESULTS_ID).append('=').append(searchResultSummary.getId());
        view_url.append('&').append(ViewFrameworkConstants.TOTAL_ASSETS).append('=').append(searchResultSummary.getHitCount());

        //forward on
        RequestDispatcher dispatcher = servlet.getServletContext( ).getRequestDispatcher(view_url.toString());

        // Logged before the forward because nothing should run after it.
        log.trace( "<<displayInView()" );
        dispatcher.forward(request, response);

	}



	/**
	 * 	A copy of the given data with the given view type, so shared presets keep their own.
	 */
	private static ViewFrameworkData withViewType(ViewFrameworkData viewFrameworkData, String viewType) {
		ViewFrameworkData copy = new ViewFrameworkData(viewType,
													   viewFrameworkData.getTitle(),
													   viewFrameworkData.getSubtitle(),
													   viewFrameworkData.getShowHeader(),
													   viewFrameworkData.getHelpTipsText(),
													   viewFrameworkData.getHelpTipsURL(),
													   viewFrameworkData.getShowFilterIndicator());
		copy.setViewJspHeaderFragment(viewFrameworkData.getViewJspHeaderFragment());
		return copy;
	}


	//**************************************************************************************
	//addViewFrameworkDataToRequest() and getExternalPage()
	//**************************************************************************************

	/**
	 * 	Adds the set values of the ViewFrameworkData to the request attributes.
	 */
	private static void addViewFrameworkDataToRequest(ViewFrameworkData viewFrameworkData, HttpServletRequest request) {
		// Copies only non-null, non-empty values, so the JSP must treat a missing attribute as
		// unset.
		log.trace( ">>addViewFrameworkDataToRequest()" );
		Boolean showHeader = viewFrameworkData.getShowHeader();
		// The header flag is set only when true; FALSE is left off, the same as null.
		if (showHeader != null && showHeader) {
			request.setAttribute(ViewFrameworkConstants.SHOW_HEADER , showHeader);
		}

		Boolean showFilterIndicator = viewFrameworkData.getShowFilterIndicator();
		// Unlike the header flag, FALSE is still set here, so the JSP can tell an explicit false
		// from unset.
		if (showFilterIndicator != null) {
			request.setAttribute(ViewFrameworkConstants.SHOW_FILTER_INDICATOR , showFilterIndicator);
		}

		String viewType = viewFrameworkData.getViewType();
		// An empty view type counts as unset.
		if (viewType != null && !viewType.equals("")) {
			request.setAttribute(ViewFrameworkConstants.VIEW_TYPE , viewType);
		}

		String title = viewFrameworkData.getTitle();
		if (title != null && !title.equals("")) {
			request.setAttribute(ViewFrameworkConstants.TITLE , title);
		}

		String subtitle = viewFrameworkData.getSubtitle();
		if (subtitle != null && !subtitle.equals("")) {
			request.setAttribute(ViewFrameworkConstants.SUBTITLE , subtitle);
		}

		String helpTipsText = viewFrameworkData.getHelpTipsText();
		if (helpTipsText != null && !helpTipsText.equals("")) {
			request.setAttribute(ViewFrameworkConstants.HELP_TIPS_TEXT , helpTipsText);
		}

		String helpTipsURL = viewFrameworkData.getHelpTipsURL();
		if (helpTipsURL != null && !helpTipsURL.equals("")) {
			request.setAttribute(ViewFrameworkConstants.HELP_TIPS_URL , helpTipsURL);
		}

		// Callers set this attribute again afterwards; both use the same fallback rule.
		request.setAttribute(ViewFrameworkConstants.EXTERNAL_PAGE , getExternalPage(viewFrameworkData.getViewJspHeaderFragment()));
		log.trace( "<<addViewFrameworkDataToRequest()" );
	}


	/**
	 * 	If the page is null or blank, use a default page.
	 */
	private static String getExternalPage(String page) {
		// The trace labels name getViewJspHeaderFragment although the method is getExternalPage.
		log.trace( ">>getViewJspHeaderFragment()" );
		log.debug("in: " + page);
		String output = null;

		// Blank or whitespace-only input uses the generic header; any other value is returned
		// unchanged, untrimmed.
		if (page == null || page.trim().equals("")) {
			output = ViewFrameworkConstants.DEFAULT_EXTERNAL_PAGE;
		}
		else {
			output = page;
		}
		log.debug("out: " + output);
		log.trace( "<<getViewJspHeaderFragment()" );
		return output;
	}








}
