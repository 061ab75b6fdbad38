package com.privoza.servlet.admin.useradm;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Deletes a user on demand from the web UI.
 */
public class DeleteUserAction extends DispatcherAction
{
	private static final Log log = LogFactory.getLog(DeleteUserAction.class);
	/**
	 * These are the request parameter names the delete form must submit.
	 */
	public static final String USER_ID_PARAM = "USER_TO_DELETE";
	public static final String LOGIN_NAME_PARAM = "LOGIN_NAME_TO_DELETE";

	/* (non-Javadoc)
	 * @see com.privoza.servlet.admin.common.DispatcherAction#executeAction(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.String)
	 */
	public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
	{
		log.debug("DeleteUserAction::executeAction");
		WebAdminSession adminSession = getWebAdminSession(req);
		TSecCtx secCtx  = adminSession.getSecurityCtx();
		String userIdToDelete = req.getParameter(USER_ID_PARAM);
		req.getParameter(LOGIN_NAME_PARAM);

		// Only a missing parameter is rejected here. An empty id is passed on to deleteUser.
		if( userIdToDelete == null)
		{
			returnToUserAdminWithError(req, res, "The user could not be deleted.");
			return;
		}

		try
		{
			UserAdminWrapper uaWrapper = new UserAdminWrapper(secCtx);
			uaWrapper.deleteUser(userIdToDelete, secCtx);
			// we're good
			setInfoMessage(req, "User has been deleted successfully.");
            // Reached only after deleteUser returns. On failure the catch block forwards instead.
            forwardAction("showuseradmin", req, res);
		} catch(BaseTeamsException tex)
		{
           // The message id doubles as the key into the MessageResources bundle.
           String msgId = tex.getMessageId();
           String msg = null;
           // look up the localized message for the error's message id
           msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);

           // for constraint violations, list the tables that still reference the user
           if ("message.error.user.delete.constraints".equals(msgId))
           {
              // Only the keys of the error data are used, as the names of the referencing tables.
              Map data = tex.getData();
              if( data != null)
              {
                 Set keyset = data.keySet();
                 if( keyset != null)
                 {
                    // For keys A and B this appends " A, B." to the localized message.
                    String constraintTables = StringUtils.join(keyset.iterator(), ", ");
                    msg = msg + " " + constraintTables + ".";
                 }
              }
           }
           log.warn("Delete User Error: " + msg);
           // Only BaseTeamsException is handled here. Other exceptions propagate out of
           // executeAction.
           returnToUserAdminWithError(req, res, msg);

		}

	}

	/**
	 * Takes in the request and a message and sends the user back to the start page
	 * with the message loaded
	 * @param req
	 * @param res
	 * @param msg
	 * @throws ServletException
	 * @throws IOException 
	 */
	private void returnToUserAdminWithError(HttpServletRequest req, HttpServletResponse res, String msg) throws ServletException, IOException 
	{
      setErrorMessage(req, msg);
      forwardAction("showuseradmin", req, res);
	}

}
