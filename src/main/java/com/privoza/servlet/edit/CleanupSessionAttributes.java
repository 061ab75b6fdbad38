/*
 * Cleanup job that removes the sequential-edit security check list from the HTTP session when it
 * runs; the session id goes to the TeamsCleanup base.
 */
package com.privoza.servlet.edit;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

/**
 *  This removes the SEQEDIT_EDIT_SECURITY_OK_LIST attribute.
 */
public class CleanupSessionAttributes extends TeamsCleanup
{
  /**
   * @param sessionId
   */
  public CleanupSessionAttributes(String sessionId)
  {
    super(sessionId);
  }

  /* (non-Javadoc)
   * @see com.privoza.servlet.common.TeamsCleanup#cleanup(com.privoza.servlet.common.Session, javax.servlet.http.HttpSession)
   */
  public void cleanup(Session session, HttpSession httpSession)
  {
    // The servlet API makes removing an absent attribute a no-op, so this still works if a
    // sequential-edit cancel already removed the list.
    httpSession.removeAttribute(Constants.SEQEDIT_EDIT_SECURITY_OK_LIST);
  }
}
