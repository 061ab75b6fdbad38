/*
 * Turns the assets chosen on a video export form into AssetExportElement objects, each with a
 * content data request for a full or partial restore. It fetches the needed metadata for all
 * assets in one call. Then, for each asset, it picks directories through CRMCHelper, records input
 * and destination file paths on the DeliveryInfoBean and chooses the restore type from the content
 * subtype. A clip is exported by pointing its element at the parent video and limiting the restore
 * to the clip's SMPTE start and end. When the same bean is later passed to
 * ExportJobTransformerHelper, these paths become the transformers' file-list arguments.
 */
package com.eldanex.web.export.video.util;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.metadata.services.AssetMetadataServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.video.DeliveryInfoBean;
import com.eldanex.common.video.DeliveryProfileDetail;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.AssetExportElement;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;
import com.eldanex.web.export.video.form.VideoExportForm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class has the logic for determining for each asset its:
 * 	1)	content data request
 *  2)	export file name
 *  3)	export directory location
 *  
 *  @see AssetExportElement
 */
public class GViewElementListHelper
{
    private static final Log log = LogFactory.getLog(GViewElementListHelper.class.getName());

    /**
     * Elements follow the order of the metadata array the service returns. A metadata failure, or
     * an asset that is neither whole nor clip, ends the call with VideoExportException and no list
     * is returned, though any paths already added to the bean remain.
     */
    public static List getAssetElementList (SecuritySession securitySession, VideoExportForm videoExportForm, DeliveryProfileDetail delProfileDetail, 
                                                   DeliveryInfoBean deliveryInfoBean)
        	throws VideoExportException
    {
    	// whole video assets are restored fully, clip assets restore only the portion of the parent video
    	// between their start and end timecodes
    	log.debug("GVIEW: >>getAssetElementList() - gallery view");
    	
        Asset[] videoAssets = videoExportForm.getVideoAssets();
        List elementList = new ArrayList(videoAssets.length);
        
        // One helper, created from the job's export directory, serves every asset in this call for
        // both staging and delivery path lookups.
        CRMCHelper conflictHelper = new CRMCHelper(deliveryInfoBean.getExportJobDirectory());
        
        // collect the asset ids of the selected assets for the metadata lookup
        ArrayList assetIdList = new ArrayList();
        for (int i = 0; i < videoAssets.length; i++)
        {
            assetIdList.add(videoAssets[i].getAssetId());
        }
        AssetIdentifier[] assetIds = new AssetIdentifier[assetIdList.size()];
        assetIds = (AssetIdentifier[]) assetIdList.toArray(assetIds);
        
        // set the metadata fields we are interested in getting from the asset 
        TeamsIdentifier[] metadataFieldIds = new TeamsIdentifier[] { MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID,
                MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME, MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE,
                MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_SUBTYPE, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_MSEC, 
                MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_MSEC, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_DURATION_MSEC,
                MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE,
                MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_DURATION_SMPTE, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAMERATE, 
                MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PARENT_ID, MetadataFieldConstants.METADATA_FIELD_ID__FILE_SIZE};
        MetadataCollection[] assetMetadata = null;
        
        try
        {
            // get metadata for all the assets
            assetMetadata = AssetMetadataServices.getInstance().retrieveMetadataForAssets(assetIds, metadataFieldIds, null, securitySession);
        }
        catch (Exception e)
        {
        	log.error("Exception occurred while getting asset metadata to prepare for content delivery: " + e, e);
            // The original cause is only logged; the thrown message is generic.
            throw new VideoExportException ("An error occurred while getting asset metadata to prepare for content delivery. ");
        }

        // The loop runs over the metadata results, not the form's assets, so the element count
        // equals what the service returned.
        for (int i = 0; i < assetMetadata.length; i++)
        {
            MetadataCollection assetMetadataColl = assetMetadata[i];
            String assetId = MetadataHelper.getScalarFieldStringValue(assetMetadataColl, MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID);
            String contentSubtype = MetadataHelper.getScalarFieldStringValue(assetMetadataColl, MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_SUBTYPE);
            String assetName = MetadataHelper.getScalarFieldStringValue(assetMetadataColl, MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME);
            log.debug("GVIEW: video asset id: " + assetId + " asset name: " + assetName + " has content subtype: " + contentSubtype);
            
            // get the staging area base path and filepath, for transcode transformation, or the base path and file path if no transcode
            String assetFilepath; 
            // With transcoding, content is restored under the plain asset name into a staging
            // directory, and the destination takes the first output's extension. For example,
            // clip.mov with extension mp4 is delivered as clip.mp4 in a directory looked up for
            // that new name. An empty extension, or a name with no dot, keeps the name unchanged.
            if (delProfileDetail.includesTranscode())
            {
            	// only the first output is transcoded
            	// note - so we will always have stagedPath+plainAssetName -> delPath+delivery-file-name
            	assetFilepath = conflictHelper.getStagingAreaPathForFilename(assetName);
              	// The staging path joins directory and name with the configured staging separator,
              	// not File.separator.
              	String inputFilepath = new StringBuffer(assetFilepath).append(Configuration.getTranscodingStagingAreaFileSeparator()).append(assetName).toString();
            	deliveryInfoBean.addInputFilepath(inputFilepath);
              	
            	String assetNameNewExtension = FilenameUtils.changeFileExtension(assetName, delProfileDetail.getOutputs()[0].getFileExtension());
          	    String destFilepath = new StringBuffer(conflictHelper.getPathForFilename(assetNameNewExtension)).append(File.separator).append(assetNameNewExtension).toString();
    			deliveryInfoBean.addDestFilepath(destFilepath);
    			log.debug("GVIEW:  transcoder staging file path: " + inputFilepath);
    			log.debug("GVIEW:  destination file path: " + destFilepath);
            	
            }
            else
            {
            	// Without transcoding, no input path is recorded: content is restored straight
            	// into the delivery directory and only the destination path is added.
            	assetFilepath = conflictHelper.getPathForFilename(assetName);
        	    String destFilepath = new StringBuffer(assetFilepath).append(File.separator).append(assetName).toString();
            	deliveryInfoBean.addDestFilepath(destFilepath);
            	log.debug("GVIEW:  destination file path: " + destFilepath);
            }
            
            // The element starts with the asset's own id, which the clip branch replaces with the
            // parent's.
            AssetExportElement assetElement = new AssetExportElement(new AssetIdentifier(assetId));
        
            // assetFilepath is the staging directory when transcoding and the delivery directory
            // otherwise, so the restore target matches the paths just recorded on the bean.
            if (contentSubtype.equals(Configuration.getContentSubtypeWhole()))
            {
                log.debug("GVIEW: video asset id: " + assetId + " asset name: " + assetName + " is a whole video");
                assetElement.setContentDataRequest(ContentDataRequestHelper.getFullRestoreContentDataRequest(assetId, deliveryInfoBean, assetFilepath, assetName));
            }
            else if (contentSubtype.equals(Configuration.getContentSubtypeClip()))
            {
            	// export the video_parent_id asset instead of the clip
            	String parentVideoAssetId = MetadataHelper.getScalarFieldStringValue(assetMetadataColl, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PARENT_ID);
                log.debug("GVIEW: Export of video clip asset id: " + assetId + " will be handled by exporting the clip's parent video asset id: " + parentVideoAssetId);
          	  
            	// export the parent video, restoring only the clip's timecode range
            	AssetIdentifier parentVideoAssetIdentifier = new AssetIdentifier(parentVideoAssetId);
                assetElement.setAssetId(parentVideoAssetIdentifier);

                // The clip's own SMPTE start and end, read from the clip's metadata, bound the
                // partial restore of the parent, while the file name still comes from the clip's
                // asset name.
                String smpteStartTimecode = MetadataHelper.getScalarFieldStringValue(assetMetadataColl, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE);
                String smpteEndTimecode = MetadataHelper.getScalarFieldStringValue(assetMetadataColl, MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE);
                assetElement.setContentDataRequest(ContentDataRequestHelper.getPartialRestoreContentDataRequest(parentVideoAssetId, deliveryInfoBean, assetFilepath, assetName, smpteStartTimecode, smpteEndTimecode));
            }
            else
            {
            	// Any other subtype ends the whole export by throwing, rather than skipping this
            	// one asset.
            	log.error("asset id: " + assetId + " is neither a WHOLE video nor a CLIP asset - this is unexpected, and the asset will not be exported");
            	throw new VideoExportException ("asset id: " + assetId + " is neither a WHOLE video nor a CLIP asset - this is unexpected, and the asset will not be exported");
            }
            elementList.add(assetElement);
        }
        log.debug("GVIEW: getAssetElementList() - gallery view<<");
        return elementList;
    }
    
}
