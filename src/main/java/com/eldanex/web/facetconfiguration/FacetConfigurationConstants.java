/*
 * Holds fixed string keys for facet configuration as public constants; the class defines no
 * methods or state.
 */
package com.eldanex.web.facetconfiguration;

public class FacetConfigurationConstants 
{
    public static final String METADATA_FIELDS = "metadataFields";
    public static final String FACET_FIELDS = "facetFields";
    public static final String CANDIDATE_METADATA_FIELDS = "candidateMetadataFields";
    /**
     * The key string differs from the constant name, so code matching on the string must use
     * "fieldIdtoTypeMap" as written.
     */
    public static final String FIELD_TO_TYPE_MAP = "fieldIdtoTypeMap";
    public static final String FACET_CONFIG_ID_SELECTED = "facetConfigId";
    public static final String FIELD_INDEX = "fieldIndex";
    public static final String CHANGED_FACET_FIELD = "changedFacetField";
    public static final String CHANGED_FACET_FIELD_TYPE = "changedFacetFieldType";
}
