/*
 * Finds a metadata model by its numeric legacy id by scanning every model from MetadataServices,
 * and returns null for a null or empty id, a null array or no match.
 */
package com.eldanex.web.metadata.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

public class MetadataHelper {

	public static MetadataModel retrieveMetadataModelByLegacyId(String modelId,
			SecuritySession securitySession) throws BaseTeamsException {
		if (modelId == null || modelId.equals(""))
			return null;

		MetadataModel metadataModel = null;

		MetadataModel[] metadataModels = MetadataServices.getInstance()
				.retrieveAllModels(securitySession);
		if (metadataModels == null)
			return null;
		for (int i = 0; i < metadataModels.length; i++) {
			metadataModel = metadataModels[i];
			// "12" matches legacy id 12; a non-numeric id makes parseInt throw
			// NumberFormatException.
			if (metadataModel.getLegacyId() == Integer.parseInt(modelId))
				return metadataModel;
		}
		return null;
	}
}
