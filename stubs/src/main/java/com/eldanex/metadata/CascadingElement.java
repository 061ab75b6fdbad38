/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import com.eldanex.entity.TeamsIdentifier;

/**
 * A value of a cascading domain (its code, display text and the code of its parent value, none at
 * the top), or one level of a cascading group (its prompt and domain).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CascadingElement implements Serializable {
    @XmlAttribute
    private String code;
    @XmlAttribute
    private String display;
    @XmlAttribute
    private String parentCode;
    @XmlTransient
    private String prompt;
    @XmlTransient
    private TeamsIdentifier domainId;

    public CascadingElement() {
    }

    public CascadingElement(String prompt, TeamsIdentifier domainId) {
        this.prompt = prompt;
        this.domainId = domainId;
    }

    public String getPrompt() {
        return prompt;
    }

    public TeamsIdentifier getDomainId() {
        return domainId;
    }
}
