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
 * This
 * class is the Struts-style action to unassign participant from project.
 * 
 * 
 */
public class ParticipantUnassignAction extends ParticipantAction
{
	//Constants
	private static final Log log = LogFactory.getLog(ParticipantUnassignAction.class);
	/**
	 * Returns to the participant's project list, action 10.
	 */
	private static final String FORWARD_URL= new StringBuffer(Common.getInstance().getServletPath())
																.append('/')
																.append(Common.getInstance().getParticipantServletName())
																.append("?action=")
																.append(ParticipantServlet.ACT_PARTICIPANT_PROJECTS)
															.toString();

   /**
    * Unassign participant from projects
    *
    * @param request The HttpServletRequest object
    * @param response The HttpServletResponse object
    * @param session  The Session object
    * @exception ServletException
    * @exception IOException
    */
   public String performExecute(TeamsServlet servlet,
   								HttpServletRequest request,
   								HttpServletResponse response,
   								Session session,
                                 Participant participant)
		throws IOException, ServletException
   {

	   // Thrown before any work is done, so no projects are changed.
	   if (participant == null)
	   {
			throw new RecoverableException("The participant ID specified is invalid.");
	   }
	   if (log.isDebugEnabled())
	   {
	       log.debug("ParticipantUnassignAction.performExecute:: Participant to unassign: "+participant.getParticipantID());
       }
       //get the selected projects

      String[] projectIds = WorkflowHelper.getListOfItems(request);
      // A null array and an empty array are both treated as no selection.
      if (projectIds != null && projectIds.length > 0)
	  {
	        try 
			{
	            // All selected project ids are passed in one call. If it fails, the message says
	            // some projects may still be assigned.
	            participant.unassignFromProjects(projectIds);
	            log.debug("ParticipantUnassignAction.performExecute:: Successfully unassigned the participant");
	        }
	        catch (TeamsException te)
			{
	            // The error is shown to the user, but the method still returns FORWARD_URL as it
	            // does on success.
	            failed("Eldanex was unable to unassign this participant to one or more of the selected projects.  The projects may be locked by other users.  If the problem persists, please contact the Eldanex administrator.",
                        request, te);
	        }
		}
        else
		{
	        //if there is no project selected, display appropriate error message
	        noProjectSelected(request);
	    }

		// Every path except a null participant ends here, and any problem is reported through
		// errMsg.
		return FORWARD_URL;
   }
	
   /**
		* Action to perform when no projects are selected
		* 
		* @param request The HttpServletRequest object
		*/
	private void noProjectSelected(HttpServletRequest request)
	{
		log.debug("ParticipantUnassignAction.performExecute:: No projects to unassign!");
       request.setAttribute("errMsg", "No projects have been selected.");
  }

	/**
	 * te may be null. The log line then has no exception text.
	 */
	private void failed(String msg, HttpServletRequest request, Throwable te)
	{
		log.error("ParticipantUnassignAction.performExecute:: Error during project unassignment. "+(te==null?"":te.getLocalizedMessage()));
       request.setAttribute("errMsg", msg);
  }
}
