/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.inherited;

import com.eldanex.entity.TeamsIdentifier;

/** A field that the assets of a container (folder) type inherit from the container, with the model it comes from. */
public class InheritedMetadataField {
    private final TeamsIdentifier containerTypeId;
    private final ModelCategoryMapId modelCategoryMapId;

    public InheritedMetadataField(TeamsIdentifier containerTypeId, String modelId, String fieldId) {
        this.containerTypeId = containerTypeId;
        this.modelCategoryMapId = new ModelCategoryMapId(modelId, fieldId);
    }

    public TeamsIdentifier getContainerTypeId() {
        return containerTypeId;
    }

    public ModelCategoryMapId getModelCategoryMapId() {
        return modelCategoryMapId;
    }

    /** Where the field sits: its model and field. */
    public static class ModelCategoryMapId {
        private final String modelId;
        private final String fieldId;

        public ModelCategoryMapId(String modelId, String fieldId) {
            this.modelId = modelId;
            this.fieldId = fieldId;
        }

        public String getModelId() {
            return modelId;
        }

        public String getFieldId() {
            return fieldId;
        }
    }
}
