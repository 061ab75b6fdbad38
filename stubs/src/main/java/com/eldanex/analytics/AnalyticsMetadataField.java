/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics;

import java.io.Serializable;

/** A metadata field whose values are reported to analytics. */
public class AnalyticsMetadataField implements Serializable {
    private final String fieldId;
    private final String name;

    public AnalyticsMetadataField(String fieldId, String name) {
        this.fieldId = fieldId;
        this.name = name;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getName() {
        return name;
    }
}
