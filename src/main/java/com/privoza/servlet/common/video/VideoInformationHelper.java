/*
 * Builds one VideoMetadataContentInformation per requested asset from metadata fetched through
 * AssetMetadataServices under the security session given at construction. retrieveInformation
 * first fetches a fixed set of general fields for all assets in one batch call. For each asset it
 * then checks the content type, copies paths, name and frame sizes, and issues a second per-asset
 * query whose field list depends on whether the subtype is CLIP. Clips then go through
 * loadParentVideoMetadata, which checks view permission on the parent asset and copies the
 * parent's file and timing details. getVideoReference is a lighter batch lookup of the reference
 * field alone, and both public methods turn service failures into RecoverableException.
 */
package com.privoza.servlet.common.video;

import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.metadata.services.AssetMetadataServices;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataUtils;
import com.eldanex.metadata.MetadataValue;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds only the asset list and session passed to the constructor; every public call queries the
 * metadata service afresh and keeps no results between calls.
 */
public class VideoInformationHelper
{
 
    private static final Log       log = LogFactory.getLog(VideoInformationHelper.class);
    
    /**
     * Output order follows this array: both public methods return arrays of the same length whose
     * slot x describes m_assetIds[x].
     */
    private AssetIdentifier[]      m_assetIds = null;
    private SecuritySession        m_secSession = null;
    
    /**
     * Both references are stored as given with no checks; a null asset array makes either public
     * method throw NullPointerException when it reads the array's length.
     */
    public VideoInformationHelper(AssetIdentifier[] p_assetIds, SecuritySession p_secSession)
    {
        m_assetIds = p_assetIds;
        m_secSession = p_secSession;
    }
    
    /**
     * Each asset's reference code tells callers which path it took: -2 means no content type, -1
     * means not a VIDEO, 0 means a video with no subtype, and any other value is whatever the
     * VIDEO_REFERENCE field holds. A service error or a null service result aborts the whole call
     * with RecoverableException, and entries built for earlier assets are discarded.
     */
    public VideoMetadataContentInformation[] retrieveInformation()
    {   
        // Both arrays are replaced by service results; l_metadata is reassigned for each asset in
        // the first try block and read in the second.
        MetadataCollection[] l_metadataGeneral = new MetadataCollection[1];
        MetadataCollection[] l_metadata = new MetadataCollection[1];
        // Initialize an array to hold metadata objects for the videos.
        VideoMetadataContentInformation[] l_videosInfo = new VideoMetadataContentInformation[m_assetIds.length];

        // Reset to true for every asset and set false only for a CLIP subtype; it then chooses
        // both the second query's field list and which branch fills the file details.
        boolean l_isVideo = true;
        // Retrieve Type information for the videos.
        // Equivalent to identifying the metadata field id's you want to retrieve and specifically getting them in the call.
        try
        {
             // Every field read from l_metadataGeneral in the loop below must be requested here,
             // because the collection holds only the fields asked for.
             TeamsIdentifier[] l_fields = new TeamsIdentifier[13];
             l_fields[0] = MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_SUBTYPE;
             l_fields[1] = MetadataFieldConstants.METADATA_FIELD_ID__SCREENRES_PATH;
             l_fields[2] = MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH;
             l_fields[3] = MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH;
             l_fields[4] = MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME;
             l_fields[5] = MetadataFieldConstants.METADATA_FIELD_ID__MODEL;
             l_fields[6] = MetadataFieldConstants.METADATA_FIELD_ID__MIME_TYPE;
             l_fields[7] = MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE;
             l_fields[8] = com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAME_HEIGHT;
             l_fields[9] = com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAME_WIDTH;
             l_fields[10] = com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PROXY_ASPECT_RATIO;
             l_fields[11] = com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PROXY_FRAME_HEIGHT;
             l_fields[12] = com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PROXY_FRAME_WIDTH;
             // The loop reads l_metadataGeneral[x] as the data for m_assetIds[x], so this single
             // batch result is used as index-aligned with the request.
             l_metadataGeneral = AssetMetadataServices.getInstance().retrieveMetadataForAssets(m_assetIds,l_fields,null,m_secSession);
                
        }
        catch( BaseTeamsException exp)
        {
            // The cause's message is appended to the new exception's text, so callers see the
            // service's reason without the original exception.
            log.error("Error occurred while retrieving content sub-type information for these videos.");
            throw new RecoverableException("Eldanex is unable to retrieve video related information" + exp.getMessage());
        }
        // A null batch result fails every asset at once rather than producing marker entries.
        if(l_metadataGeneral==null)
        {
            log.error("There is no content sub-type information associated with videos/clips.");
            throw new RecoverableException("There is no video related information");
        }
        // Process all videos.
        for(int x=0; x<m_assetIds.length; x++)
        {
            // Create a new video metadata object.
            VideoMetadataContentInformation l_videoInfo = new VideoMetadataContentInformation(); 

            // Initialize flag to be true (ie. Video).
            l_isVideo = true;
            // Check the type of the asset
            try
            {
                // Get the asset type.
                MetadataValue metaValue = ((MetadataField)l_metadataGeneral[x].findElementById(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE)).getValue();
                // An asset with no content type gets marker -2 and its ID, and the loop moves on,
                // so one bad asset does not stop the rest of the batch.
                if (metaValue == null)
                {
                    log.error("Could not retrieve content type something wrong with the asset");
                    l_videoInfo.setReference(-2);
                    l_videoInfo.setAssetId(m_assetIds[x]);
                    l_videosInfo[x] = l_videoInfo;
                    continue;
                }
                // The content type is a domain value whose field value is compared below with
                // "VIDEO" case-sensitively, unlike the later CLIP test, which ignores case.
                String l_assetType = (String) ((DomainValue) metaValue.getValue()).getFieldValue();
                
                // Check the type of the asset is an video/clip.
                if (!l_assetType.equals("VIDEO"))
                {
                    log.error("Not an asset of type Video");
                    // Marker -1 lets callers tell non-video assets apart from assets with no
                    // content type (-2).
                    l_videoInfo.setReference(-1);
                    l_videoInfo.setAssetId(m_assetIds[x]);
                    l_videosInfo[x] = l_videoInfo;
                    continue;
                }
                // A null subtype is kept and acted on only after the common fields are filled, so
                // a BLOB video still carries its paths, name and frame sizes.
                String l_assetSubType = null;
                metaValue = l_metadataGeneral[x].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_SUBTYPE);
                if (metaValue.getValue() == null)
                {
                    log.debug("Content subtype field is null.");
                }
                else
                {
                    l_assetSubType = (String) metaValue.getStringValue();
                }
                    
                l_videoInfo.setMasterPath((String) l_metadataGeneral[x].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH).getStringValue());
               
                metaValue = l_metadataGeneral[x].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__SCREENRES_PATH);
                if (metaValue.getValue() == null)
                {
                    log.debug("Screen Res Path is null.");
                }
                else
                    l_videoInfo.setScreenPath((String) metaValue.getStringValue());
               
                // make sure we return name
                l_videoInfo.setName((String) ((MetadataField)l_metadataGeneral[x].findElementById(MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME)).getValue().getStringValue());
                // set the thumbnail path as well if we have one
                metaValue = ((MetadataField)l_metadataGeneral[x].findElementById(MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH)).getValue();
                if (metaValue.getValue() == null)
                {
                    log.debug("Thumbnail Path is null.");
                }
                else
                    l_videoInfo.setThumPath((String) metaValue.getStringValue());
                // set the master mime type if one is present
                metaValue = l_metadataGeneral[x].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__MIME_TYPE);
                // This general mime type is only a first value: for full videos the HI_RES mime
                // type from the second query replaces it, and so does the parent's when a clip's
                // parent is readable.
                if (metaValue.getValue() != null)
                    l_videoInfo.setMasterMime(metaValue.getStringValue());
                
                // 	Set the model id of the asset.
                metaValue = l_metadataGeneral[x].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
                // Stored as an int with no null check on the inner value, unlike most of the
                // neighbouring fields.
                l_videoInfo.setModelId(metaValue.getIntValue());
                
                // aspect ratio is a table field taking values 4:3 or 16:9 -- only read it when it has rows
                MetadataTableField field = (MetadataTableField)l_metadataGeneral[x].findElementById( com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PROXY_ASPECT_RATIO);
                
                MetadataValue aspectRatioMetaValue = null;
                // Asking a table field with no rows for its value is avoided, so an empty
                // aspect-ratio table leaves aspectRatioMetaValue null.
                if ( field.getRowCount() > 0 ) {
                	aspectRatioMetaValue = field.getValue();
                }
                               
                // When the table is empty or its value is null the entry falls back to "4:3", so
                // every video entry has an aspect ratio.
                if (aspectRatioMetaValue != null){
                	l_videoInfo.setAspectRatio( aspectRatioMetaValue.getStringValue() );
                } else {
                	l_videoInfo.setAspectRatio( "4:3" );
                }
                
                metaValue = l_metadataGeneral[x].getValueForField( com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAME_HEIGHT);
                // The int is turned into text by string concatenation, so a stored height of 1080
                // becomes "1080"; when the value is null the height stays unset.
                if (metaValue.getValue() != null){
                   String height = metaValue.getIntValue()+"";                
	               log.debug( "Frame height: " + height );
	               l_videoInfo.setFrameHeight( height );
                } 
                
                
                metaValue = l_metadataGeneral[x].getValueForField( com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAME_WIDTH);
                // Same conversion as the height, e.g. 1920 becomes "1920"; a null value leaves the
                // width unset.
                if (metaValue.getValue() != null){               
	                String width = metaValue.getIntValue()+"";
	                             
	                log.debug( "Frame width: " + width );
	            	l_videoInfo.setFrameWidth( width );
                } 
                
                
                MetadataTableField heightField = 
                    (MetadataTableField)l_metadataGeneral[x].findElementById( com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PROXY_FRAME_HEIGHT);
                
                MetadataValue frameHeightMetaValue = null;
                // Proxy frame sizes are read only when their tables have rows; unlike the aspect
                // ratio they get no default and stay unset otherwise.
                if ( heightField.getRowCount() > 0 ) {
                	frameHeightMetaValue = heightField.getValue();
                }
                
                if (frameHeightMetaValue != null) {                        	
					String proxyFrameHeight = frameHeightMetaValue.getIntValue() + "";
					log.debug("Proxy frame height: " + proxyFrameHeight);
					l_videoInfo.setProxyFrameHeight(proxyFrameHeight);
                }

                MetadataTableField widthField = 
                    (MetadataTableField)l_metadataGeneral[x].findElementById( com.eldanex.video.MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PROXY_FRAME_WIDTH);
                
                MetadataValue frameWidthMetaValue = null;
                if ( widthField.getRowCount() > 0 ) {
                	frameWidthMetaValue = widthField.getValue();
                }
                
                if (frameWidthMetaValue != null) {
						String proxyFrameWidth = frameWidthMetaValue.getIntValue() + "";
						log.debug("Proxy frame width: " + proxyFrameWidth);
						l_videoInfo.setProxyFrameWidth(proxyFrameWidth);
				}
                
                // set this as the parent video id
                l_videoInfo.setAssetId(m_assetIds[x]);
                // Each asset starts as its own parent; for clips loadParentVideoMetadata later
                // replaces this with the real parent's ID.
                l_videoInfo.setParentAssetId(m_assetIds[x]);
                
                // Without a sub-type the asset is treated as a BLOB video.
                if(l_assetSubType == null)
                {
                    // The guard skips building the log string when info logging is off.
                    if ( log.isInfoEnabled() )
                    {
                        log.info("Content subtype returned as null for: " + m_assetIds[x].toString() + " assuming this is a BLOB video");
                    }
                    // Reference 0 marks a BLOB video, and the continue skips the second query, so
                    // such entries have no SMPTE times, msec range, URLs or framerate.
                    l_videoInfo.setReference(0);
                    l_videoInfo.setAssetId(m_assetIds[x]);
                    l_videosInfo[x] = l_videoInfo;
                    continue;
                }
                
                // "CLIP", "clip" and "Clip" all count as clips; any other non-null subtype is
                // handled as a full video.
                if (l_assetSubType.equalsIgnoreCase("CLIP"))
                {
                    l_isVideo = false;
                }
                if ( log.isDebugEnabled() )
                    log.debug("Asset is of subtype: " + l_assetSubType);
                
                // Store the metadata fields which need to be retrieved for the video.
                TeamsIdentifier[] l_fields = null;

                // Slots 0 to 4 are shared. A clip's request is exactly those five plus
                // VIDEO_PARENT_ID in slot 5 (six entries), while a video fills slots 5 to 12 with
                // its file locations, mime types, offsets, framerate and standard (thirteen
                // entries).
                if(l_isVideo)
                    l_fields = new TeamsIdentifier[13];
                else
                    l_fields = new TeamsIdentifier[6];
                
                l_fields[0] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_REFERENCE;
                l_fields[1] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE;
                
                l_fields[2] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE;
                l_fields[3] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_MSEC;
                l_fields[4] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_MSEC;
                
                if(l_isVideo)
                {
                    l_fields[5] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_LOC;
                    l_fields[6] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_MIME_TYPE;
                    
                    l_fields[7] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_MIME_TYPE;
                    l_fields[8] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_LOC;
                    
                    l_fields[9] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_OFFSET;
                    l_fields[10] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_OFFSET;
                    
                    l_fields[11] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAMERATE;
                    l_fields[12] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_STANDARD;
                }
                else
                {
                    l_fields[5] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PARENT_ID;
                }
                

                // A single-element request means the answer for this asset is always at index 0 of
                // l_metadata.
                AssetIdentifier[] l_assetId = new AssetIdentifier[1];
                l_assetId[0] = m_assetIds[x];
                
                //Retrieve the metadata of the video including ref, in/out points, mime type and path.
                l_metadata = AssetMetadataServices.getInstance().retrieveMetadataForAssets(l_assetId, l_fields, null, m_secSession);
                
                // A null answer for one asset throws out of the loop, so the whole call fails even
                // if earlier assets succeeded.
                if(l_metadata==null)
                {
                    log.error("There is no information associated with video: " + m_assetIds[x].toString());
                    throw new RecoverableException("There is no video related information");
                }
            }
            catch( BaseTeamsException exp)
            {
                // This catch covers the reads from the general batch result as well as the second
                // query; the cause's message is not carried into the new exception.
                log.error("Error occurred while retrieving information for video: " + m_assetIds[x].toString());
                throw new RecoverableException("Eldanex is unable to retrieve video related information");
            }
            
            // Reached only when the first block neither continued nor threw, so l_metadata here
            // always holds this asset's second-query result.
            try
            {
                MetadataValue metaValue = null;
                
                // These fields were requested for both clips and videos, so they are read before
                // the isVideo branch.
                metaValue = l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE);
                if (metaValue.getValue() == null)
                {
                    log.debug("Video Start SMPTE is null.");
                }
                else
                    l_videoInfo.setStartSmpte((String) metaValue.getStringValue());

                metaValue = l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE);
                if (metaValue.getValue() == null)
                {
                    log.debug("Video End SMPTE is null.");
                }
                else
                    l_videoInfo.setEndSmpte(metaValue.getStringValue());
                
                // Numbers are narrowed with intValue or longValue, which drop any fraction, e.g.
                // 12.0 becomes 12; a null value leaves the setting untouched.
                Number l_tempNumber = (Number) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_REFERENCE).getValue();
                if (l_tempNumber != null)
                    l_videoInfo.setReference(l_tempNumber.intValue());

                l_tempNumber = (Number) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_MSEC).getValue();
                if (l_tempNumber != null)
                    l_videoInfo.setStartMsec(l_tempNumber.longValue());

                l_tempNumber = (Number) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_MSEC).getValue();
                if (l_tempNumber != null)
                    l_videoInfo.setEndMsec(l_tempNumber.longValue());

                // A full video takes its file locations, mime types, offsets, framerate and
                // standard from its own record; a clip takes them from its parent in the else
                // branch.
                if(l_isVideo)
                {
                    l_videoInfo.setMasterURL((String) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_LOC).getStringValue());
                    // This replaces the master mime type set from the general batch query.
                    l_videoInfo.setMasterMime( (String) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_MIME_TYPE).getStringValue() );
                    
                    l_tempNumber = (Number) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_OFFSET).getValue();
                    if (l_tempNumber != null)
                        l_videoInfo.setMasterOffset(l_tempNumber.intValue());

                    l_videoInfo.setScreenURL( (String) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_LOC).getStringValue() );
                    l_videoInfo.setScreenMime( (String)l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_MIME_TYPE).getStringValue() );
                    
                    l_tempNumber = (Number) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_OFFSET).getValue();
                    if (l_tempNumber != null)
                        l_videoInfo.setScreenOffset(l_tempNumber.intValue());
                    
                    l_tempNumber = (Number) l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAMERATE).getValue();
                    if (l_tempNumber != null)
                        l_videoInfo.setFramerate(l_tempNumber.floatValue());

                    metaValue = l_metadata[0].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_STANDARD);
                    if (metaValue.getValue() == null)
                    {
                        log.debug("Video Standard is null.");
                    }
                    else
                        l_videoInfo.setStandard(metaValue.getStringValue());
                    
                    // a full video is its own parent, so its own values serve as the parent values
                    l_videoInfo.setParentStartSmpte( l_videoInfo.getStartSmpte() );
                    l_videoInfo.setParentEndSmpte( l_videoInfo.getEndSmpte() );
                    l_videoInfo.setParentStartMsec( l_videoInfo.getStartMsec() );
                    l_videoInfo.setParentEndMsec( l_videoInfo.getEndMsec() );
                    l_videoInfo.setParentName( l_videoInfo.getName() );
                    l_videoInfo.setParentThumPath( l_videoInfo.getThumPath() );
                }
                else
                {
                    // Retrieve the metadata for the parent video which has the file details.
                    AssetIdentifier parentVideoAssetId = new AssetIdentifier( MetadataUtils.getStringValueFromMetadataCollection(l_metadata[0], MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_PARENT_ID));
                    // If the user cannot view the parent, this returns without file details, and
                    // the entry still goes into the result with isAccessible false.
                    loadParentVideoMetadata(parentVideoAssetId, l_videoInfo);
                }
                
            }
            catch (BaseTeamsException exp)
            {
                // The exception is logged before it is rethrown, because the rethrown
                // RecoverableException carries none of its detail.
                LogUtils.logException(exp);
                throw new RecoverableException("Eldanex is unable to retrieve video related information");
            }
            // A slot is filled here only after both phases succeed; each earlier exit either fills
            // its own slot before continuing or throws.
            l_videosInfo[x] = l_videoInfo;
         }
        return l_videosInfo;
    }

    /**
     * Sets the parent ID first, so even an entry whose parent cannot be viewed names its parent.
     * It then checks view permission, fetches fourteen fields of the parent, and copies its file
     * details, timing, name and thumbnail into videoInfo. The clip's own start and end times stay
     * in place; the parent's times go into the separate parent fields.
     */
    private void loadParentVideoMetadata(AssetIdentifier parentVideoAssetId, VideoMetadataContentInformation videoInfo) throws BaseTeamsException
    {
        videoInfo.setParentAssetId( parentVideoAssetId );
        
        // check the permissions 
        AssetIdMap assetMap = AssetSecurityServices.getInstance().retrieveAssetAccessControlDescriptors( parentVideoAssetId.asAssetIdArray(), m_secSession );
        // The descriptor map is keyed by asset ID; a missing descriptor is treated as no access.
        AccessControlDescriptor accessDesc = (AccessControlDescriptor) assetMap.getAssociatedObjectForAssetId( parentVideoAssetId );
        
        if ( accessDesc != null ){
        	// Access depends only on whether the descriptor grants the view permission named by
        	// this key.
        	videoInfo.setIsAccessible( accessDesc.hasPermission( "text.securityPolicy.permission.AssetViewPermission" ) );	
        } else {
        	videoInfo.setIsAccessible( false );
        }
        
        // if we don't have permission to view the parent asset then just return
        if ( ! videoInfo.isAccessible() ){
        	// Returning here keeps whatever came from the clip's own metadata, such as master path
        	// and master mime, and sets no URLs or parent timing.
        	log.warn( "Parent video is not accessible to this user." );   
        	return;
        }
        
        // Name and thumbnail are included so the parent's display details can be stored alongside
        // its file details.
        TeamsIdentifier[] l_fields = new TeamsIdentifier[14];
        l_fields[0] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_LOC;
        l_fields[1] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_MIME_TYPE;
        l_fields[2] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_MIME_TYPE;
        l_fields[3] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_LOC;
        l_fields[4] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_OFFSET;
        l_fields[5] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_OFFSET;
        l_fields[6] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAMERATE;
        l_fields[7] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_STANDARD;
        l_fields[8] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_MSEC;
        l_fields[9] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_MSEC;
        l_fields[10] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE;
        l_fields[11] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE;
        l_fields[12] = MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH;
        l_fields[13] = MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME;
        MetadataCollection[] metaCol = AssetMetadataServices.getInstance().retrieveMetadataForAssets(parentVideoAssetId.asAssetIdArray(), l_fields, null, m_secSession);
        if (metaCol != null && metaCol[0] != null)
        {
            MetadataCollection parentMetadata = metaCol[0];
            videoInfo.setMasterURL((String) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_LOC).getStringValue());
            videoInfo.setMasterMime( (String) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_MIME_TYPE).getStringValue() );
            // These numeric fields are read as Float and narrowed with intValue or longValue,
            // which drop the fraction, e.g. 40.9f becomes 40.
            Float l_tempFloat = (Float) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_OFFSET).getValue();
            if (l_tempFloat != null)
                videoInfo.setMasterOffset(l_tempFloat.intValue());
            
            videoInfo.setScreenURL((String) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_LOC).getStringValue());
            videoInfo.setScreenMime( (String) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_MIME_TYPE).getStringValue() );
            
            l_tempFloat = (Float) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_OFFSET).getValue();
            if (l_tempFloat != null)
                videoInfo.setScreenOffset(l_tempFloat.intValue());
            
            l_tempFloat = (Float) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAMERATE).getValue();
            if (l_tempFloat != null)
                videoInfo.setFramerate(l_tempFloat);
            
            videoInfo.setStandard((String) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_STANDARD).getStringValue());
            
            // What are the Start and End points on the parent's video
            l_tempFloat = (Float) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_MSEC).getValue();
            if (l_tempFloat != null)
                videoInfo.setParentStartMsec( l_tempFloat.longValue());

            l_tempFloat = (Float) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_MSEC).getValue();
            if (l_tempFloat != null)
                videoInfo.setParentEndMsec(l_tempFloat.longValue());

            // SMPTE timecodes of the parent video
            videoInfo.setParentStartSmpte(parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE).getStringValue());
            videoInfo.setParentEndSmpte(parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE).getStringValue());
            
            // retrieve name and thumbnail of the parent as well
            videoInfo.setParentName( (String)parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME).getStringValue() );
            videoInfo.setParentThumPath( (String) parentMetadata.getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH).getStringValue() );
            
        }
        else
        {
            // A readable parent with no metadata fails the whole retrieveInformation call rather
            // than leaving the entry partly filled.
            log.error("No parent video metadata found");
            throw new RecoverableException("There is no video related information");
        }
        
    }

    /**
     * Makes one batch call for the reference field of every asset and returns an int array
     * parallel to m_assetIds. When the service returns null the error is only logged, and the
     * array is returned with its default zeros.
     */
    public int[] getVideoReference()
    {
        int[] l_refs = new int[m_assetIds.length];
        // This local logger hides the class field and logs under the
        // VideoMetadataContentInformation category.
        Log   log = LogFactory.getLog(VideoMetadataContentInformation.class);

        MetadataCollection[] l_metadata = new MetadataCollection[1];
        TeamsIdentifier[] l_fields = new TeamsIdentifier[1];
        l_fields[0] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_REFERENCE;

        try
        {
            l_metadata = AssetMetadataServices.getInstance().retrieveMetadataForAssets(m_assetIds, l_fields, null, m_secSession);
            if (l_metadata == null)
            {
                log.error("There is no reference information associated with videos/clips.");
            }
            else
            {
                for( int x=0; x<m_assetIds.length; x++)
                {
                    // Slot x is read from l_metadata[x], relying on the batch result being in
                    // request order.
                    l_refs[x] = l_metadata[x].getValueForField(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_REFERENCE).getIntValue();
                }
            }
            return l_refs;
        }
        catch (BaseTeamsException exp)
        {
            // Unlike retrieveInformation, the exception itself is passed to the logger here, so
            // its stack trace is recorded before it is wrapped.
            log.error("Excpetion was raised while getting video reference: " + exp, exp);
            throw new RecoverableException("Eldanex was unable to retrieve video reference information");
        }
    }
}
