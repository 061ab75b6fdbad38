package com.eldanex.web.youtube;

/**
 * Message strings used by the YouTube configuration pages
 * 
 */
public class MessageCatalog
{
	/*
	 * OAuth 2.0 Page Titles
	 */
	public static final String YOUTUBE_CONFIGURATION_TITLE = "Map youtube account to delivery template";
	
	/*
	 * Access Successful or Denied
	 */
	public static final String USER_REJECTED	=	"User refused to grant access to your application."+
													"Please close this window";
	/**
	 * Set as the info message whenever the OAuth callback ends without an access_denied error or
	 * an exception.
	 */
	public static final String USER_APPROVED	=	"User granted access to your application."+
													"Please close this window";	

}
