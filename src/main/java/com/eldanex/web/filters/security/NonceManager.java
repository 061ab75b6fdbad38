/*
 * Issues and checks per-session anti-forgery tokens. They live in the HTTP session under the NONCE
 * attribute, as a map from an id to the list of tokens issued for it. createNonce appends a token
 * and verifyNonce removes a matching one, so each issued value passes only once. isCSRFAttack uses
 * the admin security session id as the map key, so a token verifies only if it was created under
 * that same id. A preference can turn the check off, and forwardToErrorPage shows the blocking
 * message.
 */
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

public class NonceManager 
{
	private static NonceManager instance;
	private static final Log log = LogFactory.getLog(NonceManager.class);
	
	public static final String ERR_OUT_OF_CONTEXT_ACCESS = "System detected it as forgery request, hence blocking it for security reasons...";
	public static String NONCE = "NONCE";
	
	 /**
	  * Serializable because instances are kept inside the session map.
	  */
	 private static class Nonce implements Serializable
	 {
			private static final long serialVersionUID = 1L;
			private String value;
			private int useCount;
			
			private Nonce(String value, int useCount)
			{
				this.value = value;
				this.useCount = useCount;
			}
		}
	
	public static NonceManager getInstance()
	{
		if (instance == null)
		{
			instance = new NonceManager();
		}
		return instance;
	}
	
	private NonceManager()
	{
	}
	
	public String createNonce(String id, HttpSession session)
	{
		// Uses a default use count of 2.
		return createNonce(id, session, 2);
	}
	
	
	private static int generateRandomNumber(int minNumber, int maxNumber)
	{
		SecureRandom random = new SecureRandom();
	    // Example: min 0 and max 5 give nextInt(6), which returns 0 to 5, then plus 0, so the
	    // result lies in [0,5] inclusive.
	    return (random.nextInt((maxNumber - minNumber) + 1) + minNumber);
	}
	
	private static String generateTeamsUniqueId()
	{
		String uniqueId = null;
		try {
			// A SHA-based unique digest rendered as a string is the normal token, and the random
			// number below is used only when the digest throws.
			uniqueId = Digest.toString(Digest.generateUniqueDigest("SHA"));
		} catch (TeamsDigestException e) {
			// Fall back to a random number when no digest can be generated
			uniqueId = Integer.toString(generateRandomNumber(0, Integer.MAX_VALUE - 1));
		}
		return uniqueId;
	}
	
	public String createNonce(String id, HttpSession session, int useCount)
	{	
		// Without a session or key there is nowhere to store the token, so nothing is recorded.
		if (session == null || StringUtils.isEmpty(id)) {
			return "";
		}
		 
		Map<String,List<Nonce>> nonceMap = (Map<String,List<Nonce>>) session.getAttribute(NONCE);
		if(nonceMap == null)
			nonceMap = new HashMap<String, List<Nonce>>();
		
		String uniqueID = generateTeamsUniqueId();
		List<Nonce> nonceList = nonceMap.get(id);
		if(nonceList == null)
		{
			nonceList = new ArrayList<Nonce>();
		}
		
		nonceList.add(new Nonce(uniqueID,useCount));
		
		nonceMap.put(id,nonceList);
		// The map is set back even when it already existed, so the session registers the changed
		// value.
		session.setAttribute(NONCE, nonceMap);

		if(log.isDebugEnabled())
		{
			log.debug("createNonce>>  nonce created for session " + id);
		}
		return uniqueID.toString();
	}
	
	/**
	 * Returns true only when nonce is in the list filed under id. The match is removed, so
	 * replaying the same value fails.
	 */
	public boolean verifyNonce(String id, HttpSession session,String nonce)
	{	
		boolean isValid = false;
		
		if(session == null)
		return false;
		
		Map<String,List<Nonce>> nonceMap = (Map<String,List<Nonce>>) session.getAttribute(NONCE);
		if(nonceMap == null)
			return false;
		
		List<Nonce> nonceListFromSession = null;
		
		nonceListFromSession = nonceMap.get(id);
		
		if(nonceListFromSession != null)
		{
			
			for(Nonce n : nonceListFromSession)
			{
				// equals is called on the stored value, so a null nonce never matches rather than
				// throwing.
				if(n.value.equals(nonce))
				{
					isValid = true;
					// The break right after the removal stops the for-each before its iterator
					// advances over the changed list.
					nonceListFromSession.remove(n);
					break;
				}
			}
			
			if(isValid)
			{
				nonceMap.put(id,nonceListFromSession);
				session.setAttribute(NONCE, nonceMap);
			}
		}
		
		if(log.isDebugEnabled())
		{
			log.debug("verifyNonce>> isValid "+isValid+" for session "+id+ " nonceMap "+ nonceMap.size() + " httpsession "+ session.getId());
		}
							
		return isValid;
	}
	

    public static String realmNonceName(String realmId) {
        // For example, realmId "7" gives "otmm_7_nonce".
        return "otmm_"+realmId + "_nonce";
    }
    
    /**
	 * isCSRFAttack Methods to check whether the request has CSRF Attack.
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public boolean isCSRFAttack(HttpServletRequest request,HttpServletResponse response, String nonceValue) throws IOException,ServletException
	{
		boolean csrfAttack = false;
		String currentSessionId = null;
		
		if (!iscsrfEnabled()) 
		{
			return false;
		}
		
		// A request that carries no token at all counts as an attack.
		if (nonceValue == null) 
		{
			csrfAttack = true;
		} 
		else 
		{
			// getSession(false) never creates a session; a missing session yields a null id, which
			// is also treated as an attack.
			currentSessionId = isValidTEAMSSession(request.getSession(false));
			
			if(currentSessionId == null)
			{
				csrfAttack = true;
			}
			else
			{
				// A successful check also consumes the token, so the same value cannot pass twice.
				boolean authenticRequest = verifyNonce(currentSessionId,request.getSession(false), nonceValue);
				if (!authenticRequest) {
					csrfAttack = true;
				}
			}
		}
		if(log.isDebugEnabled())
		{
			log.debug("isCSRFAttack>> csrfAttack "+csrfAttack+" currentSessionId "+ currentSessionId );
		}
		return csrfAttack;
	}

	/** Returns the security session id for the particular user, else null
	 * 
	 * @param httpSession
	 * @return
	 */
	private String isValidTEAMSSession(HttpSession httpSession)
	{
		WebAdminSession watcher = null;
		String currentUserId = null;
		// Get the watcher from the session, if there is one.
		if(httpSession != null )
		{
			watcher = (WebAdminSession)httpSession.getAttribute("web_admin_session");
		}
		// Only sessions holding an admin watcher with a live security session produce an id.
		if(watcher != null && watcher.getSession().getSecuritySession() != null)
		{
			TSecCtx secCtx = watcher.getSecurityCtx();
			currentUserId = Integer.toString(secCtx.getSessionId());
		}
		return currentUserId;
	}
	
	/**
	 * Returns true if CSFR filter should be enabled
	 * @return
	 */
	public static boolean iscsrfEnabled()
	{
		// The default "Y" keeps checking on unless the preference holds another value, compared
		// case-insensitively.
		return Preferences.getPreference("WEB", "ADMIN", "CSRF_ENABLED", "Y").equalsIgnoreCase("Y");
		
	}
	
	/**
	 * forwardToErrorPage Method to forward the request for CSRF Attack.
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 * @throws ServletException
	 */
	public static void forwardToErrorPage(HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException 
	{
		String jspFile = null;

		        
		request.setAttribute("errMsgs", ERR_OUT_OF_CONTEXT_ACCESS);

		jspFile = Common.getInstance().getAdminJspPath()+ Common.getInstance().ADMIN_JSP+ "/" +  DispatcherServlet.getJspFile("messageJSP");

		RequestDispatcher rd = request.getRequestDispatcher(jspFile);

		// The forward hands the response to the message page, and the debug line below runs after
		// it returns.
		rd.forward(request, response);

		if (log.isDebugEnabled()) 
		{
			log.debug("Dispatching:: forwarding to JSP " + jspFile);
		}
	}
}
