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

/**
 * The Common object is used to reference Java and
 * Javascript code.  It is also a reference for many 
 * action constants used throughout the views.
 * It also is used to determine browser types.
 * This object is also an instance of the factory
 * pattern, which is used to return an instance of
 * the singleton.
 *
 * @see			java.lang.Object
 */
public class Common {
	private static final Log log = LogFactory.getLog(Common.class) ;
	private static HashMap s_contentValueMap = null ;
	/**
	 * A very common yes value
	 */
	public final static String YES = "yes";
	/**
	 * A very common no value
	 */
	public final static String NO = "no";
	/**
	 * An uppercase yes value
	 */
	public final static String TRUE = "TRUE";
	/**
	 * An uppercase no value
	 */
	public final static String FALSE = "FALSE";
	/**
	 * An on value in lowercase
	 */
	public final static String ON = "on";
	/**
	 * An off value in lowercase
	 */
	public final static String OFF = "off";
	
	/**
     * This constants is used to return the value entered with the Asset Table.
     */
    public final static String ACTION = "action";
	
	/**
     * This constants is used to return the value entered with the Asset Table.
     */
    public final static String ASSET_ID = "asset_id";

    /**
     * This constant tells Cancel or History button that the escape button was
     * pressed to goto the Logging page
     */
   public final static String HISTORY_SKIP_FLAG = "history_skip_flag";
   /**
    * The flag value is the shared YES constant, so checks should compare against "yes".
    */
   public final static String HISTORY_SKIP_YES = YES;
   
 	/**
     * This constant tells the system to "save" the current history entry prior to displaying the next view. 
     * This is used for joined views.  
     * Without this, the history and cancel button for the secondary view would come back to the primary view.
     * Because we never want that to happen for history from the primary view, we push it now.
     */
   public final static String HISTORY_SAVE_FLAG = "history_save_flag";
   public final static String HISTORY_SAVE_YES = YES; 		
   
	/**
     * This constant tells the system that this request is from AJAX.
     */
   public final static String AJAX_REQUEST_FLAG = "ajaxRequest"; 		

   /**
    * This tag is used when the session of an AJAX request has timed-out
    * and goes to the login screen.
    */
   public final static String TIMEDOUT_XML_ELEMENT = "timedout";
   public final static String SUCCESS_XML_ELEMENT = "success";
   /**
    * This tag is used when an AJAX request has an error
    * The error message needs to be set via this element. 
    */
   public final static String ERRORMSG_XML_ELEMENT = "error";
   public final static String INFOMSG_XML_ELEMENT = "info";
   
  	/**
     * The template jsp reads the constants below to place the 
     * information on the jsp where the $0 should go
     */
	public final static String TEMPLATE_TITLE = "template_title";
	public final static String TEMPLATE_SUBTITLE = "template_subtitle";
	public final static String TEMPLATE_HELP_TEXT = "template_help_text";
	public final static String TEMPLATE_PAGE_CONTENT = "template_page_content";
	public final static String TEMPLATE_PAGE_SCRIPTS = "template_page_scripts";
	public final static String TEMPLATE_PAGE_INCLUDED_JS_FILENAME = "template_page_included_js_filename";
	public final static String TEMPLATE_HELP_URL = "template_help_url";
	public final static String TEMPLATE_HIDE_HEADER = "template_hide_header";
	public final static String TEMPLATE_WIZARD = "template_wizard";
	public final static String TEMPLATE_ISPOPUP = "template_is_popup";
	public final static String TEMPLATE_DOTRAPENTER = "template_do_trap_enter";
	public final static String TEMPLATE_POPUP_NAME = "template_popup_name";
	
   /**
     * This says that it is a table with the title/subtitle on top
     * and a tab structure on the bottom
     * @HashMap title - The string is read and placed as a title  
     * @HashMap subtitle - The string is read and placed as a sub-title
     * @HashMap tabs - The HashMap is read and placed as a tabbed structure
     * @Note:  The @HashMap root is sent by the calling object
     */
	public final static String TITLE = "title";
	public final static String SUBTITLE = "subtitle";
	public final static String TAB_COLLECTION = "tabs";
	
	private static Common instance_ = null;

	//web client paths
	private static  String rootPath        = "/teams";
	private static  String servletPath     = "/servlet";
	private static  String imagePath       = "/teams/web/images";
	private static  String jspPath         = "/teams/web/jsp";
	private static  String htmlPath        = "/teams/web/html";
	private static  String helpPath        = "/teams/web/help";
	private static  String jsPath          = "/teams/web/js";
	private static  String xmlPath         = "/teams/web/xml";
	private static  String cssPath = "/teams/css";
   // path for CGI scripts on the server
  private static String cgiPath     = "/cgi-bin";
   
  // Absolute, root relative path to our css file
    private static final String cssUrl = cssPath + "/eldanex.css";

	//web admin paths
	private static  String adminRootPath   = "/teamsadmin";
	private static  String adminServletPath= "/servlet";
	private static  String adminImagePath  = "/teamsadmin/web/images";
	private static  String adminJspPath    = "/teamsadmin/web/jsp";
	private static  String adminHtmlPath   = "/teamsadmin/web/html";
	private static  String adminHelpPath   = "/teamsadmin/web/help";
	private static  String adminJsPath     = "/teamsadmin/web/js";
	private static  String adminXmlPath    = "/teamsadmin/web/xml";
		
	//servlet classes
	private static String loginServletName        = "com.privoza.servlet.login.LoginServlet";
    private static String srchServletName         = "com.privoza.servlet.search.SearchServlet";
    private static String vocabServletName        = "com.privoza.servlet.vocab.VocabServlet";
    private static String setsServletName         = "com.privoza.servlet.sets.SetsServlet";
    private static String exportServletName       = "com.privoza.servlet.export.ExportServlet";
    private static String downloadServletName     = "com.privoza.servlet.export.download.DownloadServlet";
    private static String importServletName       = "com.privoza.servlet.imprt.ImportServlet";
    private static String personalServletName     = "com.privoza.servlet.personal.PersonalServlet";
    private static String feedbackServletName     = "com.privoza.servlet.report.FeedbackServlet";
    private static String videoServletName        = "com.privoza.servlet.view.VideoServlet";
    private static String viewServletName         = "com.privoza.servlet.view.ViewServlet";
    private static String editServletName         = "com.privoza.servlet.edit.PropertyEditServlet";
    private static String policyMemberServletName = "com.privoza.servlet.security.PolicyMemberServlet";
    private static String bulkEditServletName     = "com.privoza.servlet.edit.bulk.PropertyServlet";
    private static String pdlServletName          = "com.privoza.servlet.pdl.PlaylistServlet";
    private static String bsktServletName         = "com.privoza.servlet.view.BasketServlet";
    private static String linkServletName 		 = "com.privoza.servlet.link.LinkServlet";
	private static String assetFileServletName    = "com.privoza.servlet.common.AssetFileServlet";
	private static String deleteServletName       = "com.privoza.servlet.asset.delete.DeleteAssetServlet";
	private static String ceditServletName        = "com.privoza.servlet.asset.cedit.CeditServlet";
	private static String assetServletName		  = "com.privoza.servlet.asset.AssetServlet";
	private static String plugInPlayerServletName        = "com.privoza.servlet.common.PlugInPlayerServlet";

	private static String imprtPropServletName        = "com.privoza.servlet.imprt.PropertyServlet";
	
	private static String inboxServletName        = "com.privoza.servlet.workflow.InboxServlet";
	private static String projectServletName      = "com.privoza.servlet.workflow.ProjectServlet";
	private static String taskServletName         = "com.privoza.servlet.workflow.TaskServlet";
	private static String participantServletName  = "com.privoza.servlet.workflow.ParticipantServlet";
	private static String subscriptionServletName = "com.privoza.servlet.workflow.SubscriptionServlet";
	private static String commentServletName      = "com.privoza.servlet.workflow.comments.CommentServlet";

	private static String adminServletName        = "com.privoza.servlet.admin.common.DispatcherServlet";
	private static String cacheServletName        = "com.eldanex.web.cache.CacheServlet";
	private static String externalServletName        = "ExternalViewServlet";

	
	private static String vocab_option = "N";
	// The dateFormat data is assumed
	// to not change during run-time as
	// it comes from Startup Preferences
	private static String dateFormat = null;
	private static String jdkDateFormat = null;
	
	// The vocab default display option is assumed
	// to not change during run-time as it comes from
	// Startup Preferences
	private static String vocabWildcardOption = null;
	private static int vocabDefaultOper = -1;
	private static int vocabNumChildren = -1;
	
	private static String teamsBase = null;
	
	// HTML entity constants
	public static final String DOUBLEQUOTE_SYMBOL = "\"";
	public static final String DOUBLEQUOTE_ENTITY = "&quot;";
	public static final String APOSTROPHE_SYMBOL = "'";
	public static final String APOSTROPHE_ENTITY = "&#180;";
	
	// CONSTANTS for working with Asset Sizes
	public static int KB_PER_GB = 1024 * 1024;

   private static Hashtable m_userProjects = new Hashtable() ;
   private static Hashtable m_userParticipants = new Hashtable() ;
   private static Hashtable m_usersAsParticipants = new Hashtable() ;
	
	public static String MODELS_ATTR = "Models";
	
	public static String TEAMS_SESSION = "TeamsSession";

    public static String ORIGINAL_DIRECTORY     = "original";
    public static String CURRENT_USER           = "currentUser";

	public final static String POPUP            = "popup";
	public final static String UOI_ID           = "uoi_id";
	public final static String FILE_PATHS_KEY   = "tableSection";
	public final static String FILE_PATHS_TABLE = "filePathsTable";
	public final static String MIME_TYPE        = "mimetype";
	public final static String MIME_TYPE_ARRAY  = "mimetypeArray";
	public final static String SESSION_ID_NAME  = "cookie";
	public final static String INDEX            = "index";
	public final static String DISREGARD_LENGTH = "noContentLength";

	// keys of the file arrays kept in the session's file paths table
	public final static String KEY_VIEW         = "viewFileArray";
	public final static String KEY_LINKS        = "linksFileArray";
	public final static String KEY_PDL          = "pdlFileArray";
	public final static String KEY_STORYBOARD   = "storyboardFileArray";

	public final static boolean WEB_CLIENT      = true;

	public final static String ENGINE_SEPARATOR = ";";
	public final static String POOL_SEPARATOR   = ":";
	public final static String OBJECT_SEPARATOR = ";";

	public final static String TEAMS_HOME              = "TEAMS_HOME";
	public final static String VIDEO_METAFILE_TEMP_DIR = "videodump";

	// preference sections and keys
	public final static String PREF_APPLET                 = "APPLET";
	public final static String PREF_WEB                    = "WEB";
	public final static String PREF_CONFIG                 = "CONFIG";
	public final static String PREF_GENERAL                = "GENERAL";
	public final static String PREF_SEARCH                 = "SEARCH";
	public final static String PREF_ENGINES                = "ENGINES";
	public final static String PREF_VOCAB                  = "VOCABULARY";
	public final static String PREF_SRCH_SERVLET           = "SRCH_SERVLET";
	public final static String PREF_VOCAB_SERVLET          = "VOCAB_SERVLET";
	public final static String PREF_SETS_SERVLET           = "SETS_SERVLET";
	public final static String PREF_LOGIN_SERVLET          = "LOGIN_SERVLET";
	public final static String PREF_EXPORT_SERVLET         = "EXPORT_SERVLET";
	public final static String PREF_DOWNLOAD_SERVLET       = "DOWNLOAD_SERVLET";
	public final static String PREF_IMPORT_SERVLET         = "IMPORT_SERVLET";
	public final static String PREF_PERSONAL_SERVLET       = "PERSONAL_SERVLET";
	public final static String PREF_FEEDBACK_SERVLET       = "FEEDBACK_SERVLET";
	public final static String PREF_BASKET_SERVLET         = "BASKET_SERVLET";
	public final static String PREF_VIDEO_SERVLET          = "VIDEO_SERVLET";
	public final static String PREF_PDL_SERVLET            = "PDL_SERVLET";
	public final static String PREF_EDIT_SERVLET           = "EDIT_SERVLET";
	public final static String PREF_POLICY_MEMBER_SERVLET  = "POLICY_MEMBER_SERVLET";
	public final static String PREF_LINK_SERVLET           = "LINK_SERVLET";
	public final static String PREF_DELETE_SERVLET         = "DELETE_SERVLET";
	public final static String PREF_CEDIT_SERVLET          = "CEDIT_SERVLET";
	public final static String PREF_ASSET_SERVLET          = "ASSET_SERVLET";
	public final static String PREF_VIEW_SERVLET           = "VIEW_SERVLET";
	public final static String PREF_PLUG_SERVLET           = "PLUG_IN_PLAYER_SERVLET";
	public final static String PREF_BULK_EDIT_SERVLET      = "BULK_EDIT_SERVLET";
	public final static String PREF_IMPRT_PROP_SERVLET     = "IMPRT_PROP_SERVLET";
	public final static String PREF_INBOX_SERVLET          = "INBOX_SERVLET";
	public final static String PREF_PROJECT_SERVLET        = "PROJECT_SERVLET";
	public final static String PREF_TASK_SERVLET           = "TASK_SERVLET";
	public final static String PREF_PARTICIPANT_SERVLET    = "PARTICIPANT_SERVLET";
	public final static String PREF_SUBSCRIPTION_SERVLET   = "SUBSCRIPTION_SERVLET";
	public final static String PREF_COMMENT_SERVLET        = "COMMENT_SERVLET";
	public final static String PREF_ADMIN_SERVLET          = "ADMIN_SERVLET";
	public final static String PREF_CACHE_SERVLET          = "CACHE_SERVLET";
	public final static String PREF_SERVLET_PATH           = "SERVLET_PATH";
	public final static String PREF_IMAGE_PATH             = "IMAGE_PATH";
	public final static String PREF_JSP_PATH               = "JSP_PATH";
	public final static String PREF_JS_PATH                = "JS_PATH";
	public final static String PREF_CGI_PATH               = "CGI_PATH";
	public final static String PREF_HTML_PATH              = "HTML_PATH";
	public final static String PREF_HELP_PATH              = "HELP_PATH";
	public final static String PREF_ROOT_PATH              = "ROOT_PATH";
	public final static String PREF_ADMIN_ROOT_PATH        = "ADMIN_ROOT_PATH";
	public final static String PREF_ADMIN_SERVLET_PATH     = "ADMIN_SERVLET_PATH";
	public final static String PREF_ADMIN_IMAGE_PATH       = "ADMIN_IMAGE_PATH";
	public final static String PREF_ADMIN_JSP_PATH         = "ADMIN_JSP_PATH";
	public final static String PREF_ADMIN_JS_PATH          = "ADMIN_JS_PATH";
	public final static String PREF_ADMIN_HTML_PATH        = "ADMIN_HTML_PATH";
	public final static String PREF_ADMIN_HELP_PATH        = "ADMIN_HELP_PATH";
	public final static String PREF_TIME_OUT               = "TIME_OUT";
	public final static String PREF_REQUIRED_FIELDS        = "REQUIRED_FIELDS";
	public final static String PREF_SRCH_MODEL             = "SRCH_MODEL";
	public final static String PREF_SRCH_TEXT_COMP_OPER    = "SRCH_TEXT_COMP_OPER";
	public final static String PREF_CACHE_MAX_SECTIONS     = "PREFERENCE_CACHE_MAX_SECTIONS";
	public final static String PREF_CACHE_CLEAR_ON_LOGOUT  = "CLEAR_PREFERENCE_CACHE_ON_LOGOUT";
	public final static String PREF_COMMON                 = "COMMON";
	public final static String PREF_SERVER                 = "SERVER";
	public final static String PREF_CLIENT                 = "CLIENT";
	public final static String PREF_SECURITY_SERVER        = "SECURITY_SERVER";
	public final static String PREF_SECURITY_PROGRAM_NUMBER = "SECURITY_PROGRAM_NUMBER";
	public final static String PREF_DATE_FMT               = "DB_DISPLAY_DATE_FMT";
	public final static String PREF_DB_DATE_FMT            = "DB_DISPLAY_DATE_FMT";
	public final static String PREF_JDK_DATE_FMT           = "JDK_DISPLAY_DATE_FMT";
	public final static String PREF_VOCAB_OPTION           = "VOCAB_OPTION";
	public final static String PREF_VOCAB_DEFAULT_OPER     = "DEFAULT_VOCAB_OP";
	public final static String PREF_VOCAB_NUM_NODES        = "CHILD_NODES_RETRIEVED";
	public final String PREF_VOCAB_WILDCARD                = "WILDCARD";

	// engine classes
	public final static String UOI_ENGINE        = "ttsg_teams.uoi.engine.UoiEngine";
	public final static String IMPORT_ENGINE     = "ttsg_teams.imprt.engine.ImportEngine";
	public final static String EXPORT_ENGINE     = "ttsg_teams.export.ExportClient";
	public final static String SEARCH_ENGINE     = "ttsg_teams.search.simple.SearchEngine";
	public final static String VOCAB_ENGINE      = "ttsg_teams.vocab.VocabEngine";
	public final static String PRODMGMT_ENGINE   = "ttsg_teams.prodmgmt.engine.ProdMgmtEngine";
	public final static String XML_ENGINE        = "ttsg_teams.xmlds.engine.XMLEngine";
	public final static String SETS_ENGINE       = "ttsg_teams.sets.engine.SetsEngine";
	public final static String FIELD_ENGINE      = "ttsg_teams.fielded.engine.FieldEngine";
	public final static String PREFERENCE_ENGINE = "ttsg_teams.common.TPrefJApi.engine.PrefEngine";
	public final static String REPORT_ENGINE     = "ttsg_teams.xmlds.reports.engine.ReportFactory";
	public final static String BULKEDIT_ENGINE   = "ttsg_teams.bulkedit.engine.BulkEditEngine";
	public final static String PDL_ENGINE        = "ttsg_teams.pdl.engine.PlayListEngine";
	public final static String WORKFLOW_ENGINE   = "ttsg_teams.workflow.engine.WorkflowEngine";

	// javascript files that are included in .jsps
	public static String SECURITY_JS                = "/security";
	public static String MENU_JS                    = "/menu";
	public static String VIDEO_JS                    = "/video";

	// name of the jsps that use js
	public static String SRCH_JSP                   = "/search";
	public static String VOCAB_JSP                  = "/vocab";
	public static String VIEW_JSP                   = "/view";
	public static String SETS_JSP                   = "/sets";
	public static String LOGN_JSP                   = "/login";
	public static String IMPT_JSP                   = "/imprt";
	public static String EXPT_JSP                   = "/export";
	public static String EXPT_DOWNLOAD_JSP          = EXPT_JSP + "/download";
    public static String LINK_JSP                   = "/link";
	public static String WORKFLOW_JSP               = "/workflow";
    public static String COMMENT_JSP                = WORKFLOW_JSP;
	public static String ADMIN_JSP                  = "/admin";
	public static String EDIT_JSP                   = "/edit";
	public static String BULKEDIT_JSP               = "/edit/bulk";
	public static String SECURITY_JSP               = "/security";
	public static String METADATA_JSP               = "/metadata";
	public static String USER_JSP                   = "/user";
	public static String VIDEO_JSP                  = "/video";
	public static String COMMON_JSP 				= "/common";
	public static String PROP_JSP                   = "/property";
	public static String PDL_JSP                    = "/pdl";
	public static String REPORT_JSP                 = "/report";
	public static String DELETE_JSP                 = "/asset/delete";
	public static String CEDIT_JSP                  = "/asset/cedit";
    public static String ATTACH_JSP                 = "/asset/attach";
	public static String FQSAPI_JSP                 = "/fqsapi";
	public static String FQS_JSP                    = "/fqs";
	public static String SEARCH_JSP                 = "/searchconfiguration";
	public static String FACET_JSP                  = "/facetconfiguration";
	public static String BRANDING_JSP               = "/brandconfiguration";

	
	// name of the imgs directories that are used
	public static String ASSET_IMG               = "/asset";
	public static String SRCH_IMG                   = "/search";
	public static String VOCAB_IMG                  = "/vocab";
	public static String VIEW_IMG                   = "/view";
	public static String SETS_IMG                   = "/sets";
	public static String LOGN_IMG                   = "/login";
	public static String IMPT_IMG                   = "/import";
	public static String EXPT_IMG                   = "/export";
   	public static String LINK_IMG                   = "/link";
	public static String EDIT_IMG                   = "/edit";
	public static String COMMON_IMG                 = "/common";
	public static String PROP_IMG                   = "/property";
	public static String PDL_IMG                    = "/pdl";
	public static String REPORT_IMG                 = "/report";
	public static String PERSONALIZATION_IMG        = "/personal";
	public static String WORKFLOW_IMG               = "/workflow";
    public static String COMMENT_IMG                = WORKFLOW_IMG;
	public static String ADMIN_IMG                  = "/admin";
	public static String FQS_IMG       				= "/fqs";
	
	
	// name of the object we will store in session that
	// contains the asset basket
	public static String TEAMS_BASKET   = "Basket";
	public static String TABLE_MODEL    = "TABLE_MODEL";
		public static String TABLE_BASE_URL = "TABLE_BASE_URL";
	public static String TABLE_NO_DATA = "TABLE_NO_DATA";
	public static String TABLE_SORT_COL = "psortcol";
	public static String TABLE_SORT_COL_UP = "psortup";
	public static String TABLE_DONT_SHOW_SELECT_ALL = "noShowSelectAll";
	public static String NO_SHADE_TABLE_ROWS = "noRowShading";
	public static String FIELDID     = "fieldId";
	public static String FIELDVALUE  = "fieldValue";
	public static String CELLNAME    = "cellName";
	public static String ROWID		 = "rowId";
	
  //URL to transfer to Asset Editor for the Edit Properties
  public static String EDIT_ASSET_ENTRY_POINT = "/mediamanager/ux/index.jsp?viewname=editproperties&objectids=";
	
	static {

		// The class named by the COMMON preference is loaded reflectively, so a subclass can
		// replace the singleton. All path and servlet preferences are read first, in one try
		// block.
		String commonClassName = null;
		boolean couldNotInstantiate = false;

		log.debug("Instantiating Common class for the first time!");
		// A PreferenceException on any required key stops the block at that key. The fields not
		// read yet keep their compiled-in defaults, and the singleton falls back to a plain
		// Common.
		try {
			//---------------------------------------------
			teamsBase = SystemProperty.getTeamsHome();

			TPrefJApi prefs = new TPrefJApi();

			rootPath        = prefs.TPrefGetString("WEB","CONFIG","ROOT_PATH");
			servletPath     = prefs.TPrefGetString("WEB","CONFIG","SERVLET_PATH");
			imagePath       = prefs.TPrefGetString("WEB","CONFIG","IMAGE_PATH");
			jspPath         = prefs.TPrefGetString("WEB","CONFIG","JSP_PATH");
			jsPath          = prefs.TPrefGetString("WEB","CONFIG","JS_PATH");
               // CGI_PATH is the only optional key; if it is missing, cgiPath keeps "/cgi-bin" and
               // reading continues with the next keys.
               try{ 
                  cgiPath         = prefs.TPrefGetString("WEB","CONFIG","CGI_PATH");
                 }
               catch(PreferenceException pexp){
                  //no cgi path, set the default
                  log.debug("Couldn't read Tresource setting for WEB/CONFIG/CGI_PATH.  Defaulting to /cgi-bin");
               }
			htmlPath        = prefs.TPrefGetString("WEB","CONFIG","HTML_PATH");
			helpPath        = prefs.TPrefGetString("WEB","CONFIG","HELP_PATH");

			adminRootPath        = prefs.TPrefGetString("WEB","CONFIG","ADMIN_ROOT_PATH");
			adminServletPath     = prefs.TPrefGetString("WEB","CONFIG","ADMIN_SERVLET_PATH");
			adminImagePath       = prefs.TPrefGetString("WEB","CONFIG","ADMIN_IMAGE_PATH");
			adminJspPath         = prefs.TPrefGetString("WEB","CONFIG","ADMIN_JSP_PATH");
			adminJsPath          = prefs.TPrefGetString("WEB","CONFIG","ADMIN_JS_PATH");
			adminHtmlPath        = prefs.TPrefGetString("WEB","CONFIG","ADMIN_HTML_PATH");
			adminHelpPath        = prefs.TPrefGetString("WEB","CONFIG","ADMIN_HELP_PATH");

			commonClassName = prefs.TPrefGetString("WEB","CONFIG","COMMON");
			loginServletName    = prefs.TPrefGetString("WEB","CONFIG","LOGIN_SERVLET");
			srchServletName     = prefs.TPrefGetString("WEB","CONFIG","SRCH_SERVLET");
			vocabServletName    = prefs.TPrefGetString("WEB","CONFIG","VOCAB_SERVLET");
			setsServletName     = prefs.TPrefGetString("WEB","CONFIG","SETS_SERVLET");
			exportServletName   = prefs.TPrefGetString("WEB","CONFIG","EXPORT_SERVLET");
			downloadServletName   = prefs.TPrefGetString("WEB","CONFIG","DOWNLOAD_SERVLET");
			importServletName   = prefs.TPrefGetString("WEB","CONFIG","IMPORT_SERVLET");
			personalServletName = prefs.TPrefGetString("WEB","CONFIG","PERSONAL_SERVLET");
			feedbackServletName = prefs.TPrefGetString("WEB","CONFIG","FEEDBACK_SERVLET");
			bsktServletName     = prefs.TPrefGetString("WEB","CONFIG","BASKET_SERVLET");
			videoServletName    = prefs.TPrefGetString("WEB","CONFIG","VIDEO_SERVLET");
			
      pdlServletName      = prefs.TPrefGetString("WEB","CONFIG","PDL_SERVLET");

			vocab_option        = prefs.TPrefGetString("WEB","CONFIG","VOCAB_OPTION");
			// Stored upper-cased so that callers comparing against "Y" match regardless of the
			// case in the preference file.
			vocab_option = vocab_option.toUpperCase();

			viewServletName         = prefs.TPrefGetString("WEB","CONFIG","VIEW_SERVLET");
			editServletName         = prefs.TPrefGetString("WEB","CONFIG","EDIT_SERVLET");
			policyMemberServletName = prefs.TPrefGetString("WEB","CONFIG","POLICY_MEMBER_SERVLET");
 			linkServletName = prefs.TPrefGetString("WEB","CONFIG","LINK_SERVLET");
			deleteServletName = prefs.TPrefGetString("WEB","CONFIG","DELETE_SERVLET");
			ceditServletName = prefs.TPrefGetString("WEB","CONFIG","CEDIT_SERVLET");
			assetServletName = prefs.TPrefGetString("WEB","CONFIG","ASSET_SERVLET");
			plugInPlayerServletName = prefs.TPrefGetString("WEB","CONFIG","PLUG_IN_PLAYER_SERVLET");
			bulkEditServletName     = prefs.TPrefGetString("WEB","CONFIG","BULK_EDIT_SERVLET");
			
			imprtPropServletName = prefs.TPrefGetString("WEB","CONFIG","IMPRT_PROP_SERVLET");
			
			inboxServletName        = prefs.TPrefGetString("WEB","CONFIG","INBOX_SERVLET");
			projectServletName      = prefs.TPrefGetString("WEB","CONFIG","PROJECT_SERVLET");
			taskServletName         = prefs.TPrefGetString("WEB","CONFIG","TASK_SERVLET");
			participantServletName  = prefs.TPrefGetString("WEB","CONFIG","PARTICIPANT_SERVLET");
			subscriptionServletName = prefs.TPrefGetString("WEB","CONFIG","SUBSCRIPTION_SERVLET");                       
			commentServletName      = prefs.TPrefGetString("WEB","CONFIG","COMMENT_SERVLET");

			adminServletName      = prefs.TPrefGetString("WEB","CONFIG","ADMIN_SERVLET");
			
			cacheServletName = prefs.TPrefGetString("WEB","CONFIG","CACHE_SERVLET");
			
			//---------------------------------------------
			Class clazz = Class.forName(commonClassName);
			// The named class must be Common or a subclass with an accessible no-argument
			// constructor; otherwise the cast or newInstance fails.
			instance_ = (Common)clazz.newInstance();			


		} catch (PreferenceException pexp) {
			log.debug("ERROR: "+pexp);
			couldNotInstantiate = true;
		} catch (ClassNotFoundException cnfexp) {
			log.debug("ERROR: "+cnfexp);
			couldNotInstantiate = true;
		} catch (IllegalAccessException iaexp) {
			log.debug("ERROR: "+iaexp);
			couldNotInstantiate = true;
		} catch (InstantiationException iexp) {
			log.debug("ERROR: "+iexp);
			couldNotInstantiate = true;
		}

		// Any of the caught failures leaves instance_ unset, so a plain Common is created and
		// getInstance never returns null after class initialisation. Other runtime exceptions are
		// not caught and would fail class initialisation.
		if ( couldNotInstantiate ) {
			log.debug("Could not instantiate Common class dynamically..");
			log.debug("Defaulting to com.privoza.servlet.common.Common");	
			instance_ = new Common();
		}

	}

	/**
	 * This is a private default constructor.
	 */
	private Common() {
	}

	/**
	 * This method always returns a reference to
	 * the same instance of the object.
	 */
	public static Common getInstance() {
		return instance_;
	}

	 /*
     * Checks to see whether Restriction Tracker for given Session specifies a Restriction
     * for the string parameter given.
     *
     * @Param session Session whose Restriction Tracker is checked.
     * @Param tokenName String name of token to be tested for Restriction.
     *
     * @return boolean true - restriction exists; false - otherwise.
     */
    public static boolean isRestricted(Session session, String tokenName) {

        // "NONE" is the sentinel for "no token required" and is checked before the session is
        // touched. A null tokenName throws NullPointerException here.
        if (tokenName.equals("NONE")) {
            log.debug("isRestricted(): No restriction requested.");
            return false;
        }

        RestrictionTracker tracker = session.getRestrictionTracker();

        // Access is denied whenever the answer cannot be determined, that is, when there is no
        // tracker or the lookup throws RFTException. Only an explicit "no restriction" answer
        // returns false.
        if (tracker != null) {
            try {
                if (tracker.restrictionExists(tokenName)) {
                    if (log.isDebugEnabled()) {
                        TSecCtx secCtx = session.getTSecCtx();
                        StringBuffer sb = new StringBuffer("isRestricted(): ");
                        sb.append(secCtx.getLoginName()).append("(").append(secCtx.getUserId()).append(") ");
                        sb.append("is restricted against ");
                        sb.append(tokenName);
                        log.debug(sb.toString());
                    }
                    // Restriction exists
                    return true;
                }               
                else {
                    // No Restriction exists
                    if (log.isDebugEnabled()) {
                        TSecCtx secCtx = session.getTSecCtx();
                        StringBuffer sb = new StringBuffer("isRestricted(): ");
                        sb.append(secCtx.getLoginName()).append("(").append(secCtx.getUserId()).append(") ");
                        sb.append("is not restricted against ");
                        sb.append(tokenName);
                        log.debug(sb.toString());
                    }
                    return false;
                }
            }

            catch (RFTException e) {
                log.debug("isRestricted(): Error condition;  default to restricting access to " +
                    tokenName + ".  Full Exception is: " + e.getMessage());
                return true;
            }
        }

        else {
             if (log.isDebugEnabled()) {
                 log.debug("isRestricted(): Unable to find Restriction tracker for " +
                        session.getUserId() + " in session!  Default to restricting access to " +
                        tokenName);
            }
            return true;
        }
    }

   /*-----------------------------------------------------------------*
   * isTokenRestricted()
   * Checks to see whether Security session for given Session specifies a Restriction
   * for the string parameter given.
   *
   * @Param  session  SecuritySession of the user.
   * @param  tokenName  String name of token to be tested for Restriction.
   *
   * @return boolean true - restriction exists or cannot be checked;
   *                 false - otherwise.
   *-----------------------------------------------------------------*/
  public static boolean isTokenRestricted(SecuritySession session,
                                     String tokenName) {

    // Mirrors isRestricted but asks the controller with the user's role id. The same rules apply:
    // "NONE" means unrestricted, and a missing controller or an RFTException means restricted.
    if (tokenName.equals("NONE")) {
      log.debug("isRestricted(): No restriction requested.");
      return false;
    } //end-if

    //Get the controller object for the session
    RestrictionController fetController = FETSecurityUtil.getFETController(
                                                          session);

    if (fetController != null) {
      try {
        // The role id is unboxed with intValue(), so a user role id without a numeric id throws
        // NullPointerException rather than RFTException.
        if (fetController.restrictionExists(new Token(tokenName),
                                            session.getUserRoleId().getTeamsNumberId().intValue())) {
          if (log.isDebugEnabled()) {
            TSecCtx secCtx = session.getTSecCtx();
            StringBuffer sb = new StringBuffer("isRestricted(): ");
            sb.append(secCtx.getLoginName()).append("(").append(secCtx.getUserId()).append(") ");
            sb.append("is restricted against ");
            sb.append(tokenName);
            log.debug(sb.toString());
          }
          // Restriction exists
          return true;
        } //end-if

        else {
          // No Restriction exists
          if (log.isDebugEnabled()) {
            TSecCtx secCtx = session.getTSecCtx();
            StringBuffer sb = new StringBuffer("isRestricted(): ");
            sb.append(secCtx.getLoginName()).append("(").append(secCtx.getUserId()).append(") ");
            sb.append("is not restricted against ");
            sb.append(tokenName);
            log.debug(sb.toString());
          }
          return false;
        }

      }
      catch (RFTException e) {
        log.debug("isRestricted(): Error condition;  default to restricting access to " +
                  tokenName + ".  Full Exception is: " + e.getMessage());
        return true;
      } //end-try
    } //end-if

    else {
      if (log.isDebugEnabled()) {
      }
      return true;
    } //end-else

  } //end-isTokenRestricted


	/*
	 * @return the absolute root path of the teams application (/teams).
	 */
	public String getRootPath() {
		return rootPath;
	}

	/*
	 * @return the absolute servlet path to the web client (/servlet)
	 */
	public String getServletPath() {
		return servletPath;
	}

	/*
	 * @return the absolute image path to the web client (/teams/web/images)
	 */
	public String getImagePath() {
		return imagePath;
	}

	/*
	 * @return the absolute jsps path to the web client (/teams/web/jsp)
	 */
	public String getJspPath() {
		return jspPath;
	}

	/**
	 * @return the application-relative path to our stylesheet: (/teams/css)
	 */
	public static String getCssPath() {
	    return cssPath;
	}

	/**
	 * @return the absolute, root-relative URL used to reference our stylesheet
	 */
	public static String getCssUrl() {
	    return cssUrl;
	}
	
	/**
	 * Utility method to create a URL used to launch the Edit Asset Wizard in the Asset Editor
	 * 
	 * @param request The servlet request.
	 * @return A URL to the MediaManager for launching the Edit Asset Wizard, to which the object ids are appended
	 */
	public String getMediaManagerEditURL( HttpServletRequest request )
	{	
		URL url = null;
		try
        {
            // Built from the request's scheme, host and port, so the link points back at the same
            // server the user reached. Returns null if the parts cannot form a URL. The caller
            // appends object ids to the end.
            url = new URL(request.getScheme(), request.getServerName(), request.getServerPort(), EDIT_ASSET_ENTRY_POINT );
        } catch (MalformedURLException e)
        {
            log.error("Unable to build a URL "+e);
            return null;
        }
	    
	    return url.toString();		
	}	
	
	/*
	 * @return the absolute javascript path to the web client (/teams/web/js)
	 */
	public String getJsPath() {
		return jsPath;
	}

	/**
	 * @return the path to all the CGI scripts on the server
	 */
	public String getCgiPath(){
		return cgiPath;
	}

	/*
	 * @return the absolute html path to the web client (/teams/web/html)
	 */
	public String getHtmlPath() {
		return htmlPath;
	}

	/**
	 * Return application server absolute path of HELP files for the Client
	 * (eg: /teams/web/help)
	 */
	public String getHelpPath() {
		return helpPath;
	}
	
	/*
	 * @return the absolute xml path to the web client (/teams/web/xml)
	 */
	public String getXmlPath() {
		return xmlPath;
	}

	/*
	 * @return the absolute root path to the admin client 
	 */
	public String getAdminRootPath() {
		return adminRootPath;
	}

	/*
	 * @return the absolute servlet path to the admin client
	 */
	public String getAdminServletPath() {
		return adminServletPath;
	}

	/*
	 * @return the absolute image path to the admin client 
	 */
	public String getAdminImagePath() {
		return adminImagePath;
	}

	/*
	 * @return the absolute jsp path to the admin client
	 */
	public String getAdminJspPath() {
		return adminJspPath;
	}

	/*
	 * @return the absolute javascript path to the admin client
	 */
	public String getAdminJsPath() {
		return adminJsPath;
	}

	/*
	 * @return the absolute html path to the admin client
	 */
	public String getAdminHtmlPath() {
		return adminHtmlPath;
	}

	/**
	 * @return the application server absolute path of help files for the admin client
	 */
	public String getAdminHelpPath() {
		return adminHelpPath;
	}

	/*
	 * @return the absolute xml path to the admin client
	 */
	public String getAdminXmlPath() {
		return adminXmlPath;
	}

	/**
	 * This setter allows the Common class to be
	 * extended and used in applications other
	 * than the search servlet
	 */
	public void setVocabOption(String vocab_option_ ) {
		vocab_option = vocab_option_;
	}

	/**
	 * This getter allows the Common class to be
	 * extended and used in applications other
	 * than the search servlet
	 */
	public String getVocabOption() {
		return vocab_option;
	}

	/**
	 * This setter is used to set the
	 * parameter value used for the search servlet name.
	 */
	public void setSrchServletName(String srchServletName_) {
		srchServletName = srchServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the search servlet name.
	 */
	public String getSrchServletName() {
		return srchServletName;
	}

	/**
	 * This setter is used to set the
	 * parameter value used for the vocabulary servlet name.
	 */
	public void setVocabServletName(String vocabServletName_) {
		vocabServletName = vocabServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the vocabulary servlet name.
	 */
	public String getVocabServletName() {
		return vocabServletName;
	}

	/**
	 * This setter is used to set the
	 * parameter value used in the sets servlet.
	 */
	public void setSetsServletName(String setsServletName_) {
		setsServletName = setsServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the sets servlet name.
	 */
	public String getSetsServletName() {
		return setsServletName;
	}

	/**
	 * This setter is used to set the
	 * parameter value used in the login servlet.
	 */
	public void setLoginServletName(String loginServletName_) {
		 loginServletName = loginServletName_;
	}
	
	/**
	 * This getter is used to retrieve the
	 * value used in the login servlet.
	 * 
	 */
	 public String getLoginServletName() {
		 return loginServletName; 
	 }
    
      public void setInboxServletName(String inboxServletName_) {
		 inboxServletName = inboxServletName_;
	}
	
	/**
	 * This getter is used to retrieve the
	 * value used for inbox servlet.
	 * 
	 */
	 public String getInboxServletName() {
		 return inboxServletName; 
	 }
     
          public void setProjectServletName(String projectServletName_) {
		 projectServletName = projectServletName_;
	}
	
	/**
	 * This getter is used to retrieve the
	 * value used for project servlet.
	 * 
	 */
	 public String getProjectServletName() {
		 return projectServletName; 
	 }


	 //Tasks
     public void setTaskServletName(String projectServletName_) {
		taskServletName = projectServletName_;
	}
	public String getTaskServletName() {
		 return taskServletName; 
	 }
	 
	 
	 //Subscriptions
     public void setsubscriptionServletName(String projectServletName_) {
		subscriptionServletName = projectServletName_;
	}
	public String getsubscriptionServletName() {
		 return subscriptionServletName; 
	 }

     public void setParticipantServletName(String participantServletName_) {
		 participantServletName = participantServletName_;
	}
	
	/**
	 * This getter is used to retrieve the
	 * value used for participant servlet.
	 * 
	 */
	 public String getParticipantServletName() {
		 return participantServletName; 
	 }

	
	/**
	 * This setter is used to set the
	 * parameter value used in the export servlet.
	 */
	public void setExportServletName(String exportServletName_) {
		exportServletName = exportServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the export servlet name.
	 */
	public String getExportServletName() {
		return exportServletName;
	}

	/**
	 * This setter is used to set the
	 * parameter value used in the download servlet.
	 */
	public void setDownloadServletName(String downloadServletName_) {
		downloadServletName = downloadServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the download servlet name.
	 */
	public String getDownloadServletName() {
		return downloadServletName;
	}
	

	/**
	 * This setter is used to set the
	 * parameter value used in the personal servlet.
	 */
	public void setPersonalServletName(String personalServletName_) {
		 personalServletName = personalServletName_;
	}
	
	/**
	 * This getter is used to retrieve the
	 * value used in the personal servlet.
	 * 
	 */
	 public String getPersonalServletName() {
		 return personalServletName; 
	 }


	/**
	 * This setter is used to set the
	 * parameter value used in the feedback servlet.
	 */
	public void setFeedbackServletName(String feedbackServletName_) {
		feedbackServletName = feedbackServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the feedback servlet name.
	 */
	public String getFeedbackServletName() {
		return feedbackServletName;
	}

   /**
    * This setter is used to set the
    * parameter value used in the Import servlet.
    */
   public void setImportServletName( String importServletName_ ) {
      importServletName = importServletName_;
   }


   /**
    * This getter is used to retrieve the
    * value used for the Import servlet name.
    */
   public String getImportServletName() {
      return importServletName;
   }
	
	/**
	 * This setter is used to set the
	 * parameter value used in the video servlet.
	 */
	public void setVideoServletName(String videoServletName_) {
		videoServletName = videoServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the video servlet name.
	 */
	public String getVideoServletName() {
		return videoServletName;
	}
	
	/**
	 * This setter is used to set the
	 * parameter value used in the view servlet.
	 */
	public void setViewServletName(String viewServletName_) {
		viewServletName = viewServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the view servlet name.
	 */
	public String getViewServletName() {
		return viewServletName;
	}
	
	/**
	 * This setter is used to set the
	 * parameter value used in the plug-in player servlet.
	 */
	public void setPlugInServletName(String plugInPlayerServletName_) {
		plugInPlayerServletName = plugInPlayerServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the plug-in player servlet name.
	 */
	public String getPlugInPlayerServletName() {
		return plugInPlayerServletName;
	}
	
	
	/**
	 * This setter is used to set the
	 * parameter value used in the edit servlet.
	 */
	public void setEditServletName(String editServletName_) {
		editServletName = editServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the edit servlet name.
	 */
	public String getEditServletName() {
		return editServletName;
	}
	
	/**
	 * This setter is used to set the
	 * parameter value used in the policy member servlet.
	 */
	public void setPolicyMemberServletName(String policyMemberServletName_) {
		policyMemberServletName = policyMemberServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the policy member servlet name.
	 */
	public String getPolicyMemberServletName() {
		return policyMemberServletName;
	}
	
	/**
	 * This setter is used to set the
	 * parameter value used in the bulkdedit servlet.
	 */
	public void setBulkEditServletName(String bulkEditServletName_) {
		bulkEditServletName = bulkEditServletName_;
	}

	/**
	 * This getter is used to retrieve the
	 * value used for the bulk edit servlet name.
	 */
	public String getBulkEditServletName() {
		return bulkEditServletName;
	}

   /**
    * This method sets the Property (this is 
    * used for Import only) Servlet class name
    */
   public void setImprtPropertyServletName( String servletName_ ) {
      //set internal servlet name variable
      imprtPropServletName = servletName_;
   }


   /**
    * This method gets the IMPORT Property Servlet class name
    * property.
    */
   public String getImprtPropertyServletName() {
      return imprtPropServletName;
   }
	
	/**
	 * This getter is used to retrieve the
	 * value used in the pdl servlet.
	 * 
	 */
	 public String getPDLServletName() {
		 return pdlServletName; 
	 }
     
         /**
	 * This getter is used to retrieve the
	 * value used in the basket servlet.
	 * 
	 */
	 public String getBsktServletName() {
		 return bsktServletName; 
	 }
	
    /**
     * This setter is used to set the
     * parameter value used in the link servlet.
     */
    public void setLinkServletName(String linkServletName_) {
        linkServletName = linkServletName_;
    }

    /**
     * This getter is used to retrieve the
     * value for the link servlet name.
     */
    public String getLinkServletName() {
        return linkServletName;
    }	
    
	/**
	 * This getter is used to retrieve the
	 * value used in the delete asset servlet.
	 * 
	 */
	 public String getDeleteServletName() {
		 return deleteServletName; 
	 }
	 
	public void setDeleteServletName(String servletName) {
		deleteServletName = servletName;
	}
    
		/**
			* This setter is used to set the
			* parameter value used in the Cache servlet.
			*/
		public void setCacheServletName( String cacheServletName_ ) {
			cacheServletName = cacheServletName_;
		}

		/**
			* This getter is used to retrieve the
			* value used for the Cache servlet name.
			*/
		public String getCacheServletName() {
			return cacheServletName;
		}

		public String getCeditServletName() {
			return ceditServletName;
		}
		
		public void setCeditServletName(String servletName)
		{
			ceditServletName = servletName;
		}
		
		public void setCommentServletName( String servletName) {
			commentServletName = servletName;
		}
		
		public String getCommentServletName() {
			return commentServletName;
		}
		
		public void setAdminServletName( String servletName) {
			adminServletName = servletName;
		}
		
		public String getAdminServletName() {
			return adminServletName;
		}
		/**
		 * @return the asset servlet name
		 */
		public String getAssetServletName()
		{
			return (assetServletName);
		}
		public void setAssetServletName(String servletName)
		{
			assetServletName = servletName;
		}
		/**
		 * @return the asset file servlet name
		 */
		public String getAssetFileServletName()
		{
			return (assetFileServletName);
		}
		
		public String getExternalServletName()
		{
			return (externalServletName);
		}
	
	// will return the date format currently in the db which I
	// assume does not change over the duration of run-time
	public String getDateFormat() {

		return getDbDateFormat();
	}

	public String getDbDateFormat() {

		try {
			TPrefJApi prefObj = new TPrefJApi();

			// The format is cached in a static field after the first successful read. A failed
			// read caches "MM/DD/YYYY" as well, so later calls do not retry the preference. A new
			// TPrefJApi is still built on every call, even when the cache is already filled.
			if ( dateFormat == null ) {
				dateFormat = prefObj.TPrefGetString("COMMON","SERVER",PREF_DATE_FMT);
			}
		} catch ( PreferenceException exp ) {
			dateFormat = "MM/DD/YYYY";
		}

		return dateFormat;
	}
	
	// will return the date format currently in the db which I
	// assume does not change over the duration of run-time
	public String getJdkDateFormat() {

		try {
			TPrefJApi prefObj = new TPrefJApi();

			// Same caching as the database format, but with the JDK pattern letters; the fallback
			// is "MM/dd/yyyy" because SimpleDateFormat reads lowercase d and y as day and year.
			if ( jdkDateFormat == null ) {
				jdkDateFormat = prefObj.TPrefGetString("COMMON","SERVER",PREF_JDK_DATE_FMT);
			}
		} catch ( PreferenceException exp ) {
			jdkDateFormat = "MM/dd/yyyy";
		}

		return jdkDateFormat;
	}

	// will return the default vocabulary operator from preferences, which
	// is assumed not to change over the duration of run-time
	public int getVocabDefaultOperator() {

		// -1 marks "not yet loaded", so the preference is read at most once per JVM after a
		// successful read. A stored value of 0 decrements back to -1, which makes every later call
		// read the preference again.
		if ( vocabDefaultOper == -1 ) {
			try {
				TPrefJApi prefObj = new TPrefJApi();

				vocabDefaultOper = prefObj.TPrefGetInt("VOCABULARY","CLIENT",PREF_VOCAB_DEFAULT_OPER);
				// minus one is done because the addvocab operator
				// method on the tquery object expects the value
				// of these options to match up with the opType
				// constants, which are zero-based.  However, the
				// generated preference resource file makes the
				// options one-based.  So we substract one each time.
				vocabDefaultOper--;
			} catch ( PreferenceException exp ) {
				vocabDefaultOper = 0;
			}
		}

		return vocabDefaultOper;
	}

    // will return the wildcard vlaue from preferences.
    public String getVocabWildcardOption() {
        
        // null marks "not yet loaded"; a failed read caches "NONE", so getVocabSearchString then
        // returns the bare term.
        if ( vocabWildcardOption == null ) {
            try {
                TPrefJApi prefObj = new TPrefJApi();
                
                vocabWildcardOption = prefObj.TPrefGetString("VOCABULARY","CLIENT",PREF_VOCAB_WILDCARD);
                log.debug("Common - get the vocab wildcard option = " + vocabWildcardOption);
            } catch ( PreferenceException exp ) {
                log.debug("Common - setting default vocab wildcard option to NONE");
                vocabWildcardOption = "NONE";
            }
        }
        return vocabWildcardOption;
        }
    
    /***
	 * Description: The number of child nodes to retrieve for vocabulary first tree level nodes. 
	 * @return the number of first level children to retrieve
	 */
	  
	public int getVocabFirstLevelLength() {
		// -1 marks "not yet loaded". Negative preference values are clamped to 0, and a missing
		// preference gives 3, so once loaded this never returns a negative count.
		if ( vocabNumChildren == -1 ) {
			try {
				TPrefJApi prefObj = new TPrefJApi();

				// get number of 1st level children from preferences.
				vocabNumChildren = prefObj.TPrefGetInt("VOCABULARY","CLIENT",PREF_VOCAB_NUM_NODES);
				log.debug("Reading number of 1st level children to retrieve from preference as: " + vocabNumChildren);
				
				if (vocabNumChildren < 0) {
				    // invalid value.
				    vocabNumChildren = 0;
				    log.debug("Invalid value for number of children less than zero, setting to zero.");
				}
			} catch ( PreferenceException exp ) {
				//set to default value of 3 if no preferences are set.
				vocabNumChildren = 3;
				log.debug("Number of 1st level children to retrieve not defined in preferences, defaulting to " + vocabNumChildren);
			}
		}

		return vocabNumChildren;
	}
    
	/***
	 * Description: composes the search string to be used in a vocabulary search based on the wildcard option.
	 * @param searchTerm the search term to use to compose the search string with wildcard
	 * @return the search string with wildcards.
	 */
	public String getVocabSearchString(String searchTerm) {
	    
	    String wildcardValue = getVocabWildcardOption();
	    
	    StringBuffer searchString = new StringBuffer();
	    	    
        // Wraps the term in SQL-style "%" wildcards. For the term "cat": RIGHT gives "cat%", LEFT
        // gives "%cat", BOTH gives "%cat%". NONE and any unknown value give "cat" unchanged.
        if ( wildcardValue.equals("NONE") ) {
            searchString.append(searchTerm);
	    } else if ( wildcardValue.equals("RIGHT") ) {
	        searchString.append(searchTerm);
	        searchString.append("%");
	    } else if ( wildcardValue.equals("BOTH") ) {
	        searchString.append("%");
	        searchString.append(searchTerm);
	        searchString.append("%");
	    } else if ( wildcardValue.equals("LEFT") ) {
	        searchString.append("%");
	        searchString.append(searchTerm);
	    } else {
	        log.warn("Common - Invalid Preference Value for VOCABULARY|CLIENT|WILDCARD - use NONE");
	        searchString.append(searchTerm);
	    }
	    
	    return searchString.toString();
	}
    
	public static boolean isIE( HttpServletRequest request ) {	
		String useragent = request.getHeader("user-agent");
		// Checks are plain substring matches on the User-Agent header. A missing header returns
		// false.
		if ( useragent != null && useragent.indexOf("MSIE") != -1 ) {
			return true;
		}

		return false;
	}
	
	// new for Safari browsers on Mac OS X
	public static boolean isSafari( HttpServletRequest request ) {	
		String useragent = request.getHeader("user-agent");
		if ( useragent != null && useragent.indexOf("Safari") != -1 ) {
			return true;
		}

		return false;
	}	

	public static boolean isIE5( HttpServletRequest request ) {	
		String useragent = request.getHeader("user-agent");
		// "MSIE 5" also matches versions such as "MSIE 5.5".
		if ( useragent != null && useragent.indexOf("MSIE 5") != -1 ) {
			return true;
		}
		return false;
	}

	public static boolean isIE6( HttpServletRequest request ) {	
		String useragent = request.getHeader("user-agent");
		if ( useragent != null && useragent.indexOf("MSIE 6") != -1 ) {
			return true;
		}
		return false;
	}
        
        public static boolean isIE7( HttpServletRequest request ) {	
		String useragent = request.getHeader("user-agent");
		if ( useragent != null && useragent.indexOf("MSIE 7") != -1 ) {
			return true;
		}
		return false;
	}

	public static boolean isNS6( HttpServletRequest request ) {
		String userAgent = request.getHeader("user-agent");
		if ( userAgent != null && userAgent.indexOf("Netscape6") != -1 ) {
			return true;
		}
		return false;
	}

	public static boolean isNS7( HttpServletRequest request ) {
		String userAgent = request.getHeader("user-agent");
		if ( userAgent != null && userAgent.indexOf("Netscape/7.0") != -1 ) {
			return true;
		}
		return false;
	}

	public static boolean isMac(HttpServletRequest request) {	
		String useragent = request.getHeader("user-agent");
		if ( useragent != null && useragent.indexOf("Mac") != -1 ) {
			return true;
		}

		return false;
	}

	public static boolean isMacIE52(HttpServletRequest request) {	
		String useragent = request.getHeader("user-agent");
		// True only when the agent has both "Mac" and "MSIE 5.2".
		if ( useragent != null && useragent.indexOf("Mac") != -1 ) {
			if ( useragent.indexOf("MSIE 5.2") != -1 ) {
				return true;
			}
			return false;
		}

		return false;
	}

	public static boolean isMacOSX( HttpServletRequest request ) {	
		String useragent = request.getHeader("user-agent");
		if ( useragent != null && useragent.indexOf("Mac OS X") != -1 ) {
			return true;
		}

		return false;
	}

	/**
	 * A null array gives an empty Vector rather than null. The elements keep their order.
	 */
	public static Vector arrayToVector( Object[] arr ) {
		Vector v = new Vector();

		if ( arr != null ) {
			for ( int i = 0; i < arr.length; i++ ) {
				v.addElement(arr[i]);
			}
		}

		return v;	
	}

	public String getTeamsBase() {

		return teamsBase;
	}

	public static void addFileArray(HttpSession session, String key, FileArray newArray) {

		if ( session != null && key != null && newArray != null ) {
			// The table lives in the session under FILE_PATHS_TABLE. It is set back on every add
			// so a newly created table is stored, and so the container sees the change. A null
			// session, key or array is ignored.
			Hashtable fileArrayTable = (Hashtable)session.getAttribute(FILE_PATHS_TABLE);
	
			if ( fileArrayTable == null ) {
				fileArrayTable = new Hashtable();
			}
			fileArrayTable.put(key,newArray);
	
			session.setAttribute(FILE_PATHS_TABLE,fileArrayTable);
		}
	}

	public static FileArray getFileArray(HttpSession session, String key) {

		if ( session != null && key != null ) {
			Hashtable fileArrayTable = (Hashtable)session.getAttribute(FILE_PATHS_TABLE);
	
			if ( fileArrayTable != null ) {
				return (FileArray)fileArrayTable.get(key);
			}
		}

		return null;
	}

	public static void clearLinkHistory(HttpSession session) {

		if ( session != null ) {
			Hashtable fileArrayTable = (Hashtable)session.getAttribute(FILE_PATHS_TABLE);

			// Only the KEY_LINKS entry is removed; the view, PDL and storyboard arrays are kept.
			if ( fileArrayTable != null ) {
				fileArrayTable.remove(KEY_LINKS);
			}
		}
	}
    
    /**
     * Convert the Throwable to a string 
     *
     * @param t The Throwable to convert
     * @return The converted Throwable
     */
    public static String ThrowableToString(Throwable t) {
    
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
    
        // The message is written before the stack trace, so it can appear twice, since the trace's
        // first line also carries it.
        pw.println(t.getMessage());
        t.printStackTrace(pw);
    
        return(sw.toString());
    
    }    

  public static String getHomepageURL( Session session )
  {
   String       xhomePageURL = null;
   Common       commonObj_ = Common.getInstance();

   // Any failure reading the personal preference is logged and swallowed so the user still gets a
   // home page; xhomePageURL stays null in that case.
   try
   { 
     PersonalGetter xgetter = session.getPersonalGetter("core");
     xhomePageURL = xgetter.getResource("homepage");

     // The stored preference is relative, so it is prefixed with the servlet path and a slash; a
     // missing or too-short preference is left as is and falls through to the default below.
     if ( xhomePageURL != null && xhomePageURL.trim().length() >= 2 )
       xhomePageURL = commonObj_.getServletPath()+"/"+xhomePageURL;
   } catch (Throwable xerr)
    {log.warn("Common: error getting user's homepage... "+ThrowableToString(xerr));}
  
   // A stored home page that points at the inbox is dropped when the user is restricted on
   // WORKFLOW_INBOX_VIEW, so the default page chosen below is used instead.
   if ( xhomePageURL != null && xhomePageURL.toLowerCase().indexOf("inbox") != -1)          //do we want inbox?
   {
     if (Common.isRestricted( session, "WORKFLOW_INBOX_VIEW" ))
       xhomePageURL = null;
   }

  // Falls back to a default home page when none is set, when the value is too short to be a real
  // path (for example "/" alone is length 1), or when it holds the "[[[standard]]]" marker. With
  // vocab option "Y" the result is servletPath + "/" + vocab servlet + "?action=1"; otherwise it
  // is the login main.jsp under the jsp path.
  if (   ( xhomePageURL == null ) 
      || ( xhomePageURL.trim().length() < 2 ) 
      || ( xhomePageURL.indexOf("[[[standard]]]") != -1))
  {
    if( commonObj_.getVocabOption().equalsIgnoreCase("Y") )
      xhomePageURL = commonObj_.getServletPath() +
                     "/" + 
                     commonObj_.getVocabServletName() +
                     "?action=" + 
                     1;
    else
      xhomePageURL = commonObj_.getJspPath() +
                     Common.LOGN_JSP +
                     "/main.jsp";
  }

  return xhomePageURL;

  }

    /*-----------------------------------------------------------------*
     * setCachedProject()
     *----------------------------------------------------------------*/
    public static Project setCachedProject( String key, Project project,
                                            TSecCtx secCtx)
    {
      if (log.isDebugEnabled())
        log.debug("Common.setCachedProject() for key/val "+key+"/"+project);

      // The per-user caches are keyed by the TSecCtx instance, so entries are found only with the
      // same context object (or one equal to it). They stay in these static tables until
      // removeCachesForUser is called.
      Hashtable xuserProjects = (Hashtable)m_userProjects.get(secCtx);

      if (xuserProjects == null)
      { xuserProjects = new Hashtable();
        m_userProjects.put( secCtx, xuserProjects );
      } //end-if

      Project xoldProject = (Project)xuserProjects.get(key);
      // Passing a null project removes the key. Either way the previous value, or null, is
      // returned to the caller.
      if (project == null)
          xuserProjects.remove(key);
      else
          xuserProjects.put(key,project);

      return(xoldProject);
    }

	/** Remove any user's cache data on logout
	 */
	public static void removeCachesForUser( TSecCtx secCtx )
	{
		// A null context is ignored. Otherwise all three per-user caches for that context are
		// dropped at once on logout.
		if (secCtx == null)
			return;
		if (log.isDebugEnabled())
	   	    log.debug("Common.removeCachesForUser() called for user:" + secCtx.getLoginName());
		m_userProjects.remove(secCtx);
		m_usersAsParticipants.remove(secCtx);
		m_userParticipants.remove(secCtx);
	}

    /*-----------------------------------------------------------------*
     * getCachedProject()
     *----------------------------------------------------------------*/
    public static Project getCachedProject(String key, TSecCtx secCtx)
    {
      if (log.isDebugEnabled())
        log.debug("Common.getCachedProject() for key "+key);

      Project xproj = null;

      Hashtable xuserProjects = (Hashtable)m_userProjects.get(secCtx);

      if (xuserProjects != null)
        xproj = (Project)xuserProjects.get(key);

      return(xproj);
    }

    /*-----------------------------------------------------------------*
     * setCachedParticipant()
     *----------------------------------------------------------------*/
    public static Participant setCachedParticipant(String key,
                                                   Participant participant,
                                                   TSecCtx secCtx)
    {
      if (log.isDebugEnabled())
        log.debug("Common.setCachedParticipant() for key/val "+key+"/"+participant);

      Hashtable xuserParticipants = (Hashtable)m_userParticipants.get(secCtx);

      if (xuserParticipants == null)
      { xuserParticipants = new Hashtable();
        m_userParticipants.put( secCtx, xuserParticipants );
      } //end-if

      Participant xoldParticipant = (Participant)xuserParticipants.get(key);
      // Same contract as setCachedProject: a null participant removes the key, and the previous
      // value is returned.
      if (participant == null)
          xuserParticipants.remove(key);
      else
          xuserParticipants.put(key,participant);

      return(xoldParticipant);
    }
    
    /**
     * Retrieves the ViewSnapshotsManager for this HttpSession
     *
     * @param session    the HttpSession to retrieve the list from
     */
    public static ViewSnapshotsManager getViewSnapshotsManager( HttpSession session )
    {
    	ViewSnapshotsManager xmgr = (ViewSnapshotsManager)session.getAttribute("viewSnapsMgr");
    	// Created lazily, once per session, under "viewSnapsMgr". A null session throws
    	// NullPointerException.
    	if (xmgr == null){
    		xmgr = new ViewSnapshotsManager();
    		session.setAttribute("viewSnapsMgr", xmgr);
    	}
    	return xmgr;
    }

    /*-----------------------------------------------------------------*
     * getCachedParticipant()
     *----------------------------------------------------------------*/
    public static Participant getCachedParticipant(String key,
                                                   TSecCtx secCtx)
    {
      if (log.isDebugEnabled())
        log.debug("Common.getCachedParticipant() for key "+key);

      Participant xpart = null;

      Hashtable xuserParticipants = (Hashtable)m_userParticipants.get(secCtx);

      if (xuserParticipants != null)
        xpart = (Participant)xuserParticipants.get(key);

      return(xpart);
    }



  /*-----------------------------------------------------------------*
   * setUserAsParticipant()
   *----------------------------------------------------------------*/
  public static Participant setUserAsParticipant(Participant participant,
                                                 TSecCtx secCtx)
  {
    // A null context is rejected here, because Hashtable does not accept a null key.
    if (secCtx == null)
    { log.warn("Common.setUserAsParticipant(): secCtx is null???");
      return(null);
    } //end-if
    Participant xoldParticipant =
     (Participant)m_usersAsParticipants.get(secCtx);
    if (participant == null)
        m_usersAsParticipants.remove(secCtx);
    else
        m_usersAsParticipants.put(secCtx,participant);
    return(xoldParticipant);
  }

  /*-----------------------------------------------------------------*
   * getUserAsParticipant()
   *----------------------------------------------------------------*/
  public static Participant getUserAsParticipant(TSecCtx secCtx)
  {
    Participant xpartic =
      (Participant)m_usersAsParticipants.get(secCtx);
    return(xpartic);
  }

  public String getRestoreLastViewURL()
  {
	    // Points the view servlet at action 10 to restore the last view.
	    return new StringBuffer(255).append(getServletPath()).append('/').append(getViewServletName())
	            .append("?action=").append(10)
	            .toString();
  }

  public static String getPageTemplatePath()
  {
	  return new StringBuffer(100)
		  .append(getInstance().getJspPath())
		  .append(COMMON_JSP)
		  .append("/pageTemplate.jsp")
		  .toString();
  }

  /***
   * Retrieves a hash map of values for system enumerated values for contents (image, video, audio etc) 
   * @return HashMap with keys being field values and values being display values
   */  
  public static Map getContentValueMap( Session teamsSession )
  {
    // The map is loaded lazily, once per JVM, and shared across sessions, using the first caller's
    // security context. If loading fails, it stays null, null is returned, and the next call tries
    // again.
    if ( s_contentValueMap == null )
    {			
      log.debug( "Loading content values..." );

			try
			{
				DomainValue[] values = 
          MetadataServices.getInstance()
            .retrieveDomainValuesForDomain( new TeamsIdentifier( "ELDANEX.DOMAIN.CONTENT_TYPES"),
                                            new SecuritySession( teamsSession.getTSecCtx() ));				

				// Sized to the exact count with load factor 1, so the table holds every value
				// without rehashing.
				s_contentValueMap = new HashMap( values.length, 1 );
				for ( int i = 0; i < values.length; i++ )
				{
					s_contentValueMap.put( values[i].getFieldValue(), values[i].getDisplayValue() );
				}

				log.debug( "Content values loaded." );
			}
			catch ( BaseTeamsException e )
			{
				LogUtils.logException( e );
			}
		}

		return s_contentValueMap;
	}
  
  /**
   * Escapes the characters &amp;, &lt;, &gt;, double quote and apostrophe
   * in a <code>String</code> using HTML entities.
   * <p>
   * For example: 
   * <code>"bread" & "butter"</code>
   * becomes: 
   * <code>&amp;quot;bread&amp;quot; &amp;amp; &amp;quot;butter&amp;quot;</code>.
   * </p>
   *
   * @param s  the <code>String</code> to escape, may be null
   * @return a new escaped <code>String</code>, an empty string if null or empty input
   */
  
  static final Map escapeHtmlMap;
  
	static {
		escapeHtmlMap = new HashMap();
		escapeHtmlMap.put("&", "&amp;");
		escapeHtmlMap.put("<", "&lt;");
		escapeHtmlMap.put(">", "&gt;");
		escapeHtmlMap.put("\"", "&quot;"); // " - double-quote
		escapeHtmlMap.put("'", "&#180;"); // ' - apostrophe
	}
  
  public static String escapeHTML(String s) 
  {

	    // Both null and empty input return "" rather than null, so callers can append the result
	    // directly.
	    if (s == null) 
	    {
	      return "";
	    }
	    
	    if (s.length() < 1) {
	    	return "";
	    }
	    
	    // Each character is escaped once, in a single pass, so "&" in the input never
	    // double-escapes the entities produced by other characters. For example, "a<b" becomes
	    // "a&lt;b".
	    char charArray[] = s.toCharArray();
		StringBuffer answer = new StringBuffer(s.length());
		for (int i=0; i<charArray.length; i++) {
			String currentChar = String.valueOf(charArray[i]);
			if (escapeHtmlMap.containsKey((currentChar))) {
				answer.append((String)escapeHtmlMap.get(currentChar));
			} else {
				answer.append(currentChar);
			}
		}
		return (answer.toString());
	  }
 
	 public static String getNoSessionUrl() {
	    	
	    	// The default is rootPath/loginServlet?action=10. A non-empty
	    	// SECURITY/SERVER/NO_SESSION_URL preference replaces it, and any error while reading
	    	// keeps the default.
	    	String noSessionUrl = rootPath+"/"+loginServletName+"?action=" + 10;
	    	try {
	    		TPrefJApi tpref = new TPrefJApi();
	    		String url = tpref.TPrefGetString("SECURITY","SERVER","NO_SESSION_URL");
	    		if (url != null && !url.equals(""))
	    			noSessionUrl = url;
	    	}
	    	catch (Exception e) {
	    		log.error("Unable to read prefereneces to retrieve 'no session URL'; ",e);
	    	}
	    	
	    	return noSessionUrl;
	    }

  /**
   * Utility method to build a URL from a relative path (typically built with rootPath, servletPath, etc)
   * 
   * @param request The servlet request.
   * @param relativePath
   * @return the full URL, including the scheme, server name and port
   */
  public static String buildUrl( HttpServletRequest request, String relativePath )
  {	
    URL url = null;
    try
    {
      // relativePath must start with "/" to form a proper path. Returns null when the URL cannot
      // be built.
      url = new URL(request.getScheme(), request.getServerName(), request.getServerPort(), relativePath );
    } catch (MalformedURLException e)
    {
      log.error("Unable to build a URL with relative path "+relativePath+": "+e);
      return null;
    }
      
    return url.toExternalForm();
  }	
}
