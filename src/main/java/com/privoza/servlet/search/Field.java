/*
 * Base class for one input on a search form. It holds the name, label, id, model id, data type,
 * current and initial value, an optional boolean operator and the owning Form. Subclasses read the
 * value from the request in populateValue and reset it in clearCriteria. They may override the
 * translate and generateFldCond methods, which here just return the raw value or null.
 */
package com.privoza.servlet.search;

import com.privoza.servlet.common.Session;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.common.common.TeamsString;
import ttsg_teams.search.simple.FldCond;

public abstract class Field
    implements Serializable
{
  private String label = null;
  /**
   * Set by populateValue or setValue; null or "" counts as empty in getDisplayValue.
   */
  protected String value = null;
  protected String initialValue = null;
  private String name = null;
  protected int id;
  protected int modelId = 0;
  protected String dataType;
  protected Form form;
  /**
   * Only "AND" or "OR" are used as given. Any other value, including null, defers to the session
   * default in determineBooleanOperator.
   */
  protected String _booleanOperator = null;

  public Field()
  {
  }

  public Field( String name, int id, String label, String initialValue,
                Form form )
  {
    this.name = name;
    this.id = id;
    this.label = label;
    this.initialValue = initialValue;
    this.form = form;
  }

  // abstract
  public abstract void populateValue(HttpServletRequest req);

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getValue()
  {
    return this.value;
  }

  /**
   * An empty value shows the initial value, or "" if none; otherwise double quotes become &quot;
   * so the value can sit inside an HTML attribute.
   */
  public String getDisplayValue()
  {
    if ( (this.value == null) || (this.value.equals("")) )
    {
      if (this.initialValue != null)
      {
        return this.initialValue;
      }
      else
      {
        return "";
      }
    }
    else
    {
      return TeamsString.findNReplace(this.value, "\"", "&quot;", false);
    }
  }

  /**
   * Applies the same empty-to-initial-value and quote-escaping rules to a supplied value instead
   * of the field's own.
   */
  public String getDisplayValue(String myValue)
  {
    if ( (myValue == null) || (myValue.equals("")) )
    {
      if (this.initialValue != null)
      {
        return this.initialValue;
      }
      else
      {
        return "";
      }
    }
    else
    {
      return TeamsString.findNReplace(myValue, "\"", "&quot;", false);
    }
  }

  public void setInitialValue(String initValue)
  {
    this.initialValue = initValue;
  }

  public String getInitialValue()
  {
    return this.initialValue;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public String getLabel()
  {
    return this.label;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  public void setDataType(String type)
  {
    this.dataType = type;
  }

  public String getDataType()
  {
    return this.dataType;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return this.id;
  }

  public void setModelId(int mid)
  {
    this.modelId = mid;
  }

  public int getModelId()
  {
    return this.modelId;
  }


  public String getBooleanOperator()
  {
    return _booleanOperator;
  }


  /**
   * The match is case-sensitive, so "and" falls back just like null, "" or "XOR" do, taking the
   * operator from SearchServlet.getBoolOperator for the session.
   */
  public String determineBooleanOperator(Session session)
  {
    String boolOper;
    if ( (this._booleanOperator == null) || this._booleanOperator.equals(""))
    {
      boolOper = SearchServlet.getBoolOperator(session);
    }
    else if ( this._booleanOperator.equals("AND") || this._booleanOperator.equals("OR") )
    {
      boolOper = this._booleanOperator;
    }
    else
    {
      boolOper = SearchServlet.getBoolOperator(session);
    }
    return boolOper;
  }



  public void setBooleanOperator(String oper)
  {
    _booleanOperator = oper;
  }
  /**
   * Default translation returns the value unchanged; subclasses may rewrite it into query syntax.
   */
  public String translateExactValueToDBSyntax()
  {
    return value;
  }

  public String translateFullTextValueToDBSyntax(Session session)
  {
    return value;
  }


  /**
   * Null means the field contributes no field condition; the plural form below likewise returns
   * null.
   */
  public FldCond generateFldCond(Session session) throws UserDataException
  {
    return null;
  }


  public FldCond[] generateFldConds(Session session) throws UserDataException
  {
    return null;
  }


  // abstract
  public abstract void clearCriteria();


}
