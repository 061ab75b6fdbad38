/*
 * Declares a table of rows and columns: its size and column metadata, a key per row, reading,
 * writing and HTML rendering of each cell, and column sorting built on row swaps.
 */
package com.privoza.servlet.common.table;

public interface TableModeller {

	public int getNumOfRows();
	public int getNumOfColumns();
	public Column[] getColumns();
	public String getColumnName(int col);
	public boolean isSortable(int col);
	public void addColumn(int col, Column column);

	public Object getKey(int row);

	public Object getValue(int row, int col);

	public void setValue(int row, int col, Object value);

	public String render(int row, int col);

	// Sorting.
	public void sort(int column);

	//Exchanges i-th and j-th rows. (Needed for sorting.)
	public void swap(int i, int j);
}
