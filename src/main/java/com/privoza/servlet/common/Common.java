package com.privoza.servlet.common;

import com.eldanex.admin.security.RestrictionController;
import com.eldanex.admin.security.Token;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.legacy.FETSecurityUtil;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.ViewSnapshotsManager;
import com.privoza.workflow.Participant;
import com.privoza.workflow.Project;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.RFTException;
import ttsg_teams.admin.security.RestrictionTracker;
import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.teamsi18n.TeamsI18n;

// --------------------------------------------------------------------------------
// Common Class: contains application-wide common classes and values
// --------------------------------------------------------------------------------

public class Common {


    private static final Log log = LogFactory.getLog(Common.class);
    
    private static HashMap s_contentValueMap = null;
    
    // Some commonly used contstants
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    public static final String ON = "on";
    public static final String OFF = "off";
    public static final String ACTION = "action";
    public static final String ASSET_ID = "asset_id";
    public static final String HISTORY_SKIP_FLAG = "history_skip_flag";
    public static final String HISTORY_SKIP_YES = "yes";
    public static final String HISTORY_SAVE_FLAG = "history_save_flag";
    public static final String HISTORY_SAVE_YES = "yes";
    public static final String AJAX_REQUEST_FLAG = "ajaxRequest";
    public static final String TIMEDOUT_XML_ELEMENT = "timedout";
    public static final String SUCCESS_XML_ELEMENT = "success";
    public static final String ERRORMSG_XML_ELEMENT = "error";
    public static final String INFOMSG_XML_ELEMENT = "info";

    // Template Tag Attributes
    // these name ultimately wind up being the name of a request attribute that
    // are defined and used in the callers code.
    public static final String TEMPLATE_TITLE = "template_title";
    public static final String SEARCH_RESULTS_PAGE = "searchResultsPage";
    public static final String SEARCH_VALUE = "searchValue";
    public static final String DISPLAY_SEARCH = "displaySearch";
    public static final String IS_SEARCHABLE = "Searchable";
    public static final String SEARCH_URL = "searchUrl";
    public static final String CANCEL_SEARCH_URL = "closeSearchUrl";
    public static final String TEMPLATE_SUBTITLE = "template_subtitle";
    // no(nl) in these help tips
    public static final String TEMPLATE_HELP_TEXT = "template_help_text";
    // this is for inline scripts
    public static final String TEMPLATE_PAGE_CONTENT = "template_page_content";
    public static final String TEMPLATE_PAGE_SCRIPTS = "template_page_scripts";
    public static final String TEMPLATE_PAGE_INCLUDED_JS_FILENAME = "template_page_included_js_filename";
    // no(nl) in this url
    public static final String TEMPLATE_HELP_URL = "template_help_url";
    public static final String TEMPLATE_HIDE_HEADER = "template_hide_header";
    public static final String TEMPLATE_WIZARD = "template_wizard";
    public static final String TEMPLATE_ISPOPUP = "template_is_popup";
    public static final String TEMPLATE_DOTRAPENTER = "template_do_trap_enter";
    public static final String TEMPLATE_POPUP_NAME = "template_popup_name";

    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String SHOW_FILTER_INDICATOR = "showFilterIndicator";
    public static final String HELP_TIPS_TEXT  = "helpTipsText";
    public static final String HELP_TIPS_URL  = "helpTipsURL";

    public static final String SHOW_HEADER                = "showHeader";

    // Collections
    public static final String TAB_COLLECTION = "tabs"; // per request TabCollections

    // Singleton instance of the Common Entity
    private static Common instance_ = null;

    // Application Paths
    private static String rootPath = "/teams";   // this is the CONTEXT path NOT physical path
    private static String servletPath = "";
    /**
     * These paths are derived from rootPath once, when the class is initialised. rootPath has no
     * setter, so they cannot drift apart.
     */
    private static String imagePath = rootPath + "/images";
    private static String jspPath = "/jsp/admin";
    private static String htmlPath = rootPath + "/html";
    private static String helpPath = rootPath + "/help";
    private static String jsPath = rootPath + "/js";
    private static String xmlPath = rootPath + "/web/xml";
    private static String cssPath = rootPath + "/css";
    private static String cgiPath = "/cgi-bin";
    private static final String cssUrl = cssPath + "/eldanex.css";

    // Admin Application Paths
    private static String adminRootPath = "/teams";
    private static String adminServletPath = "/servlet";
    /**
     * Several admin paths are built from rootPath, not adminRootPath, while the admin XML path
     * starts with its own "/teamsadmin" root.
     */
    private static String adminImagePath = rootPath + "/images";
    private static String adminJspPath = "/jsp";
    private static String adminHtmlPath = rootPath + "/html";
    private static String adminHelpPath = rootPath + "/help";
    private static String adminJsPath = rootPath + "/js";
    private static String adminXmlPath = "/teamsadmin" + "/web/xml";

    // Servlet Names
    private static String loginServletName =
        "com.privoza.servlet.login.LoginServlet";
    private static String srchServletName =
        "com.privoza.servlet.search.SearchServlet";
    private static String vocabServletName =
        "com.privoza.servlet.vocab.VocabServlet";
    private static String setsServletName =
        "com.privoza.servlet.sets.SetsServlet";
    private static String exportServletName =
        "com.privoza.servlet.export.ExportServlet";
    private static String downloadServletName =
        "com.privoza.servlet.export.download.DownloadServlet";
    private static String importServletName = "Import.do";
    private static String personalServletName =
        "com.privoza.servlet.personal.PersonalServlet";
    private static String feedbackServletName =
        "com.privoza.servlet.report.FeedbackServlet";
    private static String videoServletName =
        "com.privoza.servlet.view.VideoServlet";
    private static String viewServletName =
        "View.do";
    private static String editServletName =
        "Edit.do";
    private static String policyMemberServletName =
        "com.privoza.servlet.security.PolicyMemberServlet";
    private static String bulkEditServletName =
        "com.privoza.servlet.edit.bulk.PropertyServlet";
    private static String pdlServletName =
        "com.privoza.servlet.pdl.PlaylistServlet";
    private static String bsktServletName =
        "com.privoza.servlet.view.BasketServlet";
    private static String linkServletName =
        "com.privoza.servlet.link.LinkServlet";
    private static String assetFileServletName =
        "com.privoza.servlet.common.AssetFileServlet";
    private static String deleteServletName =
        "com.privoza.servlet.asset.delete.DeleteAssetServlet";
    private static String ceditServletName =
        "com.privoza.servlet.asset.cedit.CeditServlet";
    private static String assetServletName =
        "com.privoza.servlet.asset.AssetServlet";
    private static String plugInPlayerServletName =
        "com.privoza.servlet.common.PlugInPlayerServlet";
    private static String imprtPropServletName =
        "ImprtProperty.do";

    // workflow servlets
    private static String inboxServletName =
        "com.privoza.servlet.workflow.InboxServlet";
    private static String projectServletName =
        "com.privoza.servlet.workflow.ProjectServlet";
    private static String taskServletName =
        "com.privoza.servlet.workflow.TaskServlet";
    private static String participantServletName =
        "Participant.do";
    private static String subscriptionServletName =
        "com.privoza.servlet.workflow.SubscriptionServlet";
    private static String commentServletName =
        "com.privoza.servlet.workflow.comments.CommentServlet";

    // admin servlet
    private static String adminServletName = "Admin.do";

    // cache servlet
    private static String cacheServletName = "com.eldanex.web.cache.CacheServlet";

    // external servlet
    private static String externalServletName = "ExternalViewServlet";

    // for vocabulary search
    private static String vocab_option = "N";
    private static String dateFormat = null;
    private static String jdkDateFormat = null;
    private static String vocabWildcardOption = null;
    private static int vocabDefaultOper = -1;

    // First Level Vocab Length
    private static int vocabNumChildren = -1;


    //constant to get the TEAMS install home
    private static String teamsBase = null;



    public static final String DOUBLEQUOTE_SYMBOL = "\"";
    public static final String DOUBLEQUOTE_ENTITY = "&quot;";
    public static final String APOSTROPHE_SYMBOL  = "'";
    public static final String APOSTROPHE_ENTITY = "&#180;";
    
    /**
     * Despite the name, 1024*1024 is the number of KB in one GB (1,048,576). The field is not
     * final, so it can be reassigned.
     */
    public static int KB_PER_GB = 1024*1024;

    // Caching for the most recently-visited set of items in the projects
    // and participants for use in archiving and views
    //
    private static Hashtable m_userProjects = new Hashtable();      // all projects which the user can see
    private static Hashtable m_userParticipants = new Hashtable();  // all participants which the user can see
    private static Hashtable m_usersAsParticipants = new Hashtable();  // all participants recognized for user
    
    //STATIC: request attribute containing the models
    public static String MODELS_ATTR   = "Models";


    
    
    //STATIC: session attribute containing the users TSecCtx
    public static String TEAMS_SESSION = "TeamsSession";

    //STATIC: key for original directory
    public static String ORIGINAL_DIRECTORY = "original";

    //STATIC:  key for current user
    public static String CURRENT_USER  = "currentUser";

    // Submenu Context String for popups
    public static final String POPUP = "popup";
    
    //STATIC: attribute for uoiId
    public static final String UOI_ID = "uoi_id";
    
    // STATIC: session attr containing table of FileArrays
    public static final String FILE_PATHS_KEY         = "tableSection";
    public static final String FILE_PATHS_TABLE       = "filePathsTable";
    // STATIC: session attr containing the mime type
    public static final String MIME_TYPE              = "mimetype";
    public static final String MIME_TYPE_ARRAY        = "mimetypeArray";
    // String constant for the session (cookie) id
    public static final String SESSION_ID_NAME        = "cookie";
    // STATIC: session attr containing the current index into MultiSection
    public static final String INDEX                  = "index";
    // STATIC: Some file paths are bogus (usually quicktime)
    // Read this session attr after calling to disregard the file length
    public static final String DISREGARD_LENGTH       = "noContentLength";
    public static final String KEY_VIEW               = "viewFileArray";
    public static final String KEY_LINKS              = "linksFileArray";
    public static final String KEY_PDL                = "pdlFileArray";
	public static final String KEY_STORYBOARD         = "storyboardFileArray";
    
    // Session attr containing flag for web client
    public static final boolean WEB_CLIENT            = true;

    // Used to separate the different engines.
    public static final String ENGINE_SEPARATOR = ";";
    // Used to separate the names of iterators in a ModelGroup
    public static final String POOL_SEPARATOR = ":";
    // Used to separate the individual Objects in an Iterator
    public static final String OBJECT_SEPARATOR = ";";
    
    // UoI home
    public static final String TEAMS_HOME = "TEAMS_HOME";

    // Location of pop-up player files
    public static final String VIDEO_METAFILE_TEMP_DIR = "videodump";
    
    // Preferences
    public static final String PREF_APPLET = "APPLET";
    public static final String PREF_WEB = "WEB";
    public static final String PREF_CONFIG = "CONFIG";
    public static final String PREF_GENERAL = "GENERAL";
    public static final String PREF_SEARCH = "SEARCH";
    public static final String PREF_ENGINES = "ENGINES";
    public static final String PREF_VOCAB = "VOCABULARY";
    public static final String PREF_LOGIN_SERVLET = "LOGIN_SERVLET";
    public static final String PREF_IMAGE_PATH = "IMAGE_PATH"; 
    public static final String PREF_JSP_PATH = "JSP_PATH"; 
    public static final String PREF_JS_PATH = "JS_PATH"; 
    public static final String PREF_CGI_PATH = "CGI_PATH"; 
    public static final String PREF_HTML_PATH = "HTML_PATH";
    public static final String PREF_HELP_PATH = "HELP_PATH";
    public static final String PREF_ROOT_PATH = "ROOT_PATH";

    public static final String PREF_ADMIN_ROOT_PATH = "ADMIN_ROOT_PATH";
    public static final String PREF_ADMIN_SERVLET_PATH = "ADMIN_SERVLET_PATH";
    public static final String PREF_ADMIN_IMAGE_PATH = "ADMIN_IMAGE_PATH";
    public static final String PREF_ADMIN_JSP_PATH = "ADMIN_JSP_PATH"; 
    public static final String PREF_ADMIN_JS_PATH = "ADMIN_JS_PATH";
    public static final String PREF_ADMIN_HTML_PATH = "ADMIN_HTML_PATH";
    public static final String PREF_ADMIN_HELP_PATH = "ADMIN_HELP_PATH";
    
    public static final String PREF_TIME_OUT = "TIME_OUT";
    public static final String PREF_REQUIRED_FIELDS = "REQUIRED_FIELDS";
    public static final String PREF_SRCH_MODEL =  "SRCH_MODEL";
    public static final String PREF_SRCH_TEXT_COMP_OPER =  "SRCH_TEXT_COMP_OPER";
    public static final String PREF_CACHE_MAX_SECTIONS = "PREFERENCE_CACHE_MAX_SECTIONS";
    public static final String PREF_CACHE_CLEAR_ON_LOGOUT = "CLEAR_PREFERENCE_CACHE_ON_LOGOUT";

    // Keys for preference sections
    public static final String PREF_COMMON = "COMMON";

    public static final String PREF_SERVER = "SERVER";
    public static final String PREF_CLIENT = "CLIENT";

    public static final String PREF_SECURITY_SERVER        = "SECURITY_SERVER";
    public static final String PREF_SECURITY_PROGRAM_NUMBER = "SECURITY_PROGRAM_NUMBER";

    /**
     * This uses the same preference key as PREF_DB_DATE_FMT.
     */
    public static final String PREF_DATE_FMT = "DB_DISPLAY_DATE_FMT";

    public static final String PREF_DB_DATE_FMT = "DB_DISPLAY_DATE_FMT";
    public static final String PREF_JDK_DATE_FMT = "JDK_DISPLAY_DATE_FMT";
    public static final String PREF_VOCAB_OPTION = "VOCAB_OPTION";

    // new vocab
    public static final String PREF_VOCAB_DEFAULT_OPER = "DEFAULT_VOCAB_OP";
    public static final String PREF_VOCAB_NUM_NODES = "CHILD_NODES_RETRIEVED";
    
    // The different Engine Names
    // NOTE: These names should be updated when the TEAMS Engines are updated
    public static final String UOI_ENGINE = "ttsg_teams.uoi.engine.UoiEngine";
    public static final String IMPORT_ENGINE = "ttsg_teams.imprt.engine.ImportEngine";
    public static final String EXPORT_ENGINE = "ttsg_teams.export.ExportClient";
    public static final String SEARCH_ENGINE = "ttsg_teams.search.simple.SearchEngine";
    public static final String VOCAB_ENGINE = "ttsg_teams.vocab.VocabEngine";
    public static final String PRODMGMT_ENGINE = "ttsg_teams.prodmgmt.engine.ProdMgmtEngine";
    public static final String XML_ENGINE = "ttsg_teams.xmlds.engine.XMLEngine";
    public static final String SETS_ENGINE = "ttsg_teams.sets.engine.SetsEngine";
    public static final String FIELD_ENGINE = "ttsg_teams.fielded.engine.FieldEngine";
    public static final String PREFERENCE_ENGINE = "ttsg_teams.common.TPrefJApi.engine.PrefEngine";
    public static final String REPORT_ENGINE = "ttsg_teams.xmlds.reports.engine.ReportFactory";
    public static final String BULKEDIT_ENGINE = "ttsg_teams.bulkedit.engine.BulkEditEngine";
    public static final String PDL_ENGINE = "ttsg_teams.pdl.engine.PlayListEngine";
    public static final String WORKFLOW_ENGINE = "ttsg_teams.workflow.engine.WorkflowEngine";
    
    // Path to .js files
    public static String SECURITY_JS = "/security";
    public static String MENU_JS = "/menu";
    public static String VIDEO_JS = "/video";

    // Path to specific .jsp files
    // Search
    public static String SRCH_JSP = "/search";
    // Vocab
    public static String VOCAB_JSP = "/vocab";
    // View
    public static String VIEW_JSP = "/view";
    // Sets
    public static String SETS_JSP = "/sets";
    // Login
    public static String LOGN_JSP = "/login";
    // Import
    public static String IMPT_JSP = "/imprt";
    // Export 
    public static String EXPT_JSP = "/export";
    public static String EXPT_DOWNLOAD_JSP = "/export/download";
    // Link
    public static String LINK_JSP = "/link";
    // Workflow
    public static String WORKFLOW_JSP = "/workflow";
    // Comment
    public static String COMMENT_JSP = "/workflow";
    // Admin
    public static String ADMIN_JSP = "/admin";
    // Edit
    public static String EDIT_JSP = "/edit";
    // BulkEdit
    public static String BULKEDIT_JSP = "/edit/bulk";
    // Security - note that Policy member jsps are also
    // included in this dir
    public static String SECURITY_JSP = "/security";
    // Metadata
    public static String METADATA_JSP = "/metadata";
    // Personalization
    public static String USER_JSP = "/user";
    // Video
    public static String VIDEO_JSP = "/video";
    // common
    public static String COMMON_JSP = "/common";
    // Properties Inheritance
    public static String PROP_JSP = "/property";
    // PDL
    public static String PDL_JSP = "/pdl";
    // Reports and custom reports
    public static String REPORT_JSP = "/report";
    // Delete Asset
    public static String DELETE_JSP = "/asset/delete";
    // Common Edit artifacts for
    // editing single and bulk items
    public static String CEDIT_JSP = "/asset/cedit";
    // Attachment Manager for dealing
    // with WH and Asset associations
    public static String ATTACH_JSP = "/asset/attach";
    // New FQS
    public static String FQSAPI_JSP = "/fqsapi";
    public static String FQS_JSP = "/fqs";
    // Configuration JSP dirs for the admin console
    public static String SEARCH_JSP = "/searchconfiguration";
    public static String FACET_JSP = "/facetconfiguration";
    public static String BRANDING_JSP = "/brandconfiguration";
    public static String PREFERENCE_JSP = "/preference";
    public static String YOUTUBE_JSP = "/youtubeconfiguration";
    public static String ADMIN_CONFIGS_JSP = "/adminconfigurations";
    public static String SYSTEM_CONFIGURATION_JSP = "/systemconfiguration";
    public static String ANALYTICS_JSP = "/analytics";
    

    // ImageCommon
    public static String ASSET_IMG = "/asset";
    public static String SRCH_IMG = "/search";
    public static String VOCAB_IMG = "/vocab";
    public static String VIEW_IMG = "/view";
    public static String SETS_IMG = "/sets";
    public static String LOGN_IMG = "/login";
    public static String IMPT_IMG = "/import";
    public static String EXPT_IMG = "/export";
    public static String LINK_IMG = "/link";
    public static String EDIT_IMG = "/edit";
    public static String COMMON_IMG =  "/common";
    public static String PROP_IMG =  "/property";
    public static String PDL_IMG = "/pdl";
    public static String REPORT_IMG = "/report";
    public static String PERSONALIZATION_IMG = "/personal";
    public static String WORKFLOW_IMG = "/workflow";
    public static String COMMENT_IMG = "/workflow";
    public static String ADMIN_IMG = "/admin";
    public static String FQS_IMG = "/fqs";

    // Baskets
    public static String TEAMS_BASKET = "Basket";
    // Model Name for the virtual sized table model
    public static String TABLE_MODEL = "TABLE_MODEL";
    // Base URL for navigating the table
    public static String TABLE_BASE_URL = "TABLE_BASE_URL";
    // message to display when the table has no data
    public static String TABLE_NO_DATA = "TABLE_NO_DATA";
    // -> current sort column  -- Intg
    public static String TABLE_SORT_COL = "psortcol";
    // -> current sort order   -- boolean  ?
    public static String TABLE_SORT_COL_UP = "psortup";
    // User can turn off select all
    public static String TABLE_DONT_SHOW_SELECT_ALL = "noShowSelectAll"; 
    // User can turn off the shading of rows in the tables
    public static String NO_SHADE_TABLE_ROWS         = "noRowShading";

    // Constants for field editing one cell at a time
    public static String FIELDID = "fieldId";
    public static String FIELDVALUE = "fieldValue";
    public static String CELLNAME = "cellName";
    public static String ROWID = "rowId";

	public static String EDIT_ASSET_ENTRY_POINT = 
		"/mediamanager/ux/index.jsp?viewname=editproperties&objectids=";

    /**
     * This is an instance field, not static, but it is reached only through the singleton.
     */
    public final String PREF_VOCAB_WILDCARD = "WILDCARD";
    
    /**
     * getTeamsHome is read before the instance is created. The reflective load names this same
     * class, so the fallback below normally builds the same type.
     */
    static
    {
        
       //create a class instance.
        String commonClassName = null;
        boolean couldNotInstantiate = false;
        
        log.debug("Instantiating Common class for the first time!" ); 
        
        try{    
                      
            teamsBase = SystemProperty.getTeamsHome();
            		
						
            //name of the common class to instantiate
            commonClassName = "com.privoza.servlet.common.Common";
            
            //get the physical class
            Class c = Class.forName(commonClassName);
            
            //create a new instance of the class. This new instance property will be accessible by the public 
            //static getInstance() method below.
            instance_ =  (Common) c.newInstance();
        
        }
        catch(ClassNotFoundException cnfexp)
        {
            
            log.debug("ERROR: "+cnfexp); 
            couldNotInstantiate = true;
        }
        catch(IllegalAccessException iaexp)
        {
            log.debug("ERROR: "+iaexp); 
            couldNotInstantiate = true;
        }
        catch(InstantiationException iexp)
        {
            log.debug("ERROR: "+iexp);
            couldNotInstantiate = true;
        }
        
        //default to the common class
        if(couldNotInstantiate){
            
            log.debug("Could not instantiate Common class dynamically.."); 
            log.debug("Defaulting to com.privoza.servlet.common.Common");
            
            // Only the three checked reflection exceptions reach this fallback. A RuntimeException
            // from getTeamsHome or the constructor fails class initialisation instead.
            instance_ = new Common();
            
        }  
        
        
        
    }
    
    /**
     * Private constructor. All access to the class will be through the 
     * static getInstance() method.
     * 
     *
     */
    private Common () {}

    /**
     * Static method to return an instance of the Common class.
     * 
     * @return the shared Common instance.
     */
    public static Common getInstance() { return instance_; }
    
    /**
     * This method acts as central point for determining whether or not
     * a session that is the context for an action can perform the action.
     * 
     * @param session   the TEAMS session that is the context for an action
     * 
     * @param tokenName the name of security token associated with an
     * action.
     * 
     * @return TRUE if the user is restricted against the passed tokenName;
     * FALSE otherwise.
     */
    public static boolean isRestricted( Session session, String tokenName ) {
        // The token name "NONE" means no restriction is asked for, and it is the only name that
        // skips the tracker. A null tokenName throws NullPointerException here.
        if ( ! tokenName.equals( "NONE" ) ) {
            RestrictionTracker tracker = session.getRestrictionTracker();
            // A missing tracker denies access (returns true) rather than allowing it, so a session
            // without a tracker is restricted for every token except "NONE".
            if (tracker != null) {
                try {
                    if ( tracker.restrictionExists( tokenName ) ) {
                        if ( log.isDebugEnabled() ) {
                            TSecCtx secCtx = session.getTSecCtx();
                            StringBuffer sb = new StringBuffer( "isRestricted(): " )
                                .append( secCtx.getLoginName() ).append( "(" )
                                .append( secCtx.getUserId() )
                                .append(") is restricted against ")
                                .append(tokenName);
                            log.debug(sb.toString());
                        }
                        return true;
                    }
                    else {
                        if ( log.isDebugEnabled() ) {
                            TSecCtx secCtx = session.getTSecCtx();
                            StringBuffer sb = new StringBuffer( "isRestricted(): " )
                                .append( secCtx.getLoginName() ).append( "(" )
                                .append( secCtx.getUserId() )
                                .append(") is not restricted against ")
                                .append(tokenName);
                            log.debug(sb.toString());
                        }
                        return false;
                    }
                } catch (RFTException e) { // NOPMD
                    // Fail securely: put in useful debugging information
                    // and default to 'denied'.
                    log.debug("isRestricted(): Error condition;  default " +
                                "to restricting access to " + tokenName +
                                ".  Full Exception is: " + e.getMessage() );
                    return true;
                }
            }
            else {
                if ( log.isDebugEnabled() ) {
                    log.debug("isRestricted(): Unable to find Restriction " +
                                "tracker for " +
                                session.getUserId() +
                                " in session!  Default to restricting access " +
                                "to " + tokenName);
                }
                return true;
            }
        }
        else {
            log.debug("isRestricted(): No restriction requested.");
            return false;
        }
    }
 

    /**
     * This follows the same rules as isRestricted, but asks the controller for the session's role.
     * A missing controller or an RFTException returns true, and only "NONE" returns false without
     * a lookup.
     */
    public static boolean isTokenRestricted( SecuritySession session, String tokenName ) {
    	if ( ! tokenName.equals("NONE") ) {
    		RestrictionController fetController = FETSecurityUtil.getFETController( session );
    		if (fetController != null) {
    			try {
    				// getUserRoleId() and its numeric id are unboxed through intValue(), so a
    				// session with no role id throws here. That exception is not an RFTException
    				// and is not caught.
    				if ( fetController.restrictionExists( new Token( tokenName ), session.getUserRoleId().getTeamsNumberId().intValue() ) ) {
    					if ( log.isDebugEnabled() ) {
    						TSecCtx secCtx = session.getTSecCtx();
    						StringBuffer sb = new StringBuffer( "isRestricted(): " )
    						.append( secCtx.getLoginName() )
    						.append( "(" )
    						.append( secCtx.getUserId() )
    						.append(") is restricted against ")
    						.append(tokenName);
    						log.debug(sb.toString());
    					}
    					return true;
    				} else {
    					if ( log.isDebugEnabled() ) {
    						TSecCtx secCtx = session.getTSecCtx();
    						StringBuffer sb = new StringBuffer( "isRestricted(): " )
    						.append( secCtx.getLoginName() ).append( "(" )
    						.append( secCtx.getUserId() )
    						.append(") is not restricted against ")
    						.append(tokenName);
    						log.debug(sb.toString());
    					}
    					return false;
    				}
    			} catch (RFTException e ) {
    				// Fail securely: put in useful debugging information
    				// and default to 'denied'.
    				log.debug("isRestricted(): Error condition;  default " +
    						"to restricting access to " + tokenName +
    						".  Full Exception is: " + e.getMessage() );
    				return true;
    			}
    		} else {
    			if ( log.isDebugEnabled() ) {
    			}
    			return true;
    		}
    	}
    	else {
    		log.debug("isRestricted(): No restriction requested.");
    		return false;
    	}
    }

    
    /**
     * Gets the rootPath
     * 
     * @return rootPath
     */
    public String getRootPath() {
        return rootPath;
    }
    
    /**
     * Gets the servletPath
     * 
     * @return servletPath
     */
    public String getServletPath() {
        return servletPath;
    }
    
    /**
     * Gets the imagePath
     * 
     * @return imagePath
     */
    public String getImagePath() {
        return imagePath;
    }
    
    /**
     * Gets the jspPath
     * 
     * @return jspPath
     */
    public String getJspPath() {
        return jspPath;
    }
    
    /**
     * Gets the css path.
     */
    public static String getCssPath() {
        return cssPath;
    }
    
    /**
     * Gets the css URL.  This is the full context relative path to the
     * site CSS file.
     *
     * @return /teams/css/eldanex.css
     */
    public static String getCssUrl()
    {
        return cssUrl;
    }


    /**
     * Gets the url to the Media Manager edit properties screen that will display
     * for the passed in request.  That is, given a servlet request, this method
     * returns a url to a jsp that is used to edit the properties of one or more assets
     * in the Media Manager application.
     *
     * @param request the incoming request 
     * @return the URL as a String for the Media Manager Edit properties screen;
     * null if that URL cannot be constructed.
     */
	public String getMediaManagerEditURL(HttpServletRequest request ) {
		URL url = null;
		
		try {
			// The entry point already carries "objectids=" with an empty value, so callers append
			// asset ids to the returned string.
			url = new URL( request.getScheme(), 
							request.getServerName(),
							request.getServerPort(),
							EDIT_ASSET_ENTRY_POINT );
		} 
		catch ( MalformedURLException e ) {
			log.error("Unable to build a URL " + e );
			return null;
		}
		
		return url.toString();
	}
    
    
    /**
     * Gets the jsPath
     * 
     * @return jsPath
     */
    public String getJsPath() {
        return jsPath;
    }

    /**
     * Gets the cgiPath
     * 
     * @return cgiPath
     */
    public String getCgiPath() {
        return cgiPath;
    }

    /**
     * Gets the htmlPath
     * 
     * @return htmlPath
     */
    public String getHtmlPath() {
        return htmlPath;
    }

    /**
     * Gets the helpPath
     * 
     * @return helpPath
     */
    public String getHelpPath() {
        return helpPath;
    }

    /**
     * Gets the xmlPath
     * 
     * @return xmlPath
     */
    public String getXmlPath() {
        return xmlPath;
    }

    /**
     * Gets the adminRootPath
     * 
     * @return adminRootPath
     */
    public String getAdminRootPath() {
        return adminRootPath;
    }
    
    /**
     * Gets the adminServletPath
     *
     * @return adminServletPath
     */
    public String getAdminServletPath() {
        return adminServletPath;
    }
 
    /**
     * Gets the adminImagePath
     *
     * @return adminImagePath
     */
     public String getAdminImagePath() {
        return adminImagePath;
     }
 
    /**
     * Gets the adminJspPath
     *
     * @return adminJspPath
     */
    public String getAdminJspPath() {
        return adminJspPath;
    }

    /**
     * Gets the adminJsPath
     * 
     * @return adminJsPath
     */
    public String getAdminJsPath() {
        return adminJsPath;
    }
 
   /**
    * Gets the adminHtmlPath
    *
    * @return adminHtmlPath
    */
    public String getAdminHtmlPath() {
        return adminHtmlPath;
    }

     /**
      * Gets the adminHelpPath
      *
      * @return adminHelpPath
      */
    public String getAdminHelpPath() {
        return adminHelpPath;
    }

    /**
     * Gets the adminXmlPath
     * 
     * @return adminXmlPath
     */
    public String getAdminXmlPath() {
        return adminXmlPath;
    }
   
 
    /**
     * All setters change static fields, so a change applies to every user of the singleton in this
     * JVM.
     */
    public void setVocabOption(String vocab_option_) {
        vocab_option = vocab_option_;
    }

    public String getVocabOption() {
        return vocab_option;
    }

    public void setSrchServletName(String srchServletName_) {
        srchServletName = srchServletName_;
    }

    public String getSrchServletName() {
        return srchServletName;
    }

    public void setVocabServletName(String vocabServletName_) {
        vocabServletName = vocabServletName_;
    }

    public String getVocabServletName() {
        return vocabServletName;
    }

    public void setSetsServletName(String setsServletName_) {
        setsServletName = setsServletName_;
    }

    public String getSetsServletName() {
        return setsServletName;
    }

    public void setLoginServletName(String loginServletName_) {
        loginServletName = loginServletName_;
    }

    public String getLoginServletName() {
        return loginServletName;
    }

    public void setInboxServletName(String inboxServletName_) {
        inboxServletName = inboxServletName_;
    }

    public String getInboxServletName() {
        return inboxServletName;
    }

    public void setProjectServletName(String projectServletName_) {
        projectServletName = projectServletName_;
    }

    public String getProjectServletName() {
        return projectServletName;
    }

    public void setTaskServletName(String taskServletName_) {
		    taskServletName = taskServletName_;
    }

    public String getTaskServletName() {
        return taskServletName;
    }
    
    public void setsubscriptionServletName(String subscriptionServletName_) {
        subscriptionServletName = subscriptionServletName_;
    }

    public String getsubscriptionServletName() {
        return subscriptionServletName;
    }

    public void setParticipantServletName(String participantServletName_) {
        participantServletName = participantServletName_;
    }

    public String getParticipantServletName() {
        return participantServletName;
    }

    public void setExportServletName(String exportServletName_) {
        exportServletName = exportServletName_;
    }

    public String getExportServletName() {
        return exportServletName;
    }

    public void setDownloadServletName(String downloadServletName_) {
        downloadServletName = downloadServletName_;
    }

    public String getDownloadServletName() {
        return downloadServletName;
    }

    public void setPersonalServletName(String personalServletName_) {
        personalServletName = personalServletName_;
    }

    public String getPersonalServletName() {
        return personalServletName;
    }

    public void setFeedbackServletName(String feedbackServletName_) {
        feedbackServletName = feedbackServletName_;
    }

    public String getFeedbackServletName() {
        return feedbackServletName;
    }

    public void setImportServletName(String importServletName_) {
        importServletName = importServletName_;
    }

    public String getImportServletName() {
        return importServletName;
    }

    public void setVideoServletName(String videoServletName_) {
        videoServletName = videoServletName_;
    }

    public String getVideoServletName() {
        return videoServletName;
    }

    public void setViewServletName(String viewServletName_) {
        viewServletName = viewServletName_;
    }

    public String getViewServletName() {
        return viewServletName;
    }

    public void setPlugInServletName(String plugInPlayerServletName_) {
        plugInPlayerServletName = plugInPlayerServletName_;
    }

    public String getPlugInPlayerServletName() {
        return plugInPlayerServletName;
    }

    public void setEditServletName(String editServletName_) {
        editServletName = editServletName_;
    }

    public String getEditServletName() {
        return editServletName;
    }

    public void setPolicyMemberServletName(String policyMemberServletName_) {
        policyMemberServletName = policyMemberServletName_;
    }

    public String getPolicyMemberServletName() {
        return policyMemberServletName;
    }

    public void setBulkEditServletName(String bulkEditServletName_) {
        bulkEditServletName = bulkEditServletName_;
    }

    public String getBulkEditServletName() {
        return bulkEditServletName;
    }
    
    public void setImprtPropertyServletName(String servletName_) {
        imprtPropServletName = servletName_;
    }

    public String getImprtPropertyServletName() {
        return imprtPropServletName;
    }

 
    public String getPDLServletName() {
        return pdlServletName;
    }

    public String getBsktServletName() {
        return bsktServletName;
    }

    public String getLinkServletName() {
        return linkServletName;
    }
    
    public void setLinkServletName(String linkServletName_) {
        linkServletName = linkServletName_;
    }

    public String getDeleteServletName() {
        return deleteServletName;
    }

    public void setDeleteServletName(String deleteServletName_) {
        deleteServletName = deleteServletName_;
    }
    

    public void setCacheServletName(String cacheServletName_) {
        cacheServletName = cacheServletName_;
    }

    public String getCacheServletName() {
        return cacheServletName;
    }
        
    // Common Edit servlet for Edit and Bulk Edit
    public String getCeditServletName() {
        return ceditServletName;
    }

    public void setCeditServletName(String ceditServletName_) {
        ceditServletName = ceditServletName_;
    }

    public void setCommentServletName( String commentServletName_ ) {
        commentServletName = commentServletName_;
    }

    public String getCommentServletName() {
        return commentServletName;
    }
    
    public void setAdminServletName(String adminServletName_) {
        adminServletName = adminServletName_;
    }

    public String getAdminServletName() {
        return adminServletName;
    }
    
    // Getter and setter for asset servlet
    public String getAssetServletName() {
        return assetServletName;
    }

    public void setAssetServletName(String assetServletName_) {
        assetServletName = assetServletName_;
    }
    
    /*
     * Servlet to stream asset files to the browser
     */
    public String getAssetFileServletName() {
        return assetFileServletName;
    }

    /**
     * externalServletName has no setter, so it always keeps its initial value.
     */
    public String getExternalServletName() {
        return externalServletName;
    }
    
    /**
     * Returns the old style display date format (pre Java5). Returning the
     * same as getDbDateFormat so rest of the codebase is not affected
     * 
     * @return dateFormat
     */
    public String getDateFormat() {
        return getDbDateFormat();
    }

    /**
     * Returns the old style display date format (pre Java5)
     * 
     * @return dateFormat
     */
    public String getDbDateFormat() {
        try {
            TPrefJApi prefObj = new TPrefJApi();

            // The preference is read only once per JVM, while dateFormat is still null. A
            // TPrefJApi is still constructed on every call, even after the value is cached.
            if (dateFormat == null) 
                dateFormat = prefObj.TPrefGetString(PREF_COMMON, PREF_SERVER, PREF_DB_DATE_FMT);
            
        } 
        catch (PreferenceException exp) {
            dateFormat = "MM/DD/YYYY";
        }
        
        return dateFormat;
    }
    
    /**
     * Returns the JDK display date format
     * 
     * @return jdkDateFormat
     */
    public String getJdkDateFormat() {
        
        try {
            TPrefJApi prefObj = new TPrefJApi();

            if (jdkDateFormat == null) 
                jdkDateFormat = prefObj.TPrefGetString(PREF_COMMON, PREF_SERVER, PREF_JDK_DATE_FMT);
            
        } 
        catch (PreferenceException exp) {
            jdkDateFormat = "MM/dd/yyyy";
        }
        
        return jdkDateFormat;
    }
    
    public int getVocabDefaultOperator()
    {
        // -1 marks "not yet loaded". The value read from preferences is decremented, so a stored 1
        // yields 0. If the stored value is 0, the cached value becomes -1 and the preference is
        // read again on every call.
        if (vocabDefaultOper == -1) {
            try {
                TPrefJApi prefObj = new TPrefJApi();
                vocabDefaultOper =  prefObj.TPrefGetInt(PREF_VOCAB, PREF_CLIENT, PREF_VOCAB_DEFAULT_OPER);
                vocabDefaultOper--;
            } 
            catch (PreferenceException exp) {
                // The fallback is 0 already, so it is not decremented like a value read from
                // preferences.
                vocabDefaultOper = 0;
            }    
        }
        return vocabDefaultOper;
    }
    
    public String getVocabWildcardOption() {
        // The null check makes the first result stick, including the "NONE" fallback after a read
        // failure.
        if (vocabWildcardOption == null) {
            try {
                TPrefJApi prefObj = new TPrefJApi();
                vocabWildcardOption = prefObj.TPrefGetString(PREF_VOCAB, PREF_CLIENT, PREF_VOCAB_WILDCARD);
                log.debug("Common - get the vocab wildcard option = " + vocabWildcardOption);
            } 
            catch (PreferenceException exp) {
                log.debug("Common - setting default vocab wildcard option to NONE");
                vocabWildcardOption = "NONE";
            } 
        }
        return vocabWildcardOption;
    }
    
    
    /**
     * Get the preference identified if any that indicates how many children to retrieve
     * when retrieving the first level of terms in the vocabulary tree. Initialize to
     * store retrieved preference, if not found, set to 3 as default.
     *
     * @return the value of the vocab first level length.
     */
    public int getVocabFirstLevelLength()
	{
        // -1 marks "not yet loaded". Negative preference values are clamped to 0, so the cached
        // value never stays at -1 after a successful read.
        if (vocabNumChildren == -1) {
            try {
                TPrefJApi prefObj = new TPrefJApi();
                vocabNumChildren =  
                    prefObj.TPrefGetInt(PREF_VOCAB, PREF_CLIENT, PREF_VOCAB_NUM_NODES);
                log.debug("Reading number of 1st level children to retrieve from preference as: " 
                          + vocabNumChildren);
                if (vocabNumChildren < 0) {
                    vocabNumChildren = 0;
                    log.debug("Invalid value for number of children less than zero, setting to zero.");
                }    
            } 
            catch (PreferenceException exp) {
                // The default of 3 is used only when the preference cannot be read, not when it is
                // read as 0.
                vocabNumChildren = 3;
                log.debug("Number of 1st level children to retrieve not defined in preferences, defaulting to " 
                          + vocabNumChildren);
            }    
        }
        return vocabNumChildren;
    }

    
    /**
     * This wraps the term in SQL LIKE "%" wildcards according to the WILDCARD preference. For
     * example, with "RIGHT", "cat" becomes "cat%". The term itself is not escaped, so a "%" or "_"
     * inside it still acts as a wildcard.
     */
    public String getVocabSearchString (String searchTerm) {
      String wildcardValue = getVocabWildcardOption();
      StringBuffer searchString = new StringBuffer();
      
      // The comparisons are case-sensitive. A value like "right" falls through to the warning
      // branch and is treated as NONE.
      if (wildcardValue.equals("NONE")) {
          searchString.append(searchTerm);
      }
      else if (wildcardValue.equals("RIGHT")) {
          searchString.append(searchTerm);
          searchString.append("%");
      }
      else if (wildcardValue.equals("BOTH")) {
          searchString.append("%");
          searchString.append(searchTerm);
          searchString.append("%");
      }
      else if (wildcardValue.equals("LEFT")) {
          searchString.append("%");
          searchString.append(searchTerm);
      }
      else {
          log.warn("Common - Invalid Preference Value for VOCABULARY|CLIENT|WILDCARD - use NONE");
          searchString.append(searchTerm);
      }   
      return searchString.toString();
    }

    /** Is this IE raw? */
    public static boolean isIE(HttpServletRequest request) {
        String useragent = request.getHeader("user-agent");
        
        if ((useragent != null) && (useragent.indexOf("MSIE") != -1)) 
            return true;
        else
            return false;
    }
    
    /** Is this Safari? */
    public static boolean isSafari(HttpServletRequest request) {
        String useragent = request.getHeader("user-agent");
        
        if ((useragent != null) && (useragent.indexOf("Safari") != -1)) 
            return true;
        else
            return false;
    }

    public static boolean isIE5(HttpServletRequest request) {
        String useragent = request.getHeader("user-agent");   
        if ((useragent != null) && (useragent.indexOf("MSIE 5") != -1))  
            return true;
        else
            return false; 
    }

    /** Is this IE? */
    public static boolean isIE6(HttpServletRequest request) {
        String useragent = request.getHeader("user-agent");   
        if ((useragent != null) && (useragent.indexOf("MSIE 6") != -1))  
            return true;
        else
            return false;
    }

    /** Is this IE? */
    public static boolean isIE7(HttpServletRequest request) {
        String useragent = request.getHeader("user-agent");   
        if ((useragent != null) && (useragent.indexOf("MSIE 7") != -1))  
            return true;
        else
            return false;
    }

    public static boolean isNS6(HttpServletRequest request) {
        String userAgent = request.getHeader("user-agent");

        if (userAgent!=null && userAgent.indexOf("Netscape6") != -1) 
            return true;
        else
            return false;
    }

    public static boolean isNS7(HttpServletRequest request) {
        String userAgent = request.getHeader("user-agent");

        if (userAgent!=null && userAgent.indexOf("Netscape/7.0") != -1) 
            return true;
        else
            return false;
    }

    public static boolean isMac(HttpServletRequest request) {
        String useragent = request.getHeader("user-agent");   
        if ((useragent != null) && (useragent.indexOf("Mac") != -1))  
            return true;
        else
            return false;
    }
    
    // to handle the IE 5.2 mac problem
    public static boolean isMacIE52(HttpServletRequest request) {
        String useragent = request.getHeader("user-agent");   
        boolean brtnval = false;
        // True only when the agent contains both "Mac" and "MSIE 5.2".
        if ((useragent != null) && (useragent.indexOf("Mac") != -1))  {
            if ((useragent.indexOf("MSIE 5.2") != -1))
                brtnval = true;
        }
        return brtnval;
    }
    
    public static boolean isMacOSX(HttpServletRequest request) {
        String useragent = request.getHeader("user-agent");   
        if ((useragent != null) && (useragent.indexOf("Mac OS X") != -1))  
            return true;
        else
            return false;
    }

    /**
     * A null array gives an empty Vector, never null.
     */
    public static Vector arrayToVector(Object[] arr) {
        Vector v = new Vector();
        if (arr!=null)  {
            for (int i=0;i<arr.length;i++) {
                v.addElement(arr[i]);
            }
        }
        return v;  
    }

    /**
     * Gets the TEAMS home directory read from the system properties
     * 
     **/
    public String getTeamsBase()    { 
 		return teamsBase; 
	}

    /**
     * The table is written back with setAttribute even when it already existed, so containers that
     * replicate sessions on setAttribute see the change. Null arguments make the call do nothing.
     */
    public static void addFileArray(HttpSession session, String key, 
            FileArray newArray) {
        if (session!=null && key!=null && newArray!=null) {
            Hashtable fileArrayTable = 
                (Hashtable) session.getAttribute(FILE_PATHS_TABLE);
            if (fileArrayTable==null) {
                fileArrayTable = new Hashtable();
            }
            // A second array stored under the same key replaces the first.
            fileArrayTable.put(key, newArray);
            session.setAttribute(FILE_PATHS_TABLE, fileArrayTable);
        }
    }

    /**
     * This returns null when the session, the key or the table is missing, as well as when the key
     * is simply not present.
     */
    public static FileArray getFileArray(HttpSession session, String key) { 
        if (session!=null && key!=null) {
            Hashtable fileArrayTable = 
                (Hashtable) session.getAttribute(FILE_PATHS_TABLE);
            if (fileArrayTable!=null) {
                return (FileArray) fileArrayTable.get(key);
            }
        }
        return null;
    }

    // clear link historic assets in the session
    public static void clearLinkHistory(HttpSession session) {
        if (session!=null) {
            Hashtable fileArrayTable = 
                (Hashtable) session.getAttribute(FILE_PATHS_TABLE);
            // Only the KEY_LINKS entry is removed. The table is not written back with
            // setAttribute, unlike in addFileArray.
            if (fileArrayTable!=null) {
                fileArrayTable.remove(KEY_LINKS);
            }
        }
    }

    /**
     * The message is printed first and the stack trace follows. printStackTrace normally repeats
     * the message in its first line, so the message appears twice.
     */
    public static String ThrowableToString(Throwable t) {
	      StringWriter sw = new StringWriter();
	      PrintWriter pw = new PrintWriter(sw);
	      pw.println(t.getMessage());
	      t.printStackTrace(pw);
        return (sw.toString());
    }

    public static String getHomepageURL(Session session) {
        String                  xhomePageURL = null;
        Common                  commonObj_   = Common.getInstance();

        try {
            PersonalGetter xgetter = session.getPersonalGetter("core");
            // After getting TPersonalGetter, you can only call getResource() method
            // on it when resource name is specified
            xhomePageURL = xgetter.getResource("homepage");
            if (xhomePageURL != null && xhomePageURL.trim().length() >= 2) {
                xhomePageURL = commonObj_.getServletPath() + "/" + xhomePageURL;
            }
        }
        catch (Throwable xerr) {
            // any error is only logged in this function
            log.warn("Common: error getting user's homepage... " + ThrowableToString(xerr));
        }
       // The check is case-insensitive: any homepage URL containing "inbox" is subject to the
       // WORKFLOW_INBOX_VIEW restriction.
       if (xhomePageURL != null  &&  xhomePageURL.toLowerCase().indexOf("inbox") != -1)  {
           // security: skip inbox re-direction if security does not allow
           if (Common.isRestricted(session, "WORKFLOW_INBOX_VIEW")) {
                xhomePageURL = null; // to trigger use of default link
           }
       }
       // Null, a trimmed length under 2, or the "[[[standard]]]" marker all fall back to the login
       // main page.
       if (xhomePageURL == null   ||  (xhomePageURL.trim().length() < 2)  ||  (xhomePageURL.indexOf("[[[standard]]]") != -1))  {

            xhomePageURL=commonObj_.getJspPath() + LOGN_JSP + "/main.jsp";
       }

       return xhomePageURL;
    }

    /**
     * Stores a Project Object in memory for the given user
     */
    public static Project setCachedProject(String key, Project project, TSecCtx secCtx) {
        
        if (log.isDebugEnabled())
                log.debug("Common.setCachedProject() for key/val "+key+"/"+project);
        
        // The caches are keyed by the TSecCtx object, so lookups rely on its equals/hashCode.
        // Entries stay until removeCachesForUser is called with an equal context.
        Hashtable xuserProjects = (Hashtable) m_userProjects.get(secCtx);
        if (xuserProjects == null) {
            xuserProjects = new Hashtable();
            m_userProjects.put(secCtx, xuserProjects);
        }
        
        Project xoldProject = (Project) xuserProjects.get(key);
        // Passing a null project removes the entry. In both cases the previous value for the key
        // is returned, or null if there was none.
        if (project == null)
            xuserProjects.remove(key);
        else 
            xuserProjects.put(key, project);
        
        return xoldProject;
    }

    /**
     * Removes all the data that was cached for a particular user;
     * to be called at logout time. (notice that it is not synchronized!!!)
     */
    public static void removeCachesForUser(TSecCtx secCtx) {
        
        // A null context is ignored here, because Hashtable.remove would throw on a null key.
        if (secCtx == null)
            return;
        
        if (log.isDebugEnabled())
                log.debug("Common.removeCachesForUser() called for user:"+secCtx.getLoginName());
        
        // All three per-user caches must be cleared together. Any of them left behind keeps that
        // user's objects reachable for the life of the JVM.
        m_userProjects.remove(secCtx);
        m_usersAsParticipants.remove(secCtx);
        m_userParticipants.remove(secCtx);
    }

    /**
     * Retrieves a Project Object from memory for the given user
     */
    public static Project getCachedProject(String key, TSecCtx secCtx) {
        if (log.isDebugEnabled())
                log.debug("Common.getCachedProject() for key "+key);
        Project xproj = null;
        
        Hashtable xuserProjects = (Hashtable) m_userProjects.get(secCtx);
        if (xuserProjects != null)
            xproj = (Project) xuserProjects.get(key);
            
        return xproj;
    }

    /**
     * Stores a Participant Object in memory for the given user
     */
    public static Participant setCachedParticipant(String key, Participant participant, TSecCtx secCtx) {

        if (log.isDebugEnabled())
                log.debug("Common.setCachedParticipant() for key/val "+key+"/"+participant);
        
        // This follows the same rules as setCachedProject: null removes the entry, the old value
        // is returned, and a null secCtx throws.
        Hashtable xuserParticipants = (Hashtable)m_userParticipants.get(secCtx);
        if (xuserParticipants == null) {
            xuserParticipants = new Hashtable();
            m_userParticipants.put(secCtx, xuserParticipants);
        }
        
        Participant xoldParticipant = (Participant) xuserParticipants.get(key);
        if (participant == null)
            xuserParticipants.remove(key);
        else
            xuserParticipants.put(key, participant);
        
        return xoldParticipant;
    }
    
    /**
     * Gets the ViewSnapshotsManager stored in session, creating it if absent
     */
    public static ViewSnapshotsManager getViewSnapshotsManager(HttpSession session) {
        // The attribute name "viewSnapsMgr" is fixed here. Any other code that reads the manager
        // must use the same name. A null session throws.
        ViewSnapshotsManager xmgr = (ViewSnapshotsManager) session.getAttribute("viewSnapsMgr");
        if (xmgr == null) {
            xmgr = new ViewSnapshotsManager();
            session.setAttribute("viewSnapsMgr", xmgr);
        }
        
        return xmgr;
    }

    /**
     * Retrieves a Participant Object from memory for the given user
     */
    public static Participant getCachedParticipant(String key, TSecCtx secCtx) {
        if (log.isDebugEnabled())
                log.debug("Common.getCachedParticipant() for key "+key);

        Participant xpart = null;
        
        Hashtable xuserParticipants = (Hashtable)m_userParticipants.get(secCtx);
        if (xuserParticipants != null)
            xpart = (Participant) xuserParticipants.get(key);
            
        return xpart;
    }

    /**
     * Stores the current user's Participant record
     */
    public static Participant setUserAsParticipant(Participant participant, TSecCtx secCtx) {
        // A null context logs a warning and returns null without touching the map, so Hashtable
        // never receives a null key.
        if (secCtx == null) {
            log.warn("Common.setUserAsParticipant(): secCtx is null???");
            return null;
        }

        Participant xoldParticipant = (Participant) m_usersAsParticipants.get(secCtx);
        if (participant == null)
            m_usersAsParticipants.remove(secCtx);
        else
            m_usersAsParticipants.put(secCtx, participant);
        
        return xoldParticipant;
    }
    
    /**
     * Retrieves the current user's Participant record
     */
    public static Participant getUserAsParticipant(TSecCtx secCtx) {
        
        Participant xpartic = (Participant) m_usersAsParticipants.get(secCtx);
        return xpartic;
    }

    /**
     * The result has the form servletPath + "/" + the view servlet name + "?action=10". With the
     * defaults this is "/View.do?action=10".
     */
    public String getRestoreLastViewURL() {
        return new StringBuffer(255).append(getServletPath()).append('/').append(getViewServletName())  .append("?action=").append(10).toString();
    }

    /**
     * With the defaults this gives "/jsp/admin/common/pageTemplate.jsp".
     */
    public static String getPageTemplatePath() {
        return new StringBuffer(100).append(getInstance().getJspPath()).append(COMMON_JSP).  append("/pageTemplate.jsp").toString();
    }

	/**
	 * Get the content values.  Indexed by the content value key.
	 * @return Map
	 */
	public static Map getContentValueMap(Session teamsSession) {
	    // The map is built once for the whole JVM from the first caller's security context, and
	    // later sessions share it. If the lookup fails, it stays null and the lookup is retried on
	    // the next call, so callers must handle a null return.
	    if (s_contentValueMap == null ) {
	        //create the map
	        log.debug("Loading content values...");
	        try {
			    DomainValue[] values =
                    MetadataServices.getInstance().retrieveDomainValuesForDomain(
						new TeamsIdentifier("ELDANEX.DOMAIN.CONTENT_TYPES"),
						new SecuritySession(teamsSession.getTSecCtx()));
				
			    // The capacity equals the entry count with a load factor of 1.0, so filling the
			    // map never triggers a rehash. For example, 8 values give 8 buckets, and the map
			    // resizes only after more than 8 entries.
			    s_contentValueMap = new HashMap(values.length, 1.0F);
			    for (int i = 0; i < values.length; i++) {
			        // A repeated field value overwrites the earlier display value, so the last
			        // occurrence wins.
			        s_contentValueMap.put(values[i].getFieldValue(), values[i].getDisplayValue());
			    }
			    log.debug("Content values loaded.");
	        }
	        catch (BaseTeamsException e) {
                LogUtils.logException(e);
	        }
	    }
		return s_contentValueMap;
	}
    
    /**
	 * keys the characters the safe HTML encoding method needs to escape off of, 
	 * instead of just mutating everything every time.
	 * 
	 * none of these should be added to, ever.
	 */
	static final Map escapeHtmlMap;
	static {
	    escapeHtmlMap = new HashMap();
	    
	    escapeHtmlMap.put("&", "&amp;");
	    escapeHtmlMap.put("<", "&lt;");
	    escapeHtmlMap.put(">", "&gt;");
	    escapeHtmlMap.put("\"", "&quot;");
	    // The apostrophe maps to the same entity as APOSTROPHE_ENTITY, not to a true apostrophe
	    // entity, so escaped text shows a different glyph in place of the quote.
	    escapeHtmlMap.put("'", "&#180;");
	}
	
    /**
	 * encodes a string for use within entities
	 * <p>
	 * designed to convert a potentially malicious user input string into a
	 * form that will be displayed properly in fields, but won't cause the
	 * client to lose its mind
	 * <p>
	 * goes through string, replacing characters designed to be interpreted as
	 * html with the equivalent safe html entity, to
	 * permit the data to be roundtripped without being interpreted.
	 * 
	 * @param s a <code>String</code> to be scanned for evil.
     * @return the escaped string; empty when s is null or zero length.
	 */
	public static String escapeHTML(String s) {
		
		// A null and an empty input both give "", so callers cannot tell the two apart from the
		// result.
		if (s == null) {
			return "";
		}

		if (s.length() < 1) {
			return "";
		}
		
		// Each character is escaped independently, so an existing entity is escaped again: "&lt;"
		// becomes "&amp;lt;". Calling this twice on the same text double-escapes it.
		char[] charArray = s.toCharArray();
		StringBuffer answer = new StringBuffer(s.length());
		
		for (int i = 0; i < charArray.length; i++) {
			String currentChar = String.valueOf(charArray[i]);
			
			// Characters outside the map are copied unchanged, so the output is never shorter than
			// the input. For example, "a<b" becomes "a&lt;b", which is 6 characters from 3.
			if (escapeHtmlMap.containsKey(currentChar)) {
				answer.append((String)escapeHtmlMap.get(currentChar));
			} else {
				answer.append(currentChar);
			}
		}
		
		return answer.toString();
	}

	/**
	 * The default URL is the context root, the login servlet name and "?action=10", for example
	 * "/teams/com.privoza.servlet.login.LoginServlet?action=10". A non-empty
	 * SECURITY/SERVER/NO_SESSION_URL preference replaces it.
	 */
	public static String getNoSessionUrl() {
        String noSessionUrl =
	        new StringBuilder().append(rootPath).append("/").append(loginServletName).append(
            "?action=").append(
            10).
            toString();

	    try{
	        TPrefJApi tpref = new TPrefJApi();
	        String url = tpref.TPrefGetString("SECURITY",
	                Common.PREF_SERVER, "NO_SESSION_URL");
	        if (url != null && !url.equals("")){
	        	noSessionUrl = url;	            
	        }
	    } catch (Exception e){
	        log.error("Unable to read prefereneces to retrieve 'no session URL'; ", e);
	    }
	    
		return noSessionUrl;
	}
	
	/**
	 * Builds a URL that is relative to the root of the application.
	 * 
	 * @param request The request to use - in general, request.getContextPath() should return 
	 * the context relative path desired.
	 * @param relativePath The context relative path desired.  It should start with a '/'.
	 * @return The full url as a String; null or an http-based URL.
	 */
	public static String buildUrl(HttpServletRequest request, String relativePath) {
		URL url = null;
		
		try {
			// The path is passed as the file part of java.net.URL, so it should start with "/".
			// Otherwise the host and path run together, for example "host:8080path".
			url = new URL( request.getScheme(), 
							request.getServerName(),
							request.getServerPort(),
							relativePath );
		} 
		catch ( MalformedURLException e ) {
			log.error("Unable to build a URL with relative path " + relativePath
				+ ": " + e);
			return null;
		}
		
		// For http on port 80, this still prints ":80", because the port from the request is
		// always passed explicitly.
		return url.toExternalForm();
	}

    /**
     * An unparsable string makes this return false instead of throwing. A null date2 still throws
     * NullPointerException.
     */
    public static boolean isThisDateAfterThatOne(String date1, Date date2) 
    {
      Date d1 = null;
      try
      {
        d1 = TeamsI18n.createDateFromString(date1);
      }
      catch(Throwable xe)
      {
        return false;
      }
      // Equal times give false: the comparison is a strict "after".
      return (d1.getTime() > date2.getTime());
    }

  /**
   * This mirrors the overload above with the sides swapped. A parse failure gives false, and a
   * null date1 throws.
   */
  public static boolean isThisDateAfterThatOne(Date date1, String date2) 
  {
    Date d2 = null;
    try
    {
      d2 = TeamsI18n.createDateFromString(date2);
    }
    catch(Throwable xe)
    {
      return false;
    }
    return (date1.getTime() > d2.getTime());
  }


   
}
