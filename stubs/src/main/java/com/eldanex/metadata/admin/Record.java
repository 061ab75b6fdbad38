/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.namespace.QName;

import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;

/**
 * A record of the metadata model (a field, a model, a domain value...) in XML: one attribute per
 * entry. The adapters carry the model's record-based classes through JAXB.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Record {
    @XmlAnyAttribute
    private Map<QName, String> attributes = new LinkedHashMap<QName, String>();

    public static Record of(Map<String, String> entries) {
        Record record = new Record();
        for (Map.Entry<String, String> entry : entries.entrySet())
            if (entry.getValue() != null)
                record.attributes.put(new QName(entry.getKey()), entry.getValue());
        return record;
    }

    public Map<String, String> toMap() {
        Map<String, String> entries = new LinkedHashMap<String, String>();
        for (Map.Entry<QName, String> entry : attributes.entrySet())
            entries.put(entry.getKey().getLocalPart(), entry.getValue());
        return entries;
    }

    public static class FieldAdapter extends XmlAdapter<Record, MetadataField> {
        public MetadataField unmarshal(Record record) {
            return new MetadataField(record.toMap(), null);
        }

        public Record marshal(MetadataField field) {
            return of(field.getDefinition());
        }
    }

    public static class ModelAdapter extends XmlAdapter<Record, MetadataModel> {
        public MetadataModel unmarshal(Record record) {
            return new MetadataModel(record.toMap());
        }

        public Record marshal(MetadataModel model) {
            return of(model.getDefinition());
        }
    }

    public static class DomainValueAdapter extends XmlAdapter<Record, DomainValue> {
        public DomainValue unmarshal(Record record) {
            Map<String, String> entries = record.toMap();
            return new DomainValue(entries.get("code"), entries.get("display"));
        }

        public Record marshal(DomainValue value) {
            Map<String, String> entries = new LinkedHashMap<String, String>();
            entries.put("code", String.valueOf(value.getFieldValue()));
            entries.put("display", value.getDisplayValue());
            return of(entries);
        }
    }
}
