/*
 * Handles deleting, undeleting and choosing assets for deletion through six numbered actions
 * registered in setupActions. Delete and undelete requests gather asset IDs, wrap them in a
 * UoiManagement request and call the engine's deleteUois or undeleteUois method by reflection on a
 * pooled connection. The outcome becomes request attributes holding messages and per-asset
 * reasons, and the user is then forwarded back to a view page. The add and remove actions instead
 * rebuild the delete listing: they fetch metadata for the chosen IDs from the engine and forward
 * it to the listing JSP. Reflected methods are cached in fields that every request to this servlet
 * instance shares.
 */
package com.privoza.servlet.asset.delete;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;
import com.privoza.servlet.view.Basket;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.uoi.engine.AssetsAndFields;
import ttsg_teams.uoi.engine.DeletedUoiInfo;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiManagement;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaFields;

/**
 * Implementing DeleteAssetConstants lets the servlet use the asset-list parameter and checkbox
 * column names unqualified.
 */
public class DeleteAssetServlet extends TeamsServlet
                implements DeleteAssetConstants {

        /**
         * Logger for this class
         */
        private static final Log log = LogFactory.getLog(DeleteAssetServlet.class);

        /**
         * These numbers are the keys setupActions registers; each single and multiple pair differs
         * only in where performAction reads its IDs from.
         */
        public static final int ACT_ASST_DELETE_AN_ASSET = 1;
        public static final int ACT_ASST_UNDELETE_AN_ASSET = 2;
        public static final int ACT_ASST_DELETE_ASSETS = 3;
        public static final int ACT_ASST_UNDELETE_ASSETS = 4;
        public static final int ACT_ASST_ADD_ASSETS = 5;
        public static final int ACT_ASST_REMOVE_ASSETS = 6;

        /**
         * Passed to performAction and formatErrorString to choose between the "aid" parameter and
         * the validated multi-asset attribute, and to decide whether reason strings carry the
         * asset name.
         */
        private static final int SINGLE_ASSET = 1;
        private static final int MULTIPLE_ASSETS = 2;

        /**
         * Names of the public UoiEngine methods looked up by reflection; the same strings act as
         * the action type that picks the wording of log and result messages.
         */
        private static final String DELETE_METHOD = "deleteUois";
        private static final String UNDELETE_METHOD = "undeleteUois";

        /**
         * Null until the first successful lookup, then reused by every later request this servlet
         * instance serves.
         */
        private Method m_uoiMethodDelete = null;
        private Method m_uoiMethodUndelete = null;

        /**
         * Sets the m_className then adds all of the applicable actions.
         */
        public void setupActions()
        {
                m_className = "DeleteAssetServlet";
         		// The single-asset actions are registered without the permission text key that the
         		// multi-asset pair passes to addAction.
         		addAction(ACT_ASST_DELETE_AN_ASSET, new SingleAssetAction(DELETE_METHOD), "ASSET_DELETE");
        		addAction(ACT_ASST_UNDELETE_AN_ASSET, new SingleAssetAction(UNDELETE_METHOD), "ASSET_DELETE");
        		addAction(ACT_ASST_DELETE_ASSETS, new MultipleAssetsAction(DELETE_METHOD), "ASSET_DELETE","text.securityPolicy.permission.DeleteAssetPermission");
        		addAction(ACT_ASST_UNDELETE_ASSETS, new MultipleAssetsAction(UNDELETE_METHOD), "ASSET_DELETE","text.securityPolicy.permission.DeleteAssetPermission");
        		addAction(ACT_ASST_ADD_ASSETS, new AddAssetsAction(), "NONE");
        		addAction(ACT_ASST_REMOVE_ASSETS, new RemoveAssetsAction(), "NONE");
        }

        /**
         * Returns the section of the application in which this action is found.
         */
        public String getSection() {
                return "none";
        }

        /**
         * Looks up (and caches) the UoiEngine method with the given name
         * taking a UoiManagement argument.
         */
        private Method getUoiMethod(String methodName) {

            Method uoiMethod = null;

            // A cached Method is returned only for an exact match on one of the two known names;
            // any other name is looked up again on every call and never cached.
            if (methodName.equals(DELETE_METHOD) && m_uoiMethodDelete != null)
              return m_uoiMethodDelete;
            if (methodName.equals(UNDELETE_METHOD) && m_uoiMethodUndelete != null)
              return m_uoiMethodUndelete;

            try {
                // getMethod matches on the name and this one-element parameter list, so the engine
                // method must be public and take exactly one UoiManagement.
                Class engineClass = Class.forName("ttsg_teams.uoi.engine.UoiEngine");
                Class paramList[] = new Class[1];

                paramList[0] = Class.forName("ttsg_teams.uoi.engine.UoiManagement");
                uoiMethod = engineClass.getMethod(methodName, paramList);

                if (methodName.equals(DELETE_METHOD))
                  m_uoiMethodDelete = uoiMethod;

                if (methodName.equals(UNDELETE_METHOD))
                  m_uoiMethodUndelete = uoiMethod;
            }
            catch(Exception ex) {
            	// Any lookup failure is logged and null is returned, leaving both cache fields
            	// untouched so the next call tries the lookup again.
            	log.error("Exception: "+ex,ex);
            }

            return uoiMethod;
        }

        /**
         * Invokes the given UoiEngine method on the listed UOIs and
         * returns the server's result.
         */
        private UoiManagement submitToUoiServer(String[] uoiIds,
                                                Method uoiMethod,
                                                Session session)
                                                        throws RecoverableException {

            // Each ID becomes one DeletedUoiInfo holding only that ID; for {"a","b"} the request
            // carries two entries in that order.
            DeletedUoiInfo[] uois = new DeletedUoiInfo[uoiIds.length];

            for (int i = 0; i < uoiIds.length; i++) {
                uois[i] = new DeletedUoiInfo();
                uois[i].setUoiId(uoiIds[i]);
            }

            UoiManagement managementObj = new UoiManagement();
            // The session's user ID travels in the same request object as the ID list.
            managementObj.setUserId(session.getUserId());
            managementObj.setUoiList(uois);

            ConnectionMgr cmgr = ConnectionMgr.getInstance();
            // Connections are requested by engine class name together with the session's security
            // context.
            ConnectionObj uoiConn =
                cmgr.getConnection("ttsg_teams.uoi.engine.UoiEngine",
                                                        session.getTSecCtx());

            // A null connection is reported before the try block, so the finally block below never
            // tries to release it.
            if (uoiConn == null) {
                throw new RecoverableException("Northbridge is unable to connect "
                                               + "to the server.");
            }

            // The engine is cast to UoiEngine, the class on which the reflected methods were
            // looked up.
            UoiEngine uoiEngine = (UoiEngine)uoiConn.getEngine();

            Object paramList[] = new Object[1];
            paramList[0] = managementObj;

            UoiManagement result = null;
            try {
                // Reflection lets one code path call either engine method; both reflective
                // failures below are logged and turned into the same RecoverableException.
                result = (UoiManagement)uoiMethod.invoke(uoiEngine, paramList);
            }
            catch (IllegalAccessException exp) {
            	log.error("IllegalAccessException: "+exp, exp);
                throw new RecoverableException("Northbridge is unable to obtain "
                                               + "services from the server.");
            }
            catch (InvocationTargetException exp) {
            	log.error("InvocationTargetException: "+exp, exp);
                throw new RecoverableException("Northbridge is unable to obtain "
                                               + "services from the server.");

            }
            finally {
                // The connection is released whether the call succeeds or throws.
                cmgr.releaseConnection(uoiConn, session.getSessionId());
            }

            // This can be null when the engine method returns null; performAction checks for that
            // case.
            return result;
        }

        /**
         * Rewrite all permissible UOIs in _any_ folder as deleted or
         * not deleted, depending on whether the user asked to delete those
         * UOIs or undelete them.
         */
        private void performAction(String type, HttpServletRequest req, Session session, int qty)
                                throws RecoverableException
        {

            // Any type other than the delete method name is worded as undeleting.
            String action = (type.equals(DELETE_METHOD)) ?"deleting":"undeleting";
            
            log.trace("Entering method...");

            String[] uoiIds = null;

            // A single asset comes straight from the "aid" request parameters; several come from
            // the String[] that MultipleAssetsAction.validate stored under "multiValidatedAssets".
            if (qty == SINGLE_ASSET)
              uoiIds = req.getParameterValues("aid");
            else
              uoiIds = (String[])req.getAttribute("multiValidatedAssets");

            // Having no IDs from either source stops processing here, before any connection is
            // taken.
            if (uoiIds == null) {
            	log.error("Error: uoiIds == null");
                throw new RecoverableException("The selected assets are already marked for deletion.");
            }

            Method uoiMethod = getUoiMethod(type);
            UoiManagement uoiManagement = submitToUoiServer(uoiIds,
                                                            uoiMethod,
                                                            session);

            DeletedUoiInfo[] badAssets = null;

            if (uoiManagement == null) {
                final String msg =  "No results were returned from the server.";
                throw new RecoverableException(msg);
            }
          
            // A non-zero code from the engine marks the request as failed; the code's text comes
            // from the coded message bundle.
            if (uoiManagement.getErrorCode() != 0) {
                int errorCode = uoiManagement.getErrorCode();
                String msg = formatErrorString(errorCode);

                if (qty == SINGLE_ASSET) {
                	log.error("Error "+action+" single asset.");
                    badAssets = uoiManagement.getUoiList();
                    if (badAssets != null){
                        // The asset's own reason is appended only when the engine returned exactly
                        // one entry; any other count keeps the general message alone and logs the
                        // count.
                        if (badAssets.length == SINGLE_ASSET) {
                            msg = msg + "  " + formatErrorString(badAssets[0], qty);
                        }
                        else {
                        	log.error("Error: list of failed assets != 1 (" + badAssets.length + ")");
                        }
                        log.error(msg);
                    }
                    // Single-asset errors are stored under "view_errMsg", an attribute separate
                    // from the multi-asset "errMsg".
                    req.setAttribute("view_errMsg" , msg);
                }
                else {
                	log.error("Error "+action+" multiple assets.");
                    badAssets = uoiManagement.getUoiList();
                    req.setAttribute("errMsg", msg);
                    req.setAttribute("errMsg", ""+errorCode);
                    if (badAssets != null) {

                        int badAssetLength = badAssets.length;
                        // One reason per failed entry, in the engine's order, and each ends with
                        // the asset name because qty is MULTIPLE_ASSETS here.
                        String[] reasons = new String[badAssetLength];

                        for (int i = 0; i < badAssetLength; i++) {
                            String s = formatErrorString(badAssets[i], qty);
                            reasons[i] = s;
                            log.error("Error "+action+" asset " + s);
                        }
                        req.setAttribute("reasons", reasons);
                    }
                }
                log.error(msg);
            }
            else {
                // Only a multi-asset success clears the user's selection; a failure while clearing
                // it is logged and ignored, so the success message below is still set.
                if (qty == MULTIPLE_ASSETS) {
                	try {
                		ViewAction.autoUnselect(req, session);
                	}
                	catch(Exception exp) {
                		log.error("Error unselect assets: "+exp);
                	}
                }
                // The success text depends only on the requested method, not on how many assets
                // were processed.
                String msg = (type.equals(DELETE_METHOD))
                                ? "Northbridge successfully deleted the asset(s)."
                                : "Northbridge successfully undeleted the asset(s).";
                req.setAttribute("infoMsg" , msg);
                log.info(msg);
            }
        }

        /**
         * Looks up the display text for a numeric engine code in the coded message bundle.
         */
        private String formatErrorString(int errorCode)
        {
            return TeamsI18n.getText(errorCode,
                                     "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
        }

        /**
         * For several assets the name is appended after a ":::Asset Name = " marker, so code text
         * "Locked" for asset "report" gives "Locked:::Asset Name = report"; a single asset gets
         * the bare text.
         */
        private String formatErrorString(DeletedUoiInfo asset, int qty)
        {
            String retCode = TeamsI18n.getText(asset.getErrorCode(),
                             "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");

            if (qty == MULTIPLE_ASSETS ) {
                 retCode = retCode + ":::Asset Name = " + asset.getName();
            }

            return retCode;
        }

        /**
         * Forward to the View listing page for the current page number.
         */
        private void toLastViewPage(HttpServletRequest req, HttpServletResponse res)
                                throws IOException, ServletException
        {
            // The page number is passed through unchanged; if the "page" parameter is absent,
            // StringBuffer appends the text "null".
            String currPageNum = req.getParameter("page");
            StringBuffer viewUrl = new StringBuffer();
            // For page 3 the result reads
            // servletPath/viewServletName?action=<ACT_VIEW_PAGE>&page=3.
            viewUrl.append(Common.getInstance().getServletPath())
                   .append("/")
                   .append(Common.getInstance().getViewServletName())
                   .append("?")
                   .append("action=")
                   .append(ViewServlet.ACT_VIEW_PAGE)
                   .append("&")
                   .append("page")
                   .append("=")
                   .append(currPageNum);

            teamsForward(viewUrl.toString(), req, res);

        }

        /**
         * Display the UOI List page.  Display it based on list of UOI IDs.
         *
         */
        private void displayAssets(String[] uoiIdList,
                                   HttpServletRequest req,
                                   HttpServletResponse res,
                                   Session session)
                throws ServletException, IOException {


            UoiMetaFields[] assetList = null;

            try {
                // No bad-asset vector is passed, so IDs with a non-zero status are dropped from
                // the listing and only a warning is logged.
                assetList = getUoiMetaFields(uoiIdList, session, null);
            }
            catch (TUoiException e) {
            	log.error(e.toString(), e);
                // Engine failures are rethrown as RecoverableException with the original message
                // appended.
                throw new RecoverableException("Northbridge was unable to contact the server.  Please contact the Northbridge administrator." +e.getMessage());
            }

            displayAssets(assetList, req, res);
        }

        /**
         * Display the UOI List page for the given asset metadata.
         *
         */
        private void displayAssets(UoiMetaFields[] assetList,
                                   HttpServletRequest req,
                                   HttpServletResponse res)
                throws ServletException, IOException {

        	log.trace("displayAssets::Entering method...");

            // The metadata array is set as a request attribute under "aid", the same name the
            // request uses for listed IDs.
            req.setAttribute("aid", assetList);
            String dest = commonObj_.getJspPath()
                                    + Common.DELETE_JSP + "/"
                                    + "DeleteElementsListing.jsp";
            if (log.isDebugEnabled())
            	log.debug("redirecting to " + dest);
            // A forward rather than a redirect keeps the attributes set here and by the callers
            // available to the JSP.
            RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(dest);
            dispatcher.forward(req, res);
        }
   /**
    * Build up a list of good assets.  Return them.
    *
    */
   private UoiMetaFields[] getUoiMetaFields(String[] uoiIdList,
                                            Session session,
                                            Vector  badAssets)
                                      throws TUoiException
   {
       // Read up front so that the finally block releases the connection under the same session
       // ID.
       int sessionID = session.getSessionId();
       ConnectionMgr mgr = null;
       ConnectionObj conObj = null;

       Vector assetList = new Vector();

       try {
           mgr = ConnectionMgr.getInstance();
           conObj = mgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", session.getTSecCtx());
           // This throw is inside the try, but conObj is still null, so the finally block releases
           // nothing.
           if (conObj == null) {
               throw new RecoverableException("Northbridge is unable to connect "
                                              + "to the server.");
           }
           UoiEngine uoiEngine = (UoiEngine) conObj.getEngine();

           // All IDs are sent to the engine in one call.
           UoiMetaFields[] uois = uoiEngine.getUoiMetadataFieldsForIds( new AssetsAndFields(uoiIdList,null,true));

           if (uois != null) {
                for(int j =0; j < uois.length; j++){
                    UoiMetaFields asset = uois[j];
                    // A status number of 0 marks an asset as present; any other value moves it
                    // into badAssets when the caller supplied that vector.
                    int statnum = uois[j].getStatMessage().getStatNum();

                    if (statnum == 0) {
                        assetList.addElement(asset);
                    }
                    else {
                        if (log.isWarnEnabled())
                        	log.warn("Warning: asset [" + asset.getCommonFields().getAssetName() + "] is missing.");
                        if (badAssets != null)
                            badAssets.addElement(asset);
                    }
                }
            }
            else {
            	log.error("Too many assets in list ("+uoiIdList.length+").");
            }
        }
        finally {
            if( conObj != null )
                mgr.releaseConnection(conObj, sessionID);
        }

        // Good assets keep the order the engine returned them in; when the engine returned null,
        // the array is empty.
        UoiMetaFields[] goodAssets = new UoiMetaFields[assetList.size()];
        assetList.copyInto(goodAssets);

        return goodAssets;
    }

   /**
    * Returns the UOI IDs in the listing, or a single empty ID if none.
    */
   private String[] getUoiIdList(HttpServletRequest req)
   {
       final String PARAM_NAME = PARAM_ASSET_LIST;

       String[] uoiIdList = req.getParameterValues(PARAM_NAME);

       if (uoiIdList == null) {
               if (log.isDebugEnabled())
               	log.debug("No assets in list.");
           // The result is never null: with no parameter present it is a one-element array holding
           // an empty ID.
           return new String[] { "" };
       }

       // The ID dump is built only when debug logging is on, so the string work is skipped
       // otherwise.
       if (log.isDebugEnabled()) {
       	StringBuffer s = new StringBuffer();

           for (int i = 0; i < uoiIdList.length; i++) {
               s.append(uoiIdList[i]);
               s.append(" ");
           }

           log.debug("UOI IDs in list: [ " + s + "]");
       }

       return uoiIdList;
   }


   /**
    * Returns the UOI IDs the user checked, or an empty array if none.
    */
   private String[] getCheckedUoiIdList(HttpServletRequest req)
   {
       // Rows are checked through checkboxes posted under "Selected", the cell name
       // DeleteHtmlTableModelConverter gives each row's key column, with the asset ID as the
       // value.
       final String PARAM_NAME = COLUMN_NAME_SELECTED;

       String[] uoiIdList = req.getParameterValues(PARAM_NAME);

       if (uoiIdList == null) {

           if (log.isDebugEnabled())
               log.debug("No UOI IDs checked (selected).");
           // An empty array rather than null lets RemoveAssetsAction test the length directly.
           return new String[0];
       }

       if (log.isDebugEnabled()) {
           StringBuffer s = new StringBuffer();

           for (int i = 0; i < uoiIdList.length; i++) {
               s.append(uoiIdList[i]);
               s.append(" ");
           }

           log.debug("Checked UOI IDs in list: [ " + s + "]");
       }

       return uoiIdList;
   }

        /**
         * Process the (un)deletion of a single asset.
         *
         */
        class SingleAssetAction implements TeamsAction {
                /**
                 * Either the delete or the undelete engine method name, fixed when setupActions
                 * registers the action.
                 */
                private String uoiMethodName;

                public SingleAssetAction(String uoiMethodName) {
                    this.uoiMethodName = uoiMethodName;
                }

                /**
                 * Processes the request.
                 */
                public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
                                        throws IOException, ServletException {

                	// If performAction throws, the forward to the View page is skipped and the
                	// exception propagates out of execute.
                	log.trace("SingleAssetAction::Entering method...");

                    //- process the request
                    performAction(uoiMethodName, req, session, SINGLE_ASSET);

                    //- send users back to the View page
                    toLastViewPage(req, res);
                }
        }
        /**
         * Process the (un)deletion of many assets.
         *
         */
        class MultipleAssetsAction implements TeamsValidatingAction {
                private String uoiMethodName;

                public MultipleAssetsAction(String uoiMethodName) {
                    this.uoiMethodName = uoiMethodName;
                }

                /**
                 * Performs the pre-processing (validation) of the request.
                 */
                public HashMap validate(HttpServletRequest request, Session session)
                {
                    // The action word passed to the permission check follows the method name:
                    // "delete" or "undelete".
                    String currentAction = (uoiMethodName.equals(DELETE_METHOD))
                                            ? "delete"
                                            : "undelete";

                    // After the permission check, the attribute is read as an ArrayList of
                    // UoiMetaFields and replaced below with their IDs, the String[] form
                    // performAction reads.
                    HashMap validationResults = ViewAction.validatePermissionsForMultAssets(request, currentAction);
                    ArrayList uoiVec = (ArrayList) request.getAttribute("multiValidatedAssets");
                    String[] uoiIds =  null;
                    if( uoiVec != null && uoiVec.size() > 0 ){
                	   uoiIds = new String[uoiVec.size()];
                       for (int i = 0; i < uoiVec.size(); i++) {
                           uoiIds[i] = ((UoiMetaFields)uoiVec.get(i)).getCommonFields().getUoiId();
                       }
                    }
                    // Stored as null when no asset was listed, which execute treats as nothing to
                    // submit.
                    request.setAttribute("multiValidatedAssets", uoiIds);
                    return validationResults;
                }


                /**
                 * Process the request.
                 */
                public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
                                        throws IOException, ServletException {

                    if (log.isDebugEnabled())
                    	log.debug("Entering method; uoiMethodName = " + uoiMethodName);

                    //- check if the user had permission for each UOI.
                    //- If not, an information message is returned

                    HashMap validationInfo = (HashMap)req.getAttribute("validationResults");

                    // A non-null validation map supplies the permission message: its "errMsg" and
                    // "msgArgs" entries become the info message and its arguments.
                    if (validationInfo != null) {

                        if (log.isInfoEnabled())
                        	log.info("User does not have permission to" + uoiMethodName);

                                        req.setAttribute("view_infoMsg",
                                                                         validationInfo.get("errMsg"));
                                        req.setAttribute("msgArgs",
                                                        validationInfo.get("msgArgs"));
                    }

                    String [] validatedAssets =(String[])req.getAttribute("multiValidatedAssets");

                    // The engine is called only for a non-empty validated list; when every asset
                    // was refused no call is made, but the forward below still happens.
                    if (validatedAssets != null && validatedAssets.length > 0)
                      performAction(uoiMethodName, req, session, MULTIPLE_ASSETS);

                    //- send users back to the last View page visited
                    forwardRequest(commonObj_.getRestoreLastViewURL(), req, res);
                  }
        }

        /**
         * Adds asset(s) to the delete listing page when a user clicks
         * on the add assets link
         */
        private class AddAssetsAction implements TeamsAction {

			/**
			 * Lists the session basket's assets so the user can choose which to delete; assets the
			 * basket reports as bad are left out and explained instead.
			 */
			public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) 
				throws IOException, ServletException {

				log.trace("AddAssetsAction::Entering method...");
				
				//Clear the Session UoiList vector so the page will refresh w/ basket data.
				session.performCleanup(req.getSession());

        	    // The basket is read from the HTTP session under Common.TEAMS_BASKET.
        	    Basket basket = (Basket)req.getSession().getAttribute(Common.TEAMS_BASKET);

        	    // Display the assets in the basket.  This is a list
        	    // of assets for the user to select.  Include only those
        	    // assets that exist; do not add bogus assets
        	    try {

                    Vector badAssetVector = new Vector();
        	        // getValidAndDeletedAssets returns the usable assets and adds the rest to
        	        // badAssetVector, which is then copied to an array for indexed access.
        	        UoiMetaFields[] assetList =
        	            basket.getValidAndDeletedAssets(session.getSecuritySession(),badAssetVector);
        	        UoiMetaFields[] badAssets = new UoiMetaFields[badAssetVector.size()];
        	        badAssetVector.copyInto(badAssets);

        	        if (log.isDebugEnabled()) {
                        StringBuffer s = new StringBuffer();

                        for (int i = 0; i < assetList.length; i++) {
                            s.append(assetList[i].getCommonFields().getAssetName() + "; ");
                        }

                        log.debug("Adding these assets from the basket: [" + s + "]");

                        s.setLength(0);

                        for (int i = 0; i < badAssets.length; i++) {
                            s.append(badAssets[i].getCommonFields().getAssetName() + "; ");
                        }

                        log.debug("NOT adding these assets from the basket (assets are missing): [" + s + "]");
                    }

                    int badAssetLength = badAssets.length;
                    // When any asset is bad, a general error goes under "errMsg" and one reason
                    // string per bad asset is stored as "reasons".
                    if (badAssetLength > 0) {
                        req.setAttribute("errMsg" , "Northbridge could not add the asset(s) from the basket." );

                        String[] reasons = new String[badAssetLength];
                        StringBuffer s = new StringBuffer();

                        for (int i = 0; i < badAssetLength; i++) {
                            // The buffer is reused, so it is emptied at the start of each reason.
                            s.setLength(0);
                            UoiMetaCommonFields f = badAssets[i].getCommonFields();
                            if (f != null && f.getContentState() != null){
                                // A content state of "LOCKED" gets its own text; the name suffix
                                // is added only when both the common fields and the state are
                                // present.
                                if( f.getContentState().equals("LOCKED") ){
                                    s.append("Asset is locked.");
                                }
                                else
                                    s.append("Northbridge successfully purged the asset(s).");
                                s.append( ":::Asset Name = " + f.getAssetName() );
                            }
                            else {
                                s.append("Northbridge successfully purged the asset(s).");
                            }
                            reasons[i] = s.toString();
                        }

                        req.setAttribute("reasons", reasons);
                    }
                    else {
                        // The empty-basket notice is set only when there are no bad assets;
                        // otherwise the error message is shown instead.
                        int numAssets = assetList.length;
                        if (numAssets == 0) {
                            req.setAttribute("infoMsg", "There are no assets in the basket.");
                        }
                    }

        	        // The listing is shown in every case that does not throw, even when it is
        	        // empty.
        	        displayAssets(assetList, req, res);
        	    }
        	    catch (TUoiException e) {
        	    	log.error(e.toString(), e);
                    throw new RecoverableException("Northbridge was unable to contact the server.  Please contact the Northbridge administrator." + e.getMessage());
        	    }
    	    }
      }

      /**
       * Removes asset(s) from the delete listing page when a user clicks
       * on the remove assets link
       */
      private class RemoveAssetsAction implements TeamsAction
      {
		
		/**
		 * Works on the IDs posted by the listing page: the full list under "aid" and the checked
		 * rows under "Selected".
		 */
		public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) 
			throws IOException, ServletException {

			log.trace("RemoveAssetsAction::Entering method...");

			//  Display the assets currently in the AssetsListing.
			String[] uoiIdList = getUoiIdList(req);

			//  List of UOI IDs to be removed.
			String[] checkedUoiIdList = getCheckedUoiIdList(req);
			// removeElement drops only the first match for each checked ID, so a listing of [a, b,
			// a] with a checked becomes [b, a].
			Vector newUoiVec = Common.arrayToVector(uoiIdList);
			int checkedLength = checkedUoiIdList.length;

			if (log.isDebugEnabled())
				log.debug("Number of items checked: " + checkedLength);

			if (checkedLength > 0) {

				for (int i = 0; i < checkedLength; i++) {
					newUoiVec.removeElement(checkedUoiIdList[i]);
				}

				uoiIdList = new String[newUoiVec.size()];
				newUoiVec.copyInto(uoiIdList);

				if (log.isDebugEnabled()) {
					StringBuffer s = new StringBuffer();

					for (int i = 0; i < uoiIdList.length; i++) {
						s.append(uoiIdList[i]);
						s.append(" ");
					}

					log.debug("UOIs removed; new UOI list = [ " + s + "]");
				}
			}
			else {
				if (log.isDebugEnabled())
					log.debug("No items checked.");

				// With nothing checked the listing stays as it was and this message explains why.
				req.setAttribute("infoMsg", "No assets have been selected.");
			}

			// The remaining IDs are fetched from the engine again, so the redisplayed listing also
			// drops any asset whose status is no longer 0.
			displayAssets(uoiIdList, req, res, session);
		}
    }


}
