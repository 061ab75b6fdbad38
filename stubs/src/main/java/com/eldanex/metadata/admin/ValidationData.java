/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/** A validation message as the editor shows it: severity, id and text. */
@XmlAccessorType(XmlAccessType.FIELD)
public class ValidationData {
    private String severity;
    private String id;
    private String description;

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
