/*
 * Creates a topic on an asset and stores its first comment, after checking that the user may
 * create topics. Form flags choose delivery: e-mail with attachments starts an ExportThread that
 * mails the asset in the background, e-mail alone copies the chosen participants into the
 * subscription notice, and no e-mail sends only the ordinary notice. Input problems go through
 * reject, while success or a creation failure forwards to the topic list with assetID reset to the
 * plain asset id.
 */
package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.asset.AssetIdentifier;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.workflow.AssetCommentFactory;
import com.privoza.workflow.AssetCommentThread;
import com.privoza.workflow.Participant;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.EventLog.SubscriptionEventManager;

/**
 * Creates a new thread for an asset and adds the first comment to it, then
 * returns to the thread list. <p> It expects <code>assetID</code> in request
 * scope.
 */
public class NewThreadExec extends CommentAction {

    private static final Log log = LogFactory.getLog(NewThreadExec.class);

    /* (non-Javadoc)
     * @see com.privoza.servlet.workflow.comments.CommentAction#performExecute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    public void performExecute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException, NonRecoverableException {
        // Chained assignment: all three flags start false and are set only by the form checks
        // below.
        boolean isEmail, isAttach, isPrivate = isEmail = isAttach = false;
        Participant party = session.getCurrentUserAsParticipant();

        // check thread creation permission on this current asset
        setCreateThreadAccessControl(session, req);

        // A denied user leaves here before any form input is read or cleaned.
        if (!((Boolean) req.getAttribute("canCreateThread"))) {
            req.setAttribute("errMsg", "You do not have the required permission to perform this action.");
            servlet.teamsForward(Common.getInstance().getJspPath() + Common.COMMON_JSP + "/" + "message.jsp", req, res);
            return;
        }

        String body = req.getParameter("body");
        String subject = req.getParameter("subject");
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        body = cleaner.clean(body);
        subject = cleaner.clean(subject);
        // Cleaned values are stored before any check, so they remain in the request when reject
        // forwards.
        req.setAttribute("body", body);
        req.setAttribute("subject", subject);

        // reject unless an email exists
        String param = req.getParameter("email");
        if (param != null && "Y".equals(param)) {
            String emailAddr = party.getEmail();
            // A blank or whitespace-only address counts as missing, and e-mail is refused before
            // any thread is created.
            if (emailAddr == null || emailAddr.trim().length() < 1) {
                reject(servlet, req, res, "You do not have an email address configured. Please contact the Eldanex administrator.");
                return;
            }
            req.setAttribute("email", "Y");
            isEmail = true;
        } else {
            req.setAttribute("email", "N");
        }

        param = req.getParameter("attach");
        // attach and private set their attributes only when Y, unlike email, which always records
        // Y or N.
        if (param != null && param.equals("Y")) {
            isAttach = true;
            req.setAttribute("attach", "Y");
        }

        param = req.getParameter("private");
        if (param != null && param.equals("Y")) {
            isPrivate = true;
            req.setAttribute("private", "Y");
        }

        // check for errors first
        if (subject.length() < 1) {
            reject(servlet, req, res, MessageCatalog.ERR_NO_SUBJECT);
        } else if (body.length() < 1) {
            reject(servlet, req, res, MessageCatalog.ERR_NO_BODY);
        } else if (body.length() > 3999) {
            // Bodies over 3999 characters are rejected, so 4000 is the first length refused, the
            // same limit NewCommentExec applies.
            reject(servlet, req, res, MessageCatalog.ERR_LONG_BODY);
        } else {
            AssetIdentifier assetID = AssetIdentifier.fromString((String) req.getAttribute("assetID"));
            AssetCommentThread thread = null;
            try {
                String[] partyIDs = splitArgs(req.getParameter("partyIDs"), ';');
                thread = AssetCommentFactory.createThread(assetID, subject, party, partyIDs, isPrivate, session.getTSecCtx());
                String[] copiedPartys = null;
                // The new thread must be locked before comments are added; if locking fails the
                // user is sent back, and the finally block still calls unlock.
                if (!lockThreadAndReportErrorInRequest(req, thread)) {
                    reject(servlet, req, res, MessageCatalog.ERR_CANT_LOCK_THREAD);
                    return;
                }
                if (isEmail) {
                    if (isAttach) {
                        // add comment to the thread before exporting files.
                        thread.addComment(body, session.getCurrentUserAsParticipant());
                        // The session id becomes the export list name. The thread is started
                        // without waiting, so this request reports success before the mail goes
                        // out, and export failures are only logged by that thread.
                        ExportThread t = new ExportThread(assetID, party, partyIDs, subject, body, session.getTSecCtx(), session.getSessionId());
                        t.start();
                    } else {
                        // add comment and copy the participants in the notice
                        thread.addComment(body, session.getCurrentUserAsParticipant());
                        // Only this branch copies participants into the notice; the attach branch
                        // leaves copiedPartys null because ExportThread mails those participants
                        // itself.
                        copiedPartys = partyIDs;
                    }
                } else {
                    thread.addComment(body, session.getCurrentUserAsParticipant());
                }

                // notify participants of new comment
                SubscriptionEventManager sem = new SubscriptionEventManager();
                // Project requests skip the notice, though the thread and comment are kept.
                if (!isProject(req, session)) {
                    sem.notifyNewComment(assetID.getAssetId(),
                            session.getCurrentUserAsParticipant().getParticipantID(),
                            thread.getTitle(), body,
                            copiedPartys, session.getTSecCtx());
                }
                req.setAttribute("status", "Y");
                req.setAttribute("infoMsg", MessageCatalog.SUC_COMMENT_CREATE);
            } catch (Exception e) {
                log.error("Unable to create new thread: " + WorkflowHelper.ThrowableToString(e));
                req.setAttribute("errMsg", MessageCatalog.ERR_NEW_THREAD);
            } finally {
                unlockThreadAndSwallowException(thread);
            }
            // return to the thread list
            RequestDispatcher rd =
                    servlet.getServletContext().getRequestDispatcher(s_commentServlet + "?action=" + CommentServlet.ACT_COMMENT_VIEW_THREADS);
            // assetID is replaced with the plain asset id string from the identifier before the
            // topic list is shown.
            req.setAttribute("assetID", assetID.getAssetId());
            rd.forward(req, res);
        }
    }

    /**
     * Sends the user back to the new topic page with the given error message.
     */
    private void reject(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, String errorMessage)
            throws IOException, ServletException {
        // Forwards to the comment servlet's new-thread action rather than a JSP, carrying errMsg
        // plus any attributes set earlier in the request.
        RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(s_commentServlet + "?action=" + CommentServlet.ACT_COMMENT_NEW_THREAD);
        req.setAttribute("errMsg", errorMessage);
        rd.forward(req, res);
    }
}
