package com.privoza.servlet.workflow;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.role.Role;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.security.RoleCache;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantFactory;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Base class for the participant actions.
 */
abstract class ParticipantAction implements TeamsAction  {
    private static final Log log = LogFactory.getLog(ParticipantAction.class);
    
	
	/**
	 * Built once at class load, so the servlet name is read from Common only once for the life of
	 * the class.
	 */
	private static final String participantDisplayURL = 
			(new StringBuffer(Common.getInstance().getParticipantServletName()))
					.append("?action=").append(ParticipantServlet.ACT_PARTICIPANT_DETAIL).toString();
	
	private static final String participantProjectsURL = 
			(new StringBuffer(Common.getInstance().getParticipantServletName()))
					.append("?action=").append(ParticipantServlet.ACT_PARTICIPANT_PROJECTS).toString();

	
	/**
	 * Shared forward target for participant pages; subclasses return it from performExecute.
	 */
	public static final String PARTICIPANT_JSP = (new StringBuffer(Common.getInstance().getJspPath()))
		.append(Common.WORKFLOW_JSP)
		.append("/participant.jsp").toString();
		
	private static final int FIRST_TAB = 0;
	private static final int SECOND_TAB = 1;
	private static final int LINE_LENGTH = 50;
	
    
	/**
	 * Only one label is given while the tabs for viewing a participant pass two URLs, so
	 * SECOND_TAB has a URL but no label here.
	 */
	protected static final String[] TABS_PARTICIPANT_VIEW = { 
		  "Summary"
	};      
	
	/**
	 * Define tabs for adding a participant (no second tab before the participant is added to the system)
	 */
	protected static final TabCollection TABS_PARTICIPANT_EDIT = new TabCollection(
	         new String[] { "Summary" },
	         new String[] { null }, LINE_LENGTH); 

	
		
	//  subclasses must implement this method to do the specific work
	abstract String performExecute( TeamsServlet servlet, HttpServletRequest request, 
					HttpServletResponse response, Session session, Participant participant )
			throws IOException, ServletException;


	/**
	 * Loads the participant, runs the subclass's work and forwards to the resulting page
	 */
    public void execute( TeamsServlet servlet, HttpServletRequest request, 
                         HttpServletResponse response, Session session )
        throws IOException, ServletException {

		response.setHeader("Cache-Control", "no-store");	
		
		int action = 0;
		
		try {
			// A missing or non-numeric action parameter leaves action at 0, which matches no ACT_
			// constant, so execution goes on with only a logged error.
			action = (new Integer(request.getParameter("action"))).intValue();
			if (log.isDebugEnabled()) {
			    log.debug("Action is: " + action);
			}
		}
		catch (Throwable t) {
			log.error("ParticipantAction.execute::Action is not specified!");
		}
		
		// determine if cached participant is same as what we need
		Participant cachedParticipant = null;
		String participantId = null;

        // first look in request (for a redirect)
        participantId = (String)request.getAttribute("participantID");
        // A request attribute set before a forward takes precedence over the query parameter.
        if (participantId == null) {
            //  then look in the request parameters
            participantId = request.getParameter("participantID");
		}
			
		if (log.isDebugEnabled()) {
		    log.debug("ParticipantAction.execute:: PARTICIPANT ID passed in request: "
				   + participantId);
		}
			 
		
		
		// look up cached participant. Use the correct key.
		cachedParticipant = session.getCachedParticipant( "curr_participant" );
		
		if (cachedParticipant == null) {	
		    log.debug("ParticipantAction.execute:: No participant found in the session");
		}
		

		// refresh the participant if it is cached, matches the requested one and is not being modified
		if (cachedParticipant != null  
						&& (participantId == null ||
						    cachedParticipant.getParticipantID().equals(participantId)) 
						&& action != ParticipantServlet.ACT_PARTICIPANT_MODIFY) {
			
			// just refresh the cached participant
			log.debug("ParticipantAction.execute: refreshing the participant found in the session");
			try {
				cachedParticipant.refresh();
			} catch (TeamsException te) {
			    log.error("ParticipantProjectsAction.execute:: Exception while refreshing the participant: "
				        + te.getDebugMessage());
			    throw new RecoverableException("Eldanex was unable to retrieve the participant's information.");
			}
		}

		else if (participantId != null	 &&						// requested participant exists
				 (cachedParticipant == null || !cachedParticipant.getParticipantID().equals(participantId)))	{
		   
			// retrieve the requested participant according to the requested participant's ID
			try {
				if (log.isDebugEnabled()) {
				    log.debug("ParticipantAction.execute:: Retrieving the participant for id: " 
						   + participantId);
				}
				
				cachedParticipant = ParticipantFactory.retrieveParticipant( participantId, session.getTSecCtx() );
				
				// A null lookup result is reported like a failed lookup rather than passed on to
				// performExecute.
				if (cachedParticipant == null) {
					throw new RecoverableException("The participant ID specified is invalid.");
				}
				
				if (log.isDebugEnabled()) {
				    log.debug("ParticipantAction.execute:: Participant retrieved, id is: " 
						   + cachedParticipant.getParticipantID());
				}				
				
			} catch (TeamsException te) {
				if (log.isDebugEnabled()) {
				    log.debug("ParticipantProjectAction.execute:: TeamsException while retriving the participant: "
						   + te.getLocalizedMessage());
				}
				throw new RecoverableException("Eldanex was unable to retrieve the participant specified.");
			}
       }

		log.debug("ParticipantAction.execute:: <START>Calling action's performExecute...");
		// do the specific work for this mode, indicate which JSP in which to forward
		String forwardURL = performExecute( servlet, request, response, session, cachedParticipant );
		log.debug("ParticipantAction.execute:: <END>performExecute call completed!");		

		
		// update the cached participant from local variable
		if( cachedParticipant != null ){
		    log.debug("ParticipantAction.execute:: Putting participant into the session!");
		    
			// Written back after performExecute so that changes made by the subclass are what gets
			// cached.
			session.setCachedParticipant( "curr_participant", cachedParticipant );
			request.setAttribute( "participant_details", cachedParticipant );
		}
		else {
			if(log.isDebugEnabled()) {
			    log.debug("ParticipantAction.execute:: Participant object is not in the session!");
			}
		}
		
		
		boolean isPopUp = false;
		String popUp = request.getParameter("isPopup");
		
    	
		if(popUp != null &&
				Boolean.TRUE.toString().equals(popUp) )
		{
			isPopUp = true;
		}
		
	
	
		
		//  Set up the tabs.
		java.lang.String mode = (String)request.getAttribute("participant_mode");
		
		if (mode == null) {
			mode = request.getParameter("participant_mode"); 
		}
		
		if (mode == null) {
			mode = "show";
		}
		
		TabCollection tabCol = null;
		
		//	View mode...	
		if(mode.equals("show") 	||
		   mode.equals("projects") ) {

			if(!isPopUp) {
				 session.setReturnToURL(Common.getInstance().getServletPath() 
			                + "/"  + participantDisplayURL);
			}

			// construct the tabs, based on whether this is in a popup
			if (isPopUp) {
				// A tab collection is built for each request, so setActiveTab changes no state seen by
				// other requests.
				tabCol = new TabCollection(TABS_PARTICIPANT_VIEW,
						new String[] {
								new StringBuilder(participantDisplayURL).append("&").append("isPopup").append("=true").toString(),
								new StringBuilder(participantProjectsURL).append("&").append("isPopup").append("=true").toString() }, LINE_LENGTH);
			}
			else {
				tabCol = new TabCollection(TABS_PARTICIPANT_VIEW,
						new String[] { participantDisplayURL, participantProjectsURL }, LINE_LENGTH);
			}
			
			// Set the active tab based on the mode.
			if( mode.equals( "projects" ) )
			{
				tabCol.setActiveTab( SECOND_TAB );
				
			}
			else {
				tabCol.setActiveTab( FIRST_TAB );
			}
		}
	
		// Edit mode...No second tab, always displays the first tab
		else if (mode.equals("edit")) {
			tabCol = TABS_PARTICIPANT_EDIT;
			tabCol.setActiveTab( FIRST_TAB );
		}
		
		request.setAttribute("tabs", tabCol);
		
		// determine if user can modify(add/remove) assignments in the notification panel 
		boolean canModifyAssignment = false;
    	// System administrators always get modify rights; others need the
    	// WORKFLOW_PROJECT_EDIT_ADMIN feature not to be restricted.
    	if(session.getTSecCtx().isSystemAdministrator() ||
			!Common.isRestricted(session, "WORKFLOW_PROJECT_EDIT_ADMIN")) {
			canModifyAssignment =  true;  // set variable for use in the JSP
    	}

		request.setAttribute("userCanModifyAssignment", new Boolean(canModifyAssignment));		
		
		
        if (log.isDebugEnabled()) {
            log.debug("ParticipantAction.execute:: Forwarding to: " + forwardURL);
        }
        
        RequestDispatcher disp = request.getRequestDispatcher(forwardURL);
        disp.forward(request,response); 
    }
    
    /**
     * Set user role-related data (role name and description) as request data
     * to be displayed on the participant details page.
     *
     * @param request The HTTP request
     * @param session TTSG session data 
     * @param participant The participant to retrieve user information for
     */
    protected void setUserRoleDataInRequest(HttpServletRequest request,
                                            Session session,
                                            Participant participant) {
        String loginName = participant.getLoginName();
        if (log.isDebugEnabled()) {
            log.debug("Retrieving information for user with login name " + loginName);
        }
        
        SecuritySession secSession = new SecuritySession(session.getTSecCtx());
        try {
            TeamsUser[] users 
                = UserServices.getInstance().retrieveTeamsUsersByLoginName(
                        new String[] { loginName }, secSession);
            // Zero or several matches are both treated as not found.
            if ((users != null) && (users.length == 1)) {
                RoleIdentifier roleId = users[0].getRoleId();
                if (log.isDebugEnabled()) {
                    log.debug("Participant user role is " + roleId);
                }
                
                Role userRole = (Role)RoleCache.getRoleIdToRoleMap(secSession).get(roleId);
                if (userRole == null) {
                    if (log.isWarnEnabled()) {
                        log.warn("No user role in the cache for role id "
                                + roleId + ", cache probably needs to be cleared.");
                    }
                }
                else {
                    request.setAttribute("user_role_name", userRole.getName()); 
                    request.setAttribute("user_role_descr", userRole.getDescription());
                    if (log.isDebugEnabled()) {
                        log.debug("Role info set.");
                    }
                }
            }
            else {
                if (log.isWarnEnabled()) {
                    log.warn("Unable to retrieve user information for user " + loginName);
                }
            }
        }
        catch (BaseTeamsException e) {
            if (log.isWarnEnabled()) {
                log.warn("Unable to retrieve user information for user "
                        + loginName + ": " + e, e);
            }
        }
    }
}
