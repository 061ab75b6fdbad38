/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.transformer;

import java.io.Serializable;
import java.util.List;

import com.eldanex.entity.TeamsIdentifier;

/** A transformer an export job runs, with its arguments. */
public class TransformerArguments implements Serializable {
    private final TeamsIdentifier transformerId;
    private final List<String> arguments;

    public TransformerArguments(TeamsIdentifier transformerId, List<String> arguments) {
        this.transformerId = transformerId;
        this.arguments = arguments;
    }

    public TeamsIdentifier getTransformerId() { return transformerId; }
    public List<String> getArguments() { return arguments; }
}
