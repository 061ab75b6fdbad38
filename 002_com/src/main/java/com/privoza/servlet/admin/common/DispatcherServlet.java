package com.privoza.servlet.admin.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

//CHECKSTYLE:OFF

public class DispatcherServlet extends HttpServlet
{
    private static final Log log = LogFactory.getLog(DispatcherServlet.class);

    /**
     * HTTP parameter used as the action name.
     */
    public static final String ACTION_PARAMETER_NAME = "action";

    /** String used as a fist-level delimiter for tokens in filter specs */
    public static final String DELIM1 = "~";

    /** The common header for all JSPs */
    public static final String JSP_HEADER = "header.jsp";
    /** The common footer for all JSPs */
    public static final String JSP_FOOTER = "footer.jsp";
    /** The common Javascript functions for all JSPs */
    public static final String JAVASCRIPT_FUNCTIONS = "javascript.jsp";
    /** The teams web admin session object */
    public static final String WEB_ADMIN_SESSION = "web_admin_session";
    /** The session parameter identifier for a message to be displayed by a JSP */
    public static final String MESSAGE = "message";

    /** This map associates action names with JSPs that are used to display those actions' response pages */
    private static Map<String, String> _displayActionMap = new HashMap<String, String>();

    /**
     * This map associates the names of the action classes for the servlet API  with actions that the API supports. Each
     * key is an action name; each value is the fully qualified package name of the action class that can execute the
     * named action. Note that some of these strings may be repeated for multiple action names (because the same action
     * class may be used to carry out the responses for different user requests).
     */
    private static Map<String, String> _actionMap = new HashMap<String, String>(101);

    /** This map associates action names with security tokens */
    private static Map<String, String> _tokenMap = new HashMap<String, String>();

    // Administration JSP subdirectory names
    public final static String COMMON_IMG_DIR = "common";
    public final static String CSS_DIR = "html";
    public final static String CURRENTUSER_IMG_DIR = "currentuser";
    public final static String LOCKS_IMG_DIR = "locks";
    public final static String LOGIN_IMG_DIR = "login";
    public final static String RECYCLEBIN_IMG_DIR = "recyclebin";
    public final static String SHORTCUT_IMG_DIR = "shortcut";
    public final static String VOCAB_IMG_DIR = "vocab";
    public final static String USERADM_IMG_DIR = "useradm";
    public final static String PREFERENCE_IMG_DIR = "preference";
    public final static String WORKFLOW_IMG_DIR = "workflow";
    public final static String REFRESH_CACHE_IMG_DIR = "refreshcache";
    public final static String DOMAINEDITOR_IMG_PATH = "domaineditor";
    /**
     * SHORTCUT_JSP_DIR and SHORTCUT_IMG_DIR hold the same text. It matches the "shortcut/" prefix
     * written into the shortcut entries of _displayActionMap.
     */
    public final static String SHORTCUT_JSP_DIR = "shortcut";
    /**
     * The name of the action that is used to verify user credentials (user name and password) and login to the system.
     */
    public static final String LOGIN = "login";
    /**
     * The name of the action that displays the login page.
     */
    public static final String SHOW_LOGIN = "ShowLogin";

    // Administration Actions
    /**
     * The name of the action that permanently removes assets from the system.
     */
    public static final String PURGE = "Purge",
            // The name of the action that displays the recycle bin
            SHOW_DELETED = "recyclebin",
            // This is the action name mapped to the home page
            SHOW_WELCOME = "showWelcome",
            // The name of the deleted assets action
            DELETED_ASSETS = "deletedassets",
            // The name of the action that displays the asset locks.
            SHOW_LOCKS = "showlocks",
            // The name of the action that displays a list of currently active user.
            SHOW_CURRENT_USERS = "showcurrentusers",
            // The name of the action that displays the shortcut administration screen.
            SHORTCUT_ADMIN = "shortcuts",
            // The name of the action that displays the user administration screen.
            SHOW_USER_ADMIN = "showuseradmin",
            // The name of the action that displays the preference administration screen.
            SHOW_PREFERENCE_ADMIN = "showpreferenceadmin",
            // The name of the action that checks which preference has been modified and will
            // update the preference description to reflect the changes.
            CHECK_PREFERENCE = "checkpreferenceadmin",
            // The name of the action that saves preferences.
            SAVE_PREFERENCE = "savepreferenceadmin",
            // The name of the action that shows the Vocab Editor
            SHOW_VOCAB_ADMIN = "showvocabadmin",
            // The name of the action that forwards a user to another page
            FORWARD_ACTION = "forwardaction",
            // The name of the action that restores previously-deleted assets.
            UNDELETE = "Undelete",
            /** The name of the action that releases asset locks */
            RELEASE_LOCKS = "ReleaseLocks",
            /** The name of an action that logs the user out of the Teams System */
            LOGOUT = "Logout",
            /**The name of the action that displays the metadata configuration editor**/
            DISPLAY_META_EDITOR = "display-meta-editor",
            /**The name of the action that displays the custom table editor**/
            DISPLAY_CUSTOM_TABLE_EDITOR = "display-custom-table-editor",
            /**The name of the action that displays the metadata locale editor**/
            DISPLAY_METADATA_LOCALE_EDITOR = "display-metadata-locale-editor",
            /**The name of the action that handles metadata configuration services calls via ajax**/
            META_SERVICES_ACTION = "metadata-services",
            /**The name of the action that handles imports of metadatata configuration data in xml form.**/
            IMPORT_METADATA_CONFIGURATION = "importMetadataConfiguration",
            /**The name of the action that handles exports of metadatata configuration data in xml form.**/
            EXPORT_METADATA_CONFIGURATION = "exportMetadataConfiguration",

            // This is the action name mapped to the security policies management page
            SECURITY_POLICY = "do/ManageSecurityPolicies";

    // The following action names are used when a new shortcut is created, and when an existing
    // shortcut is edited

    public final static String // This action is triggered when we want to create a new shortcut
    CREATE_SHORTCUT = "createshortcut",
            // This action is triggered when we want to edit an existing shortcut
            EDIT_SHORTCUT = "editshortcut",
            // This action triggers the add vocab button
            ADD_SHORTCUT_VOCAB = "addshortcutvocab",
            // This button triggers the save button which saves a newly-created shortcut or the changes to an existing shortcut
            SAVE_SHORTCUT = "saveshortcut",
            // This button triggers the save as button which saves an existing shortcut as a new shortcut with the same name
            // but at the end of the shortcut list
            SAVE_AS_SHORTCUT = "saveasshortcut",
            // This button triggers the delete button which deletes an existing shortcut from the system entirely
            // and removes the shortcut from the shortcut bar as well
            DELETE_SHORTCUT = "deleteshortcut",
            // Triggers the resort button which resorts the shortcuts
            RESORT_SHORTCUTS = "resortshortcut";

    // Vocabulary actions
    public static final String VOCAB_INIT_ACTION = "initvocab",
            VOCAB_SELECT_TERM_ACTION = "selectterm", VOCAB_SEARCH_ACTION = "searchforterm",
            VOCAB_EXPAND_TERM_ACTION = "expandterm", VOCAB_CONTRACT_TERM_ACTION = "contractterm",
            VOCAB_NEW_CHILD_TERM_ACTION = "newchildterm", VOCAB_NEW_ROOT_TERM_ACTION = "newrootterm",
            VOCAB_EDIT_TERM_ACTION = "editterm", VOCAB_DELETE_TERM_ACTION = "deleteterm",
            VOCAB_ADD_RELATED_TERM_ACTION = "addrelatedterm", VOCAB_CANCEL_TERM_ACTION = "canceltermaction",
            VOCAB_APPLY_TERMS_ACTION = "applyterms", VOCAB_DISPLAY_TERM_ACTION = "displayterm",
            VOCAB_ASSIGN_TERM_ACTION = "assignterm", VOCAB_UNASSIGN_TERM_ACTION = "unassignterm";

    // Constants used for Bulk Edit Participants Action
    public static final String BULK_LOAD_PARTICIPANTS_ACTION = "bulkloadparticipants";

    /**
     * This name and EDIT_USER are both gated by USER:MANAGE. User group administrators therefore
     * reach them even when that token is otherwise restricted for them.
     */
    public final static String SHOW_USER_DETAIL = "showuserdetail"; //Initializes the dialog to create a NEW user (no detail)
    // considered a display action.
    public final static String ADD_USER = "adduser"; //creates a new user
    // considered a process action.
    public final static String DISABLE_USER = "disableuser";
    // considered a process action.
    public final static String ENABLE_USER = "enableuser";
    // considered a process action.
    public final static String CHANGE_PASSWORD_USER = "changepswduser";
    // considered a process action.
    public final static String CHANGE_SEC_PROFILE_USER = "changesecprofileuser";
    // considered a process action.
    public final static String DELETE_USER = "deleteuser";
    // considered a process action.
    public final static String EDIT_USER = "edituser"; //Initializes the dialog to edit an EXISTING user (requires detail)

    // Refresh Cache Actions
    public final static String DISPLAY_REFRESH_CACHE_ACTION = "refreshCache";
    public final static String REFRESH_CACHES_ACTION = "refreshCaches";

    // Update tassetfile DTD
    public final static String DISPLAY_REGENERATE_TASSET_FILE_ACTION = "displayRegenerateTassetFile";
    public final static String REGENERATE_TASSET_FILE_ACTION = "regenerateTassetFile";

    //Start Domain EDITOR ACTION
    public final static String START_DOMAIN_EDITOR = "startdomaineditor";
    // The name of the action that displays the DomainEditor menu
    public static final String MANAGE_DOMAIN = "managedomain";
    // The name of the action that displays the delete domain value menu
    public static final String DELETE_DOMAIN_VALUE = "deletedomainvalue";
    // The name of the action that add domain value.
    public static final String ADD_DOMAIN_VALUE = "adddomainvalue";
    //Start Thesaurus Load ACTION
    public static final String LOAD_THESAURUS = "vocabLoad";

    public static final String CREATE_NONCE = "createNonce";

    /** Maps action names to the actual names of the JSPs to which they forward */

    public static final String ERROR_JSP = "error",
            // Show recycle bin JSP
            RECYCLE_BIN_JSP = "recyclebinJSP",
            // Show login JSP
            LOGIN_JSP = "loginJSP",
            // Shows current users JSP
            CURRENT_USERS_JSP = "currentusersJSP",
            // Shows locks
            SHOW_LOCKS_JSP = "showlocksJSP",

            // This action is triggered when the vocab term search page is to be displayed to the user
            VOCAB_SEARCH_DISPLAY_ACTION = "vocabSearchJsp",
            // This action is triggered when the search results from matching terms from a term search
            // is to be displayed to the user
            VOCAB_SEARCH_RESULTS_ACTION = "vocabSearchResultsJsp",

            // This action is triggered when the term edit page is to be displayed for an existing term
            VOCAB_SHOW_EDIT_TERM_ACTION = "showeditterm",
            // This action is triggered when the term edit page is to be displayed to add a new term (to
            // an existing term)
            VOCAB_SHOW_NEW_TERM_ACTION = "shownewterm",
            // This action is triggered when the term edit page is displayed after selection of a term
            // from the vocabulary tree browser. The actual display differs slightly from the
            // VOCAB_SHOW_EDIT_TERM_ACTION.
            VOCAB_SHOW_EDIT_TERM_AFTER_SELECT_ACTION = "showeditafterselecttterm",
            // This action is triggered when the term edit page is displayed after selection of a
            // term from the vocabulary tree browser. The page would display a mode that showed that
            // a new term was to be created, in the location relative to the selected term that matches
            // the action that the user selected (New Related Term, or New Child term).
            VOCAB_SHOW_NEW_TERM_AFTER_SELECT_ACTION = "shownewafterselecttterm",

            // Show shortcuts JSP
            SHOW_SHORTCUTS_JSP = "showshortcutJSP",
            // Show shortcut detail JSP
            SHOW_SHORTCUT_DETAIL_JSP = "showshortcutDetailJSP",
            // Show user admin screen
            SHOW_USERADM_JSP = "showuseradmJSP",
            // Show user detail screen
            SHOW_USERDETAIL_JSP = "showuserdetailJSP",
            // Show preference admin screen
            SHOW_PREFERENCEADM_JSP = "showpreferenceadmJSP",
            // Show term detail screen JSP
            VOCAB_TERM_JSP = "edittermJSP",
            // Show home page JSP
            WELCOME_JSP = "showwelcomeJSP",
            //show metadata editor jsp
            META_EDITOR_JSP = "metaEditorJsp",
            // show custom table editor jsp
            CUSTOM_TABLE_EDITOR_JSP = "customTableEditorJsp",
            //show metadata locale editor jsp
            META_LOCALE_EDITOR_JSP = "metaLocaleEditorJsp",
            //show import of XML configuration data jsp
            IMPORT_METADATA_CONFIG_JSP = "importJSP",

            // Show vocab Upload Term JSP
            THESAURUS_LOAD_JSP = "vocabLoadJSP",

            // Show Bulk Edit Participants screen
            BULK_LOAD_PARTICIPANTS_DISPLAY_JSP = "bulkloadparticipantsdisplayJSP",

            // Refresh Cache Action
            REFRESH_CACHE_JSP = "RefreshCacheJSP",

            // Regenerate TassetFile Action
            REGENERATE_TASSET_DTD_JSP = "RegenerateTassetJSP",

            // Show DomainEditor menu JSP
            SHOW_DOMAIN_EDITOR_JSP = "showdomaineditorJSP",

            // Show manage DomainValue menu JSP
            MANAGE_DOMAIN_VALUE_JSP = "managedomainvalueJSP",

            // Show add new domain value menu
            SHOW_ADD_DOMAIN_VALUE_JSP = "showadddomainvaluejsp";

    public static final String SELECTED_CHECKBOX_UOI_ID_LABEL = "selectedAssetIdCheckbox",
            CRITERIA_SELECTOR = "criteriaselector", SEARCH_STRING = "searchstring";

    public static final String[] SEARCH_CRITERIA =
    {"Asset_Name", "Asset_Id"};

    // Shows Assets Action
    public final static String
    // Return to show assets page when cancel is clicked in AddChildTermNew or AddChildTerm screen
    SHOW_ASSETS = "showAssets";

    public final static String CURRENT_USERS = "current_users",
            LOCKS = "asset_locks",
            FORWARD_PARAMETER = "forward_param",
            VOCABACTION = "vocabAction";

    /**
     * Actions applied to checked values on forms
     */
    public final static String UNDELETE_ALL = "undeleteall",
            PURGE_ALL = "purgeall", UNLOCK_ASSETS = "unlockassets";

    public final static String PAGE_NUMBER = "PageNumber", // name of the jsp hidden field that keeps the current page number

    // the following separators are used to separate text for HTML form checkbox values
    SEPARATOR = "|", CONTENT_LOCK = "CONTENT", METADATA_LOCK = "METADATA";



    /**
     * Initializes the servlet: sets up the action tables and the database connection pool.
     * 
     */
    public void init(ServletConfig conf) throws ServletException {
        // super.init stores the ServletConfig; without it getServletConfig() and
        // getServletContext() would not work for this servlet.
        super.init(conf);
        log.debug("Dispatcher: init - Initialization started");

        // Initialize the DB connection pool.
        log.debug("Dispatcher: initializing database connection pool.");

        // this map contains the classes/action mapping objects
        setupActionTables();

        // this object opens up the database connection pool
        try {
            // This runs after setupActionTables, so the action tables are filled even when the
            // pool cannot be created. A failure is only logged and init returns normally, leaving
            // the servlet in service.
            DbConnectionManager.getManager().initialize();
        }
        catch (TeamsException te) {
            log.error("Dispatcher: destroy : TeamsException caught while creating the database connection pool"
                    + te.getMessage());
        }
        catch (SQLException se) {
            log.error("Dispatcher: destroy : SQLException caught while creating the database connection pool"
                    + se.getMessage());
        }
        log.debug("Dispatcher: init - Initialized Successfully");
    }

    /**
     * Initalizes the _actionMap, _displayActionMap and _tokenMap catalogs
     *
     */
    private void setupActionTables() {
        // All three maps are static and keyed by action name. A put with an existing key replaces
        // the earlier value, so every action-name constant must have a distinct string value. Two
        // constants with the same text would share one action class without any warning. Running
        // this again on a later init writes the same pairs and leaves the maps unchanged.
        _actionMap.put(FORWARD_ACTION, "com.privoza.servlet.admin.common.ForwardAction");
        _actionMap.put(SHOW_LOGIN, "com.privoza.servlet.admin.login.ShowLoginAction");
        _actionMap.put(SHOW_WELCOME, "com.privoza.servlet.admin.login.HomePageAction");
        _actionMap.put(LOGIN, "com.privoza.servlet.admin.login.LoginAction");
        // Display names such as WELCOME_JSP are also action names. DisplayAction handles them, and
        // the same name keys _displayActionMap for the file to show. A display name needs an entry
        // in both maps before it can be requested directly.
        _actionMap.put(WELCOME_JSP, "com.privoza.servlet.admin.common.DisplayAction");
        _actionMap.put(LOGOUT, "com.privoza.servlet.admin.login.LogoutAction");
        // LOGIN_JSP is not among the names getValidatedActionName lets through without a session,
        // so requesting it directly needs a logged-in session. SHOW_LOGIN is the session-free way
        // to the login page.
        _actionMap.put(LOGIN_JSP, "com.privoza.servlet.admin.common.DisplayAction");

        // Metadata editor actions
        _actionMap.put(DISPLAY_META_EDITOR, "com.privoza.servlet.admin.meta.DisplayEditorAction");
        _actionMap.put(META_SERVICES_ACTION, "com.privoza.servlet.admin.meta.MetadataServicesAction");
        _actionMap.put(IMPORT_METADATA_CONFIGURATION,
                "com.privoza.servlet.admin.meta.ImportMetadataConfigurationAction");
        _actionMap.put(EXPORT_METADATA_CONFIGURATION,
                "com.privoza.servlet.admin.meta.ExportMetadataConfigurationAction");

        // Custom table editor
        _actionMap.put(DISPLAY_CUSTOM_TABLE_EDITOR,
                "com.privoza.servlet.admin.meta.DisplayCustomTableEditorAction");

        // Metadata locale editor
        _actionMap.put(DISPLAY_METADATA_LOCALE_EDITOR,
                "com.privoza.servlet.admin.meta.DisplayMetadataLocaleEditorAction");

        _actionMap.put(PURGE, "com.privoza.servlet.admin.recyclebin.PurgeAction");
        _actionMap.put(UNDELETE, "com.privoza.servlet.admin.recyclebin.UndeleteAction");
        _actionMap.put(SHOW_DELETED, "com.privoza.servlet.admin.recyclebin.ShowDeletedAction");
        // RECYCLE_BIN_JSP and SHOW_LOCKS_JSP have no _tokenMap entry, so requesting these display
        // names directly needs only a session.
        _actionMap.put(RECYCLE_BIN_JSP, "com.privoza.servlet.admin.common.DisplayAction");

        _actionMap.put(SHOW_CURRENT_USERS, "com.privoza.servlet.admin.currentuser.ShowCurrentUsersAction");

        _actionMap.put(SHOW_LOCKS, "com.privoza.servlet.admin.locks.ShowLocksAction");
        _actionMap.put(RELEASE_LOCKS, "com.privoza.servlet.admin.locks.ReleaseLocksAction");
        _actionMap.put(SHOW_LOCKS_JSP, "com.privoza.servlet.admin.common.DisplayAction");

        _actionMap.put(SHORTCUT_ADMIN, "com.privoza.servlet.admin.shortcut.ShowShortcutsAction");
        _actionMap.put(CREATE_SHORTCUT, "com.privoza.servlet.admin.shortcut.ShowNewShortcutDetailAction");
        _actionMap.put(EDIT_SHORTCUT, "com.privoza.servlet.admin.shortcut.ShowShortcutDetailAction");
        _actionMap.put(ADD_SHORTCUT_VOCAB, "com.privoza.servlet.admin.shortcut.AddVocabAction");
        _actionMap.put(SAVE_SHORTCUT, "com.privoza.servlet.admin.shortcut.SaveShortcutAction");
        _actionMap.put(SAVE_AS_SHORTCUT, "com.privoza.servlet.admin.shortcut.SaveAsShortcutAction");
        _actionMap.put(DELETE_SHORTCUT, "com.privoza.servlet.admin.shortcut.DeleteShortcutAction");
        _actionMap.put(RESORT_SHORTCUTS, "com.privoza.servlet.admin.shortcut.ResortShortcutsAction");
        _actionMap.put(SHOW_SHORTCUTS_JSP, "com.privoza.servlet.admin.common.DisplayAction");
        _actionMap.put(SHOW_SHORTCUT_DETAIL_JSP, "com.privoza.servlet.admin.common.DisplayAction");

        // This action has no _tokenMap entry, so any logged-in session can run it.
        _actionMap.put(BULK_LOAD_PARTICIPANTS_ACTION,
                "com.privoza.servlet.admin.workflow.ParticipantCreateFromTeamsUsersAction");

        _actionMap.put(VOCAB_INIT_ACTION, "com.privoza.servlet.admin.vocab.VocabDisplaySearchAction");
        _actionMap.put(VOCAB_SEARCH_ACTION, "com.privoza.servlet.admin.vocab.FindTermsAction");
        _actionMap.put(VOCAB_EXPAND_TERM_ACTION, "com.privoza.servlet.admin.vocab.VocabExpandAction");
        _actionMap.put(VOCAB_CONTRACT_TERM_ACTION, "com.privoza.servlet.admin.vocab.ContractAction");
        _actionMap.put(VOCAB_SELECT_TERM_ACTION, "com.privoza.servlet.admin.vocab.TermSelectAction");
        _actionMap.put(VOCAB_NEW_ROOT_TERM_ACTION, "com.privoza.servlet.admin.vocab.NewRootTermAction");
        _actionMap.put(VOCAB_NEW_CHILD_TERM_ACTION, "com.privoza.servlet.admin.vocab.NewChildTermAction");
        _actionMap.put(VOCAB_EDIT_TERM_ACTION, "com.privoza.servlet.admin.vocab.EditTermAction");
        _actionMap.put(VOCAB_DELETE_TERM_ACTION, "com.privoza.servlet.admin.vocab.DeleteTermAction");
        _actionMap.put(VOCAB_SHOW_NEW_TERM_ACTION, "com.privoza.servlet.admin.vocab.ShowNewTermAction");
        _actionMap.put(VOCAB_SHOW_EDIT_TERM_ACTION, "com.privoza.servlet.admin.vocab.ShowEditTermAction");
        _actionMap.put(VOCAB_SHOW_NEW_TERM_AFTER_SELECT_ACTION,
                "com.privoza.servlet.admin.vocab.ShowNewTermAfterSelectAction");
        _actionMap.put(VOCAB_SHOW_EDIT_TERM_AFTER_SELECT_ACTION,
                "com.privoza.servlet.admin.vocab.ShowEditTermAfterSelectAction");
        _actionMap.put(VOCAB_CANCEL_TERM_ACTION, "com.privoza.servlet.admin.vocab.CancelTermAction");
        _actionMap.put(VOCAB_DISPLAY_TERM_ACTION, "com.privoza.servlet.admin.vocab.DisplayTermAction");
        _actionMap.put(VOCAB_ASSIGN_TERM_ACTION, "com.privoza.servlet.admin.vocab.AssignTermAction");
        _actionMap.put(VOCAB_UNASSIGN_TERM_ACTION, "com.privoza.servlet.admin.vocab.UnassignTermAction");
        _actionMap.put(VOCAB_APPLY_TERMS_ACTION, "com.privoza.servlet.admin.vocab.ApplyTermsAction");
        _actionMap.put(VOCAB_ADD_RELATED_TERM_ACTION, "com.privoza.servlet.admin.vocab.AddRelatedTermAction");
        _actionMap.put(LOAD_THESAURUS, "com.privoza.servlet.admin.vocab.LoadVocabularyAction");
        // CREATE_NONCE has no _tokenMap entry, so any logged-in session can run it.
        _actionMap.put(CREATE_NONCE, "com.privoza.servlet.admin.vocab.CreateNonceAction");

        _actionMap.put(SHOW_USER_ADMIN, "com.privoza.servlet.admin.useradm.ShowUseradmAction");
        _actionMap.put(SHOW_PREFERENCE_ADMIN, "com.privoza.servlet.admin.preference.PreferenceAdmAction");
        _actionMap.put(CHECK_PREFERENCE, "com.privoza.servlet.admin.preference.CheckPreferenceAction");
        _actionMap.put(SAVE_PREFERENCE, "com.privoza.servlet.admin.preference.SavePreferenceAction");
        _actionMap.put(SHOW_USER_DETAIL, "com.privoza.servlet.admin.useradm.UserDetailAction");
        _actionMap.put(DISABLE_USER, "com.privoza.servlet.admin.useradm.DisableUsersAction");
        _actionMap.put(ENABLE_USER, "com.privoza.servlet.admin.useradm.EnableUsersAction");
        _actionMap.put(ADD_USER, "com.privoza.servlet.admin.useradm.CreateUserAction");
        _actionMap.put(CHANGE_PASSWORD_USER, "com.privoza.servlet.admin.useradm.ChangePasswordUsersAction");
        _actionMap.put(CHANGE_SEC_PROFILE_USER, "com.privoza.servlet.admin.useradm.ChangeSecProfileUsersAction");
        _actionMap.put(DELETE_USER, "com.privoza.servlet.admin.useradm.DeleteUserAction");
        _actionMap.put(SHOW_USERADM_JSP, "com.privoza.servlet.admin.common.DisplayAction");
        _actionMap.put(SHOW_USERDETAIL_JSP, "com.privoza.servlet.admin.common.DisplayAction");
        _actionMap.put(EDIT_USER, "com.privoza.servlet.admin.useradm.EditUserAction");

        // Refresh Cache actions
        _actionMap.put(DISPLAY_REFRESH_CACHE_ACTION,
                "com.privoza.servlet.admin.refreshcache.DisplayRefreshCacheAction");
        _actionMap.put(REFRESH_CACHES_ACTION, "com.privoza.servlet.admin.refreshcache.RefreshCachesAction");

        // Regenerate DTD actions
        _actionMap.put(DISPLAY_REGENERATE_TASSET_FILE_ACTION,
                "com.privoza.servlet.admin.regeneratetasset.DisplayRegenerateTassetFileAction");
        _actionMap.put(REGENERATE_TASSET_FILE_ACTION,
                "com.privoza.servlet.admin.regeneratetasset.RegenerateTassetFileAction");

        // ERROR_JSP is mapped here so it can be requested as an action. handleFallThroughError
        // does not use this entry; it forwards to the file from getJspFile directly.
        _actionMap.put(ERROR_JSP, "com.privoza.servlet.admin.common.DisplayAction");


        // This set of mappings is used to display the various display JSPs for the admin interface.
        // Multiple action names may map to the same JSP.
        _displayActionMap.put(WELCOME_JSP, "common/Welcome.jsp");
        _displayActionMap.put(SHOW_SHORTCUTS_JSP, "shortcut/ShortcutAdmin.jsp");
        _displayActionMap.put(SHOW_SHORTCUT_DETAIL_JSP, "shortcut/ShortcutDetail.jsp");
        // VOCAB_SEARCH_DISPLAY_ACTION, VOCAB_SEARCH_RESULTS_ACTION and VOCAB_TERM_JSP appear only
        // in this map, not in _actionMap. So do CURRENT_USERS_JSP, SHOW_PREFERENCEADM_JSP and the
        // editor, import, bulk load, cache, tasset and thesaurus JSP names. An action parameter
        // with one of these names is rejected as invalid; they resolve only through getJspFile.
        _displayActionMap.put(VOCAB_SEARCH_DISPLAY_ACTION, "vocab/VocabSearch.jsp");
        _displayActionMap.put(VOCAB_SEARCH_RESULTS_ACTION, "vocab/VocabSearchResults.jsp");
        _displayActionMap.put(VOCAB_TERM_JSP, "vocab/TermDetail.jsp");
        _displayActionMap.put(ERROR_JSP, "common/Error.jsp");

        _displayActionMap.put(RECYCLE_BIN_JSP, "recyclebin/RecycleBin.jsp");
        _displayActionMap.put(LOGIN_JSP, "login/Login.jsp");
        _displayActionMap.put(CURRENT_USERS_JSP, "currentuser/CurrentUsers.jsp");
        _displayActionMap.put(SHOW_LOCKS_JSP, "locks/ShowLocks.jsp");
        _displayActionMap.put(SHOW_USERADM_JSP, "useradm/UserAdmin.jsp");
        _displayActionMap.put(SHOW_USERDETAIL_JSP, "useradm/UserDetail.jsp");
        _displayActionMap.put(SHOW_PREFERENCEADM_JSP, "preference/PreferenceAdmin.jsp");
        _displayActionMap.put(META_EDITOR_JSP, "metadataeditor/editor.jsp");
        _displayActionMap.put(CUSTOM_TABLE_EDITOR_JSP, "customtableeditor/editor.jsp");
        _displayActionMap.put(META_LOCALE_EDITOR_JSP, "metadatalocaleeditor/editor.jsp");
        _displayActionMap.put(BULK_LOAD_PARTICIPANTS_DISPLAY_JSP, "workflow/bulkEditParticipants.jsp");
        _displayActionMap.put(REFRESH_CACHE_JSP, "refreshcache/RefreshCache.jsp");
        _displayActionMap.put(REGENERATE_TASSET_DTD_JSP, "tasset/RegenerateTasset.jsp");
        _displayActionMap.put(IMPORT_METADATA_CONFIG_JSP, "metadataeditor/import.jsp");
        _displayActionMap.put(THESAURUS_LOAD_JSP, "vocab/thesaurusLoad.jsp");


        // Only names listed in _tokenMap are checked with Common.isTokenRestricted; a name left
        // out needs just a live session. Several names share one token, so restricting a token
        // affects every action mapped to it.
        _tokenMap.put(DISPLAY_META_EDITOR, "METADATA:CONFIGURE");
        _tokenMap.put(DISPLAY_CUSTOM_TABLE_EDITOR, "CUSTOM_TABLES:CONFIGURE");
        _tokenMap.put(DISPLAY_METADATA_LOCALE_EDITOR, "METADATA_LOCALE:CONFIGURE");
        _tokenMap.put(IMPORT_METADATA_CONFIGURATION, "METADATA:CONFIGURE");
        _tokenMap.put(EXPORT_METADATA_CONFIGURATION, "METADATA:CONFIGURE");
        _tokenMap.put(META_SERVICES_ACTION, "METADATA:CONFIGURE");

        // access to taxonomy browsing - controlled by following code
        _tokenMap.put(VOCAB_INIT_ACTION, "CATEGORIES:MANAGE");
        // In the vocabulary group only these names carry a token. Search, expand, contract,
        // select, display, cancel, add related term and the two after-select views have no entry
        // and need only a session.
        _tokenMap.put(VOCAB_SHOW_EDIT_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_DELETE_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_ASSIGN_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_SHOW_NEW_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_UNASSIGN_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_EDIT_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_NEW_ROOT_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_NEW_CHILD_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_APPLY_TERMS_ACTION, "CATEGORIES:MANAGE");

        _tokenMap.put(PURGE, "UTILITIES(RECYCLE_BIN):PURGE");
        _tokenMap.put(UNDELETE, "UTILITIES(RECYCLE_BIN):RECOVER");
        _tokenMap.put(DISPLAY_REFRESH_CACHE_ACTION, "UTILITIES(CLEAR_CACHES):VIEW");
        // Refreshing caches uses the same token as displaying the refresh page.
        _tokenMap.put(REFRESH_CACHES_ACTION, "UTILITIES(CLEAR_CACHES):VIEW");
        _tokenMap.put(SHOW_DELETED, "UTILITIES(RECYCLE_BIN):VIEW");
        _tokenMap.put(SHOW_LOCKS, "UTILITIES(RELEASE_LOCKS):VIEW");
        // Releasing locks uses the same token as viewing them, so a user allowed to see the lock
        // list can also release locks.
        _tokenMap.put(RELEASE_LOCKS, "UTILITIES(RELEASE_LOCKS):VIEW");
        _tokenMap.put(SHOW_CURRENT_USERS, "USER(ACTIVE_USERS):VIEW");
        // Every user-administration name, including the two JSP display names, uses this exact
        // token. That is what lets user group administrators past the check in
        // getValidatedActionName.
        _tokenMap.put(SHOW_USER_ADMIN, "USER:MANAGE");
        _tokenMap.put(SHOW_USER_DETAIL, "USER:MANAGE");
        _tokenMap.put(ADD_USER, "USER:MANAGE");
        _tokenMap.put(DISABLE_USER, "USER:MANAGE");
        _tokenMap.put(ENABLE_USER, "USER:MANAGE");
        _tokenMap.put(CHANGE_PASSWORD_USER, "USER:MANAGE");
        _tokenMap.put(CHANGE_SEC_PROFILE_USER, "USER:MANAGE");
        _tokenMap.put(DELETE_USER, "USER:MANAGE");
        _tokenMap.put(EDIT_USER, "USER:MANAGE");
        _tokenMap.put(SHOW_USERADM_JSP, "USER:MANAGE");
        _tokenMap.put(SHOW_USERDETAIL_JSP, "USER:MANAGE");
        _tokenMap.put(LOAD_THESAURUS, "THESAURUS_LOADER:MANAGE");
        _tokenMap.put(SHOW_PREFERENCE_ADMIN, "PREFERENCES:VIEW");
        _tokenMap.put(CHECK_PREFERENCE, "PREFERENCES:VIEW");
        _tokenMap.put(SAVE_PREFERENCE, "PREFERENCES:VIEW");
    }

    /**
     * Returns the JSP file name for a display action.
     */
    public static String getJspFile(String jspDisplayName) {
        // Returns null for a name with no _displayActionMap entry. Names that exist only in
        // _actionMap do not resolve here.
        return _displayActionMap.get(jspDisplayName);
    }


    /**
     * Delegates to doPost().
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        log.debug("Dispatcher: doGet - forwarding to doPost()");
        // GET and POST are handled alike, so every action, including ones that change data, runs
        // from a GET with the action parameter in the query string.
        doPost(req, resp);
    }


    /**
     * Dispatches the request to the action class registered for the requested action name.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // Get the action name.
        String actionName = req.getParameter(ACTION_PARAMETER_NAME);
        // clean request parameters to prevent XSS
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // Cleaning happens before validation, so all lookups use the cleaned string. A name the
        // cleaner alters no longer matches any map key and ends at the login page.
        actionName = cleaner.clean(actionName);

        // see if we have a valid action!
        actionName = getValidatedActionName(req, actionName);

        // Looked up again because getValidatedActionName may have replaced the requested name with
        // SHOW_LOGIN.
        String actionClassname = _actionMap.get(actionName);

        // The guard skips building the message strings when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("Dispatcher: doPost - actionName is " + actionName);
            log.debug("Dispatcher: doPost - actionClassname is " + actionClassname);
        }

        // Fetch the action class whose job it is to implement the named action from the request.
        DispatcherAction actionClass = null;
        Class klass = null;

        if (actionClassname != null) {
            try {
                // A new action instance is created for every request, so action classes do not
                // share instance state across requests. The class needs an accessible no-argument
                // constructor. A class that does not implement DispatcherAction throws
                // ClassCastException, which is not caught here.
                klass = Class.forName(actionClassname);
                actionClass = (DispatcherAction) klass.newInstance();
            }
            catch (ClassNotFoundException e) {
                // Each of these failures leaves actionClass null, which routes the request to
                // handleActionClassNotInstantiated below.
                e.printStackTrace();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (actionClass != null) {
                // Have the action object perform its function
                actionClass.executeAction(req, res, actionName);
            }
            else {
                // The action class could not be instantiated; explain the failure to the user.
                handleActionClassNotInstantiated(req, res, actionClassname);
            }
        }
        else {
            // If we have control here, then the action name has no action class. No doubt this is
            // a typo in some JSP or an error in the configuration of the _actionMap
            // or _displayActionMap catalogs.
            handleFallThroughError(req, res, actionName);
        }
    }


    /**
     * Called when the servlet is being removed from active use.
     */
    public void destroy() {
        // close up the database connection pool
        try {
            // Closes the pool that init opened. A failure is only logged, so destroy always
            // returns normally.
            DbConnectionManager.getManager().closeConnectionPool();
        }
        catch (TeamsException te) {
            log.error("Dispatcher: destroy : TeamsException caught while creating the database connection pool"
                    + te.getMessage());
        }
        catch (SQLException se) {
            log.error("Dispatcher: destroy : SQLException caught while closing the database connection"
                    + se.getMessage());
        }
    }



    /**
     * Called when a requested action did not bind to an active action class.
     */
    public void handleFallThroughError(HttpServletRequest req, HttpServletResponse res, String action)
            throws ServletException, IOException {
        // The way that we handle this is to call the JSP for the error display directly. This avoids
        // the problem of continual redirects on forwarding errors.
        // First, put a warning message in for the Error.jsp file to display to the user
        req.setAttribute("errMsgs", "Action " + action + " is not yet implemented.");
        // Now forward the user to the error file.
        String jspFile = Common.getInstance().getAdminJspPath() + Common.ADMIN_JSP + "/" + getJspFile(ERROR_JSP);
        log.debug("DispatcherAction::forwardToJsp - getAdminJspPath=" + Common.getInstance().getAdminJspPath());
        log.debug("DispatcherAction::forwardToJsp - ADMIN_JSP=" + Common.ADMIN_JSP + "/");
        log.debug("DispatcherAction::forwardToJsp - forwarding to JSP " + ERROR_JSP);
        // forward requires that the response is not yet committed; otherwise the container throws
        // IllegalStateException.
        RequestDispatcher rd = req.getRequestDispatcher(jspFile);
        rd.forward(req, res);
    }


    /**
     * Called if something goes wrong with class instantiation.
     */
    public void handleActionClassNotInstantiated(HttpServletRequest req, HttpServletResponse res, String className)
            throws IOException {
        // The content type is set before getWriter so that it applies to the writer. The page is
        // written straight to the response, with no JSP involved.
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.println("<html>");
        out.println("<h2>A serious error has occurred</h2>");
        out
                .println("<h4>The Dispatcher could not instantiate the action class (classname =" + className);
        out.println(") and the Dispatcher was unable to handle this error gracefully.</h4>");
        out.println("</html>");
    }


    /**
     * Logs all request parameters and their values at debug level. It is not currently
     * called by the Dispatcher.
     */
    protected void printAllParameters(HttpServletRequest req) {
        Enumeration enumer = req.getParameterNames();
        while (enumer.hasMoreElements()) {
            String name = (String) enumer.nextElement();
            String[] values = req.getParameterValues(name);
            // getParameterValues can return null for a name, hence the guard.
            if (values != null) {
                for (int i = 0; i < values.length; i++)
                    log.debug("DispatcherAction::dumpParameters: " + name + "[" + i + "] = " + values[i]);
            }
        }
    }

    /**
     * checks to see if actionName exists and has a TeamsWeb session
     * 
     * @param req the current request
     * @param actionName the requested action name
     * @return the action name to execute, or SHOW_LOGIN if the action is invalid or not permitted
     */
    private String getValidatedActionName(HttpServletRequest req, String actionName) {

        // A request with no action parameter is sent to the login page with a message, not to the
        // error page.
        if (actionName == null) {
            log.debug("Dispatcher::getValidatedActionName: Action Name paramter not found in request");
            req.setAttribute("errMsgs", "This is not a valid action!");
            return SHOW_LOGIN;
        }
        // if it is the ShowLogin action and or logout OR login
        // then just do it.
        if (actionName.equals(LOGIN) || actionName.equals(SHOW_LOGIN) || actionName.equals(LOGOUT))
            return actionName;

        // these actions should not require a valid teams session, but all others will
        // get the ShowLogin page if either an invalid action is found or an invalid session is found
        String actionClassname = _actionMap.get(actionName);

        // This check runs before the session check. An unknown name therefore gets the not-valid
        // message even from a caller with no session.
        if (actionClassname == null) {
            log.debug("Dispatcher::getValidatedActionName: Invalid action: " + actionName);
            req.setAttribute("errMsgs", "\"" + actionName + "\" is not a valid action!");
            return SHOW_LOGIN;
        }

        // if by this point in the code we should still have a session!
        HttpSession session = req.getSession();
        // req.getSession() creates a session when none exists, so session is not null here. A
        // fresh session lacks this attribute and is handled as a timeout below.
        WebAdminSession webAdminSession = (WebAdminSession) session.getAttribute(WEB_ADMIN_SESSION);

        // A session whose security context was set to null after a denied action also lands here,
        // so the user sees it as a timeout.
        if (webAdminSession == null || webAdminSession.getSecurityCtx() == null) {
            log.debug("Dispatcher::getValidatedActionName: Session has timed out");
            // if we cannot find a current Teams Web session, then we go to the login page and
            // explain why...

            req.setAttribute("errMsgs", "Your session has timed out. Please login again.");
            return SHOW_LOGIN;
        }
        TSecCtx mySec = webAdminSession.getSecurityCtx();
        // A null token means the action has no _tokenMap entry. Such an action needs only a live
        // session, and no permission check is made.
        String token = _tokenMap.get(actionName);

        String currentUserId = mySec.getUserId();

        // Built once and used for both the group-administrator lookup and the token check, so both
        // see the same security context.
        SecuritySession secSession = new SecuritySession(mySec);
        boolean isUserGroupAdministrator = false;
        try {
            // If this lookup throws, the error is only logged and the user counts as not being a
            // group administrator. The request then falls through to the ordinary token check
            // instead of failing.
            isUserGroupAdministrator = UserGroupAdministratorsManager.getInstance().isAdministrator(
                    currentUserId, secSession);
        }
        catch (BaseTeamsException e) {
            log.error("Dispatcher::getValidatedActionName: Exception checking user group admin status: "
                    + e.getMessage());
        }
        boolean hasUserAccessFlag = false;
        // User group administrators may always use the user management actions
        if (token != null && isUserGroupAdministrator && token.equals("USER:MANAGE")) {
            log.debug("DispatcherServlet::getValidatedActionName: User is User Group Administrator.");
            hasUserAccessFlag = true;
        }
        // isTokenRestricted returning true means the user may not run the action. The call is
        // skipped when the token is null or the group-administrator bypass applied.
        if (token != null && !hasUserAccessFlag && Common.isTokenRestricted(secSession, token)) {
            log.debug("Dispatcher::getValidatedActionName: User is not to use this functionality");
            // the user is not allowed to use this function:
            // first, put a warning in for the login to display and then force the user back to
            // the login page.
            req.setAttribute("errMsgs", "You do not have permission to perform this action.");
            // now clear out the session
            webAdminSession.setSecurityCtx(null);
            // Clearing the security context ends the admin login, not just this request. The next
            // request finds getSecurityCtx() null in the check above and is sent to login with the
            // timed-out message. So one denied action means the user must log in again.
            return SHOW_LOGIN;
        }

        // all is good so pass the request back with what was passed
        return actionName;
    }

}
