package com.eldanex.web.common.action;

import com.eldanex.common.prefs.TPrefJApi;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
	This class handles an invalid user session request. If this occurs:

	  1) If the NO_SESSION_URL preference is set, the user is redirected to it.

	  2) Otherwise the request is forwarded to the struts forward [no_session_url].
 */
public class InvalidSessionAction extends Action
{

	private final static Log log = LogFactory.getLog(InvalidSessionAction.class);

	/**
	 * Takes no SecuritySession; it runs for requests whose user session is invalid.
	 */
	public ActionForward execute(
	        ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse response)
	        throws Exception
    {
		log.trace(">>>InvalidSessionAction.execute");
		// Any failure reading preferences is logged and falls through to the Struts forward, so
		// the user always gets some response.
		try
		{
			TPrefJApi tpref = new TPrefJApi();
			//test for NO_SESSION_URL
			String url = tpref.TPrefGetString("SECURITY", "SERVER", "NO_SESSION_URL");
			
			// A null or empty preference both count as unset.
			if(url != null && !url.equals("") )
			{
				log.trace("<<<InvalidSessionAction.execute. Forwarding to NO_SESSION_URL [" + url + "]. Issuing sendRedirect directly.");
				
				response.sendRedirect(url);
				// Null tells Struts the response is already handled; a forward after sendRedirect
				// would write to a committed response.
				return null;
			}
		}
		catch(Exception e)
		{
			log.error("Unable to read prefereneces to retrieve no session URL (NO_SESSION_URL).", e);
		}
		
		log.trace("<<<InvalidSessionAction.execute. Forwarding to struts forward [no_session_url].");
		// Every mapping using this action must define a "no_session_url" forward.
		return mapping.findForward("no_session_url");
	}

	
}
