/*
 * Registers the inbox display action under the "projects" section. The action runs
 * DisplayInboxAction and requires the WORKFLOW_INBOX_VIEW permission.
 */
package com.privoza.servlet.workflow;

import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class InboxServlet extends TeamsServlet {

	public static final int ACT_INBOX_DISPLAY_INBOX = 1;
	public static final int BPM_INBOX_DISPLAY = 2;

	public void init(ServletConfig conf) throws ServletException {
		super.init(conf);
	}

	public String getSection() {
		return "projects";
	}

	public String getServletInfo() {
		return "Inbox Servlet";
	}

	public void setupActions() {
		addAction(ACT_INBOX_DISPLAY_INBOX, new  DisplayInboxAction(), "WORKFLOW_INBOX_VIEW" );
	}
}
