package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for attrType.
 * 
 */
@XmlType(name = "attrType")
@XmlEnum
public enum AttrType {

    /** The configuration xml bound to object's attribute (context) */
    @XmlEnumValue("bound")
    BOUND("bound"),

    /** the configuration xml represented static value */
    @XmlEnumValue("static")
    STATIC("static"),

    /** the configuration xml represented value need to be obtained from a http session request */
    @XmlEnumValue("request")
    REQUEST("request");

    private final String value;

    AttrType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive. A null or unknown token throws
     * IllegalArgumentException instead of returning null.
     */
    public static AttrType fromValue(String v) {
        for (AttrType c: AttrType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
