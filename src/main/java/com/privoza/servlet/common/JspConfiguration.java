package com.privoza.servlet.common;

/**
 * This constant class is to store all the string constants for jsp pages.
 *
 */
public final class JspConfiguration {

  private JspConfiguration() {
  }

  /**
   * Public directory to import lib directory lists from
   */
  public static final String IMPORT_APPLET_LIB_URL = 
		  Common.getInstance().getRootPath() + "/applet/lib";
}
