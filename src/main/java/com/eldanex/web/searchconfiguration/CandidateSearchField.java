package com.eldanex.web.searchconfiguration;

import javax.servlet.http.HttpServletRequest;

/**
 * A field a search configuration offers to search on: its field id ([table id]field id for a
 * column of a table field) and whether it is selected when the search form opens.
 */
public class CandidateSearchField extends SearchField {
	private String fieldId = null;
	private boolean defaultSelected = false;

	public CandidateSearchField(String label) {
		super(label);
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public boolean isDefaultSelected() {
		return defaultSelected;
	}

	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	/**
	 * Reads label_candidate and the label_defaultSelected check box (unchecked when absent). The
	 * fixed search fields of the same page use the same labels, so these names differ from theirs.
	 */
	public void populateValue(HttpServletRequest req) {
		String fieldId = req.getParameter(this.getLabel() + "_candidate");
		// An absent candidate parameter keeps the current field id.
		if (fieldId != null) {
			this.setFieldId(fieldId);
		}
		// The flag is always rewritten, because an unchecked check box is not posted at all.
		this.setDefaultSelected(req.getParameter(this.getLabel() + "_defaultSelected") != null);
	}
}
