/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/** A locale the metadata can be given in (e.g. en_US), and whether it is the default one. */
@XmlAccessorType(XmlAccessType.FIELD)
public class MetadataLocale {
    @XmlAttribute
    private String code;
    @XmlAttribute
    private String name;
    @XmlAttribute(name = "default")
    private boolean defaultLocale;

    public MetadataLocale() {
    }

    public MetadataLocale(String code, String name, boolean defaultLocale) {
        this.code = code;
        this.name = name;
        this.defaultLocale = defaultLocale;
    }

    public String getCode() {
        return code;
    }

    public boolean isDefaultLocale() {
        return defaultLocale;
    }
}
