/*
 * Describes one table column: its header name, whether it can be sorted, an optional renderer and
 * comparer, type and subtype strings, a pixel width, and flags for title centering, no-wrap and
 * required. The constructors are overloads that each set more of these values. Anything not passed
 * keeps its field default: not sortable, null renderer and comparer, width 0, title not centered,
 * wrapping allowed, not required. The values are stored and returned without any checking.
 */
package com.privoza.servlet.common.table;

import java.io.Serializable;

//
// Column class to associate name of column, respective comparer, renderer, etc. for a table field
//
public class Column implements Serializable {

    // Attributes
    //
    private String columnName = null;
    private boolean sortable = false;
    /**
     * Left null by every constructor that does not take a comparer.
     */
    private Comparer comparer = null;
    private Renderer renderer = null;
    private String type = null;
    private String subtype = null;
    /**
     * No constructor takes this flag; only setNoWrap changes it.
     */
    private boolean m_noWrap = false;
    private int width = 0;        // int containing pixel width of column (dflt: 0)
    /**
     * No constructor takes this flag; only setCenterTitle changes it.
     */
    private boolean centerTitle = false;
    private boolean m_isRequired = false;
    //
    // Constructors
    //
    public Column(String columnName, String type, String subtype) {
        this.columnName = columnName;
        this.sortable = false;
        this.type = type;
        this.subtype = subtype;
    }
    public Column(String columnName, boolean sort, String type, String subtype) {
        this.columnName = columnName;
        this.sortable = sort;
        this.type = type;
        this.subtype= subtype;
    }
    /**
     * Sets a renderer but leaves the comparer null.
     */
    public Column(String columnName, boolean sort, Renderer rdr, String type, String subtype) {
        this.columnName = columnName;
        this.sortable = sort;
        this.renderer = rdr;
        this.type = type;
        this.subtype = subtype;
    }
    public Column(String columnName, boolean sort, Renderer rdr, Comparer cpr, String type, String subtype) {
        this.columnName = columnName;
        this.sortable = sort;
        this.comparer = cpr;
        this.renderer = rdr;
        this.type = type;
        this.subtype= subtype;
    }
    public Column(String columnName, boolean sort, Renderer rdr, Comparer cpr, String type, String subtype, int width) {
        this.columnName = columnName;
        this.sortable = sort;
        this.comparer = cpr;
        this.renderer = rdr;
        this.type = type;
        this.subtype= subtype;
        this.width = width;
    }

	/**
	 * The only constructor that sets the required flag.
	 */
	public Column(String columnName, boolean sort, Renderer rdr, Comparer cpr, String type, String subtype, int width, boolean isRequired) {
        this.columnName = columnName;
        this.sortable = sort;
        this.comparer = cpr;
        this.renderer = rdr;
        this.type = type;
        this.subtype= subtype;
        this.width = width;
		m_isRequired = isRequired;
    }
    
    //
    // Setter methods
    //
    public void setCenterTitle (boolean isTitleCentered) {
        this.centerTitle = isTitleCentered;
    }
    
    //
    // Accessor methods
    //
    public boolean isTitleCentered () { return this.centerTitle; }    
    public String getColumnName() { return columnName; }
    public void setColumnName(String name) { columnName = name; }
    public boolean isSortable() { return sortable; }
    public void setSortable(boolean sort) { sortable = sort; }
    public Comparer getComparer() { return comparer; }
    public Renderer getRenderer() { return renderer; }
    public String getType() { return type; }
    public void setType(String t) { this.type = t; }
    public String getSubtype() { return subtype; }
    public void setSubtype(String t) { this.subtype= t; }
    public void setWidth(int width) { this.width = width; }
    public int getWidth() { return width; }
    /**
     * Despite its name, this is the setter for the required flag, which getIsRequired reads.
     */
    public void isRequired(boolean p_isRequired) { m_isRequired = p_isRequired; }
    public boolean getIsRequired() { return m_isRequired; }
    public boolean isNoWrap() { return m_noWrap; }
    public void setNoWrap(boolean b) { m_noWrap = b; } 
}
