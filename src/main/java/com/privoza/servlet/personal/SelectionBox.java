package com.privoza.servlet.personal;

import java.util.Vector;

/**
 * A collection of selections to appear on the user setup jsp.
 */
public class SelectionBox {

	public String prompt;
	public String section;
	private Vector selections;

	/**
	 * Stores the given vector itself rather than a copy, so getSelections returns that same
	 * reference.
	 */
	public SelectionBox(String prompt_, String section_, Vector selections_) {

		prompt = prompt_;
		section = section_;
		selections = selections_;
	}

	public String getPrompt() {
		return prompt;
	}

	public String getSection() {
		return section;
	}

	public Vector getSelections() {
		return selections;
	}
}
