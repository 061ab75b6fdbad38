/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.entity.TeamsIdentifier;

public class SearchTableReference extends SearchElementReference {
    private final TeamsIdentifier tableId;
    private List<SearchTableFieldReference> tableFieldReferenceList = new ArrayList<SearchTableFieldReference>();

    public SearchTableReference(TeamsIdentifier tableId) {
        this.tableId = tableId;
    }

    public TeamsIdentifier getTableId() {
        return tableId;
    }

    public List<SearchTableFieldReference> getTableFieldReferenceList() {
        return tableFieldReferenceList;
    }

    public void setTableFieldReferenceList(List<SearchTableFieldReference> tableFieldReferenceList) {
        this.tableFieldReferenceList = tableFieldReferenceList;
    }
}
