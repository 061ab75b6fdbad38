package com.privoza.servlet.export.download;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds a list of assets that are to be exported. Includes only simple getter
 * and setter methods and some utility methods.
 */
public class ExportItemCollection implements Serializable {
	/**
	 * The list is held by reference; the ArrayList constructor and setExportItemList share it with
	 * the caller, and getExportItemList exposes it directly.
	 */
	private ArrayList exportItems = null;

	public ExportItemCollection() {
		exportItems = new ArrayList();
	}

	public ExportItemCollection(ArrayList exportItems) {
		this.exportItems = exportItems;
	}

	public int size() {
		return exportItems.size();
	}

	public Iterator getExportItems() {
		return exportItems.iterator();
	}

	public ArrayList getExportItemList() {
		return exportItems;
	}

	public void setExportItemList(ArrayList items) {
		exportItems = items;
	}

	public void removeExportItem(int index) {
		exportItems.remove(index);
	}

	public void addExportItem(ExportItem exportItem) {
		exportItems.add(exportItem);
	}

	public ExportItem getExportItem(int index) {
		return (ExportItem) exportItems.get(index);
	}

	/**
	 * Stops at the first aggregate found; an empty collection gives false.
	 */
	public boolean hasAggregateItem() {
		ExportItem exportItem = null;
		for (int i = 0; i < exportItems.size(); i++) {
			exportItem = (ExportItem) exportItems.get(i);
			if (exportItem.isAggregate())
				return true;
		}
		return false;
	}

	/**
	 * Converts the export collection into a string.
	 */
	public String toString() {
		StringBuffer itemStr = new StringBuffer();
		ExportItem expItem = null;
		for (int i = 0; i < exportItems.size(); i++) {
			expItem = (ExportItem) exportItems.get(i);
			itemStr.append(expItem.getName() + " \n");
		}
		return itemStr.toString();
	}

	/**
	 * Get the total size (in KB) of all the assets in this collection.
	 * 
	 * @return long
	 */
	public long getTotalSize() {
		// Sizes are added as long. Items built with the session constructor count as 0.
		long totalSize = 0;
		for (int i = 0; i < exportItems.size(); i++) {
			ExportItem item = (ExportItem) exportItems.get(i);
			totalSize += item.getSize();
		}
		return totalSize;
	}

	/**
	 * Determine if the collection contains the specified ExportItem.
	 * @param item
	 * @return true if an equal item is in the collection
	 */
	public boolean contains(ExportItem item) {
		boolean result = false;
		if (item == null) {
			return false;
		}
		for (int i = 0; i < exportItems.size(); i++) {
			ExportItem eitem = (ExportItem) exportItems.get(i);
			if (eitem.equals(item)) {
				result = true;
				break;
			}
		}
		return result;
	}
}
