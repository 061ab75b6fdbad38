package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for Data complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data", propOrder = {
    "value"
})
public class Data {

    // The text content of the element becomes value, and the type and localize attributes qualify
    // how that text is used.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "type")
    protected AttrType type;
    @XmlAttribute(name = "localize")
    protected Boolean localize;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link AttrType }
     *     
     */
    public AttrType getType() {
        // A missing type attribute reads as BOUND. Callers therefore never see null, and setting
        // null restores this default.
        if (type == null) {
            return AttrType.BOUND;
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttrType }
     *     
     */
    public void setType(AttrType value) {
        this.type = value;
    }

    /**
     * Gets the value of the localize property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isLocalize() {
        // A missing localize attribute reads as true, so text is localized unless the XML says
        // localize="false" explicitly.
        if (localize == null) {
            return true;
        } else {
            return localize;
        }
    }

    /**
     * Sets the value of the localize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLocalize(Boolean value) {
        this.localize = value;
    }

}
