package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataSource complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataSource")
public class DataSource {

    /**
     * Both attributes are optional, and each getter returns null when its attribute is absent from
     * the XML.
     */
    @XmlAttribute(name = "actionClass")
    protected String actionClass;
    @XmlAttribute(name = "formClass")
    protected String formClass;

    /**
     * Gets the value of the actionClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActionClass() {
        return actionClass;
    }

    /**
     * Sets the value of the actionClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActionClass(String value) {
        // The value is stored as given. No class lookup or validation happens in this bean.
        this.actionClass = value;
    }

    /**
     * Gets the value of the formClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormClass() {
        return formClass;
    }

    /**
     * Sets the value of the formClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormClass(String value) {
        this.formClass = value;
    }

}
