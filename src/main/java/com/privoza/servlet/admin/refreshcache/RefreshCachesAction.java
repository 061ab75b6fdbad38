package com.privoza.servlet.admin.refreshcache;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Tells the Eldanex server to clear its caches.
 */
public class RefreshCachesAction extends DispatcherAction
{
   /**
    * Logs failures other than BaseTeamsException, which are logged through LogUtils instead.
    */
   private static final Log log = LogFactory.getLog(RefreshCachesAction.class);

   /**
    * See {@link DispatcherAction#executeAction} for more information.
   */
	public void executeAction( HttpServletRequest req, HttpServletResponse res, String mapping)
		throws ServletException, IOException {
		// Validate that the user has permission to do this.
		TSecCtx wSecCtx = getSecurityContext(req);
		// A restricted token means the user lacks the clear-caches right, so this check must come
		// before any server call.
		if (Common.isTokenRestricted(new SecuritySession(wSecCtx), "UTILITIES(CLEAR_CACHES):VIEW")) 
      	{
			setErrorMessage(req, "You do not have permission to perform this function.");
			// user does not have access to this - send back to the page with the error.
         forwardToJsp("RefreshCacheJSP", req, res);
			// Returning here leaves the caches untouched for users without permission.
			return ;
      	}

		// signal the servers and clients to clear their caches.
		String errMsg = null;
		try {
         SystemServices.getInstance().clearSystemCaches(new SecuritySession(wSecCtx));
		} catch (BaseTeamsException be) {
			LogUtils.logException(be);
			// Only whether errMsg is null matters below. The exception text is logged but never
			// shown to the user.
			errMsg = be.getMessage();
		} catch (Throwable t) {
			errMsg = t.getMessage();
			// Throwable is caught so that any failure still returns the user to the page with an
			// error.
			log.error("Unable to signal Eldanex to clear the caches: " + t, t);
		}

		if (errMsg != null) {
			// send back error message.
			setErrorMessage(req, "Unable to signal Eldanex to clear the caches.");
		} else {
			// success message.
			String msg = new StringBuffer("Successfully signalled Media Management servers and clients ")
				.append("to clear their caches.").toString();
			log.debug(new StringBuffer("RefreshCachesAction: ").append(msg).toString());
			setInfoMessage(req, msg);
		}
		// no matter what happens, send them back to the page.
      forwardToJsp("RefreshCacheJSP", req, res);
	}
}
