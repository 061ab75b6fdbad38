/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;

/** Whether a delivery profile exports metadata, and which fields (allowed) or which not (restricted). */
public class DeliveryProfileMetadata implements Serializable {
    private final String included;
    private final String[] allowedFields;
    private final String[] restrictedFields;

    public DeliveryProfileMetadata(String included, String[] allowedFields, String[] restrictedFields) {
        this.included = included;
        this.allowedFields = allowedFields;
        this.restrictedFields = restrictedFields;
    }

    public String getIncluded() { return included; }
    public boolean hasAllowedFields() { return allowedFields.length > 0; }
    public String[] getAllowedFields() { return allowedFields; }
    public boolean hasRestrictedFields() { return restrictedFields.length > 0; }
    public String[] getRestrictedFields() { return restrictedFields; }
}
