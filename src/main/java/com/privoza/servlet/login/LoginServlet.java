package com.privoza.servlet.login;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.LicenseException;
import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.ServerLockedException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.util.PasswordValidation;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsSessionWatcher;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.Basket;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.LoginReply;
import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.IdName;

/**
 * This Servlet deals with logging users in and out of Teams.
 */
public class LoginServlet extends TeamsServlet {

    private static final Log log = LogFactory.getLog( LoginServlet.class );
    private RequestDispatcher dispatcher = null;
    // Invalid session error message string.
    public static final String ERR_MSG_NO_SESSION = "Your session has timed out. Please login again.";
    
    public void init(ServletConfig conf) throws ServletException {
        super.init(conf);
        // The servlet name comes from the WEB/CONFIG/LOGIN_SERVLET preference and is read once at
        // init.
        setServletName(Preferences.getPreference("WEB", "CONFIG", "LOGIN_SERVLET")) ;
    }

    /**
     * Returns the jsp directory that this servlet works in
     *
     * @return      name of the jsp directory that this servlet works in
     * @see         java.lang.String
     */
    public String getSection() {
        return "none";
    }
    /**
     * returns our description
     *
     * @return      description of this servlet
     * @see         java.lang.String
     */
    public String getServletInfo() {
        return "Login Servlet";
    };

    /**
     * the actual actions moved here for cleanliness
     */
    public void setupActions() {
        // The first argument is the value of the action request parameter and the last is the
        // token passed to Common.isRestricted. doPost hard-codes 3, 4, 5, 6 and 11 as needing a
        // session and falls back to 1 and 5, so renumbering must change it too.
        addAction(1, new DisplayLogin(), "NONE");
        addAction(2, new AuthenticateUser(), "NONE");
        addAction(3, new DisplayChangePassword(), "NONE");
        addAction(4, new ChangePassword(), "PASSWORD_CHANGE");
        addAction(5, new LogOut(), "NONE");
        addAction(6, new WarpAction(), "NONE");
        addAction(7, new PreAuthorizedUserLoginAction(), "NONE");
        addAction(8,
                new DisplayLoginForExternalAuthenticationAction(), "NONE");
        addAction(9,
                new ExternalAuthenticationFromLoginPageAction(), "NONE");
        addAction(10, new NoSessionAction(), "NONE");
        addAction(11, new HomePageAction(), "NONE");
        addAction(12, new AboutTeamsAction(), "NONE");
        addAction(13, new RemoteUserLogoutAction(), "NONE");
        addAction(14, new RemoteUserLoginAction(), "NONE");
    }

    /**
     * Does common operations for a user being logged into Teams
     *
     * <p>
     * This method assumes that some sort of authentication operation has just
     * been successfully performed on the user. It takes the session and sets
     * up session stuff that all Teams pages need. This does not do the default
     * page jump.
     * </p>
     *
     * @param req       Servlet request
     * @param tctx      Security context for the Teams server of interest
     * @param session   the Teams session of the newly logged in user
     * @return          the HTTP session holding the Teams session
     * @throws TeamsException
     */
    public static HttpSession setupTeamsWebEnv(HttpServletRequest req, TSecCtx tctx, Session session)
            throws TeamsException {

        log.trace(">>setupTeamsWebEnv()");
        // Check for an existing session
        HttpSession httpSession = req.getSession(false);
        // An existing HTTP session is reused and only its TeamsSession attribute is replaced, so
        // other attributes such as forwardAction survive the login.
        if (httpSession != null) {
            TeamsSessionWatcher tsw =
                (TeamsSessionWatcher)httpSession.getAttribute("TeamsSession");
            // drop any old Eldanex session held by this HTTP session
            if((tsw != null) && (log.isInfoEnabled()))
                log.info("found an old Eldanex session: " + tsw.getSecuritySession().getId());
            else if(log.isInfoEnabled())
                log.info("found an HTTP session but no Eldanex session");
            httpSession.removeAttribute("TeamsSession");
        }
        else {
            httpSession = req.getSession(true);
        }
        // Set up the new TeamsSessionWatcher and Attach to the HTTP Session object
        httpSession.setAttribute("TeamsSession",new TeamsSessionWatcher(session));

        if(log.isDebugEnabled())
            log.debug("Created HTTP session "+httpSession.getId());

        Basket bskt = new Basket();
        // An existing basket is kept across a new login in the same HTTP session.
        if(httpSession.getAttribute(Common.TEAMS_BASKET)==null)
            httpSession.setAttribute(Common.TEAMS_BASKET, bskt);


        // we set the Teams locale based on what the Preference says.
        log.debug("Getting user locale");
        req.setAttribute("commonObj", Common.getInstance());
        try {
            PersonalGetter xgetter = session.getPersonalGetter("core");
            String xlocaleName = xgetter.getResource("user locale");
            session.setLocale(xlocaleName);

            // the locale is kept in the HTTP session so that all jsps can see it
            Locale locale = session.getLocale();
            if (httpSession != null) {
                httpSession.setAttribute("org.apache.struts.action.LOCALE", locale);
                Config.set(httpSession, Config.FMT_LOCALE, locale.toString());
        }  // if http-session

        } catch (Throwable xerr) {
            // A locale failure does not stop the login; the session keeps whatever locale it had.
            log.warn("LoginServlet: error setting user's locale: " + xerr, xerr);
        }  // try-catch

        log.trace("<<setupTeamsWebEnv()");
        return httpSession;

    } //setupTeamsWebEnv()

    /**
     * display 'login page is not available' information
     *
     * @param servlet the servlet Object
     * @param req the HttpServletRequest Object
     * @param res the HttpServletResponse Object
     * @exception ServletException, IOException
     */
    private void disableResponse(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
    {
        DisplayLogin displayLogin = new DisplayLogin();
        req.setAttribute("errMsg", "This action is not valid.  Please log into Eldanex first.");
        // 404 together with the login page, used for login routes turned off by preference.
        res.setStatus(404);
        displayLogin.execute(servlet, req, res, null);
    }

    /**
     * display error message on login page
     *
     * @param servlet the servlet Object
     * @param req the HttpServletRequest Object
     * @param res the HttpServletResponse Object
     * @param errorMessage     Error message generated.
     * @exception ServletException, IOException
     */
    private void refuseLogin(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, String errorMessage)
    throws ServletException, IOException
    {
        DisplayLogin displayLogin = new DisplayLogin();
        // 403 for every refusal; a null or empty message falls back to the generic text.
        res.setStatus(403);

        if (errorMessage != null && !errorMessage.equals("")) {
        req.setAttribute("errMsg", errorMessage);
        } else {
            req.setAttribute("errMsg", "Please check your login name and password and try again.");
        }
        displayLogin.execute(servlet, req, res, null);
    }
    
    private String getLicenseExceptionErrorMessage(LicenseException le, Locale locale){
    	String errorMessage = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", locale, le.getMessageId());
    	return errorMessage;
    }

    /**
     * overrided doPost, executes the actions listed in this servlet.
     *
     * @param req the HttpServletRequest Object
     * @param res the HttpServletResponse Object
     * @exception ServletException, IOException
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
        String type = req.getParameter("action");

        // The actions that need a logged in user (display/change password, log out,
        // warp, homepage) take the session from the HTTP session. If there is no valid
        // session for them, the login page is shown instead. All other actions are
        // performed regardless.

        int xactionInt = 5;
        // A missing or non-numeric action is swallowed and leaves 5, the log out action; for
        // example action=abc runs as 5, and action=99 with no registered token is reset to 5
        // below.
        Integer actionNo = new Integer(5);
        try {
            if (type != null)
                actionNo = new Integer(type);
            // xactionInt keeps the requested number for the session checks below, even after
            // actionNo is switched to 1.
            xactionInt = actionNo.intValue();
        }  // try
        catch (NumberFormatException xerr) {}

        // If the action number is invalid, fall back to the log out action.
        if (actionTokens.get(actionNo) == null) {
            actionNo = new Integer(5);
            xactionInt = 5;
        }  // if

        try{

            Session session = null;

            // actions 4, 3, 5, 6 and 11 need the session, if any
            if (xactionInt == 4 || xactionInt == 3 ||
                xactionInt == 5 || xactionInt == 6 || xactionInt == 11) {

                HttpSession httpSession = req.getSession(false);
                TeamsSessionWatcher watcher = null;

                if (httpSession != null &&
                    (watcher=(TeamsSessionWatcher)httpSession.getAttribute("TeamsSession"))!=null && watcher.getSecuritySession() != null) {


                    // A new Session wraps the stored security session on every request and takes
                    // the current remote address.
                    session = new Session(watcher.getSecuritySession(),req.getRemoteAddr());

                    // Set by setupTeamsWebEnv at login; without it the Session keeps its own
                    // locale.
                    Locale locale = (Locale)httpSession.getAttribute("org.apache.struts.action.LOCALE");
                    if (locale != null)
                        session.setLocale(locale);

                    // keep the session object in the HTTP session as well
                    httpSession.setAttribute("com.privoza.servlet.common.Session", session);

                    // fill a var with models
                    IdName [] models = LegacyDataCache.getModels(session.getSecuritySession());

                    // stuff it into the request
                    req.setAttribute(Common.MODELS_ATTR, models);

                    req.setAttribute(Common.TEAMS_SESSION, session);

                    req.setAttribute("SectionName",getSection());
                    if(log.isDebugEnabled())
                        log.debug("Action=" + type);
                } else {
                    // keep the warp target in the HTTP session, so it can be
                    // used after the user has logged in.
                    if (xactionInt == 6) {
                        // Only the warp action remembers its target when nobody is logged in;
                        // AuthenticateUser reads and clears it after the next successful login.
                        String forwardUrl = req.getParameter("forwardAction");
                        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
                        forwardUrl = cleaner.clean(forwardUrl);
                        if (forwardUrl != null && forwardUrl.length() != 0) {
                            // The HTTP session is created just to hold the target;
                            // setupTeamsWebEnv reuses an existing HTTP session, so the attribute
                            // survives the login.
                            if (httpSession == null) httpSession = req.getSession(true);
                            httpSession.setAttribute("forwardAction", forwardUrl);
                        } //if
                    } else {
                        // Here httpSession is null, or it holds no watcher, or its watcher has no
                        // security session. Only an HTTP session without a watcher gets the not
                        // valid message; every other case is reported as a timeout.
                        if (httpSession != null &&
                                (watcher == null || watcher.getSecuritySession() != null)) {
                          req.setAttribute("errMsg", "This action is not valid.  Please log into Eldanex first.");
                        } else {
                          req.setAttribute("errMsg", "Your session has timed out. Please log into Eldanex again.");
                        }//else
                    } // if-else

                    // action is invalid if session is invalid, show the login page.
                    actionNo = new Integer(1);
                }  // if-else

            } //if

            // check if null and /or if action is restricted
            if ((actions.get(actionNo) == null) ||
                    Common.isRestricted(session, actionTokens.get(actionNo))) {
                // For actions outside the session group session is still null here, so
                // Common.isRestricted is called with null.
                if (Common.isRestricted(session, actionTokens.get(actionNo))) {
                    throw new NonRecoverableException("Your user type doesn't support this feature.");
                }
                else
                    throw new NonRecoverableException("This function is not available.");
            }

            ((TeamsAction)actions.get(actionNo)).execute(this,req,res,session);
        } catch(NumberFormatException xerr) {       // show a message page if action wasn't numeric
            log.warn(this.getClass().getName() + ":: got nonnumeric action, using action=" + ACT_COMMON_DISPLAY_PAGE);
             req.setAttribute("message", "This action is not valid.  Please log into Eldanex first.");
            req.setAttribute("hide_header", new Boolean(true));  // turn off header
            teamsForward(req.getServletPath() + "?action=" + ACT_COMMON_DISPLAY_PAGE + "&" +
                    "page_path" + "=" + commonObj_.getJspPath() + Common.COMMON_JSP +
                    "/message.jsp", req, res);
        } catch(NonRecoverableException ne) {
             log.error("NonRecoverableException Caught::" + ne.getMessage());
        } catch(TeamsException e) {
             log.error("TeamsException Caught::" + e.getMessage());
        } catch(IOException ioe) {
             log.error("IOException Caught::" + ioe.getMessage());
        } catch(ServletException se) {
            log.error("ServetException Caught::" + se.getMessage());
        } //try-catch
    } //doPost()

    public void redirectToInitialPage(HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException {
        // redirect to the user's homepage
        String initialPage = commonObj_.getRootPath() +  Common.getHomepageURL(session);

        if (log.isDebugEnabled()) {
            log.debug("LoginServlet: redirecting to user's homepage: " + initialPage);
        }

        // A redirect path starting with / is resolved against the server root, not the web
        // application, so the root path is prefixed.
        res.sendRedirect(initialPage);
    }

    /**
     * Inner class that displays the login page
     */
    public class DisplayLogin implements TeamsAction {
        public DisplayLogin() {
        }

        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session)
        throws IOException, ServletException, NonRecoverableException {
    		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            if(req.getParameter("errMsg")!= null) {
                // An errMsg parameter is cleaned and replaces any errMsg attribute set earlier in
                // this request.
                req.setAttribute("errMsg", cleaner.clean(req.getParameter("errMsg")));
            }  // if

            dispatcher = getServletContext().
                getRequestDispatcher(commonObj_.getJspPath()+Common.LOGN_JSP + "/generate_Login_Page.jsp");
            dispatcher.forward(req,res);

        }
    }

    /**
     * Inner class that puts out a successful password change message. A change password failure
     * sends us back to DisplayChangePassword.
     */
    public class SuccessfulChangePassword implements TeamsAction {
        public SuccessfulChangePassword() {
        }
        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session)
        throws IOException, ServletException, NonRecoverableException {
            req.setAttribute("errMsg","SUCCESS");
            dispatcher = getServletContext().
                getRequestDispatcher(commonObj_.getJspPath()+Common.LOGN_JSP + "/successful_change_password.jsp");
            dispatcher.forward(req,res);
        }
    }

    /**
     * Inner class that authenticates the user on the Teams server
     * and sets up their session with the database and
     * locale information.
     */
    protected class AuthenticateUser implements TeamsAction {
        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session) throws IOException, ServletException, NonRecoverableException {

            TSecCtx tctx = null;
            LoginReply reply = null;

            // Keeps the response to a login post from being stored by browsers or proxies.
            res.setHeader("Cache-Control","no-store");

            reply = authenticateUser(servlet, req, res, session);

            // check authentication and perform common processing steps.  if having problems,
            // throw new exception here with relevant error message string to display page.

            try {

                // A null reply means authenticateUser caught a failure and already set errMsg; the
                // catch below keeps that message and only falls back to the label when none is
                // set.
                if(reply==null){
                    throw new TeamsException( getErrorStringLabel());
                }  // if no reply

                if(reply.getErrorCode() != 0) {
                    String errorMsg=null;
                    errorMsg = TeamsI18n.getCodedMessage(Integer.toString(reply.getErrorCode()),
                            Locale.getDefault());

                    // errMsg is set before throwing, so the catch below leaves it alone and the
                    // coded message only reaches the log.
                    req.setAttribute("errMsg", getErrorStringLabel());
                    // it would be caught at the bottom
                    throw new TeamsException( errorMsg);
                }  // if bad reply code

                // remember security context in a safe place
                tctx = reply.getSecurityContext();

                // create a new session around the new security context
                session = new Session(new SecuritySession(tctx),req.getRemoteAddr());

                HttpSession httpSession = setupTeamsWebEnv(req, tctx, session);

                httpSession.setAttribute("com.privoza.servlet.common.Session", session);


                // Check and forward the request to the URL specified
                String forwardUrl = (String)httpSession.getAttribute("forwardAction");
                if (forwardUrl != null && forwardUrl.length() != 0) {
                    // Clear forwardAction from the session, so it won't be used again.
                    httpSession.removeAttribute("forwardAction");
                    // Stored targets are context-relative, so x.jsp becomes the root path followed
                    // by /x.jsp for the redirect.
                    forwardUrl=commonObj_.getRootPath() + "/" +forwardUrl;
                    if(log.isDebugEnabled())
                        log.debug("LoginServlet: redirecting to predefined page: " + forwardUrl);
                    res.sendRedirect(forwardUrl);
                    // Return so the response is not redirected a second time by
                    // redirectToInitialPage.
                    return;
                } //if

                redirectToInitialPage(req, res, session);
            }  // try
            catch(TeamsException te) {
                log.error("LoginServlet::AuthenticateUser::execute::TeamsException " + te.getMessage(), te);
                // we display the error message and redisplay the login page
                // error message may already have been set. Don't reset it
                String errMsg = (String) req.getAttribute("errMsg");
                if(errMsg==null || errMsg.equals(""))
                    req.setAttribute("errMsg", te.getMessage());  // display task's login problems
                // Subclasses choose the page to go back to through getReturnAction.
                getReturnAction().execute(servlet,req, res, null);
            } catch(Throwable e) {
                log.error("LoginServlet::AuthenticateUser::execute::Throwable " + e.getMessage(), e);
                req.setAttribute("errMsg", "Eldanex was unable to contact the server.  Please contact the Eldanex administrator.");
                getReturnAction().execute(servlet,req, res, null);
            } //try
        } // execute()

        protected TeamsAction getReturnAction() {
            return new DisplayLogin();
        }

        // this method returns the error label if any error occurs
        // while loging in the user. A subclass may override this
        // to return different error strings
        protected String getErrorStringLabel() {
            return "Your login attempt was unsuccessful.  Please check your Eldanex login name and password.";
        } // getErrorStringLabel()

        protected LoginReply authenticateUser(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session) throws IOException, ServletException, NonRecoverableException {
            LoginReply reply = null;
            // defaultString turns a missing parameter into an empty string, so missing and empty
            // values are refused alike before AuthenticationServices is called.
            String userName = StringUtils.defaultString(req.getParameter("UserName"));
            String passwd = StringUtils.defaultString(req.getParameter("Passwd"));
            try {
                if (userName.equals("") || passwd.equals("")) {
                    req.setAttribute("errMsg", "message.error.login.invalidparameters");
                    throw LogUtils.logException(new BaseTeamsException("message.error.login.invalidparameters", "invalid login URL.  missing required parameters."));
                }

                log.debug("LoginServlet: using AuthenticationService to login user");
                // this is where the AuthenticationService logs the user in
                SecuritySession securitySession = AuthenticationServices.getInstance().login(userName, passwd);
                reply = new LoginReply(0, securitySession.getTSecCtx());
            } catch (LicenseException le) {
            	// No user session exists yet, so the license message is always looked up in
            	// English.
            	String errorMessage = getLicenseExceptionErrorMessage(le, Locale.ENGLISH);
                log.error("LoginServlet::AuthenticateUser::authenticateUser::LicenseException: " + errorMessage, le);
                req.setAttribute("errMsg", errorMessage);
            } catch (ServerLockedException sl) {
                req.setAttribute("errMsg", "The Eldanex server is locked. No logins are permitted.");  // display task's login problems
            } catch (BaseTeamsException e) {
                LogUtils.logException(e);
                req.setAttribute("errMsg", "Please check your login name and password and try again.");
            }
            // Null whenever one of the caught failures occurred.
            return reply;
        } // authenticateUser()
    }

    class DisplayChangePassword implements TeamsAction {
        public DisplayChangePassword() {
        }

        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session)
                throws IOException, ServletException, NonRecoverableException {
            dispatcher = getServletContext().
                getRequestDispatcher(commonObj_.getJspPath()+Common.LOGN_JSP + "/generate_Change_Passwd_Page.jsp");
            dispatcher.forward(req,res);
        }  // execute()
    }  // class DisplayChangePassword()

    class ChangePassword implements TeamsAction {
        public ChangePassword() {
        }

        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session)
                throws IOException, ServletException, NonRecoverableException {
            DisplayChangePassword displayChangePassword = new DisplayChangePassword();
            SuccessfulChangePassword successfulChangePassword = new SuccessfulChangePassword();

            // doPost runs this action only when a valid session was found and otherwise switches
            // to action 1, so session is not null here.
            TSecCtx secCtx = session.getTSecCtx();
            String oldPasswd = req.getParameter("oldPasswd");
            String newPasswd = req.getParameter("newPasswd");
            String cNewPasswd = req.getParameter("cNewPasswd");
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            // The cleaned values are what gets compared, validated and sent to changeUserPassword.
            oldPasswd = cleaner.clean(oldPasswd);
            newPasswd = cleaner.clean(newPasswd);
            cNewPasswd = cleaner.clean( cNewPasswd);

            if(newPasswd.equals("") || cNewPasswd.equals("") || oldPasswd.equals("")) {
                req.setAttribute("errMsg", "A required field was left empty.  Please supply all the required information.");
                req.setAttribute("oldPasswd", oldPasswd);
                req.setAttribute("newPasswd", newPasswd);
                req.setAttribute("cNewPasswd", cNewPasswd);
                
                displayChangePassword.execute(servlet, req, res, session);
            } else if(!newPasswd.equals(cNewPasswd)) {
                req.setAttribute("errMsg","Your two passwords did not match. Please re-enter your new password.");
                req.setAttribute("oldPasswd", oldPasswd);
                // Only the old password is handed back; both new fields must be typed again.
                displayChangePassword.execute(servlet, req, res, session);
            } else {
                try {
                    log.debug("LoginServlet - Checking Password Validation.");
                    PasswordValidation validator = new PasswordValidation(newPasswd);
                    log.debug("LoginServlet - Password check complete.");

                    if(validator.passwordIsOK()) {
                        String xusername = secCtx.getLoginName();
                        // drop everything from the first "/" on in the login name
                        int xpos = xusername.indexOf("/");
                        // For example a login name a/b becomes a.
                        if(xpos>=0)
                            xusername = xusername.substring(0,xpos);
                        try {
                            SecuritySession l_securitySession = new SecuritySession(session.getTSecCtx());
                            UserServices.getInstance().changeUserPassword(xusername, oldPasswd, newPasswd, l_securitySession);
                            successfulChangePassword.execute(servlet, req, res, session);
                        } catch (BaseTeamsException ex) {
                            log.error("Unable to change password: " + ex.getMessage());
                            String msgId = ex.getMessageId();
                            String msg = null;
                          		msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", session.getLocale(), msgId);
                            req.setAttribute("errMsg", msg);
                            req.setAttribute("oldPasswd", oldPasswd);
                            req.setAttribute("newPasswd", newPasswd);
                            req.setAttribute("cNewPasswd", cNewPasswd);
                            displayChangePassword.execute(servlet, req, res, session);
                        } // Teams Change Password
                    } else {
                        req.setAttribute("errMsg", getMessageString(validator));
                        req.setAttribute("oldPasswd", oldPasswd);
                        String additionalData = getMessageData(validator);
                        if (additionalData != null) {
                            req.setAttribute("dynmErrMsg", additionalData);
                            log.debug("LoginServlet - Adding additional data [" + additionalData + "] to error message.");
                        } // if
                        log.debug("LoginServlet - Password invalid, reshow change password page.");
                        displayChangePassword.execute(servlet, req, res, session);
                    } // password OK
                } catch (BaseTeamsException e) {
                    log.error("Unable to change password: " + e.getMessage());
                    req.setAttribute("errMsg", "Eldanex was unable to change your password.  Please contact the Eldanex administrator.");
                    req.setAttribute("oldPasswd", oldPasswd);
                    req.setAttribute("newPasswd", newPasswd);
                    req.setAttribute("cNewPasswd", cNewPasswd);
                    displayChangePassword.execute(servlet, req, res, session);
                } // password check
            } // else
        }  // execute
        private String getMessageString(PasswordValidation validator) {
            int ruleBroken = validator.getRuleViolated();
            String message = null;
            // rule numbers as reported by PasswordValidation
            switch(ruleBroken) {
                case 1 :
                    // This text ends in "length "; getMessageData supplies the number, so a
                    // minimum of 8 gives dynmErrMsg "8.".
                    message = "Invalid password. Password cannot be less than length ";
                    break;
                case 3 :
                    message = "Invalid password. Password must contain a numeric character.";
                    break;
                case 4 :
                    message = "Invalid password. Password must contain a lower case alphabet";
                    break;
                case 5 :
                    message = "Invalid password. Password must contain a upper case alphabet";
                    break;
                case 6 :
                    message = "Invalid password. Password must contain a special character";
                    break;
                // Rule numbers not listed above, such as 2, get this message.
                default:
                    message = "Unknown password validation error. This should never happen.";
            }
            return message;
        }

        private String getMessageData(PasswordValidation validator) {
            int ruleBroken = validator.getRuleViolated();
            // rule 1: password shorter than the minimum length
            if (ruleBroken == 1) return validator.getMinimumLength() + ".";
            return null;
        }
    }  // class ChangePassword

    class LogOut implements TeamsAction {

        public LogOut() {
 	    }

        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session)
        throws IOException, ServletException, NonRecoverableException {
            // doPost reaches this action only with a valid session, so httpSession is not null
            // here.
            HttpSession httpSession = req.getSession(false);
            httpSession.invalidate();
            if(log.isDebugEnabled())
                log.debug("Logged out HTTP session "+httpSession.getId());
            req.setAttribute("trueLogout", "TRUE");
            invalidSessionRedirect(servlet.getServletContext(), res, req);
        }
    }

    /**
     * Warp Action: -- ForwardAction
     * Forwards the request to the URL given in the forwardAction parameter,
     * or to the one kept in the session. Without either, redirects to the
     * user's initial page.
     */

    class WarpAction implements TeamsAction {

        public WarpAction() {
        }

        public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException {
            log.debug("WarpAction.execute:: START");
            // doPost switches action 6 to 1 when no one is logged in, so httpSession is not null
            // here.
            HttpSession httpSession = request.getSession(false);
            String forwardUrl = request.getParameter("forwardAction");
    		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            forwardUrl = cleaner.clean(forwardUrl);
            if (forwardUrl != null && forwardUrl.length() != 0) {
                // The parameter is decoded once here; isForwardablePath decodes each segment again
                // before checking it.
                forwardUrl = URLDecoder.decode(forwardUrl);
                httpSession.setAttribute("forwardAction", forwardUrl);
            } else {
                forwardUrl = (String)httpSession.getAttribute("forwardAction");
            } //if
            if (forwardUrl != null && forwardUrl.length() != 0) {
                // Clear forwardAction from the session, so it won't be used again.
                httpSession.removeAttribute("forwardAction");
                if (isForwardablePath(forwardUrl)) {
                    if(log.isDebugEnabled())
                        log.debug("WarpAction.execute:: Forwarding to :"+forwardUrl);
                    // The servlet context dispatcher resolves the path inside this web
                    // application, which is why only paths starting with / pass isForwardablePath.
                    dispatcher = servlet.getServletContext().getRequestDispatcher(forwardUrl);
                    dispatcher.forward(request, response);
                    return;
                } //if
                log.warn("WarpAction.execute:: Not forwarding to :" + forwardUrl);
            } //if
            //redirect to your initial page.
            log.debug("Forwarding to initial page");
            redirectToInitialPage(request,response,session);
        }

        /** Returns true if the path stays inside the context and outside WEB-INF and META-INF. */
        private boolean isForwardablePath(String url) {
            // Only the path before the first ? is checked; the query string is passed on as it is.
            int end = url.indexOf('?');
            String path = (end >= 0) ? url.substring(0, end) : url;
            if (!path.startsWith("/"))
                return false;
            int depth = 0;
            // Worked examples: /a/../b passes with depth 1, 0, 1; /../x, /a/../WEB-INF/x and
            // /%2e%2e/x are rejected.
            String[] segments = path.split("/");
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                // Path parameters are cut off per segment, so /WEB-INF;x/y is still caught.
                int semi = segment.indexOf(';');
                if (semi >= 0)
                    segment = segment.substring(0, semi);
                try {
                    // Malformed escapes such as %zz make decode throw, and the path is rejected.
                    segment = URLDecoder.decode(segment, "UTF-8");
                } catch (Exception e) {
                    return false;
                }
                // An encoded separator such as %2f would turn one segment into two after decoding,
                // so it is rejected.
                if (segment.indexOf('/') >= 0 || segment.indexOf('\\') >= 0)
                    return false;
                // Empty segments come from the leading / and from //; they and . leave the depth
                // unchanged.
                if (segment.length() == 0 || ".".equals(segment))
                    continue;
                if ("..".equals(segment)) {
                    if (depth == 0)
                        return false;
                    depth--;
                    continue;
                }
                // Only a first-level WEB-INF or META-INF is blocked; trim also catches forms like
                // WEB-INF%20 or WEB-INF+, which decode with trailing spaces.
                if (depth == 0 && ("WEB-INF".equalsIgnoreCase(segment.trim())
                        || "META-INF".equalsIgnoreCase(segment.trim())))
                    return false;
                depth++;
            }
            return true;
        }

    } //class WarpAction:

    //-----------------------------------------------------------------------------------------
    // Pre-authorized user login
    //-----------------------------------------------------------------------------------------
    /**
     * If the "allow pre authorized user login" preference is set to 'Y' then it logs a user in
     * without requiring the user to authenticate.
     */

    class PreAuthorizedUserLoginAction implements TeamsAction {
        public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException {
            
            try {
            	if ( isEnabled() ) {	// If pre-authorized login has not been explicitly allowed, then reject the call.  
					String userName = request.getParameter("userName");
					if (userName == null) {
						log.error("No user name supplied to PreAuthorizationUserLoginAction");
						refuseLogin(servlet, request, response, null);
					} else {
						// No password is checked; the named user is logged in directly.
						SecuritySession securitySession = AuthenticationServices.getInstance().loginPreAuthorizedUser(userName);
						TSecCtx tSecCtx = securitySession.getTSecCtx();
						session = new Session(securitySession, request.getRemoteAddr());
						// getSession() creates the HTTP session if needed, so setupTeamsWebEnv
						// reuses it and this attribute stays.
						request.getSession().setAttribute("com.privoza.servlet.common.Session", session);
	
						setupTeamsWebEnv(request, tSecCtx, session);
						redirectToInitialPage(request, response, session);
					} // if-else
            	} else {
                	disableResponse(servlet, request, response);
            	} // if-else
            } catch (LicenseException le) {
            	// session is null from doPost and is set only once loginPreAuthorizedUser
            	// succeeded, so only a later license failure uses the user's locale.
            	String errorMessage = getLicenseExceptionErrorMessage(le, session != null ? session.getLocale() : Locale.ENGLISH);
                refuseLogin(servlet, request, response, errorMessage);
            } catch(BaseTeamsException e) {
                refuseLogin(servlet, request, response, null);
            } catch (Exception e) {
                log.error("Error encountered when attempting to log user in; " + e, e);
                refuseLogin(servlet, request, response, null);
            } // try-catch
        } // execute()

        /** Returns true if preauthorized user log in is allowed. Returns false otherwise. */
        private boolean isEnabled() {
        	boolean isEnabled = false;	
            try {
                TPrefJApi tpref = new TPrefJApi();
                String val = tpref.TPrefGetString("SECURITY", "SERVER", "ALLOW_PREAUTHORIZED_USER_LOGIN");
                // Any value other than Y or y, including a missing one, keeps this login route
                // off; a failed read does the same.
                if ("Y".equalsIgnoreCase(val)) {
                    isEnabled = true;		// Has been explicitly set to 'Y' i.e. yes, allowed.
                } // if
            } catch (Exception e) {
                log.warn("Unable to read preferences; " + e, e);
            } // try-catch
            
            return isEnabled;
        } // isEnabled()
        
    } // PreAuthorizedUserLoginAction


    class RemoteUserLoginAction implements TeamsAction {
        public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException {

            try {
            	if ( isEnabled() ) {	// If remote user login has not been explicitly allowed, then reject the call.
					// getRemoteUser is filled by container authentication and is null when the
					// container did not authenticate the request.
					String userName = request.getRemoteUser();
					if (userName == null) {
						log.error("No user name supplied to RemoteUserLoginAction");
						refuseLogin(servlet, request, response, null);
					} else {
						SecuritySession securitySession = AuthenticationServices.getInstance().loginRemoteUser(userName);
						TSecCtx tSecCtx = securitySession.getTSecCtx();
						session = new Session(securitySession, request.getRemoteAddr());
						request.getSession().setAttribute("com.privoza.servlet.common.Session", session);
	
						setupTeamsWebEnv(request, tSecCtx, session);
						redirectToInitialPage(request, response, session);
					} // if-else
            	} else {
                	disableResponse(servlet, request, response);
            	} // if-else
            } catch (LicenseException le) {
            	String errorMessage = getLicenseExceptionErrorMessage(le, session != null ? session.getLocale() : Locale.ENGLISH);
                refuseLogin(servlet, request, response, errorMessage);
            } catch(BaseTeamsException e) {
                refuseLogin(servlet, request, response, null);
            } catch (Exception e) {
                log.error("Error encountered when attempting to log user in; " + e, e);
                refuseLogin(servlet, request, response, null);
            } // try-catch
        } // execute()

        /** Returns true if remote user log in is allowed. Returns false otherwise. */
        private boolean isEnabled() {
            boolean isEnabled = false;
            try {
                TPrefJApi tpref = new TPrefJApi();
                String val = tpref.TPrefGetString("SECURITY", "SERVER", "ALLOW_REMOTE_USER_LOGIN");
                if ("Y".equalsIgnoreCase(val)) {
                    isEnabled = true;		// Has been explicitly set to 'Y' i.e. yes, allowed.
                }
            } catch (Exception e) {
                log.warn("Unable to read preferences; " + e, e);
            }

            return isEnabled;
        } // isEnabled()

    } // RemoteUserLoginAction

    class RemoteUserLogoutAction implements TeamsAction {
        public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException {
            // Only the exact parameter value TRUE shows the logout message; anything else,
            // including no value, shows the timeout text.
            boolean isLogout = "TRUE".equals(request.getParameter("trueLogout"));
            if (isLogout)
                request.setAttribute("infoMsg", "Thanks for using Eldanex, your session has been terminated.");
            else
                request.setAttribute("errMsg", "Your session has timed out. Please log into Eldanex again.");
            dispatcher = getServletContext().
                getRequestDispatcher(commonObj_.getJspPath()+Common.LOGN_JSP + "/remote_Login_page.jsp");
            dispatcher.forward(request,response);
         } // execute()
    } // RemoteUserLogoutAction



    class DisplayLoginForExternalAuthenticationAction implements TeamsAction {
        public DisplayLoginForExternalAuthenticationAction() {
         }

        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session)
        throws IOException, ServletException {
            DisplayLogin displayLogin = new DisplayLogin();
            req.setAttribute("userPass", "1"); // set flag for external authentication
            displayLogin.execute(servlet,req, res, null);
        }
    }

    class ExternalAuthenticationFromLoginPageAction extends AuthenticateUser {
        ExternalAuthenticationFromLoginPageAction() {
        }

        public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException {
            // When off, the request gets the 404 login page and authentication is never attempted.
            if (isEnabled()) {
                super.execute(servlet, request, response, session);
            } else {
                disableResponse(servlet, request, response);
            } // if-else
        } // execute()

        /** Returns true if external authentication is allowed. Returns false otherwise. */
        private boolean isEnabled() {
        	boolean isEnabled = false;
        	
            try {
                try {
                    TPrefJApi tpref = new TPrefJApi();
                    String val = tpref.TPrefGetString("SECURITY", "SERVER", "ALLOW_EXTERNAL_AUTHENTICATION");
                    // Unlike the other login routes this compares case-sensitively, so only an
                    // upper-case Y enables it.
                    if ("Y".equals(val)) {
                        isEnabled = true;
                    }
                } catch (Exception e) {
                    log.warn("Unable to read preferences; " + e, e);
                } // try-catch
            }  catch (Throwable e) {
            	// any other failure leaves external authentication disabled
            } // try-catch
                    
            return isEnabled;

        }

        protected TeamsAction getReturnAction() {
            // Failed attempts go back to the external authentication variant of the login page.
            return new DisplayLoginForExternalAuthenticationAction();
        }

        protected LoginReply authenticateUser(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException, NonRecoverableException {
            LoginReply reply = null;
            // Unlike the base class, these are passed on without an empty check and may be null.
            String userName = req.getParameter("UserName");
            String passwd = req.getParameter("Passwd");
            try {
                SecuritySession securitySession = AuthenticationServices.getInstance().loginUsingExternalAuthentication(userName, passwd);
                reply = new LoginReply(0, securitySession.getTSecCtx());
            } catch (LicenseException le) {
            	// Through doPost session is null here, so this is the English message.
            	req.setAttribute("errMsg", getLicenseExceptionErrorMessage(le, session != null ? session.getLocale() : Locale.ENGLISH));
            } catch (BaseTeamsException e) {
                req.setAttribute("errMsg", "Please check your login name and password and try again.");
            }
            return reply;
        } // authenticateUser()
    }  // class ExternalAuthenticationFromLoginPageAction
    //-----------------------------------------------------------------------------------------


    /**
     * Forwards to the admin servlet's login page with a session timeout message.
     */
    class NoSessionAction implements TeamsAction {

        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session) throws IOException, ServletException, NonRecoverableException {
            req.setAttribute("errMsgs", ERR_MSG_NO_SESSION);
            // For an admin servlet named admin this builds /admin?action=ShowLogin, resolved from
            // the context root.
            String servletURL = new StringBuffer(300).append('/').append(Common.getInstance().getAdminServletName())
               .append('?').append("action").append('=').append("ShowLogin").toString();
            if(log.isDebugEnabled())
                log.debug("DispatcherAction::forwardAction - forwarding to URL " + servletURL);
            RequestDispatcher rd = req.getRequestDispatcher(servletURL);
            rd.forward(req, res);
        }
    }

    class HomePageAction implements TeamsAction {
        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session) throws IOException, ServletException, NonRecoverableException {
            // Forwarded inside the context, unlike redirectToInitialPage, which redirects and so
            // adds the root path.
            String url = Common.getHomepageURL(session);
            RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(url);
            dispatcher.forward(req,res);
        }
    }

    class AboutTeamsAction implements TeamsAction {
        public void execute(TeamsServlet servlet,HttpServletRequest req,HttpServletResponse res, Session session) throws IOException, ServletException, NonRecoverableException {
        	String url = Common.getInstance().getJspPath() + Common.COMMON_JSP + "/version.jsp";
            RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(url);
            dispatcher.forward(req,res);
        }
    }
}
