/*
 * Serializable value object for one exported file: name, path, MIME type and size are set once in
 * the constructor and, with no setters, are only read afterward.
 */
package com.privoza.servlet.export.download;

import java.io.Serializable;

public class PostExportItem implements Serializable
{
  private String m_name = null;
  private String m_path = null;
  private String m_mime = null;
  private int  m_size  = 0;

  public PostExportItem(String name, String path, String mimeType, int size)
  {
    m_name = name;
    m_path = path;
    m_size = size;
    m_mime = mimeType;
  }

  public String getName()
  {
    return m_name;
  }

  public String getPath()
  {
    return m_path;
  }

  public String getMimeType()
  {
    return m_mime;
  }

  public int getSize()
  {
    return m_size;
  }
}
