/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.inherited;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/**
 * A field whose value the folders of a folder type hand down to their children, one level or all
 * levels; read from the field's side, with the folder type and the model it comes from.
 */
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

    /** Where the field sits: its model and field. */
    public static class ModelCategoryMapId implements Serializable {
        private final String modelId;
        private final String fieldId;

        public ModelCategoryMapId(String modelId, String fieldId) {
            this.modelId = modelId;
            this.fieldId = fieldId;
        }

        public String getModelId() {
            return modelId;
        }
    }

    private final CategoryFieldMapId categoryFieldMapId;
    private final InheritanceType inheritanceType;
    private TeamsIdentifier containerTypeId;
    private ModelCategoryMapId modelCategoryMapId;

    public InheritedMetadataField(String fieldId, InheritanceType inheritanceType) {
        this.categoryFieldMapId = new CategoryFieldMapId(fieldId);
        this.inheritanceType = inheritanceType;
    }

    public InheritedMetadataField(TeamsIdentifier containerTypeId, String modelId, String fieldId) {
        this(fieldId, null);
        this.containerTypeId = containerTypeId;
        this.modelCategoryMapId = new ModelCategoryMapId(modelId, fieldId);
    }

    public CategoryFieldMapId getCategoryFieldMapId() {
        return categoryFieldMapId;
    }

    public InheritanceType getInheritanceTypeEnum() {
        return inheritanceType;
    }

    public TeamsIdentifier getContainerTypeId() {
        return containerTypeId;
    }

    public ModelCategoryMapId getModelCategoryMapId() {
        return modelCategoryMapId;
    }
}
