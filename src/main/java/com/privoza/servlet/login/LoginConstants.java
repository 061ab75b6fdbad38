package com.privoza.servlet.login;

/**
 * Action codes and request parameter names shared by the login servlet and its pages.
 */
public class LoginConstants {

	/**
	 * The action is to display the login page.
	 */
	public static final int ACT_LOGN_DISPLAY_LOGIN                            = 1;
	
	/**
	 * This action will authenticate a user.
	 */
	public static final int ACT_LOGN_AUTHENTICATE                             = 2;
	
	/**
	 * This action will display the change
	 * password page.
	 */
	public static final int ACT_LOGN_DISPLAY_CHANGE_PASSWD                    = 3;

	/**
	 * This action will change the password.
	 */
	public static final int ACT_LOGN_CHANGE_PASSWD                            = 4;
	
	/**
	 * This action will log out the user.
	 */
	public static final int ACT_LOGN_LOG_OUT                                  = 5;
	
	/**
	 * This action will warp the user.
	 */
	public static final int ACT_LOGN_WARP                                     = 6;
	
	/**
	 * This action handles a preauthorized user.
	 */
	public static final int ACT_LOGN_PREAUTHORIZED_USER                       = 7;
	
	/**
	 * This action will display a special flavor
	 * of the login page.
	 */
	public static final int ACT_LOGN_DISPLAY_LOGIN_FOR_EXTERNAL_AUTHENTICATION= 8;
	
	/**
	 * This action will be called from the special flavor of the login page.
	 */
	public static final int ACT_LOGN_EXTERNAL_AUTHENTICATION_FROM_LOGIN_PAGE  = 9;
	
	/**
	 * When a session cannot be found, this action will do some special logic.
	 */
	public static final int ACT_LOGN_NO_SESSION                               = 10;

	/**
	 * This action will display the homepage.
	 */
	public static final int ACT_LOGN_HOMEPAGE                                 = 11;
	 
	/**
	 * This action will take the user to the about page.
	 */
	public static final int ACT_LOGN_ABOUT                                    = 12;

	/**
	 * This action will log out a remote user.
	 */
	public static final int ACT_LOGN_REMOTE_LOGOUT                            = 13;
	
	/**
	 * This action handles a remote user.
	 */
	public static final int ACT_LOGN_REMOTE_USER                              = 14;
	
	/**
	 * This is the request parameter that tells what is the
	 * forward url if the action is successful.
	 */
	public static final String FORWARD_URL_PARAM                              = "forwardAction";
	
	/**
	 * This is the username request parameter.
	 */
	public static final String REQ_USERNAME = "userName";

	/**
	 * This is the user password request parameter.
	 */
	public static final String REQ_USER_PASS = "userPass";
	
	/**
	 * If the user decides logout for real and the login page has to be
	 * displayed, this is the way we will pick it up until the login page.
	 */
	public static final String TRUE_LOGOUT = "trueLogout";       
	
   /**
     * This is the sessionid request parameter.
     */
    public static final String REQ_SESSIONID = "sessionId";
}
