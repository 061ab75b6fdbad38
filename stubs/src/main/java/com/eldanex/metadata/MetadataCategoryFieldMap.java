/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/** Puts a field in a category (field group). */
@XmlAccessorType(XmlAccessType.FIELD)
public class MetadataCategoryFieldMap {
    @XmlAttribute
    private String categoryId;
    @XmlAttribute
    private String fieldId;

    public MetadataCategoryFieldMap() {
    }

    public MetadataCategoryFieldMap(String categoryId, String fieldId) {
        this.categoryId = categoryId;
        this.fieldId = fieldId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
