/*
 * Releases a lock held on a saved search as a session cleanup task. cleanup borrows a SearchEngine
 * connection under the session's security context, asks it to release the lock for the inherited
 * id and the stored state key, and logs the returned status when it is null or non-zero. The
 * connection is returned to ConnectionMgr in a finally block, so it goes back whether releaseLock
 * succeeds or throws.
 */
package com.privoza.servlet.search;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.search.simple.SearchEngine;

public class UnlockSavedSearch extends TeamsCleanup implements Serializable {

private static final Log log = LogFactory.getLog(UnlockSavedSearch.class);
/**
 * Kept with the object so cleanup can pass it, together with getId(), to releaseLock.
 */
private String stateKey;


public UnlockSavedSearch(String id, String stateKey) {
	super(id);
    this.stateKey = stateKey;
}


@Override
public void cleanup(Session session, HttpSession httpSession) {

	// Declared before the try so the finally block can see it; it stays null when getConnection
	// throws, and then nothing is released.
	ConnectionObj conObj = null;

	try {

		// Get a SearchEngine object
		// Make sure to check in before returning
		ConnectionMgr cm = ConnectionMgr.getInstance();
		Common.getInstance();
		// set the SearchMgr connection and save the engine object
		conObj = cm.getConnection("ttsg_teams.search.simple.SearchEngine", session.getTSecCtx());
		SearchEngine searchEngine = (SearchEngine)conObj.getEngine();

		// A status number of 0 is the only result treated as success; a null status or any other
		// number is logged as an error.
		StatMsg statMsg = searchEngine.releaseLock(getId(), stateKey);

        if (null == statMsg)
        {
            log.error("UnlockSavedSearch.cleanup: The statMsg is null.");
            String errMsg = "An invalid status has been returned from the server.  "
                + "Please contact the Eldanex administrator.";

        }
        else if (statMsg.getStatNum() != 0)
        {
            log.error("UnlockSavedSearch.cleanup - " + statMsg.toString());
            if (statMsg.getStatNum() == -1)
            {
                String errMsg = "Eldanex encountered a server error.  Error #"
                    + statMsg.getStatNum();
            }
            else
            {

                String errMsg = TeamsI18n.getText(statMsg.getStatNum(),
                    "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
            }
        }
	}
	finally {
		if (conObj != null)
			ConnectionMgr.getInstance().releaseConnection(conObj, session.getSessionId());
	}
}

}
