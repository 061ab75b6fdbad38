package com.eldanex.web.searchconfiguration;

/**
 * Advanced search configuration.
 * Tabular Fixed Fields are predefined search fields which are configured to show up in Advanced Search UI.
 * Since there is no UI difference between Tabular Field and Tabular Fixed Field this class extends scalar and only a setTabularField call
 * is made from constructor.
 * 
 */
public class TabularFieldFixedSearchField extends ScalarFixedSearchField {
	
	/**
	 * Same as a scalar fixed field except that it is always marked as a tabular field.
	 */
	public TabularFieldFixedSearchField(String label) {
		super(label);
		this.setTabularField(true);
	}

}
