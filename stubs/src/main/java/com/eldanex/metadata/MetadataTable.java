/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.admin.Record;
import java.util.Map;
import com.eldanex.metadata.services.MetadataServices;

/** A tabular field group: its id (the table name) and its fields, one column each. */
@XmlAccessorType(XmlAccessType.FIELD)
public class MetadataTable {
    @XmlAttribute
    private String id;
    @XmlElement(name = "field")
    @XmlJavaTypeAdapter(Record.FieldAdapter.class)
    private List<MetadataField> fields = new ArrayList<MetadataField>();

    public MetadataTable() {
    }

    public MetadataTable(String id) {
        this.id = id;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier(id);
    }

    public List<MetadataField> getFields() {
        return fields;
    }

    public MetadataField[] getAllMetadataFields() {
        return fields.toArray(new MetadataField[fields.size()]);
    }

    /** The fields of the table, with no rows. */
    public MetadataTableField[] getTableFields() {
        List<MetadataTableField> fields = new ArrayList<MetadataTableField>();
        for (Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
            if (id.equals(field.get("table")))
                fields.add(new MetadataTableField(field, new ArrayList<MetadataValue>()));
        return fields.toArray(new MetadataTableField[fields.size()]);
    }
}
