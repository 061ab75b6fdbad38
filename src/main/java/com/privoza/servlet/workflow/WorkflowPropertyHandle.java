/*
 * Exposes workflow property lookups as static methods, each of which forwards its arguments
 * unchanged to one shared WorkflowPropertyCache instance and returns that cache's result. Only
 * clearCache changes anything here: it replaces the shared instance, so every lookup made after it
 * goes to a newly constructed cache.
 */
package com.privoza.servlet.workflow;

import com.privoza.meta.Property;
import com.privoza.meta.PropertyList;
import com.privoza.servlet.common.Session;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;

/**
 * Class for getting Property
 * 
 * 
 */
public class WorkflowPropertyHandle
{
  /**
   * The single instance behind every method in this class; only clearCache reassigns it.
   */
  private static WorkflowPropertyCache _propertyCache = new WorkflowPropertyCache();

  public static String getTabularFieldName(String columnPrompt,
      String modelName, TSecCtx secCtx) throws TeamsException
  {
    return _propertyCache.getTabularFieldName(columnPrompt, modelName, secCtx);
  }

  public static Property getProperty(String propertyName, String modelName,
      TSecCtx secCtx) throws TeamsException
  { 
    return _propertyCache.getProperty(propertyName, modelName, secCtx);
  }

  public static NameValue[] getDomainValuesFor(String propertyName,
      String modelName, TSecCtx securityContext) throws TeamsException
  {
    return _propertyCache.getDomainValuesFor(propertyName, modelName,
        securityContext);
  }

  public static Property[] getEmptyMutableProperties(String modelName,
      TSecCtx securityContext) throws TeamsException
  {
    return _propertyCache.getEmptyMutableProperties(modelName, securityContext);
  }

  public static Property[] sortProperties(PropertyList propertyList)
  {
    return _propertyCache.sortProperties(propertyList);
  }

  /**
   * @return Returns the date operators.
   * @throws TeamsException
   */
  public static String[] getAllDateOperators(Session teamsSession)
      throws TeamsException
  {
    return _propertyCache.getAllDateOperators(teamsSession);
  }

  public static String getCategoryName(int categoryId, Session teamsSession) throws TeamsException
  {
    return _propertyCache.getCategoryName(categoryId, teamsSession);
  }
  public static int getScalarDataLength(String propName, String modelName, TSecCtx sessionContext) throws TeamsException
  {
    return _propertyCache.getScalarDataLength(propName, modelName, sessionContext);
  }
  /**
   * Drops the current cache by swapping in a new instance rather than emptying the old one. A
   * lookup already running finishes on the instance it started with, because its receiver was read
   * before the swap.
   */
  public static void clearCache()
  {
    _propertyCache = new  WorkflowPropertyCache();
  }

}
