/*
 * Builds the page listing all comment threads of one asset, taken from the assetID request
 * attribute. It records whether the current user is a participant and whether they are subscribed.
 * It then fetches the thread rows from the WorkflowManager and turns them into a six-column table.
 * Each row links to its thread and to its author's details, and shows a delete link where allowed.
 * Any exception while fetching or building is only logged, so the page is still chosen and
 * forwarded, just without a table model.
 */
package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.asset.Asset;
import com.privoza.asset.AssetFactory;
import com.privoza.asset.AssetIdentifier;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.workflow.Participant;
import com.privoza.workflow.Project;
import com.privoza.workflow.WorkflowUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.workflow.CommentThreadRow;
import ttsg_teams.workflow.client.WorkflowManager;

/**
 * Handle the request to view all threads for a single asset. Builds table model and sets
 * request attribute.
 */

public class ViewThreadAction extends CommentAction {

	private static final Log log = LogFactory.getLog(ViewThreadAction.class);

	/**
	 * Builds the thread table for the asset and forwards to the threads page.
	 */
	public void performExecute(TeamsServlet servlet,
							   HttpServletRequest req,
							   HttpServletResponse res,
							   Session session)
	throws IOException, ServletException, NonRecoverableException {
	  
		// The asset ID comes from a request attribute rather than a request parameter.
		AssetIdentifier assetID =
			AssetIdentifier.fromString((String)req.getAttribute("assetID"));
		
		boolean isProject = isProject(req, session);
		
		try {
			WorkflowManager wm = new WorkflowManager();

			Participant party = session.getCurrentUserAsParticipant();
			String participantID;
			if (party != null) {
				participantID = party.getParticipantID();
				req.setAttribute("hasParty", "Y");
			} else {
				participantID = null;
			}
			
			if (party != null) {
				req.setAttribute("isSub", new Boolean(party.isSubscribed(assetID.getAssetId())));	
			}
			
			CommentThreadRow[] ctr = 
			    wm.getAssetCommentThreads(assetID.getAssetId(), participantID, session.getTSecCtx());
			
			// A null result leaves wfTableModel unset, while an empty array gives a table with no
			// rows.
			if (ctr != null) {
				req.setAttribute("wfTableModel", makeModel(assetID, ctr, session, isProject));
			}
		} catch (Exception e) {
			log.error("Unable to retrieve Threads: "+WorkflowHelper.ThrowableToString(e));
		}

		// These calls run outside the try block, so the page and the create-thread access flags
		// are set even when fetching the threads failed.
		setCommentPage(req, session, "viewThreads.jsp", isProject);
		setCreateThreadAccessControl(session, req);
		RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(getForwardURL(isProject));
		rd.forward(req, res);
	}
	
	///////////// Internal Implementation /////////////////
	private DefaultHtmlTableModel makeModel (AssetIdentifier assetID, CommentThreadRow[] ctr, 
					Session session, boolean isProject) throws TeamsException {
		String[] labels = new String[] {
				"Topic",
				"Comments",
				"Author",
				"Created",
				"Last Modified",
				" "
		};
		int[] lengths = new int[] {
				  185,
				  40,
				  108,
				  108,
				  108,
				  15
			 };
		Column[] columns = constructColumns (labels, lengths);
		
		return constructCells (assetID, ctr, columns, session, isProject);
	}
	
	private Column[] constructColumns (String[] labels, int[] lengths) {
		Column[] cols = new Column[labels.length];
		for (int i=0; i<cols.length; i++) {
			cols[i] = new Column(labels[i], true, null, null, "text",
								 null, lengths[i]);
		}
		return cols; 
	} 

	private DefaultHtmlTableModel constructCells (AssetIdentifier assetID, CommentThreadRow[] enumer, Column[] cols, Session session, boolean isProject) throws TeamsException {      
		Locale locale = session.getLocale();
		String imgPath = Common.getInstance().getImagePath()+Common.WORKFLOW_IMG+"/";
		
		HtmlTableCell[][] cells = new HtmlTableCell[enumer.length][cols.length];
		// The thread link is built in pieces: the action and assetID here, "&isProj=Y" for
		// projects, then "&threadID=" before the loop. Each row therefore only appends its own
		// thread ID.
		String threadURL = Common.getInstance().getCommentServletName()+"?action="+CommentServlet.ACT_COMMENT_VIEW_COMMENTS+"&assetID="+assetID.getAssetId();
		String deleteURL = "javascript:removeThread(";
		Participant participant = session.getCurrentUserAsParticipant();
		String partyID = participant != null ? participant.getParticipantID() : null;
		boolean canDeleteThread = false;
		boolean canEditComment = false;
		TSecCtx secCtx = session.getTSecCtx();
		if (isProject) {
			threadURL += "&isProj=Y";
		}
		// A system administrator may delete every thread. Otherwise, in a project the owner may
		// delete every thread. The comments permission, on the project or, outside a project, on
		// the asset, lets a user delete only threads whose party ID matches their own.
		if (secCtx.isSystemAdministrator()) {
			canDeleteThread = true;
		} else if (isProject) {
			Project project = session.getCachedProject("currentProject");
			if (WorkflowUtil.isUserOwnerOfProject(secCtx.getLoginName(), project)) {
				canDeleteThread = true;
			}
			// can edit?
			if (project.isUserGivenPermission("text.securityPolicy.permission.CommentsPermission")) {
				canEditComment = true;
			}
		} else { // asset
			Asset asset = AssetFactory.getAssetFactory().findAsset(assetID, secCtx);
			if (asset.getAccessControlDescriptor().hasPermission("text.securityPolicy.permission.CommentsPermission")) {
				canEditComment = true;
			}
		}
		// The delete icon markup, with its localized image and alt text, is built once and reused
		// for every row.
		String removeImage = new StringBuffer("<center><img src=\"").append(imgPath).append(TeamsI18n.getImage("remove.gif", locale)).append("\" border=\"0\" ALT=\"").append(TeamsI18n.getText("Delete", locale)).append("\"></center>").toString();
		threadURL += "&threadID=";
		for (int i=0; i<enumer.length; i++) {
			CommentThreadRow ctr = enumer[i];
			String threadID = ctr.getThreadID();
			String subject = escapeHTML(ctr.getSubject());
			String author = ctr.getAuthor();
			if (author == null) author = " &nbsp; ";
			else author = escapeHTML(author);
			String date = TeamsI18n.formatDate(ctr.getCreated(), session.getLocale());
			if (date == null) date = " &nbsp; ";
			String lastDate = TeamsI18n.formatDate(ctr.getModified(), session.getLocale());
			if (lastDate == null) lastDate = " &nbsp; ";
			String actions = " ";
			// can delete?  entry's owner and also can edit...
			boolean canDeleteThisThread = canDeleteThread;
			// Example: a user with the comments permission but no global delete right, whose
			// participant ID is P1, sees a delete link on a row whose party ID is P1 and none on a
			// row whose party ID is P2. With no participant, partyID is null and no row matches.
			if (!canDeleteThisThread && canEditComment) {
				if (ctr.getPartyID().equals(partyID)) {
					canDeleteThisThread = true;
				}
			}
			if (canDeleteThisThread) {
				// The subject goes into a JavaScript string argument, so it is escaped for
				// JavaScript here rather than with escapeHTML.
				actions = actions + "<a class=\"pageAction\" href=\""+deleteURL+"'"+threadID+"'"+",'"+assetID.getAssetId()+"', '"+WorkflowHelper.escapeJavaScriptString(ctr.getSubject())+"');\">"+removeImage+"</a>";
			}
			// build URLs
			cells[i][0] = new HtmlTableCell(" ", subject, threadURL+threadID);
			// The message count is shown as a plain number. The actions cell stays a single space
			// when no delete link was added.
			cells[i][1] = new HtmlTableCell(" ", new Integer(ctr.getMsgCount()).toString());
			cells[i][2] = new HtmlTableCell(" ", author, WorkflowHelper.getURLForParticipantDetails(ctr.getPartyID(), WorkflowHelper.isPopupForParticipantDetail(session)));
			cells[i][3] = new HtmlTableCell(" ", date);
			cells[i][4] = new HtmlTableCell(" ", lastDate);
			cells[i][5] = new HtmlTableCell(" ", actions);
		}	
		return new DefaultHtmlTableModel(cols, cells);
	}

	/**
	 * Returns null for null input and maps each special character to its entity one at a time,
	 * including the single quote; for example "O'Neil & Co" becomes "O&#39;Neil &amp; Co".
	 */
	private static String escapeHTML(String text) {
		if (text == null) return null;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
