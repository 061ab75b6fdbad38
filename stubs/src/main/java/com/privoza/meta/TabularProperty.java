/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.util.List;
import java.util.Map;

/** A table of a model: the fields (metadataField records) that share its table name are its columns. */
public class TabularProperty extends Property {
    private final String name;
    private final List<Map<String, String>> columns;

    public TabularProperty(String name, List<Map<String, String>> columns) {
        this.name = name;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public boolean isTabular() {
        return true;
    }

    public boolean isEditable() {
        for (Map<String, String> column : columns)
            if (new ScalarProperty(column).isEditable())
                return true;
        return false;
    }

    public String[] getColumnNames() {
        String[] names = new String[columns.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = columns.get(i).get("name");
        return names;
    }

    public int getSequenceNumber() {
        return Integer.parseInt(columns.get(0).get("seq"));
    }

    private final List<Record> records = new java.util.ArrayList<Record>();

    public String[] getTypes() {
        String[] types = new String[columns.size()];
        for (int i = 0; i < types.length; i++)
            types[i] = columns.get(i).get("type");
        return types;
    }

    public int[] getDataLengths() {
        int[] lengths = new int[columns.size()];
        for (int i = 0; i < lengths.length; i++)
            lengths[i] = new ScalarProperty(columns.get(i)).getDataLength();
        return lengths;
    }

    public boolean isRequired(String column) {
        for (Map<String, String> c : columns)
            if (c.get("name").equals(column))
                return new ScalarProperty(c).isRequired();
        return false;
    }

    public Record[] getRecords() {
        return records.toArray(new Record[records.size()]);
    }

    public void clear() {
        records.clear();
    }

    public void addRecord() {
        records.add(new Record());
    }

    public String getStringAt(int row, String column) throws InvalidColumnException {
        checkColumn(column);
        return records.get(row).values.get(column);
    }

    public void setStringAt(int row, String column, String value) throws InvalidColumnException {
        checkColumn(column);
        records.get(row).values.put(column, value);
    }

    private void checkColumn(String column) throws InvalidColumnException {
        if (!java.util.Arrays.asList(getColumnNames()).contains(column))
            throw new InvalidColumnException("No column " + column + " in " + name);
    }
}
