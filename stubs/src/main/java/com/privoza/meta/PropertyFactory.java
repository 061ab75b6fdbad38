/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.metadata.services.MetadataServices;
import com.privoza.meta.eng.EngMetaCache;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * Legacy access to a model's properties (by model name) over the metadata model of
 * MetadataServices: its scalar fields and its tables, and the values of the domained ones.
 */
public class PropertyFactory {
    private static final PropertyFactory instance = new PropertyFactory();

    public static PropertyFactory getPropertyFactory() {
        return instance;
    }

    /** The model's properties, or null for an unknown model. */
    public PropertyList retrieveAllProperties(String modelName, TSecCtx ctx) throws TeamsException {
        PropertyList list = EngMetaCache.getProperties(modelName);
        Map<String, String> model = MetadataServices.getInstance().find("metadataModel", "name", modelName);
        if (list != null || model == null)
            return list;
        list = new PropertyList();
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
        for (Map<String, String> field : MetadataServices.getInstance().retrieveModelFields(Integer.parseInt(model.get("legacyId")))) {
            if (field.get("table") == null)
                list.addProperty(new ScalarProperty(field));
            else {
                if (!tables.containsKey(field.get("table")))
                    tables.put(field.get("table"), new ArrayList<Map<String, String>>());
                tables.get(field.get("table")).add(field);
            }
        }
        for (Map.Entry<String, List<Map<String, String>>> table : tables.entrySet())
            list.addProperty(new TabularProperty(table.getKey(), table.getValue()));
        EngMetaCache.putProperties(modelName, list);
        return list;
    }

    /** Code to display value of a domained property. */
    public Hashtable retrieveLookupValuesForEnumProperty(String modelName, String propertyName, TSecCtx ctx) throws TeamsException {
        return lookups(field(modelName, null, propertyName));
    }

    /** The display values of a domained property, in the domain's order. */
    public String[] retrieveValuesForEnumProperty(String modelName, String propertyName, TSecCtx ctx) throws TeamsException {
        return names(field(modelName, null, propertyName));
    }

    public Hashtable retrieveLookupValuesForEnumColumn(String modelName, String tableName, String columnName, TSecCtx ctx)
            throws TeamsException {
        return lookups(field(modelName, tableName, columnName));
    }

    public String[] retrieveValuesForEnumColumn(String modelName, String tableName, String columnName, TSecCtx ctx)
            throws TeamsException {
        return names(field(modelName, tableName, columnName));
    }

    private Map<String, String> field(String modelName, String tableName, String name) throws TeamsException {
        Map<String, String> model = MetadataServices.getInstance().find("metadataModel", "name", modelName);
        if (model != null)
            for (Map<String, String> field : MetadataServices.getInstance().retrieveModelFields(Integer.parseInt(model.get("legacyId"))))
                if (name.equals(field.get("name")) && (tableName == null || tableName.equals(field.get("table"))))
                    return field;
        throw new TeamsException("No property " + name + " in model " + modelName);
    }

    private List<Map<String, String>> domainValues(Map<String, String> field) {
        List<Map<String, String>> values = new ArrayList<Map<String, String>>();
        for (Map<String, String> value : MetadataServices.getInstance().records("domainValue"))
            if (value.get("domain").equals(field.get("domain")))
                values.add(value);
        return values;
    }

    private Hashtable lookups(Map<String, String> field) {
        Hashtable table = new Hashtable();
        for (Map<String, String> value : domainValues(field))
            table.put(value.get("code"), value.get("display"));
        return table;
    }

    private String[] names(Map<String, String> field) {
        List<Map<String, String>> values = domainValues(field);
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = values.get(i).get("display");
        return names;
    }
}
