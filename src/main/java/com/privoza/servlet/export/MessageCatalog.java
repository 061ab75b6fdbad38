package com.privoza.servlet.export;

/**
 * <B>PRODUCT:</B>
 *
 *    QueueMgr / Teams
 *
 * <B>DESCRIPTION:</B>
 *  Holds constant message strings for use in the program
 *
 */
 public class MessageCatalog {

    /**
     * A process has completed.
     */
    public static final String DONE = "Done.";

    /**
     * A selection process has completed and no items were selected for removal.
     */
    public static final String NO_ITEMS_TO_REMOVE = "No items were selected to be removed.";

    /**
     * An error has occurred in the process to add Items.
     */
    public static final String ADD_ITEMS_FAILED = "Eldanex was unable to add the selected Items.";
    
    
    /**
     * Shown when an update of export items fails.
     */
    public static final String UPDATE_ITEMS_FAILED = "Eldanex was unable to update the items.";
    
    /**
     * A selection process has completed and no items were selected for
     * addition.
     */
    public static final String NO_ITEMS_TO_ADD = "Please select and item to add.";

    /**
     * Variation on the message for adding items.
     */
    public static final String NO_ITEMS_FROM_BASKET = "No items from the basket were added.";

    /**
     * The Export List does not contain any ExportListItems.
     */
    public static final String EMPTY_EXPORT_LIST = "This is an empty Export List.  There's nothing to export.";

    /**
     * The user opted to Export an Export List but did not specifiy which one
     */
    public static final String SELECT_EXPORT_LIST = "Please select an Export List.";

    /**
     * Msg displayed when some Export Lists could not be deleted.
     */
    public static final String ERR_DELETE_EL = "Eldanex was unable to delete some of the Export Lists.  Click the 'Details' button to view specific problems.";

    /**
     * Labels for the Export List name and the number of errors.
     */
    public static final String EL_NAME = "Export List name.";
    /**
     * Used as a column label next to EL_NAME in the delete error details.
     */
    public static final String NUMBER_OF_ERRORS = "Number of errors.";

    /**
     * Msg displayed when a user try to remove an export list and no errors occur
     */
    public static final String SUCCESSFUL_DELETE_EL = "The Export Lists have been deleted successfully.";

    /**
    * Msg displayed when items have been successfully deleted from the Basket.
     */
    public static final String SUCCES_BASKET_DEL = "Items have been removed from Basket successfully.";

    /**
     * Msg displayed when an Export List was successfully updated on the DB.
     */
    public static final String EXPORT_UPDATED = "The Export List has been updated succesfully.";

    /**
     * Msg displayed when an Export List was successfully added to the DB.
     */
    public static final String EXPORT_CREATED = "The Export List has been created succesfully.";

    /**
     * Msg displayed when the from field is null
     */
    public static final String FROM_MISSING = "FROM: field must contain a valid email address.";

    /**
     * Msg displayed when the TO field is null
     */
    public static final String TO_MISSING = "TO: field must contain a valid email address.";

    /**
     * Personalize Email configuration.
     */
    public static final String PERSONALIZE_EMAIL = "Please set your email in Personalization.";

    /**
     * Msg displayed when items have been deleted successfully.
     */
    public static final String ITEMS_DELETED = "The Items have been deleted successfully.";

    /**
     * Prompt to warn the user that they are about to delete an export list.
     */
    public static final String REMOVE_CONFIRMATION = "Are you sure you want to remove the selected Export List(s)?";


     /***************************************************************
     * The following constant messages represent button names for the
     * user interface in context sensitive help frames (CSH).
     **************************************************************/
    public static final String  BACK_TO_MENU = "Back to Export Menu.";
    /**
     * Button label texts for the context sensitive help frames.
     */
    public static final String  SAVE_EXPORT_LIST = "Save Export List.";
    public static final String  EXECUTE_EXPORT = "Execute the Export.";
    public static final String  CANCEL_EDIT = "Cancel the Editing.";
    public static final String  EDIT_EXPORT_LIST = "Edit the Export List Properties.";
    public static final String  EXPORT = "Export";
    public static final String  VIEW_EXPORT_LIST = "View the Export List.";
    public static final String  DELETE_EXPORT_LIST = "Delete the Export List.";
    public static final String SERVER_IS_DOWN = "Eldanex is unable to contact the server.  Please contact the Eldanex administrator.";

    /**
     * Marks the choice of no transformer in a transformer list.
     */
    public static final String NO_TRANSFORMATION = "--------- No Transformation -------";
    /**
     * Shown when an order value is not a number greater than zero.
     */
    public static final String INVALID_ORDER_SPECIFIED = "Unable to update ExportList. Please enter valid numeric values (>0) for order";

    /**
     * Shown when the current user has no email address set.
     */
    public static final String PARTICIPANT_NO_EMAILL_ADDRESS = "You do not have an email address configured. Please contact the Eldanex administrator.";

 } // End class
