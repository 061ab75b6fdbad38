package com.privoza.servlet.common;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This abstract class implements a tag handler for the purpose of handling
 * internationalization of the text objects contained in the body of the tag.
 */
public abstract class TeamsI18nTagHandler extends BodyTagSupport {
    /**
     * The JVM default is used until the Struts session locale is found. Once set, the locale
     * persists on this handler instance, which the container may reuse across tags.
     */
    private Locale m_locale = Locale.getDefault();


    /**
     * Takes the locale from the session if one is set, then writes the
     * localized body text to the enclosing writer.
     * 
     * @return SKIP_BODY
     * 
     * @throws JspException
     */
    public synchronized int doAfterBody() throws JspException {
        try {
            HttpSession httpSession = pageContext.getSession();
            if (httpSession != null && httpSession.getAttribute(org.apache.struts.Globals.LOCALE_KEY) != null)
                setLocale((Locale) httpSession.getAttribute(org.apache.struts.Globals.LOCALE_KEY));
            JspWriter w = bodyContent.getEnclosingWriter();
            // The body is trimmed before localizing, so surrounding whitespace in the tag body is
            // never output.
            String s = bodyContent.getString().trim();
            String ls = teamsLocalize(s);
            w.print(ls);
            return SKIP_BODY;
        }
        catch (IOException ex) {
            throw new JspTagException(ex.toString());
        }
    }


    /**
     * Gets the locale attribute of the TeamsI18nTagHandler object
     * 
     * @return The locale value
     */
    public Locale getLocale() {
        return m_locale;
    }


    private void setLocale(Locale _locale) {
        m_locale = _locale;
    }


    /**
     * Implement this method to handle the internationalization.
     * 
     * @param text
     *            The body text to localize
     * 
     * @return The localized text
     */
    public abstract String teamsLocalize(String text);
}
