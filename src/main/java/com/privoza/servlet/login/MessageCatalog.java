package com.privoza.servlet.login;

/**
 * This is the message catalog for servlets.  All user messages
 * should be located here so it can be internationalized.
 *
 */
public class MessageCatalog {

	/**
	 * Label for the login button.
	 */
	public static final String LOGIN_BUTTON = "LOGIN";
	
	/**
	 * This is the message to tell the user the login has timed out.
	 */
	public static final String TIMEOUT = "Your session has timed out. Please log into Eldanex again.";

	/**
	 * This is the message to tell the user to log in first.
	 */
	public static final String INVALID_ACTION = "This action is not valid.  Please log into Eldanex first.";

	/**
	 * This is the message to tell the user the action is restricted.
	 */
	public static final String RESTRICTED_ACTION = "Your user type doesn't support this feature.";

	/**
	 * Shown when a requested function is not available.
	 */
	public static final String UNSUPPORTED_ACTION = "This function is not available.";

	/**
	 * This is the message to tell the user the login attempt failed.
	 */
	public static final String REPLY_ERROR_CODE = "Eldanex was unable to log you in.  Error code: ";

	/**
	 * This is the message to tell the user the login attempt was unsuccessful.
	 */
	public static final String AUTHENTICATION_ERROR = "Your login attempt was unsuccessful.  "
			+ "Please check your Eldanex login name and password.";

	/**
	 * The same text as AUTHENTICATION_ERROR, differing only in where the separating spaces sit.
	 */
	public static final String AUTHENTICATION_ERROR_NO_ORG = "Your login attempt was unsuccessful."
			+ "  Please check your Eldanex login name and password.";

	/**
	 * Shown when the login name or password is rejected.
	 */
	public static final String INVALID_USERNAME_PASSWORD = "Please check your login name and password and try again.";

	/**
	 * This is the message to tell the user the server is not responding.
	 */
	public static final String SERVER_ERROR = "Eldanex was unable to contact the server.  "
			+ "Please contact the Eldanex administrator.";

	/**
	 * Shown when a required field on a form was submitted empty.
	 */
	public static final String SUPPLY_ALL_INFO = "A required field was left empty.  Please supply all the required information.";

	public static final String PASSWORDS_DONT_MATCH = "Your two passwords did not match. "
			+ "Please re-enter your new password.";

	public static final String PASSWORD_CHANGE_SUCCESSFUL = "Your password was been changed.  Please log in using your new password.";

	public static final String PASSWORD_CHANGE_FAILED = "Eldanex was unable to change your password.  Please contact the Eldanex administrator.";

	/**
	 * The user's name is appended after the comma and space.
	 */
	public static final String THANKS = "Thanks for using Eldanex, ";

	public static final String SESSION_TERMINATED = "Thanks for using Eldanex, your session has been terminated.";

	/**
	 * The same text as SERVER_ERROR, kept as a separate constant.
	 */
	public static final String CANNOT_CONNECT_TO_SERVER = "Eldanex was unable to contact the server.  "
			+ "Please contact the Eldanex administrator.";

	public static final String SECURITY_SERVER_NOT_AVAILABLE = "Eldanex is unable to contact security server.  "
			+ "Please contact the Eldanex administrator.";
	
	public static final String SERVER_LOCKED = "The Eldanex server is locked. No logins are permitted.";
	
    /**
     * The length limit is appended directly after "length ", so these two messages end without a
     * full stop.
     */
    public static final String PV_PASSWORD_TOO_SHORT            = "Invalid password. Password cannot be less than length ";
    public static final String PV_PASSWORD_TOO_LONG              = "Invalid password. Password cannot be more than length ";
    public static final String PV_PASSWORD_NUMERIC_ANY           = "Invalid password. Password must contain a numeric character.";
    public static final String PV_PASSWORD_NUMERIC_FIRST         = "Invalid password. First character of password must be numeric.";
    public static final String PV_PASSWORD_NUMERIC_LAST          = "Invalid password. Last character of password must be numeric.";
    public static final String PV_PASSWORD_BAD_LIST              = "Invalid password. Password must not be on obvious password list.";
    /**
     * Like the uppercase and special character messages, this ends without a full stop, unlike the
     * three numeric messages.
     */
    public static final String PV_PASSWORD_ANY_LOWERCASE         = "Invalid password. Password must contain a lower case alphabet";
    public static final String PV_PASSWORD_ANY_UPPERCASE         = "Invalid password. Password must contain a upper case alphabet";
    public static final String PV_PASSWORD_ANY_SPECIAL_CHAR         = "Invalid password. Password must contain a special character";
	
}
