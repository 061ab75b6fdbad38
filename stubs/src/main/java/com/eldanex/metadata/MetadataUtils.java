/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

public class MetadataUtils {
    public static String getStringValueFromMetadataCollection(MetadataCollection metadata, TeamsIdentifier fieldId) {
        return metadata.getValueForField(fieldId).getStringValue();
    }
}
