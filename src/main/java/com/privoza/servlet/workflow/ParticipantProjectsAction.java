/*
 * Builds the table of projects a participant belongs to and passes it to the shared participant
 * JSP. The participant's projects are first filtered by view permission, and each one becomes a
 * row of cells. If the request is not a popup and the user holds WORKFLOW_PROJECT_EDIT_ADMIN, the
 * table uses the six-column editable layout with a checkbox; otherwise it uses the five-column
 * read-only layout. The column arrays are built once in the static block and shared by all
 * requests, and each row's cells must be filled in the same order as those columns. The model is
 * stored as "wfTableModel" and the mode as "projects".
 */
package com.privoza.servlet.workflow;

import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.WebFunctionalAccessController;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.Comparer;
import com.privoza.servlet.common.table.DateStringComparerForTables;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantProject;
import com.privoza.workflow.ParticipantProjectCollection;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class ParticipantProjectsAction extends ParticipantAction {
    private static final Log log = LogFactory.getLog(ParticipantProjectsAction.class);

    /**
     * Shared column layouts: the editable one is checkbox, active marker, Project, Current Task,
     * Task Due Date, Project Due Date (6 columns); the read-only one drops the checkbox (5).
     */
    private static Column[] _tableColumns = null;
    private static Column[] _readOnlyTableColumns = null;

    private static final int TABLE_COLUMN_WIDTH = 125;

    private static final String[] COLUMN_NAMES = {
        "Project", "Current Task", "Task Due Date", "Project Due Date"
    };

    /**
     * One placeholder instance, reused in every row whose project is not active.
     */
    private static final HtmlTableCell EMPTY_CELL = new HtmlTableCell(null, "&nbsp;");
    private static final Column IS_ACTIVE_COLUMN = new Column("", true, null,
                                                              null, "text",
                                                              "subtype_db_text", 20);
    private static final Column CHECKBOX_COLUMN = new Column("", true, null,
                                                            null, "input",
                                                            "checkbox", 20);

    static {
        _tableColumns = new Column[COLUMN_NAMES.length + 2]; // 2 extra for is active and is selected colunms
        _readOnlyTableColumns = new Column[COLUMN_NAMES.length + 1]; // 1 extra for is active
        _tableColumns[0] = CHECKBOX_COLUMN; // this will hold checkbox
        _tableColumns[1] = IS_ACTIVE_COLUMN; // this will hold the image
        _readOnlyTableColumns[0] = IS_ACTIVE_COLUMN; // this will hold the image

        for (int i = 0; i < COLUMN_NAMES.length; i++) {
            Comparer comp = null;
            // sort the date columns correctly
            if (i == 2 || i == 3) {
                comp = new DateStringComparerForTables();
            }
            // Names are offset by 2 in the editable layout and by 1 in the read-only one, to sit
            // after the leading columns set above.
            _tableColumns[i + 2] = new Column(COLUMN_NAMES[i], true, null,
                                              comp, "text",
                                              "subtype_db_text", TABLE_COLUMN_WIDTH);
            _readOnlyTableColumns[i + 1] = new Column(COLUMN_NAMES[i], true, null,
                                                      comp, "text",
                                                      "subtype_db_text", TABLE_COLUMN_WIDTH);
        }
    }

    public String performExecute(TeamsServlet servlet,
                                 HttpServletRequest request,
                                 HttpServletResponse response,
                                 Session session,
                                 Participant participant)
            throws IOException, ServletException {

        String forwardURL = PARTICIPANT_JSP;
        // A null participant ends the request with a RecoverableException before any collection is
        // read.
        if (participant == null) {
            throw new RecoverableException("The participant ID specified is invalid.");
        }

        ParticipantProjectCollection participantProjectCollection =
                participant.getParticipantProjects();
        ParticipantProject[] participantProjects =
                participantProjectCollection.getParticipantProjects();

        // Can come back null, for example when the permission lookup fails or grants nothing. In
        // that case no table model is set and only participant_mode is stored.
        participantProjects =
                removeNonViewableProjects(participantProjects, session);

        if (log.isDebugEnabled()) {
            log.debug("ParticipantProjectsAction.execute:: Retrieved projects, now creating results table");
        }

        // check whether this is coming from overview page or proejct search page
        boolean isPopUp = false;
        // Only the exact string "true" turns on popup mode; any other value, or no parameter,
        // means the normal page.
        String popUp = request.getParameter("isPopup");
        if (popUp != null && "true".equals(popUp)) {
            isPopUp = true;
        }
        // check whether checkbox and Projects should be a hyperlink or just a
        // text
        boolean canEditParticipant =
            WebFunctionalAccessController.hasAccess(request,
                                                    "WORKFLOW_PROJECT_EDIT_ADMIN");

        // create table
        HtmlTableCell[][] resultCells = null;
        // Rows get 6 cells only when the request is not a popup and the user may edit; otherwise
        // they get 5, matching the column array used below.
        if (participantProjects != null) {
            DefaultHtmlTableModel tableModel;
            // assign image to decide whether the project is assigned to current
            // project
            String isActiveImageUrl =
                new StringBuffer("<center><img src='").append(Common.getInstance().getImagePath()).append(Common.WORKFLOW_IMG).append('/').append(TeamsI18n.getImage("checkbox.gif",
                                                                                                                                                                      session.getLocale())).append("' title='").append("assigned to project's current task").append("'></center>").toString();
            // diffrent results table for pop up
            if (!isPopUp && canEditParticipant)
                resultCells =
                        new HtmlTableCell[participantProjects.length][_tableColumns.length];
            else
                resultCells =
                        new HtmlTableCell[participantProjects.length][_readOnlyTableColumns.length];

            int numCol = 0;
            for (int i = 0; i < participantProjects.length; i++) {
                // numCol restarts for each row and places cells by counting columns in order, so
                // the checkbox cell shifts every later cell one column to the right.
                numCol = 0;
                // In case of pop up don't put checkbox and don't hyperlink projects
                if (!isPopUp && canEditParticipant) {
                    // Checkboxes are named item0, item1 and so on, each with the value
                    // "<projectID>:<escaped name>", e.g. "42:Alpha"; column 0 is made the key
                    // column below.
                    String checkboxName = "item" + i;
                    String checkboxValue =
                        new StringBuffer().append(participantProjects[i].getProjectID()).append(":").append(WorkflowHelper.escapeJavaScriptString(participantProjects[i].getProjectName())).toString();
                    resultCells[i][numCol++] =
                            new HtmlTableCell(checkboxName, checkboxValue);
                }

                // Active projects show checkbox.gif, localized for the session locale, with a
                // hover title; other projects get the shared blank cell.
                if (participantProjects[i].isActive()) {
                    resultCells[i][numCol++] =
                            new HtmlTableCell(null, isActiveImageUrl);
                } else {
                    resultCells[i][numCol++] = EMPTY_CELL;
                }
                // don't create hyperlinks for popup or if can't view project
                // details
                if (isPopUp ||
                    Common.isRestricted(session, "WORKFLOW_PROJECT_SEARCH"))
                    resultCells[i][numCol++] =
                            new HtmlTableCell(null,
                                              WorkflowHelper.escapeHtmlString(participantProjects[i].getProjectName()));
                else
                    resultCells[i][numCol++] =
                            new HtmlTableCell(null,
                                              WorkflowHelper.escapeHtmlString(participantProjects[i].getProjectName()),
                                              WorkflowHelper.getProjectDetailsURL(participantProjects[i].getProjectID(),
                                                                                  true));

                resultCells[i][numCol++] =
                        new HtmlTableCell(null, WorkflowHelper.escapeHtmlString(participantProjects[i].getCurrentTaskName()));
                // Due dates are inserted as the strings the project returns, which is why those
                // columns sort with DateStringComparerForTables.
                resultCells[i][numCol++] =
                        new HtmlTableCell(null, participantProjects[i].getCurrentTaskDueDate());
                resultCells[i][numCol++] =
                        new HtmlTableCell(null, participantProjects[i].getProjectDueDate());
                // sort the results for user; the sort parameters are appended only once
                if (i == 0 && request.getParameter("psortcol") == null) {
                    // This default sort is added only on the first row and only when the request
                    // has no psortcol, so an empty project list gets none. Column 2 in the
                    // editable layout and column 1 in the read-only one are both Project, giving
                    // e.g. PARTICIPANT_JSP + "?psortcol=2&psortup=1".
                    if (!isPopUp && canEditParticipant) {
                        forwardURL =
                                new StringBuffer(forwardURL).append('?').append("psortcol").append("=2&").append("psortup").append("=1").toString();
                    } else {
                        forwardURL =
                                new StringBuffer(forwardURL).append('?').append("psortcol").append("=1&").append("psortup").append("=1").toString();
                    }
                }
            }

            // create table
            if (!isPopUp && canEditParticipant) {
                tableModel = new DefaultHtmlTableModel(_tableColumns, resultCells);
                // Column 0 holds the checkbox cells, whose values carry the project IDs.
                tableModel.setKeyColumn(0);
            } else
                tableModel =
                        new DefaultHtmlTableModel(_readOnlyTableColumns, resultCells);
            request.setAttribute("wfTableModel", tableModel);
        }
        // Set on every path that does not throw, even when no table was built.
        request.setAttribute("participant_mode", "projects");
        return forwardURL;
    }

    /**
     * Returns the input unchanged for a system administrator. Otherwise it asks
     * AssetSecurityServices for access descriptors for all the project IDs and keeps, in their
     * original order, the projects whose ID appears in the returned map. The result is null when
     * the map is empty, or when the lookup throws BaseTeamsException, which is logged as a warning
     * and not rethrown.
     */
    private ParticipantProject[] removeNonViewableProjects(ParticipantProject[] participantProjects,
                                                           Session session) {

        // SysAdmin allowed to view all projects
        if (session.getTSecCtx().isSystemAdministrator())
            return participantProjects;

        ParticipantProject[] viewableProjects = null;

        AssetIdentifier[] projectIds =
            new AssetIdentifier[participantProjects.length];
        for (int i = 0; i < participantProjects.length; i++) {
            projectIds[i] =
                    new AssetIdentifier(participantProjects[i].getProjectID());
        }

        try {
            AssetIdMap projPerms =
                AssetSecurityServices.getInstance().retrieveAssetAccessControlDescriptors(projectIds,
                                                                                          new SecuritySession(session.getTSecCtx()));

            // The result array is sized by the number of entries in the permission map, and
            // currIdx fills it from the front.
            if (!projPerms.isEmpty()) {
                int currIdx = 0;
                viewableProjects =
                        new ParticipantProject[(projPerms.size())];
                for (int j = 0; j < participantProjects.length; j++) {
                    if (projPerms.containsAssetId(new AssetIdentifier(participantProjects[j].getProjectID()))) {
                        viewableProjects[currIdx] = participantProjects[j];
                        currIdx++;
                    }
                }
            }

            if (log.isDebugEnabled())
                log.debug("basic view perm GRANTED to " + projPerms.size() +
                          " of " + participantProjects.length + " projects");
        } catch (BaseTeamsException e) {
            log.warn("Unable to verify permission to view participant's projects: " +
                     e.getMessage());
        }

        return viewableProjects;
    }

}
