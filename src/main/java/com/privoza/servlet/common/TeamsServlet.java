package com.privoza.servlet.common;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.InvalidSecuritySessionException;
import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.web.common.UrlManipulator;
import com.eldanex.web.user.helper.UserHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;

/**
 * <pre>
 *  Basic implementation for the TeamsServlet class.
 *  Accepts a request object and performs an action based on the
 *  value attached to a parameter specified by the ACTION_ID string.
 *  The actions configured are executed respective to the string values
 *  specified in the request object.
 *  This class stores a hash map of configured actions that can be
 *  performed
 * </pre>
 *
 */
public abstract class TeamsServlet extends HttpServlet {

    private static final Log log = LogFactory.getLog(TeamsServlet.class);

    public static final String SESSION_ATTR_TEAMS_SESSION = "com.privoza.servlet.common.Session";

    protected static final String PREV_BACK_DATA = "prevBackData";
    protected static final String QUERY_STRING = "teams_query_string";
    public static final String ACTION_ID = "action";
    protected static final String TEAMS_FORWARD = "teams_forward";
    protected static final String TEAMS_PARAMS = "teams_param";

    public final static int ACT_COMMON_DISPLAY_PAGE = 0;
    public final static int ACT_STREAM_FILE = 1000;
    public final static int ACT_GOTO_PREVIOUS_PAGE = 1001;

    // Default values setup in the header include file.
    public final static String PAGE_PATH = "page_path";   // actual parms
    public final static String SERVLET_NAME = "servlet_name";  // derived from request
    public final static String REASONS = "reasons";
    public final static String ERR_MSG = "errMsg";
    public final static String ERROR_MESSAGE_URL = "errorMessageURL";
    public final static String ERROR_MESSAGE_URL_DISPLAY_STRING = "errorMessageURLDisplayString";
    public final static String DYNM_ERR_MSG = "dynmErrMsg";
    public final static String MSG_ARGS = "msgArgs";
    public final static String VIEW_ERR_MSG = "view_errMsg";
    public final static String VIEW_INFO_MSG = "view_infoMsg";
    public final static String INFO_MSG = "infoMsg";
    public final static String INCLUDE_VIEW_MENU = "includeViewMenu";
    public final static String SHOW_DETAILS_IN_NEW_WINDOW = "newWin";
    public final static String HIDE_PREVIOUS_BUTTON = "hidePrevBtn";
    public final static String IS_POPUP = "isPopup";

    //to eliminate jsps that still have such parameter
    @Deprecated
    public final static String SESSION_ID = "cookie";

    public final static String ASSET_ID = "arguement";

    /**
     * The error page is reached through the current servlet path with action 0, so it runs as the
     * display-page action that init always registers.
     */
    private static final String ERROR_PATH = "?action=0&page_path=" + Common.getInstance().getJspPath()
            + Common.COMMON_JSP + "/message.jsp";
    /**
     * Fallback target when no NO_SESSION_URL preference is set; it points at the login servlet
     * with action 10.
     */
    private static final String NO_SESSION_PATH = "/" + Common.getInstance().getLoginServletName() + "?action=" + 10;

    public static final String SESSION_ATTR_TEAMS_SESSION_WATCHER = "TeamsSession";

    // the name of the servlet
    private String m_servletName = "<unnamed>";

    // the actions which are available for this servlet
    protected HashMap<Integer, Object> actions = new HashMap<Integer, Object>();

    // permission tokens required for each action
    protected HashMap<Integer, String> actionTokens = new HashMap<Integer, String>();

    // permission tokens associated to actions, different permissions
    // for different types of a given object. For example, view action
    // on a universe vs on an asset
    protected HashMap actionPermissions = new HashMap();

    // Default class name for the absolute base class
    protected String m_className = "TeamsServlet";

    // Global Utilities object that has the non http specific servlet settings
    public Common commonObj_ = Common.getInstance();

    //Connection manager used to manage the number of simultaneous connections
    public ConnectionMgr connMgr_ = ConnectionMgr.getInstance();

    /**
     * Static and shared by every servlet instance; each init replaces it with a new cleaner built
     * from the same config file, so the last initialized servlet's instance is the one returned.
     */
    private static XssCleaner _xssCleaner = null;

    /**
     * <pre>
     *  Implementation of the init() method of TeamsServlet
     *  performs actions that are needed to initialize the servlet.
     * </pre>
     *
     * @param conf ServletConfig
     * @exception ServletException
     */
    public void init(ServletConfig conf) throws ServletException {
        // super.init must run first so getServletContext and the config are available to the steps
        // below.
        super.init(conf);

        // The two built-in actions are registered before setupActions, so a subclass that
        // registers the same id replaces them.
        addAction(ACT_COMMON_DISPLAY_PAGE, new DisplayPageAction());
        addAction(ACT_GOTO_PREVIOUS_PAGE, new GotoPreviousPageAction());

        // for every servlet that inherits from TeamsServlet
        // its overwritten setupActions() method is called to
        // add on the respective servlet's actions and tokens
        setupActions();

        //Xss Filter
        String xssConfigFile = conf.getServletContext().getRealPath("/WEB-INF/xss-config.xml");
        // getRealPath can return null when the application is not deployed as an expanded
        // directory; the cleaner is then built with a null path.
        _xssCleaner = new XssCleaner(xssConfigFile);
    }

    /**
     * @return The shared Xss cleaner.
     */
    public static XssCleaner getXssCleanerInstance() {
        return _xssCleaner;
    }

    public String getServletPath() {
        // TODO: a better way to obtain servlet path?
        return commonObj_.getServletPath();
    }

    /**
     * Store the servlet's name passed in the parameter.
     * @param servletName String
     */
    public void setServletName(String servletName) {
        m_servletName = servletName;
    }

    /**
     * returns the name of the servlet
     *
     * @return servletName String
     */
    public String getServletName() {
        return m_servletName;
    }

    // !!!NOTE!!!
    // Derived classes MUST implement this method in order to assign
    // the particulars to the actions and their tokens AND the return
    // value of getSection() nmethod.
    public abstract void setupActions();

    public abstract String getSection();

    /**
     * Returns the real path of the web application root.
     *
     * @return servletBase String
     */
    public String getServletBase() {
        return this.getServletContext().getRealPath("/");
    }

    /**
     * <p>Adds an action to the actions HashMap and its
     * associated token to the tokens Hashmap.</p>
     *
     * @param actionId int
     * @param action TeamsAction
     */
    public void addAction(int actionId, TeamsAction action) {
        // Actions added without a token are stored with the token "NONE", so handleAction always
        // finds an entry in actionTokens for them.
        Integer actId = new Integer(actionId);
        actions.put(actId, action);
        actionTokens.put(actId, "NONE");
    }

    /**
     * <p>Adds an action to the actions HashMap and its
     * associated token to the tokens Hashmap.</p>
     *
     * @param actionId int
     * @param action TeamsAction
     * @param token String
     */
    public void addAction(int actionId, TeamsAction action, String token) {
        Integer actId = new Integer(actionId);
        actions.put(actId, action);
        actionTokens.put(actId, token);
    }

    /**
     * <p>Adds an action to the actions HashMap and its
     * associated token to the tokens Hashmap.</p>
     *
     * @param actionId int
     * @param action TeamsAction
     * @param token String
     */
    public void addAction(int actionId, TeamsValidatingAction action, String token, String assetPermission) {
        // Only this overload records an asset permission; executeAction places it in the request
        // before calling validate.
        Integer actId = new Integer(actionId);
        actions.put(actId, action);
        actionTokens.put(actId, token);
        actionPermissions.put(actId, assetPermission);
    }

    /**
     * <p>Builds the error message that is to be displayed to the user based on
     * the error exception and locale information.</p>
     *
     * @param bte BaseTeamsException
     * @param locale Locale
     *
     * @return String
     */
    public String getDisplayableErrorMessage(BaseTeamsException bte, Locale locale) {
        return ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources",
                "com.eldanex.common.resources.MessageResources",
                locale,
                bte.getMessageId(),
                bte.getMessage());
    }

    /**
     * <p>Builds the error message that is to be displayed to the user based on
     * the error exception and locale information.</p>
     *
     * @param te TeamsException
     * @param locale Locale
     *
     * @return String
     */
    public String getDisplayableErrorMessage(TeamsException te, Locale locale) {
        return getDisplayableErrorMessage(te.getBaseTeamsException(), locale);
    }

    /**
     * Obtain the Teams session from the HttpSession.
     *
     * @param req HttpServletRequest
     * @return Session value of SESSION_ATTR_TEAMS_SESSION attribute in the
     * HttpSession, or null if it could not be found.
     * @throws TeamsException
     */
    public static Session getSession(HttpServletRequest req) throws TeamsException {
        // Passing false never creates a new HttpSession; a request without one yields a null Teams
        // session.
        HttpSession httpSession = req.getSession(false);
        Session session = null;

        if (httpSession != null) {
            // The Teams session is read only when the watcher attribute is present as well, so a
            // session attribute on its own is ignored.
            TeamsSessionWatcher watcher = (TeamsSessionWatcher) httpSession.getAttribute(SESSION_ATTR_TEAMS_SESSION_WATCHER);
            if (watcher != null) {
                session = (Session) httpSession.getAttribute(SESSION_ATTR_TEAMS_SESSION);
            } else {
                log.warn("There is no TeamsSessionWatcher object in HttpSession");
            }
        }

        if (session == null) {
            log.warn("No Eldanex Session object found. HttpSession=" +
                    (httpSession == null ? "null" : httpSession.getId()) + ". Requested URI: " +
                    req.getRequestURI());
        }
        // May return null; the throws clause is never exercised by this body.
        return session;
    }

    /**
     * <pre>
     *  Does Work of handling the request is delegated to handleAction
     *  which uses the actual int value of the request and queries the
     *  actions HashMap for the action that the request represents.
     *  The non-blocking aspects of the TeamsAction object (cmd object)
     *  is encapsulated by this class' handeAction Method
     * </pre>
     *
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception ServletException
     * @exception IOException
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

        //Prevent page from being cached
        res.setDateHeader ("Expires", 0);
        res.setHeader ("Pragma", "no-cache");
        if (req.getProtocol().equals("HTTP/1.1"))
            res.setHeader ("Cache-Control", "no-cache");

        TeamsSessionWatcher watcher = null;
        HttpSession httpSession = req.getSession(false);
        if (log.isDebugEnabled()) {
            log.debug("HttpSession ID: " + (httpSession != null ? httpSession.getId() : "null"));
        }
        if (httpSession != null) {
            watcher = (TeamsSessionWatcher) httpSession.getAttribute(SESSION_ATTR_TEAMS_SESSION_WATCHER);
        }
        // Requests without a watcher or without a security session never reach handleAction; they
        // are sent to the no-session target.
        if (watcher == null || watcher.getSecuritySession() == null) {
            //all the user required resource is global save just redirect the user to login
            invalidSessionRedirect(getServletContext(), res, req);
            return;
        }
        if (LogUtils.IS_SESSION_LOGGING_ENABLED) {
            // Session log data is set per request here and always cleared in the finally block, so
            // log context does not carry over to the next request handled on the same thread.
            int sessionId = watcher.getSecuritySession().getId();
            LogUtils.setSessionLogData(sessionId, watcher.getSecuritySession().getLoginName(), "WEB");
        }
        try {

            // the helper routines like getSession can throw a TeamsException
            Session teamsSession = getSession(req);
            this.handleAction(req, res, teamsSession);
        } catch (TeamsException xerr) {
            log.error("TeamsException: " + xerr.getMessage() + " :: using action=0", xerr);
            req.setAttribute("message", "An invalid action was specified.  " +
                    "Please contact the Eldanex administrator.");
            req.setAttribute("hide_header", new Boolean(true));
            // Forwards within the servlet that received the request, e.g. "/assets" + ERROR_PATH.
            teamsForward(req.getServletPath() + ERROR_PATH,
                    req, res);
        } finally {
            if (LogUtils.IS_SESSION_LOGGING_ENABLED) {
                LogUtils.clearSessionLogData("WEB");
            }
        }
    }


    /**
     *
     * <pre>
     *  In this method we attempt to ask retrieve the nosessionURL from preferences.
     *  If this fails, the nosessionURL variable is initialized with a default constant
     * </pre>
     *
     */
    public static void invalidSessionRedirect(ServletContext sc, HttpServletResponse res, HttpServletRequest req) throws ServletException, IOException {
        // The default is used only if reading the preference fails or the preference is null or
        // empty.
        String nosessionURL = NO_SESSION_PATH;
        try {
            TPrefJApi tpref = new TPrefJApi();
            String url = tpref.TPrefGetString("SECURITY", "SERVER", "NO_SESSION_URL");
            if (url != null && !url.equals("")) {
                // When the preference is set, the computed URL, including the trueLogout
                // parameter, is used for the forward or Dojo answer below.
                nosessionURL = url;
                boolean isLogout = "TRUE".equals(req.getAttribute("trueLogout"));
                if (isLogout) {
                    UrlManipulator urlManipulator = new UrlManipulator(url);
                    urlManipulator.addParameter("trueLogout", "TRUE");
                    nosessionURL = urlManipulator.toString();
                }
            }
        } catch (Exception e) {
            log.error("Unable to read prefereneces to retrieve 'no session URL'; ", e);
        }
        // Ajax callers get an XML "timedout" status carrying the URL instead of a forwarded page.
        if (isAjaxRequest(req)) {
            answerDojo("timedout", nosessionURL, res);
        } else {
            RequestDispatcher dispatcher = sc.getRequestDispatcher(nosessionURL);
            dispatcher.forward(req, res);
        }
    }

    private static boolean isAjaxRequest(HttpServletRequest request) {
        String ajaxFlag = null;
        // Only the exact value "TRUE" counts; "true" or an absent parameter is treated as a normal
        // request.
        if (((ajaxFlag = (request.getParameter("ajaxRequest"))) != null) && (ajaxFlag.equals("TRUE"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * <pre>
     *  If the History flag is set, push the current request to history stack
     *  which means save current page for record counting
     * </pre>
     *
     */
    private void processFootPrint(HttpServletRequest request, Session session) {
        if (log.isDebugEnabled())
            log.debug("History Current page is " + request.getRequestURI() + "?" + request.getQueryString());
        // getActionId can throw NumberFormatException here; executeAction passes it on as a
        // RuntimeException.
        switch (this.getActionId(request)) {
            case ACT_COMMON_DISPLAY_PAGE:
                //do nothing
                log.debug("History not saving previous page");
                break;
            // Streamed files neither change the history stack nor call recordMyself.
            case ACT_STREAM_FILE:
                log.debug("History Ignoring this action. NOT SAVING, NOT setting");
                return;
            case ACT_GOTO_PREVIOUS_PAGE:
                // Going back clears the previous footprint rather than pushing a new one.
                session.getHistoryStack().resetPrevFootPrint();
                break;
            default:
                if (this.isSavingPrevFootPrint(request)) {
                    if (log.isDebugEnabled())
                        log.debug("History save flag is set for previous page. ");
                    // Pushed only when the request asks for it; executeAction pops this entry
                    // again if the action then fails.
                    session.getHistoryStack().push(request);
                } else {
                    //do not save this page
                    log.debug("History not saving previous page");
                }
                break;
        }
        // A skip flag of "yes" keeps recordMyself from running, whatever happened to the stack
        // above.
        if (this.isSkippingThisPage(request)) {
            log.debug("History Skipping RecordMyself");
        } else {
            log.debug("History RecordMyself");
            this.recordMyself(session, request);
        }
    }

    private boolean isSavingPrevFootPrint(HttpServletRequest request) {
        String saveFlag = null;
        // Only the exact value "yes" sets the flag.
        if (((saveFlag = (request.getParameter("history_save_flag"))) != null) && (saveFlag.equals("yes"))) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isSkippingThisPage(HttpServletRequest request) {
        String skipFlag = null;
        if (((skipFlag = (request.getParameter("history_skip_flag"))) != null) && (skipFlag.equals("yes"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * <p>
     * Record the user operation to session log
     * It only needs to be called if:
     * </p>
     * 1. If the you want associate some information to the entry
     * 2. For mark the page as skippable, if this page will be auto loaded or something
     *
     * @param ssn
     * @param request
     */
    protected void recordMyself(Session ssn, HttpServletRequest request) {
        //to be overwritten if needed
    }

    /**
     *
     * <p>
     * Read the Back data object
     * </p>
     *
     * @param request
     * @return
     */
    public BackData getBackData(HttpServletRequest request) {
        return (BackData) request.getAttribute(TeamsServlet.PREV_BACK_DATA);
    }

    /**
     * <pre>
     *  This method separates and uses the request parameter
     *  whose name is equal to the ACTION_ID string, to obtain
     *  the int value that corresponds to the respective
     *  TeamsAction object in the actions HashMap.  It also uses
     *  the req paramater to store the actions
     * </pre>
     *
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @param session Session
     * @exception ServletException
     * @exception IOException
     */
    public void handleAction(HttpServletRequest req, HttpServletResponse res, Session session)
            throws ServletException, IOException {

        String err = null;
        // Starts at 0 so the catch blocks and debug log always have a value even if parsing fails.
        Integer actionNo = new Integer(0);

        try {
            if (log.isDebugEnabled()) {
                log.debug("Eldanex Session ID: " + session.getSessionId());
            }

            try {
                // obtain action id from the request object
                actionNo = new Integer(getActionId(req));
                // Throw exception if actionTokens list not contain this action.
                if (actionTokens.get(actionNo) == null) {
                    // The rejected id is kept for the message before actionNo falls back to 0.
                    int oldActionNo = actionNo.intValue();
                    actionNo = new Integer(0);
                    throw new TeamsException("Invalid action id [" + oldActionNo + "]. TeamsServlet.handleAction().");
                }
            }
            catch (NumberFormatException nfe) {
                LogUtils.logException(new BaseTeamsException("message.error.common.invalidaction",
                        "number format exception", nfe));
                log.warn(":: got nonnumeric action, using action=0");
                req.setAttribute("message", "An invalid action was specified.  " +
                        "Please contact the Eldanex administrator.");
                req.setAttribute("hide_header", new Boolean(true));
                // A non-numeric action ends the request here with the error page.
                teamsForward(req.getServletPath() + ERROR_PATH, req, res);
                return;
            } catch (TeamsException te) {
                LogUtils.logException(te);
                req.setAttribute("message", "An invalid action was specified.  " +
                        "Please contact the Eldanex administrator.");
                req.setAttribute("hide_header", new Boolean(true));
                // Unlike the NumberFormatException branch this one does not return, so processing
                // goes on with action 0; teamsForward guards the second forward that can follow on
                // a committed response.
                teamsForward(req.getServletPath() + ERROR_PATH, req, res);
            }

            if (log.isDebugEnabled())
                log.debug("Action=" + actionNo);
            // Checked again because the HttpSession can be invalidated between doPost's check and
            // this point.
            HttpSession httpSession = req.getSession(false);
            if (httpSession == null) {
                log.error("No HTTP session found");
                req.setAttribute("message", "This session is no longer valid. Please login again.");
                req.setAttribute("hide_header", new Boolean(true));
                teamsForward(req.getServletPath() + ERROR_PATH, req, res);
                return;
            }

            // Throws RecoverableException when the Teams session or its security session is null;
            // that path is handled by the RecoverableException catch below.
            SecuritySession securitySession = TeamsServlet.getSecuritySession(session);

            // obtain Teams session object and store in the request object for
            // servlet Actions to use in their non-blocking processes
            req.setAttribute(Common.TEAMS_SESSION, session);
            req.setAttribute("SectionName", this.getSection());
            req.setAttribute("servlet_name",req.getServletPath()); //added for online help
            req.setAttribute("securitySession", securitySession);

            // The user is looked up once per HttpSession and cached there for later requests.
            TeamsUser currentUser = (TeamsUser) httpSession.getAttribute(Common.CURRENT_USER);
            if (currentUser == null) {
                currentUser = UserHelper.retrieveUser(securitySession.getUserId(), securitySession);
                httpSession.setAttribute(Common.CURRENT_USER, currentUser);
            }

            // user is allowed to proceed with this action IF the action exists
            // and the token of the action is not restricted for the user
            if (actions.get(actionNo) == null ||
                    Common.isTokenRestricted(securitySession, actionTokens.get(actionNo))) {

                // The token check runs a second time only to pick the message; a restricted token
                // wins over a missing action.
                if (Common.isTokenRestricted(securitySession, actionTokens.get(actionNo))) {
                    throw new NonRecoverableException("Your user type doesn't support this feature. " +
                            "Please contact the Eldanex administrator.");
                } else {
                    throw new NonRecoverableException("This function is not available.");
                }

            } else {
                this.executeAction(actionNo, req, res, session);
            }

        } catch (InvalidSecuritySessionException bte) {
            // session.getLocale is called here without a null check, so a null Teams session would
            // fail inside this handler.
            err = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources",
                    "com.eldanex.common.resources.MessageResources",
                    session.getLocale(),
                    bte.getMessageId(),
                    bte.getMessage());
            RequestDispatcher dispatcher = this.getServletContext().getRequestDispatcher(
                    this.commonObj_.getServletPath() + "/" +
                            this.commonObj_.getLoginServletName() + "?action=" +
                            1 + "&" + TeamsServlet.ERR_MSG + "=" + err);
            dispatcher.forward(req, res);
        } catch (NonRecoverableException ne) {
            log.error("NonRecoverableException Caught::" + ne.getMessage(), ne);
            err = ne.getMessage();
            if (session != null) {
                req.setAttribute("message", err);
                this.teamsForward(req.getServletPath() + ERROR_PATH, req, res);
            } else {
                RequestDispatcher dispatcher = this.getServletContext().getRequestDispatcher(
                        this.commonObj_.getServletPath() + "/" +
                                this.commonObj_.getLoginServletName() + "?action=" +
                                1 + "&" + TeamsServlet.ERR_MSG + "=" + err);
                dispatcher.forward(req, res);
            }
        } catch (RecoverableException re) {
            log.error("RecoverableException Caught::" + re.getMessage(), re);

            // The instanceof test alone would already reject a null cause.
            if (re.getCause() != null && re.getCause() instanceof BaseTeamsException) {
                BaseTeamsException bte = (BaseTeamsException) re.getCause();
                // With a null Teams session, as raised by getSecuritySession, getLocale throws
                // NullPointerException, which escapes this method.
                err = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources",
                        "com.eldanex.common.resources.MessageResources",
                        session.getLocale(),
                        bte.getMessageId(),
                        bte.getMessage());
                // A wrapped security-session failure sends the user to the login servlet with
                // action 1 and the message, not to the error page.
                if (bte instanceof InvalidSecuritySessionException) {
                    RequestDispatcher dispatcher = this.getServletContext().getRequestDispatcher(
                            this.commonObj_.getServletPath() + "/" +
                                    this.commonObj_.getLoginServletName() + "?action=" +
                                    1 + "&" + TeamsServlet.ERR_MSG + "=" + err);
                    dispatcher.forward(req, res);
                    return;
                }
            } else {
                err = re.getMessage();
            }
            req.setAttribute("message", err);
            this.teamsForward(req.getServletPath() + ERROR_PATH, req, res);
        } catch (java.io.IOException ioe) {
            log.error("IOException Caught::" + ioe.getMessage(), ioe);
            err = ioe.getMessage();
            req.setAttribute("message", err);
            this.teamsForward(req.getServletPath() + ERROR_PATH, req, res);
        } catch (Throwable t) {
            log.error("Throwable Caught::" + t.getMessage(), t);
            // Any other failure, including runtime errors from actions, shows a fixed message
            // instead of the exception text.
            err = "This service is unavailable.  Please contact the Eldanex administrator.";
            req.setAttribute("message", err);
            this.teamsForward(req.getServletPath() + ERROR_PATH, req, res);
        }
    }

    private void executeAction(Integer actionNum, HttpServletRequest req,
                               HttpServletResponse res, Session session) throws ServletException, IOException {
        // Marks whether processFootPrint completed, so the history stack is popped only when a
        // push in this request may have happened.
        boolean isFootPrintSuccess = false;
        try {
            try {
                this.processFootPrint(req, session);
                isFootPrintSuccess = true;
                if (actions.get(actionNum) instanceof TeamsValidatingAction) {
                    // The permission must be in the request before validate is called, because
                    // validate reads it from there.
                    req.setAttribute(TeamsValidatingAction.ACTION_PERMISSION, actionPermissions.get(actionNum));
                    HashMap validationInfo = ((TeamsValidatingAction) actions.get(actionNum)).validate(req, session);
                    req.setAttribute(TeamsValidatingAction.VALIDATION_RESULTS, validationInfo);
                    ((TeamsValidatingAction) actions.get(actionNum)).execute(this, req, res, session);
                } else {
                    ((TeamsAction) actions.get(actionNum)).execute(this, req, res, session);
                }
            } catch (Throwable e) {
                // the action failed; drop the footprint saved for it
                if (this.isSavingPrevFootPrint(req) && isFootPrintSuccess) {
                    // Pops only when the save flag was set, which mirrors the push in
                    // processFootPrint's default branch.
                    session.getHistoryStack().pop();
                }
                throw e;
            }
        } catch (ServletException se) {
            // Servlet, IO, Error and runtime failures are rethrown to handleAction; other
            // checked throwables are wrapped in a ServletException.
            throw se;
        }// caught any IOExpections; send it back to caller
        catch (IOException ioexp) {
            throw ioexp;
        }// caught any errors; send it back to caller
        catch (Error anErr) {
            throw anErr;
        }// caught any runtime excepton; send it back to caller
        catch (RuntimeException rune) {
            throw rune;
        }
        // any other exception is wrapped and sent back to caller
        catch (Throwable e) {
            throw new ServletException(e);
        }
    }

    /**
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception ServletException
     * @exception IOException
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        this.doPost(req, res);
    }

    public void destroy() {
        if (log.isInfoEnabled()) {
            log.info("Servlet " + this.getServletName() + " is being brought down...");
        }
        super.destroy();
    }

    // Forwards to the given URL unless the response has already been committed.
    public void teamsForward(String url, HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // Forwarding a committed response would throw IllegalStateException, so it is logged and
        // skipped.
        if (!res.isCommitted()) {
            getServletContext().getRequestDispatcher(url).forward(req, res);
        } else {
            log.error("Ignoring request to forward committed response to " + url);
        }
    }

    // A basic forward, no extra parms
    public void forwardRequest(String url, HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // Unlike teamsForward this does not check whether the response is committed.
        getServletContext().getRequestDispatcher(url).forward(req, res);
    }

    /**
     * Returns the user's request for the action to perform.
     *
     * @param req HttpServletRequest
     * @return int
     */
    public int getActionId(HttpServletRequest req) {
        int actionNo = 0;

        // The raw parameter is returned; no XSS cleaning is applied to single values.
        String actionValue = this.getTeamsParameter(req, ACTION_ID);
        if (actionValue != null) {
            // Throws NumberFormatException for non-numeric input; a missing parameter means action
            // 0.
            actionNo = Integer.parseInt(actionValue);
        }
        return actionNo;
    }

    /** Same as HttpServletRequest.getParameter; wrapper
     *  to make it easier to report errors, intercept cross site
     *  scripting attacks, etc.
     */
    public String getTeamsParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }

    /** Same as HttpServletRequest.getParameterValues; wrapper
     *  to make it easier to report errors, intercept cross site
     *  scripting attacks, etc.
     */
    public String[] getTeamsParameterValues(HttpServletRequest req, String name) {
        String[] nameValues = req.getParameterValues(name);

        XssCleaner cleaner = getXssCleanerInstance();
        // Depends on init having set the shared cleaner; before init this call would fail on null.
        nameValues = cleaner.clean(nameValues);
        return nameValues;

    }

    /** Same as HttpServletRequest.getParameterNames; wrapper
     *  to make it easier to report errors, intercept cross site
     *  scripting attacks, etc.
     */
    public Enumeration getTeamsParameterNames(HttpServletRequest req) {
        return req.getParameterNames();
    }

    /**
     * Get the security session from the Teams session.
     *
     * @param teamsSession
     * @return securitySession
     * @throws RecoverableException if either session is null
     */
    public static SecuritySession getSecuritySession(Session teamsSession) throws RecoverableException {

        SecuritySession securitySession = null;

        if (teamsSession == null) {
            // Thrown as recoverable so handleAction shows the error page instead of failing
            // outright.
            throw new RecoverableException("No valid Eldanex Session found, it is null.");
        }

        securitySession = teamsSession.getSecuritySession();
        if (securitySession == null) {
            throw new RecoverableException("No valid Security Session found, it is null.");
        }
        return securitySession;
    }

    /**
     * utility routine for the DOJO iframe tranport layer
     */
    protected static void answerDojo(String status, String Message, HttpServletResponse res) {
        try {
            // Status and message are written unescaped into the XML body, and any write failure is
            // ignored.
            res.setContentType("text/xml");
            PrintWriter out = res.getWriter();
            out.print("<?xml version=\"1.0\"?>");
            out.print("<status>" + status);
            out.print("<" + status + ">" + Message);
            out.print("</" + status + ">");
            out.print("</status>");
        } catch (Exception x) {
        }
    }
}
