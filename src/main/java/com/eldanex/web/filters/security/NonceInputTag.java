/*
 * Implements a JSP tag that writes a hidden form input holding a fresh anti-forgery token when
 * CSRF checking is on. The token comes from NonceManager and is filed under the tag's id in the
 * current session. NonceManager.verifyNonce later consumes it when the form comes back. The tag
 * never evaluates its body.
 */
package com.eldanex.web.filters.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class NonceInputTag extends TagSupport {
	
		
	private String id;
	private String name;
	
	 public static String NONCE_DEFAULT_HIDDEN_FIELD_NAME = "otmmNonce";
	
	@Override
	public int doStartTag() throws JspException 
	{
		
		// With CSRF checking switched off nothing is written, so the page renders without the
		// hidden field.
		if(!NonceManager.iscsrfEnabled())
		{
			return SKIP_BODY;
		}
				
		HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
		// getSession() creates a session when none exists, so the token always has a session to be
		// stored in.
		HttpSession session = req.getSession();
		// createNonce returns an empty string and records nothing when id is empty, so a tag
		// without an id writes an input with an empty value.
		String uniqueID = NonceManager.getInstance().createNonce(id,session);	
		
		JspWriter jspWriter = pageContext.getOut();

		// This local shadows the field and falls back to the default field name when no name
		// attribute was set.
		String name = this.name != null ? this.name : NONCE_DEFAULT_HIDDEN_FIELD_NAME;

		try 
		{
			    jspWriter.write("<input type=\"hidden\" name=\"" + name + "\" value=\"" + uniqueID +"\"/>");
		} 
		catch (IOException exception) 
		{
			throw new JspException("Failed to write content to JSP Writer...", exception);
		}

		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException 
	{
		// Containers may pool and reuse tag handlers, so both attributes are cleared to keep one
		// use from carrying into the next.
		this.id = null;
		this.name = null;
		return EVAL_PAGE;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
