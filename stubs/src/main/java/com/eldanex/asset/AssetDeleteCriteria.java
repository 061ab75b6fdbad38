/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.util.List;

/** Which deleted assets to list: all, by (part of the) name, or by ids. */
public class AssetDeleteCriteria {
    public enum DELETE_CRITIERIA_TYPE { ASSET_NAME, ASSET_IDS }

    private DELETE_CRITIERIA_TYPE criteria;
    private String criteriaValue;
    private List<String> assetIdList;

    public DELETE_CRITIERIA_TYPE getCriteria() {
        return criteria;
    }

    public void setCriteria(DELETE_CRITIERIA_TYPE criteria) {
        this.criteria = criteria;
    }

    public String getCriteriaValue() {
        return criteriaValue;
    }

    public void setCriteriaValue(String criteriaValue) {
        this.criteriaValue = criteriaValue;
    }

    public List<String> getAssetIdList() {
        return assetIdList;
    }

    public void setAssetIdList(List<String> assetIdList) {
        this.assetIdList = assetIdList;
    }
}
