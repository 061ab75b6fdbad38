/*
 * Holds the fixed English text used by the export and download pages: page and tab titles, button
 * labels, table headers, success and error messages for export, FTP transfer and email, and a set
 * of action names. Every member is a public static final String. The class has no methods and no
 * state, and nothing in it is computed or localized.
 */
package com.privoza.servlet.export.download;

/**
 * Each constant is a compile-time String literal, so Java copies its value into every class that
 * refers to it. Editing a message here takes effect only after those classes are recompiled too.
 */
public class MessageCatalog
{
   /**
    * Heading texts are kept in title case, unlike the button labels further down, which are all
    * capitals.
    */
   public final static String PAGE_TITLE = "Export";
   public final static String GET_FILES_TITLE = "Get Files";
   public final static String PAGE_HELP = "Export Tips";
   public final static String DOWNLOAD_TITLE = "Download";

   /**
    * Tab captions, followed by button labels; keep any new button label in capitals to match the
    * others.
    */
   public final static String EXPORT_ITEMS_TAB = "Items";
   public final static String EXPORT_OPTIONS_TAB = "Options";
   public final static String EXPORT_CONVERSION_TAB = "Conversions";
   public final static String CANCEL_LABEL = "CANCEL";
   public final static String BACK_TO_VIEW_LABEL = "BACK TO VIEW";
   public final static String EXPORT_LABEL = "EXPORT ITEMS";
   public final static String EMAIL_LABEL = "EMAIL";
   public final static String EMAIL_TAB_RECIPIENTS = "Recipients";
   public final static String EMAIL_TAB_ASSETS = "Items to Include";

   //Table columns for export items
   public final static String EXPORT_ITEM_THUMB_COLUMN = "";
   /**
    * Header texts for the item table give the item name, its type and its size.
    */
   public final static String EXPORT_ITEM_ITEM_COLUMN = "Item";
   public final static String EXPORT_ITEM_TYPE_COLUMN = "Type";
   public final static String EXPORT_ITEM_SIZE_COLUMN = "Size";
   public final static String EXPORT_ITEM_REMOVE_LINK_COLUMN = "";

   /**
    * The conversion table reuses the same Item caption as the item table above.
    */
   public final static String EXPORT_CONVERSION_ITEM_COLUMN = "Item";
   public final static String EXPORT_CONVERSION_ADD_COLUMN = "";

   /**
    * Titles for the two email forms and the basket option; the dashes around EXPORT_ALL_LINKS are
    * part of the displayed text.
    */
   public final static String TITLE_EMAIL = "Email";
   public final static String TITLE_EMAIL_URL = "Email URL";
   public final static String ADD_ITEMS = "Add Items from Basket";
   public final static String EXPORT_ALL_LINKS = "--- All Relationships ---";

   //Remove item messages
   public final static String SUCCESS_BASKET_DEL = "Items were removed from the basket successfully.";

   /**
    * Multi-sentence messages are split across literals, and each continuation starts with two
    * spaces because + adds no separator, so the joined text reads "file.  Please".
    */
   public final static String ERROR_ONE_CLICK =  "Eldanex is unable to download the exported file."+
                                                      "  Please contact the Eldanex administrator.";


   //Messages for transfering to remote server via FTP
   public final static String SUCCESS_FTP = "Item successfully transferred via FTP.";
   public final static String SUCCESS_ALL_FTP = "All items successfully transferred via FTP.";

   public final static String SUCCESS_EMAIL = "Eldanex successfully sent the email.";

   public final static String EXPORT_SUCCEEDED_NOW_DOWNLOAD =  "Eldanex successfully exported your assets. You may now retrieve the files.";
   /**
    * The two export failures share their first sentence and differ only in what the user is told
    * to check next.
    */
   public final static String ERROR_EXPORT_INVALID =  "Eldanex is unable to prepare the export."+
															 "  Please refer to the user logs and contact the Eldanex administrator.";
   public final static String ERROR_SERVER_INVALID =  "Eldanex is unable to prepare the export."+
															 "  Please check if the Export Server is running.";


   public final static String ERROR_INVALID_ITEM ="Eldanex is unable to FTP this file; it is invalid."+
      "  Please contact the Eldanex administrator.";

   public final static String ERROR_UNKNOWN_FTP ="Eldanex is unable to FTP the file."+
      "  Please contact the Eldanex administrator.";

   /**
    * FTP error texts, one per failure: no connection, no server given, bad directory, unreadable
    * file, refused upload, rejected login and options that cannot be read.
    */
   public final static String ERROR_FTP_SERVER_NO_CONNECT = "Eldanex is unable to connect to the FTP server."+
                                                "  Please contact the Eldanex administrator.";

   public final static String ERROR_FTP_SERVER_NO_SERVER = "You must specify an FTP server.";

   public final static String ERROR_FTP_SERVER_INVALID_DIRECTORY =
     "The directory specified does not exist.  Please specify a valid directory.";

   public final static String ERROR_FTP_NO_FILE =
     "Eldanex is unable to FTP this file.  It cannot be accessed."+
     "  Please contact the Eldanex administrator.";

   public final static String ERROR_FTP_SERVER_NO_UPLOAD =
     "The FTP server refused the upload.  Please contact the Eldanex administrator.";

   public final static String ERROR_FTP_SERVER_BADLOGIN =
     "The FTP server did not accept your username and password.  Please make sure they are correct.";

   public final static String ERROR_FTP_OPTIONS =
     "Eldanex is unable to retrieve the FTP options.  Please contact the Eldanex administrator.";




   /**
    * Email error texts; those caused by the user's own input (bad or missing addresses, no assets)
    * say what to correct instead of pointing to the administrator.
    */
   public final static String ERROR_INVALID_ASSET = "Eldanex is unable to find the asset."+
                                                    "  Please contact the Eldanex administrator.";
   public final static String ERROR_INVALID_EMAIL =  "One of the email addresses is invalid."+
                                                     "  Please enter all email addresses with a semicolon between them.";
   public final static String ERROR_NO_TO_ADDRESS = "You must enter a To: address to send the email.";

   public final static String ERROR_INVALID_FILE = "Eldanex is unable to email the selected item."+
                                                   "  Please verify that the item is valid and has files or contact the Eldanex administrator.";
   public final static String ERROR_INVALID_ASSETS = "Eldanex is unable to retrieve the selected assets for email."+
                                                     "  Please contact the Eldanex administrator.";
   public final static String ERROR_UNABLE_EMAIL = "Eldanex is unable to contact the email server.  Email not sent."+
                                                   "  Please contact the Eldanex administrator.";
   public final static String ERROR_UNABLE_ADD_BASKET = "Eldanex is unable to add the items from the basket."+
                                                        "  Please contact the Eldanex administrator.";


   public final static String ERROR_NO_ITEMS = "No items are selected. Please select one or more items by clicking in the item's checkbox.";
   public final static String ERROR_NO_ASSETS = "Please include at least one asset to send an email.";

   /**
    * Both prefixes end in a colon and a space, so text appended after them reads as a label.
    */
   public final static String MESG_REMOVE_ITEM = "Remove item from export list: ";
   public final static String MESG_REMOVE = "Remove item: ";

   //action strings
   public final static String DOWNLOAD_ACTION = "download";
   /**
    * These are lower-case values rather than display labels, and two of them contain spaces, which
    * need URL encoding if sent in a query string.
    */
   public final static String EXPORT_ACTION = "export";
   public final static String EMAIL_ACTION = "email asset";
   public final static String EMAIL_URL_ACTION = "email asset URL";

   /**
    * Closing button label, in capitals like the other button labels.
    */
   public final static String EXPORT_CLOSE_WINDOW_LABEL = "CLOSE WINDOW";
}
