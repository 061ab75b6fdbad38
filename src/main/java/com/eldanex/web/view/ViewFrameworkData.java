/*
 * Carries the labels and switches one view page shows: view type, title, subtitle, help tip text
 * and link, the header and filter indicator flags and a header page path. A null field means "not
 * set"; the framework puts only set values on the request. Instances are mutable, and the preset
 * ones are shared.
 */
package com.eldanex.web.view;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ViewFrameworkData {
	
	//***********************************************************
	//Constants
	//***********************************************************

	//logger
	private static final Log log = LogFactory.getLog(ViewFrameworkData.class);
	
	//***********************************************************
	//Instance Variables
	//***********************************************************	
	
 	private String viewType = null;
 	/**
 	 * Title, subtitle and help text or URL reach the request only when non-null and non-empty.
 	 */
 	private String title = null;
 	private String subtitle = null;
 	/**
 	 * Wrappers allow null as "unset"; showHeader is published only when TRUE, while
 	 * showFilterIndicator is published whenever non-null, FALSE included.
 	 */
 	private Boolean showHeader = null;
 	private String helpTipsText = null;
 	private String helpTipsURL = null;
 	private Boolean showFilterIndicator = null;
 	/**
 	 * Path of the header page; null or blank falls back to the default page. Neither constructor
 	 * sets it.
 	 */
 	private String viewJspHeaderFragment = null;
 	
	//***********************************************************
	//Constructor(s)
	//***********************************************************
 	
 	public ViewFrameworkData(String viewType,
								       String title,
								       String subtitle,
								       Boolean showHeader,
								       String helpTipsText,
								       String helpTipsURL,
								       Boolean showFilterIndicator) {
 			this.viewType = viewType;
 			this.title  = title;
 			this.subtitle = subtitle;
 			this.showHeader  = showHeader;
 			this.helpTipsText = helpTipsText;
 			this.helpTipsURL = helpTipsURL;
 			this.showFilterIndicator = showFilterIndicator;
	}
 	
 	/**
 	 * Leaves every field null, so only the default external page reaches the request until setters
 	 * are called.
 	 */
 	public ViewFrameworkData(){
 		
 	}
 	
	
	//***********************************************************
	//Accessors
	//***********************************************************
	
	public String getViewType() { return viewType; }
	/**
	 * Setters change the object in place; call them only on objects the caller created, never on
	 * the shared presets.
	 */
	public void setViewType(String viewType) { this.viewType = viewType; }
	
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	
	public String getSubtitle() { return subtitle; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	
	public Boolean getShowHeader() {return showHeader; }
	public void setShowHeader(Boolean showHeader) { this.showHeader = showHeader; }
	
	public String getHelpTipsText() {return helpTipsText; }
	public void setHelpTipsText(String helpTipsText) { this.helpTipsText = helpTipsText; }
	
	public String getHelpTipsURL() {return helpTipsURL; }
	public void setHelpTipsURL(String helpTipsURL) { this.helpTipsURL = helpTipsURL; }
	
	public Boolean getShowFilterIndicator() {return showFilterIndicator; }
	public void setShowFilterIndicator(Boolean showFilterIndicator) { this.showFilterIndicator = showFilterIndicator; }
	
	public String getViewJspHeaderFragment() { return viewJspHeaderFragment; }
	public void setViewJspHeaderFragment(String viewJspHeaderFragment) { this.viewJspHeaderFragment = viewJspHeaderFragment; }

}
