/*
 * Base table model holding a fixed-size column array and providing the column lookups of
 * TableModeller. Subclasses supply row storage, keys, values, rendering and row swapping. Sorting
 * passes the model itself to QuickSort.
 */
package com.privoza.servlet.common.table;

import java.io.Serializable;

public abstract class AbstractTableModel implements TableModeller, Serializable{
    //
    // Attributes
    //
    public Column[] columns = null;

    //
    // Constructors
    //
    public AbstractTableModel() {
    }
    /**
     * The array slots stay null until addColumn fills them. The no-argument constructor leaves
     * columns null, so the column methods need columns to be assigned first.
     */
    public AbstractTableModel(int noCols) {
        columns = new Column[noCols];
    }
    
    //
    // TableModeller interface methods (some, some must be implemented by extensions)
    //
    public void addColumn(int pos, Column clm) {
        // Only the upper bound is checked, so a position at or past the length is silently
        // ignored.
        if (pos < columns.length) {
            columns[pos] = clm;
        }
    }
    public int getNumOfColumns() { return columns.length; }
    public Column[] getColumns() { return columns; }
    /**
     * An index at or past the column count returns "" instead of throwing. The column at a valid
     * index must already be set.
     */
    public String getColumnName(int colNo) {
        if (colNo < getNumOfColumns()) {
            return columns[colNo].getColumnName();
        }
        return "";
    }
    public boolean isColumnValueRequired(int colNo) {
        if (colNo < getNumOfColumns()) {
            return columns[colNo].getIsRequired();
        }
        return false;
    }
    public boolean isSortable(int colNo) {
        if (colNo < getNumOfColumns()) {
            return columns[colNo].isSortable();
        }
        return false;
    }
    public void sort(int col) { 
        // Sorts ascending by default.
        sort(col, true);
    }
    public void sort(int col, boolean sortUp) {
        QuickSort sorter = new QuickSort(this, col, 1, sortUp);
        sorter.sort();
    }
    
    // Methods that must be implemented
    public abstract int getNumOfRows();
    public abstract Object getKey(int row);
    public abstract Object getValue(int row, int col);
    public abstract void setValue(int row, int col, Object value);
    public abstract String render(int row, int col);
    public abstract void swap(int i, int j);
}
