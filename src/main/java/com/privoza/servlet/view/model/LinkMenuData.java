/*
 * Serializable holder of the values a view needs to draw a link menu. It keeps flags for whether
 * links may be shown and whether a helper is available, a menu index with x and y offsets, a
 * general index, a list of link types and a URL. Every field has a plain getter and setter with no
 * checks, so callers decide each value and the order they are set in.
 */
package com.privoza.servlet.view.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LinkMenuData implements Serializable
{

  boolean _canShowLinks = false;
  boolean _helperIsAvailable = false;
  int _linkMenuIndex = 0;
  int _menuXOffset = 0;
  int _menuYOffset = 0;
  int _index = 0;

  ArrayList _linkTypes = new ArrayList();
  String _linkViewURL = "";

  public LinkMenuData()
  {
    super();
  }


  public boolean isCanShowLinks()
  {
    return _canShowLinks;
  }


  public void setCanShowLinks(final boolean canShowLinks)
  {
    _canShowLinks = canShowLinks;
  }


  public boolean isHelperIsAvailable()
  {
    return _helperIsAvailable;
  }


  public void setHelperIsAvailable(final boolean helperIsAvailable)
  {
    _helperIsAvailable = helperIsAvailable;
  }


  public int getLinkMenuIndex()
  {
    return _linkMenuIndex;
  }


  public void setLinkMenuIndex(final int linkMenuIndex)
  {
    _linkMenuIndex = linkMenuIndex;
  }


  public int getMenuXOffset()
  {
    return _menuXOffset;
  }


  public void setMenuXOffset(final int menuXOffset)
  {
    _menuXOffset = menuXOffset;
  }


  public int getMenuYOffset()
  {
    return _menuYOffset;
  }


  public void setMenuYOffset(final int menuYOffset)
  {
    _menuYOffset = menuYOffset;
  }


  public int getIndex()
  {
    return _index;
  }


  public void setIndex(final int index)
  {
    _index = index;
  }


  /**
   * Returns the held list itself rather than a copy, so changes a caller makes to it are seen by
   * this object and by later callers.
   */
  public ArrayList getLinkTypes()
  {
    return _linkTypes;
  }


  public void setLinkTypes(final ArrayList linkTypes)
  {
    _linkTypes = linkTypes;
  }


  public String getLinkViewURL()
  {
    return _linkViewURL;
  }


  public void setLinkViewURL(final String linkViewURL)
  {
    _linkViewURL = linkViewURL;
  }
}

//END OF FILE
