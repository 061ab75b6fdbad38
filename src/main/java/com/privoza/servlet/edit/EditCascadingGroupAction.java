/*
 * Refreshes the properties edit page after a cascading field changes. It copies the submitted
 * scalar values into the session's UserSelections and reads the asset metadata from a UoiEngine
 * connection. It then stores the collected category data in the HTTP session, rebuilds the table
 * positions from it, and overlays any submitted table cell values. UserSelections and the date
 * format go back as request attributes for the properties tab JSP.
 */
package com.privoza.servlet.edit;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.uoi.engine.CategoryData;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetadata;

/**
 * This class is used to refresh the page from a cascading event.
 *
 *
 */
public class EditCascadingGroupAction extends EditAction
{
  /**
   * Execute and forward if necessary.
   *
   * @param servlet
   * @param req
   * @param res
   * @param session
   * @exception IOException
   * @exception ServletException
   * @throws NonRecoverableException if a non-recoverable exception occurs
   */
  protected void performExecute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException,
      NonRecoverableException
  {
    // UserSelections lives in the HTTP session, so values set on it below persist across requests.
    UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS");
    if (us == null)
    {
      throw new RecoverableException(MessageCatalog.NO_USERSELECTIONS_OBJECT);
    }
    IdName[] basicIdNames = us.getBasicScalars();

    XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

    // Scroll positions are forwarded only when both coordinates are present, so the page can
    // restore its scroll offset.
    if (req.getParameter("scrollxpos") != null && req.getParameter("scrollypos") != null)
    {
      req.setAttribute("scrollxpos", cleaner.clean(req.getParameter("scrollxpos")));
      req.setAttribute("scrollypos", cleaner.clean(req.getParameter("scrollypos")));
    }

    // collect the values from the cascading group, then refresh the page
    // and display the values correctly
    for (IdName idName : basicIdNames)
    {
      // A cascading field takes precedence over the plain scalar field: for id 7,
      // "CascadingField7" is read first, and "scalar7" only if that is absent.
      String value = req.getParameter("CascadingField" + idName.getId());
      if (value == null)
      {
        value = req.getParameter("scalar" + idName.getId());
      }
      
     value = cleaner.clean(value);
      us.setBasicScalarValueForId(idName.getId(), value);
    }
    String uoiId;
    // A forwarding action can supply the asset id as a request attribute by setting useAttrUoiId
    // to "Y"; any other value, or none, uses the uoi_id request parameter.
    String useAttrUoiId = (String) req.getAttribute("useAttrUoiId");
    if (useAttrUoiId != null && useAttrUoiId.equals("Y"))
    {
      uoiId = (String) req.getAttribute("uoi_id");
    }
    else
    {
      uoiId = req.getParameter("uoi_id");
    }
    uoiId = cleaner.clean(uoiId);
    useAttrUoiId = cleaner.clean(useAttrUoiId);
    SecuritySession secSession = session.getSecuritySession();

    boolean needLock = us == null;
    UoiMetadata[] metadata = getUoiMetadata(servlet, session, req, uoiId, needLock);
    // The category data is stored in the HTTP session even when it is null.
    CategoryData[] cdata = collectProperties(req, us.getModelId(), session.getSecuritySession(), us);
    req.getSession().setAttribute(Constants.CATEGORY_DATA, cdata);

    // Rebuild the table positions from the collected category data.
    if(cdata != null){
    // Indexing metadata[0] is sound because getUoiMetadata throws rather than return a null, empty
    // or null-first array; its common fields are paired with the freshly collected category data.
    UoiMetadata tmpData = new UoiMetadata(metadata[0].getCommonFields(), cdata, null, null, null);
    TablePosition[] tablePos = getTabularFieldValues(tmpData, secSession, false);
    us.setBasicTable(tablePos);
    }
    // When cdata is null, the table positions already held in UserSelections are used unchanged.
    TablePosition[] tabularIdNames = us.getBasicTables();
    for (TablePosition tablePosition : tabularIdNames)
    {
      // Each cell is read from a parameter named from its prompt, row and column: prompt 3, row 1,
      // column 2 gives "table_3_1_2".
      String value = req.getParameter("table_" + tablePosition.getPromptId() + "_" + tablePosition.getRowId() + "_" + tablePosition.getColumnId());
      value = cleaner.clean(value);
      
      // Cells without a submitted value keep their existing value.
      if (value != null)
      {        
        us.setBasicTableValueForKey(tablePosition.getPromptId(), tablePosition.getRowId(), tablePosition.getColumnId(), value);
      }
    }
    req.setAttribute("USER_SELECTIONS", us);
    req.setAttribute("dateFmt", PropertyEditServlet.DATE_FORMAT);
  }

  public String getActiveTabLabel()
  {
    return "Properties";
  }

  /**
   * @return The jsp to be included on display.
   */
  public String getTabJSPName()
  {
    // The tab JSP path is built from the configured JSP root plus the edit subfolder.
    return Common.getInstance().getJspPath() + Common.EDIT_JSP + "/tabProperties.jsp";
  }

  /**
   * 
   * Description. Method used to read the UoiMetadata from the server.
   * 
   * @param servlet
   * @param session
   * @param req
   * @param uoiId
   * @param needLock whether the asset has to be locked first
   * @return the metadata of the asset
   */
  protected UoiMetadata[] getUoiMetadata(TeamsServlet servlet, Session session, HttpServletRequest req, String uoiId, boolean needLock)
  {
    UoiMetadata[] metadata = null;
    ConnectionObj conObj = null;
    try
    {
      ConnectionMgr connMgr_ = servlet.connMgr_;
      conObj = connMgr_.getConnection("ttsg_teams.uoi.engine.UoiEngine", session.getTSecCtx());
      UoiEngine engine = (UoiEngine) conObj.getEngine();
      if (needLock)
      {
        // A nonzero status number from the lock call is treated as failure and aborts the request.
        StatMsg stat = engine.lockUoiMetadata(uoiId);

        if (stat.getStatNum() != 0)
        {
          throw new RecoverableException("Eldanex was unable to lock the asset.  The asset is either locked by another user, deleted or purged.");
        }
        else
        {
          // After a successful lock, an UnlockAsset job for this id is registered with the
          // session's cleanup jobs.
          session.addCleanupJob(new UnlockAsset(uoiId));
        }
      }
      // Read all the metadata for the given UOI
      metadata = engine.getUoiMetadata(new String[]
      {
        uoiId
      });
      // A null, empty or null-first result is rejected here, so callers may index element zero
      // directly.
      if (metadata == null || metadata.length == 0 || metadata[0] == null)
      {
        throw new RecoverableException("Eldanex was unable to retrieve properties from the server.  Please contact the Eldanex administrator.");
      }
    }

    catch (TUoiException exp)
    {
      // Engine errors are rewrapped with their message as a RecoverableException.
      throw new RecoverableException(exp.getMessage());
    }
    finally
    {
      // Releasing in finally returns the connection to the manager on success and on every
      // exception path alike.
      if (conObj != null)
      {
        servlet.connMgr_.releaseConnection(conObj, session.getSessionId());
      }
    }
    return metadata;
  }
}
