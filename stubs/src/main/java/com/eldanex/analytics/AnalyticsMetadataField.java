/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics;

import java.io.Serializable;

/** A metadata field whose values are reported to analytics. */
public class AnalyticsMetadataField implements Serializable {
    private final String fieldId;

    public AnalyticsMetadataField(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldId() {
        return fieldId;
    }
}
