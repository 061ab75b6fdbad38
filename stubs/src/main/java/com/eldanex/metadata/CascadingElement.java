/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/** A value of a cascading domain: its code, display text and the code of its parent value (none at the top). */
@XmlAccessorType(XmlAccessType.FIELD)
public class CascadingElement {
    @XmlAttribute
    private String code;
    @XmlAttribute
    private String display;
    @XmlAttribute
    private String parentCode;

    public CascadingElement() {
    }

    public CascadingElement(String code, String display, String parentCode) {
        this.code = code;
        this.display = display;
        this.parentCode = parentCode;
    }

    public String getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }

    public String getParentCode() {
        return parentCode;
    }
}
