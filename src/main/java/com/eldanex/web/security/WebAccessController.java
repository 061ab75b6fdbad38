package com.eldanex.web.security;

import com.eldanex.security.internal.InternalAccessController;
import com.privoza.servlet.view.ViewHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.UoiMetaCommonFields;

/**
 * This class is used to determine if a user has access to a given
 * permission or not.
 */
public class WebAccessController extends InternalAccessController {

	private static final Log log = LogFactory
		.getLog(WebAccessController.class);

	/**
	 * Utility method that checks to see if the user session has the permission.
	 * 
	 * @param permissionName
	 *            The permission name to check.
	 * @return <code>True</code> if the user session permission.
	 */
	public static boolean hasAccess(String permissionName,
			ViewHelper helper, String assetIndex) {
		int position = -1;

		try {
			// An asset index that is not a whole number denies access instead of throwing.
			position = Integer.parseInt(assetIndex);
		} catch (NumberFormatException e) {
			log.warn("Received invalid index for asset: " + assetIndex);
			return false;
		}

		return hasAccess(permissionName, helper, position);
	}

	/**
	 * Utility method that checks to see if the user session has the permission.
	 * 
	 * @param permissionName
	 *            The permission name to check.
	 * @return <code>True</code> if the user session permission.
	 */
	public static boolean hasAccess(String permissionName,
			ViewHelper helper, int assetIndex) {

		if (helper == null) {
			log.warn("Received null helper.");
			return false;
		}

		// Negative positions are refused before the helper is asked for fields.
		if (assetIndex < 0) {
			log.warn("Received invalid position for asset: " + assetIndex);
			return false;
		}

		UoiMetaCommonFields tmpFlds = helper
			.getCommonFieldsObj(assetIndex);

		// Missing fields or a missing access control descriptor deny access, so the inherited
		// check always receives both.
		if (tmpFlds == null || tmpFlds.getAccessControlDescriptor() == null) {
			log.info("Received null asset properties at helper position: "
					+ assetIndex);
			return false;
		}

		return hasAccess(permissionName, tmpFlds);
	}

}
