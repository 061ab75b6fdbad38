package com.privoza.servlet.common;

/**
 * DoRedirectException carries the url to redirect to.
 */
public class DoRedirectException extends Exception 
{

  /**
   * The target URL is read by whoever catches this exception. It is null if the exception was
   * built with null.
   */
  private String redirectUrl;

  /**
   *  constructor
   * @param theRedirectUrl the url to which to redirect to
   */
  public DoRedirectException(String theRedirectUrl) 
  {
    super();
    redirectUrl = theRedirectUrl;
  }

  public String getRedirectUrl() 
  {
    return redirectUrl;
  }
}
