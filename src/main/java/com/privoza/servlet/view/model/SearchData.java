package com.privoza.servlet.view.model;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;

/**
 * SearchData
 */
public class SearchData extends ListData implements Serializable
{
  private static final Log log = LogFactory.getLog(SearchData.class);

  /**
   * Static, so one counter is shared by every SearchData in the JVM. It advances only for unnamed
   * searches, giving "Untitled View 1", then "Untitled View 2", and so on.
   */
  private static int num = 0;

  private static final int TYPE = 1;

  private static final String TABLE = "search_results";

  /**
   * Constructs a new SearchData and assigns the appropriate table name
   * 
   * @param id The search id
   * @param hits The number of hits for the search
   * @param naam The search name
   */
  public SearchData(final String id, final int hits, final String naam)
  {

    // Uses the two-argument constructor, so the name is assigned below rather than by the
    // superclass.
    super(id, hits);

    if (naam != null)
      name = naam;
    else
    {
      num++;
      name = "Untitled View " + num;
    }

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
   * Obtain new information about the search...
   */
  public void reload(final UoiEngine engine)
  {

    /*
     * no need to search again, there are no fields to update, the object has
     * only ID and number of hits....
     */

  }

  /**
   * destroy()
   * 
   * This function is called after you are done with the SearchData. This will
   * clean up after SearchData
   * 
   * @param engine The TEAMS Engine
   */
  public void destroy(final UoiEngine engine) throws TUoiException
  {
    // The list ID must parse as a long. It is wrapped in a one-element array because
    // deleteSearchResults accepts several IDs.
    final Long id = new Long(listId.trim());
    try
    {
      AssetSearchServices.getInstance().deleteSearchResults(
                                                            new long[] { id },
                                                            new SecuritySession(
                                                                                engine.getSecurityContext()));
      log.debug("Cleaned up search results table");
    }
    catch (final BaseTeamsException e)
    {
      // Wraps the service exception so callers only need to handle TUoiException, as the abstract
      // signature declares.
      throw new TUoiException(e);
    }

  }

  /**
   * Get the Icon File Name
   * 
   * @return The Icon File Name
   */
  public String getIconFile()
  {
    return "search.gif";
  }

}

// END OF FILE
