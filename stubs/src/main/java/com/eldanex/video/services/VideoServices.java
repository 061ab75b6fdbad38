/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchMetadataCondition;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.video.VideoConstants.VideoTranscodeStatus;
import com.eldanex.video.VideoJobRetrievalRequest;
import com.eldanex.video.VideoKeyframe;
import com.eldanex.video.transcode.helper.VideoJobDetail;

/**
 * Video services: the storyboard keyframes of videos (the seed's keyframe records), the clips cut
 * from a video, and the proxy transcode jobs (the seed's videoJob records, then kept in memory).
 */
public class VideoServices {
    private static VideoServices instance;
    private final List<VideoJobDetail> jobs = new ArrayList<VideoJobDetail>();

    public static synchronized VideoServices getInstance() {
        if (instance == null) {
            instance = new VideoServices();
            for (Map<String, String> job : ServerSeed.records("videoJob")) {
                Asset asset = AssetServices.getInstance().find(job.get("asset"));
                instance.jobs.add(new VideoJobDetail(job.get("job"), job.get("asset"), asset == null ? null : asset.getName(), job.get("user"),
                        job.get("date"), VideoTranscodeStatus.valueOf(job.get("status")), job.get("message")));
            }
        }
        return instance;
    }

    private List<Map<String, String>> keyframes(AssetIdentifier assetId) throws BaseTeamsException {
        if (AssetServices.getInstance().find(assetId.asString()) == null)
            throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + assetId, assetId);
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> keyframe : ServerSeed.records("keyframe"))
            if (assetId.asString().equals(keyframe.get("asset")))
                found.add(keyframe);
        return found;
    }

    public int retrieveKeyframeCount(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        return keyframes(assetId).size();
    }

    /** The keyframes numbered first to last (1-based, inclusive) of a video. */
    public VideoKeyframe[] retrieveKeyframes(AssetIdentifier assetId, int first, int last, SecuritySession session)
            throws BaseTeamsException {
        List<Map<String, String>> all = keyframes(assetId);
        List<VideoKeyframe> page = new ArrayList<VideoKeyframe>();
        for (int i = Math.max(first, 1); i <= Math.min(last, all.size()); i++) {
            Map<String, String> keyframe = all.get(i - 1);
            String tracks = keyframe.get("tracks");
            page.add(new VideoKeyframe(i, keyframe.get("smpte"), keyframe.get("path"),
                    tracks == null ? new String[0] : tracks.split("\\|")));
        }
        return page.toArray(new VideoKeyframe[page.size()]);
    }

    /** The clips cut from a video (assets whose PARENT ID is the video), as a result set. */
    public SearchResultSummary runAssetSearchForClips(AssetIdentifier parentId, SecuritySession session) throws BaseTeamsException {
        Search search = new Search(new SearchMetadataCondition[] {new SearchMetadataCondition(
                MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PARENT_ID, SearchConstants.OPERATOR_ID__NUMBER_IS, parentId.asString())});
        search.setIsInternal(true);
        return AssetSearchServices.getInstance().runAssetSearch(search, SearchConstants.UNLIMITED_MAX_HITS, session);
    }

    private synchronized List<VideoJobDetail> jobs(VideoJobRetrievalRequest request) {
        List<VideoJobDetail> found = new ArrayList<VideoJobDetail>();
        String value = request.getSearchCriteriaValue() == null ? null : request.getSearchCriteriaValue().toLowerCase();
        for (VideoJobDetail job : jobs) {
            String field = request.getSearchCriteria() == VideoJobRetrievalRequest.CriteriaType.IMPORT_USER ? job.getImportUser() : job.getAssetName();
            if ((request.getStatus() == null || request.getStatus() == job.getStatus())
                    && (value == null || request.getSearchCriteria() == null || String.valueOf(field).toLowerCase().contains(value)))
                found.add(job);
        }
        Comparator<VideoJobDetail> order = Comparator.comparing(job -> String.valueOf(
                request.getSortCriteria() == VideoJobRetrievalRequest.CriteriaType.IMPORT_USER ? job.getImportUser()
                        : request.getSortCriteria() == VideoJobRetrievalRequest.CriteriaType.IMPORT_DT ? job.getImportDate() : job.getAssetName()));
        Collections.sort(found, request.getSortOrder() == VideoJobRetrievalRequest.SortOrder.DESC ? order.reversed() : order);
        return found;
    }

    /** A page of the jobs asked for: pageSize jobs from startIndex (0-based). */
    public List<VideoJobDetail> retrieveVideoJobsByStatus(VideoJobRetrievalRequest request, int startIndex, int pageSize,
            SecuritySession session) throws BaseTeamsException {
        List<VideoJobDetail> found = jobs(request);
        return new ArrayList<VideoJobDetail>(found.subList(Math.min(Math.max(startIndex, 0), found.size()),
                Math.min(Math.max(startIndex, 0) + Math.max(pageSize, 0), found.size())));
    }

    public int retrieveVideoJobsByStatusCount(VideoJobRetrievalRequest request, SecuritySession session) throws BaseTeamsException {
        return jobs(request).size();
    }

    private synchronized VideoJobDetail job(AssetIdentifier assetId) {
        for (VideoJobDetail job : jobs)
            if (job.getAssetId().equals(assetId.asString()))
                return job;
        return null;
    }

    /** Submits the videos' proxy transcodes again; an asset that is not a video with a job fails. */
    public BulkAssetResult regenerateVideoProxies(List<AssetIdentifier> assetIds, SecuritySession session) throws BaseTeamsException {
        BulkAssetResult result = new BulkAssetResult();
        for (AssetIdentifier assetId : assetIds) {
            VideoJobDetail job = job(assetId);
            Asset asset = AssetServices.getInstance().find(assetId.asString());
            if (job == null || asset == null || !"VIDEO".equals(asset.getContentType()))
                result.addFailure(assetId);
            else {
                job.setStatus(VideoTranscodeStatus.SUBMITTED);
                job.setMessage(null);
                result.addSuccess(assetId);
            }
        }
        return result;
    }

    /** A transcoder's notification: the job with this id at the transcoder is complete, or failed with this message. */
    public synchronized void updateTranscodeJobStatus(String jobId, boolean errored, String message) {
        for (VideoJobDetail job : jobs)
            if (job.getJobId() != null && job.getJobId().equals(jobId)) {
                job.setStatus(errored ? VideoTranscodeStatus.ERROR : VideoTranscodeStatus.COMPLETE);
                job.setMessage(message);
            }
    }

    public void updateTranscodeJobStatus(List<AssetIdentifier> assetIds, VideoTranscodeStatus status, SecuritySession session)
            throws BaseTeamsException {
        for (AssetIdentifier assetId : assetIds) {
            VideoJobDetail job = job(assetId);
            if (job == null)
                throw new BaseTeamsException("message.error.common.invalid-request", "No transcode job for asset " + assetId, assetId);
            job.setStatus(status);
        }
    }
}
