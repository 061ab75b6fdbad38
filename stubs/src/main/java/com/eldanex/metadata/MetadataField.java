/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;

/**
 * A field of the metadata model (its definition is a record of MetadataServices), with the value
 * it holds when it comes from an asset's metadata. Its setters change this copy only.
 */
public class MetadataField extends MetadataElement implements Serializable {
    private Map<String, String> definition;
    private boolean copied;
    private final MetadataValue value;

    /** A field given by its id alone, e.g. to change a setting of it. */
    public MetadataField() {
        this(new java.util.HashMap<String, String>(), null);
    }

    public MetadataField(Map<String, String> definition, MetadataValue value) {
        this.definition = definition;
        this.value = value;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier(definition.get("id"));
    }

    public String getName() {
        return definition.get("name");
    }

    public MetadataValue getValue() {
        return value;
    }

    public boolean isDomained() {
        return definition.get("domain") != null;
    }

    public TeamsIdentifier getDomainId() {
        return isDomained() ? new TeamsIdentifier(definition.get("domain")) : null;
    }

    /** Whether the field's values are reported to analytics. */
    public boolean isAnalytics() {
        return "true".equals(definition.get("analytics"));
    }

    public void setAnalytics(boolean analytics) {
        definition.put("analytics", String.valueOf(analytics));
    }

    /** A field of a table (its rows are the values): it has a table name. */
    public boolean isTabular() {
        return definition.get("table") != null;
    }

    public String getTableName() {
        return definition.get("table");
    }

    /** A field whose values another system keeps. */
    public boolean isExternal() {
        return "true".equals(definition.get("external"));
    }

    /** The data type: CHAR, NUMBER, FLOAT or DATE. */
    public String getDataType() {
        return definition.get("type");
    }

    public String getPrompt() {
        return definition.get("name");
    }

    public void setPrompt(String prompt) {
        set("name", prompt);
    }

    public void setId(TeamsIdentifier id) {
        set("id", id == null ? null : id.asString());
    }

    public void setDomainId(TeamsIdentifier domainId) {
        set("domain", domainId == null ? null : domainId.asString());
    }

    public boolean isSearchable() {
        return definition.get("flags") != null && definition.get("flags").indexOf('s') >= 0;
    }

    /** Whether the field is in use; a field whose record says enabled="false" is not. */
    public boolean isEnabled() {
        return !"false".equals(definition.get("enabled"));
    }

    /** Whether the field's values can be counted as facets of a search: every searchable field can. */
    public boolean isFacetable() {
        return isSearchable();
    }

    /** The cascading group the field belongs to (its cascading attribute names the group's legacy id), or null. */
    public TeamsIdentifier getCascadingGroupId() {
        Map<String, String> group = MetadataServices.getInstance().cascadingGroupOf(definition);
        return group == null ? null : new TeamsIdentifier(group.get("id"));
    }

    /** The definition record (a copy once the field was changed). */
    public Map<String, String> getDefinition() {
        return definition;
    }

    private void set(String attribute, String text) {
        if (!copied) {
            definition = new HashMap<String, String>(definition);
            copied = true;
        }
        if (text == null)
            definition.remove(attribute);
        else
            definition.put(attribute, text);
    }

    /** Whether the field holds no value. */
    public boolean hasNullValue() {
        return value == null || value.getValue() == null;
    }

    /** Flag r: a value must be given. */
    public boolean isRequired() {
        return definition.get("flags") != null && definition.get("flags").indexOf('r') >= 0;
    }

    /** Flag e: users may edit the value. */
    public boolean isEditable() {
        return definition.get("flags") != null && definition.get("flags").indexOf('e') >= 0;
    }
}
