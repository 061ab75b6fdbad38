/*
 * Builds one CurrentUser row for each client session the user service returns, turning the logon
 * time into text and the web-client flag into a label; a service failure surfaces as
 * TeamsException.
 */
package com.privoza.servlet.admin.currentuser;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.ClientSession;
import com.eldanex.user.services.UserServices;

import java.text.SimpleDateFormat;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class CurrentUserWrapper
{
  public CurrentUser[] retriveCurrentUsers(TSecCtx mySec) throws TeamsException
  {
    CurrentUser[] currentUsers = null;

    SecuritySession session = new SecuritySession(mySec);

    try
    {
      ClientSession[] currentSessions = UserServices.getInstance().retrieveAllClientSessions(session);

      // Null from the service is passed on as null; ShowCurrentUsersAction replaces it with an
      // empty array.
      if (currentSessions == null)
      {
        return null;
      }
      // else let it flow...

      currentUsers = new CurrentUser[currentSessions.length];

      // A new formatter is created on each call because SimpleDateFormat is not thread-safe; the
      // pattern gives month/day/year then 24-hour time, so 2:05:09 pm prints as 14:05:09.
      SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

      for (int i = 0; i < currentSessions.length; i++)
      {
        ClientSession currentSession = currentSessions[i];

        CurrentUser currentUser = new CurrentUser();

        currentUser.setLoginId(currentSession.getLoginName());
        currentUser.setName(currentSession.getUserName());
        currentUser.setRole(currentSession.getRoleName());
        currentUser.setClientMachineAddress(currentSession.getClientMachineAddress());

        String timeLoggedOn = fmt.format(currentSession.getTimeLoggedOn());
        currentUser.setLoginTime(timeLoggedOn);
        currentUser.setLoginType(currentSession.isWebClient() ? "Web" : "Stand-alone");

        currentUsers[i] = currentUser;
      }

      return currentUsers;
    }
    catch (BaseTeamsException e)
    {
      // Wraps the service exception so callers need to catch only TeamsException.
      throw new TeamsException(e);
    }
  }
}
