/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;
import java.util.List;

import com.eldanex.entity.TeamsNumberIdentifier;

/** An advanced search configuration: its search, the user groups it is for and its facet configuration. */
public class SearchConfiguration implements Serializable {
    private TeamsNumberIdentifier id;
    private String name;
    private String description;
    private Search search;
    private List<TeamsNumberIdentifier> userGroupIdList;
    private boolean isCustomConfig;
    private TeamsNumberIdentifier facetConfigurationId;

    public TeamsNumberIdentifier getId() {
        return id;
    }

    public void setId(TeamsNumberIdentifier id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search) {
        this.search = search;
    }

    public List<TeamsNumberIdentifier> getUserGroupIdList() {
        return userGroupIdList;
    }

    public void setUserGroupIdList(List<TeamsNumberIdentifier> userGroupIdList) {
        this.userGroupIdList = userGroupIdList;
    }

    public boolean getIsCustomConfig() {
        return isCustomConfig;
    }

    public void setIsCustomConfig(boolean isCustomConfig) {
        this.isCustomConfig = isCustomConfig;
    }

    public TeamsNumberIdentifier getFacetConfigurationId() {
        return facetConfigurationId;
    }

    public void setFacetConfigurationId(TeamsNumberIdentifier facetConfigurationId) {
        this.facetConfigurationId = facetConfigurationId;
    }
}
