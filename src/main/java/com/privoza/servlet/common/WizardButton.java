/*
 * Serializable holder for one wizard button's name, action, text, CSS style, tooltip and token,
 * along with key strings for storing a button list and its layout settings in a model. The
 * constructors fill any missing style, tooltip or token with field defaults, while the setters
 * store whatever they are given.
 */
package com.privoza.servlet.common;

import java.io.Serializable;

//
// Wizard Button class definition
//
public class WizardButton implements Serializable {
    // WizardButton specific model keys
    public static final String WIZARD_BUTTONS = "wizardButtons";
    public static final String ALIGNMENT = "wizardButtonAlignment";
    public static final String HEADER_SPACE = "wizardButtonHeaderSpace";
    // Attributes
    String m_name = "";
    String m_action = "";
    String m_text = "";
    String m_style = "menulinktext";
    String m_tooltip = "";
    String m_token = "NONE";
	// Constructors
	public WizardButton() {
	}
	/**
	 * A null style, tooltip or token keeps the defaults "menulinktext", "" and "NONE". Name,
	 * action and text are stored as given, even when null.
	 */
	public WizardButton(String name, String action, String text, String style, String tooltip, String token) {
		m_name = name;
		m_action = action;
		m_text = text;
		if (style != null) m_style = style;
		if (tooltip != null) m_tooltip = tooltip;
		if (token != null) m_token = token;
	}
	/**
	 * Passes null for the style, so the button always gets "menulinktext".
	 */
	public WizardButton(String name, String action, String text, String tooltip, String token) {
		this(name, action, text, null, tooltip, token);
	}
	public WizardButton(String name, String action, String text, String token) {
		this(name, action, text, null, null, token);
	}

    // Setters
    public void setName(String name) { m_name = name; }
    public void setAction(String action) { m_action = action; }
    public void setText(String text) { m_text = text; }
    /**
     * Unlike the constructor, the setters store null as given.
     */
    public void setStyle(String style) { m_style = style; }
    public void setTooltip(String tooltip) { m_tooltip = tooltip; }
    public void setToken(String token) { m_token = token; }

    // Getters
    public String getName() { return m_name; }
    public String getAction() { return m_action; }
    public String getStyle() { return m_style; }
    public String getTooltip() { return m_tooltip; }
    public String getText() { return m_text; }
    public String getToken() { return m_token; }
}
