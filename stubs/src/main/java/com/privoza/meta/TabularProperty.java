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
}
