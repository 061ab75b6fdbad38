/*
 * Builds a table model listing a participant's workflow tasks, either active tasks only or all
 * tasks. The all-tasks layout adds a leading column that marks active ones with a checkbox image.
 * A static block fills two shared Column arrays once at class load, and the constructor picks the
 * task list by the filter flag. createTable picks the matching column array and fills each row
 * left to right with a running index, so one loop serves both layouts. The action cell carries an
 * update link only for tasks shown as active when the session may edit projects.
 */
package com.privoza.servlet.workflow;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.Comparer;
import com.privoza.servlet.common.table.DateStringComparerForTables;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.workflow.ParticipantTask;
import com.privoza.workflow.ParticipantTaskCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class InboxTableCreator {

    private static final Log log = LogFactory.getLog(InboxTableCreator.class);

    /**
     * Parallel to LENGTHS_ALL. The order must match the fill order in createTable and the indexes
     * tested in createColumns: 0 and 6 are unsorted, and 4 and 5 are dates.
     */
    private static final String[] COLUMNS_ALL = new String[] {
        "&nbsp;",
        "Project Name",
        "Project Type",
        "Assigned Task",
        "Task Due Date",
        "Project Due Date",
		"Action",
    };
    private static final int[] LENGTHS_ALL = new int[] { 16, 175, 150, 175, 120, 120, 100 };

    /**
     * The all-tasks header list without the leading marker, so every index shifts down by one: the
     * dates sit at 3 and 4 and the action at 5.
     */
    private static final String[] COLUMNS_ACTIVE = new String[] { "Project Name", "Project Type", "Assigned Task", "Task Due Date", "Project Due Date", "Action" };

	/**
	 * A single instance shared by every blank cell in every table this class builds.
	 */
	private static final HtmlTableCell EMPTY_CELL = new HtmlTableCell(null,"&nbsp;");
    private static final int[] LENGTHS_ACTIVE = new int[] { 175, 150, 175, 120, 120, 100 };

    /**
     * Shared by all instances and handed to each table model as-is, so any change to these arrays
     * affects every inbox table.
     */
    private static final Column[] ACTIVE_TASKS_COLUMNS = new Column[COLUMNS_ACTIVE.length];
    private static final Column[] ALL_TASKS_COLUMNS = new Column[COLUMNS_ALL.length];

    private static final String UPDATE_SERVLET_URL = Common.getInstance().getTaskServletName();

    private ParticipantTask[] _tasks = null;
    private boolean _filterActive = true;
    private Session _session = null;

    static {
        // Static initializers run in textual order, so the header, length and column arrays above
        // already exist when this fills them.
        createColumns();
    }
    
    /**
     * tasks is dereferenced here, so it must not be null, though the array it returns may be.
     */
    public InboxTableCreator(ParticipantTaskCollection tasks, boolean filterActive, Session session) {
		_filterActive = filterActive;
        _session = session;
        if (_filterActive)
        {
        	 _tasks = tasks.getParticipantActiveTasks();
        }
        else 
        {
        	_tasks = tasks.getParticipantTasks();
        }
        
    }
    
    public DefaultHtmlTableModel createTable() {
        Column[] columns = null;
		String isActiveImageUrl = null;
        if (_filterActive) {
            columns = ACTIVE_TASKS_COLUMNS;
        } else {
            columns = ALL_TASKS_COLUMNS;
        }
  
		int numTasks = 0;
		// A null task array is treated as zero rows, giving a table with headers and no body.
		if(_tasks!=null){
			numTasks = _tasks.length;
		}
			
		HtmlTableCell[][] cells = new HtmlTableCell[numTasks][columns.length];
        // The image markup depends only on the session locale, so it is built once and reused for
        // every active row.
        if (numTasks > 0) {
            isActiveImageUrl = new StringBuffer("<center><img src='").append(Common.getInstance().getImagePath())
                                                  .append(Common.WORKFLOW_IMG)
                                                  .append('/')
                                                  .append(TeamsI18n.getImage("checkbox.gif", _session.getLocale()))
                                                  .append("' title='")
												  .append("assigned to project's current task")
                                                  .append("'></center>")
                                                  .toString();
        }
        
		for (int i=0; i<numTasks;i++){
			// In all-tasks mode the marker cell takes index 0 and the project name lands at 1. In
			// active mode the project name starts at 0. Each row ends with 7 or 6 cells
			// respectively, matching the chosen columns.
			int numCol = 0;
            if (!_filterActive) {
                if (_tasks[i].isActive()) {
                    cells[i][numCol++] = new HtmlTableCell(null, isActiveImageUrl);
                } else {
                    cells[i][numCol++] = EMPTY_CELL;
                }
            }
            
            if (log.isDebugEnabled()) {
                log.debug(new StringBuffer("InboxTableCreator.create() Project Name = > ").append(_tasks[i].getProjectName())
                                                                                          .append(" Task Name = > ")
                                                                                          .append(_tasks[i].getTask())
                                                                                          .append(" IS ACTIVE ==>> ")
                                                                                          .append(_tasks[i].isActive())
                                                                                          .toString());
            }

            
            //show project Name with project details hyperlink
			String viewURL = WorkflowHelper.getProjectDetailsURL(_tasks[i].getProjectID(), true);
			cells[i][numCol++] = new HtmlTableCell(null, _tasks[i].getProjectName(),viewURL);

            //show Project Type 
			cells[i][numCol++] = new HtmlTableCell (null,_tasks[i].getProjectType() );

			//task details popup on Task Name column
			String taskDetailURL = WorkflowHelper.getTaskDetailsURL(_tasks[i].getProjectID(),_tasks[i].getStateID());
						
			//show Task Name
			cells[i][numCol++] = new HtmlTableCell(null, _tasks[i].getTask(), taskDetailURL);

			//show Task Due Date
			cells[i][numCol++] = new HtmlTableCell(null, _tasks[i].getTaskDueDate());
				
			//show Project Due Date 
			cells[i][numCol++] = new HtmlTableCell(null, _tasks[i].getProjectDueDate());
			// In active mode every row is eligible for the action link. In all-tasks mode only
			// active tasks are, so an inactive task gets a blank seventh cell.
			if (_filterActive || _tasks[i].isActive()) {
                // Sessions restricted from normal project editing get a blank action cell instead
                // of the link.
                if ( !Common.isRestricted(_session, "WORKFLOW_PROJECT_EDIT_NORMAL") ) {
                    
                    //show "Action Project" for updating Project
                    String actions = 	new StringBuffer("javascript:popUpdateWin('")
				                            .append(UPDATE_SERVLET_URL)
				                            .append("?action=")
				                            .append(TaskServlet.ACT_TASK_UPDATE)
				                            .append('&')
				                            .append("projectID")
				                            .append('=')
				                            .append(_tasks[i].getProjectID())
				                            .append("');")
				                            .toString();
			        // For project 42 the link is javascript:popUpdateWin('<task
			        // servlet>?action=<ACT_TASK_UPDATE>&projectID=42'), with the label localized
			        // for the session.
			        cells[i][numCol++] = new HtmlTableCell(null, TeamsI18n.getText("Action Project", _session.getLocale()), actions);
		        } else {
		            cells[i][numCol++] = EMPTY_CELL;
		        }
		    } else {
		        cells[i][numCol++] = EMPTY_CELL;
		    }
		}
        if (log.isDebugEnabled()) {
            log.debug("InboxTableCreator.createTable() <END>");
        }
        return new DefaultHtmlTableModel(columns, cells);
    }
    
    /**
     * Rebuilds both shared column arrays in place, with a null renderer for every column. Calling
     * it again replaces the Column objects that existing tables already reference.
     */
    public static void createColumns() {
        
        for (int i = 0; i < COLUMNS_ALL.length; i++ ){
            boolean sort = true;
            Comparer comp = null;
            String subtype = "subtype_db_text";
            // The marker and action columns cannot be sorted. The two due-date columns sort as
            // dates and are tagged with the date subtype.
            if( i == 0 || i == 6 ) { // The first and last columns are not sortable
                sort = false;
            } else if ( i == 4 || i == 5 ) { // date columns.
                comp = new DateStringComparerForTables();
                subtype = "subtype_date_text";
            }
            
            ALL_TASKS_COLUMNS[i] = new Column(COLUMNS_ALL[i], sort, null,
                                              comp,
                                              "text",
                                              subtype,
                                              LENGTHS_ALL[i]);
        }
        
        for (int i = 0; i < COLUMNS_ACTIVE.length; i++) {
            boolean sort = true;
            Comparer comp = null;
            String subtype = "subtype_db_text";
            // Same rules as above with indexes shifted for the missing marker column: the action
            // at 5 is unsorted and the dates at 3 and 4.
            if ( i == 5 ) { // Last column is not sortable
                sort = false;
            } else if ( i == 3 || i == 4 ) { // date columns.
                comp = new DateStringComparerForTables();
                subtype = "subtype_date_text";
            }
            ACTIVE_TASKS_COLUMNS[i] = new Column(COLUMNS_ACTIVE[i], sort, null,
                                                 comp,
                                                 "text",
                                                 subtype,
                                                 LENGTHS_ACTIVE[i]);
        }
    }

}
