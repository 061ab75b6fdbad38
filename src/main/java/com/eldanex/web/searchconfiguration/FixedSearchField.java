/*
 * Holds one configured search field's form state (field id, relational operator, parentheses and
 * tabular flag) and fills it from request parameters named after the field's label plus a suffix.
 * Subclasses call populateValue first and then read their own parameters the same way.
 */
package com.eldanex.web.searchconfiguration;

import javax.servlet.http.HttpServletRequest;

/**
 * Advanced search configuration.
 * FixedSearchField is super class for both Scalar fields & Tabular Fields. 
 * These fields are predefined search fields which are configured to be shown in Advanced Search UI.
 * 
 */
public class FixedSearchField extends SearchField {
	
	private String fieldId = null;
	private String leftParen = "(";
	private String rightParen = ")"; 
	private String relationalOperator = "";
	private boolean isTabular = false;

	public FixedSearchField() {}
	
	public FixedSearchField(String label){
		super(label);
	}
	
	public boolean isTabular() {
		return isTabular;
	}

	public void setTabular(boolean isTabular) {
		this.isTabular = isTabular;
	}

	public String getRelationalOperator() {
		return relationalOperator;
	}

	public void setRelationalOperator(String relationalOperator) {
		this.relationalOperator = relationalOperator;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getLeftParen() {
		return leftParen;
	}

	public void setLeftParen(String leftParen) {
		this.leftParen = leftParen;
	}

	public String getRightParen() {
		return rightParen;
	}

	public void setRightParen(String rightParen) {
		this.rightParen = rightParen;
	}
	
	/**
	 * For label "f1" this reads f1_field, f1_relationalOperator, f1_tabular, f1_rightParen and
	 * f1_leftParen; a missing field, operator or tabular parameter keeps the current value.
	 */
	public void populateValue(HttpServletRequest req) {
		String fieldId = req.getParameter(this.getLabel()+"_field");
		if(fieldId != null){
			this.setFieldId(fieldId);
		}
		String relationalOperator = req.getParameter(this.getLabel()+"_relationalOperator");
		if(relationalOperator != null){
			this.setRelationalOperator(relationalOperator);
		}
		String tabular = req.getParameter(this.getLabel()+"_tabular");
		if(tabular != null){
			// Any text other than exactly "true" clears the flag.
			if(tabular.equals("true")){
				this.setTabular(true);
			}else{
				this.setTabular(false);
			}
		}
		// The parentheses are set unconditionally, so a missing parameter makes them null and
		// replaces the "(" and ")" defaults.
		this.setRightParen(req.getParameter(this.getLabel()+"_rightParen"));
		this.setLeftParen(req.getParameter(this.getLabel()+"_leftParen"));
	}

}
