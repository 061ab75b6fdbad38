/*
 * Pairs one Selection, returned as the first item, with the title shown above it on the setup
 * page.
 */
package com.privoza.servlet.personal;

public class SingleSelection {

	private Selection firstItem;
	private String selectionTitle;

	public SingleSelection(Selection firstItem_, String selectionTitle_) {
		firstItem = firstItem_;
		selectionTitle = selectionTitle_;
	}

	public Selection getFirstItem() {
		return firstItem;
	}

	public String getSelectionTitle() {
		return selectionTitle;
	}
}
