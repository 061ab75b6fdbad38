package com.eldanex.web.searchconfiguration;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * A row of the search configuration page. Its label names the row's request parameters
 * (label_field, label_operator...), so each row reads its own values back from a submitted page.
 */
public abstract class SearchField implements Serializable {
	/**
	 * Null until set. Rows with the same label read the same request parameters, because the label
	 * is the prefix of each parameter name.
	 */
	private String label = null;

	public SearchField() {}

	public SearchField(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** Reads the row's values from the submitted page. */
	public abstract void populateValue(HttpServletRequest req);
}
