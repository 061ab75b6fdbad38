/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video;

import java.io.Serializable;

/** Which transcode jobs to list: by status, filtered by a criterion's value (contains), sorted. */
public class VideoJobRetrievalRequest implements Serializable {
    public enum CriteriaType { ASSET_NAME, IMPORT_USER, IMPORT_DT }

    public enum SortOrder { ASC, DESC }

    private VideoConstants.VideoTranscodeStatus status;
    private CriteriaType sortCriteria = CriteriaType.ASSET_NAME;
    private SortOrder sortOrder = SortOrder.ASC;
    private CriteriaType searchCriteria;
    private String searchCriteriaValue;

    public VideoConstants.VideoTranscodeStatus getStatus() {
        return status;
    }

    public void setStatus(VideoConstants.VideoTranscodeStatus status) {
        this.status = status;
    }

    public CriteriaType getSortCriteria() {
        return sortCriteria;
    }

    public void setSortCriteria(CriteriaType sortCriteria) {
        this.sortCriteria = sortCriteria;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public CriteriaType getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(CriteriaType searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    public String getSearchCriteriaValue() {
        return searchCriteriaValue;
    }

    public void setSearchCriteriaValue(String searchCriteriaValue) {
        this.searchCriteriaValue = searchCriteriaValue;
    }
}
