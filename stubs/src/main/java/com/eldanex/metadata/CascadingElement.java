/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** One level of a cascading group: its prompt and the id of its domain. */
public class CascadingElement implements Serializable {
    private final String prompt;
    private final TeamsIdentifier domainId;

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
