package com.eldanex.web.metadata.helper;

import com.eldanex.app.asset.helper.AssetHelper;
import com.eldanex.asset.Asset;
import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataProfile;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.common.helper.BaseHelper;
import com.eldanex.web.user.helper.UserHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.uoi.engine.Shortcut;

/**
 * Metadata Profile Helper. Builds metadata profiles from shortcuts and
 * completes them with creator, model name and permission information.
 */

public class MetadataProfileHelper extends BaseHelper {

	private static final Log log = LogFactory.getLog(MetadataProfileHelper.class);

	/**
	 * Retrieval & other business logic for metadataProfiles This is the main
	 * entry point
	 * 
	 * @param securitySession
	 *            Client session.
	 * @return MetadataProfiles built from the shortcuts, if any.
	 * @throws BaseTeamsException
	 *             Catastrophic failure processing client request.
	 */

	public static List retrieveMetadataProfiles(SecuritySession securitySession)
			throws BaseTeamsException {

		// Profiles come from shortcuts; each shortcut's id is also an asset id used for permission
		// checks.
		List metadataProfileList = new ArrayList();

		// Retrieve the shortcuts that back the metadata profiles
		Shortcut[] shortcuts = (Shortcut[]) LegacyAssetMetadataServices.getInstance().retrieveAllShortcuts(
				securitySession.getTSecCtx());
		if (shortcuts != null) {
			// assets[i] is read as the asset of shortcuts[i], so this relies on the retrieval
			// returning assets in request order, one per id.
			String[] assetIds = retrieveAssetIdsFromShortcuts(shortcuts);
			// Retrieve assets of shortcuts to the metadata profiles to check permissions later
			Asset[] assets = AssetHelper.retrieveAssets(	assetIds, false,
					false, false, securitySession);
			for (int i = 0; i < shortcuts.length; i++) {
				// Transform the Shortcut into a MetadataProfile
				MetadataProfile metadataProfile = new MetadataProfile(
						shortcuts[i]);
				// Complete the metadataProfile with extra information
				// complete with userHelper, get TeamsUser
				TeamsUser createdByUser = UserHelper.retrieveUser(new UserIdentifier(
						metadataProfile.getCreatedBy()), securitySession);
				metadataProfile.setCreatedByUser(createdByUser);
				MetadataModel metadataModel = MetadataHelper
						.retrieveMetadataModelByLegacyId(metadataProfile
								.getModel(), securitySession);
				if (metadataModel != null)
					metadataProfile.setModelName(metadataModel.getName());
				// Check if the user has EDIT/DELETE permissions, and set ACL values in metadataProfile
				Asset asset = assets[i];
				// Edit needs both metadata-edit and membership-edit permission; delete needs only
				// delete permission.
				if (asset
						.getAccessControlDescriptor()
						.hasPermission(
								"text.securityPolicy.permission.MetaDataEditPermission")
						&& asset
								.getAccessControlDescriptor()
								.hasPermission(
										"text.securityPolicy.permission.MembershipEditPermission")) {
					metadataProfile.setCanEdit(true);
				} else {
					metadataProfile.setCanEdit(false);
				}
				if (asset
						.getAccessControlDescriptor()
						.hasPermission(
								"text.securityPolicy.permission.DeleteAssetPermission")) {
					metadataProfile.setCanDelete(true);
				} else {
					metadataProfile.setCanDelete(false);
				}
				metadataProfileList.add(metadataProfile);
			}
		}
		return metadataProfileList;
	}

	private static String[] retrieveAssetIdsFromShortcuts(Shortcut[] shortcuts) {
		String[] assetIds = new String[shortcuts.length];
		for (int i = 0; i < shortcuts.length; i++) {
			assetIds[i] = shortcuts[i].getId();
		}
		return assetIds;
	}

	/**
	 * To retrieve a single metadata Profile which is a shortcut. This is just a
	 * helper method for validation
	 * 
	 * @param uoiId
	 * @param securitySession
	 * @return the matching metadata profile, or null if none matches
	 */
	public static MetadataProfile retrieveMetadataProfile(String uoiId,
			SecuritySession securitySession) throws BaseTeamsException {
		if (uoiId == null || uoiId.equals(""))
			return null;
		// Rebuilds the whole profile list, with one user and model lookup each, for a single
		// match.
		List metadataProfiles = retrieveMetadataProfiles(securitySession);
		if (metadataProfiles != null) {
			for (Iterator i = metadataProfiles.iterator(); i.hasNext();) {
				MetadataProfile metadataProfile = (MetadataProfile) i.next();
				if (uoiId.equals(metadataProfile.getId())) { return metadataProfile; }
			}
		}
		return null;
	}

	/**
	 * Determines whether the session is flagged as using a metadata profile.
	 * 
	 * @param session
	 *            the HTTP session holding the "isMetadataProfile" attribute
	 * @return true if the attribute is "true"
	 */
	public static boolean isMetadataProfile(HttpSession session) {
		// Only a String attribute "true" (any case) counts; a missing attribute gives false, and a
		// non-String value throws ClassCastException.
		return (Boolean.parseBoolean((String) session.getAttribute("isMetadataProfile")));
	}

	/**
	 * Returns only the profiles the user can edit, that is with both metadata-edit and
	 * membership-edit permission.
	 */
	public static List retrieveEditableMetadataProfiles(
			SecuritySession securitySession) throws BaseTeamsException {
		List metadataProfileList = retrieveMetadataProfiles(securitySession);
		ArrayList editableMetadataProfileList = new ArrayList();
		if (metadataProfileList != null) {
			for (Iterator i = metadataProfileList.iterator(); i.hasNext();) {
				MetadataProfile metadataProfile = (MetadataProfile) i.next();
				// re-read the asset to update the permissions
				String[] assetsToRetrieve = { metadataProfile.getId() };
				Asset[] assetsRetrieved = AssetHelper.retrieveAssets(
						assetsToRetrieve, false, false, false, securitySession);
				Asset asset = assetsRetrieved[0];

				if (asset
						.getAccessControlDescriptor()
						.hasPermission(
								"text.securityPolicy.permission.MetaDataEditPermission")
						&& asset
								.getAccessControlDescriptor()
								.hasPermission(
										"text.securityPolicy.permission.MembershipEditPermission")) {
					editableMetadataProfileList.add(metadataProfile);
					metadataProfile.setCanEdit(true);
				}

			}
		}
		return editableMetadataProfileList;
	}

	/**
	 * Keeps only profiles with membership-edit permission, fetching each asset again one at a
	 * time.
	 */
	public static List retrieveEditSecurityMetadataProfiles(
			SecuritySession securitySession) throws BaseTeamsException {
		List metadataProfileList = retrieveMetadataProfiles(securitySession);
		ArrayList editableMetadataProfileList = new ArrayList();
		if (metadataProfileList != null) {
			for (Iterator i = metadataProfileList.iterator(); i.hasNext();) {
				MetadataProfile metadataProfile = (MetadataProfile) i.next();
				// re-read the asset to update the permissions
				String[] assetsToRetrieve = { metadataProfile.getId() };
				Asset[] assetsRetrieved = AssetHelper.retrieveAssets(
						assetsToRetrieve, false, false, false, securitySession);
				Asset asset = assetsRetrieved[0];

				if (asset
						.getAccessControlDescriptor()
						.hasPermission(
								"text.securityPolicy.permission.MembershipEditPermission")) {
					editableMetadataProfileList.add(metadataProfile);
					metadataProfile.setCanEdit(true);
				}

			}
		}
		return editableMetadataProfileList;
	}

	public static NameValue[] retrieveEditSecurityMetadataProfilesAsNameValue(
			SecuritySession securitySession) throws BaseTeamsException {
		List metadataProfileList = retrieveEditSecurityMetadataProfiles(securitySession);
		// Never null in practice, since the list it converts is always created.
		NameValue nameValues[] = null;
		if (metadataProfileList != null) {
			nameValues = new NameValue[metadataProfileList.size()];
			int j = 0;
			for (Iterator i = metadataProfileList.iterator(); i.hasNext();) {
				MetadataProfile metadataProfile = (MetadataProfile) i.next();
				NameValue nameValue = new NameValue(metadataProfile.getName(),
						metadataProfile.getId());
				nameValues[j++] = nameValue;
			}
		}
		return nameValues;
	}


	/**
	 * Exact, case-sensitive name match; a null name gives false, but only after the profiles are
	 * loaded.
	 */
	public static boolean isDuplicateMetadataProfileName(String saveName, SecuritySession securitySession) throws BaseTeamsException {
		List metadataProfileList = retrieveMetadataProfiles(securitySession);
		if (saveName == null) {
			return false;
		}
		if (metadataProfileList == null || metadataProfileList.isEmpty()) {
			return false;
		}
		for (Iterator i = metadataProfileList.iterator(); i.hasNext();) {
			MetadataProfile metadataProfile = (MetadataProfile) i.next();
			if (saveName.equals(metadataProfile.getName())) {
				return true;
			}
		}
		return false;
	}
}
