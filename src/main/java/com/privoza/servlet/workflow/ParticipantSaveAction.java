/*
 * Saves edits to a participant's properties from the request and chooses the next page. Both name
 * fields are checked first, then the participant is locked, refreshed, saved and unlocked in a
 * finally block, and refreshed again before display. Any failure puts an "errMsg" request
 * attribute and returns BACK_URL. Success returns PARTICIPANT_JSP in "show" mode.
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.Participant;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * 
 * <p>This
 * class is the Struts-style action to save a participant.</p>
 * 
 * 
 * 
 */
public class ParticipantSaveAction extends ParticipantAction
{
	//Constants
	private static final Log log = LogFactory.getLog(ParticipantSaveAction.class);
	/**
	 * Built once when the class loads, from the Common singleton. It points at the modify action,
	 * so every error path goes back to the edit form.
	 */
	private static final String BACK_URL= new StringBuffer(Common.getInstance().getServletPath())
												.append('/')
												.append(Common.getInstance().getParticipantServletName())
												.append("?action=").append(ParticipantServlet.ACT_PARTICIPANT_MODIFY)
											.toString();

	/**
		* Save the participant
		*/
	public String performExecute(TeamsServlet servlet,
                                      HttpServletRequest request,
                                      HttpServletResponse response,
                                      Session session,
                                      Participant participant)
		throws IOException, ServletException
  {
	    String firstName = request.getParameter("scalar"+WorkflowConstants.PARTICIPANT_FIRST_NAME_PROMPT);
		String lastName = request.getParameter("scalar"+WorkflowConstants.PARTICIPANT_LAST_NAME_PROMPT);
	    // Both names must be present and non-empty. A missing parameter or "" returns before any
	    // lock is taken, so the finally block below never runs for this case.
	    if(firstName == null || firstName.equals("")
				|| lastName == null || lastName.equals(""))
	    {
	        request.setAttribute("errMsg", "Participant name fields cannot be empty.");
	        return BACK_URL;
	    }

	    try
		{
		    // A null participant throws here. The finally block still runs, but its null check
		    // skips the unlock.
		    if (participant == null)
			{
	           throw new RecoverableException("The participant ID specified is invalid.");
				}
	       //lock the participant
	       log.debug("ParticipantSaveAction.execute:: Asset found locking asset");
	       // Only a return value of 1 counts as a lock; any other value goes back to the form.
	       // This return also runs the finally block, which calls unlock().
	       if (1 != participant.lock())
		   {
	           log.debug("ParticipantSaveAction.execute:: Participant is locked by another user");
	           request.setAttribute("errMsg", "This participant is locked by another user. Please try again later.");
	           return BACK_URL;
			  }
		       log.debug("ParticipantSaveAction.execute:: Asset locked succesfully, saving metadata");
	       //Refresh the participant before saving
	       participant.refresh();

		   // Reads the property values from the request and writes them under the user's security
		   // context.
		   WorkflowHelper.saveParticipantProperties(request, participant, session.getTSecCtx());
	  }
	  catch (WorkflowException we)
		{
		    if (log.isWarnEnabled())
			{
	           log.warn("ParticipantSaveAction,execute:: WorkflowException caught while saving metadata:" + we.getMessage());
				}
	       // The WorkflowException message is shown to the user as is.
	       request.setAttribute("errMsg", we.getMessage());
	       return BACK_URL;
	   }
	   catch (TeamsException te)
		{
		    // The detailed message goes only to the log; the user gets a generic message.
		    log.error("ParticipantSaveAction.execute:: TeamsException caught while saving metadata:" + te.getDebugMessage());
	       request.setAttribute("errMsg", "Eldanex was unable to save the properties of the participant.  Please contact the Eldanex administrator.");
	       return BACK_URL;
	   }
	   finally
		{
	       //Always unlock the participant
	       if (participant != null)
	       {
	           log.debug("ParticipantSaveAction.execute:: Unlocking participant");
	           // Runs on every exit from the try block above, including the early returns for a
	           // failed lock or an error.
	           participant.unlock();
	           log.debug("ParticipantSaveAction.execute:: Unlock successful");
	       }
	   }

	   try
		{
	       //Always refresh the participant
	       log.debug("ParticipantSaveAction.execute:: Refreshing the participant");
	       // Rereads the participant after unlocking, so the read-only page shows the stored
	       // values. The participant cannot be null here, because that case threw above.
	       participant.refresh();
	   }
	   catch (TeamsException te)
		{
	       log.error("ParticipantSaveAction.execute:: TeamsException caught while refreshing participant:" +te.getLocalizedMessage(session.getLocale()));
	       // A failed reread is turned into a RecoverableException rather than a return to the
	       // form.
	       throw new RecoverableException("Eldanex was unable to retrieve the participant's information.");
	   }

	   //Send back to the same place but in read-only mode.
		request.setAttribute("participant_mode", "show");
		//Set request attribute to be read in rights model for page elements
		super.setUserRoleDataInRequest(request, session, participant);
	   // PARTICIPANT_JSP comes from ParticipantAction.
	   return PARTICIPANT_JSP;
  }

}
