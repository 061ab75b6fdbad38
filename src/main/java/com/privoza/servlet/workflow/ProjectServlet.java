package com.privoza.servlet.workflow;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.Project;
import com.privoza.workflow.ProjectFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ProjectServlet: shows a workflow project, one tab at a time: its information, assets, participants,
 * tasks and notifications (the history of its task actions, with their comments); action 20 opens the user's
 * preferred tab.
 */
public class ProjectServlet extends TeamsServlet {

	private static final Log log = LogFactory.getLog(ProjectServlet.class);

	public static final int ACT_PROJECT_DISPLAY_INFO = 1;
	public static final int ACT_PROJECT_ASSETS = 2;
	public static final int ACT_PROJECT_PARTICIPANTS = 3;
	public static final int ACT_PROJECT_TASKS = 4;
	public static final int ACT_PROJECT_NOTIFICATIONS = 5;
	public static final int ACT_ROUTE_TO_PREFERRED_TAB = 20;

	public String getSection() { return "none"; }

	public void setupActions() {
		for (int action : new int[] {ACT_PROJECT_DISPLAY_INFO, ACT_PROJECT_ASSETS, ACT_PROJECT_PARTICIPANTS,
				ACT_PROJECT_TASKS, ACT_PROJECT_NOTIFICATIONS, ACT_ROUTE_TO_PREFERRED_TAB})
			addAction(action, new DisplayProjectAction(action), "NONE");
	}

	/** Shows one tab of the project named by projectID, which becomes the session's current project. */
	class DisplayProjectAction implements TeamsAction {
		private final int tab;

		DisplayProjectAction(int tab) {
			this.tab = tab;
		}

		public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
				throws IOException, ServletException {
			// The project ID is passed through the XSS cleaner before use, and this cleaned value
			// is also the one logged on failure.
			String projectID = getXssCleanerInstance().clean(req.getParameter(WorkflowConstants.PROJECT_PROJECT_ID_REQ_ATT));
			try {
				Project project = ProjectFactory.retrieveProject(projectID, session.getTSecCtx());
				session.setCachedProject(WorkflowConstants.PROJECT_CURRENT_PROJECT_SESSION_KEY, project);
				// The cleanup job is added only when the lookup for it returns null, so repeated
				// displays in one session register it once.
				if (session.getCleanupJob(ActiveProjectCleanup.getDummyInstance()) == null)
					session.addCleanupJob(ActiveProjectCleanup.getDummyInstance());
				req.setAttribute(WorkflowConstants.PROJECT_CURRENT_PROJECT_REQ_ATT, project);
				// Actions 1 to 5 double as tab numbers. Only action 20 reads the user's setting.
				req.setAttribute("tab", Integer.valueOf(tab == ACT_ROUTE_TO_PREFERRED_TAB ? preferredTab(session) : tab));
				req.setAttribute("tabs", InboxHelper.createTestTabs());
			} catch (Exception e) {
				log.error("Unable to display project " + projectID + ": " + WorkflowHelper.ThrowableToString(e));
				req.setAttribute("errMsg", "An invalid project ID is specified.  Please contact the Eldanex administrator.");
			}
			getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.WORKFLOW_JSP + "/project.jsp")
					.forward(req, res);
		}

		/** The tab the user's "project_tab" setting (projects section) chooses, from 0; the information tab without one. */
		private int preferredTab(Session session) {
			try {
				// Example: a stored "0" gives tab 1 (information) and "4" gives tab 5
				// (notifications).
				return ACT_PROJECT_DISPLAY_INFO + Integer.parseInt(session.getPersonalGetter("projects").getResource("project_tab"));
			} catch (Exception e) {
				return ACT_PROJECT_DISPLAY_INFO;
			}
		}
	}
}
