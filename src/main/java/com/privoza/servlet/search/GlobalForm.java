/*
 * A form that searches by full text only, across each scope LegacyDataCache returns for the
 * session. createForm builds one SimpleField per scope, fixes the model at -99 ("No Model") and
 * adds one sort row. generateFullTxtCriteria turns each non-empty scope field into an "or"
 * FullTxtCond. generateFieldCriteria always returns null, so no field conditions are sent. The
 * form reports its search type as "GLOBAL".
 */
package com.privoza.servlet.search;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.search.simple.FldCond;
import ttsg_teams.search.simple.FullTxtCond;
import ttsg_teams.search.simple.IdNameNode;

public class GlobalForm
    extends CompForm implements Serializable
{
  private static final Log log = 
          LogFactory.getLog(GlobalForm.class);


  public GlobalForm()
  {
    super();
  }

  public String getSearchType()
  {
    log.debug("GlobalForm: getSearchType");
    return("GLOBAL");
  }



  public void createForm(HttpServletRequest req, Session session)
  {
    log.debug("In GlobalForm : createForm()");

    // Clears earlier fields and header state before rebuilding, so a reused form starts empty.
    this.clearForm();

    IdNameNode[] searchableScopes = null;
    try
    {
      // A failed scope read becomes a RecoverableException with a user-facing message; the
      // TeamsException text goes only to the debug log.
      searchableScopes = LegacyDataCache.getScopes(session.getSecuritySession());
    }
    catch(TeamsException e)
    {
      log.debug("GlobalForm.createForm - TeamsException\n" + e.getMessage());
      throw new RecoverableException("Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
    }

    Field [] fields = null;

    // Null scopes leave fullTextFields null, so generateFullTxtCriteria later returns null.
    if (searchableScopes != null)
    {
      fields = new Field[searchableScopes.length];
      for(int i = 0; i < searchableScopes.length; i++)
      {
        Integer idObj= new Integer(searchableScopes[i].getId());
       
        // The scope name serves as both the field's name and its label, and the scope id becomes
        // the field id used as the condition's scope.
        fields[i] = new SimpleField(searchableScopes[i].getName(), idObj, searchableScopes[i].getName(), null, this);
        fields[i].setModelId(0);
      }
    }

    this.setFullTextFields(fields);
    this.setSearchableFields(null);

    // -99 makes getModelName return "No Model" without touching the cache, and CompForm.getModel
    // also recognises "-99".
    int modelId= -99;
    String modelName = getModelName(modelId, session.getSecuritySession());
    this.setModel(modelName, Integer.toString(modelId));

    fields = new Field[1];
    // One sort row tagged "Sort0", the same prefix updateSortRefineValues reads as Sort0_field and
    // Sort0_order.
    fields[0] = new SortField(null, 0, "Sort0", null, this);

    this.setSortFields(fields);
    // Needed so populateValues and generateSortCriteria process the sort row at all.
    this.hasSort = true;
  }

  protected FullTxtCond [] generateFullTxtCriteria(Session session)
  {
    Field[] fullTxtFields = this.getFullTextFields();

    if( (fullTxtFields == null) || (fullTxtFields.length == 0) )
    {
      log.debug("GlobalForm.generateFullTxtCriteria: There is no full-text condition.");
      return null;
    }
    else
    {
      FullTxtCond[] fullTxtCondList = null;
      Vector fullTxtCondVector = new Vector();
      int minScore = 0;

      for(int i=0; i < fullTxtFields.length; i++)
      {
        Field field = fullTxtFields[i];
log.debug("create Full-Text field: name = " + field.getName() + " value = " + field.getValue());
        // Scopes left blank are skipped. Three scopes with only one filled in give one condition.
        if (field.getValue() == null || field.getValue().equals("")) continue;

        FullTxtCond fullTxtCond = new FullTxtCond();
        fullTxtCond.setBoolOper("or");
        fullTxtCond.setScopeId(field.getId());
        // The translated term is what gets searched, while the raw input is kept separately as the
        // original term.
        fullTxtCond.setSrchTerm(field.translateFullTextValueToDBSyntax(session));
        fullTxtCond.setOriginalSearchTerm(field.getValue());
        fullTxtCond.setMinScore(minScore);
        fullTxtCond.setPolName(field.getName());
        fullTxtCondVector.addElement(fullTxtCond);
      }

      // Returns null rather than an empty array, so CompForm.generateSearchData builds no
      // SrchSimple.
      if(fullTxtCondVector.size() == 0)
      {
        fullTxtCondList = null;
      }
      else
      {
        fullTxtCondList = new FullTxtCond[fullTxtCondVector.size()];
        for(int i=0; i < fullTxtCondVector.size(); i++)
        {
          fullTxtCondList[i] = (FullTxtCond) fullTxtCondVector.elementAt(i);
        }
      }

      return fullTxtCondList;
    }
  }

  /**
   * No field conditions are built, so CompForm never gets a SrchField from this step.
   */
  protected FldCond[] generateFieldCriteria(Session session)
      throws UserDataException
  {
    return null;
  }
  
  public void populateValues( HttpServletRequest req )
  {
    super.populateValues(req);
  }

  public void clearCriteria()
  {
    log.debug("GlobalForm.clearCriteria -");
    super.clearCriteria();
  }

  /**
   * -99 returns "No Model" at once. Any other id is searched linearly among the cached "Search"
   * models, and no match or a TeamsException gives null.
   */
  private String getModelName(int modelId, SecuritySession session)
  {
    IdName[] models = null;

    if(modelId == -99)
    {
      return "No Model";
    }

    try
    {
      models = LegacyDataCache.getModels("Search", session);

      for(int i=0; i < models.length; i++)
      {
        if(models[i].getId() == modelId)
        {
          return models[i].getName();
        }
      }

      return null;
    }
    catch(TeamsException texp)
    {
      log.debug("QueryForm.getModelName - TeamsException\n" + texp.getMessage());
      return null;
    }
  }

}
