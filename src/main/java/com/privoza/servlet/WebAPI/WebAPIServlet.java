/*
 * Receives web client API calls by GET or POST, authenticates the caller from request headers,
 * prepares the HTTP session, and passes the request to a handler chosen by the action parameter.
 * Authentication takes one of two paths: a login by user name alone when a server preference
 * allows it, or a lookup of an existing security session by the sessionId header. The security
 * session must carry the same login name as the userName header. It is then wrapped in a Session
 * object and stored in the HTTP session, where the export handler later reads it back. The inner
 * handler classes implement CommonServlet and are created fresh for each request, and each of them
 * forwards to another path inside the application.
 */
package com.privoza.servlet.WebAPI;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.imprt.util.ImportJobInfo;
import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.container.Container;
import com.eldanex.container.ContainerConstants;
import com.eldanex.container.services.ContainerServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsSessionWatcher;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.security.PolicyMemberInfo;
import com.privoza.servlet.view.Basket;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.AssetsAndFields;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiMetaFields;

public class WebAPIServlet extends HttpServlet 
{
 	static private final Log log = LogFactory.getLog(WebAPIServlet.class);


 	private final static String ERROR_LOGIN_SESSIONID_NULL = "error-login-sessionid-null";
    private final static String CACHE_KEY_SESSION = "security-session";
 	private final static String ERROR_LOGIN_SESSION_NOTFOUND = "error-login-session-notfound"; 	
    /**
     * Base path of the export forward; the export handler appends &type=gallery_view to it.
     */
    private static String EXPORT_FORWARD_URL = "/Download.do?action=1";
 	  /**
 	   * Name of the request parameter that holds the comma-separated asset ids read by the export
 	   * handler.
 	   */
 	  private final static String ASSETIDS ="assetids";

 	
	public void init(ServletConfig conf) throws ServletException {
 		super.init(conf);
	}
 	  /**
 	   * GET is handled exactly like POST, so every action below can be reached by either method.
 	   */
 	  public void doGet(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException  
      {
           doPost(request, response); 
       }

        /**
         * Authenticates the caller, builds the session environment, then dispatches on the action
         * parameter. A failed login or session lookup sends 401 and returns before any handler
         * runs. A TeamsException during validation or environment setup is logged and ends the
         * request without running a handler.
         */
        public void doPost(
                        HttpServletRequest request,
                        HttpServletResponse response)
                        throws ServletException, IOException {


                SecuritySession securitySession = null;
                TSecCtx tSecCtx=null;

                /* Do not cache this page in the browser. */
                response.setDateHeader("Expires", 0); // Proxies.
                // Together with Expires and Cache-Control, these headers stop browsers and proxies
                // from caching API responses.
                response.setHeader("Pragma", "no-cache"); // HTTP 1.0.

                // HTTP 1.1 Not needed for HTTP 1.0
                final StringBuilder strBldr = new StringBuilder("HTTP/1.1");
                if (request.getProtocol().equals(strBldr.toString()))
                {
                        response.setHeader("Cache-Control", "no-cache");
                }
                
                Session session=null;
                TeamsSessionWatcher watcher = null;

                CommonServlet destServlet=null;

                HttpSession httpSession=request.getSession(false);

                  String    userName   = request.getHeader("userName");
                  // The userName header arrives URL-encoded and is decoded as UTF-8 so it can be
                  // compared with the login name held by the security session; for example "a%20b"
                  // becomes "a b".
                  userName = URLDecoder.decode(userName,"UTF-8");
                  // The sessionId header must hold a decimal long value, and it is only consulted
                  // when pre-authorized login is off.
                  String sessionId=request.getHeader("sessionId");
            
                // When the preference allows it, a security session is created from the user name
                // alone and any sessionId header is ignored; any exception from that login
                // produces 401.
                if (isEnabled()){
                        try
                        {
                                securitySession = AuthenticationServices.getInstance()
                                                .loginPreAuthorizedUser(userName);
                        }
                        catch (Exception e)
                        {
                                log.error("Problem in authenticating user or setting Teams web environment.");
                                response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                                return;
                        }
                } else {
                        // the username is expected to be passed as request header
                
                        if (userName == null){
                                log.error("No user name supplied to PreAuthorizationUserLoginAction");
                        } else{
                                try
                                {
                                    // A missing sessionId skips the lookup, and a non-numeric one
                                    // makes parseLong throw into the catch; both leave
                                    // securitySession null, which leads to 401 below.
                                    if(sessionId!=null)
                                        securitySession = AuthenticationServices.getInstance()
                                            .retrieveSecuritySessionInternal(Long.parseLong(sessionId));
                                }
                                catch (Exception e)
                                {
                                    log
                                            .error("Error while retrieving security session");
                                }
                                
                                if (securitySession==null){
                                        log.error("No valid security session found for the supplied session id");
                                        response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                                        return;
                                }
                        }
                }

                try{
                    if(securitySession!=null)
                    {
                        // Rejects a session whose login name is missing or differs from the
                        // decoded header name by throwing TeamsException into the catch below.
                        validateSecuritySession(userName,securitySession);
                        // The legacy security context is taken only after validation, so the
                        // context passed on belongs to the session that was checked.
                        tSecCtx=securitySession.getTSecCtx();
                    }
                    session=new Session(securitySession, request.getRemoteAddr());
                    session.setKeepAlive(true);

                    // The Session is stored under this fixed name before any handler runs, because
                    // the export handler reads it back from the HTTP session under the same key;
                    // getSession() also creates the HTTP session at this point if none existed.
                    request.getSession().setAttribute("com.privoza.servlet.common.Session", session);

                    // Runs after the HTTP session exists, so on this path setupTeamsWebEnv always
                    // takes its existing-session branch and swaps in a new TeamsSessionWatcher.
                    setupTeamsWebEnv(request,tSecCtx,session);
                }
                catch(TeamsException ex){
                        // Validation failures also land here; the request ends after logging,
                        // without a handler and without an explicit status.
                        log.error("Error while setting environment while web client api");
                        return;
                }
              
                // Set on every request before dispatch, so each forwarded target sees ASSET_ADMIN
                // as TRUE.
                request.setAttribute("ASSET_ADMIN", "TRUE");
                // The action value is matched against each name in turn, ignoring case. The checks
                // are separate ifs, but because the names differ, at most one matches; a value
                // that matches none runs no handler.
                String action = request.getParameter("action");
                if (action.equalsIgnoreCase("export") == true){
                    destServlet=new WebAPIExportAdminAction();
                    destServlet.executeAction(request, response);

                
                }
                
                if (action.equalsIgnoreCase("sle") == true){
                    destServlet=new WebAPIShotListEditorAdminAction();
                    destServlet.executeAction(request, response);

                
                }
                
                
                if (action.equalsIgnoreCase("search_api") == true){
                    destServlet.executeAction(request, response);
                }
                
                if (action.equalsIgnoreCase("uploadcontent") == true){
                    destServlet = new WebAPIUploadContentAction();
                    destServlet.executeAction(request, response);
                }
                
                if (action.equalsIgnoreCase("importassets") == true){
                    destServlet = new WebAPIImportAssetsAction();
                    destServlet.executeAction(request, response);
                }
                
                if (action.equalsIgnoreCase("iwsuploadcontent") == true){
                    destServlet = new WebAPIIWSUploadContentAction();
                    destServlet.executeAction(request, response);
                } 
                // keepAlive only answers 204 No Content; by this point the stored Session and the
                // session watcher have already been replaced.
                if (action.equalsIgnoreCase("keepAlive") == true){
                    response.setStatus(204);
            }

        }

    public String getSection()
    {
        return "none";
    }

        
    /**
     * Export handler: replaces each container among the requested ids with its child assets, loads
     * metadata for the resulting ids, and forwards to the download URL. It depends on doPost
     * having stored the Session in the HTTP session.
     */
    class WebAPIExportAdminAction implements CommonServlet {

        public void executeAction(HttpServletRequest request,
                HttpServletResponse response) throws IOException, ServletException {
            
            

            // Gives /Download.do?action=1&type=gallery_view.
            String exportUrl = WebAPIServlet.EXPORT_FORWARD_URL + "&type=gallery_view";

            RequestDispatcher dispatcher = WebAPIServlet.this.getServletContext().getRequestDispatcher(exportUrl);
            
            // Ids are split on commas without trimming, so "A, B" yields the ids "A" and " B".
            String assetidString = request.getParameter(ASSETIDS);
            String[]    assetIds         = null;
            final HttpSession  httpSession = request.getSession();
            final Session  eldanexSession   = (Session)httpSession.getAttribute("com.privoza.servlet.common.Session");
            final SecuritySession securitySession = eldanexSession.getSecuritySession();
            try {
                // Looks up containers for the requested ids using the caller's security session; a
                // BaseTeamsException anywhere in this block is printed and leaves assetIds null.
                List<Container> containerList = ContainerServices.getInstance().getContainers(
                        getTeamsIdentifiers(assetidString.split(",")), new AssetDataLoadRequest(), securitySession);
                ArrayList<String> assetIdList = new ArrayList<String>();
                String isAdminClient = (String) httpSession
                        .getAttribute("ADMIN_CLIENT");
                // Any ADMIN_CLIENT flag left in the HTTP session is removed on every export.
                if (isAdminClient != null) {
                    httpSession.removeAttribute("ADMIN_CLIENT");
                }

                // Replace each container with its child assets
                assetIdList.addAll(Arrays.asList(assetidString.split(",")));
                // Expansion example: for assetids "A,B" where B is a container holding C and A,
                // the list starts as [A, B]. B is removed, C is appended, and A is skipped because
                // it is already present, giving [A, C].
                if (containerList != null) {
                    for (Container container : containerList) {
                        // The child count is fetched first so that the next call can request every
                        // child asset, starting at offset 0, in a single call.
                        Long count = ContainerServices.getInstance()
                                .getChildCount(true, container.getContainerId(), ContainerConstants.ChildType.ASSETS, ContainerConstants.ChildFilter.NONE,
                                                securitySession);

                        List<TeamsIdentifier> containerAssets = ContainerServices.getInstance()
                                .getChildAssetsIds( container.getContainerId(), 0, count.intValue(), securitySession);
                        // The container's own id is removed before its children are added, so only
                        // its contents reach the export.
                        assetIdList.remove(container.getAssetId().toString());
                        if (containerAssets != null) {
                            for (TeamsIdentifier id : containerAssets) {
                                // The contains check keeps ids unique across containers while
                                // preserving the order in which they were first seen.
                                if (!assetIdList.contains(id.toString())) {
                                    assetIdList.add(id.toString());
                                }
                            }
                        }

                    }
                }
                assetIds = assetIdList.toArray(new String[0]);
            } catch (BaseTeamsException  e1) {
                e1.printStackTrace();
            }


            
            UoiMetaFields[] uoiMetaFields = null;
            AssetsAndFields assetsAndFields = null;
            assetsAndFields = new AssetsAndFields(assetIds,null,true);
            try {
                if(assetsAndFields != null){
                    // Metadata fields are fetched with the legacy security context of the stored
                    // Session and exposed to the download page as the request attribute
                    // multiValidatedAssets; a TUoiException is printed and the attribute stays
                    // unset.
                    uoiMetaFields = LegacyAssetMetadataServices
                            .getInstance().getUoiMetadataFieldsForIds(
                                    assetsAndFields, eldanexSession.getTSecCtx());
                    request.setAttribute("multiValidatedAssets", Arrays.asList(uoiMetaFields));
                }
            } catch (TUoiException  e) {
                e.printStackTrace();
            }
            // The forward happens whether or not the lookups above failed.
            dispatcher.forward(request, response);

            
        }
        
    }
    
    /**
     * Forwards the request, as received, to the shot list editor path.
     */
    class WebAPIShotListEditorAdminAction implements CommonServlet {

        public void executeAction(HttpServletRequest request,
                HttpServletResponse response) throws IOException, ServletException {
            String display = "/do/DisplayShotListEditor";

            RequestDispatcher dispatcher = request.getRequestDispatcher(display);
            
                String assetId = request.getParameter("assetId");

                String assetName = request.getParameter("assetName");

                if(assetId==null)
                    assetId = "104f3626dbf731c75e0240904eb8f48dba1cee4e";
                
                if(assetName==null)
                    assetName = "ww_nn_aa.wmv";

                dispatcher.forward(request,response);

        }
        
    }
    /**
     * Forwards the request, as received, to the import endpoint with action 23.
     */
    class WebAPIUploadContentAction implements CommonServlet {

        public void executeAction(HttpServletRequest request,
                HttpServletResponse response) throws IOException, ServletException {
                ImportJobInfo       importJobInfo       = new ImportJobInfo();
                final HttpSession  httpSession = request.getSession();
                String display = "/Import.do?action=23";
                RequestDispatcher dispatcher = WebAPIServlet.this.getServletContext().getRequestDispatcher(display);
                dispatcher.forward(request,response);

        }
        
    }
    /**
     * Works like the upload handler but forwards to import action 24.
     */
    class WebAPIIWSUploadContentAction implements CommonServlet {

        public void executeAction(HttpServletRequest request,
                HttpServletResponse response) throws IOException, ServletException {
                
                String display = "/Import.do?action=24";
                RequestDispatcher dispatcher = WebAPIServlet.this.getServletContext().getRequestDispatcher(display);
                dispatcher.forward(request,response);

        }
        
    }
    /**
     * Puts a single default security policy choice into the session, then forwards to import
     * action 5.
     */
    class WebAPIImportAssetsAction implements CommonServlet {

        public void executeAction(HttpServletRequest request,
                HttpServletResponse response) throws IOException, ServletException {

                String display = "/Import.do?action=5";
                // The policy is built in memory here with fixed id 2, a fixed name, public
                // ownership and normal status, rather than being loaded.
                SecurityPolicy securityPolicy = new SecurityPolicy();
                
                securityPolicy.setCreateDate(new Date());
                securityPolicy.setId(new TeamsNumberIdentifier(new Long(2)));
                securityPolicy.setName("Default Asset Policy");
                securityPolicy.setOwnershipType("PUBLIC");
                securityPolicy.setStatus("NORMAL");
                // The choice is marked editable and to be applied but not yet applied. It is
                // stored as a one-element array under the session attribute
                // ATTR_SECURITY_POLICIES, replacing any earlier value.
                PolicyMemberInfo secPolcyMemInfo = new PolicyMemberInfo();
                secPolcyMemInfo.setApplied(false);
                secPolcyMemInfo.setEditable(true);
                secPolcyMemInfo.setToBeApplied(true);
                secPolcyMemInfo.setPolicy(securityPolicy);
                request.getSession().setAttribute("ATTR_SECURITY_POLICIES", new PolicyMemberInfo[]{secPolcyMemInfo});
                RequestDispatcher dispatcher = WebAPIServlet.this.getServletContext().getRequestDispatcher(display);        
                dispatcher.forward(request,response);

        }
        }

        /**
         * Reads the SECURITY/SERVER/ALLOW_PREAUTHORIZED_USER_LOGIN preference on every call. Only
         * a value equal to Y, ignoring case, enables pre-authorized login; an error while reading
         * is logged as a warning and treated as disabled.
         */
        private boolean isEnabled()
        {
                boolean isEnabled = false;
                try
                {
                        TPrefJApi tpref = new TPrefJApi();
                        String val = tpref.TPrefGetString("SECURITY","SERVER","ALLOW_PREAUTHORIZED_USER_LOGIN");
                        if ("Y".equalsIgnoreCase(val))
                        {
                                isEnabled = true;
                        }
                }
                catch (Exception e)
                {
                        log.warn("Unable to read preferences; "+e,e);
                }
                return isEnabled;
        }

        /**
         * Helper method to set up the Teams Session and set the teams web environment.
         * 
         * @param req
         *                Html-request object.
         * @param tctx
         *                Teams API security context.
         * @param session
         *                Eldanex session object.
         * @return HttpSession Http session after setting Teams web environment.
         * @throws TeamsException
         */
        public HttpSession setupTeamsWebEnv(
                        HttpServletRequest req,
                        TSecCtx tctx,
                        Session session) 
        		throws TeamsException
        {
                log.trace(">>setupTeamsWebEnv()");

                // Guarantee only a single HTTP session per client, but learn of an existing one if present
                //     & drop our prior Eldanex session from it
                HttpSession httpSession = req.getSession(false);		/* Pass 'false' to obtain null return if no session exists. */
                // An existing HTTP session keeps its identity but loses its old
                // TeamsSessionWatcher, which is only logged before removal; when there is no
                // session, a new one is created.
                if (httpSession != null)
                {
                	TeamsSessionWatcher	tsw = (TeamsSessionWatcher) httpSession.getAttribute("TeamsSession");
                	if (tsw != null)
                	{
                		if (log.isInfoEnabled())
                			log.info("found an old Eldanex session: " + tsw.getSecuritySession().getId());
                	} else
                	{
                		if (log.isInfoEnabled())
                			log.info("found an HTTP session but no Eldanex session");
                	}
                    httpSession.removeAttribute("TeamsSession");
                } else
                	httpSession = req.getSession(true);   /* Pass 'true' to obtain a new session if no session exists. */
                // Each HTTP session holds one watcher at a time, wrapping the Session of the
                // current request.
                httpSession.setAttribute("TeamsSession", new TeamsSessionWatcher(session));
                if (log.isDebugEnabled())
                	log.debug("Created HTTP session " + httpSession.getId());

                // Make sure there's a 'teams basket' object in the new session.
                Basket bskt = new Basket();
                // A basket already in the session is kept, so its contents carry over across
                // repeated API calls; otherwise the new Basket is stored.
                if (httpSession.getAttribute(Common.TEAMS_BASKET) == null)
                        httpSession.setAttribute(Common.TEAMS_BASKET, bskt);

                // Now hang on the other stuff.
                log.debug("Getting user locale");
                // Exposes the shared Common instance to views as the request attribute commonObj.
                req.setAttribute("commonObj", Common.getInstance());

                // Apply the user's configured locale to Struts and JSTL
                try {
                	// The locale comes from the user's "user locale" personal setting;
                	// Session.getLocale() then supplies the Locale stored for Struts and, as a
                	// string, for JSTL formatting.
                	PersonalGetter xgetter = session.getPersonalGetter("core");
                	String xlocaleName = xgetter.getResource("user locale");
                	session.setLocale(xlocaleName);		// "en_US", for example.
                	Locale  locale = session.getLocale();
                	if (httpSession != null) {
                		(httpSession).setAttribute("org.apache.struts.action.LOCALE", locale);
                		Config.set(httpSession, "javax.servlet.jsp.jstl.fmt.locale", locale.toString());
                	}
                } catch (Throwable xerr) {
                    // Any Throwable here is only logged, so locale problems never abort setup, and
                    // any attribute not yet set keeps its earlier value.
                    log.warn("LoginServlet: error setting user's locale: "+xerr, xerr);
                }

                log.trace("<<setupTeamsWebEnv()");

                // doPost does not use the returned session.
                return (httpSession);
        }

        /**
         * Wraps each string as an AssetIdentifier in input order; an empty array gives an empty
         * list.
         */
        private  List<AssetIdentifier> getTeamsIdentifiers(String[] assetIds) {

            List<AssetIdentifier> assetIdentifiers = new ArrayList<AssetIdentifier>();
            for(String assetId : assetIds){
                assetIdentifiers.add(new AssetIdentifier(assetId));
            }
            return assetIdentifiers;
        }

        /**
         * Checks that the security session belongs to the given user.
         * 
         * @param userName
         * @param securitySession
         * @throws TeamsException if the session has no login name or a different one
         */
        private void validateSecuritySession(String userName, SecuritySession securitySession) throws TeamsException {

                // Both checks throw a plain TeamsException, which doPost catches to stop the
                // request.
                if (securitySession.getLoginName() == null){
                        log.error("User details are not existing in security session. "
                                                    + "There seems to be a problem with your login session."
                                                    + " So this action has been canceled as a precaution against session hijacking");
                        throw new TeamsException();
                }else{
                        // The comparison is case-sensitive: a session for "admin" does not match
                        // the header value "Admin".
                        if (!securitySession.getLoginName().equals(userName)){
                                log.error("Security session does not contain expected user details. "
                                                            + "There seems to be a problem with your login session."
                                                            + " So this action has been canceled as a precaution against session hijacking");
                                throw new TeamsException();
                        }
                }

        }



}
