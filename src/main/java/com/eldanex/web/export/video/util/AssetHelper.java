package com.eldanex.web.export.video.util;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;
import com.eldanex.web.export.video.form.VideoExportForm;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* A helper class for retrieving the video assets to export
* and computing their aggregate size.
*/
public class AssetHelper
{
	//////////////////////////////////////////////////////////////////////
	// Class Variables
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Class-level logger for the AssetHelper class
	 */
	private static final Log log = LogFactory.getLog(AssetHelper.class.getName());
		
	//////////////////////////////////////////////////////////////////////
	// Public Static Methods
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * Sets the asset information (video assets and non-video asset names) inside
	 * the specified Form. The video assets are obtained from the specified
	 * list of asset IDs. The non-video asset names are also obtained from the
	 * specified list of asset IDs by filtering out the video assets.
	 * 
	 * @param 		secSession	SecuritySession			The current user  Session
	 * @param 		assetIds		AssetIdentifier[]	The asset IDs
	 * @param 		vidExportForm		VideoExportForm					
	 * @throws 		VideoExportException
	 */
	public static void setAssetInfo(SecuritySession secSession, AssetIdentifier[] assetIds, VideoExportForm vidExportForm) throws VideoExportException
	{	
		log.debug(">>setAssetInfo()");
		Asset[] videoAssets = new Asset[0];			
		// Only type, name and size are needed to sort and measure the assets, so thumbnails,
		// keywords, destination links and metadata are not loaded.
		AssetDataLoadRequest dataRequest =  new AssetDataLoadRequest();
		dataRequest.setLoadThumbnailAndKeywords(false, false);
		dataRequest.setLoadDestinationLinks(false);
		dataRequest.setLoadMetadata(false);
			
		try
		{
			videoAssets = AssetServices.getInstance().retrieveAssets(
				new RetrieveAssetsCriteria(assetIds), dataRequest, secSession);
				
			ArrayList vidAssetsList = new ArrayList();
			ArrayList nonVideoAssetsList = new ArrayList();
			Asset asset;
			for (int i = 0; i < videoAssets.length; i++)
			{
				asset = videoAssets[i];
				log.debug(
					"asset name: " + asset.getName() + " content type: " + asset.getContentType() +
					" size: " + asset.getContentSize());
				// Assets whose content type differs from the configured video type go to the
				// non-video list. Only their names are shown back to the user.
				if (asset != null && asset.getContentType().equals(Configuration.getContentTypeVideo()))
				{				
					vidAssetsList.add(asset);
				}
				else
				{
					nonVideoAssetsList.add(asset);
				}
			}
			videoAssets = new Asset[vidAssetsList.size()];
			videoAssets = (Asset[]) vidAssetsList.toArray(videoAssets);
			vidExportForm.setVideoAssets(videoAssets);

			// videoCount covers only the directly selected video assets that survived filtering,
			// not shotlist-related ones.
			vidExportForm.setVideoCount(String.valueOf(videoAssets.length));			
			vidExportForm.setVideoFilesize(getVideoAssetsSize(videoAssets));
			
			String[] nonVideoAssetNames = new String[nonVideoAssetsList.size()];
			for (int i=0; i<nonVideoAssetNames.length; i++)
			{
				nonVideoAssetNames[i] = ((Asset)nonVideoAssetsList.get(i)).getName();
			}

			vidExportForm.setNonVideoAssetNames(nonVideoAssetNames);
		}
		catch (Exception e){
			// Any failure, including one from the retrieval service, is logged and rethrown as a
			// VideoExportException. The form is then left with whatever was set before the
			// failure.
			log.error( "Exception occurred retrieving assets and filtering out the non-video assets: " + e, e);
			throw new VideoExportException("An error occurred while checking for non-video assets");
		}
					
		log.debug("setAssetInfo()<<");
	}

	/**
	 * Retrieve the video assets from the specified array of asset
	 * identifiers.
	 * 
	 * @param 		secSession	SecuritySession			The current user  Session
	 * @param 		assetIds		AssetIdentifier[]	The asset IDs
	 * @throws 		VideoExportException
	 */
	public static Asset[] getVideoAssets(SecuritySession secSession, AssetIdentifier[] assetIds) throws VideoExportException
	{	
		log.debug(">>getVideoAssets()");
		Asset[] assets = new Asset[0];			
		AssetDataLoadRequest dataRequest =  new AssetDataLoadRequest();
		dataRequest.setLoadThumbnailAndKeywords(false, false);
		dataRequest.setLoadDestinationLinks(false);
		dataRequest.setLoadMetadata(false);
			
		try
		{
			assets = AssetServices.getInstance().retrieveAssets(
				new RetrieveAssetsCriteria(assetIds), dataRequest, secSession);
				
			ArrayList vidAssetsList = new ArrayList();
			for (int i = 0; i < assets.length; i++)
			{
				log.debug(
					"i: " + i + " name: " + assets[i].getName() + " content type: " + assets[i].getContentType() +
					" size: " + assets[i].getContentSize());
				// Same video filter as setAssetInfo, but non-video assets are simply dropped.
				if (assets[i] != null && assets[i].getContentType().equals(Configuration.getContentTypeVideo()))
				{				
					vidAssetsList.add(assets[i]);
				}
			}
			assets = new Asset[vidAssetsList.size()];
			assets = (Asset[]) vidAssetsList.toArray(assets);
		}
		catch (Exception e){
			log.error( "Exception occurred retrieving assets and filtering out the non-video assets: " + e, e);
			throw new VideoExportException("An error occurred while checking for non-video assets");
		}
					
		log.debug("getVideoAssets()<<");
		return assets;
	}
		
	/**
	 * Retrieve the aggregate size of the specified video assets.
	 *  
	 * @return 		String	The aggregate size of the specified video assets
	 * @param 		videoAssets	Asset[]	The video assets
	 */
	public static String getVideoAssetsSize(Asset[] videoAssets)
	{		
		// A double sum avoids long overflow for large totals, at the cost of exactness.
		double vidSize = 0;
		for (int i=0; i<videoAssets.length; i++)
		{
			vidSize += videoAssets[i].getContentSize();
		}
		
		String[] unitLabels = { " ", " KB", " MB", " GB", " TB", " PB" };
		
		// 1 place after decimal point (for KB and greater)
		DecimalFormat onePlace = new DecimalFormat("0.0");

		StringBuffer formattedVidSizeBuf = null;
		// Up to 1024 bytes the raw double is printed with the blank label, e.g. 1024 gives "1024.0
		// ". Above that, the value is divided until it is below 1024*1024 and then once more. For
		// example, 1536 gives "1.5 KB", and 5,000,000 becomes 4882.8, then 4.77, shown as "4.8
		// MB".
		if (vidSize > 1024) {
			int unitLabelIndex = 1;
			for (; unitLabelIndex < unitLabels.length; unitLabelIndex++) {
				if (vidSize < 1024 * 1024) {
					break;
				} else {
					vidSize = vidSize / 1024;
				}
			}
			vidSize = vidSize / 1024;
			formattedVidSizeBuf = new StringBuffer(onePlace.format(vidSize)).append(unitLabels[unitLabelIndex]);
		} else {
			formattedVidSizeBuf = new StringBuffer(String.valueOf(vidSize)).append(unitLabels[0]);
		}
		log.debug(" formatted video size: " + formattedVidSizeBuf.toString());
		return formattedVidSizeBuf.toString();
	
	}
}
