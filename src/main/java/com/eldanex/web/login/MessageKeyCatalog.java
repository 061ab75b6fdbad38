/*
 * Holds the message key for the invalid login parameters error.
 */
package com.eldanex.web.login;

public class MessageKeyCatalog
{
   public static final String MESSAGE_LOGIN_INVALID_PARAMETERS_ERROR = "message.error.login.invalidparameters";

}
