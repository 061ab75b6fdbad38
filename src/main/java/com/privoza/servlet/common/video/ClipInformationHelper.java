/*
 * Builds one VideoMetadataContentInformation per asset identifier by fetching six metadata fields
 * from AssetMetadataServices. The constructor stores the identifiers and security session, and
 * retrieveInformation later reads both. Each asset is queried on its own, and its values are
 * copied into a result array that has the same order as the input. Any retrieval failure or null
 * result stops the whole call with a RecoverableException, so no partial array is returned.
 */
package com.privoza.servlet.common.video;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.metadata.services.AssetMetadataServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ClipInformationHelper attempts to retrieve clip information for an arrays of clip identifiers
 */
public class ClipInformationHelper {

    private Log log = LogFactory.getLog ( VideoMetadataContentInformation.class );
    /**
     * Read by retrieveInformation; its length sets the length of the result array.
     */
    private AssetIdentifier m_assetIds[] = null;
    /**
     * Passed to every metadata query, so the lookups run under this session.
     */
    private SecuritySession m_secSession = null;

    /**
     * Constructor.
     *
     * @param p_assetIds    array of AssetIdentifier
     * @param p_secSession  SecuritySession
     */
    public ClipInformationHelper ( AssetIdentifier[] p_assetIds,
                                   SecuritySession p_secSession ) {
        // Stores the array reference as given; retrieveInformation reads these entries only when
        // it is called.
        m_assetIds = p_assetIds;
        m_secSession = p_secSession;
    }

    /**
     * Retrieve clip related information
     *
     * @return  VideoMetadataContentInformation[]
     */
    public VideoMetadataContentInformation[] retrieveInformation() {
        // This array is replaced by the service result on each pass.
        MetadataCollection l_metadata[] = new MetadataCollection[ 1 ];
        // Slot x receives the information for m_assetIds[x]; an empty id array gives an empty
        // result.
        VideoMetadataContentInformation l_videosInfo[] = new VideoMetadataContentInformation[ m_assetIds.length ];
        for ( int x = 0; x < m_assetIds.length; x++ ) {
            VideoMetadataContentInformation l_videoInfo = new VideoMetadataContentInformation();

            // These six ids are the only fields requested, so the lookups below can only find
            // these fields.
            TeamsIdentifier l_fields[] = new TeamsIdentifier[ 6 ];
            l_fields[ 0 ] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE;
            l_fields[ 1 ] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE;
            l_fields[ 2 ] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_MSEC;
            l_fields[ 3 ] = MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_MSEC;
            l_fields[ 4 ] = MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH;
            l_fields[ 5 ] = MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME;
            // One asset per call, so l_metadata[0] always belongs to m_assetIds[x].
            AssetIdentifier[] l_assetId = new AssetIdentifier[ 1 ];
            try {
                l_assetId[ 0 ] = m_assetIds[ x ];
                l_metadata = AssetMetadataServices.getInstance().retrieveMetadataForAssets ( l_assetId, l_fields, null, m_secSession );
                if ( l_metadata == null ) {
                    log.error ( "There is no information associated with video: " + m_assetIds[ x ].toString() );
                    throw new RecoverableException ( MessageCatalog.NO_VIDEO_INFORMATION );
                }
            } catch ( BaseTeamsException exp ) {
                log.error ( "Error occured while retrieving information for video: " + m_assetIds[ x ].toString() );
                // A lookup failure ends the method here and discards results from earlier assets.
                throw new RecoverableException ( MessageCatalog.ERR_RETRIEVING_VIDEO_INFORMATION );
            }

            // The SMPTE values are cast to String, so the service must store these fields as
            // strings.
            l_videoInfo.setStartSmpte ( ( ( String ) ( ( MetadataField ) l_metadata[ 0 ].findElementById ( MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE ) ).getValue().getValue() ) );
            l_videoInfo.setEndSmpte ( ( ( String ) ( ( MetadataField ) l_metadata[ 0 ].findElementById ( MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE ) ).getValue().getValue() ) );

            // Millisecond values come back as Float; longValue drops the fraction, e.g. 1500.7f
            // becomes 1500. When the value is null, the setter is skipped and the field keeps its
            // default.
            Float l_tempFloat = ( Float ) ( ( MetadataField ) l_metadata[ 0 ].findElementById ( MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_MSEC ) ).getValue().getValue();
            if ( l_tempFloat != null ) {
                l_videoInfo.setStartMsec ( l_tempFloat.longValue() );
            }

            l_tempFloat = ( Float ) ( ( MetadataField ) l_metadata[ 0 ].findElementById ( MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_MSEC ) ).getValue().getValue();
            if ( l_tempFloat != null ) {
                l_videoInfo.setEndMsec ( l_tempFloat.longValue() );
            }

            l_videoInfo.setName ( ( ( String ) ( ( MetadataField ) l_metadata[ 0 ].findElementById ( MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME ) ).getValue().getValue() ) );
            l_videoInfo.setThumPath ( ( ( String ) ( ( MetadataField ) l_metadata[ 0 ].findElementById ( MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH ) ).getValue().getValue() ) );

            l_videosInfo[ x ] = l_videoInfo;
        }
        return l_videosInfo;
    }
}
