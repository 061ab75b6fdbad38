package com.privoza.servlet.edit.bulk.rule.table;

import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.property.TablePosition;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Nested maps: table id to prompt id to row id to value.
 */
public class Arrangement
extends Hashtable
{
	private static final Log log = LogFactory.getLog(Arrangement.class);

	// Values of one column, keyed by row id.
	class ColumnRow
	extends Hashtable
	{
	}
	
	// Columns of one table, keyed by prompt id.
	class ColumnData
	extends Hashtable
	{
	}
	
	// Keeps track of max row id per table.
	private Hashtable maxRowIds = new Hashtable();
	
	// Groups the table positions by table id, column (prompt) id and row id.
	public Arrangement(
		final TablePosition[]    positions,
		final int                modelId,
		final Session            session
	) {
		// A position whose field lookup fails is logged and skipped, and the rest are still
		// grouped.
		for (int i = 0; i < positions.length; i++) {
			try {
				final Integer  tableId =
					new Integer(
						LegacyDataCache.getEditableFields(modelId, session.getSecuritySession())
							.getField(
								positions[i].getPromptId()
							).getMetaTableId()
					);
				final Integer  columnId = new Integer(positions[i].getPromptId());
				final Integer  rowId    = new Integer(positions[i].getRowId());
				put(tableId, columnId, rowId, positions[i].getValue());
			}
			catch (TeamsException e) {
				log.error("Error: creating arrangement. model_id=" +
						modelId + " field_id=" + positions[i].getPromptId() +
						" row_id=" + positions[i].getRowId() +
						" value=" + positions[i].getValue() + " exception: " + e);
			}
		}
	}
	
	// Builds the non-blank rows of a table as String arrays, columns in the order of getColumnIds.
	public Vector getRows(final Integer comm) {
		// Expects a table id present in this map; any other id makes cols null and throws.
		final ColumnData   cols = (ColumnData) get(comm);
		// rows that hold at least one value, ordered by row id
		final TreeMap rows = new TreeMap();
		
		// cpos = column position
		final int numCols = cols.size();
		// Columns are filled in the same keys() order that getColumnIds returns, and that order is
		// what keeps values under their own prompt id.
		int cpos = 0;
		final Enumeration columns = cols.keys();
		
		while (columns.hasMoreElements()) {
			final ColumnRow columnRow = (ColumnRow) cols.get(columns.nextElement());
			final Enumeration rowIds = columnRow.keys();
			
			while (rowIds.hasMoreElements()) {
				final Integer rowId = (Integer) rowIds.nextElement();
				String[] curStr = (String[]) rows.get(rowId);
				if (null == curStr) {
					// A row first seen in a later column starts all blank, so cells of columns
					// that lack it stay "".
					curStr = new String[numCols];
					for (int k = 0; k < curStr.length; k++)
					{
						curStr[k] = "";
					}
					
					// fill in row with blanks
					rows.put(rowId, curStr);
				}
				curStr[cpos] = (String) columnRow.get(rowId);
			}
			
			// move on to the next column position
			forever: for (;;) {
				// Advances to the next column and wraps to 0 after the last one.
				if (cpos != numCols - 1) {
					cpos++;
					break forever;
				} else {
					cpos = 0;
					break forever;
				}
			}
		}
		
		// Eliminate completely blank rows.
		final Vector result = new Vector();
		final Iterator rowValues = rows.values().iterator();
		while (rowValues.hasNext()) {
			boolean blank = true;
			String[] curStr = ((String[]) rowValues.next());
			for (int n = 0; n < numCols; n++) {
				// A null stored value also counts as not blank here.
				if (!"".equals(curStr[n])) {
					blank = false;
					break;
				}
			}
			if (!blank)
			{
				result.addElement(curStr);
			}
		}
		
		return result;
	}

	// Prompt ids of the columns of a table.
	public int[] getColumnIds(final Integer comm) {
		final ColumnData cols = (ColumnData) get(comm);
		final int[] fields = new int[cols.size()];
		int n = 0;
		final Enumeration ids = cols.keys();
		while (ids.hasMoreElements()) {
			final Integer id = (Integer) ids.nextElement();
			// Unboxes into the array; its order matches the cells built by getRows only while the
			// map is unchanged between the calls.
			fields[n++] = id;
		}
		return fields;
	}
	
	// Stores one value at its table, column and row.
	private void put(
		final Integer comm,
		final Integer promp,
		final Integer rown,
		final String data
	) {
		ColumnData cols = (ColumnData) get(comm);
		if (null == cols) {
			cols = new ColumnData();
		}
		
		ColumnRow rows = (ColumnRow) cols.get(promp);
		if (null == rows) {
			// first value in this column
			rows = new ColumnRow();
		}
		
		rows.put(rown, data);
		// Writes back the inner maps every time, so the first value for a table or column is kept.
		cols.put(promp, rows);
		super.put(comm, cols);
		
		// Tracks the highest row id seen per table.
		final Integer maxRowId = (Integer) maxRowIds.get(comm);
		if (maxRowId == null) {
			maxRowIds.put(comm, rown);
		} else {
			if (rown.compareTo(maxRowId) > 0)
			{
				maxRowIds.put(comm, rown);
			}
		}
	}
	
}
