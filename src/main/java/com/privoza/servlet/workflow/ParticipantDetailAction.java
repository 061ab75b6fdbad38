package com.privoza.servlet.workflow;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.Participant;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class displays the general information about a specific participant.  
 */
public class ParticipantDetailAction extends ParticipantAction  {

	/**
	 * Default constructor.
	 */
	public ParticipantDetailAction() {
	}
	
	
	/**
	 *	Sets the request attributes and returns the participant JSP to forward to. 
	 *	@params .. as described in the parent.
	 */	
	public String performExecute( TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session, Participant cachedParticipant  ) 
						throws IOException, ServletException  {

		//Place the view mode in the request
		request.setAttribute("participant_mode", "show");
		
		// Throws NullPointerException if the participant is null, that is, when no ID was given
		// and nothing was cached.
		super.setUserRoleDataInRequest(request, session, cachedParticipant);
		
		// Returns the shared participant page; execute forwards there after setting up the tabs.
		return PARTICIPANT_JSP;
	}
}
