/*
 * Keeps an ordered list of exported files plus one separate metadata entry, and can sum their
 * sizes or list their names. The metadata entry is held apart from the list, so size, getTotalSize
 * and toString all ignore it.
 */
package com.privoza.servlet.export.download;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class PostExportItemCollection implements Serializable
{
  private ArrayList exportItems = null;

  private PostExportItem m_metadata = null;

  public PostExportItemCollection()
  {
    exportItems = new ArrayList();
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes by either side are shared; a
   * null list makes every list method throw NullPointerException.
   */
  public PostExportItemCollection( ArrayList exportItems )
  {
    this.exportItems = exportItems;
  }

  public int size()
  {
    return exportItems.size();
  }

  public Iterator getExportItems()
  {
    return exportItems.iterator();
  }

  public void removeExportItem( int index )
  {
    exportItems.remove(index);
  }

  public void addPostExportItem( PostExportItem exportItem )
  {
    exportItems.add(exportItem);
  }

  public PostExportItem getPostExportItem( int index )
  {
    return (PostExportItem)exportItems.get(index);
  }

  public void setMetadata(PostExportItem item)
  {
    m_metadata = item;
  }

  public PostExportItem getMetadata()
  {
    return m_metadata;
  }

  /**
   * Sizes are summed in an int, so a total above Integer.MAX_VALUE wraps to a negative number;
   * sizes 3 and 4 give 7.
   */
  public int getTotalSize()
  {
    int size = 0;
    for ( int i=0; i<exportItems.size(); i++ )
    {
      PostExportItem item = (PostExportItem)exportItems.get(i);
      size += item.getSize();
    }
    return size;
  }

	/**
	 * Each name is followed by a space and a newline, so items a and b yield "a ", newline, "b ",
	 * newline; an empty list yields an empty string.
	 */
	public String toString()
	{
		StringBuffer itemStr = new StringBuffer();
		PostExportItem expItem = null;
		for(int i=0; i<exportItems.size(); i++)
		{
			expItem = (PostExportItem)exportItems.get(i);
			itemStr.append(expItem.getName() + " \n");
		}
		return itemStr.toString();
	}

}
