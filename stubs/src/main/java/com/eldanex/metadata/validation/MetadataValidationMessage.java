/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.validation;

/** A finding of the validation of a metadata configuration: its severity, number and text. */
public class MetadataValidationMessage {
    public enum Severity { ERROR, WARNING, INFO }

    private final Severity severity;
    private final int id;
    private final String description;

    public MetadataValidationMessage(Severity severity, int id, String description) {
        this.severity = severity;
        this.id = id;
        this.description = description;
    }

    public Severity getSeverity() {
        return severity;
    }

    public int getId() {
        return id;
    }

    public String getFormattedDescription() {
        return description;
    }

    public String toString() {
        return severity + " " + id + ": " + description;
    }
}
