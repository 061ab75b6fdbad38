package com.eldanex.web.filters.security;

import com.eldanex.common.digest.Digest;
import com.eldanex.common.digest.TeamsDigestException;
import com.eldanex.common.prefs.Preferences;
import com.privoza.servlet.admin.common.DispatcherServlet;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Keeps nonces in the HTTP session under the NONCE attribute, as a map from id to a list of issued
 * nonces.
 */
public class NonceManager {
    private static NonceManager instance;
    private static final Log log =  LogFactory.getLog(NonceManager.class);
    public static final String ERR_OUT_OF_CONTEXT_ACCESS = "System detected it as forgery request, hence blocking it for security reasons...";
    /**
     * Read once when the class loads, with a default of "Y". Any other value turns off both nonce
     * output and checking.
     */
    public static final boolean csrfEnabled = Preferences.getPreference("WEB", "ADMIN", "CSRF_ENABLED","Y").equalsIgnoreCase("Y");
    public static String NONCE = "NONCE";
	/**
	 * Maintains nonce value
	 *
	 */
	private static class Nonce implements Serializable {
		private static final long serialVersionUID = 1L;
		private String value;
		private int useCount;
		
		private Nonce(String value, int useCount) {
			this.value = value;
			this.useCount=useCount;
		}
	}

    public static NonceManager getInstance() {
        if(instance == null) {
            instance = new NonceManager();
        }
        return instance;
    }

    private NonceManager() {
    }

    /**
     * Create Nonce and store it in the HttpSession object. sets the useCount default to 2
     * @param id
     * @param session
     * @return the nonce, or an empty string if the session or id is missing
     */
    public String createNonce(final String id, final HttpSession session){
        return createNonce(id, session, 2);
    }
    
    /**
     * Creates a random number within the given range.
     * @param minNumber Minimum Number
     * @param maxNumber Maximum Number
     * @return randomNumber
     */
    private static int generateRandomNumber(int minNumber, int maxNumber) {
        final SecureRandom random = new SecureRandom();
        // The range includes both ends. With (0, Integer.MAX_VALUE - 1) the bound is
        // Integer.MAX_VALUE, giving 0 to 2147483646. A maxNumber of Integer.MAX_VALUE with
        // minNumber 0 would overflow the bound and make nextInt throw.
        return random.nextInt(maxNumber - minNumber + 1) + minNumber;
    }
    
    /**
     * Generates Unique ID using a SHA digest, falling back to a random number
     * @return uniqueId
     */
    private static String generateTeamsUniqueId(){
        String uniqueId = null;
        try {
            uniqueId = Digest.toString(Digest.generateUniqueDigest("SHA"));
        } catch (TeamsDigestException tde) {
            // This is used only when the digest cannot be produced.
            uniqueId = Integer.toString(generateRandomNumber(0, Integer.MAX_VALUE - 1));            
        }
        
        return uniqueId;
    }

    /**
     * Create Nonce and store it in the HttpSession object.
     * @param id
     * @param session
     * @param useCount
     * @return the nonce, or an empty string if the session or id is missing
     */
    public String createNonce(final String id, final HttpSession session, int useCount){
        if (session != null && !StringUtils.isEmpty(id)) {
            // One map per session holds the nonces for all ids, and it is created on first use.
            Map<String,List<Nonce>> nonceMap=(Map<String,List<Nonce>>)session.getAttribute(NONCE); 
            if (nonceMap==null){
               nonceMap = new HashMap<String,List<Nonce>>();
            }

            String uniqueID = generateTeamsUniqueId();

            List<Nonce> nonceList=nonceMap.get(id);
            if(nonceList==null){
            	nonceList = new ArrayList<Nonce>();
            }
	    // Each call appends, so earlier nonces for the same id stay valid until consumed. Several
	    // forms can therefore be open at once.
	    nonceList.add(new Nonce(uniqueID,useCount));

	    nonceMap.put(id,nonceList);
            session.setAttribute(NONCE, nonceMap);

            return uniqueID.toString();
        }
        // An empty string is returned when there is no session or no id.
        return "";
    }

    /**
     * @param id
     * @param session
     * @param nonce
     * @return true if the nonce was found for the id and consumed
     */
    public boolean verifyNonce(final String id, final HttpSession session, final String nonce){
        if(session == null) {
            return false;
        }
        Map<String,List<Nonce>> nonceMap=(Map<String,List<Nonce>>)session.getAttribute(NONCE);
        boolean isValid = false;

        if(nonceMap == null){
            return false;
        }
        
        List<Nonce> nonceListFromSession=nonceMap.get(id);
        if(nonceListFromSession!=null){

        //Iterate to find the matching nonce
            for (Nonce n : nonceListFromSession) {
                if (n.value.equals(nonce)) {
                    // if found the put the flag to valid and remove the nonce value from list so no duplicate execution will be accepted
                    isValid = true;
                    // Removing inside the for-each loop only works because break follows at once.
                    // Continuing to iterate would throw ConcurrentModificationException.
                    nonceListFromSession.remove(n);
                    break;
                }
            }
            if(isValid){
                nonceMap.put(id, nonceListFromSession);
                session.setAttribute(NONCE, nonceMap);
            }
            
            return isValid;
        }else{
            return isValid;
        }

    }

    public static String realmNonceName(String realmId) {
        // For example, realmId "r1" gives "otmm_r1_nonce".
        return "otmm_" + realmId + "_nonce";
    }

    /**
     * The method performs the authenticity check with the provided nonce value. If the nonce verification fails forwards the user to login request.
     * @param request
     * @param response
     * @param nonceValue
     * @return true if the request is considered a CSRF attack else false
     * @throws IOException
     * @throws ServletException
     */
    public boolean isCSRFAttack(HttpServletRequest request, HttpServletResponse response, String nonceValue) throws IOException, ServletException {
        boolean csrfAttack = false;
        String jspFile = null;

        if(!csrfEnabled){
        	return false;
        }
        
        // A missing nonce parameter counts as an attack without the session being examined.
        if(nonceValue == null){
            csrfAttack = true;
        } else {
            // getSession(false) avoids creating a session. The returned id is the key passed to
            // verifyNonce, so a nonce only verifies if the tag created it with this same id.
            String currentSessionId = isValidTEAMSSession(request.getSession(false));
            if (currentSessionId == null) {
                // session timed out
                request.setAttribute("errMsgs", "Your session has timed out. Please login again.");
                csrfAttack=true;
            } else {
            	// Session is valid, verify the nonce against the ones stored for this session
                boolean authenticRequest = verifyNonce(currentSessionId, request.getSession(false), nonceValue);
                if(!authenticRequest){
                    request.setAttribute("errMsgs", NonceManager.ERR_OUT_OF_CONTEXT_ACCESS);
                    csrfAttack=true;
                }
            }
        }

        // The forward happens here, so callers must not continue the chain or write to the
        // response when this returns true.
        if (csrfAttack) {
            jspFile = Common.getInstance().getAdminJspPath()+ Common.ADMIN_JSP +"/"+ DispatcherServlet.getJspFile("loginJSP");
            RequestDispatcher rd = request.getRequestDispatcher( jspFile );
            rd.forward(request, response);
        }

        // jspFile is still null here when the request was accepted.
        if (log.isDebugEnabled()) {
            log.debug("DispatcherAction::forwardToJsp - forwarding to JSP " + jspFile);
        }

        return csrfAttack;
    }

    /**
     * @param httpSession
     * @return the TEAMS session id, or null if there is no valid TEAMS session
     */
    private String isValidTEAMSSession(HttpSession httpSession) {
        WebAdminSession watcher = null;
        String currentUserId = null;
        if (httpSession != null) {
            watcher = (WebAdminSession)httpSession.getAttribute("web_admin_session");
        }
        // Both a WebAdminSession under "web_admin_session" and a security session are required.
        // Otherwise null is returned, and the caller treats it as a timed-out session.
        if ((watcher != null) && (watcher.getSession().getSecuritySession()!=null)) {
            TSecCtx secCtx =watcher.getSecurityCtx();
            currentUserId = Integer.toString(secCtx.getSessionId());
        }
        return currentUserId;
    }
}
