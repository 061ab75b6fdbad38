package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Event complex type: an html event attribute (e.g. onclick) and its handler.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Event")
public class Event {

    /**
     * HtmlElement writes name as the attribute name and handler inside double quotes. Neither
     * value is escaped there.
     */
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "handler")
    protected String handler;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String value) {
        this.handler = value;
    }

}
