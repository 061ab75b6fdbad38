package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.property.helper.PropertyHelper;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.search.simple.IdNameNode;

/**
 * Bean for retrieving field information.
 *
 */
public class FieldsInfoBean
{

    private static final Log log = LogFactory.getLog(FieldsInfoBean.class);
    
    public enum FieldType {SEARCHABLE, DISPLAYABLE, EDITABLE, SORTABLE};
    
    /**
     * Gets the list of scopes that the user has not selected
     * @param _section The section object
     * @param _pg The personalGetter object
     * @param session SecuritySession
     * @param _model Model id
     * @return An array of IdNameNode
     */
  public static IdNameNode [] getUnselectedScopes (Section _section,
    PersonalGetter _pg, SecuritySession session, int _model)
    throws TeamsException
  {
    // full collection of scopes
    IdNameNode [] xallScopes = _section.getScopes(session);

    // user-selected scopes
    Vector xuserScopes = _pg.getFullTextScopesAsVector(_model,
        session);

    Vector xvScopes = new Vector();
    // This id-to-name table is filled but never read; removing it changes no result.
    Hashtable xnames = new Hashtable();

    // A null scope array yields an empty result rather than an exception; a null user list means
    // every scope counts as unselected.
    for (int i = 0; xallScopes!=null && i<xallScopes.length;i++)
    {
      // The id is turned into a string because the user's scopes are held as strings, so
      // contains() on an int or Integer would never match.
      xnames.put(new String(""+xallScopes[i].getId()),
        xallScopes[i].getName());
      // check to make sure the user does not already have scope
      if (xuserScopes==null || !xuserScopes.contains(""+xallScopes[i].getId()))
        xvScopes.addElement(xallScopes[i]);
    }// next scope

    IdNameNode [] xunselectedScopes = new IdNameNode[xvScopes.size()];
    xvScopes.copyInto(xunselectedScopes);
    return xunselectedScopes;
  }// end getUnselectedScopes


  /**
   * Get list of scopes that the user has selected.
   * @param _section
   * @param _pg
   * @param session the SecuritySession to use
   * @param _model
   * @return An array of IdNameNode
   * @throws TeamsException
   */
  public static IdNameNode [] getSelectedScopes (Section _section,
    PersonalGetter _pg, SecuritySession session, int _model)
    throws TeamsException
  {
    // full collection of scopes
    IdNameNode [] xallScopes = _section.getScopes(session);

    // user-selected scopes
    Vector xuserScopes = _pg.getFullTextScopesAsVector(_model,
        session);

    Vector xvScopes = new Vector();
    Hashtable xnames = new Hashtable();
    for (int i = 0; xallScopes!=null && i<xallScopes.length;i++)
    {
      xnames.put(new String(""+xallScopes[i].getId()),
        xallScopes[i].getName());
      // Only ids present as strings in the user's list count as selected, so a null list gives an
      // empty array.
      if (xuserScopes!=null && xuserScopes.contains(""+xallScopes[i].getId()))
      {
        xvScopes.addElement(xallScopes[i]);
      }
    }// next scope

    // Result keeps the section's scope order, not the user's selection order.
    IdNameNode [] xselectedScopes = new IdNameNode[xvScopes.size()];
    xvScopes.copyInto(xselectedScopes);
    return xselectedScopes;
  }// end getSelectedScopes




  public static IdName [] getUnselectedFields(Section _section, PersonalGetter _pg,SecuritySession secSession,int _model, Session session)
  throws TeamsException
{
  log.trace(">>>GetUnselectedFields (section).");
  Vector xvunselectedFields = new Vector();
  FieldList xsrchflds = _section.getFields(_model, secSession);
  // Suppress fields which the user is not authorized to view
  xsrchflds = PropertyHelper.restrictFieldListOnSecurityPolicy(xsrchflds, session);
  
  // A null field list, from the section or from the security filter, gives an empty array, not
  // null.
  if (xsrchflds != null)
    {
    // The security filter runs before this point, so ids come only from fields the user may view.
    int []xaddflds = xsrchflds.getFieldIds(true);
    for (int i = 0; xaddflds!=null && i<xaddflds.length;i++)
      {
        if (! _pg.doesModelContainField(_model, xaddflds[i], secSession))
        {
          // Fields with a null or empty prompt are left out, since they could not be shown as a
          // choice.
          if((xsrchflds.getPrompt(xaddflds[i])!=null) && (!xsrchflds.getPrompt(xaddflds[i]).equals("")))
                xvunselectedFields.addElement(new IdName(xsrchflds.getPrompt(xaddflds[i]), xaddflds[i]));
        }    
      }// next field
    }// endif there are fields in this section
  IdName [] xunselectedFields = new IdName[xvunselectedFields.size()];
  xvunselectedFields.copyInto(xunselectedFields);
  log.trace("<<<GetUnselectedFields (section).");
  return xunselectedFields;
}// end getUnselectedFields

/**
 * Same as the section overload, except the candidate fields come from the cache for the given
 * field type; a null fieldType throws in getFields.
 */
public static IdName [] getUnselectedFields(FieldType fieldType, PersonalGetter personalGetter,SecuritySession secSession,int model, Session session)
throws TeamsException
{
  log.trace(">>>GetUnselectedFields (fieldType).");
  Vector xvunselectedFields = new Vector();
  FieldList xsrchflds = getFields(fieldType, model, secSession);
  // Suppress fields which the user is not authorized to view
  xsrchflds = PropertyHelper.restrictFieldListOnSecurityPolicy(xsrchflds, session);
  
  if (xsrchflds != null)
    {
    int []xaddflds = xsrchflds.getFieldIds(true);
    for (int i = 0; xaddflds!=null && i<xaddflds.length;i++)
      {
        if (! personalGetter.doesModelContainField(model, xaddflds[i], secSession))
        {
          if((xsrchflds.getPrompt(xaddflds[i])!=null) && (!xsrchflds.getPrompt(xaddflds[i]).equals("")))
                xvunselectedFields.addElement(new IdName(xsrchflds.getPrompt(xaddflds[i]), xaddflds[i]));
        }    
      }// next field
    }// endif there are fields in this section
  IdName [] xunselectedFields = new IdName[xvunselectedFields.size()];
  xvunselectedFields.copyInto(xunselectedFields);
  log.trace("<<<GetUnselectedFields (fieldType).");
  return xunselectedFields;
}// end getUnselectedFields


  
  
  
   /**
    * Gets the list of fields that the user has selected
    * @param _section object
    * @param _pg object
    * @param secSession SecuritySession
    * @param _model Model id
    * @return An array of IdName
    */
  public static IdName [] getSelectedFields (Section _section,
    PersonalGetter _pg,SecuritySession secSession, int _model, Session session)
    throws TeamsException
  {
    log.trace(">>>GetSelectedFields (section).");
    FieldList xsrchflds = _section.getFields(_model, secSession);

    // Suppress fields which the user is not authorized to view
    xsrchflds = PropertyHelper.restrictFieldListOnSecurityPolicy(xsrchflds, session);
    // Results follow the user's stored field order, not the section's order.
    int []xremflds =  _pg.getFields(_model,secSession);
    Vector xvselectedFields = new Vector();
    // A null filtered list gives an empty array.
    for (int i = 0; xsrchflds!=null && xremflds!=null && i<xremflds.length;i++)
    {
      // Unlike the unselected lists, an empty prompt is kept here; only a null prompt (a field not
      // in the filtered list) is dropped.
      if(xsrchflds.getPrompt(xremflds[i])!=null)
       xvselectedFields.addElement(new IdName(xsrchflds.getPrompt(xremflds[i]), xremflds[i]));
    }// next field

    IdName [] xselectedFields = new IdName[xvselectedFields.size()];
    xvselectedFields.copyInto(xselectedFields);
    log.trace("<<<GetSelectedFields (section).");
    return xselectedFields;
  }// end getSelectedFields

  public static IdName [] getSelectedFields (FieldType fieldType, PersonalGetter personalGetter,SecuritySession secSession, int model, Session session)
  throws TeamsException
{
  log.trace(">>>GetSelectedFields (fieldType).");
  FieldList xsrchflds = getFields(fieldType, model, secSession);
  // Suppress fields which the user is not authorized to view
  xsrchflds = PropertyHelper.restrictFieldListOnSecurityPolicy(xsrchflds, session);
  
  int []xremflds =  personalGetter.getFields(model,secSession);
  Vector xvselectedFields = new Vector();
  // Same ordering and null handling as the section overload above.
  for (int i = 0; xsrchflds!=null && xremflds!=null && i<xremflds.length;i++)
  {
    if(xsrchflds.getPrompt(xremflds[i])!=null)
     xvselectedFields.addElement(new IdName(xsrchflds.getPrompt(xremflds[i]), xremflds[i]));
  }// next field

  IdName [] xselectedFields = new IdName[xvselectedFields.size()];
  xvselectedFields.copyInto(xselectedFields);
  log.trace("<<<GetSelectedFields (fieldType).");
  return xselectedFields;
}// end getSelectedFields

  
  /**
   * Get list of meta tabled attached to the section that the user has not selected.
   * @param _section
   * @param _pg
   * @param session the SecuritySession to use
   * @param _model
   * @return Array of unselected scalar fields and meta tables, sorted by name
   * @throws TeamsException
   */
  public static IdName [] getUnselectedFieldsMetaTables (Section _section, PersonalGetter _pg, SecuritySession session, int _model)
   throws TeamsException
  {
    Vector l_v_unselectedFields = new Vector();
    Vector l_v_unselectedTables = new Vector();
    FieldList xsrchflds = _section.getFields(_model, session);

    if (xsrchflds != null)
    {
      int []xaddflds = xsrchflds.getFieldIds(true);
      for (int i = 0; xaddflds!=null && i<xaddflds.length;i++)
      {

        // A field that belongs to a meta table is offered as its table, once, instead of as a
        // scalar field.
        Field l_field = xsrchflds.getField(xaddflds[i]);
        /* Get the meta table id and generate the list of meta tables.
           Could be some of them already added. If the model already contains
           the meta table, don't add it twice. */

        if (l_field != null)
        {
          String l_s_metaTableName = l_field.getMetaTableName();
          if (l_s_metaTableName != null)
          {

            boolean l_b_tableInList = false;
            int l_i_metaTableId = l_field.getMetaTableId();

            // Linear scan keeps each table id at most once even when several of its fields appear.
            for(int l=0; l < l_v_unselectedTables.size(); l++)
            {
              IdName l_idName = (IdName)l_v_unselectedTables.get(l);
              if (l_idName.getId() == l_i_metaTableId)
              {
                l_b_tableInList = true;
                break;
              }
            }
            if(! l_b_tableInList)
            {
              // The table is skipped if the model already holds it, so the result only lists
              // tables still to be added.
              if(!_pg.doesModelContainMetaTable(_model, l_i_metaTableId, session))
              {
                if ((l_s_metaTableName != null) && (!l_s_metaTableName.equals("")))
                {
                  IdName l_tIdName = new IdName(l_s_metaTableName, l_i_metaTableId);
                  l_tIdName.setDescription("tabular");
                  l_v_unselectedTables.addElement(l_tIdName);
                }
              }
            }
          }
          else if(!_pg.doesModelContainField(_model, xaddflds[i], session))
          {
            if((xsrchflds.getPrompt(xaddflds[i])!=null) && (!xsrchflds.getPrompt(xaddflds[i]).equals("")))
            {
              IdName l_sIdName =  new IdName(xsrchflds.getPrompt(xaddflds[i]), xaddflds[i]);
              l_sIdName.setDescription("scalar");
              l_v_unselectedFields.addElement(l_sIdName);
            }
          }
        }
      }// next field

      // Tables are appended after scalars, then the whole list is sorted by name, so both kinds
      // end up interleaved alphabetically.
      for(int l=0; l < l_v_unselectedTables.size(); l++)
      {
        l_v_unselectedFields.addElement(l_v_unselectedTables.get(l));
      }

      IdNameNameComparator l_comparator = new IdNameNameComparator();
      // The comparator calls getName() on both entries, so every entry needs a non-null name.
      Collections.sort (l_v_unselectedFields, l_comparator);
    }// endif there are fields in this section

    IdName [] l_v_unselectedProps = new IdName[l_v_unselectedFields.size()];
    l_v_unselectedFields.copyInto(l_v_unselectedProps);
    return l_v_unselectedProps;
  }// end getUnselectedFieldsMetaTables


  /**
   * Get list of meta tabled attached to the section that the user has selected.
   * @param _section
   * @param _pg
   * @param session the SecuritySession to use
   * @param _model
   * @return Array of meta tables
   * @throws TeamsException
   */
  public static IdName [] getSelectedFieldsMetaTables (Section _section,
    PersonalGetter _pg,SecuritySession session, int _model)
    throws TeamsException
  {
    FieldList xsrchflds = _section.getFields(_model, session);
    Vector xvselectedFields = new Vector();

    if (xsrchflds != null)
    {
      int []xremflds =  _pg.getFields(_model,session);
      if (xremflds != null)
      {
        for (int i = 0; xremflds!=null && i<xremflds.length;i++)
        {
          Field l_field = xsrchflds.getField(xremflds[i]);
          // Only scalar fields come from the stored field list; fields of a meta table are
          // reported below as their table.
          if ((l_field != null) && (l_field.getMetaTableName() == null))
          {
            if(xsrchflds.getPrompt(xremflds[i])!=null)
            {
              IdName l_sIdName =  new IdName(xsrchflds.getPrompt(xremflds[i]), xremflds[i]);
              l_sIdName.setDescription("scalar");
              xvselectedFields.addElement(l_sIdName);
            }
          }
        }// next field
      }
      
      int [] l_a_metaTableIds = _pg.getMetaTables(_model);
      // The field ids here are requested with false, unlike the other calls, which pass true.
      int l_a_fieldIds[] = xsrchflds.getFieldIds (false);

      Vector l_v_selectedTables = new Vector();
      if (l_a_metaTableIds != null )
      {
        for (int i=0; i < l_a_metaTableIds.length; i++)
        {
          log.debug("metaTableId retrieved: " + l_a_metaTableIds[i]);
          // A null field id array throws here once any meta table id exists.
          for (int l=0; l<l_a_fieldIds.length; l++)
          {
            log.debug("Section fields retrieved: " + l_a_fieldIds[l]);
            // Each field is used without a null check, so an id with no Field throws
            // NullPointerException.
            Field l_field = xsrchflds.getField(l_a_fieldIds[l]);
            int l_i_metaTableId = l_field.getMetaTableId();
            boolean l_b_tableInList = false;

            if (l_i_metaTableId == l_a_metaTableIds[i])
            {
              for(int k=0; k < l_v_selectedTables.size(); k++)
              {
                IdName l_idName = (IdName)l_v_selectedTables.get(k);
                log.debug("Selected Field: " + l_idName.getId() + " - " + l_i_metaTableId);
                log.debug("Selected Field Name: " + xsrchflds.getPrompt(l_a_fieldIds[l]) );
                if (l_idName.getId() == l_i_metaTableId)
                {
                  log.debug("Meta table id found in the list");
                  l_b_tableInList = true;
                  break;
                }
              }
              if(! l_b_tableInList)
              {
                log.debug("Adding Meta table id: " + l_i_metaTableId);
                String l_s_metaTableName = l_field.getMetaTableName();
                if ((l_s_metaTableName != null) && (!l_s_metaTableName.equals("")))
                {
                  log.debug("Meta table id added for field: " + xsrchflds.getPrompt(l_a_fieldIds[l]));
                  IdName l_tIdName = new IdName(l_s_metaTableName, l_i_metaTableId);
                  l_tIdName.setDescription("tabular");
                  l_v_selectedTables.addElement(l_tIdName);
                }

              }
              // Stops at the first section field matching this table id; later fields of the same
              // table add nothing.
              break;
            }
          }
        }
        for (int l=0; l<l_v_selectedTables.size(); l++)
        {
          xvselectedFields.addElement(l_v_selectedTables.get(l));
        }
      }
      IdNameNameComparator l_comparator = new IdNameNameComparator();
      Collections.sort (xvselectedFields, l_comparator);
    }

    IdName [] xselectedFields = new IdName[xvselectedFields.size()];
    xvselectedFields.copyInto(xselectedFields);
    return xselectedFields;
  }// end getselectedFieldsMetaTables

  
  
    /**
     * Get list of fields in which the user may perform a sort
     * @param _section object
     * @param _pg object
     * @param session SecuritySession
     * @param _model Model id
     * @return An array of IdName
     */
  public static IdName [] getSortableFields (Section _section,
    PersonalGetter _pg,SecuritySession session, int _model)
    throws TeamsException
  {
    Vector xvsortFields = new Vector();
    FieldList xsortflds = _section.getSortableFields(_model,session);
    if(xsortflds !=null)
    {
      int []xfldids = xsortflds.getFieldIds(true);
      for (int i = 0; xfldids!=null && i<xfldids.length;i++)
      {
        // Prompts are not checked here, so a null prompt is passed through to IdName.
        xvsortFields.addElement(
          new IdName(xsortflds.getPrompt(xfldids[i]), xfldids[i]));
      }// next field
    }// endif there are fields in this section
    IdName [] xsortableFields = new IdName[xvsortFields.size()];
    xvsortFields.copyInto(xsortableFields);
    return xsortableFields;
  }// end getsortableFields



    /**
     * Get displayable model name
     * @param modelId Model Id
     * @param session the SecuritySession to use
     * @return Display name of model
     */
  public static String getModelName( int modelId, SecuritySession session)
  {
    IdName [] models = null;
    // Fallback, e.g. "Model 12" for id 12, used when the models can't be loaded or none matches.
    String xdefaultName = "Model "+modelId;
    try
    {
       models = LegacyDataCache.getModels("Search",session);
    }
    catch(TeamsException texp)
    {
      // just return the default name if the models can not be retrieved
      log.error("FieldsInfoBean.getModelName - TeamsException\n"+
        texp.getMessage());
      return xdefaultName;
    }
    // Assumes getModels never returns null on success; a null array would throw here.
    for (int i = 0; i < models.length; i++)
    {
      if (models[i].getId() == modelId)
      {
        return models[i].getName();
      }
    }
    return xdefaultName;
  }// getModelName method

    /**
     * Retrieves the identifier of all fields that may be viewed in a list
     * @param section object
     * @param modelId Model id
     * @param session SecuritySession
     * @return An array of Ids of all fields
     * @throws TeamsException
     */
    public static int[] getAllFieldsAsInts(Section section,int modelId, SecuritySession session )
     throws TeamsException
     {
    FieldList fieldList = section.getFields(modelId, session);
    if (fieldList != null)
    {
      return fieldList.getFieldIds(true);
    }
    // Null, not an empty array, when the section has no field list.
    return null;
  }// end getAllFieldsAsInts method

    /******************************************************************
     *
     * @param section object
     * @param modelId Model id
     * @param session SecuritySession
     * @return array of Table ids
     * @throws TeamsException
     */
 public static int[] getAllMetaTablesAsInts(Section section,int modelId, SecuritySession session )
  throws TeamsException
 {
   FieldList fieldList = section.getFields(modelId, session);
   int[] metaTableIds = null;
   // The set drops duplicate table ids from fields of the same table.
   HashSet metaTableIdSet = new HashSet();
   if (fieldList != null)
   {
     int [] fieldIds = fieldList.getFieldIds(true);

     if (fieldIds != null && fieldIds.length > 0)
     {
       for (int i=0; i<fieldIds.length; i++)
       {
         Field field = fieldList.getField(fieldIds[i]);

         if (field != null)
         {
           String metaTableName = field.getMetaTableName();

           if (metaTableName != null)
           {
             int metaTableId = field.getMetaTableId();
             metaTableIdSet.add(new Integer(metaTableId));
           }
         }
       }
     }
   }

   if (!metaTableIdSet.isEmpty())
   {
     // Order follows HashSet iteration, so it is unspecified.
     metaTableIds = new int[metaTableIdSet.size()];
     Iterator i = metaTableIdSet.iterator();
     int count = 0;
     while (i.hasNext())
     {
       metaTableIds[count++] = ((Integer)i.next()).intValue();
     }
   }

   // Null when no field belongs to a meta table.
   return metaTableIds;
 }// end getAllMetaTablesAsInts method

    /**
     * Returns the editable, displayable, searchable, or sortable fields of a model.
     * @param fieldType For EDITABLE fields, pass the enumeration FieldsInfoBean.FieldType.EDITABLE as the parameter.
     * For DISPLAYABLE fields, use the enumeration FieldsInfoBean.FieldType.DISPLAYABLE.
     * For SEARCHABLE fields, use the enumeration FieldsInfoBean.FieldType.SEARCHABLE.
     * For SORTABLE fields, use the enumeration FieldsInfoBean.FieldType.SORTABLE.
     * @param model Model id
     * @param session SecuritySession
     * @return FieldList
     * @throws TeamsException
     */
    public static FieldList getFields( FieldType fieldType, int model, SecuritySession session)
     throws TeamsException
     {
    log.trace(">>>GetFields");

    if (log.isDebugEnabled())
    {
      log.debug("Field Type ["+fieldType+"], Model ["+model+"].");
    }

   
    FieldList fieldList = null;

    // An unmatched type leaves the list null; a null fieldType throws NullPointerException.
    if ( fieldType.equals(FieldType.DISPLAYABLE) )
    {
      fieldList = LegacyDataCache.getDisplayableFields( model, session );
    }
    else if ( fieldType.equals(FieldType.EDITABLE) )
    {
      fieldList = LegacyDataCache.getEditableFields( model, session );
    }
    else if ( fieldType.equals(FieldType.SEARCHABLE) )
    {
      fieldList = LegacyDataCache.getSearchableFields( model, session );
    }
    else if ( fieldType.equals(FieldType.SORTABLE) )
    {
        fieldList = LegacyDataCache.getSortableFields( model, session );
    }   
        
    log.trace("<<<GetFields");
    return fieldList;
  }// end getFields method
  

}// end class
