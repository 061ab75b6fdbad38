package com.eldanex.web.filters.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP tag that stores a fresh nonce in the session under the tag's id and writes it as a hidden
 * input field.
 */
public class NonceInputTag extends TagSupport {
    private String id;
    private String name;
    public static String NONCE_DEFAULT_HIDDEN_FIELD_NAME="otmmNonce";

    /**
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException {
	// If CSRF Token generation is disabled by Admin config then dont do anything
	if(!NonceManager.csrfEnabled){
		// With CSRF checking off, no field is written and no nonce is stored.
		return SKIP_BODY;
	}
        // get Session attribute nonce
        HttpServletRequest req = (HttpServletRequest) this.pageContext.getRequest();
        HttpSession session = req.getSession();

        // An empty or null id stores nothing and returns "", but the field is still written with
        // an empty value.
        String uniqueID = NonceManager.getInstance().createNonce(id,session);
        // create <input type="hidden" name="nonce value="uniqueID"/> and write into the jsp
        JspWriter jspWriter = pageContext.getOut();
        // Only the default name is read by HttpResponseHeaderFilter, so a custom name is not
        // checked by that filter.
        String name=(this.name != null)? this.name:NONCE_DEFAULT_HIDDEN_FIELD_NAME; 
        try {
            jspWriter.write("<input type=\"hidden\" name=\""+name+"\" value=\""+uniqueID+"\"/>");
        }
        catch(IOException exception) {            
            throw new JspException("Failed to write content to JSP Writer...", exception);
        }

        return SKIP_BODY;
    }

    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException {
        // Tag handlers may be reused, so attributes are cleared to keep them from carrying into
        // the next use.
        this.id = null;
        this.name=null;
        return EVAL_PAGE;
    }
    
    
    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    
    
    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
}
