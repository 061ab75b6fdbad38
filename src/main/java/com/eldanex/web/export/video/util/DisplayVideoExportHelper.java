package com.eldanex.web.export.video.util;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.legacy.util.LegacyConversionUtil;
import com.eldanex.common.video.DeliveryProfileException;
import com.eldanex.common.video.DeliveryProfileUserAccessHelper;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;
import com.eldanex.web.export.video.form.VideoExportForm;
import com.privoza.asset.AssetCollection;
import com.privoza.servlet.view.extension.View;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Prepares the video export form when the Video Export was initiated from the Asset Center.
 */
public class DisplayVideoExportHelper
{
	private static final Log log = LogFactory.getLog(DisplayVideoExportHelper.class.getName());

	/**
	 * The initial video export initialization step gets the information required to display
	 * the video export form.  If the Video Export has been initiated from the Asset Center,
	 * it gets the selected asset ids and the corresponding assets.
	 * 
	 * @param request, HttpServletRequest
	 * @param vidExportForm, the Video Export Form
	 * @param secSession, the Eldanex Security Session
	 * @throws VideoExportException, an exception occurred
	 */
	public static void init(HttpServletRequest request,
                            VideoExportForm vidExportForm,
                            SecuritySession secSession) throws VideoExportException
	{

		log.debug(">>init()");
		// Reset first so values from an earlier export don't carry over, unlike the SLE path,
		// which doesn't reset.
		vidExportForm.reset();
		
        // First we need to retrieve the data from Asset Center.
        AssetCollection assetColl = null;
        
        try
        {
            // retrieve the data from Asset Center.
            log.debug("attempt to get asset collection from view...");
            // Any failure here, including an empty or missing selection in the View, ends the
            // export with a generic message.
            assetColl = View.getInstance().getSelectedAssets(request);

            log.debug("number of assets selected by the user - " + secSession.getLoginName() + ": " + assetColl.size());
        }
        catch (Exception e)
        {
            log.error("Exception occurred retrieving selected assets from the View: " + e, e);
            throw new VideoExportException("Could not retrieve the selected video assets");
        }


        // Fetch selected Asset Ids and convert to Asset IDs
        // (from array of Legacy IDs)
        AssetIdentifier [] newAssetIds = null;
        try
        {
        	// extract AssetIdentifiers from the legacy identifiers
        	newAssetIds = LegacyConversionUtil.toAssetIds(assetColl.getAssetIds());
        }
        catch (Exception e)
        {
            // The cause is not logged here, only the generic message.
            log.error("Exception occurred converting legacy asset ids to current asset ids");
            throw new VideoExportException("Could not process the video assets");
        }
        
        // Loads the assets, their count and size onto the form in one step, as the SLE path does
        // by hand.
        AssetHelper.setAssetInfo(secSession, newAssetIds, vidExportForm);

        try
        {
        	vidExportForm.setDeliveryOptionBeans(DeliveryProfileUserAccessHelper.getAllowedDeliveryOptionBeans(secSession));
	        //get the delivery profile descriptions for the current profiles
	        vidExportForm.setProfileDescriptionJS(DeliveryProfileUserAccessHelper.getProfileDescriptionsFormatted(DeliveryProfileUserAccessHelper.getAllowedDeliveryProfileDescrs(secSession)));
        }
        catch (DeliveryProfileException e)
        {
            log.error("Exception occurred getting delivery profile names: " + e, e);
            throw new VideoExportException("Exception occurred getting delivery profile names: " + e.getMessage());
        }
        
        // Get the displayable linked representations.
        String [] linkOptions = LinksHelper.getDisplayableLinkNames(secSession);
        
        // Set the export representations on the form. 
        
        vidExportForm.setLinkOptions(linkOptions);
        
		log.debug("init()<<");
	}
}
