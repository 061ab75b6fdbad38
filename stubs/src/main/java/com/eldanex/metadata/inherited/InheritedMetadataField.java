/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.inherited;

import java.io.Serializable;

/** A field whose value the folders of a folder type hand down to their children: one level or all levels. */
public class InheritedMetadataField implements Serializable {
    public enum InheritanceType { ONE_LEVEL, ALL_LEVELS }

    /** The field of a category that is inherited. */
    public static class CategoryFieldMapId implements Serializable {
        private final String fieldId;

        public CategoryFieldMapId(String fieldId) {
            this.fieldId = fieldId;
        }

        public String getFieldId() {
            return fieldId;
        }
    }

    private final CategoryFieldMapId categoryFieldMapId;
    private final InheritanceType inheritanceType;

    public InheritedMetadataField(String fieldId, InheritanceType inheritanceType) {
        this.categoryFieldMapId = new CategoryFieldMapId(fieldId);
        this.inheritanceType = inheritanceType;
    }

    public CategoryFieldMapId getCategoryFieldMapId() {
        return categoryFieldMapId;
    }

    public InheritanceType getInheritanceTypeEnum() {
        return inheritanceType;
    }
}
