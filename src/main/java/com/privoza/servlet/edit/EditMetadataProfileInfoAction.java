package com.privoza.servlet.edit;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Controller that launches and initializes the UI for the Edit Metadata Profile info tab
 * 
 *
 */
public class EditMetadataProfileInfoAction extends OpenEditWindowAction implements TeamsValidatingAction
{

  private static final Log log = LogFactory.getLog(EditMetadataProfileInfoAction.class);

  /**
   * The page the edit window returns to when it is opened from the metadata profiles screen.
   */
  private static final String DISPLAY_METADATA_PROFILES_URL = "/do/ManageMetadataProfiles";

  /*
   * (non-Javadoc)
   * 
   * @see com.privoza.servlet.edit.OpenEditWindowAction#performExecute(com.privoza.servlet.common.TeamsServlet,
   *      javax.servlet.http.HttpServletRequest,
   *      javax.servlet.http.HttpServletResponse,
   *      com.privoza.servlet.common.Session)
   */
  @Override
  protected void performExecute(TeamsServlet servlet, HttpServletRequest req,
      HttpServletResponse res, Session session)
      throws IOException, ServletException, NonRecoverableException,
      DoRedirectException
  {
    //set return url attr val to meta data view page
    req.setAttribute("returnURL", DISPLAY_METADATA_PROFILES_URL);
    // returnURL is set first so it is already present while the parent builds the edit window.
    super.performExecute(servlet, req, res, session);
  }

  /**
   * Label of the tab shown as active.
   */
  public String getActiveTabLabel()
  {
    return "Info";
  }

  /**
   * Get the name of the jsp to present in the tab section of the page
   * 
   * @return The jsp to be included on display.
   */
  public String getTabJSPName()
  {
    // Content JSP for the Info tab.
    return Common.getInstance().getJspPath() + Common.EDIT_JSP
        + "/tabInfo.jsp";
  }

}
