package com.privoza.servlet.admin.useradm;

/**
 * Message catalog for user administration.
 * 
 */
public class MessageCatalog {

	   /**
	    * Message: "User has been created/updated successfully."
	    */
	   public static final String USER_CREATE_UPDATE_SUCCESSFULLY = "User has been created/updated successfully.";
	   
	   /**
	    * Error message: "Unable to create/update the user."
	    */
	   public static final String USER_CREATE_UPDATE_NOTSUCCESS = "Unable to create/update the user.";
	   
	   /**
	    * Message: "User has been deleted successfully."
	    */
	   public static final String USER_DELETED_SUCCESSFULLY = "User has been deleted successfully.";
	   
	   /**
	    * Error message: "Unable to delete the user."
	    */
	   public static final String USER_DELETION_NOTSUCCESS = "Unable to delete the user.";
	   
	   /**
	    * Message: "Search criteria does not return any results"
	    */
	   public static final String USERS_NOT_FOUND = "Search criteria does not return any results" ;
	   
	
	}
