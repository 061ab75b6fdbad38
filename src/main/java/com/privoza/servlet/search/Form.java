/*
 * Holds the state every search form shares: name, description, category, favourite flag, search
 * id, state key, lock flag, JSP name, error text and the refinement settings. Subclasses implement
 * createForm, populateValues, generateSearchData and clearCriteria. clearForm and clearRefinement
 * each reset part of this state. getSearchPref builds the max-hits preference from the session.
 */
package com.privoza.servlet.search;

import com.eldanex.entity.TeamsIdentifier;
import com.privoza.servlet.common.Session;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.search.simple.SearchData;
import ttsg_teams.search.simple.SrchPref;

public abstract class Form
        implements Serializable
{
  private String name = "";
  private String description = "";
  /**
   * Default "private"; CompForm.getSaveInfo marks the search public only for the exact text
   * "public".
   */
  private String category = "private";
  private String isFavorite = "N";
  private int searchId = 0;
  /**
   * Neither the state key nor the lock flag is reset by clearForm.
   */
  private String stateKey = null;
  private boolean isLocked = false;
  private String jspName = null;
  protected String errorMsg = "";
  protected TeamsIdentifier searchCreationType = null;
  /**
   * Refinement text taken from the "refine" request parameter; null means none.
   */
  protected String searchRefinement = null;
  protected String sortRefinementOrder = "";
  /**
   * Sort field id taken from Sort0_field; 0 is the reset value.
   */
  protected int sortRefinementId = 0;

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setCategory(String category)
  {
    this.category = category;
  }

  public String getIsFavorite()
  {
    return this.isFavorite;
  }

  public void setIsFavorite(String isFavorite)
  {
    this.isFavorite = isFavorite;
  }

  public String getCategory()
  {
    return this.category;
  }

  public void setSearchId(int id)
  {
    this.searchId = id;
  }

  public int getSearchId()
  {
    return this.searchId;
  }

  public String getStateKey()
  {
    return this.stateKey;
  }

  public void setStateKey(String key)
  {
    this.stateKey = key;
  }

  public boolean isLocked()
  {
    return this.isLocked;
  }

  public void setIsLocked(boolean value)
  {
    this.isLocked = value;
  }

  public String getErrorMsg()
  {
    return errorMsg;
  }

  public void setErrorMsg(String msg)
  {
    errorMsg = msg;
  }

  public void setJspName(String jspName)
  {
    this.jspName = jspName;
  }

  public String getJspName()
  {
    return this.jspName;
  }

  public void setSearchRefinement(String searchRefinement)
  {
    this.searchRefinement = searchRefinement;
  }

  public void setSortRefinementOrder(String sortRefinementOrder)
  {
    this.sortRefinementOrder = sortRefinementOrder;
  }

  public void setSortRefinementId(int sortRefinementId)
  {
    this.sortRefinementId = sortRefinementId;
  }

  public String getSearchRefinement()
  {
    return searchRefinement;
  }

  public String getSortRefinementOrder()
  {
    return sortRefinementOrder;
  }

  public int getSortRefinementId()
  {
    return sortRefinementId;
  }

  /**
   * Restores header and refinement defaults. stateKey, isLocked, errorMsg and searchCreationType
   * keep their values.
   */
  protected void clearForm()
  {
    this.name = "";
    this.description = "";
    this.category = "private";
    this.isFavorite = "N";
    this.searchId = 0;

    jspName = null;
    this.searchRefinement = null;
    this.sortRefinementOrder = "";
    this.sortRefinementId = 0;
  }

  /**
   * Resets only the refinement trio, leaving name, category and the other header fields as they
   * are.
   */
  public void clearRefinement()
  {
    this.searchRefinement = null;
    this.sortRefinementOrder = "";
    this.sortRefinementId = 0;
  }

  /**
   * A NumberFormatException from SearchServlet.getMaxHits becomes a UserDataException carrying a
   * message meant for the user.
   */
  protected SrchPref getSearchPref(Session session)
          throws UserDataException
  {
    try
    {
      SrchPref srchPref = new SrchPref(SearchServlet.getMaxHits(session));
      return srchPref;
    }
    catch (NumberFormatException e)
    {
      throw new UserDataException("Your maximum result set size is not valid. Please check your Search Preference.");
    }
  }

  //abstract

  public abstract void createForm(HttpServletRequest req, Session session);

  public abstract void populateValues(HttpServletRequest req);

  public abstract SearchData generateSearchData(Session session)
          throws UserDataException;


  public abstract void clearCriteria();

  public TeamsIdentifier getSearchCreationType()
  {
    return searchCreationType;
  }


  public void setSearchCreationType(TeamsIdentifier searchCreationType)
  {
    this.searchCreationType = searchCreationType;
  }
}
