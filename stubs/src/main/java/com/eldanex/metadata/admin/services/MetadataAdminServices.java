/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin.services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBElement;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataCategoryFieldMap;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataLocale;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.admin.CascadingLookupTable;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataReferenceData;
import com.eldanex.metadata.admin.Record;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.metadata.validation.MetadataValidationMessage.Severity;
import com.eldanex.security.SecuritySession;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;

/**
 * Administration of the metadata model of MetadataServices: the configuration (categories,
 * fields, tables, domains, models) as the editor sees it, its work in progress, validation and
 * apply; the custom tables (metadata, lookup and cascading tables, kept in memory); the metadata
 * locales (the "metadataLocale" records of the seed; used="true" for those in use); the DTD file
 * of the asset XML.
 */
public class MetadataAdminServices {
    private static final String[] DATA_TYPES = {"CHAR", "NUMBER", "FLOAT", "DATE"};
    private static MetadataAdminServices instance;

    private String workInProgress;
    private final Map<String, DatabaseTable> metadataTables = new LinkedHashMap<String, DatabaseTable>();
    private final Map<String, DatabaseTable> lookupTables = new LinkedHashMap<String, DatabaseTable>();
    private final Map<String, List<DomainValue>> lookupValues = new LinkedHashMap<String, List<DomainValue>>();
    private final Map<String, DatabaseTable> cascadingTables = new LinkedHashMap<String, DatabaseTable>();
    private final Map<String, List<CascadingElement>> cascadingValues = new LinkedHashMap<String, List<CascadingElement>>();
    private final List<MetadataLocale> availableLocales = new ArrayList<MetadataLocale>();
    private final Set<String> usedLocales = new HashSet<String>();

    public static synchronized MetadataAdminServices getInstance() {
        if (instance == null) {
            instance = new MetadataAdminServices();
            for (Map<String, String> r : ServerSeed.records("metadataLocale")) {
                instance.availableLocales.add(new MetadataLocale(r.get("code"), r.get("name"), "true".equals(r.get("default"))));
                if ("true".equals(r.get("used")))
                    instance.usedLocales.add(r.get("code"));
            }
        }
        return instance;
    }

    // ----- the configuration -----

    public MetadataConfiguration retrieveMetadataConfiguration(SecuritySession session, boolean forExport) throws BaseTeamsException {
        return retrieveMetadataConfiguration(session, forExport, true);
    }

    /** The applied configuration, or (when committedOnly is false) the work in progress if there is one. */
    public synchronized MetadataConfiguration retrieveMetadataConfiguration(SecuritySession session, boolean forExport, boolean committedOnly)
            throws BaseTeamsException {
        if (!committedOnly && workInProgress != null)
            return (MetadataConfiguration) ((JAXBElement<?>) JaxbSerializationUtil.deserializeObjectFromString(workInProgress,
                    MetadataConfiguration.class)).getValue();
        MetadataServices metadata = MetadataServices.getInstance();
        MetadataConfiguration config = new MetadataConfiguration();
        for (Map<String, String> category : metadata.records("metadataCategory"))
            config.getCategories().add(Record.of(category));
        Map<String, MetadataTable> tables = new LinkedHashMap<String, MetadataTable>();
        Set<String> domains = new HashSet<String>();
        for (Map<String, String> record : metadata.records("metadataField")) {
            MetadataField field = new MetadataField(new LinkedHashMap<String, String>(record), null);
            if (record.get("table") == null) {
                config.getFields().add(field);
            } else {
                if (!tables.containsKey(record.get("table")))
                    tables.put(record.get("table"), new MetadataTable(record.get("table")));
                tables.get(record.get("table")).getFields().add(field);
            }
            if (record.get("category") != null)
                config.getCategoryFieldMaps().add(new MetadataCategoryFieldMap(record.get("category"), record.get("id")));
            if (record.get("domain") != null)
                domains.add(record.get("domain"));
        }
        config.getTables().addAll(tables.values());
        for (Map<String, String> value : metadata.records("domainValue"))
            domains.add(value.get("domain"));
        for (String domain : domains)
            config.getLookupDomainList().add(new LookupDomain(domain, lookupTables.containsKey(domain) ? domain : null, null));
        config.setModels(metadata.retrieveAllModels(session));
        return config;
    }

    public synchronized MetadataReferenceData retrieveMetadataReferenceData(SecuritySession session) throws BaseTeamsException {
        MetadataReferenceData data = new MetadataReferenceData();
        for (String type : DATA_TYPES)
            data.getDataTypes().add(type);
        for (LookupDomain domain : retrieveMetadataConfiguration(session, false).getLookupDomains())
            data.getDomainIds().add(domain.getDomainId().asString());
        data.getLocales().addAll(usedLocales);
        return data;
    }

    public synchronized void saveMetadataWorkInProgress(String configuration, SecuritySession session) throws BaseTeamsException {
        JaxbSerializationUtil.deserializeObjectFromString(configuration, MetadataConfiguration.class);
        workInProgress = configuration;
    }

    /** Drops the work in progress; the applied configuration is what remains. */
    public synchronized MetadataConfiguration revertWorkInProgress(SecuritySession session) throws BaseTeamsException {
        workInProgress = null;
        return retrieveMetadataConfiguration(session, false);
    }

    /**
     * Checks a configuration: every field needs an id (unique), a name and a known data type, a
     * text field a length, a lookup field a known domain; each category entry a known field.
     */
    public List<MetadataValidationMessage> validateMetadataConfiguration(MetadataConfiguration config, SecuritySession session)
            throws BaseTeamsException {
        List<MetadataValidationMessage> messages = new ArrayList<MetadataValidationMessage>();
        Set<String> ids = new HashSet<String>();
        Set<String> domains = new HashSet<String>();
        for (LookupDomain domain : config.getLookupDomains())
            domains.add(domain.getDomainId().asString());
        for (MetadataField field : allFields(config)) {
            Map<String, String> f = field.getDefinition();
            String id = f.get("id");
            if (id == null || id.trim().length() == 0)
                messages.add(new MetadataValidationMessage(Severity.ERROR, 1001, "A field has no id."));
            else if (!ids.add(id))
                messages.add(new MetadataValidationMessage(Severity.ERROR, 1002, "The field id " + id + " is used twice."));
            if (f.get("name") == null || f.get("name").trim().length() == 0)
                messages.add(new MetadataValidationMessage(Severity.ERROR, 1003, "The field " + id + " has no name."));
            if (!java.util.Arrays.asList(DATA_TYPES).contains(f.get("type")))
                messages.add(new MetadataValidationMessage(Severity.ERROR, 1004, "The field " + id + " has an unknown data type " + f.get("type") + "."));
            else if ("CHAR".equals(f.get("type")) && f.get("length") == null)
                messages.add(new MetadataValidationMessage(Severity.WARNING, 1005, "The text field " + id + " has no length."));
            if (f.get("domain") != null && !domains.contains(f.get("domain")))
                messages.add(new MetadataValidationMessage(Severity.ERROR, 1006, "The field " + id + " uses the unknown domain " + f.get("domain") + "."));
        }
        for (MetadataCategoryFieldMap map : config.getMetadataCategoryFieldMap())
            if (!ids.contains(map.getFieldId()))
                messages.add(new MetadataValidationMessage(Severity.ERROR, 1007, "The category " + map.getCategoryId()
                        + " lists the unknown field " + map.getFieldId() + "."));
        return messages;
    }

    /**
     * Validates, and when there is no error makes the configuration's fields (added or changed),
     * their categories and the models those of the metadata model; the work in progress is done.
     */
    public synchronized List<MetadataValidationMessage> applyMetadataConfiguration(MetadataConfiguration config, SecuritySession session)
            throws BaseTeamsException {
        List<MetadataValidationMessage> messages = validateMetadataConfiguration(config, session);
        for (MetadataValidationMessage message : messages)
            if (message.getSeverity() == Severity.ERROR)
                return messages;
        MetadataServices metadata = MetadataServices.getInstance();
        Map<String, String> categoryOf = new LinkedHashMap<String, String>();
        for (MetadataCategoryFieldMap map : config.getMetadataCategoryFieldMap())
            categoryOf.put(map.getFieldId(), map.getCategoryId());
        int added = 0;
        for (MetadataField field : allFields(config)) {
            Map<String, String> definition = new LinkedHashMap<String, String>(field.getDefinition());
            if (categoryOf.containsKey(definition.get("id")))
                definition.put("category", categoryOf.get(definition.get("id")));
            if (definition.get("legacyId") == null)
                definition.put("legacyId", String.valueOf(nextLegacyId(metadata.records("metadataField"))));
            added += replace(metadata.records("metadataField"), "id", definition);
        }
        for (MetadataModel model : config.getModels())
            replace(metadata.records("metadataModel"), "id", new LinkedHashMap<String, String>(model.getDefinition()));
        workInProgress = null;
        messages.add(new MetadataValidationMessage(Severity.INFO, 1100, "The configuration was applied: " + allFields(config).size()
                + " fields, " + added + " of them new."));
        return messages;
    }

    /** The legacy id for a new field: one above the highest there is. */
    private static int nextLegacyId(List<Map<String, String>> fields) {
        int highest = 0;
        for (Map<String, String> field : fields)
            if (field.get("legacyId") != null)
                highest = Math.max(highest, Integer.parseInt(field.get("legacyId")));
        return highest + 1;
    }

    /** Puts a record in place of the one with the same key value (0 back) or adds it (1 back). */
    private static int replace(List<Map<String, String>> records, String key, Map<String, String> record) {
        for (Map<String, String> existing : records)
            if (existing.get(key) != null && existing.get(key).equals(record.get(key))) {
                existing.clear();
                existing.putAll(record);
                return 0;
            }
        records.add(record);
        return 1;
    }

    private static List<MetadataField> allFields(MetadataConfiguration config) {
        List<MetadataField> fields = new ArrayList<MetadataField>(config.getFields());
        for (MetadataTable table : config.getTables())
            fields.addAll(table.getFields());
        return fields;
    }

    /** Writes the DTD of the asset XML (one element per field of the model) to the server home. */
    public synchronized void regenerateTAssetDtd(SecuritySession session) throws BaseTeamsException {
        List<Map<String, String>> fields = MetadataServices.getInstance().records("metadataField");
        StringBuilder dtd = new StringBuilder("<!ELEMENT TASSET (");
        for (int i = 0; i < fields.size(); i++)
            dtd.append(i == 0 ? "" : ", ").append(element(fields.get(i).get("id"))).append('?');
        dtd.append(")>\n<!ATTLIST TASSET UOI_ID CDATA #IMPLIED>\n");
        for (Map<String, String> field : fields)
            dtd.append("<!-- ").append(field.get("name").replace("--", "-")).append(" (").append(field.get("type"))
                    .append(") -->\n<!ELEMENT ").append(element(field.get("id"))).append(" (#PCDATA)>\n");
        File file = new File(SystemProperty.getTeamsHome(), "Tasset.dtd");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(dtd.toString());
        } catch (IOException e) {
            throw new BaseTeamsException("message.error.metadata.dtd", "Cannot write " + file, e);
        }
    }

    private static String element(String fieldId) {
        return fieldId.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    // ----- custom tables -----

    public synchronized List<DatabaseTable> retrieveEditableMetadataTables(SecuritySession session) throws BaseTeamsException {
        return new ArrayList<DatabaseTable>(metadataTables.values());
    }

    public synchronized List<LookupTable> retrieveEditableLookupDomainTables(SecuritySession session) throws BaseTeamsException {
        List<LookupTable> tables = new ArrayList<LookupTable>();
        for (String name : lookupTables.keySet())
            tables.add(new LookupTable(name, new ArrayList<DomainValue>(lookupValues.get(name))));
        return tables;
    }

    public synchronized List<LookupDomain> retrieveEditableLookupDomains(boolean includeValues, SecuritySession session) throws BaseTeamsException {
        return retrieveMetadataConfiguration(session, false).getLookupDomainList();
    }

    public synchronized List<CascadingLookupTable> retrieveEditableCascadingDomainTable(SecuritySession session) throws BaseTeamsException {
        List<CascadingLookupTable> tables = new ArrayList<CascadingLookupTable>();
        for (String name : cascadingTables.keySet()) {
            Map<Integer, CascadingElement> elements = new java.util.TreeMap<Integer, CascadingElement>();
            for (CascadingElement element : cascadingValues.get(name))
                elements.put(elements.size(), element);
            tables.add(new CascadingLookupTable(name, elements));
        }
        return tables;
    }

    public synchronized void createMetadataDatabaseTable(DatabaseTable table, SecuritySession session) throws BaseTeamsException {
        metadataTables.put(newTable(table), table);
    }

    public synchronized void createLookupDatabaseTable(DatabaseTable table, SecuritySession session) throws BaseTeamsException {
        lookupTables.put(newTable(table), table);
        lookupValues.put(table.getName(), new ArrayList<DomainValue>());
    }

    public synchronized void createCascadingDatabaseTable(DatabaseTable table, SecuritySession session) throws BaseTeamsException {
        cascadingTables.put(newTable(table), table);
        cascadingValues.put(table.getName(), new ArrayList<CascadingElement>());
    }

    public synchronized void createCascadingTableElements(DatabaseTable table, List<CascadingElement> elements, SecuritySession session)
            throws BaseTeamsException {
        existing(cascadingValues, table.getName()).addAll(elements);
    }

    /** Gives a metadata or lookup table the columns of the table sent. */
    public synchronized void updateDatabaseTable(DatabaseTable table, SecuritySession session) throws BaseTeamsException {
        if (metadataTables.containsKey(table.getName())) {
            metadataTables.put(table.getName(), table);
        } else {
            existing(lookupTables, table.getName());
            lookupTables.put(table.getName(), table);
        }
    }

    public synchronized void deleteMetadataDatabaseTable(String name, SecuritySession session) throws BaseTeamsException {
        existing(metadataTables, name);
        metadataTables.remove(name);
    }

    public synchronized void deleteLookupDatabaseTable(String name, SecuritySession session) throws BaseTeamsException {
        existing(lookupTables, name);
        lookupTables.remove(name);
        lookupValues.remove(name);
    }

    public synchronized void deleteCascadingDatabaseTable(String name, SecuritySession session) throws BaseTeamsException {
        existing(cascadingTables, name);
        cascadingTables.remove(name);
        cascadingValues.remove(name);
    }

    /** Replaces the rows of a lookup table. */
    public synchronized void updateLookupTableValues(LookupTable table, SecuritySession session) throws BaseTeamsException {
        existing(lookupValues, table.getName());
        lookupValues.put(table.getName(), new ArrayList<DomainValue>(table.getValues()));
    }

    public synchronized void updateCascadingDomainTableValues(CascadingLookupTable table, SecuritySession session) throws BaseTeamsException {
        existing(cascadingValues, table.getName());
        cascadingValues.put(table.getName(), new ArrayList<CascadingElement>(table.getElements().values()));
    }

    /** The rows of a lookup table, read by its code (join) and display columns. */
    public synchronized List<DomainValue> loadDomainValues(String tableName, String joinColumnName, String displayColumnName,
            SecuritySession session) throws BaseTeamsException {
        DatabaseTable table = existing(lookupTables, tableName);
        Set<String> columns = new HashSet<String>();
        for (DatabaseTable.Column column : table.getColumns())
            columns.add(column.getName());
        if (!columns.contains(joinColumnName) || !columns.contains(displayColumnName))
            throw new BaseTeamsException("message.error.metadata.column", "The table " + tableName + " has no column "
                    + (columns.contains(joinColumnName) ? displayColumnName : joinColumnName) + ".");
        return new ArrayList<DomainValue>(lookupValues.get(tableName));
    }

    private String newTable(DatabaseTable table) throws BaseTeamsException {
        String name = table.getName();
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]*"))
            throw new BaseTeamsException("message.error.metadata.tablename", "A table needs a name of letters, digits and _ (got " + name + ").");
        if (table.getColumns().isEmpty())
            throw new BaseTeamsException("message.error.metadata.columns", "The table " + name + " needs at least one column.");
        if (metadataTables.containsKey(name) || lookupTables.containsKey(name) || cascadingTables.containsKey(name))
            throw new BaseTeamsException("message.error.metadata.tableexists", "There is already a table " + name + ".");
        return name;
    }

    private static <T> T existing(Map<String, T> tables, String name) throws BaseTeamsException {
        T table = tables.get(name);
        if (table == null)
            throw new BaseTeamsException("message.error.metadata.notable", "There is no table " + name + ".");
        return table;
    }

    // ----- locales -----

    public synchronized List<MetadataLocale> getAvailableMetadataLocales(SecuritySession session) throws BaseTeamsException {
        return new ArrayList<MetadataLocale>(availableLocales);
    }

    public synchronized List<MetadataLocale> retrieveMetadataLocales(SecuritySession session) throws BaseTeamsException {
        List<MetadataLocale> used = new ArrayList<MetadataLocale>();
        for (MetadataLocale locale : availableLocales)
            if (usedLocales.contains(locale.getCode()))
                used.add(locale);
        return used;
    }

    /** Makes these the locales in use: each must be available, and the default locale stays in use. */
    public synchronized void updateMetadataLocales(List<MetadataLocale> locales, SecuritySession session) throws BaseTeamsException {
        Set<String> codes = new HashSet<String>();
        for (MetadataLocale locale : locales)
            codes.add(locale.getCode());
        for (MetadataLocale available : availableLocales) {
            codes.remove(available.getCode());
            if (available.isDefaultLocale() && !containsCode(locales, available.getCode()))
                throw new BaseTeamsException("message.error.metadata.defaultlocale", "The default locale " + available.getCode() + " must stay in use.");
        }
        if (!codes.isEmpty())
            throw new BaseTeamsException("message.error.metadata.locale", "Not an available locale: " + codes);
        usedLocales.clear();
        for (MetadataLocale locale : locales)
            usedLocales.add(locale.getCode());
    }

    private static boolean containsCode(List<MetadataLocale> locales, String code) {
        for (MetadataLocale locale : locales)
            if (code.equals(locale.getCode()))
                return true;
        return false;
    }
}
