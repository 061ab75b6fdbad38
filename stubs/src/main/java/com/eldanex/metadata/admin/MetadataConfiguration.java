/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import com.eldanex.metadata.MetadataCategoryFieldMap;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;

/**
 * The metadata configuration the editor works on: the schema version, the categories, the scalar
 * fields, the tabular field groups, which category each field is in, the lookup domains and the
 * models.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MetadataConfiguration {
    /** The version of this configuration's schema; an imported file must carry the same. */
    public static final String SCHEMA_VERSION = "1";

    private String version = SCHEMA_VERSION;
    @XmlElement(name = "category")
    private List<Record> categories = new ArrayList<Record>();
    @XmlElement(name = "field")
    @XmlJavaTypeAdapter(Record.FieldAdapter.class)
    private List<MetadataField> fields = new ArrayList<MetadataField>();
    @XmlElement(name = "table")
    private List<MetadataTable> tables = new ArrayList<MetadataTable>();
    @XmlElement(name = "categoryFieldMap")
    private List<MetadataCategoryFieldMap> categoryFieldMaps = new ArrayList<MetadataCategoryFieldMap>();
    @XmlElement(name = "lookupDomain")
    private List<LookupDomain> lookupDomains = new ArrayList<LookupDomain>();
    @XmlElement(name = "model")
    @XmlJavaTypeAdapter(Record.ModelAdapter.class)
    private List<MetadataModel> models = new ArrayList<MetadataModel>();

    public String getVersion() {
        return version;
    }

    public List<Record> getCategories() {
        return categories;
    }

    public List<MetadataField> getFields() {
        return fields;
    }

    public List<MetadataTable> getTables() {
        return tables;
    }

    public MetadataField[] getAllScalarMetadataFields() {
        return fields.toArray(new MetadataField[fields.size()]);
    }

    public MetadataTable[] getAllMetadataTables() {
        return tables.toArray(new MetadataTable[tables.size()]);
    }

    public List<MetadataCategoryFieldMap> getCategoryFieldMaps() {
        return categoryFieldMaps;
    }

    public MetadataCategoryFieldMap[] getMetadataCategoryFieldMap() {
        return categoryFieldMaps.toArray(new MetadataCategoryFieldMap[categoryFieldMaps.size()]);
    }

    public List<LookupDomain> getLookupDomainList() {
        return lookupDomains;
    }

    public LookupDomain[] getLookupDomains() {
        return lookupDomains.toArray(new LookupDomain[lookupDomains.size()]);
    }

    public List<MetadataModel> getModels() {
        return models;
    }

    public void setModels(MetadataModel[] models) {
        this.models = new ArrayList<MetadataModel>(java.util.Arrays.asList(models));
    }
}
