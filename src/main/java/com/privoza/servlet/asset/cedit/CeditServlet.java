package com.privoza.servlet.asset.cedit;

import com.privoza.servlet.asset.cedit.data.CheckinForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Supports asset check out and check in.
 */
public class CeditServlet extends TeamsServlet {
    /** the logger */
    private static final Log log = LogFactory.getLog(CeditServlet.class);

    /** Actions **/
    public static final int ACT_CO_SINGLE = 1;
    public static final int ACT_ABANDON = 2;
    public static final int ACT_CO_MULTI = 3;
    public static final int ACT_CI_OPEN_ASSETS = 8;
    public static final int ACT_CI_OPEN_CHECKIN = 9;
    public static final int ACT_CI_CHECK_IN = 12;
    public static final int ACT_CI_SINGLE = 14;
    public static final int ACT_CANCEL = 15;
    public static final int ACT_CHECK_STATUS = 16;

    /** 
     * the default return URL, used when no return URL is supplied
     */
    private static final String LAST_VIEW_URL = Common.getInstance().getServletPath() + "/"
            + Common.getInstance().getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE + "&"
            + "retFromCheckin" + "=yes";

    /** URL of the check-in status action. */
    public static final String CHECK_STATUS_URL = Common.getInstance().getServletPath() + "/"
            + Common.getInstance().getCeditServletName() + "?action=" + ACT_CHECK_STATUS;

    /** key used in request attribute to contain return url */
    public static final String RETURN_URL = "returnURL";
    
    /** key used to identify the uoi id in the request */
    public static final String UOI_ID = "uoi_id";
    
    /** key used to identify the isLocked attribute in the request */
    public static final String IS_LOCKED = "isLocked";
    
    /** key used to identify the lockedBy field in the request */
    public static final String LOCKED_BY = "lockedBy";

    /** key used to put/retrieve the check-in form info in the session */
    public static final String CHECKIN_FORM_SESSION_ATTR = "com.privoza.servlet.asset.cedit.data.CheckinForm";
    
    /** Prefix of the file type form inputs. */
    public static final String FORM_INPUT_FILE_TYPE_PREFIX = "ftype_";
    
    /** Prefix of the thumbnail form inputs. */
    public static final String FORM_INPUT_THUMBNAIL_PREFIX = "thumb_";

    /** Refresh rate used between check-in status checks. */
    public static final Integer CHECKIN_STATUS_REFRESH_RATE = 3000;

    /**
     * setup actions
     */
    public void setupActions() {
        // ACT_CO_SINGLE and ACT_CO_MULTI get separate CheckoutAction instances; the action itself
        // tells one asset from many by the request parameters. Every action here registers "NONE".
        super.addAction(ACT_ABANDON, new ActionCOAbandon(), "NONE");
        super.addAction(ACT_CI_OPEN_ASSETS, new ListLockedAssetsAction(), "NONE");
        super.addAction(ACT_CANCEL, new CancelAction(), "NONE");
        super.addAction(ACT_CO_SINGLE, new CheckoutAction(), "NONE");
        super.addAction(ACT_CO_MULTI, new CheckoutAction(), "NONE");
        super.addAction(ACT_CI_CHECK_IN, new CheckinAction(), "NONE");
    }

    /**
     * method to get the name of this servlet.
     * 
     * @return String the string "none" 
     */
    public String getSection() {
        return "none";
    }

    /**
     * method for forwarding to the previous view. used in multiple classes
     * 
     * @param servlet TeamsServlet
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @param teamsSession Session
     * @throws ServletException    
     * @throws IOException    
     */
    protected static final void forwardToPreviousView(TeamsServlet servlet, HttpServletRequest request,
            HttpServletResponse response, Session teamsSession) throws ServletException, IOException {
        // forward the request to the previous view
        String forwardUrl = null;

        // The return URL is taken in this order: the request attribute, then the request parameter
        // (only if isAllowedReturnUrl accepts it), then the check-in form in the session, then
        // LAST_VIEW_URL. A rejected parameter falls through to the next choice instead of failing.
        if (request.getAttribute(RETURN_URL) != null) {
            forwardUrl = (String) request.getAttribute(RETURN_URL);
        } else if (request.getParameter(RETURN_URL) != null
                && isAllowedReturnUrl(request.getParameter(RETURN_URL))) {
            forwardUrl = request.getParameter(RETURN_URL);
        } else {
            // try the checkin form in the session
            CheckinForm form = (CheckinForm) request.getSession().getAttribute(CHECKIN_FORM_SESSION_ATTR);
            if (form != null && form.getReturnUrl() != null) {
                forwardUrl = form.getReturnUrl();
                if (log.isDebugEnabled()) {
                    log.debug("Found return url in check-in form: " + form.getReturnUrl());
                }
            }
        }
        
        // deselect the assets
        ViewAction.autoUnselect(request, teamsSession);
        
        // remove the form from the session in all cases
        request.getSession().removeAttribute(CHECKIN_FORM_SESSION_ATTR);
        
        // if we didn't get a url either in the form or a param, use the default
        if (forwardUrl == null) {
            // The default URL carries retFromCheckin=yes.
            forwardUrl = LAST_VIEW_URL; 
        }
        
        if (log.isDebugEnabled()) {
            log.debug("Forwarding to " + forwardUrl);
        }
        // ServletContext.getRequestDispatcher resolves the path within this web application, so
        // every forward target must start with "/".
        RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(forwardUrl);
        dispatcher.forward(request, response);
    }

    /**
     * Checks that a return URL taken from a request parameter stays within this application's servlets,
     * out of its WEB-INF and META-INF folders.
     * 
     * @param url the candidate return URL
     * @return true if the URL may be used as a forward target
     */
    private static boolean isAllowedReturnUrl(String url) {
        // Only the part before '?' is checked; the query string is passed through as given.
        int q = url.indexOf('?');
        String path = (q < 0) ? url : url.substring(0, q);
        // With a servlet path of "/s", "/s/view?action=3" passes, while "/sx/view",
        // "/s/../WEB-INF/web.xml", "/s/%2e%2e/x" and "/s/web-inf/x" are rejected. The trailing "/"
        // in the prefix stops a sibling such as "/sx" from matching, and upper-casing catches any
        // letter case.
        return path.startsWith(Common.getInstance().getServletPath() + "/")
                && path.indexOf("..") < 0 && path.indexOf('%') < 0 && path.indexOf('\\') < 0
                && path.toUpperCase().indexOf("/WEB-INF") < 0 && path.toUpperCase().indexOf("/META-INF") < 0;
    }
}
