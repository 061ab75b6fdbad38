package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UIElement complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UIElement", propOrder = {
    "displayField"
})
public class UIElement {

    // The element holds exactly one DisplayField, and this getter returns null when the element is
    // absent from the XML.
    @XmlElement(name = "DisplayField", required = true)
    protected DisplayField displayField;

    /**
     * Gets the value of the displayField property.
     * 
     * @return
     *     possible object is
     *     {@link DisplayField }
     *     
     */
    public DisplayField getDisplayField() {
        return displayField;
    }

    /**
     * Sets the value of the displayField property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplayField }
     *     
     */
    public void setDisplayField(DisplayField value) {
        this.displayField = value;
    }

}
