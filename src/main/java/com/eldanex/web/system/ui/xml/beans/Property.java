package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Property complex type: an html attribute of an element, its value given by
 * data, optionally formatted by a text pattern ({0}, {1}...).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Property", propOrder = {
    "value"
})
public class Property {

    // Optional. A property without a Value is left out when the attributes are rendered.
    @XmlElement(name = "Value")
    protected Value value;
    @XmlAttribute(name = "name")
    protected String name;
    // When non-empty, text is used as a MessageFormat pattern over the values of the data.
    @XmlAttribute(name = "text")
    protected String text;

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

}
