package com.eldanex.web.system.ui.elements;

import com.eldanex.web.system.helper.IDataHolder;
import com.eldanex.web.system.ui.xml.beans.UIElement;

/**
 * Representation of an HTML text box/text area
 */
public class HtmlTextInputElement extends HtmlElement
{
    /**
     * Register the current element in the html element factory. Also reusing {@link ElementType}
     * registered at top level itself
     */
    static
    {
        // A static block runs only when the class is initialized, so this type is registered only
        // once something loads the class.
        HtmlElementFactory.register(ElementType.TEXT, HtmlTextInputElement.class);
    }

    /**
     * @param uiElement
     * @param data
     */
    public HtmlTextInputElement(UIElement uiElement, IDataHolder data)
    {
        super(uiElement, data);
    }

    /*
     * (non-Javadoc)
     * @see com.eldanex.web.system.ui.elements.HtmlElement#getFragment()
     */
    public String getFragment()
    {
        // Several data items end up as one comma-joined value, escaped for the single-quoted
        // attribute.
        String value = escapeAttribute(getTransformedDataString(getElementValue()));

        StringBuffer tag = new StringBuffer();

        // getAllAttributes ends with a space, which keeps value= apart from the attribute before
        // it.
        tag.append("<input type='text' ").append(getAllAttributes()).append("value='").append(
                value).append("'></input>");

        return tag.toString();
    }

}
