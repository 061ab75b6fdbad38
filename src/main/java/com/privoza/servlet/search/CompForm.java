/*
 * Turns a search form made of full-text, searchable, sort and vocabulary fields into one search
 * request. The field arrays and the model are shared state, set through the setters as
 * GlobalForm.createForm does, and clearForm resets them to null. populateValues lets each field
 * read its value from the HTTP request. generateSearchData asks the subclass for full-text and
 * field conditions, then adds sort, preference and vocabulary criteria, and wraps them all in one
 * Srch inside SearchData. Model lookups use LegacyDataCache's "Search" models, and the id -99
 * stands for a "No Model" entry.
 */
package com.privoza.servlet.search;

import com.eldanex.search.SearchConstants;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.PersonalGetter;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.search.simple.FldCond;
import ttsg_teams.search.simple.FldModelCol;
import ttsg_teams.search.simple.FullTxtCond;
import ttsg_teams.search.simple.IdNameNode;
import ttsg_teams.search.simple.SearchData;
import ttsg_teams.search.simple.Srch;
import ttsg_teams.search.simple.SrchClass;
import ttsg_teams.search.simple.SrchField;
import ttsg_teams.search.simple.SrchPref;
import ttsg_teams.search.simple.SrchSave;
import ttsg_teams.search.simple.SrchSimple;
import ttsg_teams.search.simple.SrchSort;

public abstract class CompForm
    extends Form implements Serializable
{
  private static final Log log =
          LogFactory.getLog(CompForm.class);


  /**
   * Fields whose values become full-text conditions. Null means there are none, and every loop
   * over this array checks for that first.
   */
  protected Field [] fullTextFields = null;
  protected Field [] searchableFields = null;
  protected VocabField vocabField = null;
  protected Field [] sortFields = null;
  /**
   * Sort fields are read from the request and turned into SrchSort entries only while this is
   * true. clearForm resets it to false.
   */
  protected boolean hasSort = false;
  /**
   * Model the search runs in. Its id string goes into each SrchField that generateSearchData
   * builds.
   */
  protected IdNameNode model = null;

  public CompForm()
  {
    super();
  }

  public void setFullTextFields(Field [] fields)
  {
    this.fullTextFields = fields;
  }

  public void setSearchableFields(Field [] fields)
  {
    this.searchableFields = fields;
  }

  public void setVocabField(VocabField field)
  {
    this.vocabField = field;
  }

  public void setSortFields(Field [] fields)
  {
    this.sortFields = fields;
  }

  public Field[] getFullTextFields()
  {
    return this.fullTextFields;
  }

  public Field[] getSearchableFields()
  {
    return this.searchableFields;
  }

  public VocabField getVocabField()
  {
    return this.vocabField;
  }

  public Field[] getSortFields()
  {
    return this.sortFields;
  }

  /**
   * Each field reads its own request parameters. Sort fields are skipped unless hasSort is set, so
   * a form without sorting ignores them even when sortFields is filled.
   */
  public void populateValues(HttpServletRequest req)
  {
    log.debug("CompForm.populateValues: ...");

    if(this.fullTextFields != null)
    {
      for(int i=0; i < this.fullTextFields.length; i++)
      {
        this.fullTextFields[i].populateValue(req);
      }
    }

    if(this.searchableFields != null)
    {
      for(int i=0; i < this.searchableFields.length; i++)
      {
        this.searchableFields[i].populateValue(req);
      }
    }

    if((this.sortFields != null) && hasSort)
    {
      for(int i=0; i < this.sortFields.length; i++)
      {
        this.sortFields[i].populateValue(req);
      }
    }

    if(this.vocabField != null)
    {
      this.vocabField.populateValue(req);
    }

  }

  /**
   * Only the first sort row (Sort0_*) and the refine text are read. An absent parameter keeps the
   * earlier value. A non-numeric id such as "abc" is swallowed, so sortRefinementId keeps its
   * previous value.
   */
  public void updateSortRefineValues(HttpServletRequest req)
  {
    log.debug("CompForm.updateSortRefineValues: ...");
    String sortId = req.getParameter("Sort0_field");
    if(sortId != null)
    {
      try
      {
        this.setSortRefinementId(Integer.parseInt(sortId.trim()));
      }
      catch(NumberFormatException nexp){}

    }

    String sortOrder = req.getParameter("Sort0_order");
    if(sortOrder != null)
    {
      this.setSortRefinementOrder(sortOrder.trim());
    }

    String refinement = req.getParameter("refine");
    if(refinement != null)
    {
      this.setSearchRefinement(refinement.trim());
    }

  }

  /**
   * Replaces any earlier model with a new node. The id stays text, for example "-99" from
   * GlobalForm.
   */
  public void setModel(String modelName, String modelId) {
    this.model = new IdNameNode();
    this.model.setName(modelName);
    this.model.setId(modelId);
  }

  public IdNameNode getModel() {
    return this.model;
  }

  public String getModelName() {
    if( model != null) {
      return this.model.getName();
    }else {
       return null;
    }
  }

  public String getModelId() {
    if( this.model != null) {
      return this.model.getId();
    }else {
       return null;
    }
  }


 /**
  * Runs Form.clearForm first for the shared header state, then drops all field arrays so the next
  * createForm can rebuild them.
  */
 protected void clearForm()
 {
   super.clearForm();
   this.fullTextFields = null;
   this.searchableFields = null;
   this.vocabField = null;
   this.sortFields = null;
   this.hasSort = false;
   this.model = null;
 }

 public SearchData generateSearchData(Session session)
     throws UserDataException
 {
  SrchSimple srchSimple = null;
  SrchSort[] srchSort = null;
  SrchField srchField = null;
  SrchClass srchClass = null;
  SrchPref srchPref = null;
  SrchSave srchSave = null;

  if(log.isDebugEnabled())
  {
    log.debug("CompForm.generateSearchData...this = " + this);
  }

  FullTxtCond [] fullTxtCond = null;
  // Full-text criteria are built first because srchSimple later decides whether a condition-less
  // SrchField has to be added.
  if( (fullTxtCond= generateFullTxtCriteria(session)) != null)
  {
    log.debug("CompForm: generate full-text criteria ...");
    srchSimple = new SrchSimple(fullTxtCond);
  }

  log.debug("CompForm: generate sort criteria ...");
  srchSort = generateSortCriteria(session);

  log.debug("CompForm: generate field criteria ...");
  FldCond [] fldCond = null;
  // Field conditions get a SrchField tied to the current model id. With none, a QueryForm that has
  // full-text criteria still gets a SrchField with null conditions, carrying only the model id.
  if((fldCond = generateFieldCriteria(session))!= null)
  {
    if(log.isDebugEnabled())
      log.debug("CompForm: modelId = " + this.getModelId());
    srchField = new SrchField(this.getModelId(), fldCond);
  }
  else if((srchSimple != null) && ( this instanceof QueryForm) )
  {
     log.debug("CompForm: add SrchField(getModelId(), null) condition");
    srchField = new SrchField(this.getModelId(), null);
  }



  log.debug("CompForm: generate search perference ...");
  srchPref = this.getSearchPref(session);

  log.debug("CompForm: generate vocab criteria ...");
  srchClass = this.generateVocabCriteria(session);

  // An AdvanceForm with full-text or vocabulary criteria but no SrchField gets a model-only one
  // here. A plain GlobalForm matches neither branch, so its srchField stays null.
  if( ( (srchSimple != null) || (srchClass != null))
        && (srchField == null) && (this instanceof AdvanceForm)) {
    srchField = new SrchField(this.getModelId(),null);
  }

  Srch srch = new Srch( srchSimple, srchField, srchClass, null,
                        srchSort, srchPref, srchSave);
  return new SearchData(srch);
 }

  /**
   * Returns null in every case; a null model name also logs a warning.
   */
  protected FldModelCol[] getSortList(String modelName) {
    if( modelName == null)
    {
      log.warn("CompForm: No model name, so cannot get sort " +
                         "list");
      return null;
    }else {
      return null;
    }
  }


 /**
  * Builds one SrchSort per chosen sort row. A null, non-numeric or "0" value means no sort in that
  * row and is skipped. Example: rows holding "0", "5" and "x" yield at most one SrchSort, from the
  * "5" row. The result is null, not an empty array, when nothing survives.
  */
 protected SrchSort[] generateSortCriteria(Session session)
 {
  if ( (this.sortFields != null) && (hasSort == true))
  {
    Vector srchSortVector = new Vector();
    SrchSort[] srchSort = null;

    for(int i=0; i < this.sortFields.length; i++)
    {
      // Every entry of sortFields must be a SortField, or this cast throws ClassCastException.
      SortField sortField = (SortField) this.sortFields[i];

      String fieldValue = sortField.getValue();
      if(fieldValue != null)
      {
        try{
            int intId = Integer.parseInt(fieldValue);
            if( intId == 0) continue;
        }catch(NumberFormatException nexp)
        {
          continue;
        }

        // createSrchSort may return null, and such rows are dropped.
        SrchSort theSrchSort = sortField.createSrchSort(session);
        if(theSrchSort != null)
        {
          srchSortVector.addElement(theSrchSort);
        }
      }
    }

    if(srchSortVector.size() == 0)
        srchSort = null;
    else
    {
      srchSort = new SrchSort[srchSortVector.size()] ;
      for(int i=0; i < srchSortVector.size(); i++)
      {
        srchSort[i] = (SrchSort) srchSortVector.elementAt(i);
      }
    }
    return srchSort;
  }
  else
  {
    return null;
  }

 }


 /**
  * Returns null when there is no vocabulary field or it has no nodes. Also returns null when
  * getSearchAllTerms is true, because srchClass is only built otherwise.
  */
 protected SrchClass generateVocabCriteria(Session session)
 {
 if( (this.vocabField != null) && (this.vocabField.getVocabNodes() != null) )
 {
  SrchClass srchClass = null;
  if( !this.vocabField.getSearchAllTerms())
  {
    srchClass = new SrchClass(this.vocabField.getVocabNodes(),
                              this.vocabField.getSearchScope(),
                              this.vocabField.getExpandLbl(),
                              this.vocabField.getBoolOper(),
                              this.vocabField.getBoolLbl(),
                              this.vocabField.getGroupFlag());
  }

  return srchClass;
 }
 else
 {
  return null;
 }
 }

  /**
   * Builds the save record with an empty id string and the expert creation type. Category must be
   * non-null: only "public" maps to "Y", and anything else, including the default "private", maps
   * to "N".
   */
  protected SrchSave getSaveInfo(String userId)
  {
      String searchType = this.getSearchType();
      String idString   = "";
      String category   = this.getCategory();
      String fave ="";
      fave = this.getIsFavorite();

      if(log.isDebugEnabled())
        log.debug("&&&&&& In getSaveInfo: searchType = " + searchType
                + " name = " + getName()
                + " description = " + getDescription()
                + " category = " + category );

      SrchSave srchSave = new SrchSave(idString,
          searchType, getName(), getDescription(), "",
           category.equals("public") ? "Y" : "N",
                  fave,userId ,"",""
            , null, SearchConstants.SEARCH_CREATION_TYPE_EXPERT);

          return srchSave;
  }

  public String getSearchType()
  {
    log.debug("CompForm: getSearchType");
    return("MIXED");
  }


 /**
  * Copies the sort fields into an array one longer and appends an empty SortField tagged "Sort"+n,
  * where n is the old length. Two existing rows give a third tagged "Sort2"; a null array gives
  * "Sort0".
  */
 public void addSortField()
 {
  Field[] orgFields = this.getSortFields();
  int length=0;

  if(orgFields == null)
    length=0;
  else
    length = orgFields.length;

  Field[] newFields = new Field[length + 1];

  for(int i = 0; i < length; i++)
  {
    newFields[i] = orgFields[i];
  }

  newFields[length] = new SortField(null, 0, "Sort"+length, null, this);

  this.setSortFields(newFields);
 }

 // abstract
  protected abstract FldCond[] generateFieldCriteria(Session session) throws UserDataException;

  protected abstract FullTxtCond [] generateFullTxtCriteria(Session session);


  /**
   * Resets each field's criteria but keeps the arrays, unlike clearForm. Sort fields are cleared
   * even when hasSort is false.
   */
  public void clearCriteria()
  {
    if(this.fullTextFields != null)
    {
      for(int i=0; i < this.fullTextFields.length; i++)
      {
        this.fullTextFields[i].clearCriteria();
      }
    }

    if(this.searchableFields != null)
    {
      for(int i=0; i < this.searchableFields.length; i++)
      {
        this.searchableFields[i].clearCriteria();
      }
    }

    if(this.vocabField != null)
    {
      this.vocabField.clearCriteria();
    }

    if(this.sortFields != null)
    {
      for(int i=0; i < this.sortFields.length; i++)
      {
        this.sortFields[i].clearCriteria();
      }
    }
  }

  /**
   * Reads the "preferred model" entry from the "core" personalization and resolves it through
   * getModel. An id that matches no cached model falls back to the first "Search" model. A
   * TeamsException from either lookup logs the default "0" or the value read, and returns null.
   */
  protected IdName getPreferredModel(Session session)
  {
    PersonalGetter personalGetter = null;
    String preferredModel = "0";
    try
    {
      personalGetter = session.getPersonalGetter("core");

      preferredModel = personalGetter.getResource("core",
                                                  "preferred model");

      if(log.isDebugEnabled()) {
        log.debug("AdvanceForm.getPreferredModel: preferredModel = " + preferredModel);
      }

      IdName model = getModel( session, preferredModel);

      // If the preferred model is not among the known models,
      // fall back to the first search model.
      if(model==null) {
          IdName [] models = LegacyDataCache.getModels("Search", session.getSecuritySession());
          model = models[0];
      }

      return model;
    }
    catch(TeamsException texp)
    {
      log.info("SearchServlet.getMaxHits: -  failed to "
                         + "get preferred model from personalization, use "
                         + preferredModel + " as default. " + texp.getMessage());
      return null;
    }

  }


   /**
    * Compares idString with each model id written as decimal text, so "007" does not match 7, and
    * a null idString throws NullPointerException. A failed cache read is only printed. With no
    * match, "-99" yields a fresh "No Model" entry, and anything else yields null.
    */
   protected IdName getModel( Session session, String idString )
 {
   try
   {
     IdName [] models = LegacyDataCache.getModels("Search", session.getSecuritySession());

     for(int i = 0; i < models.length; i++)
     {
       if(idString.equals(Integer.toString(models[i].getId())))
       {
         return models[i];
       }
     }
   }
   catch(NumberFormatException nfe)
   {
     nfe.printStackTrace();
   }
   catch(TeamsException texp)
   {
     texp.printStackTrace();
   }

   if( idString.equals(Integer.toString(-99)) )
   {
      IdName noModelModel = new IdName("No Model",
                                       -99);
      return noModelModel;
   }


   return null;

 }


  /**
   * Same lookup as the string overload, but compares int ids directly, so no text formatting is
   * involved.
   */
  protected IdName getModel( Session session, int id)
  {
   try{
        IdName [] models = LegacyDataCache.getModels("Search", session.getSecuritySession());


        for(int i = 0; i < models.length; i++)
        {
          if(models[i].getId() == id) return models[i];
        }
      }
      catch(TeamsException texp)
      {
        texp.printStackTrace();
      }

      if( id == -99)
      {
        IdName noModelModel = new IdName("No Model",
                                         -99);
        return noModelModel;
      }

      return null;
  }

}
