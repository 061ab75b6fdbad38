/*
 * Controller for the comment module. setupActions maps each public integer action code to a new
 * instance of its action class, all registered with the same "ASSET_ROUTE_FOR_COMMENT" argument,
 * and the TeamsServlet base class handles dispatch from there. Other classes build URLs from these
 * codes; DeleteCommentExec, for instance, forwards to the comment servlet with action 1 to show
 * the thread list after a delete.
 */
package com.privoza.servlet.workflow.comments;

import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Controller of Comment Module of Eldanex.
 * 
 */
public class CommentServlet extends TeamsServlet {

    /**
     * These are the values callers put in the action parameter. Code 9 has no action, so codes
     * cannot be assumed contiguous and must be kept in step with setupActions.
     */
    public static final int ACT_COMMENT_VIEW_THREADS = 1;
    public static final int ACT_COMMENT_NEW_THREAD = 2;
    public static final int ACT_COMMENT_NEW_THREAD_EXEC = 3;
    public static final int ACT_COMMENT_NEW_COMMENT = 4;
    public static final int ACT_COMMENT_NEW_COMMENT_EXEC = 5;
    public static final int ACT_COMMENT_VIEW_COMMENTS = 6;
    public static final int ACT_COMMENT_NEW_PARTY_EXEC = 7;
    public static final int ACT_COMMENT_TOGGLE_PRIVATE = 8;
    public static final int ACT_COMMENT_REMOVE_PARTICIPANT_EXEC = 10;
    public static final int ACT_COMMENT_SUB_EXEC = 11;
    public static final int ACT_COMMENT_DELETE = 12; 
    private RequestDispatcher dispatcher = null;

    @Override
    public void init(ServletConfig conf) throws ServletException {
        super.init(conf);
    }

    /**
     * Returns "none" as this servlet's section name for TeamsServlet.
     */
    @Override
    public String getSection() {
        return "none";
    }

    public String getServletInfo() {
        return "Comment Servlet";
    }

    /**
     * Each code is bound exactly once here, and the registration order differs from the code
     * order. Adding an action needs both a new constant and a matching addAction call.
     */
    @Override
    public void setupActions() {
        // default 1
        addAction(ACT_COMMENT_VIEW_THREADS, new ViewThreadAction(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_NEW_THREAD, new NewThreadAction(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_NEW_THREAD_EXEC, new NewThreadExec(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_VIEW_COMMENTS, new ViewCommentsAction(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_NEW_COMMENT_EXEC, new NewCommentExec(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_NEW_PARTY_EXEC, new NewPartyExec(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_NEW_COMMENT, new NewCommentAction(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_TOGGLE_PRIVATE, new TogglePrivateExec(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_REMOVE_PARTICIPANT_EXEC, new RemoveParticipantExec(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_SUB_EXEC, new SubscribeExec(),
                "ASSET_ROUTE_FOR_COMMENT");
        addAction(ACT_COMMENT_DELETE, new DeleteCommentExec(),
                "ASSET_ROUTE_FOR_COMMENT");

    }

}
