/*
 * JSP tag that renders one UI element. The page sets the element and its data source, and
 * doStartTag asks HtmlElementFactory for the matching HtmlElement and prints its HTML fragment.
 * Nothing is printed when no element is set or rendering fails. The body is always skipped and the
 * rest of the page always evaluated.
 */
package com.eldanex.web.system.taglib;

import com.eldanex.web.system.helper.IDataHolder;
import com.eldanex.web.system.ui.elements.HtmlElement;
import com.eldanex.web.system.ui.elements.HtmlElementFactory;
import com.eldanex.web.system.ui.xml.beans.UIElement;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a custom tag setup for UI rendering
 */
public class UIElementTag extends TagSupport
{
    private static final Log log = LogFactory.getLog(UIElementTag.class);

    private static final String logPrefix = UIElementTag.class.getSimpleName() + ":: ";

    private UIElement mDisplayElement;

    private IDataHolder mData;

    public void setDisplayElement(UIElement element)
    {
        mDisplayElement = element;
    }

    public void setSource(IDataHolder data)
    {
        mData = data;
    }

    /**
     * When <code>doStartTag()</code> is called, it renders certain fragment of the html based on
     * the UI Element and IDataHolder attached to it.
     */
    public int doStartTag() throws JspException
    {
        log.trace(logPrefix + "Start tag execution");

        JspWriter writer = pageContext.getOut();

        // Without an element there is nothing to look up, so the tag writes nothing.
        if (mDisplayElement == null)
        {
            return SKIP_BODY;
        }

        try
        {
            // The factory throws for an unregistered field type and returns null when construction
            // fails. The null then makes getFragment throw, so both cases end in the catch below.
            HtmlElement htmlElement = HtmlElementFactory.get(mDisplayElement, mData);

            String fragment = htmlElement.getFragment();

            writer.print(fragment);
        }
        catch (Exception ex)
        {
            // Errors are logged rather than rethrown, so a broken element leaves a gap but the
            // page still renders.
            log.error(logPrefix + "Error occured while handling custom tag:"
                    + ex.getLocalizedMessage());
        }

        log.trace(logPrefix + "Tag execution completed");

        return SKIP_BODY;
    }

    public int doEndTag()
    {
        return EVAL_PAGE;
    }

}
