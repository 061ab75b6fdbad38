/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdMap;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataValue;
import com.eldanex.security.SecuritySession;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The metadata model of the server: categories (metadataCategory), fields (metadataField), models
 * (metadataModel) and domain values (domainValue), read once from the seed and kept in memory.
 * The legacy engines read the same records.
 */
public class MetadataServices {
    private static MetadataServices instance;
    private final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();

    public static synchronized MetadataServices getInstance() {
        if (instance == null)
            instance = new MetadataServices();
        return instance;
    }

    /** The records of one kind, in seed order. */
    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<Map<String, String>>(ServerSeed.records(kind));
            records.put(kind, list);
        }
        return list;
    }

    /** The first record of a kind whose attribute has this value, or null. */
    public synchronized Map<String, String> find(String kind, String attribute, String value) {
        for (Map<String, String> record : records(kind))
            if (String.valueOf(value).equals(record.get(attribute)))
                return record;
        return null;
    }

    /** The field records of a model (by legacy id), in the model's order; empty for an unknown model. */
    public synchronized List<Map<String, String>> retrieveModelFields(int legacyModelId) {
        List<Map<String, String>> fields = new ArrayList<Map<String, String>>();
        Map<String, String> model = find("metadataModel", "legacyId", String.valueOf(legacyModelId));
        if (model != null)
            for (String legacyId : model.get("fields").split(","))
                fields.add(find("metadataField", "legacyId", legacyId.trim()));
        return fields;
    }

    /** A field's value from its text: CHAR as is, NUMBER, FLOAT, DATE (yyyy-MM-dd), a domain value by its code. */
    public synchronized Object toValue(Map<String, String> field, String text) {
        if (text == null || text.length() == 0)
            return null;
        if (field.get("domain") != null) {
            Map<String, String> value = null;
            for (Map<String, String> record : records("domainValue"))
                if (field.get("domain").equals(record.get("domain")) && text.equals(record.get("code")))
                    value = record;
            return new DomainValue(text, value == null ? text : value.get("display"));
        }
        String type = field.get("type");
        if ("NUMBER".equals(type))
            return Integer.valueOf(text.trim());
        if ("FLOAT".equals(type))
            return Float.valueOf(text.trim());
        if ("DATE".equals(type))
            return text.trim().matches("\\d+/\\d+/\\d+") ? java.sql.Date.valueOf(LocalDate.parse(text.trim(), DISPLAY_DATE))
                    : java.sql.Date.valueOf(text.trim());
        return text;
    }

    public synchronized MetadataField[] retrieveAllFields(SecuritySession session) throws BaseTeamsException {
        List<Map<String, String>> fields = records("metadataField");
        MetadataField[] result = new MetadataField[fields.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = toField(fields.get(i));
        return result;
    }

    /** A field record as a MetadataField (a MetadataTableField for a column of a table). */
    public MetadataField toField(Map<String, String> record) {
        return record.get("table") == null ? new MetadataField(record, null)
                : new MetadataTableField(record, new ArrayList<MetadataValue>());
    }

    public synchronized MetadataField[] retrieveFieldsByIds(TeamsIdentifier[] fieldIds, SecuritySession session)
            throws BaseTeamsException {
        List<MetadataField> fields = new ArrayList<MetadataField>();
        for (TeamsIdentifier fieldId : fieldIds)
            if (find("metadataField", "id", fieldId.asString()) != null)
                fields.add(toField(find("metadataField", "id", fieldId.asString())));
        return fields.toArray(new MetadataField[fields.size()]);
    }

    public synchronized MetadataModel[] retrieveAllModels(SecuritySession session) throws BaseTeamsException {
        List<MetadataModel> models = new ArrayList<MetadataModel>();
        for (Map<String, String> model : records("metadataModel"))
            models.add(new MetadataModel(model));
        return models.toArray(new MetadataModel[models.size()]);
    }

    /** The cascading groups of those of these fields that have one, by field id. */
    public synchronized Map<TeamsIdentifier, CascadingGroup> retrieveCascadingGroupForMetadataField(List<TeamsIdentifier> fieldIds,
            SecuritySession session) throws BaseTeamsException {
        Map<TeamsIdentifier, CascadingGroup> groups = new HashMap<TeamsIdentifier, CascadingGroup>();
        for (TeamsIdentifier fieldId : fieldIds) {
            Map<String, String> field = find("metadataField", "id", fieldId.asString());
            Map<String, String> group = field == null ? null : cascadingGroupOf(field);
            if (group != null)
                groups.put(fieldId, new CascadingGroup(group));
        }
        return groups;
    }

    /** The cascadingGroup record of a field (its cascading attribute is the group's legacy id), or null. */
    public synchronized Map<String, String> cascadingGroupOf(Map<String, String> field) {
        return field.get("cascading") == null ? null : find("cascadingGroup", "legacyId", field.get("cascading"));
    }

    /** The values of a cascading group (its cascadingValue records), in seed order. */
    public synchronized List<CascadingDomainValue> retrieveValuesForCascadingGroup(TeamsIdentifier groupId, SecuritySession session)
            throws BaseTeamsException {
        List<CascadingDomainValue> values = new ArrayList<CascadingDomainValue>();
        for (Map<String, String> value : records("cascadingValue"))
            if (groupId.asString().equals(value.get("group")))
                values.add(new CascadingDomainValue(value.get("value"), value.get("display")));
        return values;
    }

    public synchronized List<MetadataModel> retrieveModelsByObjectType(String objectType, SecuritySession session)
            throws BaseTeamsException {
        List<MetadataModel> models = new ArrayList<MetadataModel>();
        for (Map<String, String> model : records("metadataModel"))
            if (objectType.equals(model.get("objectType")))
                models.add(new MetadataModel(model));
        return models;
    }

    public synchronized DomainValue[] retrieveDomainValuesForDomain(TeamsIdentifier domainId, SecuritySession session)
            throws BaseTeamsException {
        List<DomainValue> values = new ArrayList<DomainValue>();
        for (Map<String, String> value : records("domainValue"))
            if (domainId.asString().equals(value.get("domain")))
                values.add(new DomainValue(value.get("code"), value.get("display")));
        return values.toArray(new DomainValue[values.size()]);
    }

    public synchronized TeamsIdMap<DomainValue[]> retrieveDomainValuesForDomains(TeamsIdentifier[] domainIds, SecuritySession session)
            throws BaseTeamsException {
        TeamsIdMap<DomainValue[]> map = new TeamsIdMap<DomainValue[]>();
        for (TeamsIdentifier domainId : domainIds)
            map.put(domainId, retrieveDomainValuesForDomain(domainId, session));
        return map;
    }

    public synchronized void addDomainValueToDomain(DomainValue[] values, TeamsIdentifier domainId, SecuritySession session)
            throws BaseTeamsException {
        for (DomainValue value : values) {
            String code = String.valueOf(value.getFieldValue());
            for (Map<String, String> existing : records("domainValue"))
                if (domainId.asString().equals(existing.get("domain")) && code.equals(existing.get("code")))
                    throw new BaseTeamsException("message.error.domain.duplicate.code-value",
                            "Value of code for a domain must be unique.");
            Map<String, String> record = new HashMap<String, String>();
            record.put("domain", domainId.asString());
            record.put("code", code);
            record.put("display", value.getDisplayValue());
            records("domainValue").add(record);
        }
    }

    /** Removes values from a domain, unless an asset holds one of them. */
    public void deleteDomainValue(DomainValue[] values, TeamsIdentifier domainId, SecuritySession session)
            throws BaseTeamsException {
        List<Asset> assets = AssetServices.getInstance().all();
        synchronized (this) {
            for (DomainValue value : values) {
                String code = String.valueOf(value.getFieldValue());
                for (Map<String, String> field : records("metadataField"))
                    for (int i = 0; domainId.asString().equals(field.get("domain")) && i < assets.size(); i++)
                        for (Object held : assets.get(i).getValues(new TeamsIdentifier(field.get("id"))))
                            if (held instanceof DomainValue && code.equals(String.valueOf(((DomainValue) held).getFieldValue())))
                                throw new BaseTeamsException("message.error.domain.delete.constraint",
                                        "This value is in use and cannot be deleted from the domain");
                for (Iterator<Map<String, String>> it = records("domainValue").iterator(); it.hasNext();) {
                    Map<String, String> record = it.next();
                    if (domainId.asString().equals(record.get("domain")) && code.equals(record.get("code")))
                        it.remove();
                }
            }
        }
    }

    public synchronized com.eldanex.metadata.MetadataCategory[] retrieveAllCategories(SecuritySession session)
            throws BaseTeamsException {
        List<Map<String, String>> categories = records("metadataCategory");
        com.eldanex.metadata.MetadataCategory[] result = new com.eldanex.metadata.MetadataCategory[categories.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = new com.eldanex.metadata.MetadataCategory(categories.get(i));
        return result;
    }

    public synchronized com.eldanex.metadata.MetadataCategory retrieveCategoryById(TeamsIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        Map<String, String> category = find("metadataCategory", "id", id.asString());
        if (category == null)
            throw new BaseTeamsException("message.error.metadata.category.notfound", "No category with id " + id);
        return new com.eldanex.metadata.MetadataCategory(category);
    }
    private static final DateTimeFormatter DISPLAY_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /** A field's value as the legacy screens show it: a date as MM/dd/yyyy, a domain value by its display text. */
    public String toText(Map<String, String> field, Object value) {
        if (value == null)
            return null;
        if (value instanceof DomainValue)
            return ((DomainValue) value).getDisplayValue();
        if (value instanceof java.sql.Date)
            return ((java.sql.Date) value).toLocalDate().format(DISPLAY_DATE);
        return value.toString();
    }

    /** The model with this id. */
    public synchronized MetadataModel retrieveModelById(TeamsIdentifier modelId, SecuritySession session) throws BaseTeamsException {
        Map<String, String> model = modelId == null ? null : find("metadataModel", "id", modelId.asString());
        if (model == null)
            throw new BaseTeamsException("message.error.metadata.model.not-found", "No metadata model with id " + modelId);
        return new MetadataModel(model);
    }
}
