/*
 * Prepares the page that shows one comment thread. It loads the thread from the cleaned threadID
 * parameter and stores on the request what the page needs: the thread, its private flag, whether
 * the current user wrote it, the access-control flags, the raw comments, a three-column table
 * model of the comments, and the thread's participant entries. A TeamsException while loading
 * sends the user back to the last viewed page with the error message. Otherwise setCommentPage
 * chooses the page and the request is forwarded to the URL for a project or an asset.
 */
package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.workflow.AssetComment;
import com.privoza.workflow.AssetCommentFactory;
import com.privoza.workflow.AssetCommentThread;
import com.privoza.workflow.AssetCommentThreadIdentifier;
import com.privoza.workflow.Participant;
import com.privoza.workflow.eng.AssetCommentThreadImpl;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.workflow.ParticipantEntry;
import ttsg_teams.workflow.client.WorkflowManager;

/**
 * Sets the current comment thread information.
 */

public class ViewCommentsAction extends CommentAction {

	private static final Log log = LogFactory.getLog(ViewCommentsAction.class);
	
	
	/**
	 * Matches each Windows, Unix or old Mac line ending as a single break, so "\r\n" becomes one "
	 * &nbsp; <br>" rather than two.
	 */
	private static final Pattern lineBreaksPattern = Pattern.compile("\r\n|\n|\r");
	private static final String lineBreaksReplacement = " &nbsp; <br>";
	private static final Pattern ltEscapePattern = Pattern.compile("<");
	private static final String ltEscapeReplacement = "&lt;";
	private static final Pattern gtEscapePattern = Pattern.compile(">");
	private static final String gtEscapeReplacement = "&gt;";
	private static final Pattern quotEscapePattern = Pattern.compile("\"");
	private static final String quotEscapeReplacement = "&quot;";
	private static final Pattern ampEscapePattern = Pattern.compile("&");
	private static final String ampEscapeReplacement = "&amp;";

	/**
	 * Loads the requested thread with its comments and participants and forwards to the comments page.
	 */
	public void performExecute(TeamsServlet servlet,
							   HttpServletRequest req,
							   HttpServletResponse res,
							   Session session)
	throws IOException, ServletException, NonRecoverableException {
	  
		XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();
		
		// The raw parameter goes through the shared XssCleaner before it is parsed into an
		// identifier.
		AssetCommentThreadIdentifier threadID =
			AssetCommentThreadIdentifier.fromString(xssCleaner.clean(req.getParameter("threadID")));

	
	  
		boolean isProject = isProject(req, session);
		
		TSecCtx secCtx = session.getTSecCtx();
		
		try {
			AssetCommentThread thread = 
				AssetCommentFactory.retrieveCommentThread(
					threadID,
					secCtx);
			
			boolean isPrivate = thread.isPrivate();
			req.setAttribute("isPrivate", new Boolean(isPrivate));
			
			// The author ID is read through the engine class AssetCommentThreadImpl, so the cast
			// relies on the factory returning that type. A ClassCastException is not caught below,
			// because only TeamsException is handled there.
			String authorID = ((AssetCommentThreadImpl)thread).getAuthorID();
			Participant party = session.getCurrentUserAsParticipant();
			String currentID = null;
			if (party != null) {
				currentID = party.getParticipantID();
				req.setAttribute("hasParty", "Y");
			}
			// When the current user has no participant, currentID stays null, so isOwner is false
			// for every user who is not a configured participant.
			boolean isOwner = authorID.equals(currentID);
			req.setAttribute("isOwner", new Boolean(isOwner));
			
			
			req.setAttribute("thread", thread);

			setThreadAccessControl(session, req, thread);
			
			AssetComment[] comments = thread.getComments();
			req.setAttribute("commentObjs", comments);
			
			req.setAttribute("wfTableModel", makeModel(comments, session));
			
			WorkflowManager wm = new WorkflowManager();
			ParticipantEntry[] participants = wm.getParticipantEntries(thread.getID().getID(), secCtx);
			req.setAttribute("parties", participants);
			req.setAttribute("partPopup", new Boolean(WorkflowHelper.isPopupForParticipantDetail(session)));

		} 
		
		catch (TeamsException e) {
			// Only TeamsException reaches this handler; other exceptions propagate to the servlet.
			// On this path the threadID attribute and comment page below are never set.
			log.debug("Unable to retrieve comments", e);
			req.setAttribute("errMsg", e.getMessage());
			servlet.forwardRequest (Common.getInstance().getRestoreLastViewURL(), req, res);
			return;
		}
		
		String p = req.getParameter("isSuccess");
		// Only the value "1" adds the confirmation message; any other value, or none, adds
		// nothing.
		if (p != null && "1".equals(p)) {
			req.setAttribute("infoMsg", "Your comment has been added.");
		}
		
		req.setAttribute("threadID", threadID);
		setCommentPage(req, session, "viewComments.jsp", isProject);
		
		RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(getForwardURL(isProject));
		rd.forward(req, res);
	}
	
	///////////// Internal Implementation /////////////////
	private DefaultHtmlTableModel makeModel (AssetComment[] comments, Session session) {
		String[] labels = new String[] {
				"Author",
				"Created",
				"Comment",
		};
		int[] lengths = new int[] {
				  100,
				  100,
				  250,
			 };
		Column[] columns = constructColumns (labels, lengths);
		
		return constructCells (comments, columns, session);
	}
	
	/**
	 * labels and lengths are paired by index, so lengths must have at least as many entries as
	 * labels.
	 */
	private Column[] constructColumns (String[] labels, int[] lengths) {
		Column[] cols = new Column[labels.length];
		for (int i=0; i<cols.length; i++) {
			cols[i] = new Column(labels[i], true, null, null, "text",
								 null, lengths[i]);
		}
		return cols; 
	} 

	private DefaultHtmlTableModel constructCells (AssetComment[] enumer, Column[] cols, Session session) {
		      
		// There is one row per comment and one cell per column, with cell indexes 0 to 2 matching
		// the Author, Created and Comment labels. An empty comments array gives a table with no
		// rows.
		HtmlTableCell[][] cells = new HtmlTableCell[enumer.length][cols.length];

		for (int i=0; i<enumer.length; i++) {
			AssetComment comment = enumer[i];
			String body = comment.getCommentBody();
			String author = comment.getAuthorFullName();
			// A missing author becomes a non-breaking space so the cell is not empty. That
			// placeholder is not escaped, while a real name is.
			if (author == null) author = " &nbsp; ";
			else author = escapeHTML(author);
			String date = comment.getCreatedDate();
			// The created date is used exactly as returned, with no escaping or formatting.
			if (date == null) date = " &nbsp; ";
			
			cells[i][0] = new HtmlTableCell(" ", author, WorkflowHelper.getURLForParticipantDetails(comment.getAuthorID(), WorkflowHelper.isPopupForParticipantDetail(session)));
			cells[i][1] = new HtmlTableCell(" ", date);
			cells[i][2] = new HtmlTableCell(" ", escapeHTML(body));
		}	
		return new DefaultHtmlTableModel(cols, cells);
	}
	
	private String escapeHTML(String text)
	{
		// Ampersands must be escaped first, or the entities added by later steps would be escaped
		// again; for example "<" would end up as "&amp;lt;".
		text = ampEscapePattern.matcher(text).replaceAll(ampEscapeReplacement);
		text = quotEscapePattern.matcher(text).replaceAll(quotEscapeReplacement);
		text = ltEscapePattern.matcher(text).replaceAll(ltEscapeReplacement);
		text = gtEscapePattern.matcher(text).replaceAll(gtEscapeReplacement);
		// Line breaks are replaced last so the <br> they insert is not escaped by the steps above;
		// for example "a<b\r\nc" becomes "a&lt;b &nbsp; <br>c".
		text = lineBreaksPattern.matcher(text).replaceAll(lineBreaksReplacement);
		return text;
	}
}
