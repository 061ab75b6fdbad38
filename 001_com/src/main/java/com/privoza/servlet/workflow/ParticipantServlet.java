/*
 * Handles participant requests on top of AbstractServlet. It defines the integer action codes 7 to
 * 15, reports the section "projects" and a fixed info string, and in setupActions binds a handler
 * to code 9.
 */
package com.privoza.servlet.workflow;

import com.privoza.servlet.imprt.AbstractServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Participant servlet.
 */
public class ParticipantServlet extends AbstractServlet 
{
	public static final int ACT_PARTICIPANT_MODIFY = 7;	
	public static final int ACT_PARTICIPANT_SAVE = 8;	
	public static final int ACT_PARTICIPANT_DETAIL = 9;
	public static final int ACT_PARTICIPANT_PROJECTS = 10;
	public static final int ACT_PARTICIPANT_SEARCH = 11;
	public static final int ACT_PARTICIPANT_DISPLAY_SEARCH = 12;
	public static final int ACT_PARTICIPANT_SORT_TABLE = 13;
	public static final int ACT_PARTICIPANT_ASSIGN = 14;
	public static final int ACT_PARTICIPANT_UNASSIGN = 15;
	
	/**
	 * Init.
	 */
	public void init( ServletConfig conf ) throws ServletException {
		// The parent init runs first, so its setup with this config is done before any action is
		// used.
		super.init( conf );
	}
	
	public String getSection()  {
		return "projects";
	}

	/**
	 *	Gets the servlet info.
	 *	@returns java.lang.String servlet information.
	 */
	public String getServletInfo() {
	    return "Participant Servlet";
	}

	public void setupActions() {
	  // Code 9 is the only one bound to a handler here, and ParticipantDetailAction is the object
	  // that serves it.
	  addAction (ACT_PARTICIPANT_DETAIL, new ParticipantDetailAction(), "NONE");
	}
}
