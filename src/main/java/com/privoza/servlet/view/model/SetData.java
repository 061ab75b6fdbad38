package com.privoza.servlet.view.model;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.ViewInfo;

/**
 * SetData
 */
public class SetData extends ListData implements Serializable
{
  private static final Log log = LogFactory.getLog(SetData.class);

  private static final int TYPE = 2;

  private static final String TABLE = "set_elements";

  private String actualSetId = null;

  private Date lastUpdated = null;

  /**
   * Constructs a new SetData
   */
  public SetData(final String id)
  {
    /*
     * because of inconsisten interface, the constructer is set up like the URL
     * name/id pair. It then assigns the PRETTY name to the SetData
     * afterwards...
     */
    super(id, 0);
    // Keeps the set ID the object was built with, because reload() overwrites listId with the view
    // ID.
    actualSetId = id;
  }

  /**
   * The last time the set was processed.
   */
  public Date getLastUpdated()
  {
    return lastUpdated;
  }

  /**
   * Get the id
   */
  public String getActualSetId()
  {
    return actualSetId;
  }

  /**
   * What is the object type
   */
  public int getType()
  {
    return TYPE;
  }

  /**
   * Return the table name
   */
  public String getTableName()
  {
    return TABLE;
  }

  /**
   * Obtain new information about the set...
   */
  public void reload(final UoiEngine engine)
  {

    /*
     * the prepareSetForView() method returns a ViewInfo object, which has
     * (getName, getViewId and getMemberCount).
     */

    // Without an engine nothing can be fetched, so the set keeps its values.
    if (engine == null)
    {
      return;
    }

    try
    {
      final ViewInfo info = engine.prepareSetForView(Long
                                                         .parseLong(actualSetId));

      // From here on listId is the view ID, so later metadata, asset and delete calls address the
      // view, not the set.
      listId = "" + info.getViewId();
      numHits = info.getMemberCount();
      name = info.getName();
      lastUpdated = info.getLastUpdateDate();

    }
    catch (final TeamsException teExp)
    {
      // On failure the exception is logged and dropped, so ID, hits, name and date keep their
      // previous values.
      log.error("Unable to retrieve set information. Cannot reload");
    }
  }

  /**
   * Get the Icon File Name
   * 
   * @return The Icon File Name
   */
  public String getIconFile()
  {
    return "set.gif";
  }

  /**
   * destroy()
   * 
   * This function is called after you are done with the SetData. This function
   * does nothing.
   */
  public void destroy(final UoiEngine engine) throws TUoiException
  {

  }

}

// END OF FILE
