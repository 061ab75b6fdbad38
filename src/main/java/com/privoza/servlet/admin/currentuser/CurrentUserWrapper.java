/*
 * Turns the client sessions reported by the user service into CurrentUser rows for the admin
 * listing. Both retrieval methods fetch every session, optionally drop those without an SSO token,
 * map each one through getCurrentUsersList, and return an array. They differ only in whether the
 * caller passes a TSecCtx, which is wrapped in a SecuritySession, or a ready SecuritySession. The
 * hide flag is instance state, so setHideInternalSessions must be called before retrieval to take
 * effect.
 */
package com.privoza.servlet.admin.currentuser;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.ClientSession;
import com.eldanex.user.services.UserServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * This is the Wrapper class for retrieving the current user in the CurrentUserAction
 * Currently the implementation depends on the UserService/ClientSession
 */
public class CurrentUserWrapper {
	/**
	 * Defaults to false, so every session is listed unless the flag is switched on.
	 */
	private boolean hideInternalSession = false;
	
	public CurrentUser[] retriveCurrentUsers(TSecCtx mySec) throws TeamsException
	{
        CurrentUser[] currentUsers = null;
        SecuritySession session = new SecuritySession(mySec);
        try
        {
            ClientSession[] currentSessions = UserServices.getInstance().retrieveAllClientSessions(session);
                     
            // A null from the service is passed straight back as null, not as an empty array.
            if(currentSessions == null)
                return null;            
            List<CurrentUser> currentUserList = new ArrayList<CurrentUser>();           
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            
            
            for(ClientSession currentSession : currentSessions)
            {
            	// when internal sessions are hidden, only sessions with an SSO token are listed
            	if (hideInternalSession) {                		
	            		if ( currentSession.getSsoToken() != null) {
	            			currentUserList.addAll(getCurrentUsersList(currentSession));
	            		}
            	}
            	else
            	{
            		currentUserList.addAll(getCurrentUsersList(currentSession));
            	}
            }       
            // currentUsers stays null when nothing was collected. For example, three sessions with
            // no SSO token while hiding is on give null, not a zero-length array, so callers must
            // handle null.
            if(currentUserList.size() >= 1)
            {
                 currentUsers = currentUserList.toArray(new CurrentUser[currentUserList.size()]);
                        
            }            
        }
        catch(BaseTeamsException e)
        {
               // Service failures reach callers only as a TeamsException wrapping the original
               // exception.
               throw new TeamsException(e);
        }
        return currentUsers;
   }    
    
	/**
	 * Same steps as the TSecCtx overload, but uses the given SecuritySession directly instead of
	 * building one.
	 */
	public CurrentUser[] retriveCurrentUsers(SecuritySession session) throws TeamsException
	{	
        CurrentUser[] currentUsers = null;            
        try
        {        	
            ClientSession[] currentSessions = UserServices.getInstance().retrieveAllClientSessions(session);
                     
            if(currentSessions == null)
                return null;            
            List<CurrentUser> currentUserList = new ArrayList<CurrentUser>();           
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            
            
            for(ClientSession currentSession : currentSessions)
            {
            	// when internal sessions are hidden, only sessions with an SSO token are listed
            	if (hideInternalSession) {
            		if ( currentSession.getSsoToken() != null) {
            			currentUserList.addAll(getCurrentUsersList(currentSession));
            		}
            	}
            	else
            	{
            		currentUserList.addAll(getCurrentUsersList(currentSession));
            	}
            }       
            if(currentUserList.size() >= 1)
            {
                 currentUsers = currentUserList.toArray(new CurrentUser[currentUserList.size()]);
                        
            }            
        }
        catch(BaseTeamsException e)
        {
               throw new TeamsException(e);
        }
        return currentUsers;
   }
	
	public void setHideInternalSessions(boolean b) {
		hideInternalSession = b;
	}
	
	
	/**
	 * Copies one session into a new CurrentUser and returns it in a one-element list, so both
	 * retrieval loops can addAll the result.
	 */
	private List<CurrentUser> getCurrentUsersList( ClientSession currentSession )
	{
		
		CurrentUser currentUser = new CurrentUser();
		List<CurrentUser> currentUserList = new ArrayList<CurrentUser>();
		SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		
		currentUser.setLoginId(currentSession.getLoginName());
	    currentUser.setName(currentSession.getUserName());
		currentUser.setRole(currentSession.getRoleName());
		currentUser.setClientMachineAddress(currentSession.getClientMachineAddress());
		
		currentUser.setSessionId(currentSession.getSessionId());
        // Logon and last-ping times become MM/dd/yyyy HH:mm:ss text. The time filter in
        // ShowCurrentUsersAction parses them back with the same pattern, so the two must change
        // together.
        String timeLoggedOn = fmt.format(currentSession.getTimeLoggedOn());
        String timeLastPinged = fmt.format(currentSession.getTimePinged());
        
		currentUser.setLoginTime(timeLoggedOn);
		currentUser.setLastPingTime(timeLastPinged);
        // The login type is reduced to one of two labels, chosen by isWebClient.
        currentUser.setLoginType((currentSession.isWebClient()?"Web":"Stand-alone") );
       
        currentUser.setSsoToken(currentSession.getSsoToken());
        	
        currentUserList.add(currentUser);
        
        return currentUserList;
		
	}

}
