/*
 * Prepares the form for emailing exported items. validate skips the permission check when url=1 or
 * a tab is given, and otherwise checks the multiple selected assets. execute either redraws the
 * form on a chosen tab or, on first entry, does several steps in order: it clears earlier export
 * state from the session, requires a sender email address, loads compression defaults into
 * ExportOptions, builds an ExportItemCollection from the request's type, stores both in the HTTP
 * session, registers a cleanup job and shows the tab page. Failures go to the history page with
 * errMsg set, and forwardURL switches between forward and include.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewServlet;
import com.privoza.set.Set;
import com.privoza.set.eng.EngSetImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.search.simple.SearchEngine;
import ttsg_teams.search.simple.SrchSave;
import ttsg_teams.sets.engine.SetsEngine;
import ttsg_teams.uoi.engine.UoiMetaFields;

public class ViewEmailFormAction implements TeamsValidatingAction {

	private static final Log log = LogFactory.getLog(ViewEmailFormAction.class);
	
	/**
	 * Validates the request that sets up the email form.
	 * Requests coming back with "url=1" or a tab parameter need no further validation;
	 * otherwise the permissions for all the selected assets are checked.
	 */
	public HashMap validate(HttpServletRequest req, Session s)	{

		// A null result means no validation errors for this request.
		String url = req.getParameter( "url" );
		if( url != null && url.equals( "1" ) )
		{
			// Already validated on an earlier request, so no error result
			return null;
		}
		// The literal string "null" counts as no tab, the same test execute uses, so a tab switch
		// skips the permission check.
		String activeTabId = req.getParameter( "tab" );
		if( activeTabId != null && !"null".equals( activeTabId ) ){
			return null;
		}else{		
			// Check for permissions to export all the assets.
			return ViewAction.validatePermissionsForMultAssets(req, "email asset");
		}
	}
		
	/**
	 * Both branches end in a forward or include. Every error path sends the user to the view
	 * servlet's history page with errMsg set, rather than throwing.
	 */
	public void execute( TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session s) throws IOException, ServletException {
		// Called before the branch, so it also runs on tab switches; the first-entry branch calls
		// it again after setting emailTO.
		ExportToggleEmailConfig.setEmailParams( req, s );
		
		String activeTabId = req.getParameter( "tab" );
		if( activeTabId != null && !"null".equals( activeTabId ) ) /** if a tab parameter exists, we are submitting this page and moving to another tab */
		{				
			// A new collection is built on each request, so only the active index comes from the
			// parameter.
			TabCollection tabCollection = getEmailTabs();
			int numTabs = tabCollection.getNumTabs();
			int tabId = 0;
			// A non-numeric value leaves tabId at 0 and an out-of-range one is reset to 0, so with
			// the two email tabs both "tab=5" and "tab=x" show tab 0.
			try { tabId = Integer.parseInt( activeTabId ); } catch( NumberFormatException exp ) {}
			if( tabId < 0 || tabId >= numTabs )
				tabId = 0;
			tabCollection.setActiveTab( tabId );
			req.setAttribute( "tabs", tabCollection );
			
			forwardURL(servlet.getServletContext(), req, res, Common.getInstance().getJspPath()+Common.EXPT_DOWNLOAD_JSP+"/"+"exportEmailTab.jsp");			
		}
		else // start the first export tab
		{
			// A non-null map means some selected assets failed validation; the form still opens,
			// with the map's errMsg and msgArgs shown as an info message.
			HashMap validationInfo = (HashMap)(req.getAttribute("validationResults"));
			
			if (validationInfo != null)
            {
				log.warn("User does not have permission to export at least some of the selected assets." );

				req.setAttribute("infoMsg", validationInfo.get("errMsg"));
				req.setAttribute("msgArgs", validationInfo.get("msgArgs"));       	
            }
			
			// clean up exportItemCollection object from session before doing any work
			s.performCleanup( req.getSession() );
			
			// Without a sender address no export options or items are stored, and the user lands
			// on the history page with an error.
			String emailFrom = ExportToggleEmailConfig.getEmailAddress( s );
	 		if( emailFrom == null || emailFrom.length() < 1 ) {
	 			req.setAttribute( "errMsg", "You do not have an email address configured. Please contact the Eldanex administrator." );
				forwardURL(servlet.getServletContext(), req, res, "/" + Common.getInstance().getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE );
	 			return;
	 		}
			// The user's own address is also placed in the emailTO attribute.
			req.setAttribute( "emailTO", emailFrom );
			 		
			ExportToggleEmailConfig.setEmailParams( req, s );
			
			TabCollection tabCollection = getEmailTabs();
			req.setAttribute( "tabs", tabCollection );
				
			// Set default export options
			
			ExportOptions options = new ExportOptions();
			try{
				PersonalGetter pgExport = s.getPersonalGetter("export");
				// The keys are read from the user's "export" preferences: 1useCompression turns
				// compression on only if it equals "true" ignoring case, and 3compressionFileType
				// is copied as is, possibly null.
				Hashtable compressConf = pgExport.getSubResources("1compression");
				if( "true".equalsIgnoreCase( (String) compressConf.get("1useCompression") ) )
					options.setUseCompression(true);
				else
					options.setUseCompression(false);
				String name = (String) compressConf.get("2compressionFileName");
				// A missing or empty name falls back to "assets".
				if (name == null || name.equals(""))
					name = "assets";
				options.setCompressionFileName(name);
				options.setCompressionFileType((String)compressConf.get("3compressionFileType")); 
			}catch(TeamsException e){
				// If the preferences cannot be read, compression is off and the name becomes
				// "exportedAssets", a different default from the one used when only the name is
				// blank.
				options.setUseCompression(false);
				options.setCompressionFileName("exportedAssets");
				// Compression file type is left unset
			}
			
			// Kept in the HTTP session rather than the request, so the options outlive this
			// forward.
			req.getSession().setAttribute("exportOptions", options);
			
			try
			{
				// Create export object from the selected items
				ExportItemCollection exportItemCollection = createExportCollection(req, s);
				// Replaces the collection that performCleanup was expected to clear at the start
				// of this branch; the ExportCleanup job registered next joins the session's
				// cleanup jobs.
				req.getSession().setAttribute("exportItemCollection",exportItemCollection);
				s.addCleanupJob( new ExportCleanup() );
										
				forwardURL(servlet.getServletContext(), req, res,  Common.getInstance().getJspPath()+Common.EXPT_DOWNLOAD_JSP+"/"+"exportEmailTab.jsp");
				return;										
			}
			catch( TeamsException e )
			{
				// TeamsException messages, such as the "No items are selected" ones from
				// createExportCollection, are shown to the user as they are.
				log.error( e.getMessage() + "; " + ExceptionUtils.getFullStackTrace(e) );
				req.setAttribute( "errMsg", e.getMessage() );				
				forwardURL(servlet.getServletContext(), req, res, "/" + Common.getInstance().getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE );				
			}
			catch( Exception e )
			{
				// Any other failure shows a fixed message instead of the exception text, and the
				// stack trace goes only to the log.
				log.error( "Eldanex is unable to retrieve the selected assets for email.  Please contact the Eldanex administrator.; " +
						ExceptionUtils.getFullStackTrace(e) );
				req.setAttribute( "errMsg", "Eldanex is unable to retrieve the selected assets for email.  Please contact the Eldanex administrator." );				
				forwardURL(servlet.getServletContext(), req, res, "/" + Common.getInstance().getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE);				
			}
		}
	}
	
	private void forwardURL(ServletContext context, HttpServletRequest req, HttpServletResponse res, String url) throws IOException, ServletException {
		RequestDispatcher disp = context.getRequestDispatcher(url);
		// When the attribute named by ViewServlet.PARAM_URL_INCLUDE is exactly the string "TRUE",
		// the target is included into the current response; otherwise it is forwarded.
		boolean isInclude = "TRUE".equals(req.getAttribute(ViewServlet.PARAM_URL_INCLUDE));
	
		if(isInclude) {
		   disp.include(req, res);
		} else {
		   disp.forward(req, res);
		}
	}
	
	
	private ExportItemCollection createExportCollection(HttpServletRequest req, Session securityContext) throws TeamsException, ServletException {
		
		// The type is compared ignoring case. ASSET, and any unknown or missing type, use the
		// validated assets in multiValidatedAssets. SET and PDL load sets by ID, and SEARCH loads
		// the user's saved searches.
		String type = req.getParameter("type");
		
		if( "ASSET".equalsIgnoreCase(type)){
			
			List assetVec = (List)req.getAttribute("multiValidatedAssets");
			// Only the ASSET branch rejects an empty asset list; the fallback branch below passes
			// null on.
			if (assetVec == null || assetVec.size() == 0) {
				throw new TeamsException("No items are selected. Please select one or more items by clicking in the item's checkbox.");
			}
			UoiMetaFields[] assets;
			assets =  (UoiMetaFields[]) assetVec.toArray(new UoiMetaFields[assetVec.size()]);
				
				
			return StartExportAssetsAction.createExportItemCollection(assets, securityContext);
				
		}else if( "SET".equalsIgnoreCase(type) ){
			
			String[] setInfos = req.getParameterValues("setInfo");
			if( setInfos == null){
				throw new TeamsException("No items are selected. Please select one or more items by clicking in the item's checkbox.");
			}
			String[] setIDs = new String[setInfos.length];
			for (int i=0; i<setInfos.length; i++){
				// Each setInfo value must contain "~", and the ID is the text before it, so
				// "42~Reports" gives "42". A value without "~" makes substring throw, which
				// execute reports with its generic message.
				setIDs[i] = setInfos[i].substring( 0, setInfos[i].indexOf("~") );
			}
			
			ArrayList sets = new ArrayList();
			Set[] setArr = getSets(setIDs, securityContext.getTSecCtx());
				
			for (int i=0; i<setArr.length; i++) {
				Set set = setArr[i];
				sets.add(new SetItem(set.getId().getId(), set.getName(), set.getDescription(), securityContext));
			}
			
			return new ExportItemCollection(sets);
			
		}else if( "PDL".equalsIgnoreCase(type) ){
			
			String[] setInfos = req.getParameterValues("pdlInfo");
			if( setInfos == null){
				throw new TeamsException("No items are selected. Please select one or more items by clicking in the item's checkbox.");
			}
			String[] setIDs = new String[setInfos.length];
			for (int i=0; i<setInfos.length; i++){
				// PDL values split on "|" instead, so "7|Brochures" gives set ID "7". These sets
				// become PDLItem entries rather than SetItem entries.
				setIDs[i] = setInfos[i].substring( 0, setInfos[i].indexOf("|") );
			}
			
			ArrayList sets = new ArrayList();
			Set[] setArr = getSets(setIDs, securityContext.getTSecCtx());
			for (int i=0; i<setArr.length; i++) {
				Set set = setArr[i];
				sets.add(new PDLItem(set.getId().getId(), set.getName(), set.getDescription(), securityContext));
			}
			return new ExportItemCollection(sets);
				
		}else if( "SEARCH".equalsIgnoreCase(type) ){
			
			String[] searchIDs = req.getParameterValues("item");
			if( searchIDs == null){
				throw new TeamsException("No items are selected. Please select one or more items by clicking in the item's checkbox.");
			}
			
			ArrayList searches = new ArrayList();
			// Item values are saved-search IDs; see getSavedSearches for how unmatched or repeated
			// IDs are handled.
			SrchSave[] searchArr = getSavedSearches(searchIDs, securityContext);
				
			for (int i=0; i<searchArr.length; i++) {
				SrchSave srch = searchArr[i];
				searches.add(new SearchItem(srch.getSrchID(), srch.getName(), srch.getDescr(), securityContext));
			}
			
			return new ExportItemCollection(searches);
	
		}else{
			List assetVec = (List)req.getAttribute("multiValidatedAssets");
			UoiMetaFields[] assetArr = null;
			
			// An empty or missing list is not an error here; assetArr stays null.
			if( assetVec != null && assetVec.size() > 0 ){
				assetArr = (UoiMetaFields[]) assetVec.toArray(new UoiMetaFields[assetVec.size()]);
			}
		
			return StartExportAssetsAction.createExportItemCollection( assetArr , securityContext);
		}
		
	}
	
	/**
	 * Gets an array of saved searches given the saved search ids. 
	 * 
	 * @param searchIds The saved search IDs
	 * @param session  The session
	 * @return  An array of the matching SrchSave objects, or null if retrieval fails. 
	 * @throws TeamsException
	 */
	private SrchSave[] getSavedSearches(String[] searchIds, Session session) throws TeamsException{
				
		// The engine comes from a connection that the finally block always gives back to
		// ConnectionMgr under the session ID, whether retrieval succeeds or fails.
		ConnectionObj connObj = ConnectionMgr.getInstance().getConnection(SearchEngine.class.getName(), session.getTSecCtx());
		SearchEngine searchEngine = (SearchEngine)(Object)connObj.getEngine();
		
		SrchSave[] arrSearches = null;
		try
		{
			// Fetches all of the user's saved searches once and keeps the ones that match, in the
			// order of searchIds. Each ID takes only its first match by string equality and
			// unknown IDs are skipped, so IDs "3","9" with only search 3 saved give one element. A
			// repeated ID adds the same search twice.
			SrchSave[] searches = searchEngine.retrieveSavedSearches(session.getUserId());
			ArrayList retSearches = new ArrayList();
			for( int i=0; i<searchIds.length; i++){
				String searchId = searchIds[i];
				for( int j=0; j<searches.length; j++){
					SrchSave searche = searches[j];
					if( searche.getSrchID().equals(searchId)){
						retSearches.add(searche);
						break;
					}
				}
			}
			arrSearches = new SrchSave[retSearches.size()];
			retSearches.toArray(arrSearches);
			
		}
		catch( Exception e )
		{
			// Any exception is swallowed; the result is null unless the array was already built.
			return arrSearches;
		}
		finally
		{
			if( connObj != null )
				ConnectionMgr.getInstance().releaseConnection( connObj, session.getSessionId() );
		}
		return arrSearches;
	}
	
	/**
	 * Gets an array of sets objects based on the set ids given. 
	 * @param setIds The set ids
	 * @param secCtx The security context
	 * @return An array of Set objects, or null if retrieval fails.
	 * @throws TeamsException
	 */
	private Set[] getSets(String[] setIds, TSecCtx secCtx) throws TeamsException{
		
		// The connection is given back in the finally block under the security context's session
		// ID.
		ConnectionObj connObj = ConnectionMgr.getInstance().getConnection(SetsEngine.class.getName(), secCtx);
		SetsEngine setsEngine = (SetsEngine)(Object)connObj.getEngine();
		Set[] retSets = null;
		try		
		{
			// A null engine result leaves retSets null; otherwise each engine set is wrapped
			// through EngSetImpl in the engine's order.
			ttsg_teams.sets.Set[] sets = setsEngine.retrieveSets(setIds);
			
			if( sets != null ){
				retSets = new Set[sets.length];
				for( int j=0; j < retSets.length; j++)
				{
					retSets[j] = new Set( new EngSetImpl(sets[j]) );
				}
			}
		}
		catch( Exception e )
		{
			// Exceptions are swallowed here too, so the caller gets null or an array whose later
			// slots may still be null.
			return retSets;
		}
		finally
		{
			if( connObj != null )
				ConnectionMgr.getInstance().releaseConnection( connObj, secCtx.getSessionId() );
		}
		return retSets;
	}
		
	/**
	 * Builds the tabs of the email form, with the first tab active.
	 * @return The email form tabs
	 */
	public static TabCollection getEmailTabs(){
		// The two labels match indexes 0 and 1, the only tab values execute accepts.
		String [] labels = {"Recipients", "Items to Include"};
		String[] urls = new String[2];
		
		String prefix = "javascript:submitEmailPage(";
		for( int i = 0; i< urls.length; i++ ){
			// Each link passes its index to submitEmailPage, giving
			// "javascript:submitEmailPage(0)" and "javascript:submitEmailPage(1)".
			urls[i] = prefix + i + ")";
		}
		int emailWidth = 200;
		TabCollection tabs = new TabCollection( labels, urls, emailWidth );
		tabs.setActiveTab(0);
		return tabs;
	}
}
