/*
 * Turns a tabular property of task assignments into the seven-column HTML table used by the "all"
 * inbox filter. createColumns ignores its arguments and builds the columns from the fixed COLUMNS
 * and LENGTHS arrays. createCells reads each record's fields by their WorkflowPropertyManager
 * index, cleans the text fields, and builds links to the project view, a task-details popup and a
 * task-update window. createCells reads the renderer of column 2 from m_cols, so the columns must
 * exist before the cells are built.
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.meta.Record;
import com.privoza.meta.TabularProperty;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.DateStringComparerForTables;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.servlet.common.table.Renderer;
import com.privoza.workflow.WorkflowPropertyManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class InboxFilterAllPropertyModelConverter extends TabularPropertyModelConverter
{
    /**
     * Serves both as the project servlet action in the view link and as the index of the column
     * whose renderer fills the project-name cell of a fallback row.
     */
    public static final int ACT_PROJECT_ASSETS = 2;

    private static final Log log = LogFactory.getLog(InboxFilterAllPropertyModelConverter.class);

    /**
     * Static final, so the task servlet name is read from Common once, when the class is
     * initialised.
     */
    private static final String updateServletURL = Common.getInstance().getTaskServletName();

    private static final String[] COLUMNS = { "&nbsp;", "Assigned Task", "Project Name", "Project Type", "Task Due Date", "Project Due Date", "Action" };

    /**
     * Widths line up with COLUMNS index by index; both arrays are read with the same index in
     * createColumns, so they must stay the same length.
     */
    private static final int[]    LENGTHS = {       16,              150,             150,            150,           120,                120,      100 };

    public InboxFilterAllPropertyModelConverter(TabularProperty prop)
    {
        super(prop);
    }

    protected Column[] createColumns(int numCols, String[] colNames)
    {
        // The count and names passed in are overridden, so the table always has COLUMNS.length
        // columns, that is seven.
        numCols = COLUMNS.length;

        Column[] cols = new Column[numCols];

        for( int i=0; i<numCols; i++ )
        {
            // Column 0 shows the active flag as a checkbox image and column 2 uses
            // ProjectNameCellRenderer. Column 5 is the only one built with false as the second
            // argument, and columns 3 and 4 get a DateStringComparerForTables.
            if ( i == 0 )
                cols[i] = new Column(COLUMNS[i], true, new AssignedCellRenderer(), null, "text", "subtype_db_text", LENGTHS[i]);
            else if ( i == 2 )
                  cols[i] = new Column(COLUMNS[i], true, new ProjectNameCellRenderer(m_prop), null, "text", "subtype_db_text", LENGTHS[i]);
                else if( i == 5 ) /* Project Due Date */
                    cols[i] = new Column(COLUMNS[i], false, new DefaultRenderer(), null, "text", "subtype_db_text", LENGTHS[i]);
                else if (i == 3 || i == 4 )
                    cols[i] = new Column(COLUMNS[i], true, new DefaultRenderer(), new DateStringComparerForTables(), "text", "subtype_db_text", LENGTHS[i]);
                else
                    cols[i] = new Column(COLUMNS[i], true, new DefaultRenderer(), null, "text", "subtype_db_text", LENGTHS[i]);
        }

        return cols;
    }

    protected HtmlTableCell[][] createCells(int numRows, int numCols, String[] colNames)
    {
        Record[] records = m_prop.getRecords();
        // The row count comes from the records, not from the argument.
        numRows = records.length;
        numCols = COLUMNS.length;

        HtmlTableCell[][] cells = new HtmlTableCell[numRows][numCols];

        // Fetched once before the loop; only the fallback row below uses it.
        Renderer prdr = m_cols[ACT_PROJECT_ASSETS].getRenderer();

        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

        for (int i=0; i<records.length; i++)
        {
            try
            {

                // With ACT_PROJECT_ASSETS at 2 this gives "<project servlet name>?action=2", to
                // which the view link appends "&projectID=" and the id.
                String projectServletURL = Common.getInstance().getProjectServletName() + "?action="+ACT_PROJECT_ASSETS;

                String projID   = m_prop.getStringAt(i, WorkflowPropertyManager.ALL_TASK_ASSIGNMENTS_PROJECT_ID);
                String taskName = cleaner.clean(m_prop.getStringAt(i, WorkflowPropertyManager.ALL_TASK_ASSIGNMENTS_TASK_NAME));
                String stateID  = m_prop.getStringAt(i, WorkflowPropertyManager.ALL_TASK_ASSIGNMENTS_STATE_ID);
                String projName = cleaner.clean(m_prop.getStringAt(i, WorkflowPropertyManager.ALL_TASK_ASSIGNMENTS_PROJECT_NAME));
                String projType = cleaner.clean(m_prop.getStringAt(i, WorkflowPropertyManager.ALL_TASK_ASSIGNMENTS_PROJECT_TYPE));
                String taskStart= m_prop.getStringAt(i, WorkflowPropertyManager.ALL_TASK_ASSIGNMENTS_START_DATE);
                String isActive = m_prop.getStringAt(i, WorkflowPropertyManager.ALL_TASK_ASSIGNMENTS_IS_ACTIVE);
                String projectDue=m_prop.getStringAt(i, WorkflowPropertyManager.ALL_TASK_ASSIGNMENTS_PROJECT_DUE_DATE);


                String viewURL = projectServletURL + "&projectID=" + projID;

                // A javascript: link that opens projectTaskDetails.jsp as a popup with the project
                // and state ids. The Action cell built below passes the row index as task, so the
                // third record gives task=2.
                String taskDetailURL = "javascript:taskWin('" + Common.getInstance().getJspPath() +
                                                           Common.WORKFLOW_JSP + "/" +
                                                           "projectTaskDetails.jsp?isPopup=Y&projectID=" + projID + "&stateID=" + stateID +
                                                           "');";

                // first cell shows if the task is currently active
                cells[i][0] = new HtmlTableCell(" ",isActive);

                // second cell shows task name
                cells[i][1] = new HtmlTableCell(" ", taskName, taskDetailURL);

                // third cell shows project name
                cells[i][2] = new HtmlTableCell(" ", projName, viewURL);

                // fourth cell shows project type
                cells[i][3] = new HtmlTableCell(" ", projType);

                // fifth cell shows task start date
                cells[i][4] = new HtmlTableCell(" ", taskStart);

            // sixth cell shows project due date
            cells[i][5] = new HtmlTableCell(" ", projectDue);

                // seventh cell contains actions for the task
                cells[i][6] = new HtmlTableCell(" ", TeamsI18n.getText("Action Project"), "javascript:popWinNamed('" +
                                                           updateServletURL + "?action=" + TaskServlet.ACT_TASK_UPDATE +
                                                           "&task=" + (new Integer(i)).toString() + "', 'update_window');");

            }
            catch (Exception e)
            {
                // A failure on any field fills the whole row with placeholder cells, so the table
                // keeps one row per record.
                log.error("InboxPropertyModelConverter exception: "+WorkflowHelper.ThrowableToString(e));

                cells[i][0] = new HtmlTableCell(" ", "&nbsp;");
                cells[i][1] = new HtmlTableCell(" ", "&nbsp;");
                // Only the project-name cell goes through column 2's renderer, and row 0 and
                // column 2 are passed whatever the value of i.
                cells[i][2] = new HtmlTableCell(" ", prdr.render("&nbsp;", 0, 2));
                cells[i][3] = new HtmlTableCell(" ", "&nbsp;");
                cells[i][4] = new HtmlTableCell(" ", "&nbsp;");
                cells[i][5] = new HtmlTableCell(" ", "&nbsp;");
                cells[i][6] = new HtmlTableCell(" ", "&nbsp;");
            }
        }

        return cells;
    }
}
