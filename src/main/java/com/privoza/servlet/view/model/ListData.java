package com.privoza.servlet.view.model;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.privoza.servlet.view.ViewConstants;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.DisplayPrefsForModel;
import ttsg_teams.uoi.engine.GetPositionUois;
import ttsg_teams.uoi.engine.ListPositions;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiManagement;
import ttsg_teams.uoi.engine.UoiMetaFields;
import ttsg_teams.uoi.engine.UoiMetaFieldsRequest;
import ttsg_teams.uoi.engine.UoiMetaFieldsRequestAndListener;
import ttsg_teams.uoi.engine.UoiPos;

/**
 * ListData will hold an ID cooresponding to a TEAMS Search or a TEAMS Set. It
 * will also maintain the total number of objects within the search or set. It
 * must also have a record of its TABLE, such that we can clean up after the
 * maintenance.
 * 
 * There are maintenance operations for a given SEARCH or SET. If one all of a
 * sudden decides to destroy that SEARCH or SET, then this class will cleaning
 * up the SET or SEARCH. If the SEARCH or SET may be out of sync, this class can
 * handle those modifications. If one wishes to obtain a list of assets within
 * the SET or SEARCH, this class can handle that as well. All of this belissey
 * means that this class has the abilty to do these actions, but it is up to the
 * caller to actually cause the actions to happen.
 * 
 * Also the name of the SEARCH or SET can be obtained.
 * 
 */

@Deprecated
public abstract class ListData implements ViewConstants, Serializable
{

  /**
   * ListData keeps a list ID, a hit count and a name. Subclasses supply the type, the table and
   * the reload and destroy behaviour.
   */
  private static final Log log = LogFactory.getLog(ListData.class);

  protected String listId = null;

  protected int numHits = 0;

  protected String name = "";

  /**
   * Sets are programmed with ID, HITS and name
   * 
   * @param id
   * @param hits
   * @param setName
   */
  public ListData(final String id, final int hits, final String setName)
  {
    log.debug("Constructed Set using ID=" + id + " numHits=" + hits + " name="
        + setName);
    listId = id;
    numHits = hits;
    name = setName;
  }

  /**
   * Searches are programmed only with ID and HITS...
   * 
   * @param id
   * @param hits
   */
  public ListData(final String id, final int hits)
  {
    // Leaves name at its default empty string. SearchData replaces it after this constructor
    // returns.
    listId = id;
    numHits = hits;
  }

  /**
   * Returns a String of the ID. This ID is only relevent to the TYPE and must
   * be used in combination with the 'TYPE'
   * 
   * @return
   */
  public String getId()
  {
    // Trimmed on every read, so padded IDs still parse as numbers wherever they are converted.
    return listId.trim();
  }

  /**
   * Returns the name of the search or set
   */
  public String getName()
  {
    return name;
  }

  /**
   * returns the number of hits/objects within the search/set. You probably
   * want to call reload() just before.
   */
  public int getNumHits()
  {
    return numHits;
  }

  /**
   * set the number of hits (perhaps after a search/set sync
   */
  public void setNumHits(final int hits)
  {
    numHits = hits;
  }

  /**
   * shortcut if you need an int[] of the posns of the assets you seek
   */
  private int[] asIntArray(final List intList)
  {
    final int ret[] = new int[intList.size()];
    for (int i = 0; i < ret.length; i++)
    {
      // Each element must be an Integer. Any other type fails the cast with a ClassCastException,
      // and a null element fails on unboxing.
      ret[i] = (Integer) intList.get(i);
    }
    return ret;
  }

  /**
   * getMetaFieldsSync() will return the metadata fields of the assets at the
   * requested positions, or an empty array if there are none.
   */
  public UoiMetaFields[] getMetaFieldsSync(final UoiEngine engine,
                                           final List posnList,
                                           final DisplayPrefsForModel dispPref[],
                                           final boolean nullThumb)
    throws TUoiException
  {
    log.debug("Getting Assets Sync");
    final UoiMetaFieldsRequest metaFldsReq = new UoiMetaFieldsRequest();
    metaFldsReq.setModelDispPrefs(dispPref);
    // The trimmed ID must be a decimal integer, or a NumberFormatException is thrown before any
    // request is sent.
    final Integer idInteger = new Integer(listId.trim());
    metaFldsReq.setId(idInteger);
    metaFldsReq.setPagePositions(asIntArray(posnList));
    if (nullThumb)
      metaFldsReq.doNotRetrieveThumbnail();
    final UoiMetaFieldsRequestAndListener reqAndListener = new UoiMetaFieldsRequestAndListener(
                                                                                               metaFldsReq);
    reqAndListener.setUoiMetaFieldsRequest(metaFldsReq);
    UoiMetaFields flds[] = engine.getUoiMetadataFieldsSync(reqAndListener);
    // A null result from the engine becomes an empty array, so callers can always read .length.
    if (flds == null) {
      flds = new UoiMetaFields[] {};
    }
    return flds;
  }

  /**
   * getMetaFieldsSync() will return the metadata fields of the assets at the
   * requested positions, or an empty array if there are none.
   */
  public UoiMetaFields[] getMetaFieldsSync(final List posnList,
                                           final DisplayPrefsForModel dispPref[],
                                           final boolean nullThumb,
                                           final UoiEngine engine)
    throws TUoiException
  {
    // Same call as the overload above with the arguments reordered. Both overloads behave
    // identically.
    return getMetaFieldsSync(engine, posnList, dispPref, nullThumb);
  }

  /**
   * Grab the asset IDs from the objects in the set or search
   * 
   * @param engine
   * @param pos
   * @return UoiPos[]
   */
  public UoiPos[] getAssetsSync(final UoiEngine engine, final int pos[])
    throws TUoiException
  {
    log.debug("Getting Asset Ids Sync");
    // Parsed as a Long here, but as an Integer in getMetaFieldsSync and deleteAssets. Those calls
    // therefore only accept IDs that fit in an int.
    final Long idLong = new Long(listId.trim());
    final GetPositionUois entyPos = new GetPositionUois(
                                                    new TeamsNumberIdentifier(
                                                                                   idLong),
                                                    pos);
    return engine.getAssetIdsSync(entyPos);
  }

  /**
   * Grab the asset IDs from the objects in the set or search
   * 
   * @param pages
   * @param engine
   * @return UoiPos[]
   */
  public UoiPos[] getAssetsSync(final int pages[], final UoiEngine engine)
    throws TUoiException
  {
    return getAssetsSync(engine, pages);
  }

  public UoiManagement deleteAssets(final int[] posns,
                                final String userid,
                                final UoiEngine engine) throws TUoiException
  {
    log.debug("--- Deleting Assets Sync ");
    final Integer id = new Integer(listId.trim());
    log.error("ID=" + id + " type=" + getType());
    final ListPositions posnsObject = new ListPositions(userid, id, posns);
    return engine.deleteUoisForPos(posnsObject);
  }

  /**
   * Any SET meta data can be resynched
   */
  public void reload()
  {
    // Passes a null engine. Each subclass's reload(UoiEngine) decides what to do without one.
    reload(null);
  }

  /**
   * Returns the search type.
   * 
   * @return int, SEARCH_TYPE or SET_TYPE or somethingElse
   */
  public abstract int getType();

  /**
   * Returns the name of the table from which the clean up will take place
   * 
   * @return
   */
  public abstract String getTableName();

  /**
   * @param engine UoiEngine
   */
  public abstract void reload(UoiEngine engine);

  /**
   * @param engine UoiEngine
   * @throws TUoiException
   */
  public abstract void destroy(UoiEngine engine) throws TUoiException;

  /**
   * Get the Icon File Name
   * 
   * @return The Icon File Name
   */
  public abstract String getIconFile();

}

// END OF FILE
