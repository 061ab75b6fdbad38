/*
 * Turns a tabular property into an HTML table model. `convert` reads the property's column names
 * and record count, then builds one column per name. It then fills a row-by-column grid of cells
 * with each record's string value for that column. A null property yields a null model.
 */
package com.privoza.servlet.workflow;

import com.privoza.meta.InvalidColumnException;
import com.privoza.meta.TabularProperty;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.Converter;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;

public class TabularPropertyModelConverter
implements Converter {

	protected TabularProperty m_prop = null;
	/**
	 * Null until `convert` runs on a non-null property; each call replaces it.
	 */
	protected Column[] m_cols = null;

	/**
	 * Creates a new <code>TabularPropertyModelConverter</code>
	 * instance for the specified Tabular property.
	 *
	 * @param prop
	 */
	public TabularPropertyModelConverter(TabularProperty prop) {

		m_prop = prop;
	}

	/**
	 * @see com.privoza.servlet.common.table.Converter#convert()
	 */
	public DefaultHtmlTableModel convert() {

		if (m_prop == null) {
			return null;
		}

		m_prop.getTypes();
		String[] colNames = m_prop.getColumnNames();
		int numCols = colNames.length;
		// The number of rows is the length of the record array, so an empty record array gives a
		// model with columns but no rows.
		int numRows = m_prop.getRecords().length;

		m_cols = createColumns(numCols, colNames);

		HtmlTableCell[][] cells = createCells(numRows, numCols, colNames);
		DefaultHtmlTableModel model = new DefaultHtmlTableModel(m_cols, cells);
		return model;
	}


	/**
	 * Creates the cells.
	 *
	 * @param numRows
	 * @param numCols
	 * @param colNames
	 * @return
	 */
	protected HtmlTableCell[][] createCells(int numRows, int numCols, String[] colNames) {

		HtmlTableCell[][] cells = new HtmlTableCell[numRows][numCols];
		for (int row = 0; row < numRows; row ++) {

			for (int col = 0; col < numCols; col ++) {
				// If the column lookup throws `InvalidColumnException`, the cell keeps this empty
				// string instead of failing the whole table.
				String value = "";
				try {
					value = m_prop.getStringAt(row, colNames[col]);
				} catch (InvalidColumnException e) {;}
				cells[row][col] = new HtmlTableCell(" ", value); // no image
			}
		}
		return cells;
	}

	/**
	 * Creates the columns.
	 *
	 * @param numCols
	 * @param colNames
	 * @return
	 */
	protected Column[] createColumns(int numCols, String[] colNames) {

		Column[] cols = new Column[numCols];
		for (int i = 0; i < numCols; i ++) {

			// Every column gets the same fixed settings; only the name differs.
			cols[i] = new Column(
				  	colNames[i],
				  	true,
				  	null,
				  	null,
				  	"text",
				  	"subtype_db_text",
				  	150);
		}

		return cols;
	}
}
