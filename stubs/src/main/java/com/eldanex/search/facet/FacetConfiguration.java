/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.facet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.eldanex.entity.TeamsNumberIdentifier;

/** A facet configuration: the fields counted over a search's hits and how their values are shown. */
public class FacetConfiguration implements Serializable {
    private TeamsNumberIdentifier id;
    private String name;
    private String description;
    private Long defaultFacetsDisplayed;
    private Long defaultFacetValuesDisplayed;
    private Long facetValueLimit;
    private String facetValueOrder;
    private Long minAssetCount;
    private Long minFacetvalues;
    private List<FacetFieldRequest> facetFieldRequestList = new ArrayList<FacetFieldRequest>();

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

    public Long getDefaultFacetsDisplayed() {
        return defaultFacetsDisplayed;
    }

    public void setDefaultFacetsDisplayed(Long defaultFacetsDisplayed) {
        this.defaultFacetsDisplayed = defaultFacetsDisplayed;
    }

    public Long getDefaultFacetValuesDisplayed() {
        return defaultFacetValuesDisplayed;
    }

    public void setDefaultFacetValuesDisplayed(Long defaultFacetValuesDisplayed) {
        this.defaultFacetValuesDisplayed = defaultFacetValuesDisplayed;
    }

    public Long getFacetValueLimit() {
        return facetValueLimit;
    }

    public void setFacetValueLimit(Long facetValueLimit) {
        this.facetValueLimit = facetValueLimit;
    }

    public String getFacetValueOrder() {
        return facetValueOrder;
    }

    public void setFacetValueOrder(String facetValueOrder) {
        this.facetValueOrder = facetValueOrder;
    }

    public Long getMinAssetCount() {
        return minAssetCount;
    }

    public void setMinAssetCount(Long minAssetCount) {
        this.minAssetCount = minAssetCount;
    }

    public Long getMinFacetvalues() {
        return minFacetvalues;
    }

    public void setMinFacetvalues(Long minFacetvalues) {
        this.minFacetvalues = minFacetvalues;
    }

    public List<FacetFieldRequest> getFacetFieldRequestList() {
        return facetFieldRequestList;
    }

    public void setFacetFieldRequestList(List<FacetFieldRequest> facetFieldRequestList) {
        this.facetFieldRequestList = facetFieldRequestList;
    }
}
