package com.eldanex.web.system.ui.elements;

import com.eldanex.web.system.helper.IDataHolder;
import com.eldanex.web.system.ui.xml.beans.UIElement;

/**
 * Representation of an html anchor element
 */
public class HtmlAnchorElement extends HtmlElement
{
    /**
     * Register the current element in the html element factory. Also reusing {@link ElementType}
     * registered at top level itself
     */
    static
    {
        // This registration runs when the class is initialized. The factory can map ANCHOR to this
        // class only after that has happened.
        HtmlElementFactory.register(ElementType.ANCHOR, HtmlAnchorElement.class);
    }

    /**
     * @param uiElement
     * @param data
     */
    public HtmlAnchorElement(UIElement uiElement, IDataHolder data)
    {
        super(uiElement, data);
    }

    /*
     * (non-Javadoc)
     * @see com.eldanex.web.system.ui.elements.HtmlElement#getFragment()
     */
    public String getFragment()
    {
        // The value is transformed first and escaped afterwards, so markup produced by the
        // transformation is escaped too. The attributes are appended exactly as getAllAttributes
        // returns them.
        String value = escapeAttribute(getTransformedDataString(getElementValue()));

        StringBuffer tag = new StringBuffer();

        tag.append("<a ").append(getAllAttributes()).append(">").append(value)
                .append("</a>");

        return tag.toString();
    }

}
