/*
 * Turns a workflow search form into a Query and reads the user's saved search settings.
 * storeUserSelections copies each request parameter, passed through the shared XssCleaner, into a
 * Hashtable. createQuery then walks that table, decodes each key's prefix into a scalar, tabular,
 * numeric-range or date clause on one PropertyCondition, and joins the clauses with the chosen
 * connective. retrieveSearchOperator and retrieveSearchComparisonOperator supply that connective
 * and comparison operator from the "projects" personal settings. retrieveSearchFields resolves
 * saved field ids to Field objects through a static cache shared by all callers.
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.query.PropertyCondition;
import com.privoza.query.Query;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.search.SearchUtil;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;

/**
 * 
 * Workflow Search Helper class for searches.
 * 
 * 
 */
public class WorkflowSearchHelper
{
  private static final Log log = LogFactory.getLog(WorkflowSearchHelper.class);
  /**
   * Static map from field id (as Integer) to Field, filled by retrieveSearchFields and never
   * cleared here. The key holds no model id, so a field cached while resolving one model is
   * returned for the same id under any model.
   */
  private static Hashtable _searchableFieldCache = new Hashtable();
  /**
   * Appended by manageWildcards to values compared with a "like" operator.
   */
  private static final String WILDCARD_CHAR = "%";
  /**
   * Only this exact, case-sensitive value selects or(); every other connective, including "or" in
   * lower case, joins clauses with and().
   */
  private static final String OR_OPERATOR = "OR";

  /**
   * Method is the bread and butter for creating the Query from the  the parameters sent from the form.
   * @param modelName
   * @param operator
   * @param comparisonOpr
   * @param parameterCache
   * @param secCtx
   * @param maxHits the maximum number of hits to be returned Query.
   * @return Query the actual query based on the users input, or null if no criteria were given.
   * @throws WorkflowException
   * @throws TeamsException
   */
  public static Query createQuery(String modelName, String operator,
      String comparisonOpr, Hashtable parameterCache, TSecCtx secCtx, int maxHits)
      throws WorkflowException, TeamsException
  {
    // Hashtable key order is unspecified, so the order of clauses in the condition does not follow
    // the order of the fields on the form.
    Enumeration parameterNames = parameterCache.keys();
    String parameter;
    String value;
    // Stays true until the first clause is added. It decides both whether a connective must
    // precede the next clause and whether a query is built at all.
    boolean emptyCriteria = true;
    PropertyCondition propCondition = PropertyCondition.createPropertyCondition(
        modelName, secCtx);

    while (parameterNames.hasMoreElements())
    {
      parameter = (String) parameterNames.nextElement();      
      value = (String) parameterCache.get(parameter);
      // Blank or whitespace-only values are skipped, so unfilled form fields add no clause. Keys
      // that match none of the prefixes below, such as "Sort_By", "number.1..." and the
      // "0::::"/"1::::" date keys, are also skipped by the loop and are read only as partners of
      // other keys.
      if ((value != null) && (value.trim().length() != 0))
      {
        if(log.isDebugEnabled())
        {
          log.debug(new StringBuffer("createPropertyCondition:: Parameter: ").append(parameter).
              append(" Value ==> ").append(value).toString());
        }
        if (parameter.startsWith("scalar"))
        {
          // The rest of the key after "scalar" is the property prompt, so "scalarTitle" gives
          // prompt "Title".
          String prompt = parameter.substring("scalar"
              .length());
          if(log.isDebugEnabled())
          {
            log.debug("createPropertyCondition:: Scalar Prompt: " + prompt);
          }
          // A connective goes before every clause except the first, so n clauses get n-1
          // connectives. operator must be non-null once a second clause is added.
          if (!emptyCriteria)
          {
            if (operator.equals(OR_OPERATOR))
            {
              propCondition.or();
            }
            else
            {
              propCondition.and();
            }
          }
          // Only the two like operators get wildcard handling. comparisonOpr must be non-null
          // whenever a scalar or tabular value is present.
          if (comparisonOpr.equals("is like")
              || comparisonOpr.equals("is like (case insensitive)"))
          {
            value = manageWildcards(value);
          }
          propCondition.addScalarClause(prompt, comparisonOpr, value);
          emptyCriteria = false;
        }
        else if (parameter.startsWith("tabular"))
        {
          // Keys have the form "tabular<table>::::<prompt>", so "tabularOrders::::Amount" yields
          // table "Orders" and prompt "Amount". A key without "::::" makes indexOf return -1, and
          // substring then throws StringIndexOutOfBoundsException.
          int indexOfDelimiter = parameter.indexOf("::::");
          String tableName = parameter.substring("tabular".length(), indexOfDelimiter);      
          String prompt = parameter.substring(indexOfDelimiter + "::::".length());
          if(log.isDebugEnabled())
          {
            log.debug(new StringBuffer("WorkflowSearchHelper.createQuery:: tableName of tabular property : " ).append(tableName).append(" Prompt : ").append(prompt).
                toString());
          }          
          if (!emptyCriteria)
          {
            if (operator.equals(OR_OPERATOR))
            {
              propCondition.or();
            }
            else
            {
              propCondition.and();
            }
          }
          if (comparisonOpr.equals("is like")
              || comparisonOpr.equals("is like (case insensitive)"))
          {
            value = manageWildcards(value);
          }
          propCondition.addTabularClause(tableName, prompt, comparisonOpr, value);
          emptyCriteria = false;
        }        
        else if (parameter.startsWith("dofn."))
        {
          // Domain-of-number fields always compare with "is". They ignore comparisonOpr and get no
          // wildcard handling.
          String fieldName = parameter.substring("dofn.".length());
          String prompt = null;
          String tableName = null;
          if(fieldName.startsWith("scalar"))
          {
            prompt = fieldName.substring("scalar".length());
            if(log.isDebugEnabled())
            {
              log.debug("createPropertyCondition:: Scalar Domain of Number Prompt: " + prompt);
            }
          }
          else
          {
            // Any field name that does not start with "scalar" is parsed as
            // "tabular<table>::::<prompt>", and its first seven characters are dropped as the
            // prefix whatever they are.
            int indexOfDelimiter = fieldName.indexOf("::::");
            tableName = fieldName.substring("tabular".length(), indexOfDelimiter);      
            prompt = fieldName.substring(indexOfDelimiter + "::::".length());
            if(log.isDebugEnabled())
            {
              log.debug(new StringBuffer("WorkflowSearchHelper.createQuery:: tableName of tabular property : " ).append(tableName).append(" Prompt : ").append(prompt).
                  toString());
            }               
          }
          if (!emptyCriteria)
          {
            if (operator.equals(OR_OPERATOR))
            {
              propCondition.or();
            }
            else
            {
              propCondition.and();
            }
          }
          
          if(log.isDebugEnabled())
          {
            log.debug(new StringBuffer("WorkflowSearchHelper.createQuery: value for domain numeric property: ").append(value).toString());
          }

          // A null tableName marks the scalar case set above.
          if(tableName == null)
          {        
            propCondition.addScalarClause(prompt, "is", value);
          }
          else
          {
            propCondition.addTabularClause(tableName, prompt, "is", value);
          }
          emptyCriteria = false;
        }
        else if (parameter.startsWith("number." + "0"))
        {
          // The key "number.0<field>" holds the lower bound and "number.1<field>" the upper. For
          // example, "number.0scalarPrice" gives fieldName "scalarPrice" and partner key
          // "number.1scalarPrice". Keys starting with "number.1" never match the "number.0" test,
          // so they are read only here.
          String fieldName = parameter.substring("number.".length() + 1);
          String parameter2 = new StringBuffer("number.").append('1').append(fieldName).toString();
          String value2 =(String) parameterCache.get(parameter2);
          String prompt = null;
          String tableName = null;
          if(fieldName.startsWith("scalar"))
          {
            prompt = fieldName.substring("scalar".length());
            if(log.isDebugEnabled())
            {
              log.debug("createPropertyCondition:: Scalar Date Prompt: " + prompt);
            }
          }
          else
          {
            int indexOfDelimiter = fieldName.indexOf("::::");
            tableName = fieldName.substring("tabular".length(), indexOfDelimiter);      
            prompt = fieldName.substring(indexOfDelimiter + "::::".length());
            if(log.isDebugEnabled())
            {
              log.debug(new StringBuffer("WorkflowSearchHelper.createQuery:: tableName of tabular property : " ).append(tableName).append(" Prompt : ").append(prompt).
                  toString());
            }               

          }
          if (!emptyCriteria)
          {
            if (operator.equals(OR_OPERATOR))
            {
              propCondition.or();
            }
            else
            {
              propCondition.and();
            }
          }
          
          if(log.isDebugEnabled())
          {
            log.debug(new StringBuffer("WorkflowSearchHelper.createQuery: value 1 for numeric property: ").append(value).
                append(" Value 2 => ").append(value2).toString());
          }

          // If only a lower bound is given, both bounds are equal: "number.0scalarPrice" = 10 with
          // an empty upper field yields "is between 10 and 10".
          if((value2 == null) || (value2.trim().length() == 0))
          {
            value2 = value;
          }  
          if(tableName == null)
          {                  
            propCondition.addBetweenClause(prompt, "is between", value, value2);
          }
          else
          {
            propCondition.addBetweenClause(tableName, prompt, "is between", value, value2);              
          }       
          emptyCriteria = false;          
        }
        //date operators; the date values are looked up under the "0::::" / "1::::" prefixed field names.
        else if (parameter.startsWith("date_operator."))
        {
          // Here the value is the date operator chosen for the field. The dates themselves are
          // stored under the keys "0::::<fieldName>" and "1::::<fieldName>".
          String fieldName = parameter.substring("date_operator.".length());
          String tableName = null;
          String prompt = null;
          if(fieldName.startsWith("scalar"))
          {
            prompt = fieldName.substring("scalar".length());
            if(log.isDebugEnabled())
            {
              log.debug("createPropertyCondition:: Scalar Date Prompt: " + prompt);
            }
          }
          else
          {
            int indexOfDelimiter = fieldName.indexOf("::::");
            tableName = fieldName.substring("tabular".length(), indexOfDelimiter);      
            prompt = fieldName.substring(indexOfDelimiter + "::::".length());
            if(log.isDebugEnabled())
            {
              log.debug(new StringBuffer("WorkflowSearchHelper.createQuery:: tableName of tabular property : " ).append(tableName).append(" Prompt : ").append(prompt).
                  toString());
            }            
          }

          // These relative operators need no date, so the clause carries just the prompt and the
          // operator.
          if ((value.equals("is today"))
              || (value.equals("is yesterday"))
              || (value.equals("in the last 30 days"))
              || (value.equals("in the last 7 days")))
          {
            if (!emptyCriteria)
            {
              if (operator.equals(OR_OPERATOR))
              {
                propCondition.or();
              }
              else
              {
                propCondition.and();
              }
            }
            if(tableName == null)
            {                             
              propCondition.addScalarClause(prompt, value);
            }
            else
            {
              propCondition.addTabularClause(tableName, prompt,  value);
            }
            emptyCriteria = false;
          }
          else if (value.equals("is between"))
          {
            // Both dates must be present and must differ, ignoring case, from
            // TeamsI18n.getDateFormatString(). Otherwise the field is skipped with no clause and
            // no connective, and emptyCriteria keeps its value.
            String field1Name = "0" + "::::" + fieldName;
            String field1Value = (String) parameterCache.get(field1Name);

            if(log.isDebugEnabled())
            {
              log.debug(new StringBuffer("WorkflowSearchHelper.createQuery:: Date field 1 Name: " ).append(field1Name).append(" Value = > ").
                  append(field1Value).toString());
            }
            if ((field1Value != null) && (field1Value.length() != 0)
                && (!field1Value.equalsIgnoreCase(TeamsI18n
                    .getDateFormatString())))
            {
              String field2Name = "1" + "::::" + fieldName;
              String field2Value = (String) parameterCache
                  .get(field2Name);

              if(log.isDebugEnabled())
              {
                log.debug(new StringBuffer("WorkflowSearchHelper.createQuery:: Date field 2 Name: " ).append(field2Name).append(" Value = > ").
                    append(field2Value).toString());
              }
              if ((field2Value != null) && (field2Value.length() != 0)
                  && (!field2Value.equalsIgnoreCase(TeamsI18n
                      .getDateFormatString())))
              {
                // Parsing only checks the dates: the parsed results are discarded and the original
                // strings go into the clause. Any parse failure aborts the whole query with a
                // WorkflowException.
                try
                {
                  TeamsI18n.createDateFromString(field1Value);
                  TeamsI18n.createDateFromString(field2Value);
                }
                catch (Exception e)
                {
                  throw new WorkflowException(
                      "The following date field's value is invalid:");
                }

                // The connective is added only after both dates pass their checks, so a skipped or
                // invalid date range never leaves a dangling and() or or().
                if (!emptyCriteria)
                {
                  if (operator.equals(OR_OPERATOR))
                  {
                    propCondition.or();
                  }
                  else
                  {
                    propCondition.and();
                  }
                }
                if(tableName == null)
                {
                  propCondition.addBetweenClause(prompt, value,
                      field1Value, field2Value);
                }
                else
                {
                  propCondition.addBetweenClause(tableName, prompt, value,
                      field1Value, field2Value);                  
                }
                emptyCriteria = false;
              }
            }
          }
          else
          {
            // Every other date operator uses only the first date and applies the same presence,
            // format-string and parse checks as the between case; any "1::::" value is ignored.
            String field1Name = "0" + "::::" + fieldName;
            String field1Value = (String) parameterCache.get(field1Name);

            if(log.isDebugEnabled())
            {
              log.debug(new StringBuffer("WorkflowSearchHelper.createQuery:: Date field 1 Name: " ).append(field1Name).append(" Value = > ").
                  append(field1Value).toString());
            }          
            if ((field1Value != null) && (field1Value.length() != 0)
                && (!field1Value.equalsIgnoreCase(TeamsI18n
                    .getDateFormatString())))
            {
              try
              {
                TeamsI18n.createDateFromString(field1Value);
              }
              catch (Exception e)
              {
                throw new WorkflowException(
                    "The following date field's value is invalid:");
              }

              if (!emptyCriteria)
              {
                if (operator.equals(OR_OPERATOR))
                {
                  propCondition.or();
                }
                else
                {
                  propCondition.and();
                }
              }
              if(tableName == null)
              {   
                propCondition.addScalarClause(prompt, value, field1Value);
              }
              else
              {
                propCondition.addTabularClause(tableName, prompt, value, field1Value);                
              }
              emptyCriteria = false;
            }
          }
        }
      }
    }

    // Null tells the caller that no field supplied usable criteria, and no Query is built.
    if(emptyCriteria)
    {
      return null;
    }    
    if(log.isDebugEnabled())
    {
      log.debug("createPropertyCondition:: Creating the query");
    }
    Query query = new Query("WORKFLOW", 1, "Query from workflow", secCtx);
    query.setMaximumHits(maxHits);
    if(log.isDebugEnabled())
    {
      log.debug("createPropertyCondition:: Query created adding property condition");
    }
    query.setPropertyCondition(propCondition);

    // "Sort_By" never matches a clause prefix, so it is used only here, to order the results by
    // that property of the model.
    String sortBy = (String) parameterCache.get("Sort_By");
    if(log.isDebugEnabled())
    {
      log.debug("createPropertyCondition:: Sort By: " + sortBy);
    }

    if ((sortBy != null) && (sortBy.length() != 0))
    {
      query.sortBy(modelName, sortBy);
    }    
    return query;
  }

  /**
   * Manages the wildcards in the search string converting them and ensuring
   * that the are in the correct format.
   * @param value to be manages
   * @return the convert string with % at the end.
   */
  private static String manageWildcards(String value)
  {
    // If the translation yields "Smi", the result is "Smi%". A value that already ends in "%" gets
    // no second one.
    String newVal = SearchUtil.translateExactValueToDBSyntax(value);
    if(!newVal.endsWith(WILDCARD_CHAR))
    {
      newVal += WILDCARD_CHAR;
    }
    return newVal;
  }

  /**
   * Method stores temporarily the user selections from the form.
   * @param request with the parameter values from the form.
   * @return the hashtable with the parameter values.
   */
  public static Hashtable storeUserSelections(HttpServletRequest request)
  {
    Enumeration parameters = request.getParameterNames();
    String parameter;
    String value;

    Hashtable cache = new Hashtable();

    // For a multi-valued parameter, only the first value returned by getParameter is kept. Each
    // value is cleaned before it is stored, so createQuery and any later lookups see only the
    // cleaned text.
    while (parameters.hasMoreElements())
    {
      parameter = (String) parameters.nextElement();
      value = request.getParameter(parameter);
      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      value = cleaner.clean(value);
      if(log.isDebugEnabled())
      {
        log.debug("WorkflowSearchHelper.storeSearchCriteria:: Parameter => " + parameter + " Value => " + value);
      }
      cache.put(parameter, value);
    }

    return cache;
  }

  public static String retrieveSearchOperator(Session teamsSession, String resourceName) throws TeamsException
  {
    // Reads the "operator" sub-resource of the named search from the user's "projects" personal
    // settings; createQuery compares the result with "OR".
    PersonalGetter pGetter = teamsSession.getPersonalGetter("projects");
    return pGetter.getSubResource(resourceName, "operator");
  }

  /**
   * Method retrieves the search comparison operator that the user saved in their
   * profile in Admin. 
   * @param teamsSession for the specific user
   * @param resourceName the search resource name.
   * @return the comparison operator.
   * @throws TeamsException 
   */
  public static String retrieveSearchComparisonOperator(Session teamsSession, String resourceName) throws TeamsException
  {
    PersonalGetter pGetter = teamsSession.getPersonalGetter("projects");
    String cmpOperator = pGetter.getSubResource(resourceName, "char_comp_operator");    
    String dbType = Preferences.getPreference("COMMON", "SERVER", "DB_TYPE");
    // equals is called on dbType, so the DB_TYPE preference must be non-null. On ORACLE, plain
    // "is" and "is like" are replaced by their case-insensitive forms, so "is like" becomes "is
    // like (case insensitive)" and still gets wildcard handling in createQuery. Other values, and
    // other databases, pass through unchanged.
    if(dbType.equals("ORACLE"))
    {
      if(cmpOperator.equals("is"))
      {
        cmpOperator = "is (case insensitive)";
      }
      else if(cmpOperator.equals("is like"))
      {
        cmpOperator = "is like (case insensitive)";
      }
    }
    return cmpOperator;
  }

  public static Field[] retrieveSearchFields(Session teamsSession, int modelId)
      throws TeamsException
  {
    PersonalGetter pGetter = teamsSession.getPersonalGetter("projects");
    // The field ids come from the user's saved settings for this model. The returned array has one
    // slot per id, in the same order.
    int[] fieldIds = pGetter.getFields(modelId, teamsSession.getSecuritySession());
    FieldList searchableFields = null;
    Field field;

    Field[] fieldArray = new Field[fieldIds.length];

    for (int i = 0; i < fieldIds.length; i++)
    {
      field = (Field) _searchableFieldCache.get(new Integer(fieldIds[i]));
      if (field == null)
      {
        if(log.isDebugEnabled())
        {
          log.debug("WorkflowSearchHelper.retrieveSearchFields:: caching field: " + fieldIds[i]);
        }

        // The searchable field list is fetched at most once per call, and only if some id misses
        // the cache.
        if (searchableFields == null)
        {
          if(log.isDebugEnabled())
          {
            log.debug("WorkflowSearchHelper.retrieveSearchFields:: getting all searchable fields for model" + modelId);
          }
          //return back all of the searchable fields only
          searchableFields = LegacyDataCache.getSearchableFields(modelId, teamsSession.getSecuritySession());
        }

        field = searchableFields.getField(fieldIds[i]);
        // Ids not found among the searchable fields become null entries in the returned array.
        // They are not cached, so they are looked up again on the next call.
        if (field != null)
        {
          _searchableFieldCache.put(new Integer(fieldIds[i]), field);
        }
      }
      if(log.isDebugEnabled())
      {
        log.debug("WorkflowSearchHelper.retrieveSearchFields:: field retrieved: " + fieldIds[i]);
      }
      fieldArray[i] = field;
    }
    return fieldArray;
  }

}
