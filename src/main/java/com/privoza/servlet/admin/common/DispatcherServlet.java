/*
 * Front controller for the admin web console: every GET or POST goes through one dispatch path
 * that reads the "action" request parameter, checks it and runs the action class registered for
 * it. init fills four static lookup tables and opens the database connection pool, which destroy
 * closes again. The tables map an action name to an action class name, a display key to a JSP
 * path, an action name to a required permission token, and an action name to alternative tokens.
 * On each request doPost re-authenticates any stored admin session, cleans the action name and
 * passes it through getValidatedActionName, which replaces unknown names, expired sessions and
 * unpermitted actions with the login action. The chosen class is loaded by reflection, a fresh
 * instance is created, and its executeAction receives the request, response and validated name;
 * the JSP table is exposed through the static getJspFile.
 */
package com.privoza.servlet.admin.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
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

/**
 * The dispatch tables are static, so every instance shares them, and requests are handed to action
 * classes rather than handled here. A new admin screen therefore needs an action name, a class
 * name in _actionMap and, if it must be guarded, a token in _tokenMap, all registered in
 * setupActionTables.
 */
public class DispatcherServlet extends HttpServlet {
    private static final Log log = LogFactory.getLog(DispatcherServlet.class);

    /**
     * Name of the request parameter whose value selects the entry in _actionMap; a request without
     * it is answered with SHOW_LOGIN and an invalid-action message.
     */
    public static final String ACTION_PARAMETER_NAME="action";
    public static final String DELIM1 = "~";

    public static final String JSP_HEADER = "header.jsp";
    public static final String JSP_FOOTER = "footer.jsp";
    public static final String JAVASCRIPT_FUNCTIONS = "javascript.jsp";

    /**
     * Session attribute key for the WebAdminSession. doPost and getValidatedActionName both read
     * it, and if it is absent or its security context is null, every checked action falls back to
     * the login action.
     */
    public static final String WEB_ADMIN_SESSION = "web_admin_session";
    public static final String MESSAGE ="message";

    /**
     * Display key to JSP path, relative to the admin JSP folder and read through getJspFile; for
     * example ERROR_JSP ("error") maps to common/Error.jsp.
     */
    private static Map<String, String> _displayActionMap = new HashMap<String,String>();
    /**
     * Action name to the fully qualified name of the DispatcherAction to instantiate, presized to
     * 101 buckets. A name absent here is rejected by getValidatedActionName. Several names share
     * one class, such as DisplayAction, ShowCurrentUsersAction and ReSubmitVideoProxyAction.
     */
    private static Map<String, String> _actionMap =new HashMap<String,String>(101);
    /**
     * Action name to the one permission token that must not be restricted for the user; an action
     * without an entry needs nothing beyond a live security context.
     */
    private static Map<String, String> _tokenMap = new HashMap<String,String>();
    /**
     * Alternative tokens per action: when the main token is restricted, any single unrestricted
     * token in this array still admits the user.
     */
    private static Map<String, String[]> _exemptedTokenMap = new HashMap<String,String[]>();

    //
    //  Dir names relative to web app
    //
    public static final String COMMON_IMG_DIR="common";
    public static final String CSS_DIR="html";
    public static final String CURRENTUSER_IMG_DIR="currentuser";
    public static final String LOCKS_IMG_DIR="locks";
    public static final String LOGIN_IMG_DIR="login";
    public static final String RECYCLEBIN_IMG_DIR="recyclebin";
    public static final String SHORTCUT_IMG_DIR="shortcut";
    public static final String VOCAB_IMG_DIR="vocab";
    public static final String USERADM_IMG_DIR="useradm";
    public static final String PREFERENCE_IMG_DIR="preference";
    public static final String WORKFLOW_IMG_DIR="workflow";
    public static final String REFRESH_CACHE_IMG_DIR="refreshcache";
    public static final String DOMAINEDITOR_IMG_PATH="domaineditor";

    public static final String SHORTCUT_JSP_DIR="shortcut";
    //
    //  Valid cms actions
    //
    public static final String LOGIN="login";
    /**
     * LOGIN, SHOW_LOGIN and LOGOUT skip every check in getValidatedActionName, and SHOW_LOGIN is
     * also the name substituted for every rejected request.
     */
    public static final String SHOW_LOGIN="ShowLogin";
    public static final String PURGE="Purge";
    /**
     * The recycle-bin listing is guarded by the RECYCLE_BIN VIEW token, but _exemptedTokenMap also
     * lets in users holding the PURGE or RECOVER token.
     */
    public static final String SHOW_DELETED="recyclebin";
    public static final String SHOW_WELCOME="showWelcome";

    public static final String DELETED_ASSETS="deletedassets";

    public static final String SHOW_LOCKS="showlocks";
    public static final String SHOW_CURRENT_USERS="showcurrentusers";

    public static final String SHORTCUT_ADMIN="shortcuts";

    public static final String SHOW_USER_ADMIN="showuseradmin";
    public static final String SHOW_PREFERENCE_ADMIN="showpreferenceadmin";
    public static final String CREATE_PREFERENCE_ADMIN="createpreferenceadmin";
    public static final String REMOVE_PREFERENCE_ADMIN="removepreferenceadmin";
    public static final String CHECK_PREFERENCE="checkpreferenceadmin";
    public static final String SAVE_PREFERENCE="savepreferenceadmin";

    public static final String SHOW_VOCAB_ADMIN="showvocabadmin";

    public static final String FORWARD_ACTION="forwardaction";

    public static final String UNDELETE="Undelete";
    public static final String DELETE_SESSIONS ="deleteSessions";
    public static final String SEARCH_USER_SESSIONS ="searchUserSessions";
    public static final String SHOW_FAILED_VIDEO ="showfailedVideo";
    public static final String RESUBMIT_VIDEO_TRANSCODE ="reSubmitVideoTranscode";
    public static final String UPDATE_VIDEO_STATUS ="updateVideoStatus";
    public static final String RELEASE_LOCKS="ReleaseLocks";
    public static final String LOGOUT="Logout";

    public static final String DISPLAY_META_EDITOR="display-meta-editor";
    public static final String DISPLAY_CUSTOM_TABLE_EDITOR="display-custom-table-editor";
    public static final String DISPLAY_METADATA_LOCALE_EDITOR="display-metadata-locale-editor";
    public static final String DISPLAY_ANALYTICS_EDITOR="display-analytics-editor";
    public static final String META_SERVICES_ACTION="metadata-services";
    public static final String IMPORT_METADATA_CONFIGURATION="importMetadataConfiguration";
    public static final String EXPORT_METADATA_CONFIGURATION="exportMetadataConfiguration";
    public static final String SECURITY_POLICY="do/ManageSecurityPolicies";

    public static final String CREATE_SHORTCUT="createshortcut";
    public static final String EDIT_SHORTCUT="editshortcut";
    public static final String ADD_SHORTCUT_VOCAB="addshortcutvocab";
    public static final String SAVE_SHORTCUT="saveshortcut";
    public static final String SAVE_AS_SHORTCUT="saveasshortcut";
    public static final String DELETE_SHORTCUT="deleteshortcut";
    public static final String RESORT_SHORTCUTS="resortshortcut";

    public static final String VOCAB_INIT_ACTION = "initvocab";
    public static final String VOCAB_SELECT_TERM_ACTION = "selectterm";
    public static final String VOCAB_SEARCH_ACTION = "searchforterm";
    public static final String VOCAB_EXPAND_TERM_ACTION = "expandterm";
    public static final String VOCAB_CONTRACT_TERM_ACTION = "contractterm";
    public static final String VOCAB_NEW_CHILD_TERM_ACTION = "newchildterm";
    public static final String VOCAB_NEW_ROOT_TERM_ACTION = "newrootterm";
    public static final String VOCAB_EDIT_TERM_ACTION="editterm";
    public static final String VOCAB_DELETE_TERM_ACTION = "deleteterm";
    public static final String VOCAB_ADD_RELATED_TERM_ACTION = "addrelatedterm";
    public static final String VOCAB_CANCEL_TERM_ACTION = "canceltermaction";
    public static final String VOCAB_APPLY_TERMS_ACTION = "applyterms";
    public static final String VOCAB_DISPLAY_TERM_ACTION = "displayterm";
    public static final String VOCAB_ASSIGN_TERM_ACTION = "assignterm";
    public static final String VOCAB_UNASSIGN_TERM_ACTION = "unassignterm";

    public static final String BULK_LOAD_PARTICIPANTS_ACTION="bulkloadparticipants";

    public static final String SHOW_USER_DETAIL="showuserdetail";
    public static final String ADD_USER="adduser";
    public static final String DISABLE_USER="disableuser";
    public static final String ENABLE_USER="enableuser";
    public static final String CHANGE_PASSWORD_USER="changepswduser";
    public static final String CHANGE_SEC_PROFILE_USER="changesecprofileuser";
    public static final String DELETE_USER="deleteuser";
    public static final String EDIT_USER="edituser";

    public static final String DISPLAY_REFRESH_CACHE_ACTION="refreshCache";
    public static final String REFRESH_CACHES_ACTION="refreshCaches";

    public static final String DISPLAY_REGENERATE_TASSET_FILE_ACTION="displayRegenerateTassetFile";
    public static final String REGENERATE_TASSET_FILE_ACTION="regenerateTassetFile";

    public static final String DISPLAY_REGENERATE_VIDEO_PROXIES_ACTION="displayRegenerateVideoProxies";
    public static final String REGENERATE_VIDEO_PROXY_ACTION="regenerateVideoProxy";
    public static final String IGNORE_VIDEO_PROXY_ACTION="ignoreVideoProxy";

    public static final String START_DOMAIN_EDITOR="startdomaineditor";
    public static final String MANAGE_DOMAIN="managedomain";
    public static final String DELETE_DOMAIN_VALUE="deletedomainvalue";
    public static final String ADD_DOMAIN_VALUE="adddomainvalue";
    public static final String SHOW_ADD_DOMAIN_VALUE="showadddomainvalue";

    public static final String LOAD_THESAURUS = "vocabLoad";

    public static final String CREATE_NONCE = "createNonce";

    //
    //  Jsps
    //
    public static final String ERROR_JSP = "error";
    /**
     * Display keys: each is looked up in _displayActionMap, and several are also registered in
     * _actionMap against DisplayAction, which makes them valid action names too.
     */
    public static final  String RECYCLE_BIN_JSP="recyclebinJSP";
    public static final String LOGIN_JSP="loginJSP";
    public static final String CURRENT_USERS_JSP="currentusersJSP";

    public static final String SHOW_LOCKS_JSP ="showlocksJSP";

    public static final  String VOCAB_SEARCH_DISPLAY_ACTION ="vocabSearchJsp";
    public static final  String VOCAB_SEARCH_RESULTS_ACTION ="vocabSearchResultsJsp";
    public static final  String VOCAB_SHOW_EDIT_TERM_ACTION="showeditterm";
    public static final  String VOCAB_SHOW_NEW_TERM_ACTION="shownewterm";

    public static final  String VOCAB_SHOW_EDIT_TERM_AFTER_SELECT_ACTION="showeditafterselecttterm";
    public static final  String VOCAB_SHOW_NEW_TERM_AFTER_SELECT_ACTION="shownewafterselecttterm";

    public static final  String SHOW_SHORTCUTS_JSP="showshortcutJSP";
    public static final  String SHOW_SHORTCUT_DETAIL_JSP="showshortcutDetailJSP";

    public static final String SHOW_USERADM_JSP="showuseradmJSP";
    public static final String SHOW_USERDETAIL_JSP="showuserdetailJSP";

    public static final String SHOW_PREFERENCEADM_JSP="showpreferenceadmJSP";
    public static final String CREATE_PREFERENCEADM_JSP="createpreferenceadmJSP";

    public static final String VOCAB_TERM_JSP="edittermJSP";
    public static final String WELCOME_JSP="showwelcomeJSP";

    public static final String META_EDITOR_JSP="metaEditorJsp";
    public static final String CUSTOM_TABLE_EDITOR_JSP="customTableEditorJsp";
    public static final String META_LOCALE_EDITOR_JSP="metaLocaleEditorJsp";
    public static final String ANALYTICS_EDITOR_JSP="analyticsEditorJsp";

    public static final String IMPORT_METADATA_CONFIG_JSP="importJSP";
    public static final String THESAURUS_LOAD_JSP = "vocabLoadJSP";
    public static final String RESUBMIT_VIDEO_TRANSCODE_JSP="ReSubmitVideoTranscodeJSP";

    public static final  String MESSAGE_JSP ="messageJSP";
    public static final  String BULK_LOAD_PARTICIPANTS_DISPLAY_JSP="bulkloadparticipantsdisplayJSP";

    public static final String REFRESH_CACHE_JSP="RefreshCacheJSP";
    public static final String REGENERATE_TASSET_DTD_JSP="RegenerateTassetJSP";

    public static final String SYSTEM_SETTINGS = "settings";
    public static final String YOUTUBE_CONFIGURATION = "youtubeconfiguration";

    public static final String SHOW_DOMAIN_EDITOR_JSP = "showdomaineditorJSP";
    public static final String MANAGE_DOMAIN_VALUE_JSP ="managedomainvalueJSP";
    public static final String SHOW_ADD_DOMAIN_VALUE_JSP="showadddomainvaluejsp";

    public static final String SELECTED_CHECKBOX_UOI_ID_LABEL ="selectedAssetIdCheckbox";

    public static final String CRITERIA_SELECTOR = "criteriaselector";
    public static final String SEARCH_STRING = "searchstring";

    public static final String [] SEARCH_CRITERIA={"Asset_Name","Asset_Id"};

    public static final String SHOW_ASSETS = "showAssets";

    public static final String SELECTED_CHECKBOX_SESSION_ID="userSessionId";
    public static final String SEARCH_USER_FIELD="searchUserField";
    public static final String SEARCH_CRITERIA_USER_SESSION = "searchCriteria";
    public final static String  CURRENT_USER_PAGE_LENGTH="noOfItems";
    public final static int [] CURRENT_USER_PAGE_LENGTHS={10,25,50,75,100};
    public static final String CURRENT_USER_PAGE_NUMBER="pageNumber";
    public static final String SORT_ORDER="sortorder";
    public static final String SORT_BY= "sortBy";
    public static final String SEARCH_TIME_FRAME="searchTimeDuration";
    public static final String HIDE_INTERNAL_SESSION_FLAG = "hideInternalSessionFlag";
    public static final String KEEP_SELECTED_SESSION_VALUES = "keepSelectedSessionValues";

    public static final String CURRENT_USERS = "current_users";
    public static final String LOCKS = "asset_locks";

    public static final String FORWARD_PARAMETER="forward_param";
    public static final String VOCABACTION ="vocabAction";

    public static final String UNDELETE_ALL = "undeleteall";
    public static final String PURGE_ALL = "purgeall";

    public static final String UNLOCK_ASSETS = "unlockassets";
    public static final String PAGE_NUMBER = "PageNumber";
    public static final String CURRENT_WORKING_SESSION_ID = "currentWorkingSession";
    public static final String LIST_SELECTED_SESSIONS = "selectedSessionIds";
    public static final String REFRESH_CURRENT_USER_PAGE = "refreshCurrentUserPage";

    public static final String SELECTED_CHECKBOX_ASSET_ID = "selectedAssetId";
    public static final String SELECTED_CHECKBOX_ASSET_IDS = "selectedAssetIds";
    public static final String CURRENT_PAGE_VIDEO_ASSETS = "currentPageVideoAssets";

    public static final String PAGE_SIZE = "pageSize";
    public static final String SEPARATOR = "|";

    public static final String CONTENT_LOCK = "CONTENT";
    public static final String METADATA_LOCK = "METADATA";

    /**
     * super.init runs first so the servlet config is stored before anything else. Pool failures
     * are caught and logged, so init still completes and the servlet is put into service.
     */
    public void init(ServletConfig conf) throws ServletException {
        super.init(conf);
        this.log.debug("Dispatcher: init - Initialization started");
        this.log.debug("Dispatcher: initializing database connection pool.");
        // The tables are filled before the pool is opened, so a pool failure cannot leave the
        // dispatch maps empty.
        this.setupActionTables();
        try
        {
            DbConnectionManager.getManager().initialize();
        }
        catch(TeamsException te)
        {
           // Only the exception message is logged, not the stack trace, and nothing is rethrown.
           this.log.error("Dispatcher: destroy : TeamsException caught while creating the database connection pool"  +te.getMessage());
        }
        catch(SQLException se)
        {
           this.log.error("Dispatcher: destroy : SQLException caught while creating the database connection pool"  +se.getMessage());
        }
        this.log.debug("Dispatcher: init - Initialized Successfully");
    }

    /**
     * Fills all four static maps with plain put calls. A later put for the same key replaces the
     * earlier value, so each name resolves to the last class or path registered for it. A repeated
     * init writes the same pairs again and leaves the content unchanged.
     */
    private void setupActionTables()
    {
        _actionMap.put(FORWARD_ACTION,"com.privoza.servlet.admin.common.ForwardAction");
        _actionMap.put(SHOW_LOGIN,"com.privoza.servlet.admin.login.ShowLoginAction");
        _actionMap.put(SHOW_WELCOME,"com.privoza.servlet.admin.login.HomePageAction");
        _actionMap.put(LOGIN,"com.privoza.servlet.admin.login.LoginAction");
        // Display keys registered as actions resolve to the shared DisplayAction, so a display key
        // can be named directly in the action parameter.
        _actionMap.put(WELCOME_JSP,"com.privoza.servlet.admin.common.DisplayAction");
        _actionMap.put(LOGOUT,"com.privoza.servlet.admin.login.LogoutAction");
        _actionMap.put(LOGIN_JSP,"com.privoza.servlet.admin.common.DisplayAction");

        _actionMap.put(DISPLAY_META_EDITOR,"com.privoza.servlet.admin.meta.DisplayEditorAction");
        _actionMap.put(META_SERVICES_ACTION,"com.privoza.servlet.admin.meta.MetadataServicesAction");
        _actionMap.put(IMPORT_METADATA_CONFIGURATION,"com.privoza.servlet.admin.meta.ImportMetadataConfigurationAction");
        _actionMap.put(IMPORT_METADATA_CONFIGURATION,"com.privoza.servlet.admin.meta.ImportMetadataConfigurationAction");
        _actionMap.put(EXPORT_METADATA_CONFIGURATION, "com.privoza.servlet.admin.meta.ExportMetadataConfigurationAction");

        _actionMap.put(DISPLAY_CUSTOM_TABLE_EDITOR,"com.privoza.servlet.admin.meta.DisplayCustomTableEditorAction");
        _actionMap.put(DISPLAY_METADATA_LOCALE_EDITOR,"com.privoza.servlet.admin.meta.DisplayMetadataLocaleEditorAction");

        _actionMap.put(DISPLAY_ANALYTICS_EDITOR,"com.privoza.servlet.admin.analytics.DisplayAnalyticsEditorAction");

        _actionMap.put(PURGE,"com.privoza.servlet.admin.recyclebin.PurgeAction");
        _actionMap.put(UNDELETE,"com.privoza.servlet.admin.recyclebin.UndeleteAction");
        _actionMap.put(SHOW_DELETED,"com.privoza.servlet.admin.recyclebin.ShowDeletedAction");
        _actionMap.put(RECYCLE_BIN_JSP,"com.privoza.servlet.admin.common.DisplayAction");

        // Three action names share ShowCurrentUsersAction. Only SHOW_CURRENT_USERS has a token, so
        // the delete and search names pass the permission step with just a live security context.
        _actionMap.put(SHOW_CURRENT_USERS,"com.privoza.servlet.admin.currentuser.ShowCurrentUsersAction");
        _actionMap.put(DELETE_SESSIONS,"com.privoza.servlet.admin.currentuser.ShowCurrentUsersAction");
        _actionMap.put(SEARCH_USER_SESSIONS,"com.privoza.servlet.admin.currentuser.ShowCurrentUsersAction");
        _actionMap.put(SHOW_LOCKS,"com.privoza.servlet.admin.locks.ShowLocksAction");
        _actionMap.put(RELEASE_LOCKS,"com.privoza.servlet.admin.locks.ReleaseLocksAction");
        _actionMap.put(SHOW_LOCKS_JSP,"com.privoza.servlet.admin.common.DisplayAction");


        _actionMap.put(SHORTCUT_ADMIN,"com.privoza.servlet.admin.shortcut.ShowShortcutsAction");
        _actionMap.put(CREATE_SHORTCUT,"com.privoza.servlet.admin.shortcut.ShowNewShortcutDetailAction");
        _actionMap.put(EDIT_SHORTCUT,"com.privoza.servlet.admin.shortcut.ShowShortcutDetailAction");
        _actionMap.put(ADD_SHORTCUT_VOCAB,"com.privoza.servlet.admin.shortcut.AddVocabAction");
        _actionMap.put(SAVE_SHORTCUT,"com.privoza.servlet.admin.shortcut.SaveShortcutAction");
        _actionMap.put(SAVE_AS_SHORTCUT,"com.privoza.servlet.admin.shortcut.SaveAsShortcutAction");
        _actionMap.put(DELETE_SHORTCUT,"com.privoza.servlet.admin.shortcut.DeleteShortcutAction");
        _actionMap.put(RESORT_SHORTCUTS,"com.privoza.servlet.admin.shortcut.ResortShortcutsAction");

        _actionMap.put(SHOW_SHORTCUTS_JSP,"com.privoza.servlet.admin.common.DisplayAction");
        _actionMap.put(SHOW_SHORTCUT_DETAIL_JSP,"com.privoza.servlet.admin.common.DisplayAction");

        _actionMap.put(BULK_LOAD_PARTICIPANTS_ACTION,"com.privoza.servlet.admin.workflow.ParticipantCreateFromTeamsUsersAction");

        _actionMap.put(VOCAB_INIT_ACTION,"com.privoza.servlet.admin.vocab.VocabDisplaySearchAction");
        _actionMap.put(VOCAB_SEARCH_ACTION,"com.privoza.servlet.admin.vocab.FindTermsAction");
        _actionMap.put(VOCAB_EXPAND_TERM_ACTION,"com.privoza.servlet.admin.vocab.VocabExpandAction");
        _actionMap.put(VOCAB_CONTRACT_TERM_ACTION,"com.privoza.servlet.admin.vocab.ContractAction");
        _actionMap.put(VOCAB_SELECT_TERM_ACTION,"com.privoza.servlet.admin.vocab.TermSelectAction");
        _actionMap.put(VOCAB_NEW_ROOT_TERM_ACTION,"com.privoza.servlet.admin.vocab.NewRootTermAction");
        _actionMap.put(VOCAB_NEW_CHILD_TERM_ACTION,"com.privoza.servlet.admin.vocab.NewChildTermAction");
        _actionMap.put(VOCAB_EDIT_TERM_ACTION,"com.privoza.servlet.admin.vocab.EditTermAction");
        _actionMap.put(VOCAB_DELETE_TERM_ACTION,"com.privoza.servlet.admin.vocab.DeleteTermAction");

        _actionMap.put(VOCAB_SHOW_NEW_TERM_ACTION,"com.privoza.servlet.admin.vocab.ShowNewTermAction");
        _actionMap.put(VOCAB_SHOW_EDIT_TERM_ACTION,"com.privoza.servlet.admin.vocab.ShowEditTermAction");

        _actionMap.put(VOCAB_SHOW_NEW_TERM_AFTER_SELECT_ACTION,"com.privoza.servlet.admin.vocab.ShowNewTermAfterSelectAction");
        _actionMap.put(VOCAB_SHOW_EDIT_TERM_AFTER_SELECT_ACTION,"com.privoza.servlet.admin.vocab.ShowEditTermAfterSelectAction");

        _actionMap.put(VOCAB_CANCEL_TERM_ACTION,"com.privoza.servlet.admin.vocab.CancelTermAction");
        _actionMap.put(VOCAB_DISPLAY_TERM_ACTION,"com.privoza.servlet.admin.vocab.DisplayTermAction");
        _actionMap.put(VOCAB_ASSIGN_TERM_ACTION,"com.privoza.servlet.admin.vocab.AssignTermAction");
        _actionMap.put(VOCAB_UNASSIGN_TERM_ACTION,"com.privoza.servlet.admin.vocab.UnassignTermAction");
        _actionMap.put(VOCAB_APPLY_TERMS_ACTION,"com.privoza.servlet.admin.vocab.ApplyTermsAction");
        _actionMap.put(VOCAB_ADD_RELATED_TERM_ACTION,"com.privoza.servlet.admin.vocab.AddRelatedTermAction");

        _actionMap.put(LOAD_THESAURUS,"com.privoza.servlet.admin.vocab.LoadVocabularyAction");
        _actionMap.put(CREATE_NONCE,"com.privoza.servlet.admin.vocab.CreateNonceAction");

        // In user administration only SHOW_USER_ADMIN has a token (USER:MANAGE), which user-group
        // administrators bypass; the detail, add, enable, disable, password, profile, delete and
        // edit names have no token entry.
        _actionMap.put(SHOW_USER_ADMIN,"com.privoza.servlet.admin.useradm.ShowUseradmAction");
        _actionMap.put(SHOW_PREFERENCE_ADMIN,"com.privoza.servlet.admin.preference.PreferenceAdmAction");
        _actionMap.put(CREATE_PREFERENCE_ADMIN,"com.privoza.servlet.admin.preference.CreatePreferenceAdmAction");
        _actionMap.put(REMOVE_PREFERENCE_ADMIN,"com.privoza.servlet.admin.preference.RemovePreferenceAdmAction");
        _actionMap.put(CHECK_PREFERENCE,"com.privoza.servlet.admin.preference.CheckPreferenceAction");
        _actionMap.put(SAVE_PREFERENCE,"com.privoza.servlet.admin.preference.SavePreferenceAction");
        _actionMap.put(SHOW_USER_DETAIL,"com.privoza.servlet.admin.useradm.UserDetailAction");
        _actionMap.put(DISABLE_USER,"com.privoza.servlet.admin.useradm.DisableUsersAction");
        _actionMap.put(ENABLE_USER,"com.privoza.servlet.admin.useradm.EnableUsersAction");
        _actionMap.put(ADD_USER,"com.privoza.servlet.admin.useradm.CreateUserAction");
        _actionMap.put(CHANGE_PASSWORD_USER,"com.privoza.servlet.admin.useradm.ChangePasswordUsersAction");
        _actionMap.put(CHANGE_SEC_PROFILE_USER,"com.privoza.servlet.admin.useradm.ChangeSecProfileUsersAction");
        _actionMap.put(DELETE_USER,"com.privoza.servlet.admin.useradm.DeleteUserAction");
        _actionMap.put(SHOW_USERADM_JSP,"com.privoza.servlet.admin.common.DisplayAction");
        _actionMap.put(SHOW_USERDETAIL_JSP,"com.privoza.servlet.admin.common.DisplayAction");
        _actionMap.put(EDIT_USER,"com.privoza.servlet.admin.useradm.EditUserAction");

        _actionMap.put(DISPLAY_REFRESH_CACHE_ACTION,"com.privoza.servlet.admin.refreshcache.DisplayRefreshCacheAction");
        _actionMap.put(REFRESH_CACHES_ACTION,"com.privoza.servlet.admin.refreshcache.RefreshCachesAction");

        _actionMap.put(DISPLAY_REGENERATE_TASSET_FILE_ACTION,"com.privoza.servlet.admin.regeneratetasset.DisplayRegenerateTassetFileAction");
        _actionMap.put(REGENERATE_TASSET_FILE_ACTION,"com.privoza.servlet.admin.regeneratetasset.RegenerateTassetFileAction");

        _actionMap.put(ERROR_JSP,"com.privoza.servlet.admin.common.DisplayAction");

        _actionMap.put(START_DOMAIN_EDITOR,"com.privoza.servlet.admin.domaineditor.DomainEditorAction");
        // SHOW_DOMAIN_EDITOR_JSP is both an action name and a display key. As an action it maps to
        // DomainEditorAction, not DisplayAction, and as a display key to DomainEditor.jsp.
        _actionMap.put(SHOW_DOMAIN_EDITOR_JSP,"com.privoza.servlet.admin.domaineditor.DomainEditorAction");
        _actionMap.put(MANAGE_DOMAIN,"com.privoza.servlet.admin.domaineditor.ManageDomainAction");
        _actionMap.put(SHOW_ADD_DOMAIN_VALUE,"com.privoza.servlet.admin.domaineditor.ShowAddDomainValueAction");
        _actionMap.put(ADD_DOMAIN_VALUE,"com.privoza.servlet.admin.domaineditor.AddDomainValueAction");
        _actionMap.put(DELETE_DOMAIN_VALUE,"com.privoza.servlet.admin.domaineditor.DeleteDomainValueAction");

        // The three video names share one action class from another package, and only
        // RESUBMIT_VIDEO_TRANSCODE has a token.
        _actionMap.put(RESUBMIT_VIDEO_TRANSCODE, "com.eldanex.web.video.action.ReSubmitVideoProxyAction");
        _actionMap.put(UPDATE_VIDEO_STATUS, "com.eldanex.web.video.action.ReSubmitVideoProxyAction");
        _actionMap.put(SHOW_FAILED_VIDEO, "com.eldanex.web.video.action.ReSubmitVideoProxyAction");

        // Paths here are relative; handleFallThroughError shows how they are prefixed with the
        // admin JSP root and Common.ADMIN_JSP before forwarding.
        _displayActionMap.put(WELCOME_JSP,"common/Welcome.jsp");
        _displayActionMap.put(SHOW_SHORTCUTS_JSP,"shortcut/ShortcutAdmin.jsp");
        _displayActionMap.put(SHOW_SHORTCUT_DETAIL_JSP,"shortcut/ShortcutDetail.jsp");
        _displayActionMap.put(VOCAB_SEARCH_DISPLAY_ACTION,"vocab/VocabSearch.jsp");
        _displayActionMap.put(VOCAB_SEARCH_RESULTS_ACTION,"vocab/VocabSearchResults.jsp");
        _displayActionMap.put(VOCAB_TERM_JSP,"vocab/TermDetail.jsp");
        _displayActionMap.put(ERROR_JSP,"common/Error.jsp");
        _displayActionMap.put(RECYCLE_BIN_JSP,"recyclebin/RecycleBin.jsp");

        _displayActionMap.put(LOGIN_JSP,"login/Login.jsp");
        _displayActionMap.put(CURRENT_USERS_JSP,"currentuser/CurrentUsers.jsp");


        _displayActionMap.put(SHOW_LOCKS_JSP,"locks/ShowLocks.jsp");
        _displayActionMap.put(SHOW_USERADM_JSP,"useradm/UserAdmin.jsp");
        _displayActionMap.put(SHOW_USERDETAIL_JSP,"useradm/UserDetail.jsp");
        _displayActionMap.put(SHOW_PREFERENCEADM_JSP,"preference/PreferenceAdmin.jsp");
        _displayActionMap.put(CREATE_PREFERENCEADM_JSP,"preference/CreatePreferenceAdmin.jsp");
        _displayActionMap.put(META_EDITOR_JSP,"metadataeditor/editor.jsp");
        _displayActionMap.put(CUSTOM_TABLE_EDITOR_JSP,"customtableeditor/editor.jsp");
        _displayActionMap.put(META_LOCALE_EDITOR_JSP,"metadatalocaleeditor/editor.jsp");
        _displayActionMap.put(ANALYTICS_EDITOR_JSP,"analyticseditor/editor.jsp");

        _displayActionMap.put(BULK_LOAD_PARTICIPANTS_DISPLAY_JSP,"workflow/bulkEditParticipants.jsp");
        _displayActionMap.put(REFRESH_CACHE_JSP,"refreshcache/RefreshCache.jsp");
        _displayActionMap.put(REGENERATE_TASSET_DTD_JSP,"tasset/RegenerateTasset.jsp");
        _displayActionMap.put(IMPORT_METADATA_CONFIG_JSP,"metadataeditor/import.jsp");
        _displayActionMap.put(RESUBMIT_VIDEO_TRANSCODE_JSP,"video/ReSubmitVideoTranscode.jsp");
        _displayActionMap.put(THESAURUS_LOAD_JSP,"vocab/thesaurusLoad.jsp");
        _displayActionMap.put(MESSAGE_JSP,"common/messageBlock.jsp");
        _displayActionMap.put(SHOW_DOMAIN_EDITOR_JSP,"domaineditor/DomainEditor.jsp");
        _displayActionMap.put(MANAGE_DOMAIN_VALUE_JSP,"domaineditor/ManageDomainValue.jsp");
        _displayActionMap.put(SHOW_ADD_DOMAIN_VALUE_JSP,"domaineditor/AddDomainValue.jsp");


        // Several actions share one token. The metadata import, export and services actions all
        // require METADATA:CONFIGURE, the same token as the metadata editor itself.
        _tokenMap.put(DISPLAY_META_EDITOR,"METADATA:CONFIGURE");
        _tokenMap.put(DISPLAY_CUSTOM_TABLE_EDITOR,"CUSTOM_TABLES:CONFIGURE");
        _tokenMap.put(DISPLAY_METADATA_LOCALE_EDITOR,"METADATA_LOCALE:CONFIGURE");
        _tokenMap.put(DISPLAY_ANALYTICS_EDITOR,"ANALYTICS:CONFIGURE");
        _tokenMap.put(IMPORT_METADATA_CONFIGURATION,"METADATA:CONFIGURE");
        _tokenMap.put(EXPORT_METADATA_CONFIGURATION,"METADATA:CONFIGURE");
        _tokenMap.put(META_SERVICES_ACTION,"METADATA:CONFIGURE");

        _tokenMap.put(VOCAB_INIT_ACTION,"CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_SHOW_EDIT_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_DELETE_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_ASSIGN_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_SHOW_NEW_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_UNASSIGN_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_EDIT_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_NEW_ROOT_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_NEW_CHILD_TERM_ACTION, "CATEGORIES:MANAGE");
        _tokenMap.put(VOCAB_APPLY_TERMS_ACTION, "CATEGORIES:MANAGE");

        // Purge, recover and view are separate tokens. For example, a user with RECOVER
        // unrestricted and VIEW restricted may run Undelete and, through the exemption below,
        // still open the recycle-bin listing.
        _tokenMap.put(PURGE, "UTILITIES(RECYCLE_BIN):PURGE");
        _tokenMap.put(UNDELETE, "UTILITIES(RECYCLE_BIN):RECOVER");
        _tokenMap.put(DISPLAY_REFRESH_CACHE_ACTION, "UTILITIES(CLEAR_CACHES):VIEW");
        _tokenMap.put(REFRESH_CACHES_ACTION, "UTILITIES(CLEAR_CACHES):VIEW");

        _tokenMap.put(SHOW_DELETED, "UTILITIES(RECYCLE_BIN):VIEW");

        //if any token from the action's exempted list of token is present
        // then user can go on the page.
        _exemptedTokenMap.put(SHOW_DELETED,
                new String[]{"UTILITIES(RECYCLE_BIN):PURGE","UTILITIES(RECYCLE_BIN):RECOVER"});


        // Listing locks and releasing them are gated by the same VIEW token.
        _tokenMap.put(SHOW_LOCKS, "UTILITIES(RELEASE_LOCKS):VIEW");
        _tokenMap.put(RELEASE_LOCKS, "UTILITIES(RELEASE_LOCKS):VIEW");
        _tokenMap.put(RESUBMIT_VIDEO_TRANSCODE, "UTILITIES(REGENERATE_VIDEO_PROXIES):VIEW");
        _tokenMap.put(SHOW_CURRENT_USERS, "USER(ACTIVE_USERS):VIEW");

        // USER:MANAGE is the only token that user-group administrators bypass in
        // getValidatedActionName.
        _tokenMap.put(SHOW_USER_ADMIN,"USER:MANAGE");
        //Thesaurus Loader in admin console
        _tokenMap.put(LOAD_THESAURUS, "THESAURUS_LOADER:MANAGE");

        _tokenMap.put(SHOW_PREFERENCE_ADMIN,"PREFERENCES:VIEW");
        _tokenMap.put(CHECK_PREFERENCE,"PREFERENCES:VIEW");
        _tokenMap.put(SAVE_PREFERENCE,"PREFERENCES:VIEW");
        _tokenMap.put(SYSTEM_SETTINGS, "SYSTEM_SETTINGS.ALL");
        _tokenMap.put(YOUTUBE_CONFIGURATION, "YOUTUBE_CONFIGURATION");
    }

    /**
     * Static lookup of the JSP path for a display key. It returns null for an unknown key or
     * before init has filled the table, and string concatenation, as in handleFallThroughError,
     * would then insert the text "null".
     */
    public static String getJspFile(String jspDisplayName)
    {
        return _displayActionMap.get(jspDisplayName);
    }

    /**
     * GET and POST share one dispatch path, so a GET with the same parameters is dispatched
     * exactly as a POST would be.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        log.debug("Dispatcher: doGet - forwarding to doPost()");
        this.doPost(req, resp);
    }

    /**
     * Dispatch runs in order: re-authenticate the stored session, clean and validate the action
     * name, look up its class, instantiate it and hand over. Problems along the way lead to the
     * login action, the error JSP or an inline error page rather than an exception, except for a
     * class that loads but is not a DispatcherAction.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        //Now check to see if the session is still valid
        HttpSession session = req.getSession();
        // getSession above creates a session when none exists, so websession is null on a first
        // visit. That case skips re-authentication and is later treated as a timed-out session for
        // any checked action.
        WebAdminSession websession = (WebAdminSession) session.getAttribute(WEB_ADMIN_SESSION);
        DispatcherAction actionClass = null;

        try {

            if (websession != null) {
                AuthenticationServices.getInstance().authenticateUserSession(
                        websession.getSession().getSecuritySession());
            }
        }
        catch (BaseTeamsException e1) {
            // A failed re-authentication discards the whole HTTP session. getValidatedActionName
            // then calls getSession again, receives a new empty session, finds no WebAdminSession
            // and sends any checked action to the login action with the timed-out message.
            req.getSession().invalidate();
        }
        // getParameter returns null when the action parameter is absent.
        String actionName = req.getParameter(ACTION_PARAMETER_NAME);
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // The name is cleaned before both validation and lookup, so the tables are always compared
        // against the cleaned value, not the raw parameter.
        actionName = cleaner.clean(actionName);

        // After this call the name is either SHOW_LOGIN or a name that passed every check; LOGIN,
        // SHOW_LOGIN and LOGOUT come back unchanged.
        actionName = getValidatedActionName(req, actionName);

        // Validation already confirmed that any other name is a key here, and the three login
        // names are themselves registered, so a null class name arises only if the tables were not
        // filled.
        String actionClassname = _actionMap.get(actionName);

        // The guard keeps the string concatenation from running when debug logging is off.
        if(this.log.isDebugEnabled()) {
            this.log.debug("Dispatcher: doPost - actionName is " + actionName);
            this.log.debug("Dispatcher: doPost - actionClassname is " + actionClassname);
        }

        if (actionClassname != null) {

            try {
                // Each request gets a new instance, created by reflection, so an action class
                // needs an accessible no-argument constructor and shares no instance state across
                // requests through this servlet. A class that loads but is not a DispatcherAction
                // raises ClassCastException, which none of the catches below handles, so it leaves
                // doPost.
                Class klass = Class.forName(actionClassname);
                actionClass = (DispatcherAction) klass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // actionClass is still null when any of the three reflection exceptions was caught;
            // their stack traces go to standard error, not to the log.
            if (actionClass != null) {
                // The validated name is passed on because one class can be registered under
                // several names.
                actionClass.executeAction(req, res, actionName);
            } else {
                handleActionClassNotInstantiated(req, res, actionClassname);
            }
        } else {
            handleFallThroughError(req, res, actionName);
        }
    }


    /**
     * Closes the pool when the container takes the servlet out of service. Failures are logged and
     * not rethrown, and the static tables stay filled.
     */
    public void destroy()
    {
        try
        {
            DbConnectionManager.getManager().closeConnectionPool();
        }
        catch(TeamsException te)
        {
           this.log.error("Dispatcher: destroy : TeamsException caught while creating the database connection pool"  +te.getMessage());
        }
        catch(SQLException se)
        {
           this.log.error("Dispatcher: destroy : SQLException caught while closing the database connection"  +se.getMessage());
        }
    }

    /**
     * Forwards to the error JSP with errMsgs set to an invalid-action message. The path is the
     * admin JSP root, then Common.ADMIN_JSP, then "/", then the ERROR_JSP entry, common/Error.jsp.
     * forward requires that the response has not yet been committed.
     */
    public void handleFallThroughError(HttpServletRequest req, HttpServletResponse res, String action) throws ServletException, IOException
    {
        // errMsgs is the request attribute that every rejection path in this class uses for its
        // message.
        req.setAttribute("errMsgs","This is not a valid action!");
        String jspFile =Common.getInstance().getAdminJspPath()+ Common.ADMIN_JSP+"/"+getJspFile(ERROR_JSP);
        log.debug("DispatcherAction::forwardToJsp - getAdminJspPath="+ Common.getInstance().getAdminJspPath());
        log.debug("DispatcherAction::forwardToJsp - ADMIN_JSP="+ Common.ADMIN_JSP+"/");
        log.debug("DispatcherAction::forwardToJsp - forwarding to JSP "+ERROR_JSP);

        RequestDispatcher rd = req.getRequestDispatcher(jspFile);
        rd.forward(req, res);
        return;
    }

    /**
     * Writes a minimal HTML page straight to the response instead of forwarding, naming the class
     * that could not be created. The status code is not set, so it stays at the container default.
     */
    public void handleActionClassNotInstantiated(HttpServletRequest req, HttpServletResponse res, String className)
        throws IOException
    {
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.println("<html>");
        out.println("<h2>A serious error has occurred</h2>");
        out.println("<h4>The Dispatcher could not instantiate the action class (classname =" + className);
        out.println(") and the Dispatcher was unable to handle this error gracefully.</h4>");
        out.println("</html>");

    }

    /**
     * Debug aid that logs every value of every request parameter as name[index] = value; for
     * example, a parameter ids sent twice logs ids[0] and ids[1]. The output appears only when
     * debug logging is on.
     */
    protected void printAllParameters(HttpServletRequest req)
    {
        Enumeration enumer = req.getParameterNames();
        while(enumer.hasMoreElements())
        {
            String name = (String) enumer.nextElement();
            String[] values = req.getParameterValues(name);
            if(values != null)
            {
                for(int i = 0; i<values.length; i++)
                    this.log.debug("DispatcherAction::dumpParameters: " + name + "[" + i + "] = " + values[i]);
            }
        }
    }

    /**
     * Returns either the requested name or SHOW_LOGIN, and sets errMsgs on the request to explain
     * a rejection. Checks run in this order: missing name, the three login names that skip every
     * check, unknown name, missing session or security context, and finally the permission token.
     */
    private String getValidatedActionName(HttpServletRequest req, String actionName)
    {
        if(actionName == null)
        {
            this.log.debug("Dispatcher::getValidatedActionName: Action Name paramter not found in request");
            req.setAttribute("errMsgs","This is not a valid action!");
             // SHOW_LOGIN is registered to ShowLoginAction, so a rejected request is dispatched
             // there with errMsgs already set.
             return SHOW_LOGIN;
    	}

        // LOGIN, SHOW_LOGIN and LOGOUT must stay reachable without a session, or no one could log
        // in or out, so they skip the map and token checks and fall through to the final return.
        if((! actionName.equals(LOGIN)) && (! actionName.equals(SHOW_LOGIN)) && (! actionName.equals(LOGOUT)))
        {
            String actionClassname = _actionMap.get(actionName);
            if (actionClassname == null)
            {
                this.log.debug("Dispatcher::getValidatedActionName: Invalid action: " + actionName);
                req.setAttribute("errMsgs","This is not a valid action!");

                return SHOW_LOGIN;
            }

            HttpSession session = req.getSession();
            WebAdminSession webAdminSession = (WebAdminSession) session.getAttribute(WEB_ADMIN_SESSION);
            // A WebAdminSession whose security context is null counts as timed out. The permission
            // check below leaves that same state when it fails, so the next checked request
            // reports a timeout.
            if(webAdminSession != null && webAdminSession.getSecurityCtx() != null)
            {

                TSecCtx mySec = webAdminSession.getSecurityCtx();
                // A null token means the action is open to any user with a security context;
                // exemptedTokenArr is null for every action except SHOW_DELETED.
                String token = _tokenMap.get(actionName);
                String[] exemptedTokenArr = _exemptedTokenMap.get(actionName);

                String currentUserId = mySec.getUserId();
                SecuritySession secSession = new SecuritySession(mySec);

                boolean isUserGroupAdministrator = false;
                try
                {
                    // If the administrator lookup throws, the error is logged and the user is
                    // treated as a non-administrator, so the normal token check still applies.
                    isUserGroupAdministrator = UserGroupAdministratorsManager.getInstance().isAdministrator(currentUserId, secSession);
                }
                catch (BaseTeamsException e)
                {
                    this.log.error("Dispatcher::getValidatedActionName: Exception checking user group admin status: " + e.getMessage());
                }

                //user will have access if he/she is administrator
                boolean hasUserAccessFlag = false;
                // The group-administrator bypass only applies to the token USER:MANAGE, which in
                // the table belongs to SHOW_USER_ADMIN alone; for any other token the flag stays
                // false.
                if(token != null && isUserGroupAdministrator && token.equals("USER:MANAGE")) {
                     this.log.debug("DispatcherServlet::getValidatedActionName: User is User Group Administrator.");
                     hasUserAccessFlag = true;
                }

                // Access is refused only when the token is restricted for this security session
                // and no exempted token is unrestricted. For SHOW_DELETED with VIEW restricted,
                // PURGE restricted and RECOVER unrestricted, the loop stops at the second exempted
                // token and the action is allowed.
                if(token != null && !hasUserAccessFlag && Common.isTokenRestricted(secSession,token))
                {
                    boolean allowAccess = false;
                    if((exemptedTokenArr !=null) && (exemptedTokenArr.length > 0)){

                        // One unrestricted exempted token is enough, and null entries are ignored.
                        for (String exemptedToken : exemptedTokenArr) {
                            if (exemptedToken != null && !hasUserAccessFlag && !Common.isTokenRestricted(secSession, exemptedToken)) {
                                allowAccess = true;
                                break;
                            }
                        }
                    }
                    if(! allowAccess){
                        this.log.debug("Dispatcher::getValidatedActionName: User is not to use this functionality");
                        req.setAttribute("errMsgs","You do not have permission to perform this action.");
                        // Clearing the security context means every later checked request in this
                        // session takes the timed-out branch until the user logs in again.
                        webAdminSession.setSecurityCtx(null);
                        return SHOW_LOGIN;
                    }
                }
                return actionName;

            }
            else
            {
                // This branch covers both a missing WebAdminSession, as on a first visit or after
                // the session was invalidated in doPost, and one whose security context was
                // cleared.
                this.log.debug("Dispatcher::getValidatedActionName: Session has timed out");
                req.setAttribute("errMsgs","Your session has timed out. Please login again.");

                return SHOW_LOGIN;
            }
        }

        // Only LOGIN, SHOW_LOGIN and LOGOUT reach this line, and they are returned as given.
        return actionName;
    }
}
