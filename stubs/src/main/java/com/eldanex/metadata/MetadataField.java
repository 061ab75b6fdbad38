/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;

/**
 * A field of the metadata model (its definition is a record of MetadataServices), with the value
 * it holds when it comes from an asset's metadata.
 */
public class MetadataField implements Serializable {
    private final Map<String, String> definition;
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

    public void setId(TeamsIdentifier id) {
        definition.put("id", id.asString());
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

    /** The text shown for the field (its name). */
    public String getPrompt() {
        return definition.get("name");
    }

    public void setPrompt(String prompt) {
        definition.put("name", prompt);
    }

    /** The field's definition record (id, name, type, category...), as the configuration holds it. */
    public Map<String, String> getDefinition() {
        return definition;
    }
}
