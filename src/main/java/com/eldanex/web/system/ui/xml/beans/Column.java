package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Column complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Column", propOrder = {
    "uiElement"
})
public class Column {

    // The element name "UIElement" and the attribute names must match the XML exactly, or
    // unmarshalling silently leaves the field null.
    @XmlElement(name = "UIElement", required = true)
    protected UIElement uiElement;
    // The attributes cls, width and height are kept as raw strings. No unit or number is parsed
    // here, so "100px" and "50%" pass through unchanged.
    @XmlAttribute(name = "cls")
    protected String cls;
    @XmlAttribute(name = "width")
    protected String width;
    @XmlAttribute(name = "height")
    protected String height;

    /**
     * Gets the value of the uiElement property.
     * 
     * @return
     *     possible object is
     *     {@link UIElement }
     *     
     */
    public UIElement getUIElement() {
        // This can return null when the document omits the element, because required=true is not
        // enforced by unmarshalling alone.
        return uiElement;
    }

    /**
     * Sets the value of the uiElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link UIElement }
     *     
     */
    public void setUIElement(UIElement value) {
        this.uiElement = value;
    }

    /**
     * Gets the value of the cls property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCls() {
        return cls;
    }

    /**
     * Sets the value of the cls property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCls(String value) {
        this.cls = value;
    }

    /**
     * Gets the value of the width property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidth(String value) {
        this.width = value;
    }

    /**
     * Gets the value of the height property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeight(String value) {
        this.height = value;
    }

}
