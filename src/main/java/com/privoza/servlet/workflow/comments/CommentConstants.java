/*
 * Names the request parameters and attributes shared by the comment actions and their JSPs, plus
 * the 'Y' done status. Several values match literals that CommentAction and DeleteCommentExec
 * write directly, such as "assetID", "isProj", "compage" and "threadID", so renaming a value here
 * does not change those call sites.
 */
package com.privoza.servlet.workflow.comments;

public class CommentConstants {

    public static final String REQ_ASSET_ID = "assetID";
    public static final String REQ_THREAD_ID = "threadID";
    public static final String REQ_COMMENT_PAGE = "compage";
    public static final String REQ_SUBJECT = "subject";
    public static final String REQ_COMMENT_BODY = "body";

    public static final String REQ_THREAD = "thread";
    public static final String REQ_PARTIES = "parties";
    public static final String REQ_IS_PRIVATE = "isPrivate";
    public static final String REQ_IS_OWNER = "isOwner";
    public static final String REQ_IS_PROJECT = "isProj";
    public static final String REQ_IS_SUBSCRIBE = "isSub";

    public static final String STATUS_DONE = "Y";

    public static final String REQ_COMMENTS = "commentObjs";

    //for ajax
    public static final String REQUEST_STATUS = "status";
    public static final String REQ_PARTY_IDS= "partyIDs";
    public static final String REQ_PARTY_NAMES = "partyNames";
    public static final String REQ_PARTY_NEW_IDS= "partyNewIDs";
    public static final String REQ_PARTY_NEW_NAMES = "partyNewNames";
    public static final String REQ_PARTY_DISPLAY_NAMES = "partyDisplayNames";
    public static final String REQ_IS_RESET = "isReset";
    public static final String REQ_HAS_PARTY = "hasParty";

    // access control permission attributes 
    public static final String REQ_CAN_VIEW_THREAD = "canViewThread";
    /**
     * Set by both setThreadAccessControl and setCreateThreadAccessControl, whereas the other four
     * REQ_CAN_ keys are set only by the former.
     */
    public static final String REQ_CAN_CREATE_THREAD = "canCreateThread";
    public static final String REQ_CAN_ADD_COMMENT = "canAddComment";
    public static final String REQ_CAN_MANAGE_THREAD = "canManageThread";
    public static final String REQ_CAN_DELETE_THREAD = "canDeleteThread";

}
