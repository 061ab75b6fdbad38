/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.List;

import com.eldanex.entity.TeamsIdentifier;

/** The metadata of one asset: its fields with their values. */
public class MetadataCollection implements Serializable {
    private final List<MetadataField> fields;

    public MetadataCollection(List<MetadataField> fields) {
        this.fields = fields;
    }

    public MetadataField findElementById(TeamsIdentifier id) {
        for (MetadataField field : fields)
            if (field.getId().equals(id))
                return field;
        return null;
    }

    /** The field's value; an empty value when the field is absent or has none. */
    public MetadataValue getValueForField(TeamsIdentifier id) {
        MetadataField field = findElementById(id);
        return field == null || field.getValue() == null ? new MetadataValue(null) : field.getValue();
    }
}
