package com.eldanex.web.export.video.util;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.video.DeliveryProfileException;
import com.eldanex.common.video.DeliveryProfileUserAccessHelper;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;
import com.eldanex.web.export.video.form.VideoExportForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Prepares the video export form when the Video Export was initiated from the SLE client.
 */
public class DisplaySLEVideoExportHelper
{
	private static final Log log = LogFactory.getLog(DisplaySLEVideoExportHelper.class.getName());

	/**
	 * The initial video export initialization step gets the information required to display
	 * the video export form.  This init version of the method is called if the Video Export
	 * activity was initiated via the SLE.  It gets the selected asset (only one) from the form.
	 * 
	 * @param request, the HttpServletRequest
	 * @param vidExportForm, the Video Export Form
	 * @param secSession, the Eldanex Security Session
	 * @throws VideoExportException, an exception occurred
	 */
	public static void init(HttpServletRequest request,
                            VideoExportForm vidExportForm,
                            SecuritySession secSession) throws VideoExportException
	{
		log.debug(">>init()");
        
        // Marks the form as an SLE export before it is filled.
        vidExportForm.setSleFlag(true);
       
        // the selected asset id
        String sleAssetId = vidExportForm.getSleAssetId();
        log.debug("sle video export - asset id: " + sleAssetId);
        
        // build the assetIdentifier array needed to get corresponding asset objects
        AssetIdentifier[] newAssetIds = new AssetIdentifier[]{new AssetIdentifier(sleAssetId)};
        
        Asset[] videoAssets = AssetHelper.getVideoAssets(secSession, newAssetIds);

        // Set the video assets on the form.       
        vidExportForm.setVideoAssets(videoAssets);
        // The count comes from the assets returned, which may be fewer than the ids asked for.
        vidExportForm.setVideoCount(String.valueOf(videoAssets.length));
        
        String videoFileSize = AssetHelper.getVideoAssetsSize(videoAssets);
        
        vidExportForm.setVideoFilesize(videoFileSize);
        
        // Set the delivery option names on the form. 
        try
        {
        	// Delivery options and profile descriptions are limited to what this session's user is
        	// allowed.
        	vidExportForm.setDeliveryOptionBeans(DeliveryProfileUserAccessHelper.getAllowedDeliveryOptionBeans(secSession));
        	
	        //get the delivery profile descriptions for the current profiles
	        vidExportForm.setProfileDescriptionJS(DeliveryProfileUserAccessHelper.getProfileDescriptionsFormatted(DeliveryProfileUserAccessHelper.getAllowedDeliveryProfileDescrs(secSession)));
        }
        catch (DeliveryProfileException e)
        {
            log.error("Exception occurred getting delivery profile names: " + e, e);
            // Wrapped so callers handle a single exception type; the cause is only in the log.
            throw new VideoExportException("Exception occurred getting delivery profile names: " + e.getMessage());
        }
        
        // Get the displayable linked representations.
        String [] linkOptions = LinksHelper.getDisplayableLinkNames(secSession);
        // Set the export representations on the form. 
        vidExportForm.setLinkOptions(linkOptions);
        
		log.debug("init()<<");
	}
}
