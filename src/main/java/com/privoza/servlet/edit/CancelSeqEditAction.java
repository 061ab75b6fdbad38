package com.privoza.servlet.edit;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Cleanup action that is called when an edit window is closed on the sequential edit path.
 *
 */
public class CancelSeqEditAction extends CancelAction
{
  /**
   * Resets the sequential edit state in the HTTP session, then runs the ordinary cancel cleanup.
   */
  public void execute(TeamsServlet servlet, HttpServletRequest req,HttpServletResponse res, Session session) throws IOException, ServletException
  {
    // put the sequential edit in the appropriate mode.
    req.getSession().setAttribute(Constants.SEQEDIT_IN,"N"); // indicates not in sequential edit mode.
    // remove this just in case we exit in the middle of browsing through the basket.
    req.getSession().removeAttribute(Constants.SEQEDIT_EDIT_SECURITY_OK_LIST);
    req.getSession().removeAttribute(Constants.SEQEDIT_EDIT_SECURITY_OK_LIST);

    // Runs only after the sequential edit attributes are reset, so the shared cancel cleanup
    // always sees the session out of sequential edit mode.
    super.execute(servlet, req, res, session);
  }
}
