package com.privoza.servlet.search;

import java.io.Serializable;

/**
 * SearchSummary holds the search summary text, the form name and the command type
 */
public class SearchSummary implements Serializable {
	/**
	 * Plain holder; every field stays null when the no-argument constructor is used.
	 */
	String searchSummary = null;
	String formName = null;
	String cmdType = null;
	
	public SearchSummary() {}
	public SearchSummary(String summary, String formName, String cmdType) {
		searchSummary = summary;
		this.formName = formName;
		this.cmdType = cmdType;
	}
	
	/**********
	*  getters
	**********/
	public String getSearchSummary() {
		return searchSummary;
	}
	public String getFormName() {
		return formName;
	}
	public String getCmdType()
	{
		return cmdType;
	}
}
