package com.privoza.servlet.workflow.comments;

/**
 * A catalog for messages.
 */
public class MessageCatalog {

    // for column titles in the topic list
    public static final String THREAD_NAME = "Topic";
    public static final String THREAD_COMMENTS = "Comments";
    public static final String THREAD_CREATOR = "Author";
    public static final String THREAD_DATE = "Created";
    /**
     * These column titles depend only on the position in the list they are shown in, so reordering
     * them changes only the display.
     */
    public static final String THREAD_LAST_DATE = "Last Modified";
    // for column titles in the comments list
    public static final String COMMENT_AUTHOR = "Author";
    public static final String COMMENT_DATE = "Created";
    /**
     * The comment list reuses the same words, "Author" and "Created", that the topic list uses for
     * its columns.
     */
    public static final String COMMENT_BODY = "Comment";
    // for the checkbox column in thread list
    public static final String ACTIONS = "Actions";
    // the title for the Delete column for each thread
    public static final String THREAD_DELETE = "Delete";
    // the message if no comments
    public static final String NO_COMMENTS =
            "No topics are currently available.";
    // the message if there's no participants defined for the system
    public static final String NO_PARTICIPANTS =
            "No participants have been created yet.";
    // the message if the asset can't be found
    public static final String NO_ASSET =
            "Eldanex was unable to find the asset that you requested.";
    // button label for the save/update button
    public static final String THREAD_NEW =
            "Save";
    // button label for the cancel button
    public static final String THREAD_CANCEL =
            "Cancel";
    // button label for the clear button
    public static final String THREAD_CLEAR =
            "Clear";
    // button label for the add comment button
    public static final String ADD_COMMENT =
            "Add Comment";
    // button label to go back to topic list
    public static final String BACK_TO_TOPICS =
            "Back to Topics";
    // button label to go back to previous page
    public static final String BACK_TO_VIEW =
            "Back to View";
    // button label to subscribe to an asset
    public static final String SUBSCRIBE =
            "Subscribe to Asset";
    // button label to unsubscribe to an asset
    public static final String UNSUBSCRIBE =
            "Unsubscribe to Asset";
    // subject is not found or is null
    public static final String ERR_NO_SUBJECT =
            "A topic must be provided.";
    // body is not found or is empty
    public static final String ERR_NO_BODY =
            "A comment body must be provided.";
    // body is too long
    public static final String ERR_LONG_BODY =
            "The message must not be more than 4000 characters.";
    // can't create for other reason
    public static final String ERR_UNKNOWN =
            "Eldanex is unable to create the comment.";
    // message for errors removing a participant
    public static final String ERR_NO_PARTY_REMOVE =
            "Eldanex is unable to remove the participant.";
    // message for errors adding new participants
    public static final String ERR_NO_PARTY_ADD =
            "Eldanex is unable to add the participant.";
    // message for errors in toggling a topic's privacy (public/private)
    public static final String ERR_TOGGLE_PRIVATE =
            "Eldanex is unable to change the access level.";
    // success
    public static final String SUC_THREAD_CREATE =
            "A new topic has been created and your new comment was added.";
    // message for comment added
    public static final String SUC_COMMENT_CREATE =
            "Your comment has been added.";
    // message when participants are added
    public static final String SUC_PARTY_ADD =
            "The selected participants have been successfully added.";
    // message when participant is removed
    public static final String SUC_PARTY_REMOVE =
            "The selected participant has been successfully removed.";
    // message when toggling private
    public static final String SUC_TOGGLE_PRIVATE =
            "The access level of the topic has been changed.";
    // unable to create the new thread
    public static final String ERR_NEW_THREAD =
            "Eldanex was unable to create a new topic.";
    // no asset selected
    public static final String ERR_NO_ASSET_SELECTED =
            "No asset is selected.";
    // unable to retrieve asset
    public static final String ERR_RETRIEVE_ASSET =
            "Error retrieving the asset.";
    // unable to retrieve projects
    public static final String ERR_RETRIEVE_PROJECTS =
            "Error retrieving related projects.";
    // user havn't selected at least one project
    public static final String ERR_SELECT_ONE_PROJECT =
            "Please select at least one project.";
    // inform the user that asset has been added into selected projects
    public static final String INFO_ASSET_ADDED =
            "The asset has been added into selected projects.";
    // unable to lock the thread for modifications
    public static final String ERR_CANT_LOCK_THREAD =
            "Eldanex was unable to lock the topic for modifications.";
    // unable to delete thread
    public static final String ERR_DELETE_THREAD =
            "Eldanex was unable to delete the topic. It may be in use by another user.";
    // successful delete thread
    public static final String SUCCESS_DELETE_THREAD =
            "Eldanex has deleted the selected topic.";
    // error processing asset subscription (sub and unsub)
    public static final String ERROR_SUBSCRIBING =
            "Eldanex was unable to modify your subscription.";
    // the message for Help Title
    public static final String HELP_TEXT =
            "Project Tips";
    // the new topic title
    public static final String NEW_TOPIC_TITLE =
            "New Topic";
    // the topic tips message
    public static final String TOPIC_TIPS =
            "Topic Tips";
}
