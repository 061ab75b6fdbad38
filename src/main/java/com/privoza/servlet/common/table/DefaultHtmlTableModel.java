/*
 * Concrete table model backed by a two-dimensional array in which each row is an Object[] indexed
 * by column, plus per-column defaults returned for null cells. It also holds a table id, a key
 * column index and a list of column indexes to ignore, along with string constants for model keys
 * and cell type and subtype names. Sorting inherited from AbstractTableModel reorders whole rows
 * through swap. getKey always returns null and render always returns "".
 */
package com.privoza.servlet.common.table;

import java.io.Serializable;

// Simplest implementation of the TableModeller
public class DefaultHtmlTableModel extends AbstractTableModel implements Serializable {
	
// Constants ...

    // Model element keys
	public static final String WIZARD_BUTTONS = "html_table_wizard_buttons";
	public static final String MODEL = "html_table_model";
	public static final String EMPTY_MSG = "html_table_empty_msg";
	public static final String SELECTION_BUTTONS = "html_table_selection_buttons";
	// Table cell HtmlTableCell value types
    public static final String TYPE_IMG = "img";
    public static final String TYPE_INPUT = "input";
    public static final String TYPE_TEXT = "text";
	// Table cell sub-types
    public static final String SUBTYPE_DB_TEXT = "subtype_db_text";
    public static final String SUBTYPE_DISPLAY_TEXT = "subtype_display_text";
    public static final String SUBTYPE_DATE_TEXT = "subtype_date_text";
    public static final String SUBTYPE_DATETIME_TEXT = "subtype_datetime_text";    
    
// Attributes ...

    protected Object[][] m_cells = null;
    /**
     * One slot per column, each null until setColumnDefault sets it.
     */
    protected Object m_defaults[] = null;
    /**
     * -1 means no key column has been chosen. setKeyColumn ignores an index at or past the column
     * count.
     */
    protected int m_keyColumn = -1;
    protected int m_ignoreColumns[] = null;
    protected String m_tableId = "-1";
    
// Constructors

    public DefaultHtmlTableModel(int noCols) {
        super(noCols);
        m_defaults = new Object[noCols];
    }
    /**
     * Keeps the given arrays rather than copying them, and sizes the defaults from the column
     * count.
     */
    public DefaultHtmlTableModel(Column[] columns, Object[][] cells) {
        this.columns = columns;
        this.m_cells = cells;
        m_defaults = new Object[columns.length];
    }

// Set/Get methods

    public void setTableId(String p_s_tableId) {
    	m_tableId = p_s_tableId;
    }
    public String getTableId() {
    	return(m_tableId);
    }

// Object methods

    //
    // TableModeller interface implementation
    //
    public int getNumOfRows() { return m_cells.length; }
    public Object getKey(int row) { return null; }
    public void setKeyColumn(int col) { if (col < columns.length) m_keyColumn = col; }
    public int getKeyColumn() { return m_keyColumn; }
    public Object getValue(int row, int col) {
        Object o = null; 
        // The column bound comes from the first row's length, and out-of-range indexes return
        // null. For example, with a null cell at (2,1) and default D set for column 1,
        // getValue(2,1) returns D.
        if ((row < m_cells.length) && (col < m_cells[0].length)) {
            if (m_cells[row][col] != null) {
                o = m_cells[row][col];
            } else {
                o = m_defaults[col];
            }
        }
        return o;
    }
    public void setValue(int row, int col, Object o) {
        // Writes with out-of-range indexes are silently ignored.
        if ((row < m_cells.length) && (col < m_cells[0].length)) {
            m_cells[row][col] = o;
        }
    }
    public String render(int row, int col) {
        return "";
    }
    public void swap(int i, int j) {
        // Swaps row references, so every column of a row moves together. Out-of-range indexes
        // leave the table unchanged.
        if ((i < m_cells.length) && (j < m_cells.length)) {
            Object tmp[] = null;
            tmp = m_cells[i];
            m_cells[i] = m_cells[j];
            m_cells[j] = tmp;
        }
    }
    public String getType(int col) {
        String t = null;
        // Unlike getValue, both bounds are checked, and an out-of-range column gives null.
        if ((col >= 0) && (col < columns.length)) {
            t = columns[col].getType();
        }
        return t;
    }
    public String getSubtype(int col) {
        String st = null;
        if ((col >= 0) && (col < columns.length)) {
            st = columns[col].getSubtype();
        }
        return st;
    }
    public void setColumnDefault(int col, Object defaultCell) {
        // A default is used only when the stored cell is null.
        if (col < m_defaults.length) m_defaults[col] = defaultCell;
    }
    public int getColumnWidth(int col) {
        int width = 0;
        if ((col >= 0) && (col < columns.length)) {
            width = columns[col].getWidth(); }
        return width;
    }
    public boolean isTitleCentered (int col) {
    	boolean xcentered = false;
        if ((col >= 0) && (col < columns.length)) {
            xcentered = columns[col].isTitleCentered(); }    	    	
    	return(xcentered);
    }
    public void setIgnoreColumns(int colIndexes[]) { m_ignoreColumns = colIndexes; }
    public int[] getIgnoreColumns() { return m_ignoreColumns; }
    /**
     * A linear scan in which a null list means no column is ignored. For example, with the list
     * {0, 3}, index 3 returns true and index 2 returns false.
     */
    public boolean isColumnIgnorable(int index) {
        if (m_ignoreColumns == null) return false;
        for (int i = 0; i < m_ignoreColumns.length; i++) {
            if (m_ignoreColumns[i] == index) {
                return true;
            }
        }
        return false;
    }
}
