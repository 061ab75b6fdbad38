package com.privoza.servlet.common.table;

import java.io.Serializable;

/**
 * This class implements a quick sort algorithm.
 * 
 */
public class QuickSort implements Serializable {
	
	private AbstractTableModel model = null;
	private int iPrimaryColumn = 0;
	private int iSecondaryColumn = 0;
	private boolean bSortUP = true;
	
	public QuickSort(AbstractTableModel tblModel, int primary, int secondary, boolean sort) {
		this.model 				= tblModel;
		this.iPrimaryColumn 	= primary;
		this.iSecondaryColumn 	= secondary;
		this.bSortUP 			= sort;
	}

	/**
	 * Returns -1, 0 or 1 rather than a - b, which could overflow for values of opposite sign.
	 */
	protected int compareIntValues(int a, int b) {
		if (a > b) return 1;
		if (a < b) return -1;
		return 0;
	}
	
	protected int compareLongValues(long a, long b) {
		if (a > b) return 1;
		if (a < b) return -1;
		return 0;
	}
	
	protected int compareNullValue(Object objA, Object objB) {
		if ((objA == null) && (objB == null)) {
			return 0;
		} else if (objA == null) {
			return -1;
		} else {
			return 1;
		}
	}
	
	// add more object compares here.
	protected int compareObjects(Object objA, Object objB) {
		int iRetCode;
		
		// Null sorts before any non-null value, whatever the other object's type.
		if ((objA == null) || (objB == null)) {
			iRetCode = compareNullValue(objA, objB);
		}
		else if (objA instanceof String) {
			// Only objA's type is tested; objB is cast to the same type and a mixed column throws
			// ClassCastException.
			String strA = (String)objA;
			String strB = (String)objB;
			// Case-insensitive: "abc" and "ABC" compare equal and fall through to the secondary
			// column.
			iRetCode = strA.toLowerCase().compareTo(strB.toLowerCase());
		}
		else if (objA instanceof Integer) {
			int valA = ((Integer)objA).intValue();
			int valB = ((Integer)objB).intValue();
			iRetCode = compareIntValues(valA, valB);
		}
		else if (objA instanceof Long) {
			long valA = ((Long)objA).longValue();
			long valB = ((Long)objB).longValue();
			iRetCode = compareLongValues(valA, valB);
		}
		else if (objA instanceof Boolean) {
			
			// by default "true" goes up on the list after "false".  Since the
			//   true/false value will be a check box we want the checked box 
			//   to go above unchecked checkboxes.  So we switch the integer
			//   equivalents of the boolean true/false to 0/1.  0 is a checked
			//   box and is shown first.  1 is an unchecked box and if shown
			//   (at sort result "false" is above "true") it will be second
			
			int valA = ((Boolean)objA).booleanValue() ? 0 : 1;
			int valB = ((Boolean)objB).booleanValue() ? 0 : 1;
			iRetCode = compareIntValues(valA, valB);
		}
		else if (objA instanceof HtmlTableCell) {
			String valA = ((HtmlTableCell)objA).getValue().toLowerCase();
			String valB = ((HtmlTableCell)objB).getValue().toLowerCase();
			iRetCode = valA.compareTo(valB);
		}
		else {
			// Any type not listed, such as Double or Date, stops the whole sort unless the column
			// has a Comparer.
			throw new IllegalArgumentException("QuickSort::compareObjects: unsupported object type "
					+ "[" + objA.getClass().toString() + "].");
		}
		
		return iRetCode;
	}

	public void sort() {
		// An empty model gives sort(0, -1), which returns at once.
		sort(0, model.getNumOfRows() - 1);
	}

	/**
	 * Recursive quicksort that moves rows in place through model.swap; the middle row becomes the
	 * pivot so already-sorted data does not hit the worst-case depth. Recursion depth still grows
	 * with the row count on bad splits.
	 */
	private void sort(int left, int right) {
		if (left >= right) return;

		Column[] cols = model.getColumns();
		
		// The pivot sits at index left for the whole pass, so objB is always read from left.
		model.swap(left, (left + right) / 2);
		int last = left;

		// this is the comparison loop
		for (int i = left + 1; i <= right; i++) {
			
			Object objA = model.getValue(i, iPrimaryColumn);
			Object objB = model.getValue(left, iPrimaryColumn);
			
			// look for a comparer for the primary column
			Comparer comp = cols[iPrimaryColumn].getComparer();
			
			int iResult = compareObjects(objA, objB, comp);
			
			// the objects are equal.  look to the secondary column for
			//   a tie breaker

			if (iResult == 0) {
				// Secondary column is read only on a primary tie; when both indexes are the same
				// column the tie stays at 0.
				Object secA = model.getValue(i, iSecondaryColumn);
				Object secB = model.getValue(left, iSecondaryColumn);
				
				// look for a comparer for the secondary column
				Comparer secComp = cols[iSecondaryColumn].getComparer();
				
				iResult = compareObjects(secA, secB, secComp);
			}
			
			// Rows that belong before the pivot are moved into the block left+1..last; equal rows
			// stay after it. Descending order just flips which sign counts.
			if ((this.bSortUP && (iResult < 0)) || 
					(!this.bSortUP && (iResult > 0)))
				model.swap(++last, i);
		}

		// Puts the pivot between the two blocks; it is in its final place and is left out of both
		// recursive calls.
		model.swap(left, last);
		sort(left, last - 1);
		sort(last + 1, right);
	}

	/**
	 * A column Comparer, when set, replaces the built-in type rules completely, including null
	 * handling.
	 */
	protected int compareObjects(Object objA, Object objB, Comparer comp) {
		if (comp != null) {
			return comp.compare(objA, objB);
		}
		else {
			return compareObjects(objA, objB);
		}
	}
}
