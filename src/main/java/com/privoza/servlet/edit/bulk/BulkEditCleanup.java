package com.privoza.servlet.edit.bulk;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;
import com.privoza.servlet.property.UserSelections;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cleanup job for the bulk edit module.
 */

public class BulkEditCleanup
extends TeamsCleanup
{

	private static final Log  log = LogFactory.getLog (BulkEditCleanup.class);

/***************************************************************
 * MEMBER VARIABLES
 **************************************************************/

	//
	// NONE
	//

/***************************************************************
 * MEMBER FUNCTIONS
 **************************************************************/

	//
	// Constructor
	//
	public BulkEditCleanup
	(
		UserSelections  i_us
	)
	{
		// The user selections' string form is passed to TeamsCleanup, which is how a matching job
		// is found again when removeCleanupJob is called with a new instance.
		super (i_us.toString());

	} // end constructor


	//
	// Cleanup resources
	//
	public void cleanup
	(
		Session  i_teamsSession,
		HttpSession	i_httpSession
	)
	{
		
		log.debug ("Inside bulk edit cleanup ");
		UserSelections us; // The user selections object
				

		// Get the user selection object
		us = (UserSelections)
			i_httpSession.getAttribute ("BULK_EDIT_USER_SELECTIONS");

		// Only removes the attribute when present, so running the job twice or after a cancel does
		// nothing.
		if (us != null)
		{
			// Remove the user selection object from the httpsession
			log.debug ("BulkEditCleanup: removing user selection from sessions");
			i_httpSession.removeAttribute ("BULK_EDIT_USER_SELECTIONS");
		}
	} // end method cleanup()

} // end class BulkEditCleanup
