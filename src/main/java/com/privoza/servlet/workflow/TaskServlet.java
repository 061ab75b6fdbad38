package com.privoza.servlet.workflow;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.Participant;
import com.privoza.workflow.Project;
import com.privoza.workflow.ProjectFactory;
import com.privoza.workflow.ProjectWorkflow;
import com.privoza.workflow.State;
import com.privoza.workflow.StateTransitionCollection;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * TaskServlet: Performs the required functions for updating TEAMS workflow tasks.
 *
 */
public class TaskServlet extends TeamsServlet {

	private static final Log log =
		LogFactory.getLog(TaskServlet.class);
	/**
	 * the below constants are defined for each action within the servlet that the user can handle.
	 */
	public static final int ACT_TASK_UPDATE = 1;
	public static final int ACT_TASK_SUBMIT = 2;

	/**
	 * master list of my request attributes
	 */
	public static final String IN_PROJ   = "-2";       // when we are inside a project
	public static final String REQUEST_STATUS = "status";
	public static final String STATUS_DONE = "done";
	public static final String TASKNAME_REQ = "taskName";
	public static final String PROJECT_NAME_REQ = "projName";
	public static final String PROJECT_ID_REQ = "projectID";
	public static final String STATES_REQ = "states";
	public static final String TASK_REQ = "task";
	public static final String STATE_ID_REQ = "stateID";
	public static final String CURRENT_STATE_ID_REQ = "currentStateID";
	public static final String COMMENT_REQ = "comment";
	/**
	 * One field for the whole servlet. Each action assigns it just before forwarding.
	 */
	private RequestDispatcher dispatcher = null;

	/**
	 * Initialize global variables
	 * @param conf ServletConfig
	 * @throws ServletException
	 */
	public void init(ServletConfig conf) throws ServletException {
		super.init(conf);
	}

	/**
	 * Sets the current section for logging/permission purposes.
	 * @return constant String of section
	 */
	public String getSection() { return "none"; }

	/**
	 * Returns an information string about the servlet.
	 *
	 * @return - String -servlet information
	 */
	public String getServletInfo() {
		return "Task Servlet";
	}

	/**
	 * Setup the actions tightly coupled to the servlet
	 */
	public void setupActions(){
		addAction(ACT_TASK_UPDATE, new UpdateTaskAction(), "NONE");
		addAction(ACT_TASK_SUBMIT, new UpdateTaskActionSubmit(), "NONE"); // no special permissions
	}

	/**
	 * Fills the request for the task update page with the task name, project name, project ID,
	 * state, transitions and workflow.
	 */
	public class UpdateTaskAction implements TeamsAction {
		/**
		 * Prepares to update a workflow task.
		 * Called with the current stateID when the task is within the cached current project,
		 * otherwise with the project ID.
		 *
		 * @param servlet TeamsServlet
		 * @param req HttpServletRequest
		 * @param res HttpServletResponse
		 * @param session Session
		 * @throws IOException
		 * @throws ServletException
		 * @throws NonRecoverableException
		 */
		public void execute(TeamsServlet servlet, HttpServletRequest req,
		HttpServletResponse res, Session session)
		throws IOException, ServletException, NonRecoverableException {

			update(req,  session);

			res.setHeader("Cache-Control", "no-store");

			dispatcher = getServletContext().getRequestDispatcher(
				commonObj_.getJspPath() + Common.WORKFLOW_JSP + "/taskUpdate.jsp");
			dispatcher.forward(req, res);
		}

		/**
		 * Retrieves the information inorder to update the task.
		 *  If the task is in the context of project then the task will be set with
		 * information of the current state.
		 * If an error occurs then an error message is set in the request and request
		 * is returned.
		 *
		 * @param req HttpServletRequest containing details for the task.
		 * @param session Session containing details of the TEAMS user making the request
		 * @throws RecoverableException
		 */
		private void update(HttpServletRequest req, Session session)
		throws RecoverableException
		{
			String taskName = " ";
			String projName = " ";
			String projID = " ";
			try {
				TSecCtx secCtx = session.getTSecCtx();
				String stateID = req.getParameter("state");
				XssCleaner cleaner = getXssCleanerInstance();
				stateID = cleaner.clean(stateID);
				Project project = null;
				// below "if" statement is for tasks in awaiting workflow state for which projectId is "-2"
				if (stateID != null && !stateID.equals(""))
				{
					project = session.getCachedProject("currentProject");
					projID = IN_PROJ;
				}
				else
				{
					if (log.isDebugEnabled())
						log.debug("UpdateTaskAction.update:: Retrieving the project for ID: " + projID);

					//get the project information
					projID = req.getParameter(PROJECT_ID_REQ);
					projID = cleaner.clean(projID);
					if (projID == null || projID.length() == 0) {

						if (log.isErrorEnabled())
							log.error("UpdateTaskAction.update:: Project ID retrieved is NULL" );

						req.setAttribute("errMsg", "An invalid project ID is specified. " +
								" Please contact the Eldanex administrator.");
						return;
					}
					project = ProjectFactory.retrieveProject(projID, secCtx);
					if (project == null) {

						if (log.isErrorEnabled())
							log.error("UpdateTaskAction.update:: Project retrieved is NULL" );

						req.setAttribute("errMsg", "An invalid project ID is specified. " +
								" Please contact the Eldanex administrator.");
						return;
					}
					if (log.isDebugEnabled())
						log.debug("UpdateTaskAction.update:: Current state id for the project is : " + stateID);

					// Outside a project, the state always comes from the stored project and never
					// from the request.
					stateID = project.getCurrentStateID();
				}

				ProjectWorkflow flow =  project.getProjectWorkflow(); //retrieve the workflow
				// For workflow status 0 or 2 no task name is looked up and the state becomes -1.
				// The submit step accepts -1 without comparing states.
				if (flow.getWorkflowStatus() != 0
					&& flow.getWorkflowStatus() != 2) {

					State state = flow.getStates().getStateByID(stateID);
					if (state != null)
					taskName = state.getTaskName();
					else
						log.error("Unable to retrieve state information for state "
							+ stateID + " for project " + projID
							+ " with workflow status " + flow.getWorkflowStatus());
				}
				else {
					stateID = "-1";
				}
				projName = project.getName();
				StateTransitionCollection transitions = flow.getStateTransitions();

				req.setAttribute(STATE_ID_REQ, stateID);
				req.setAttribute(STATES_REQ, transitions);
				req.setAttribute("wflow", flow);
			}
			catch (Exception e) {
				if (log.isErrorEnabled())
					log.error("Unable to retrieve task: " + WorkflowHelper.ThrowableToString(e));

				req.setAttribute("errMsg", "An invalid project ID is "
						+ "specified.  Please contact the Eldanex administrator.");
				return;
			}

			// Reached only on success. The early returns above leave these attributes unset for
			// the page.
			req.setAttribute(TASKNAME_REQ, taskName);
			req.setAttribute(PROJECT_NAME_REQ, projName);
			req.setAttribute(PROJECT_ID_REQ, projID);
		}
	} // class UpdateTaskAction

	/**
	 * Applies a user's chosen transition under the project lock, after checking that the state the
	 * user saw is still current.
	 */
	public class UpdateTaskActionSubmit implements TeamsAction {

		/**
		 * Update the current workflow project if it hasn't been updated by another user.
		 * Only one user can update a project at a time.  If the project has changed since the
		 * user saw it, then the update will fail and an error message will be set in the request.
		 *
		 *     USER		   .LOCK .UPDATE                  USER        .LOCK    UPDATE
		 *  view project     .   .  .  .                view project    .  .  .  .
		 *      |    updates:  .      .                   |   updates:  .      .
		 *      |    - the taskName   .                |   - the taskName   .
		 *      |    updates:  . . .  .                |   updates:  . . .  .
		 *  passes currentStateID   .                    |    passes currentStateID
		 *      |do update:  . . . .                     |    i.e. the SAME "before" one
		 *      ---------------->.                          ---------------->|
		 *      |   			 LOCK acquire                    |do update:. . .
		 *      |             updates:.                                     |
		 *      |             - the taskName                                |
		 *      |        is it still current task? YES                      |
		 *      |             updates:.                                     |
		 *      |             - the NEW taskName                            |
		 *      |<-----------------                           <--------------
		 *  get "success" msg    . UNLOCK
		 *
		 * if error occurs setting the error message to the request.
		 *
		 * @param servlet TeamsServlet
		 * @param request HttpServletRequest
		 * @param response HttpServletResponse
		 * @param session Session
		 * @throws IOException
		 * @throws ServletException
		 */
		public void execute(TeamsServlet servlet, HttpServletRequest request,
		HttpServletResponse response, Session session) throws IOException, ServletException {
			// Set before the update, so the page sees the status even when the update fails.
			request.setAttribute(REQUEST_STATUS, STATUS_DONE);

			//Perform the update
			String resultMsg;
			// infoMsg is set only on success. Failures put their text in errMsg inside update.
			if ((resultMsg = update(request,  session)) != null)
			request.setAttribute("infoMsg", resultMsg);

			//advance to the task update page
			dispatcher = getServletContext().getRequestDispatcher(
				commonObj_.getJspPath() + Common.WORKFLOW_JSP + "/taskUpdate.jsp");
			dispatcher.forward(request, response);
		}

		/**
		 * The actual update of the task takes place here. If there is an error
		 * e.g. the project has already been updated or the lock cannot be acquired
		 * on the project, then the error message is set in the request.
		 * @param req HttpServletRequest containing details of the task to be updated.
		 * @param session Session containing details on the project set to current project.
		 * @return resultMessage - String containing a successful update message indicating
		 * what the current state of the workflow is, or null on error.
		 *
		 */
		private String update(HttpServletRequest req, Session session) {
			String resultMessage = null;
			Project project = null;
			try {
				TSecCtx secCtx = session.getTSecCtx();
				//get the project
				String projectID = req.getParameter(PROJECT_ID_REQ);
				// A missing projectID parameter throws here and ends in the outer catch with the
				// generic save error.
				if (projectID.equals(IN_PROJ))
				project = session.getCachedProject("currentProject");
				else
				project = ProjectFactory.retrieveProject(projectID, secCtx);
				if (project == null) {
					req.setAttribute("errMsg", "Eldanex was unable to locate the specified project.");
					return null;
				}
				// Cached before locking, so later IN_PROJ requests use this project even if the
				// lock fails.
				session.setCachedProject("currentProject", project);

				//lock the project- don't do workflow update unless lock is acquired.
				try {
					//lock the project
					int lockState = project.lock();
					// Only 1 counts as acquired. Any other result stops the update before the
					// workflow is touched.
					if ( lockState != 1) {
						if (log.isErrorEnabled())
							log.error("UpdateTaskActionSubmit.update >> someone else has project locked.");
						req.setAttribute("errMsg", "Eldanex was unable to lock the project for modifications.");
						return null;
					}
				} catch (Throwable t) {
					if (log.isErrorEnabled())
						log.error("UpdateTaskActionSubmit.update >> exception: can't lock project..."+
						TeamsException.getStackTrace(t) );
					req.setAttribute("errMsg", "Eldanex was unable to lock the project for modifications.");
					return null;
				} finally {
					// Runs whether or not the lock was obtained, so the state comparison below
					// uses the project as reloaded after locking. A failure here reaches the outer
					// catch.
					project.refresh();
				}

				// The state the user viewed must still be current, or the request is rejected as
				// stale. The check is skipped when the page sent -1, which UpdateTaskAction sets
				// for workflow status 0 or 2.
				if (log.isDebugEnabled())
					log.debug("TaskServlet: checking to see whether user's version of current state is still current!"
					+ project.getCurrentStateID() + " vs. " + req.getParameter(CURRENT_STATE_ID_REQ));

				//check for current taskname against previous
				if (!project.getCurrentStateID().equals(req.getParameter(CURRENT_STATE_ID_REQ)) && !"-1".equals(req.getParameter(CURRENT_STATE_ID_REQ))) {
					req.setAttribute("errMsg", "The project had been set to a new task before your request was received.");
					return null;
				}

				//do the update- next user now free to check out task

				String comment = req.getParameter(COMMENT_REQ);
				Participant participant = WorkflowHelper.retrieveParticipantForTEAMSUser(secCtx);
				String stateID = req.getParameter(STATE_ID_REQ);

				ProjectWorkflow flow = project.getProjectWorkflow();
				// The target state comes from the request, not from the project's current state.
				State state = flow.getStates().getStateByID(stateID);
				project.getProjectWorkflow().performTransitionToState(participant, state, comment);

				// No current state after the transition means the workflow has run past its last
				// task.
				if (project.getProjectWorkflow().getCurrentState() == null)
					resultMessage ="The project's last task has now been completed.";
				else {
					resultMessage =  "Eldanex successfully actioned the project.";
				}
			} catch (Exception e) {
				log.error("Unable to update task: " + WorkflowHelper.ThrowableToString(e));
				req.setAttribute("errMsg", "Eldanex was unable to save all information about the specified task.");
				return null;
		} finally {
			// Runs on every exit once a project was found, including the early error returns.
			// Refresh failures are swallowed so they cannot replace the message already chosen.
			if (project != null) {
				project.unlock();
				try {
					project.refresh();
				} catch (Throwable t) { // refresh failures are ignored
				}
			}
			}
			return resultMessage;
		}
	} // class UpdateTaskActionSubmit
}
