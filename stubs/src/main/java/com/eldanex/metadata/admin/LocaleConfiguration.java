/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import com.eldanex.metadata.MetadataLocale;

/** A list of metadata locales, as the locale editor reads it. */
@XmlAccessorType(XmlAccessType.FIELD)
public class LocaleConfiguration {
    @XmlElement(name = "locale")
    private List<MetadataLocale> locale = new ArrayList<MetadataLocale>();

    public void setLocale(List<MetadataLocale> locale) {
        this.locale = locale;
    }
}
