package com.eldanex.web.export.video.util;

import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.video.DeliveryConfiguration;
import com.eldanex.common.video.DeliveryProfileDetail;
import com.eldanex.common.video.DeliveryProfileMetadata;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;
import com.eldanex.web.export.video.form.VideoExportForm;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* A helper class for creating the asset data load
* request that is used when running SLE or retrieving
* asset metadata as part of the export process. 
*/
public class AssetDataLoadRequestHelper
{
	//////////////////////////////////////////////////////////////////////
	// Class Variables
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Class-level logger for the AssetDataLoadRequestHelper class
	 */
	private static final Log log = LogFactory.getLog(AssetDataLoadRequestHelper.class.getName());
		
	//////////////////////////////////////////////////////////////////////
	// Public Static Methods
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * Retrieve an AssetDataLoadRequest that is used when running SLE or retrieving
	 * asset metadata. The AssetDataLoadRequest will load metadata according to the 
	 * values in the specified delivery profile. 
	 * 
	 * @return 		AssetDataLoadRequest	The asset data load request
	 * @param secSession	SecuritySession	The current user security session
	 * @param vidExportForm	VideoExportForm	The video export form
	 * @param delProfileDetail	DeliveryProfileDetail	The selected delivery profile
	 * @throws 		VideoExportException	
	 */
	public static AssetDataLoadRequest getAssetDataLoadRequest(SecuritySession secSession, VideoExportForm vidExportForm,
												DeliveryProfileDetail delProfileDetail) throws VideoExportException
	{	
		log.debug(">>getAssetDataLoadRequest()");
		AssetDataLoadRequest assetDlr = new AssetDataLoadRequest();
		
		// Keys and values are the same field ID, so the map acts as a set. A field named both as
		// mandatory and by the profile is requested only once.
		HashMap<String, String> fieldMap = new HashMap<String, String>();
		
		// Mandatory fields are always loaded, even when the profile asks for no metadata.
		String[] mandatoryFields = MetadataHelper.getMandatoryMetadataFields(secSession);
		for (int i = 0; i < mandatoryFields.length; i++)
		{
			fieldMap.put(mandatoryFields[i], mandatoryFields[i]);
		}
		
		boolean needMetadata = false;
		DeliveryProfileMetadata dpMetadata = null;
		// Only the first metadata entry of the profile is consulted. A profile with none gets just
		// the mandatory fields.
		if (delProfileDetail.getMetadata().length > 0)
		{
			dpMetadata = delProfileDetail.getMetadata()[0];
			needMetadata = (dpMetadata.getIncluded().equals(DeliveryConfiguration.getMetadataIncludeTrueValue()));		
		}
		
		if (needMetadata)
		{
			log.debug("delivery profile " + 
							vidExportForm.getDeliveryProfileName() + 
							" specifies metadata");
			// An allowed list takes precedence over a restricted list. Restricted fields are used
			// only when no allowed list exists. With neither, every model field is loaded.
			if (dpMetadata.hasAllowedFields())
			{
				log.debug("delivery profile " + 
								vidExportForm.getDeliveryProfileName() + 
								" defines \"allowed\" metadata");
				
				String[] allowedFields = dpMetadata.getAllowedFields();
				
				log.debug("number of allowed metadata fields: " + allowedFields.length);
				for (int i = 0; i < allowedFields.length; i++)
				{						
					log.debug(" allowed metadata field: " + allowedFields[i]);
					fieldMap.put(allowedFields[i], allowedFields[i]);
				}
			}
			else if (dpMetadata.hasRestrictedFields())
			{
				log.debug("delivery profile " + 
								vidExportForm.getDeliveryProfileName() + 
								" defines restricted metadata");
							
				String[] restrictedFields = dpMetadata.getRestrictedFields();
				
				log.debug("number of restricted metadata fields: " + restrictedFields.length);							
				
				String[] nonRestrictedFields = MetadataHelper.getNonRestrictedMetadataFields(
													secSession, restrictedFields);
				
				log.debug("number of non-restricted metadata fields: " + nonRestrictedFields.length);		
				
				for (int i = 0; i < nonRestrictedFields.length; i++)
				{
					fieldMap.put(nonRestrictedFields[i], nonRestrictedFields[i]);
				}								
			}
			else
			{	
				log.debug("video export has generic metadata");
				String[] systemFields = MetadataHelper.getModelMetadataFields(secSession);
				for (int i=0; i< systemFields.length; i++)
				{
					fieldMap.put(systemFields[i], systemFields[i]);
				}
			}
		}
		
		// The order of the field IDs follows HashMap iteration and is not defined.
		String[] fieldIds = new String[fieldMap.size()];
		fieldIds = fieldMap.keySet().toArray(fieldIds);
		TeamsIdentifier[] teamsFieldIds = new TeamsIdentifier[fieldIds.length];
		for (int i=0; i< fieldIds.length; i++)
		{
			teamsFieldIds[i] = new TeamsIdentifier(fieldIds[i]);
		}
		
		// Metadata loading is switched on even when only mandatory fields were collected.
		assetDlr.setLoadMetadata(true);
		assetDlr.setMetadataFieldsToRetrieve(teamsFieldIds);
		
		log.debug("getAssetDataLoadRequest()<<");
		return assetDlr;
	}
}
