/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.metadata.services.MetadataServices;
import com.privoza.workflow.WorkflowPropertyManager;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Properties of a model to be given new values (then saved on an object of the model). */
public class MutablePropertyList extends PropertyList {
    private final String modelName;

    private MutablePropertyList(String modelName) {
        this.modelName = modelName;
    }

    public static MutablePropertyList createMutablePropertyList(String modelName, TSecCtx ctx) throws TeamsException {
        if (MetadataServices.getInstance().find("metadataModel", "name", modelName) == null)
            throw new TeamsException("No model " + modelName);
        return new MutablePropertyList(modelName);
    }

    /** Adds the model's property of this name (a table property when some field has it as table name), empty. */
    public Property addProperty(String name) throws TeamsException {
        Property property = getProperty(name);
        if (property != null)
            return property;
        int modelId = WorkflowPropertyManager.legacyId(modelName);
        List<Map<String, String>> fields = MetadataServices.getInstance().retrieveModelFields(modelId);
        List<Map<String, String>> columns = new java.util.ArrayList<Map<String, String>>();
        for (Map<String, String> field : fields) {
            if (name.equals(field.get("name"))) {
                property = new ScalarProperty(field);
                break;
            }
            if (name.equals(field.get("table")))
                columns.add(field);
        }
        if (property == null && !columns.isEmpty())
            property = new TabularProperty(name, columns);
        if (property == null)
            throw new TeamsException("The model " + modelName + " has no property " + name);
        addProperty(property);
        return property;
    }

    /** The scalar values set, by property name (cleared ones are empty). */
    public Map<String, String> values() {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (java.util.Enumeration e = getEnumeration(); e.hasMoreElements();) {
            Property property = (Property) e.nextElement();
            if (!property.isTabular())
                values.put(property.getName(), property.getValue() == null ? "" : property.getValue());
        }
        return values;
    }
}
