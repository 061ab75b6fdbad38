package com.privoza.servlet.admin.regeneratetasset;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Regenerates the 'Tasset.Dtd' file.
 */
public class RegenerateTassetFileAction extends DispatcherAction
{
   private static final Log log = LogFactory.getLog(RegenerateTassetFileAction.class);

   /**
    * See {@link DispatcherAction#executeAction} for more information.
   */
	public void executeAction( HttpServletRequest req, HttpServletResponse res, String mapping)
		throws ServletException, IOException {
		// Validate that the user has permission to do this.
		TSecCtx wSecCtx = getSecurityContext(req);
		// One session serves both the permission check and the regeneration call.
		SecuritySession sess = new SecuritySession(wSecCtx);
		// Unlike the cache page, this needs full system administrator rights rather than a single
		// token.
		if (!sess.isSystemAdministrator())
      {
			setErrorMessage(req, "You do not have permission to perform this operation.");
			// user does not have access to this - send back to the page with the error.
         forwardToJsp("RegenerateTassetJSP", req, res);
			// Stops before regeneration is attempted.
			return ;
      }

		// actually regenerate the Tasset.Dtd file.
		String errMsg = null;
		try {
         MetadataAdminServices.getInstance().regenerateTAssetDtd(sess);
		} catch (BaseTeamsException be) {
			LogUtils.logException(be);
			errMsg = be.getMessage();
		} catch (Throwable t) {
			// Throwable is caught so that any failure still returns the user to the page with a
			// message.
			errMsg = t.getMessage();
			log.error("Unable to regenerate Tasset.Dtd file: " + t, t);
		}

		if (errMsg != null) {
			// send back error message.
			setErrorMessage(req, "Unable to regenerate Tasset.Dtd file.");
		} else {
			// success message.
			String msg = "Successfully regenerated Tasset.Dtd file ";
			// Reached only when regenerateTAssetDtd returned without throwing.
			log.debug(new StringBuffer("RegenerateTassetAction: ").append(msg).toString());
			setInfoMessage(req, msg);
		}
		// no matter what happens, send them back to the page.
      forwardToJsp("RegenerateTassetJSP", req, res);
	}
}
