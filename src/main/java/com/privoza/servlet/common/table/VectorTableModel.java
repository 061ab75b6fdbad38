/*
 * Backs a table with a Vector whose elements are Columnizable row objects, reading, writing and
 * rendering each cell through the row's getObject and setObject by column index; swap moves whole
 * rows.
 */
package com.privoza.servlet.common.table;

import java.io.Serializable;
import java.util.Vector;

/**
 * Assume that all objects in the Vector implement Columnizable
 */
public class VectorTableModel extends AbstractTableModel implements Serializable {

	public Vector data = new Vector();

	public VectorTableModel(Vector data, int noCols) {
		super(noCols);
		// Keeps the caller's Vector itself, so swaps reorder the caller's list.
		this.data = data;
	}

	public int getNumOfRows() {
		return data.size();
	}

	public Object getKey(int row) {
		if (row < getNumOfRows()) {
			Columnizable obj = (Columnizable) data.elementAt(row);
			if (obj != null) {
				return obj.getKey();
			}
		}
		return "<No Key>";
	}
	
	public Object getValue(int row, int col) {
		// Past-the-end indexes or a null row give "<empty>" rather than a cell value.
		if ((row < getNumOfRows()) && (col < getNumOfColumns())) {
			Columnizable obj = (Columnizable) data.elementAt(row);
			if (obj != null) {
				return obj.getObject(col);
			}
		}
		return "<empty>";
	}

	public void setValue(int row, int col, Object o) {
		if ((row < getNumOfRows()) && (col < getNumOfColumns())) {
			Columnizable obj = (Columnizable) data.elementAt(row);
			if (obj != null)
				obj.setObject(col, o);
		}
	}

	public String render(int row, int col) {
		if ((row < getNumOfRows()) && (col < getNumOfColumns())) {
			Columnizable obj = (Columnizable) data.elementAt(row);
			if (obj != null) {
				// A column Renderer, when set, formats the cell; otherwise toString is used, with
				// null shown as an empty string.
				Renderer rdr = columns[col].getRenderer();
				if (rdr != null) {
				    //render takes data, row, col 
					return rdr.render(obj.getObject(col), row, col);
				} else { 
				    //render normally
					Object value = obj.getObject(col);
					return (value != null) ? value.toString() : "";
				}
			}
		}
		return "<empty>";
	}

	public void swap(int i, int j) {
		Object tmp = data.elementAt(i);
		data.setElementAt(data.elementAt(j), i);
		data.setElementAt(tmp, j);
	}
}
