/*
 * Builds the six-column HTML table of assigned tasks from a tabular property. createColumns sets
 * each column's header, width and renderer, which columns sort, and which use date-string
 * ordering. createCells reads each record's fields by WorkflowPropertyManager keys into linked
 * cells. createCells takes a renderer from m_cols[3], so the column array must already be in
 * m_cols before cells are built. A row that fails to read is logged and blanked rather than
 * stopping the table.
 */
package com.privoza.servlet.workflow;

import com.privoza.meta.Record;
import com.privoza.meta.TabularProperty;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.DateStringComparerForTables;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.servlet.common.table.Renderer;
import com.privoza.workflow.WorkflowPropertyManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class InboxPropertyModelConverter extends TabularPropertyModelConverter {
	private static final Log log = LogFactory.getLog(InboxPropertyModelConverter.class);
	
	/**
	 * Sent as the action parameter to the project servlet, so the project name links to that page.
	 */
	public static final int ACT_PROJECT_ASSETS = 2;	
	/**
	 * Resolved once when the class loads and used as the target of every row's update popup.
	 */
	private static final String updateServletURL = Common.getInstance().getTaskServletName();

public InboxPropertyModelConverter(TabularProperty prop) {
	super(prop);
}

/**
 * The numCols and colNames arguments play no part: headers and widths come from the local arrays
 * below. The result has one Column per header, in display order.
 */
protected Column[] createColumns(int numCols, String[] colNames) {
	String[] columns =
	{
		"Assigned Task",
		"Project Name",
		"Project Type",
		"Task Due Date",
		"Project Due Date",
		"Actions"		
	};
	int[] lengths =
	{
		150,
		150,
		150,
		120,
		120,
		100
	};	

    // Overwrites the caller's count with the local header count, 6, which keeps columns and
    // lengths aligned index by index.
    numCols = columns.length;
    Column[] cols = new Column[numCols];  
    for ( int i = 0; i < numCols;  i++ )
    {
		// Index 1 gets the project-name renderer. Index 5 (Actions) is not sortable. Indexes 3 and
		// 4 (the two due dates) sort with the date-string comparer. The rest sort with the default
		// comparison.
		if ( i == 1 )
		{
			//make this a ProjectNameCellRenderer
			cols[i] = new Column(columns[i], true, new ProjectNameCellRenderer(m_prop), null, "text", "subtype_db_text", lengths[i]);
		}
		else 
		if(i == 5)
		//for "Action" column
		{
			cols[i] = new Column(columns[i], false, new DefaultRenderer(), null, "text", "subtype_db_text", lengths[i]);
		}
		else
		//for other than "Action" column
		if ( i != 3 &&  i!= 4)
		{
			cols[i] = new Column(columns[i], true, new DefaultRenderer(), null, "text", "subtype_db_text", lengths[i]);
		}
		else
		//if task due date / Project due date is to be displayed
		{
			//if date column DateStringComparerForTables as comparator
			cols[i] = new Column(columns[i], true, new DefaultRenderer(), 
                 new DateStringComparerForTables(), "text", "subtype_db_text", lengths[i]);		
		}									 										 										 							
    }
	return cols;	
}


/**
 * Row count comes from the property's records and column count is fixed at 6, so the arguments are
 * ignored. Cell order here must match the headers built in createColumns.
 */
protected HtmlTableCell[][] createCells(int numRows, int numCols, String[] colNames) {
	Record[] records = m_prop.getRecords();
	numRows = records.length;
    numCols = 6;	
	
    HtmlTableCell[][] cells = new HtmlTableCell[numRows][numCols];	
	
    // Used only in the fallback row, where column 1's placeholder goes through the same renderer
    // as column 3.
    Renderer prdr = m_cols[3].getRenderer();
    for ( int i = 0; i < records.length; i++ ) {
		try {		    
			// With projectID 42 this yields the project servlet name followed by "?action=2", and
			// viewURL below becomes that string plus "&projectID=42".
			String projectServletURL =  Common.getInstance().getProjectServletName() + "?action=" + InboxPropertyModelConverter.ACT_PROJECT_ASSETS; 
			String projID = 			m_prop.getStringAt(i, WorkflowPropertyManager.ASSIGNED_TASK_PROJECT_ID  );
			String taskName = 			m_prop.getStringAt(i, WorkflowPropertyManager.ASSIGNED_TASK_NAME  );
			String stateID = 	m_prop.getStringAt(i, WorkflowPropertyManager.ASSIGNED_TASK_STATE_ID  );

			String projName = 			m_prop.getStringAt(i, WorkflowPropertyManager.ASSIGNED_TASK_PROJECT_NAME  );
			String projType = 			m_prop.getStringAt(i, WorkflowPropertyManager.ASSIGNED_TASK_PROJECT_TYPE  );
			String taskDue = 			m_prop.getStringAt(i, WorkflowPropertyManager.ASSIGNED_TASK_DUE_DATE  );
			String projectDue = 			m_prop.getStringAt(i, WorkflowPropertyManager.ASSIGNED_TASK_PROJECT_DUE_DATE  );
			String viewURL = projectServletURL + "&projectID=" + projID;
			
			//to call common "projectTaskDetails.jsp" for popup on Task Name column
			String taskDetailURL = 			
				"javascript:taskWin('"
					+ Common.getInstance().getJspPath()
					+ Common.WORKFLOW_JSP
					+ "/"
					+ "projectTaskDetails.jsp?isPopup=Y&projectID=" 
					+ projID				
					+ "&stateID="
					+ stateID			
					+ "');";
			
			
			//setting row data here..
			//show Task Name
			cells[i][0] = new HtmlTableCell(" ", taskName, taskDetailURL);

			
			//show project Name with "View assets" hyperlink
			cells[i][1] = new HtmlTableCell(" ", projName, viewURL);

			//show Project Type 
			cells[i][2] = new HtmlTableCell ( " ",projType );
			
			//show Task Due Date
			cells[i][3] = new HtmlTableCell ( " ",taskDue );
				
			//show Project Due Date 
			cells[i][4] = new HtmlTableCell ( " ", projectDue );
			

			//show "Action Project" for updating Project
			cells[i][5] = new HtmlTableCell ( " ", TeamsI18n.getText("Action Project"), "javascript:popUpdateWin('"+ updateServletURL + "?action=" + TaskServlet.ACT_TASK_UPDATE + "&task=" + new Integer(i).toString() + "');");
						
			
		}
		catch ( Exception e ) {
			// Any exception while reading a row, such as a missing field, lands here. Whatever
			// cells were already set for the row are replaced with non-breaking-space cells. This
			// keeps every row six cells wide and stops the table from being left with null
			// entries.
			log.error("InboxPropertyModelConverter exception: " + WorkflowHelper.ThrowableToString(e));			    
			cells[i][0] = new HtmlTableCell ( " ", "&nbsp;");
			cells[i][1] = new HtmlTableCell ( " ", prdr.render("&nbsp;", 0, 2 ));
			cells[i][2] = new HtmlTableCell ( " ", "&nbsp;");
			cells[i][3] = new HtmlTableCell ( " ", "&nbsp;");
			cells[i][4] = new HtmlTableCell ( " ", "&nbsp;");
			cells[i][5] = new HtmlTableCell ( " ", "&nbsp;");
		}			
    }
	return cells;
}

}
