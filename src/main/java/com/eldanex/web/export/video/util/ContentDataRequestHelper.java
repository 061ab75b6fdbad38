package com.eldanex.web.export.video.util;

import com.eldanex.common.video.DeliveryInfoBean;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.web.export.video.action.VideoExportException;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds the ContentDataRequest that carries DIVA storage attributes for a full or a partial
 * restore of a video master file.
 */
public class ContentDataRequestHelper
{
	private static final Log log = LogFactory.getLog(ContentDataRequestHelper.class.getName());

	public ContentDataRequestHelper()
	{
	}
	
	/**
	 * Get the content data request that will be used to checkout the full master video file when DIVA is
	 * being used as the delivery storage attribute type.  DIVA will restore the full copy of
	 * the original video master file.
	 *    
	 * @param assetId, the asset id
	 * @param deliveryInfoBean, contains delivery information such as the diva destination id
	 * @param assetFilepath, full path to asset
	 * @param assetName, the asset's file name
	 * @return ContentDataRequest, the content data request containing the DIVA attributes required
	 * for restoring the full original master video file
	 * @throws VideoExportException
	 */
	public static ContentDataRequest getFullRestoreContentDataRequest(String assetId,
			                                                   DeliveryInfoBean deliveryInfoBean,
			                                                   String assetFilepath,
			                                                   String assetName) throws VideoExportException
	{
		log.debug(">>getFullRestoreContentDataRequest()");

		// A new request and a new attribute map are built on each call, so requests never share
		// state.
		ContentDataRequest cdr = new ContentDataRequest();
		
		HashMap<String,String> divaAttributes = new HashMap<String,String>();
		
        log.debug("asset id: " + assetId + " - set DIVA restore option - key:value - " + Configuration.getDivaRestoreModeKey() + ":" + Configuration.getDivaRestoreModeFull());
        // FULL mode restores the whole master, so no offset keys are set here.
        divaAttributes.put(Configuration.getDivaRestoreModeKey(), Configuration.getDivaRestoreModeFull());
        
        log.debug("asset id: " + assetId + " - set DIVA destination id - key:value - " + Configuration.getDivaDestinationKey() + ":" + deliveryInfoBean.getDivaDestination());
        divaAttributes.put(Configuration.getDivaDestinationKey(), deliveryInfoBean.getDivaDestination());
        
        log.debug("asset id: " + assetId + " - set DIVA files root - key:value - " + Configuration.getDivaFileRootKey() + ":" + assetId);
        // the asset id is used as the file root
        divaAttributes.put(Configuration.getDivaFileRootKey(), assetId);
        
        log.debug("asset id: " + assetId + " - set DIVA store path - key:value - " + Configuration.getDivaStorePathsKey() + ":" + assetFilepath);
        divaAttributes.put(Configuration.getDivaStorePathsKey(), assetFilepath);
        
        log.debug("asset id: " + assetId + " - set DIVA filename - key:value - " + Configuration.getDivaFilenamesKey() + ":" + assetName);
        divaAttributes.put(Configuration.getDivaFilenamesKey(), assetName);

        // set the attributes on the content data request
        cdr.setStorageAttributesMap(divaAttributes);
		
    	log.debug("getFullRestoreContentDataRequest()<<");
		return cdr;
	}

	/**
	 * Get the content data request that will be used to checkout part of the master video file when DIVA is
	 * being used as the delivery storage attribute type.  DIVA will restore the section of
	 * the original video master file between the In and Out points.
	 *    
	 * @param assetId, the asset id
	 * @param deliveryInfoBean, contains delivery information such as the diva destination id
	 * @param assetFilepath, full path to asset
	 * @param assetName, the asset's file name
	 * @param inTime, the In point timecode
	 * @param outTime, the Out point timecode
	 * @return ContentDataRequest, the content data request containing the DIVA attributes required
	 * for the partial restore of the original master video file
	 * @throws VideoExportException
	 */
	public static ContentDataRequest getPartialRestoreContentDataRequest(String assetId,
                                                                  DeliveryInfoBean deliveryInfoBean,
																  String assetFilepath,
																  String assetName,
																  String inTime,
																  String outTime) throws VideoExportException
	{
		log.debug(">>getPartialRestoreContentDataRequest()");
		ContentDataRequest cdr = new ContentDataRequest();
		
		HashMap<String,String> divaAttributes = new HashMap<String,String>();
		
        log.debug("asset id: " + assetId + " - set DIVA restore option - key:value - " + Configuration.getDivaRestoreModeKey() + ":" + Configuration.getDivaRestoreModePartial());
        // PARTIAL mode needs the offsets size and offsets keys set below.
        divaAttributes.put(Configuration.getDivaRestoreModeKey(), Configuration.getDivaRestoreModePartial());
        
        log.debug("asset id: " + assetId + " - set DIVA destination id - key:value - " + Configuration.getDivaDestinationKey() + ":" + deliveryInfoBean.getDivaDestination());
        divaAttributes.put(Configuration.getDivaDestinationKey(), deliveryInfoBean.getDivaDestination());
        
        log.debug("asset id: " + assetId + " - set DIVA files root - key:value - " + Configuration.getDivaFileRootKey() + ":" + assetId);
        divaAttributes.put(Configuration.getDivaFileRootKey(), assetId);
        
        log.debug("asset id: " + assetId + " - set DIVA store path - key:value - " + Configuration.getDivaStorePathsKey() + ":" + assetFilepath);
        divaAttributes.put(Configuration.getDivaStorePathsKey(), assetFilepath);
        
        log.debug("asset id: " + assetId + " - set DIVA filename - key:value - " + Configuration.getDivaFilenamesKey() + ":" + assetName);
        divaAttributes.put(Configuration.getDivaFilenamesKey(), assetName);
        
        // set the Offset attributes
        
        // offset size - number of In/Out point pairs, in this case it will always be 1
        divaAttributes.put(Configuration.getDivaOffsetsSizeKey(), "1"); 

        // timecodes are separated by the standard delimiter
        StringBuffer divaInOutTimecodes = new StringBuffer();
        // With inTime "00:00:10:00" and outTime "00:00:20:00" the value is
        // "00:00:10:00|00:00:20:00".
        divaInOutTimecodes.append(inTime);
        divaInOutTimecodes.append(com.eldanex.web.export.video.util.Configuration.getDivaStdDelimiter());
        divaInOutTimecodes.append(outTime);
        log.debug("Partial restore - asset id: " + assetId + " has one In/Out point pair: " + divaInOutTimecodes.toString());
        divaAttributes.put(Configuration.getDivaOffsetsKey(), divaInOutTimecodes.toString());
	        
        // set the attributes on the content data request
        cdr.setStorageAttributesMap(divaAttributes);

        log.debug("getPartialRestoreContentDataRequest()<<");
		return cdr;
	}
	
}
