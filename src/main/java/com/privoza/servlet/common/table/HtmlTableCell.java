/*
 * Holds what is needed to draw one HTML table cell: a form field name, a display value, an
 * optional link, option labels and server values for choice inputs, flags for enabled, selected
 * and swappable, extra options, tooltip text, HTML placed before and after the value, alignment,
 * and a numeric field id. The constructors chain, each longer form building on a shorter one.
 * Every constructor turns a null value into "", and since there is no value setter, getValue never
 * returns null. The comparers in this package sort cells by this value string.
 */
package com.privoza.servlet.common.table;

import java.io.Serializable;

// HTML TABLE CELL CLASS TO CONTAIN HTMLTABLE CELL DATA
public class HtmlTableCell implements Serializable {
	private String m_name = null; 			// cell's mnemonic key (for use wherever else as a FORM FIELD name)
	private String m_value = null; 			// cell's value
	private String m_url = null; 			// cell's url
	private String[] m_choices = null; 		// cell's choices (optionbutton, checkbox, listbox) - HTML text display 
	private String[] m_values = null; 		// cell's values (optionbutton, checkbox, listbox) - HTML server-side values
	private boolean m_enabled = true; 		// cell's enabled value
	private boolean m_swappable = false; 	// cell's swappable value
	private boolean m_selected = false; 	// cell's selected value
	private String m_options = null; 		// cell's options (js, etc.)
	private String m_tooltip = null;		// cells tooltip (MOUSE_OVER/ALT text);	
	private String m_valign = "top";		// default vertical alignment
	private String m_halign = "left";		// default horizontal alignment
	private String m_preValueHTML = null;
	private String m_postValueHTML = null;
	/**
	 * Stays 0 unless the three-argument constructor or setFieldId sets it.
	 */
	private int m_fieldId;					// primary key value of this field's data
	
	public HtmlTableCell(String name, String value) {
		m_name = name;
		m_value = (value == null ? "" : value);
	}
	public HtmlTableCell(String name, String selectedValue, int fieldId) {
		this(name, selectedValue);
		m_fieldId = fieldId;
	}
	public HtmlTableCell(String name, String value, String preValueHTML, String postValueHTML) {
		m_name = name;
		m_value = (value == null ? "" : value);
		m_preValueHTML = preValueHTML;
		m_postValueHTML = postValueHTML;
	}
	public HtmlTableCell(String name, String value, String url) {
		this(name, value);
		m_url = url;
	}
	public HtmlTableCell(String name, String value, String[] choices) {
		this(name, value);
		m_choices = choices;		
	}
	/**
	 * values holds the server-side values and choices holds the displayed labels. Both arrays are
	 * stored as given, and values comes before choices in the parameter list.
	 */
	public HtmlTableCell(String name, String selectedValue, String[] values, String[] choices) {
		this(name, selectedValue);
		m_choices = choices;		
		m_values = values;		
	}	
	public HtmlTableCell(String name, String value, boolean swappable, String url) {
		this(name, value);
		m_swappable = swappable;
		m_url = url;
	}
	public HtmlTableCell(String name, String value, boolean swappable, String url, boolean enabled, boolean selected) {
		this(name, value, swappable, url);
		m_enabled = enabled;
		m_selected = selected;
	}
	public HtmlTableCell(String name, String value, boolean swappable, String url, boolean enabled, boolean selected, String options) {
		this(name, value, swappable, url, enabled, selected);
		m_options = options;
	}
	/**
	 * tooltip comes before options in the parameter list, while the chained constructor takes
	 * options on its own.
	 */
	public HtmlTableCell(String name, String value, boolean swappable, String url, boolean enabled, boolean selected, String tooltip, String options) {
		this(name, value, swappable, url, enabled, selected, options);
		m_tooltip = tooltip;
	}
	public String getValue() { return m_value; }
	public String getName() { return m_name; }
	public String getURL() { return m_url; }
	public String[] getChoices() { return m_choices; }
	public void setChoices(String[] choices) { m_choices = choices; }
	public String[] getValues() { return m_values; }
	public void setValues(String[] values) { m_values = values; }	
	public void setEnabled(boolean enabled) { m_enabled = enabled; }
	public boolean getEnabled() { return m_enabled; }
	public void setSelected(boolean selected) { m_selected = selected; }
	public boolean getSelected() { return m_selected; }
	public boolean swappable() { return m_swappable; }
	public void setOptions(String options) { m_options = options; }
	public String getOptions() { return m_options; }
	public String getTooltip() { return m_tooltip; }
	public void setTooltip(String tooltip) { m_tooltip = tooltip; }
	public void setPreValueHTML(String html) { m_preValueHTML = html; }
	public void setPostValueHTML(String html) { m_postValueHTML = html; }
	public String getPreValueHTML() { return m_preValueHTML; }
	public String getPostValueHTML() { return m_postValueHTML; }
	public void setVAlign(String val) { m_valign = val; }
	public void setHAlign(String val) { m_halign = val; }	
	/**
	 * Returns an attribute fragment rather than the raw value, so the default gives
	 * "valign='top'". Setting null gives "", which leaves the attribute out. The value is inserted
	 * without escaping.
	 */
	public String getVAlign() { return m_valign == null ? "" : "valign='" + m_valign + "'"; }; 
	/**
	 * Works the same way as getVAlign, so the default gives "align='left'" and null gives "".
	 */
	public String getHAlign() { return m_halign == null ? "" : "align='" + m_halign + "'"; }; 
	public void setFieldId(int fieldId) { m_fieldId = fieldId; }
	public int getFieldId() { return m_fieldId; }
}
