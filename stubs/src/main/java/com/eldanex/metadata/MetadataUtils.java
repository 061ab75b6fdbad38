/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

public class MetadataUtils {
    public static String getStringValueFromMetadataCollection(MetadataCollection metadata, TeamsIdentifier fieldId) {
        return metadata.getValueForField(fieldId).getStringValue();
    }

    /** A copy of a field (a table column stays one), whose setters leave the original alone. */
    public static MetadataField createCloneForField(MetadataField field) {
        if (field instanceof MetadataTableField)
            return new MetadataTableField(field.getDefinition(), new java.util.ArrayList<MetadataValue>());
        return new MetadataField(field.getDefinition(), field.getValue());
    }
}
