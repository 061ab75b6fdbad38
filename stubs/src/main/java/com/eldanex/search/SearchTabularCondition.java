/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.entity.TeamsIdentifier;

/** A condition on a table field: one row of the table meets all its field conditions. */
public class SearchTabularCondition extends SearchCondition {
    private TeamsIdentifier metadataTableId;
    private List<SearchTabularFieldCondition> tabularFieldList = new ArrayList<SearchTabularFieldCondition>();

    public TeamsIdentifier getMetadataTableId() {
        return metadataTableId;
    }

    public void setMetadataTableId(TeamsIdentifier metadataTableId) {
        this.metadataTableId = metadataTableId;
    }

    public List<SearchTabularFieldCondition> getTabularFieldList() {
        return tabularFieldList;
    }

    public void setTabularFieldList(List<SearchTabularFieldCondition> tabularFieldList) {
        this.tabularFieldList = tabularFieldList;
    }
}
