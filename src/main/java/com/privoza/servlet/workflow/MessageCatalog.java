/*
 * Holds the user-facing text for the workflow web pages as public string constants: tab and column
 * labels, button captions, page titles, help text, and success and error messages. The class has
 * no methods and no instance state, so each value is read straight through the class name. Every
 * value is a compile-time constant, so the Java compiler copies the text into each class that
 * refers to it. After a value is edited here, the referring classes must be recompiled or they
 * keep the old text. Some values end in a colon, a space or a leading gap so that other text can
 * be joined to them.
 */
package com.privoza.servlet.workflow;

/**
 * *****************************************************************************
 * * This class defines the various message and error strings used * within
 * the AWorkflow application. *
 */
public class MessageCatalog {

    /*
     * Page title
     */
    public final static String PAGE_TITLE = "Inbox";
    /*
     * Titles for project items
     */
    public final static String PROJECT_TAB_PROJECT_SUMMARY = "Info";
    /**
     * Each tab constant holds the exact label shown, and the name need not match it. The summary
     * tab just above, for example, reads "Info". To change a label, edit only the value and every
     * reference follows.
     */
    public final static String PROJECT_TAB_ASSETS = "Assets";
    public final static String PROJECT_TAB_PARTICIPANTS = "Participants";
    public final static String PROJECT_TAB_TASKS = "Tasks";
    public final static String PROJECT_TAB_RELATED_PROJECTS = "Related Projects";
    public final static String PROJECT_TAB_HISTORY = "History";
    public final static String PROJECT_TAB_EXPORT = "Export";
    public final static String PROJECT_TAB_NOTIFICATIONS = "Notifications";
    /**
     * The name speaks of discussions, but the displayed label is "Comments". Search for the value,
     * not the name, when tracing where this label appears on a page.
     */
    public final static String PROJECT_TAB_DISCUSSIONS = "Comments";
    public final static String PROJECT_TAB_SECURITY = "Security";
    /**
     * These are the asset table headings. "Asset" and "Description" here hold the same text as
     * SUBSCRIBE_ASSET_NAME and SUBSCRIBE_ASSET_DESCRIPTION, but they are separate constants, so
     * either can be reworded without touching the other.
     */
    public final static String PROJECT_ASSET_TAB_ASSET_NAME = "Asset";
    public final static String PROJECT_ASSET_TAB_ASSET_DESCRIPTION = "Description";
    public final static String PROJECT_ASSET_TAB_CONTENT_TYPE = "Content Type";
    public final static String PROJECT_ASSET_TAB_LAST_UPDATED = "Last Updated";
    public final static String PROJECT_ASSET_TAB_LAST_UPDATED_BY = "Updated By";
    /**
     * This is a single space, not an empty string, so its length is one and String.isEmpty()
     * returns false for it. It still renders as a blank cell.
     */
    public final static String PROJECT_ASSET_TAB_NOT_SPECIFIED = " ";
    /**
     * The message names a configuration file by its literal file name. Nothing ties this text to
     * that file, so renaming the file leaves the message unchanged until it is edited by hand.
     */
    public final static String PROJECT_ASSET_TAB_MODEL_NOT_CONFIGURED = "Asset model not configured in commonProperties.xml";
    public final static String PROJECT_ASSET_TAB_ACTIONS = "Actions";
    /*
     * Labels for buttons
     */
    public final static String UPDATE_BUTTON = "[update button]";
    public final static String CANCEL_BUTTON = "[cancel button]";
    /*
     * General error storage
     */
    public final static String CURRENT_USER_IS_NOT_PARTICIPANT = "The Eldanex administrator must configure you as a project participant before you can perform this operation.";
    /*
     * Navigation Items 
     */
    public final static String PREVIOUS_PAGE = "Previous";
    /*
     * Error messages to present in dialogs
     */
    public final static String ERROR_SAVING_METADATA = "Eldanex encountered a problem while saving data. Please verify all input (especially dates) and contact the Eldanex administrator if the problem persists.";
    /**
     * The permission message does not name the refused action. Any page can therefore show it
     * unchanged whatever the operation was.
     */
    public final static String ERROR_NO_PERMISSION = "You do not have the required permission to perform this action.";

    //inbox strings
    //main inbox
    public final static String INBOX_TITLE = "Inbox";
    /**
     * This ends in a colon with no trailing space. Text joined with a bare + runs straight on:
     * "Today:" + "x" gives "Today:x", so whoever appends a date must add the gap.
     */
    public final static String INBOX_TODAY_DATE = "Today:";
    /**
     * The text is identical to CURRENT_USER_IS_NOT_PARTICIPANT, but the two are independent
     * constants, so editing one leaves the other as it is. Equal string literals are interned, so
     * today the two values even compare equal with ==; that stops once their text differs.
     */
    public final static String INBOX_NO_PARTICIPANT = "The Eldanex administrator must configure you as a project participant before you can perform this operation.";
    /**
     * This short phrase and the sentence below it are a pair. INBOX_RESPONSIBLE starts in
     * lowercase with a verb, so it reads only as the continuation of something placed before it,
     * while this one stands alone.
     */
    public final static String INBOX_RESPONSIBLE_ALT = "Responsible for current task";
    public final static String INBOX_RESPONSIBLE = "indicates that you are responsible for the project's current task.";
    /**
     * The name mentions a task, but the value shown to users is "Action Project". Go by the value
     * when matching it to a page.
     */
    public final static String UPDATE_TASK = "Action Project";
    public final static String INBOX_ASSIGNED_TASK = "Assigned Task";
    public final static String INBOX_PROJECT_NAME = "Project Name";
    public final static String INBOX_PROJECT_TYPE = "Project Type";
    public final static String INBOX_TASK_DUE_DATE = "Task Due Date";
    public final static String INBOX_PROJECT_DUE_DATE = "Project Due Date";
    /**
     * This is singular "Action", unlike COLUMN_ACTIONS, SUBSCRIBE_ACTIONS and
     * PROJECT_ASSET_TAB_ACTIONS, which all read "Actions".
     */
    public final static String INBOX_ACTIONS = "Action";
    public final static String INBOX_ALL_TASKS = "All Tasks";
    /**
     * The name says active while the text reads "Current Tasks". The neighbouring INBOX_ALL_TASKS
     * is the only other task-filter wording in this group.
     */
    public final static String INBOX_ACTIVE_TASKS = "Current Tasks";
    public final static String INBOX_HELP_TEXT = "Click on a project to navigate to the details for that project. Click on a task to see the details for that task.";
    /*
     * Table icons
     */
    public final static String WF_TABLE_SORT_UP = "sort ascending";
    public final static String WF_TABLE_SORT_DOWN = "sort descending";
    /*
     * Project Assets Table Icons
     */
    public final static String ASSETS_TAB_ACTIVE_ASSET = "indicates current asset";
    public final static String ASSETS_TAB_ACTIVE_ASSET_ALT = "current asset";
    public final static String ASSETS_TAB_SHOW_ASSETS = "show assets in view";
    public final static String ASSETS_TAB_ADD_ASSETS = "add items from basket";
    /*
     * Assets Tab Messages
     */
    public final static String ASSETS_ALREADY_LOCKED = "Eldanex is unable to check-out the asset because it is already locked.";
    public final static String ERROR_REMOVING_ASSET = "Eldanex is unable to remove the selected asset from this project.";
    public final static String SUCCESS_REMOVING_ASSET = "Eldanex successfully removed the selected asset from this project.";
    public final static String SET_ACTIVE = "Mark Active";
    public final static String SET_INACTIVE = "Mark Inactive";
    public final static String ACTIVE_ITEM_STATE_CHANGE_SUCCESS = "The selected item's active state was successfully modified.";
    public final static String ACTIVE_ITEM_STATE_CHANGE_ERROR = "Eldanex is unable to modify the selected item's active state.";
    public final static String CHECK_OUT = "Check-out";
    public final static String CHECK_IN = "Check-in";
    public final static String EDIT = "Edit";
    public final static String REMOVE_SET = "Remove Set from Project";
    public final static String REMOVE_PDL = "Remove PDL from Project";
    /**
     * There is no trailing space or punctuation. A name joined with a bare + runs into the last
     * word: "Asset locked by" + "X" gives "Asset locked byX".
     */
    public final static String ASSET_LOCKED_BY = "Asset locked by";
    public final static String REMOVE_ASSET_FROM_PROJECT = "Remove Asset from Project";
    public final static String PROMPT_REMOVE_ASSET_FROM_PROJECT = "Are you sure you want to remove the asset from the project?";
    /**
     * These short type labels differ in case: SET is all capitals, while REMOVE_SET above spells
     * the word "Set" inside its action text.
     */
    public final static String PDL = "PDL";
    public final static String SET = "SET";
    /*
     * Project Participants Table Icons
     */
    public final static String PART_TAB_PARTICIPANT = "Participant";
    public final static String PART_TAB_PART_ROLE = "Role";
    /**
     * Owner marking and unmarking use separate captions. Their result messages live further down,
     * under the project owners group.
     */
    public final static String SET_AS_OWNER = "Mark As Owner";
    public final static String UNSET_AS_OWNER = "Remove Ownership";
    public final static String REMOVE_PARTICIPANT = "Remove Participant from Project";
    /*
     * Table column headings
     */
    public final static String ALL_PROJECTS_ERROR = "Eldanex is unable to retrieve any projects. Please contact the Eldanex administrator.";
    public final static String TRANSITION_SUCCESSFUL = "Eldanex successfully actioned the project.";
    /**
     * This is the wording for a transition that moves past the final task, as opposed to the
     * ordinary success text in TRANSITION_SUCCESSFUL.
     */
    public final static String TRANSITION_PAST_LAST_STATE = "The project's last task has now been completed.";
    /**
     * The text matches COMPLETED_DATE in the validation group. The two are separate constants, so
     * a rewording must be applied to both if the label should stay the same everywhere.
     */
    public final static String COLUMN_COMPLETION_DATE = "Completed Date";
    public final static String COLUMN_TASK = "Task";
    public final static String COLUMN_PARTICIPANTS = "Participants";
    public final static String COLUMN_DUE_DATE = "Due Date";
    public final static String COLUMN_ACTIONS = "Actions";
    public final static String COLUMN_MOVE = "Move";
    public final static String COLUMN_STATE = "State";
    public final static String COLUMN_DETAILS = "Details";
    /*
     * Project lists
     */
    public final static String NO_PROJECTS_FOUND = "There are no projects matching your search criteria.";
    /*
     * Project Details Page
     */
    public static final String ERROR_CANNOT_UPDATE_TASKS = "Eldanex was unable to update the tasks for the specified project.";
    public final static String ERROR_CANT_FIND_PROJECT = "Eldanex was unable to locate the specified project.";
    public final static String ERROR_CANT_LOCK_PROJECT = "Eldanex was unable to lock the project for modifications.";
    public final static String ERROR_CANT_LOCK_PARTICIPANT = "Eldanex was unable to subscribe you to the asset because your participant object is locked.";
    /**
     * The name starts with ERROR, but the text is a neutral empty-list statement. It fits a table
     * with no rows as well as a failed lookup.
     */
    public final static String ERROR_CANT_FIND_PROJECT_ASSETS = "There are no assets in this project.";
    public final static String ERROR_CANT_FIND_PARTICIPANTS = "Eldanex was unable to locate the participants for this project.";
    public final static String ERROR_NO_ASSETS_IN_BASKET = "There are no assets in the basket.";
    public final static String ERROR_CANT_ADD_BASKET_ASSETS = "Eldanex was unable to add the assets in the basket to this project.";
    /*
     * Validation Messages
     */
    public static final String ERROR_VALUE_TOO_LONG = "Value entered is too long for the property.";
    /**
     * This ends in a colon with no space. If a space and START_DATE are appended, the result reads
     * "The following date field's value is invalid: Start Date".
     */
    public static final String ERROR_INVALID_DATE = "The following date field's value is invalid:";
    /**
     * The two leading spaces separate this sentence from any message it is appended to. The
     * date-field line above plus a field name plus this value reads as two sentences.
     */
    public static final String ERROR_INVALID_DATES = "  Please enter valid dates.";
    public static final String START_DATE = "Start Date";
    /**
     * The name says finish, but the text is "Due Date", matching COLUMN_DUE_DATE and the wording
     * of ERROR_INVALID_FINISH_DATE.
     */
    public static final String FINISH_DATE = "Due Date";
    public static final String COMPLETED_DATE = "Completed Date";
    public static final String ERROR_INVALID_START_DATE = "The Start Date is invalid.  Please enter a valid date.";
    public static final String ERROR_INVALID_FINISH_DATE = "The Due Date is invalid.  Please enter a valid date.";
    /**
     * This follows the same colon-ended pattern as ERROR_INVALID_DATE, so a field name must be
     * appended with its own leading space.
     */
    public final static String ERROR_INVALID_NUMBER = "The following number field's value is invalid:";
    /*
     * General messages
     */
    public final static String TABLE_NO_DATA = "There is no data to display.";
    /**
     * This is the inbox-specific empty-table text. TABLE_NO_DATA above is the generic one for any
     * table.
     */
    public final static String TABLE_NO_INBOX = "There are no current tasks assigned to you.";
    public final static String NO_PROJECT_NAME = "The project must have a name.";
    public final static String NO_PARTICIPANTS_FOUND = "There are no participants matching your search criteria.";
    /*
     * Participants Details Page
     */
    public final static String PARTICIPANT_ID_INVALID = "The participant ID specified is invalid.";
    public final static String PARTICIPANT_NAME_CAN_NOT_BE_EMPTY = "Participant name fields cannot be empty.";
    public final static String PARTICIPANT_CAN_NOT_BE_CREATED = "Participant creation failed.  Please contact the Eldanex administrator.";
    public final static String PARTICIPANT_TAB_PARTICIPANT_INFORMATION = "Summary";
    public final static String PARTICIPANT_TAB_PARTICIPANT_PROJECTS = "Projects";
    public final static String PARTICIPANT_DELETE_SUCCESSFUL = "Successfully deleted the selected participants.";
    public final static String NO_SEARCH_CRITERIA_SUBMITTED = "No search criteria submitted.";
    /**
     * The text is identical to NO_PROJECTS_FOUND and speaks of projects, even though it sits among
     * the participant messages.
     */
    public final static String SEARCH_RETURNED_NO_RESULTS = "There are no projects matching your search criteria.";
    public final static String PARTICIPANT_CAN_NOT_RETRIEVE_PARTICIPANT = "Eldanex was unable to retrieve the participant specified.";
    public final static String PARTICIPANT_CAN_NOT_RETRIEVE_PARTICIPANT_INFO = "Eldanex was unable to retrieve the participant's information.";
    public final static String PARTICIPANT_CAN_NOT_RETRIEVE_PROJECT_INFO = "Participant's project information cannot be retrieved. Please contact the administrator.";
    public final static String PARTICIPANT_IS_NOT_ASSIGNED_TO_A_PROJECT = "Currently this participant is not assigned to any projects.";
    public final static String PARTICIPANT_SOME_CAN_NOT_BE_DELETED = "One or more of the participants cannot be deleted.";
    /*
     * Populate participant details page from participants page
     */
    public final static String CANNOT_RETRIEVE_TEAMS_USERS = "Eldanex was unable to retrieve Eldanex users.  Please contact the Eldanex administrator.";
    public final static String CANNOT_RETRIEVE_EXISTING_PARTICIPANTS = "Eldanex was unable to retrieve existing participants.  Please contact the Eldanex administrator.";
    public final static String CANNOT_CREATE_PARTICIPANTS_FROM_TEAMS_USERS = "Eldanex was unable to create participants from Eldanex users.  Please contact the Eldanex administrator.";
    /**
     * This reports that nothing was done because every user already has a participant. It is the
     * zero-new-items outcome, distinct from the failure messages around it.
     */
    public final static String PARTICIPANT_NO_NEW_PARTICIPANTS_TO_CREATE = "No action has been taken - all Eldanex users have already been converted to participants.";
    public final static String ERROR_CANNOT_CREATE_RESULTS_BUT_IMPORT_COMPLETED = "Participants have been created but there was a problem displaying them.  Please contact the Eldanex administrator.";
    public final static String ERROR_SOME_PARTICIPANTS_CAN_NOT_BE_CREATED = "Some of the Eldanex users cannot be created as participants.";
    /**
     * This ends with a full stop and no trailing space. Anything appended after it, such as a list
     * of users, needs its own separator.
     */
    public final static String ERROR_LIST_OF_FAILED_TEAMS_USERS = "The following is the list of Eldanex users that could not be created as participants.";
    //assigning users to project
    public final static String PARTICIPANT_CAN_NOT_RETRIEVE_PROJECTS = "Eldanex was unable to retrieve the selected projects.  Please contact the Eldanex administrator.";
    public final static String PARTICIPANT_CANNOT_RETRIEVE_SOME_PROJECTS = "Eldanex was unable to retrieve some of the selected projects.  Please contact the Eldanex administrator.";
    public final static String PARTICIPANT_CAN_NOT_ASSIGN_TO_PROJECT = "Eldanex was unable to assign this participant to one or more of the selected projects.  The projects may be locked by other users.  If the problem persists, please contact the Eldanex administrator.";
    public final static String PARTICIPANT_CAN_NOT_UNASSIGN_TO_PROJECT = "Eldanex was unable to unassign this participant to one or more of the selected projects.  The projects may be locked by other users.  If the problem persists, please contact the Eldanex administrator.";
    public final static String PARTICIPANT_LOCKED_BY_OTHER_USER = "This participant is locked by another user. Please try again later.";
    public final static String PARTICIPANTS_CANNOT_DISPLAY_SEARCH_RESULTS = "Eldanex was unable to display the results of the participant search.  Please contact the Eldanex administrator.";
    public final static String ERROR_NO_PROJECT_SELECTED = "No projects have been selected.";
    //participant properties
    public final static String PARTICIPANT_CANNOT_SAVE_PROPERTIES = "Eldanex was unable to save the properties of the participant.  Please contact the Eldanex administrator.";
    public final static String ERROR_CONFIGURATION_OF_PROPERTIES_INCORRECT = "Eldanex was unable to retrieve lookup values. This is possibly due to a configuration problem.  Please contact the Eldanex administrator.";
    /**
     * The two literals are joined at compile time into one constant. The trailing space after
     * "allowed)." keeps the two sentences apart; without it they would read
     * "allowed).Participant".
     */
    public final static String PARTICIPANT_SEARCH_HELP = "Results will include participants that match on the search criteria provided below (wildcards * and ? allowed). "
            + "Participant searches are case insensitive.";
    /**
     * This is built the same way as the participant help. The space before the closing quote of
     * the first literal is what separates "allowed)." from "Project".
     */
    public final static String PROJECT_SEARCH_HELP = "Results will include projects that match on the search criteria provided below (wildcards * and ? allowed). "
            + "Project searches are case insensitive.";
    public final static String PARTICIPANTS_SUCCESFULLY_CREATED = "Eldanex has successfully created new participants.";
    /**
     * The first literal ends with a space, so the joined text reads "User ID. Please select". Drop
     * that space and the sentences collide.
     */
    public final static String PARTICIPANT_CANNOT_HAVE_SAME_TEAMS_USER_ID = "Two participants cannot have the same Eldanex User ID. "
            + "Please select another Eldanex User ID or leave it blank.";
    /**
     * The trailing space after "duplicate" in the first literal separates it from "participant" in
     * the second literal.
     */
    public final static String PARTICIPANT_CANNOT_VERIFY_IF_PARTICIPANT_IS_DUPLICATE = "An error occured while checking for duplicate "
            + "participant Eldanex User IDs.  Please contact the Eldanex administrator.";
    public final static String PARTICIPANT_NO_PARTICIPANT_SELECTED = "You have not selected any participants.";
    public final static String PARTICIPANT_CANNOT_ASSIGN_TO_SOME_ALREADY_ASSIGNED_PROJECT = "This participant is already assigned to one or more of the selected projects.";
    public final static String PARTICIPANT_CANNOT_ASSIGN_TO_ALREADY_ASSIGNED_PROJECT = "Participant is already assigned to the selected projects.";
    public final static String PARTICIPANT_NO_EMAILL_ADDRESS = "You do not have an email address configured. Please contact the Eldanex administrator.";
    /*
     * Participants List
     */
    public final static String PARTICIPANT_NAME_PROMPT = "Participant Name";
    /*
     * Participants Projects List
     */
    public final static String PARTICIPANT_ACTIVE = "Current";
    /**
     * PARTICIPANT_ACTIVE here and ASSET_ACTIVE below both read "Current". They are independent
     * constants, so one can be reworded alone.
     */
    public final static String PARTICIPANT_OWNER = "Owner";
    /*
     * Participants List
     */
    public final static String ASSET_ACTIVE = "Current";
    /*
     * Participant Projects List
     */
    public final static String PARTICIPANT_PROJECT_PROJECT_NAME_COLUMN = "Project";
    public final static String PARTICIPANT_PROJECT_CURRENT_TASK_COLUMN = "Current Task";
    public final static String PARTICIPANT_PROJECT_TASK_DUE_DATE_COLUMN = "Task Due Date";
    public final static String PARTICIPANT_PROJECT_PROJECT_DUE_DATE_COLUMN = "Project Due Date";
    /**
     * This is a lowercase fragment with no subject, so it reads as an explanation placed after a
     * marker or icon.
     */
    public final static String PARTICIPANT_ACTIVE_PARTICIPANT_EXPLANATION = "assigned to project's current task";
    /*
     * Create Project
     */
    public final static String PROJECT_CREATED = "Your project was created and is ready for use.";
    /**
     * The three creation messages cover three outcomes: created alone, created with assets added,
     * and created while adding the assets failed. Even the last one still reports the project as
     * created.
     */
    public final static String PROJECT_CREATED_ASSET_ADD = "Your project was created and the assets have been added.";
    public final static String PROJECT_CREATED_ASSET_ERR_ADD = "Your project was created, but the assets could not be added.";
    /*
     * Edit Project Info Messages
     */
    public final static String PROJECT_EDIT_TEXT = "Edit Project Info";
    public final static String PROJECT_INFO_SAVE_SUCCESSFUL = "Eldanex has saved your project modifications.";
    /*
     * Project History Messages 
     */
    public final static String ADD_COMMENT = "Add Comment";
    public final static String PROJECT_CANNOT_ADD_COMMENT = "Eldanex was not able to record the new comment.";
    /**
     * The success text calls the entry a "log entry", while the failure text above calls it a
     * comment.
     */
    public final static String PROJECT_ADD_COMMENT_SUCCESS = "Eldanex recorded your new log entry.";
    public final static String COLUMN_ACTIVITY = "Activity";
    public final static String COLUMN_DATE = "Date";
    public final static String COLUMN_PARTICIPANT = "Participant";
    public final static String COLUMN_TO_STATE = "To State";
    public final static String COLUMN_COMMENT = "Comment";
    /*
     * Project export page
     */
    public final static String PROJECT_EXPORT_NO_CONTENT_OPTIONS = "Please choose the content for the export.";
    public final static String PROJECT_EXPORT_NO_TO_EMAIL = "No address is specified in the To: field.";
    /**
     * This ends with a colon and a space, so an appended value reads cleanly. Appending "abc"
     * gives "One of the email addresses in the To: field is invalid: abc".
     */
    public final static String PROJECT_EXPORT_INVALID_TO_EMAIL = "One of the email addresses in the To: field is invalid: ";
    public final static String PROJECT_EXPORT_ERROR = "Eldanex was unable to export the project.";
    public final static String PROJECT_EXPORT_BTN = "Export Project";
    public final static String PROJECT_EXPORT_SUCCESS = "The project has been exported successfully.";
    /*
     * Project notifications
     */
    public final static String PROJECT_EDIT_NOTIFICATIONS = "Edit Notifications";
    public final static String PROJECT_EVENT = "Event";
    public final static String PROJECT_EMAIL_ALL = "Email Entire Project";
    public final static String PROJECT_EMAIL_OWNERS = "Email Owners";
    public final static String PROJECT_EMAIL_INVOLVED = "Email Involved Participants";
    public final static String PROJECT_SUCCESS_CHANGE_NOTIFICATIONS = "Eldanex has saved your notification settings.";
    /**
     * The first literal ends with a space before the second sentence is joined, giving
     * "notification settings. You may now edit them."
     */
    public final static String PROJECT_SUCCESS_CREATING_NOTIFICATIONS = "Eldanex has created the project's notification settings. "
            + "You may now edit them.";
    public final static String PROJECT_CANNOT_CHANGE_NOTIFICATIONS = "Eldanex was not able to record the new notification settings.";
    /*
     * Project owners
     */
    public final static String PROJECT_CANNOT_SET_PARTICIPANT_AS_OWNER = "Eldanex was not able to mark the participant as the "
            + "owner of this project.";
    public final static String PARTICIPANT_SUCCESFULLY_ADDED_AS_OWNER = "Participant was successfully marked as owner.";
    public final static String PARTICIPANT_SUCCESFULLY_REMOVED_FROM_OWNERSHIP = "Participant ownership successfully removed.";
    /**
     * The first literal ends in "the " so that, once joined, the text reads "from the ownership of
     * this project." with a single space.
     */
    public final static String PROJECT_CANNOT_UNSET_PARTICIPANT_AS_OWNER = "Eldanex was not able to remove the participant from the "
            + "ownership of this project.";
    /*
     * Project tasks
     */
    public static final String PROJECT_CANNOT_RETRIEVE_TASK = "Eldanex was unable to retrieve the task. Please contact the Eldanex administrator";
    public static final String PROJECT_INVALID_PROJECT_ID = "An invalid project ID is specified.  Please contact the Eldanex administrator.";
    public static final String PROJECT_NO_PROJECT_SELECTED = "You have not selected any projects.";
    public final static String CREATE_NOTIFICATIONS = "Create Notifications";
    public static final String CANNOT_RETRIEVE_RESOURCES_FROM_PERSONALIZATION = "Eldanex was unable to retrieve the preferences information.  Please contact the Eldanex administrator.";
    public static final String CANNOT_LOCATE_TASK = "Eldanex was unable to locate the specified task.";
    public static final String CANNOT_SAVE_TASK_INFO = "Eldanex was unable to save all information about the specified task.";
    public static final String TASK_EDIT_DETAILS = "Edit Task Details";
    public static final String TASKS_EDIT = "Edit Tasks";
    public static final String TASKS_SAVE_SUCCESSFUL = "Eldanex has saved your task modifications.";
    /*
     * Project Task Move Messages
     */
    public final static String PROJECT_STATE_CHANGED_BEFORE_TRANSITION = "The project had been set to a new task before your request was received.";
    /*
     * Project delete
     */
    public final static String PROJECT_DELETE_SUCCESSFUL = "Eldanex has deleted the selected project.";
    /**
     * Delete success and failure form a pair with matching wording. Keep them in step when either
     * is changed.
     */
    public final static String PROJECT_DELETE_FAILED = "Eldanex was unable to delete the selected project.";
    /*
     * Asset subscriptions
     */
    public final static String SUBSCRIBE_SUCCESS = "You are now subscribed to the asset(s).";
    public final static String SUBSCRIBE_ERROR = "Eldanex was unable to subscribe you to the asset(s).";
    public final static String UNSUBSCRIBE_SUCCESS = "You are no longer subscribed to the asset(s).";
    public final static String UNSUBSCRIBE_ERROR = "Eldanex was unable to unsubscribe you from the asset(s).";
    public final static String SUBSCRIBE_NONE = "You have no subscriptions to assets.";
    public final static String SUBSCRIBE_VIEW_ERROR = "Eldanex was unable to find your subscribed assets.";
    public final static String SUBSCRIBE_ASSET_NAME = "Asset";
    public final static String SUBSCRIBE_ASSET_DESCRIPTION = "Description";
    public final static String SUBSCRIBE_ACTIONS = "Actions";
    /**
     * This explains why subscribing is refused for someone who is not a participant. It differs
     * from SUBSCRIBE_ERROR, which covers a failed attempt.
     */
    public final static String SUBSCRIBE_PARTY = "You must be a Participant to subscribe to an asset. Please contact the Eldanex administrator.";
    public final static String UNSUBSCRIBE = "Unsubscribe";
    /**
     * This is a single lowercase word, unlike UNSUBSCRIBE and the other capitalized subscription
     * labels.
     */
    public final static String SUBSCRIBE_ACTION = "subscribe";
    /*
     * Related Projects 
     */
    public final static String ERROR_RETRIEVING_RELATED_PROJECTS = "Eldanex was not able to retrieve the related projects.";
    public final static String ERROR_ADDING_PROJECTS = "Eldanex was not able to add all of the selected projects.";
    public final static String ERROR_REMOVING_PROJECT = "Eldanex was not able to remove the selected project from this project.";
    public final static String SUCCESS_ADDING_PROJECTS = "Eldanex successfully added all of the selected projects.";
    public final static String SUCCESS_REMOVING_PROJECT = "Eldanex successfully removed the selected project from this project.";
    public final static String ERROR_NOT_ALL_PARTICIPANTS_ADDED = "Some participants could not be added to the project.";
    public final static String ALL_PARTICIPANTS_ADDED = "All selected participants were added to the project.";
    public final static String PARTICIPANT_REMOVED = "The selected participant was removed from the project.";
    public final static String ERROR_PARTICIPANT_NOT_REMOVED = "The selected participant could not be removed from the project.";
    public static final String ERROR_NOT_ALL_ASSETS_PUT_IN_PROJECTS = "Some of your assets could not be added to the project(s).";
    /**
     * This covers the case where only some target projects could be locked or changed.
     * ERROR_NOT_ALL_ASSETS_PUT_IN_PROJECTS above is worded from the assets' side.
     */
    public static final String ERROR_ASSET_NOT_PUT_INTO_ALL_PROJECTS = "Some of the projects could not be locked or modified to contain the asset.";
    /*
     * Security 
     */
    public static final String ERROR_PROJECT_SEARCH_QUERY = "Eldanex could not perform a search based upon your criteria.  Please contact the Eldanex administrator.";
    public final static String SECURITY_EDIT = "Edit Security";
    /**
     * The first literal ends with two spaces, so the joined message has a double gap before
     * "Please", the same spacing as other two-sentence messages here.
     */
    public final static String PROJECT_SECURITY_SAVE_UNSUCCESSFUL = "Eldanex was unable to save security information within the specified project.  "
            + "Please contact the Eldanex administrator.";
    public final static String PROJECT_SECURITY_SAVE_SUCCESSFUL = "Your changes have been saved successfully.";
    public final static String PROJECT_SECURITY_NO_SECURITY_POLICIES = "No Security Policies are associated with this project.";
    /*
     * Buttons and/or menu commands
     */
    public static final String WB_REMOVE_FROM_PROJECT = "remove from selected projects";
    public static final String WB_EDIT_PARTICIPANT_DETAILS = "Edit Participant Details";
    public final static String WB_APPLY_SELECTIONS = "Apply Selections";
    public final static String WB_CANCEL = "Cancel";
    public final static String WB_SAVE = "Save";
    /**
     * This ends in a colon with no space, so a list of field names needs a leading space when
     * appended.
     */
    public final static String REQUIRED_FIELDS_MISSING = "The following required fields are missing:";
    /**
     * This ends with ": ", so an appended item list follows with one space. Appending "A, B" gives
     * "The following item(s) already exist in the project: A, B".
     */
    public final static String DUPLICATE_UNITS = "The following item(s) already exist in the project: ";
    public final static String SUCCESS_UNITS = "The following item(s) were added to the project: ";
    public final static String ERR_NO_ASSET_SELECTED = "No asset is selected.";
    public final static String ERR_RETRIEVE_ASSET = "Error retrieving the asset.";
    public final static String ERR_SELECT_ONE_PROJECT = "Please select at least one project.";
    public final static String INFO_ASSET_ADDED = "Asset(s) have been added into the selected projects.";
    /**
     * The name speaks of no assets being added, but the text names the cause, missing permission
     * on the selected projects.
     */
    public final static String ERR_NO_ASSETS_ADDED = "You do not have the required permission to add assets into the selected projects.";
    public final static String ERR_RETRIEVE_PROJECTS = "Error retrieving related projects.";
    /**
     * The two literals join into one sentence that ends in ": ". Appended project names read after
     * a single space, for example "...permission to modify: P1".
     */
    public final static String INFO_NOT_ALL_ASSETS_ADDED = "Asset(s) have been added into the projects you selected except the following projects "
            + "which you do not have the required permission to modify: ";
    /*
     * For page titling 
     */
    public static final String SEARCH_PROJECTS_LABEL = "Project Search";
    /**
     * The page titles below are plain nouns with no punctuation. Two of them share text with other
     * constants, such as EDIT_TASK_DETAILS_TITLE and TASK_EDIT_DETAILS.
     */
    public static final String PROJECT_DETAILS_TITLE = "Project Details";
    public static final String CREATE_PROJECT_TITLE = "New Project";
    public static final String EDIT_TASK_DETAILS_TITLE = "Edit Task Details";
    public static final String TASK_DETAILS_TITLE = "Task Details";
    public static final String SUBSCRIPTIONS_TITLE = "Subscriptions";
    public static final String SUBSCRIPTIONS_HELP_TEXT = "Subscription Tips";

    /**
     * The public no-argument constructor has an empty body. Every field is static, so an instance
     * holds no state and offers nothing beyond what the class name already gives.
     */
    public MessageCatalog() {
    }
}
