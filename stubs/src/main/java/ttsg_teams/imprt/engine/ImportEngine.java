/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.imprt.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.imprt.xdr.content.MimeInfo;
import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.video.VideoClip;
import com.eldanex.video.VideoTimecodeUtil;
import ttsg_teams.imprt.xdr.content.ImportMetadata;

/** Legacy import engine: the MIME types (mimeType records) assets may be imported with. */
public class ImportEngine {
    public ImportEngine(TSecCtx ctx) {
    }

    /** The MIME types of these content types; all MIME types for null. */
    public MimeInfo[] retrieveMimetypes(String[] contentTypes) throws TeamsException {
        List<MimeInfo> mimes = new ArrayList<MimeInfo>();
        for (Map<String, String> mime : ServerSeed.records("mimeType"))
            for (String type : contentTypes == null ? new String[] {mime.get("contentType")} : contentTypes)
                if (type.equals(mime.get("contentType")))
                    mimes.add(new MimeInfo(mime));
        return mimes.toArray(new MimeInfo[mimes.size()]);
    }

    /** The MIME types with these ids; none for null. */
    public MimeInfo[] retrieveMimetypes(int[] ids) throws TeamsException {
        List<MimeInfo> mimes = new ArrayList<MimeInfo>();
        for (Map<String, String> mime : ServerSeed.records("mimeType"))
            for (int i = 0; ids != null && i < ids.length; i++)
                if (Integer.parseInt(mime.get("id")) == ids[i])
                    mimes.add(new MimeInfo(mime));
        return mimes.toArray(new MimeInfo[mimes.size()]);
    }

    /** The import configuration (the MIME types). */
    public ttsg_teams.imprt.xdr.content.ImportConfig getImportConfig() throws TeamsException {
        return new ttsg_teams.imprt.xdr.content.ImportConfig();
    }

    /** Cuts a clip from a video: a new clip asset (content type VIDEO, subtype CLIP) whose parent is the video. */
    public AssetIdentifier importVideoClip(VideoClip clip, List<SecurityPolicy> policies) throws TeamsException {
        Asset parent = AssetServices.getInstance().find(clip.getParentId().asString());
        if (parent == null)
            throw new TeamsException("No video with id " + clip.getParentId());
        Object framerate = parent.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAMERATE);
        float rate = framerate == null ? 29.97f : ((Number) framerate).floatValue();
        long start = VideoTimecodeUtil.convertSmpteToMsec(clip.getStartSmpte(), rate);
        long end = VideoTimecodeUtil.convertSmpteToMsec(clip.getEndSmpte(), rate);
        if (end <= start)
            throw new TeamsException("The clip must end after it starts");
        AssetServices store = AssetServices.getInstance();
        Asset asset = store.createAsset();
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME, clip.getName());
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE, "VIDEO");
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_SUBTYPE, "CLIP");
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__MODEL, String.valueOf(parent.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MODEL)));
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__IMPORT_DATE, new java.sql.Date(System.currentTimeMillis()).toString());
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_REFERENCE, String.valueOf(clip.getVideoReference()));
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE, clip.getStartSmpte());
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE, clip.getEndSmpte());
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_MSEC, String.valueOf(start));
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_MSEC, String.valueOf(end));
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PARENT_ID, clip.getParentId().asString());
        TeamsIdentifier policiesField = MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES;
        if (policies == null || policies.isEmpty())
            asset.getValues(policiesField).addAll(parent.getValues(policiesField));
        else
            for (SecurityPolicy policy : policies)
                asset.getValues(policiesField).add(Integer.valueOf(policy.getId().getTeamsNumberId().intValue()));
        return asset.getAssetId();
    }

    /** Cuts a clip from the video with this video reference; true when it was made. */
    public boolean importVideoClip(String startSmpte, String endSmpte, String name, int videoReference, int mimeType,
            ImportMetadata metadata) throws TeamsException {
        for (Asset video : AssetServices.getInstance().all()) {
            Object reference = video.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_REFERENCE);
            if (reference != null && ((Number) reference).intValue() == videoReference
                    && video.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PARENT_ID) == null) {
                VideoClip clip = new VideoClip(video.getAssetId(), startSmpte, endSmpte, name);
                clip.setVideoReference(videoReference);
                return importVideoClip(clip, null) != null;
            }
        }
        return false;
    }
}
