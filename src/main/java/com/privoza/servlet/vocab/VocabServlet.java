/*
 * Serves thesaurus browsing for the search section through three numbered actions: show the
 * top-level terms, show one term with its children and related terms, and find terms by a typed
 * string. setupActions registers the actions, and each action gathers data from the Vocabulary
 * Server or the search engine, puts it into request attributes, then forwards to a JSP under
 * JSP_DIR or to another servlet URL. The top-level term list is built once and cached in the
 * static topVocabInfo under facetMonitor; clearCache drops it so the next request rebuilds it.
 * Each server call takes a connection from ConnectionMgr and releases it with the session id. The
 * personal preferences for showing counts and showing assets decide whether asset counts are
 * fetched and whether a node view runs an asset search.
 */
package com.privoza.servlet.vocab;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.vocabulary.services.VocabularyServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.search.PersonalFilter;
import com.privoza.servlet.search.SearchServlet;
import com.privoza.servlet.search.SearchUtil;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.search.simple.IdNameNode;
import ttsg_teams.search.simple.SearchData;
import ttsg_teams.search.simple.SearchEngine;
import ttsg_teams.search.simple.SearchResult;
import ttsg_teams.search.simple.Srch;
import ttsg_teams.search.simple.SrchClass;
import ttsg_teams.search.simple.SrchPref;
import ttsg_teams.vocab.VocabChild;
import ttsg_teams.vocab.VocabEngine;
import ttsg_teams.vocab.VocabIDName;
import ttsg_teams.vocab.VocabNode;
import ttsg_teams.vocab.VocabNodeArray;

/**
 * Action handler registered with the servlet framework; getSection reports it under the "search"
 * section.
 */
public class VocabServlet extends TeamsServlet {

   // Prefix used by some of the log messages
   private static final String LOG_PREFIX_MSG = "VocabServlet: ";

   /** Logger instance */
   private static final Log log = LogFactory.getLog(VocabServlet.class);

   // Lock guarding the lazily built top-level vocabulary cache
   private static Object facetMonitor = new Object();

   /**
    * Shared across all requests and sessions; null means not yet built, cleared, or the last build
    * got an error code from the server, so the next top-page request tries again.
    */
   private static VocabObject topVocabInfo = null;

   /**
    * Action numbers appear in URLs as "?action=<n>", which is how DisplayFindResultAction sends
    * the request back to the top or node page.
    */
   public static final int ACT_VOCB_DISPLAY_TOP_PAGE = 1;

   public static final int ACT_VOCB_DISPLAY_NODE_PAGE = 2;

   public static final int ACT_VOCB_DISPLAY_FIND_RESULT = 3;

   /**
    * Request attribute set to "yes" or "no" from the personal show-assets preference.
    */
   public static final String DO_SHOW_ASSETS_ON_BROWSE = "doShowAssetsOnBrowse";

   /**
    * Request attribute set to "yes" only when the node has a positive asset count or search hits
    * exist; otherwise "no".
    */
   public static final String HAS_ASSETS = "hasAssets";

   /**
    * Request parameter; only the value "yes" lets a node view go on to the asset search when
    * show-assets is off.
    */
   public static final String ARE_CURRENTLY_SHOWING_ASSETS = "areCurrentlyShowingAssets";

   public static final String VOCAB_OBJECT = "VocabObject";
   public static final String VOCAB_NODE_PATH = "path";
   public static final String VOCAB_NODE_ID = "id";
   public static final String VOCAB_FIND_STRING = "FindString";
   public static final String VOCAB_FOUND_NODES = "FoundNodes";
   public static final String VOCAB_FOUND_IDS = "FoundNodeIds";
   public static final String VOCAB_CHILD_COUNT = "vocabChildCount";
   public static final String VOCAB_SHOW_COUNTS = "showCounts";


   /**
    * Personal resource keys read from the "search" personal getter. Show-counts is on only for the
    * exact values "on" or "TRUE", and show-assets is off only for "FALSE" or "off".
    */
   private static String SHOW_ASSETS_ON_BROWSE = "y_showAssetsOnBrowse";
   private static String SHOW_COUNTS_ON_BROWSE = "z_showCountsOnBrowse";

   /**
    * Computed once at class load from the Common singleton, so later path changes in Common are
    * not seen here.
    */
   static final private String JSP_DIR = Common.getInstance().getJspPath()
           + Common.VOCAB_JSP;

   /**
    * Defaults to on. Only the values N, no, 0, F or false (any case) turn it off, so a missing
    * entry (null) or any other text keeps it on. A failure reading the preference is logged and
    * also leaves it on.
    */
   public static boolean isVocabOn()
   {
      boolean showVocab = true;
      try
      {
         TPrefJApi tpref = new TPrefJApi();
         String val = tpref.TPrefGetString("WEB", "CONFIG", "VOCAB_OPTION");
         if ("N".equalsIgnoreCase(val) || 
             "no".equalsIgnoreCase(val) ||
             "0".equalsIgnoreCase(val) ||
             "F".equalsIgnoreCase(val) ||
             "false".equalsIgnoreCase(val))
         {
            showVocab = false;
         }
      }
      catch (Exception e)
      {
         log.warn("Unable to retrieve Tresource entry; " + e, e);
      }
      return showVocab;
   }

   public void setupActions() {
      // Records the option in Common once at setup; DisplayVocabTopAction checks both this stored
      // value and a fresh isVocabOn call on each request.
      Common.getInstance().setVocabOption(isVocabOn() ? "Y" : "N");
      // display the top-level terms and their first-level children
      addAction(ACT_VOCB_DISPLAY_TOP_PAGE,
              new DisplayVocabTopAction(), "SEARCH_BROWSE");

      // display a selected node with its children
      addAction(ACT_VOCB_DISPLAY_NODE_PAGE,
              new DisplayVocabNodeAction(), "SEARCH_BROWSE");

      addAction(ACT_VOCB_DISPLAY_FIND_RESULT, new DisplayFindResultAction());
   }

   public String getSection() {
      return "search";
   }

   /**
    * Builds the path as JSP_DIR + "/" + name + ".jsp", e.g. "vocab_node" becomes
    * JSP_DIR/vocab_node.jsp. A dispatch failure is only logged, not rethrown, so the caller's
    * action returns normally.
    */
   public void forward(String jspName, HttpServletRequest req, HttpServletResponse res) {
      String myJspName = new StringBuffer(150).append(JSP_DIR).append('/').append(jspName).append(".jsp").toString();
      if (log.isDebugEnabled())
         log.debug(LOG_PREFIX_MSG + "Forward to " + myJspName);

      try {
         RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(myJspName);
         dispatcher.forward(req, res);
      } catch (Exception exp) {
         log.error("Unable to forward: " + exp, exp);
      }
      return;
   }//end of forward

   /**
    * Search for the topmost terms in the thesaurus.  This implementation looks for the top term and
    * the next level of terms.
    * @param session
    * @return VocabObject object containing the topmost term and their children.
    * @throws TeamsException
    */
   private static VocabObject getTopVocabInfo(Session session) throws TeamsException {
      // retrieve facet
      synchronized (facetMonitor) {
         // The check and the build both sit inside the lock, so concurrent first requests build
         // the cache once, and clearCache cannot interleave with a build.
         if (topVocabInfo == null) {
            ConnectionObj conn = null;
            conn = ConnectionMgr.getInstance().getConnection("ttsg_teams.vocab.VocabEngine", session.getTSecCtx());
            // A missing connection throws before anything is cached, so topVocabInfo stays null.
            if (conn == null) {
               throw new TeamsException("Eldanex is unable to contact the Vocabulary Server.  Please contact the Eldanex administrator.");

            }

            VocabEngine vocabEngine = (VocabEngine) conn.getEngine();
            VocabChild[] facets = null;
            VocabChild[][] family = null;
            // The configured first-level length is passed to the server to limit how many children
            // of each facet come back.
            int numChildren = Common.getInstance().getVocabFirstLevelLength();
            VocabNodeArray nodeArr = vocabEngine.retrieveFacetAndNChildren(numChildren);
            // A nonzero error code only logs a warning; the method then returns null, and the top
            // action shows its "unable to display" message.
            if (nodeArr.getErrorCode() == 0) {

               facets = nodeArr.getRootIDsAndNames();

               // family is parallel to facets by index; rows for facets that report no children
               // stay null.
               family = new VocabChild[facets.length][];

               for (int i = 0; i < facets.length; i++) {
                  if (facets[i].getHasChildren() != 0) {
                     // Relies on the node array order matching the facets order, with index i in
                     // both meaning the same facet.
                     family[i] = nodeArr.getNodeArray()[i].getVocabChild();
                  }
               }
               topVocabInfo = new VocabObject(family, facets, (VocabNode) null);
            } else {
               log.warn("Error retrieving top and first level vocabulary terms. See Vocab Server log for more information.");
            }
            ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
         }

         return topVocabInfo;
      }

   }

   /**
    * Clear the cached vocabulary (if any).
    */
   public static void clearCache() {
      // Takes the same lock as getTopVocabInfo, so the reset cannot land in the middle of a build.
      synchronized (facetMonitor) {
         topVocabInfo = null;
      }
   }


   /**
    * Returns null only when no connection is available; the node action then sets no VOCAB_OBJECT
    * attribute.
    */
   private VocabObject getSelectedVocabInfo(Session session, String nodeId) throws TeamsException {
      ConnectionObj conn = null;

      conn = ConnectionMgr.getInstance().getConnection("ttsg_teams.vocab.VocabEngine", session.getTSecCtx());


      if (conn == null) {
         return null;
      }

      VocabEngine vocabEngine = (VocabEngine) conn.getEngine();

      int i;
      VocabChild[] children = null;
      VocabNode node = null;
      VocabIDName[] idName = null;
      VocabChild[] path = null;
      String showCounts = null;

      // Show-counts falls back to "off" when the preference is missing or cannot be read, so the
      // equals checks below never see null.
      try {
         PersonalGetter personalGetter = session.getPersonalGetter("search");
         showCounts = personalGetter.getResource(SHOW_COUNTS_ON_BROWSE);
         if(log.isDebugEnabled()){
             log.debug("VocabServlet.SHOW_COUNTS_ON_BROWSE: showCounts = " + showCounts);
         }
         if (showCounts == null){
             if(log.isDebugEnabled()){
                 log.debug("VocabServlet.showCounts: showCounts = null, off by default" );
             }
             showCounts = "off";
         }
      } catch (TeamsException texp){
         if(log.isInfoEnabled()){
             log.info(LOG_PREFIX_MSG + "- "
               + " failed to get SHOW_COUNTS_ON_BROWSE from personalization, turned off by default. " + texp.getMessage());
         }
         showCounts = "off";
      }

      try {
         // A non-numeric id such as "12a" or "null" makes parseInt throw, which the catch below
         // turns into "Invalid node id."
         node = vocabEngine.retrieveFacetAndChild(Integer.parseInt(nodeId));

         path = vocabEngine.retrieveTreePathForNode(node.getNodeID(), node.getNodeName());

         children = node.getVocabChild();
         // Counts are fetched only when there is at least one child and show-counts is exactly
         // "on" or "TRUE" (case matters).
         if(children !=null && children.length >0 
            && (showCounts.equals("on") || showCounts.equals("TRUE")))
         {
            // Get asset count from Vocabulary Server.
            TeamsIdentifier[] nodeIds = new TeamsIdentifier[children.length];
            for(int i1=0; i1<nodeIds.length; ++i1){
               nodeIds[i1] = new TeamsIdentifier(String.valueOf(children[i1].getNodeID()));
            }
            Map nodesAssetsMap = null;
            try{
               nodesAssetsMap  =  VocabularyServices.getInstance().retrieveNumberOfAssetsAssignedToTerms(nodeIds, new SecuritySession(session.getTSecCtx()));
            }catch(BaseTeamsException e){
               LogUtils.logException(e);
               throw new TeamsException(1, e.getMessageId(),e.getMessage());
            }
            if(nodesAssetsMap!=null){
               for(int i1=0; i1<nodeIds.length; ++i1){
                  Object numAssetsObj = nodesAssetsMap.get(nodeIds[i1]);
                  if(numAssetsObj!=null){
                     // The service map holds Long values; a child missing from the map keeps its
                     // current count.
                     int numAssets = ((Long)numAssetsObj).intValue();
                     // We'll only show all numbers greater than 0 or numbers of leaf nodes
                     if(numAssets>0 || children[i1].isLeaf()) {
                        children[i1].setAssetCount(numAssets);
                     }
                  }
               }
            }
         }


         idName = node.getRelatedTerms();

         // An empty path stops the view with an error; the release in the finally block still
         // runs.
         if (path.length == 0) // should NEVER happen!
         {
            throw new TeamsException("The path information is incomplete.  Please contact the Eldanex administrator.");
         }
         // Keeps only the text before the first ':' of each related term name. For example
         // "Finance:Banking" becomes "Finance", and "::x" becomes "x" because leading delimiters
         // are skipped. A name made only of ':' or an empty name yields no token and becomes "",
         // as does a null name.
         if (idName != null) {
            StringTokenizer pathString = null;
            for (i = 0; i < idName.length; i++) {
               if (idName[i].getName() != null) {
                  pathString = new StringTokenizer(idName[i].getName(), ":");
                  if (pathString.hasMoreTokens()) {
                     idName[i].setName(pathString.nextToken());
                  } else {
                     if (log.isInfoEnabled()) {
                        log.info("VocabServlet.getSelectedVocabInfo - can not get related term " + i + ". Use empty string.");
                     }
                     idName[i].setName("");
                  }
               } else {
                  if (log.isInfoEnabled()) {
                     log.info("VocabServlet.getSelectedVocabInfor - related term " + i + " is null. Use empty string.");
                  }
                  idName[i].setName("");
               }
            }
         }
      } catch (NumberFormatException nexp) {
         throw new TeamsException("Invalid node id.");
      } finally {
         // The connection is released on every path, including thrown exceptions.
         ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
      }

      // Node views carry no family array; the top page is the only caller that fills it.
      VocabObject nodeInfo = new VocabObject((VocabChild[][]) null, children, node, idName, path);
      return nodeInfo;
   }

   /**
    * Gets the number of assets found beneath the node.
    *
    * @param session
    * @param nodeId
    * @param req
    * @return Returns the number of assets that are beneath this node, or -1 when counts are not shown.
    * @throws TeamsException
    */
   private int getNodeChildCount(Session session, String nodeId, HttpServletRequest req) throws
         TeamsException {
      // Stays -1 when show-counts is off, which tells the caller not to publish a count.
      int assetCount = -1;
      String showCounts = null;
      try {
         PersonalGetter personalGetter = session.getPersonalGetter("search");
         showCounts = personalGetter.getResource(SHOW_COUNTS_ON_BROWSE);
         if(log.isDebugEnabled()){
             log.debug("VocabServlet.SHOW_COUNTS_ON_BROWSE: showCounts = " + showCounts);
         }
         if (showCounts == null){
             if(log.isDebugEnabled()){
                 log.debug("VocabServlet.showCounts: showCounts = null, off by default" );
             }
             showCounts = "off";
         }
      } catch (TeamsException texp){
         if(log.isInfoEnabled()){
             log.info(LOG_PREFIX_MSG + "- "
               + " failed to get SHOW_COUNTS_ON_BROWSE from personalization, turned off by default. " + texp.getMessage());
         }
         showCounts = "off";
      }
      // Published whether it is on or off, so the node JSP can decide whether to render counts.
      req.setAttribute(VOCAB_SHOW_COUNTS, showCounts);
      try {
            // Uses the same "on"/"TRUE" test as getSelectedVocabInfo, so child counts and the node
            // count appear together or not at all.
            if(!(showCounts.equals("on") || showCounts.equals("TRUE"))){
               if (log.isDebugEnabled())
               log.debug(LOG_PREFIX_MSG + "showcounts is off so not getting asset count for node " + nodeId);
            }else{
               // get node child count
               assetCount = countAssetsAtNode(new SecuritySession(session.getTSecCtx()), 
                     new TeamsIdentifier(nodeId)).intValue();
               if (log.isDebugEnabled())
               log.debug(LOG_PREFIX_MSG + "got " + assetCount + " assets for node " + nodeId);
            }
      } catch (NumberFormatException nexp) {
         // Gives a number-format failure the same "Invalid node id." message as
         // getSelectedVocabInfo.
         throw new TeamsException("Invalid node id.");
      }
      return assetCount;
   }

   /**
    * @param session The current user session.
    * @param idNameNodes The thesaurus term to use for doing the search.
    * @return search results
    */
   private SearchResult submitVocabSearch(Session session,
                                          IdNameNode[] idNameNodes) {
      ConnectionObj conn = null;

      // Returns null when no search connection is available; the node action reports that as "no
      // categories".
      conn = ConnectionMgr.getInstance().getConnection("ttsg_teams.search.simple.SearchEngine", session.getTSecCtx());


      if (conn == null) {
         return null;
      }

      SearchEngine searchEngine = (SearchEngine) conn.getEngine();
      SrchClass srchClass = new SrchClass(idNameNodes, 0, null, 1, null);
      // The hit limit comes from the user's session, the same limit used by the find action.
      SrchPref srchPref = new SrchPref(SearchServlet.getMaxHits(session));
      Srch srch = new Srch(null, null, srchClass, null, null, srchPref, null);
      SearchData searchData = new SearchData(srch);

      // Personal search filters are added to the request before it runs, so hits can be fewer than
      // the assets counted for the term.
      PersonalFilter.applyFilters(session, searchData);
      if (log.isDebugEnabled())
         log.debug("SearchServlet searchData:" + searchData.toString());

      if (log.isDebugEnabled())
         log.debug("VocabServlet:submit for node\n" + searchData.toString());
      if (log.isDebugEnabled())
         log.debug("VocabServlet.submitVocabSearch - submit by runSearchSync()");
      // Runs synchronously; the connection is released only after the result returns.
      SearchResult searchResult = searchEngine.runSearchSync(searchData);
      ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());

      return searchResult;
   }


   class DisplayVocabTopAction implements TeamsAction {
      public void execute(TeamsServlet servlet, HttpServletRequest req,
                          HttpServletResponse res, Session session) throws IOException, ServletException {
         log.debug("VocabServlet.DisplayVocabTopAction - ");
         // Checks the preference on every request; when it is off, the request goes to the search
         // servlet's global display action instead of the vocabulary page.
         if (!VocabServlet.isVocabOn())
         {
            RequestDispatcher  rd = servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getSrchServletName() + "?action=" + SearchServlet.ACT_SRCH_DISPLAY_GLOBAL);
            rd.forward(req, res);
            return;
            
         }
         // Runs the session cleanup before building the page.
         session.performCleanup(req.getSession());

         VocabObject vocabObj = null;

         if (log.isDebugEnabled())
            log.debug("vocabOption = " + Common.getInstance().getVocabOption());


         // The option stored at setup must also be "Y"; if it is not, vocabObj stays null and the
         // page shows the error message.
         if (Common.getInstance().getVocabOption().equalsIgnoreCase("Y")) {
            try {
               vocabObj = getTopVocabInfo(session);
            } catch (TeamsException texp) {
               // Turns server or connection errors into a RecoverableException with the same
               // message text.
               throw new RecoverableException(texp.getMessage());
            }
         }

         String jspName = "vocab_top";
         if (vocabObj != null) {

            req.setAttribute(VOCAB_OBJECT, vocabObj);

         } else // some error happened
         {
            req.setAttribute("infoMsg", "Eldanex is unable to display top level categories.  Please contact the Eldanex administrator.");
         }

         forward(jspName, req, res);
      }
   }

   /**
    * Displays a vocabulary node with its children and related terms, and optionally runs a search
    * for the assets assigned to the node.
    */
   class DisplayVocabNodeAction implements TeamsAction {
      public void execute(TeamsServlet servlet, HttpServletRequest req,
                          HttpServletResponse res, Session session) throws IOException, ServletException {
         log.debug("VocabServlet.DisplayVocabNodeAction - ");
         String nodeId = null;

         // A request without a "node" parameter cannot be served and is rejected at once.
         if ((nodeId = req.getParameter("node")) == null) {
            // if not input parameter, something is wrong!
            throw new RecoverableException("Cannot get a valid node id to visit.");
         }


         int assetCount = -1;
         VocabObject nodeInfo = null;
         try {
            // Node info is loaded before the count; getNodeChildCount also sets the showCounts
            // attribute the JSP reads.
            nodeInfo = VocabServlet.this.getSelectedVocabInfo(session, nodeId);
            assetCount = VocabServlet.this.getNodeChildCount(session, nodeId, req);

            // With show-counts off the count is -1, so no count attribute is set.
            if (assetCount >= 0) {
               req.setAttribute(VOCAB_CHILD_COUNT, String.valueOf(assetCount));
            }
         } catch (TeamsException texp) {
            throw new RecoverableException(texp.getMessage());
         }

         if (nodeInfo != null) {
            req.setAttribute(VOCAB_OBJECT, nodeInfo);
         }

         String vocabURL = "vocab_node";

         // Has preference been set to show assets when list of narrow
         // terms is retrieved. Check personal.
         String doShowAssetsOnBrowse = null;

         try {
            PersonalGetter personalGetter = session.getPersonalGetter("search");
            doShowAssetsOnBrowse = personalGetter.getResource(SHOW_ASSETS_ON_BROWSE);
            if(log.isDebugEnabled()){
                log.debug("VocabServlet.SHOW_ASSETS_ON_BROWSE: doShowAssetsOnBrowse = " + doShowAssetsOnBrowse);
            }
            if (doShowAssetsOnBrowse == null){
                if(log.isDebugEnabled()){
                    log.debug("VocabServlet.doShowAssetsOnBrowse: doShowAssetsOnBrowse = null, off by default" );
                }
                //FALSE, off by default. 
                doShowAssetsOnBrowse = "FALSE";
            }
         } catch (TeamsException texp){
            if(log.isInfoEnabled()){
                log.info(LOG_PREFIX_MSG + "- "
                  + " failed to get SHOW_ASSETS_ON_BROWSE from personalization, turned off by default. " + texp.getMessage());
            }
            //FALSE, off by default.
            doShowAssetsOnBrowse = "FALSE";
         }
         // Any value other than "FALSE" or "off", such as "on" or "TRUE", turns show-assets on and
         // always leads to the asset search below.
         if(!doShowAssetsOnBrowse.equals("FALSE") && !doShowAssetsOnBrowse.equals("off")){
             req.setAttribute(DO_SHOW_ASSETS_ON_BROWSE, "yes");
         }else{
            req.setAttribute(DO_SHOW_ASSETS_ON_BROWSE, "no");
            // With show-counts off, assetCount is -1, so HAS_ASSETS is "no" even when the term has
            // assets.
            if (assetCount > 0) {
               req.setAttribute(HAS_ASSETS, "yes");
            } else {
               req.setAttribute(HAS_ASSETS, "no");
            }
            // Are we currently browsing assets.
            String areCurrentlyShowingAssets = req.getParameter(ARE_CURRENTLY_SHOWING_ASSETS);
            // Forwards to the plain node page unless the parameter is exactly "yes"; a missing or
            // other value stops here.
            if (areCurrentlyShowingAssets == null ||
                    (areCurrentlyShowingAssets != null && !areCurrentlyShowingAssets.equals("yes")))
            {
               ((VocabServlet) servlet).forward(vocabURL, req, res);
               return;
            }
         }

         // The search uses the selected term itself as its only criterion, by name and id.
         IdNameNode[] idNameNode = new IdNameNode[1];
         idNameNode[0] = new IdNameNode();
         idNameNode[0].setName(nodeInfo.getNode().getNodeName());
         idNameNode[0].setId(String.valueOf(nodeInfo.getNode().getNodeID()));

         // A null result, a nonzero status or zero hits each return to the node page; only a
         // successful search with hits goes on to the view servlet.
         SearchResult searchResult = submitVocabSearch(session, idNameNode);
         if (searchResult == null) {
            log.debug("VocabServlet.DisplayVocabNodeAction - The search result is null.");
            req.setAttribute("errMsg", "The search returned no categories.");
            ((VocabServlet) servlet).forward(vocabURL, req, res);
         } else if (searchResult.getStatMsg().getStatNum() != 0) {
            if (log.isWarnEnabled())
               log.warn("VocabServlet.DisplayVocabNodeAction - Error from server - #" + searchResult.getStatMsg().getStatNum());
            // The server status number is turned into display text through the coded message
            // bundle.
            req.setAttribute("errMsg", TeamsI18n.getText(searchResult.getStatMsg().getStatNum(),
                    "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle"));
            ((VocabServlet) servlet).forward(vocabURL, req, res);
         } else if (searchResult.getNumHits() == 0) {
            // Zero hits overrides any earlier HAS_ASSETS value with "no".
            req.setAttribute(HAS_ASSETS, "no");
            log.debug("VocabServlet.DisplayVocabNodeAction - No hit on the search");

            ((VocabServlet) servlet).forward(vocabURL, req, res);
         }// end of else
         else {

            if (log.isDebugEnabled()) {
               log.debug("After search, StatMsg: " + searchResult.getStatMsg().toString());
               log.debug("searchResult.SearchId = " + searchResult.getSrchId());
               log.debug("searchResult.NumHits  = " + searchResult.getNumHits());
               log.debug("searchResult.SearchName = " + searchResult.getSrchName());
            }

            try {
               // For example, search id " 42 " with 7 hits gives "<servlet path>/<view
               // servlet>?action=<view search>&id=42&total=7"; the id is trimmed before it is
               // appended.
               String jspName = Common.getInstance().getServletPath() + "/" +
                       Common.getInstance().getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_SEARCH;
               jspName += "&id";
               jspName += "=" + searchResult.getSrchId().trim();
               jspName += "&total";
               jspName += "=" + searchResult.getNumHits();

               if (log.isDebugEnabled())
                  log.debug("VocabServlet.DisplayVocabNodeAction - teamsForward to " + jspName);

               // Forward the list of child nodes to the browsing page, if they have to be displayed and
               // hyperlinks to them as well.

               String vocabNodeJsp = Common.getInstance().getJspPath() + Common.VOCAB_JSP + "/" +
                       "vocab_node_body.jsp";

               // Lets the view page embed the node body JSP and give it the node info, so the
               // children are shown above the asset list.
               req.setAttribute("external_page", vocabNodeJsp);
               req.setAttribute("external_object", nodeInfo);

               // Any failure here is only printed, so the action ends without forwarding anywhere.
               teamsForward(jspName, req, res);
            } catch (Exception exp) {
               exp.printStackTrace();
            }

         }
      }
   }

   class DisplayFindResultAction implements TeamsAction {
      public void execute(TeamsServlet servlet, HttpServletRequest req,
                          HttpServletResponse res, Session session) throws IOException, ServletException {
         log.debug(">>>Execute (VocabServlet.DisplayFindResultAction).");

         // The raw text is converted to database syntax before the empty check, so blank input is
         // caught after conversion.
         String findString = SearchUtil.translateExactValueToDBSyntax(req.getParameter(VOCAB_FIND_STRING));
         String URL;


         if (findString == null || findString.trim().equals("")) {
            log.debug("VocabServlet.DisplayFindResultAction - search string is not defined.");
            throw new RecoverableException("Please enter a search string first.");

         }


         String[][] foundNodes = null;
         int[] foundNodeIds = null;

         ConnectionObj conn = null;
         // Without a connection the user gets a recoverable error, and no release is needed.
         conn = ConnectionMgr.getInstance().getConnection("ttsg_teams.vocab.VocabEngine", session.getTSecCtx());
         if (conn == null) {
            throw new RecoverableException("Eldanex is unable to contact the Vocabulary Server.  Please contact the Eldanex administrator.");
         }
         VocabEngine vocabEngine = (VocabEngine) conn.getEngine();
         try {

            String searchString = Common.getInstance().getVocabSearchString(findString);

            if (log.isDebugEnabled())
               log.debug("VocabServlet.DisplayFiondResultAction - search terms to match " + searchString);


            int maxHits = SearchServlet.getMaxHits(session);
            // A result of 0 is treated as success; any other value leaves both arrays null, and
            // the "no categories matched" message is shown.
            int result = vocabEngine.findThesaurusTerm(searchString, maxHits);

            if (result == 0) {
               foundNodes = vocabEngine.getSearchPathArray();
               foundNodeIds = vocabEngine.getSearchNodeIDArray();
            }


            if (foundNodes == null || foundNodeIds == null) {
               req.setAttribute("infoMsg", "No categories matched your search.  Try using the '*' wildcard to expand your search.");
            }

            // Warn when the result list was cut off at the maximum number of hits
            if( (foundNodeIds != null) && (foundNodeIds.length >= maxHits))
            {
               String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", "message.warning.max.results.vocab.search");
               req.setAttribute("infoMsg", msg);
            }

            // Set even when null, so the target page always finds the attributes and can test
            // them.
            req.setAttribute(VOCAB_FOUND_NODES, foundNodes);
            req.setAttribute(VOCAB_FOUND_IDS, foundNodeIds);

            URL = "/" + Common.getInstance().getVocabServletName() + "?action=";

            // The result goes back to the page the find was started from. If the "id" parameter is
            // missing, the URL gets "node=null", and the node action then fails with "Invalid node
            // id."
            if ("true".equals(req.getParameter("vocab_top"))) {
               URL += ACT_VOCB_DISPLAY_TOP_PAGE;
            } else {
               URL += ACT_VOCB_DISPLAY_NODE_PAGE + "&node=" + req.getParameter(VOCAB_NODE_ID);
            }

            if (log.isDebugEnabled())
               log.debug("Find Node forwarding to URL=\"" + URL + "\"");
            // An in-container forward keeps the request attributes set above for the target
            // action.
            RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(URL);
            rd.forward(req, res);
         } catch (TeamsException texp) {
            throw new RecoverableException(texp.getMessage());
         } finally {
            // The connection is released on every path, after the forward has completed.
            ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
         }
         log.debug("<<<Execute (VocabServlet.DisplayFindResultAction).");
      }
   }

    /**
     * Returns the count from the vocabulary service; a service failure is logged and then rethrown
     * as a TeamsException.
     */
    private Long countAssetsAtNode(SecuritySession session, TeamsIdentifier nodeId) throws
          TeamsException {
       if (log.isDebugEnabled()) {
          log.debug("Retrieveing asset count for node id = " + nodeId);
       }

       Long expectedHitCount = null;
       try {
          expectedHitCount = VocabularyServices.getInstance().retrieveNumberOfAssetsAssignedToTerm(nodeId,
                 session);
       } catch (BaseTeamsException e) {
          String errMsg = "Retrieving asset count failed for node id = " + nodeId + "; message = " +
                e.getMessage();
          log.error(errMsg);
          LogUtils.logException(e);
          throw new TeamsException(e);
       }

       return expectedHitCount;
    }
}
