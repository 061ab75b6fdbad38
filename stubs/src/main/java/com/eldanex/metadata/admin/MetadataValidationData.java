/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/** The errors, warnings and information of a validation (or an apply) of a configuration. */
@XmlAccessorType(XmlAccessType.FIELD)
public class MetadataValidationData {
    @XmlElement(name = "error")
    private List<ValidationData> errors = new ArrayList<ValidationData>();
    @XmlElement(name = "warning")
    private List<ValidationData> warnings = new ArrayList<ValidationData>();
    @XmlElement(name = "info")
    private List<ValidationData> info = new ArrayList<ValidationData>();

    public void setErrors(List<ValidationData> errors) {
        this.errors = errors;
    }

    public void setWarnings(List<ValidationData> warnings) {
        this.warnings = warnings;
    }

    public void setInfo(List<ValidationData> info) {
        this.info = info;
    }
}
