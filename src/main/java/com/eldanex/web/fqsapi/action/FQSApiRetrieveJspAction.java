package com.eldanex.web.fqsapi.action;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Retrieves a JSP page to display.
 */
public class FQSApiRetrieveJspAction extends BaseAbstractAction 
{
    /**
     * Log
     */
    private static final Log log =
        LogFactory.getLog(FQSApiRetrieveJspAction.class);

    /**
     * JSP directory path.
     */
    private static final String JSP_DIR =
        Common.getInstance().getJspPath() + Common.FQS_JSP;

    /**
     * CGI directory path.
     */
    private static final String CGI_DIR =
        Common.getInstance().getCgiPath();
    
    /**
     * JSP's filename page request parameter name.
     */
    private static final String JSP_PARAMETER_NAME = "jspfile";

    /**
     * CGI's filename page request parameter name.
     */
    private static final String CGI_PARAMETER_NAME = "cgifile";

    /**
     * Message to display the user in the error window.
     */
    private static final String NO_JSP_FILE_SPECIFIED =
        "No jsp file name specified";

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     * 
     * @param securitySession -
     *            SecuritySession object.
     * @param mapping -
     *            The ActionMapping used to select this instance
     * @param form -
     *            The ActionForm used to receive parameters
     * @param request -
     *            The HTTP request we are processing
     * @param response -
     *            The HTTP response we are creating
     * 
     * @exception Exception -
     *                If business system exception occurs
     */
    @Override
    public ActionForward execute(SecuritySession securitySession,
            ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception 
    {
        log.trace(">>>FQSApiRetrieveJspAction.execute");
        String url = null;
        
	    // The restriction check runs before any parameter is read, so a restricted user gets the
	    // exception even when no file is named.
	    if( Common.isRestricted(getTeamsSession(request), "SEARCH_FEDERATED"))
	    {
	    	throw new NonRecoverableException( 
	    			"Your user type doesn't support this feature. Please contact the Eldanex administrator.");
	    }
	    
        // jspfile wins whenever it is present, even if empty; cgifile is read only when jspfile is
        // absent altogether.
        String jspName = request.getParameter(JSP_PARAMETER_NAME);
        if( jspName == null ) {
            String cgiName = request.getParameter(CGI_PARAMETER_NAME);
            if( cgiName != null ) {
                if( !isWithinDirectory(cgiName) ) {
                    throw new NonRecoverableException("Invalid file name specified");
                }
                url = CGI_DIR + "/" + cgiName;
            }
        }
        else {
            if( !isWithinDirectory(jspName) ) {
                throw new NonRecoverableException("Invalid file name specified");
            }
            url = JSP_DIR + "/" + jspName;
        }

        // With neither parameter present, url stays null and null is returned, which Struts takes
        // as a response already completed.
        ActionForward forward = null;
        if( url != null ) {
            forward = new ActionForward(url);
            // contextRelative resolves the path from the web application root rather than the
            // module prefix; a forward instead of a redirect keeps request attributes.
            forward.setProperty("contextRelative", "true");
            forward.setRedirect(false);
        }
                
        return forward;
    }

    /**
     * Checks that a relative file name does not leave its directory.
     */
    private static boolean isWithinDirectory(String name)
    {
        // Only the part before '?' is checked, so "page.jsp?x=../y" passes while "../page.jsp"
        // does not.
        int query = name.indexOf('?');
        String path = query < 0 ? name : name.substring(0, query);
        try {
            // Decoding first makes "%2e%2e" count as ".."; a malformed escape such as "%zz"
            // rejects the name.
            path = URLDecoder.decode(path, "UTF-8");
        }
        catch (Exception e) {
            return false;
        }
        // Splitting on '/', '\' and ';' catches ".." hidden behind a backslash or a path
        // parameter, e.g. "a\..\b". Only an exact ".." segment is refused, so "..." or "..a" pass.
        for (String segment : path.split("[/\\\\;]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }
}
