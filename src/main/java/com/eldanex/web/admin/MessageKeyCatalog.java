package com.eldanex.web.admin;

public class MessageKeyCatalog
{
   /**
    * Resource key looked up for display, not the message text itself; renaming the value breaks
    * the lookup.
    */
   public static final String MESSAGE_ADMIN_INVALID_USER_ERROR = "message.error.admin.invaliduser";
   public static final String MESSAGE_ADMIN_INVALID_ROLE_ERROR = "message.error.admin.invalidrole";
}
