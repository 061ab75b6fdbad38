package com.privoza.servlet.workflow;

import com.privoza.servlet.imprt.AbstractServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Handles workflow participants.
 * 
 * 
 */
public class ParticipantServlet extends AbstractServlet
{
        //Constants
        /**The action constant for participant modification search*/
       public static final int ACT_PARTICIPANT_MODIFY          = 7;
       /**The action constant for participant modification result save*/
       public static final int ACT_PARTICIPANT_SAVE            = 8;
       /**The action constant for participant detail view search */
       public static final int ACT_PARTICIPANT_DETAIL          = 9;
      /** The action constant for participant projects for details view search*/
       public static final int ACT_PARTICIPANT_PROJECTS        = 10;
      /** The action constant for participant search*/
       public static final int ACT_PARTICIPANT_SEARCH          = 11;
       /**The action constant for initiate search*/
       public static final int ACT_PARTICIPANT_DISPLAY_SEARCH  = 12;
       /**The action constant for participant sort*/
       public static final int ACT_PARTICIPANT_SORT_TABLE      = 13;
       /**The action constant for participant assign*/
       public static final int ACT_PARTICIPANT_ASSIGN          = 14;
       /**The action constant for participant unassign*/
       public static final int ACT_PARTICIPANT_UNASSIGN        = 15;

       /**
        * Initialize the servlet
        * 
        * @param conf	The servlet configuration
        * 
        * @throws ServletException
        */
	@Override
	public void init(ServletConfig conf) throws ServletException
	{
		// Action registration is handled by AbstractServlet.
		super.init(conf);
	}

       /**
        * Indicate what section of the application
        *	
        */
	@Override
	public String getSection()
	{
		// Names the application section this servlet belongs to.
		return "projects";
	}

        /**
        * Get servlet info
        */
       public String getServletInfo() {
       		return "Participant Servlet";
       }

        /**
         * Specify the actions for this servlet.
         * The key is a numeric identifier, and is used as a value for "action"
         * in the URL (i.e. "action=3").
         */
        @Override
		public void setupActions()
        {
			// Each action id is the numeric "action" URL value. The third argument is the
			// permission that addAction is given for that action. Save uses the same permission as
			// modify, so anyone who can open the form can save it.
			addAction(ACT_PARTICIPANT_MODIFY, new ParticipantModifyAction(), "WORKFLOW_PARTICIPANT_EDIT");
	                addAction(ACT_PARTICIPANT_SAVE, new ParticipantSaveAction(), "WORKFLOW_PARTICIPANT_EDIT");
	                //Anyone can get the Details and the projects view
	                addAction(ACT_PARTICIPANT_DETAIL, new ParticipantDetailAction(), "NONE");
	                // With "NONE", any user can view details and projects.
	                addAction(ACT_PARTICIPANT_PROJECTS, new ParticipantProjectsAction(), "NONE");
	                addAction(ACT_PARTICIPANT_SEARCH, new ParticipantSearchAction(), "WORKFLOW_PARTICIPANT_SEARCH");
	                addAction(ACT_PARTICIPANT_DISPLAY_SEARCH, new ParticipantDisplaySearchAction(), "WORKFLOW_PARTICIPANT_SEARCH");
	                // Sorting uses "NONE" because it only re-displays the table model already in
	                // the session.
	                addAction(ACT_PARTICIPANT_SORT_TABLE, new ParticipantSortTableAction(), "NONE");
	                // Assigning and unassigning need project edit rights, not participant edit
	                // rights.
	                addAction(ACT_PARTICIPANT_ASSIGN, new ParticipantAssignAction(), "WORKFLOW_PROJECT_EDIT_NORMAL");
	                addAction(ACT_PARTICIPANT_UNASSIGN, new ParticipantUnassignAction(), "WORKFLOW_PROJECT_EDIT_NORMAL");
                }

}
