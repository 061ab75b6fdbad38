/*
 * Builds the list of metadata profiles from legacy shortcuts and works out, for the current user,
 * whether each one can be edited or deleted. Each shortcut is paired with the asset that has the
 * same id. That asset supplies the creator's login name and the permissions that decide the
 * canEdit and canDelete flags, and the model name comes from a legacy-id lookup. The other methods
 * each call retrieveMetadataProfiles again. They use it to find one profile by id, re-check
 * permissions per profile, keep only profiles with MembershipEdit, turn those into name/value
 * pairs, or test a name for uniqueness. Apart from the logger the class holds no state, so every
 * call fetches fresh data.
 */
package com.eldanex.web.metadata.helper;

import com.eldanex.app.asset.helper.AssetHelper;
import com.eldanex.asset.Asset;
import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataProfile;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.web.common.helper.BaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.uoi.engine.Shortcut;

/**
 * Metadata profile utilities for cases when legacy reference models are used.
 */
public class MetadataProfileHelper extends BaseHelper {

    private static final Log log = LogFactory.getLog(MetadataProfileHelper.class);

    /**
     * Fetches all metadata profiles, using the legacy API.
     *
     * @param securitySession
     * @return
     * @throws BaseTeamsException
     */
    public static List retrieveMetadataProfiles(SecuritySession securitySession) throws BaseTeamsException {
        // The list starts empty and is returned as is when there are no shortcuts, so this method
        // returns an empty list rather than null.
        List metadataProfileList = new ArrayList();
        Shortcut[] shortcuts = (Shortcut[]) LegacyAssetMetadataServices.getInstance()
                .retrieveAllShortcuts(securitySession.getTSecCtx());
        if (shortcuts != null) {
            // Ids are taken in shortcut order, and the loop below reads assets[i] for
            // shortcuts[i]. This relies on retrieveAssets returning one asset per id, in the same
            // order.
            String[] assetIds = retrieveAssetIdsFromShortcuts(shortcuts);
            Asset[] assets = AssetHelper.retrieveAssets(assetIds, false, false, false, securitySession);

            for (int i = 0; i < shortcuts.length; i++) {
                MetadataProfile metadataProfile = new MetadataProfile(shortcuts[i]);

                TeamsUser createdByUser = new TeamsUser();
                // The creator is a bare user object carrying only a login name, which is taken
                // from the asset's import user name.
                createdByUser.setLoginName(assets[i].getImportUserName());
                metadataProfile.setCreatedByUser(createdByUser);
                // The profile stores a legacy model id. When no model matches it, the model name
                // is simply left unset.
                MetadataModel metadataModel = MetadataHelper.retrieveMetadataModelByLegacyId(metadataProfile.getModel(),
                        securitySession);
                if (metadataModel != null) {
                    metadataProfile.setModelName(metadataModel.getName());
                }
                /* Determine if the user has permission to Edit
                 * a Metadata Profile: requires both
                 * MetaDataEdit AND MembershipEdit
                 */

                Asset asset = assets[i];
                // Both permissions are required. For example, a user with MetaDataEdit but without
                // MembershipEdit gets canEdit false.
                if (asset.getAccessControlDescriptor().hasPermission("text.securityPolicy.permission.MetaDataEditPermission")
                        &&
                        asset.getAccessControlDescriptor().hasPermission("text.securityPolicy.permission.MembershipEditPermission")) {
                    metadataProfile.setCanEdit(true);
                } else {
                    metadataProfile.setCanEdit(false);
                }

                /* Determine if user has permission
                 * to delete a Metadata Profile */
                if (asset.getAccessControlDescriptor().hasPermission("text.securityPolicy.permission.DeleteAssetPermission")) {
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
        // The output array has the same length and order as the input, so index i of the result
        // belongs to shortcuts[i].
        String[] assetIds = new String[shortcuts.length];

        for (int i = 0; i < shortcuts.length; i++) {
            assetIds[i] = shortcuts[i].getId();
        }

        return assetIds;
    }

    public static MetadataProfile retrieveMetadataProfile(String uoiId, SecuritySession securitySession)
            throws BaseTeamsException {
        // A null or empty id returns null at once, without fetching any profiles.
        if (uoiId == null || "".equals(uoiId)) {
            return null;
        }

        // Every profile is loaded, and the list is searched in order by exact id match. The first
        // match is returned, and null is returned if none matches.
        List metadataProfiles = MetadataProfileHelper.retrieveMetadataProfiles(securitySession);
        if (metadataProfiles != null) {
            for (Iterator i = metadataProfiles.iterator(); i.hasNext(); ) {
                MetadataProfile metadataProfile = (MetadataProfile) i.next();
                if (uoiId.equals(metadataProfile.getId())) {
                    return metadataProfile;
                }
            }
        }

        return null;
    }

    /**
     * Determines if the current asset is a metadata profile
     *
     * @param session
     * @return
     */
    public static boolean isMetadataProfile(HttpSession session) {

        // The attribute must be stored as a String. A missing attribute parses as false, and any
        // casing of "true" parses as true.
        return Boolean.parseBoolean((String) session.getAttribute("isMetadataProfile"));
    }

    /**
     * Retrieves the list of editable Metadata Profiles that
     * the user has available to them.
     *
     * @param securitySession
     * @return
     * @throws BaseTeamsException
     */
    public static List retrieveEditableMetadataProfiles(SecuritySession securitySession) throws BaseTeamsException {
        // Every profile is returned, editable or not. Only the canEdit flag may change here.
        List metadataProfileList = retrieveMetadataProfiles(securitySession);
        if (metadataProfileList != null) {
            for (Iterator i = metadataProfileList.iterator(); i.hasNext(); ) {
                MetadataProfile metadataProfile = (MetadataProfile) i.next();

                // The profile's asset is fetched again, one call per profile. Only element 0 is
                // read, so exactly one asset is expected back.
                String[] assetsToRetrieve = new String[]{metadataProfile.getId()};
                Asset[] assetsRetrieved = AssetHelper.retrieveAssets(assetsToRetrieve, false, false, false,
                        securitySession);
                Asset asset = assetsRetrieved[0];

                /* Mark the Metadata Profile editable if the user
                 * has the MetaDataEdit permission
                 */
                if (asset.getAccessControlDescriptor().hasPermission("text.securityPolicy.permission.MetaDataEditPermission")) {
                    // The flag is only ever raised here, never cleared. A profile already marked
                    // editable by retrieveMetadataProfiles stays editable even without
                    // MetaDataEdit.
                    metadataProfile.setCanEdit(true);
                }
            }
        }
        return metadataProfileList;
    }

    /**
     * @param securitySession
     * @return List - containing MetadataProfile objects
     * @throws BaseTeamsException
     */
    public static List retrieveEditSecurityMetadataProfiles(SecuritySession securitySession) throws BaseTeamsException {
        List metadataProfileList = retrieveMetadataProfiles(securitySession);
        // A new list is returned, so profiles without MembershipEdit are dropped rather than just
        // flagged.
        ArrayList editableMetadataProfileList = new ArrayList();
        if (metadataProfileList != null) {
            for (Iterator i = metadataProfileList.iterator(); i.hasNext(); ) {
                MetadataProfile metadataProfile = (MetadataProfile) i.next();

                String[] assetsToRetrieve = new String[]{metadataProfile.getId()};
                Asset[] assetsRetrieved = AssetHelper.retrieveAssets(assetsToRetrieve, false, false, false,
                        securitySession);
                Asset asset = assetsRetrieved[0];

                /* Keep only the Metadata Profiles on which the user
                 * has the MembershipEdit permission
                 */
                if (asset.getAccessControlDescriptor().hasPermission("text.securityPolicy.permission.MembershipEditPermission")) {
                    editableMetadataProfileList.add(metadataProfile);
                    // canEdit is set from MembershipEdit alone, so a profile lacking MetaDataEdit
                    // is still marked editable in this list.
                    metadataProfile.setCanEdit(true);
                }
            }
        }
        return editableMetadataProfileList;
    }


    /**
     * @param securitySession
     * @return NameValue  - name value pair object
     * @throws BaseTeamsException
     */
    public static NameValue[] retrieveEditSecurityMetadataProfilesAsNameValue(SecuritySession securitySession) throws BaseTeamsException {
        List metadataProfileList = retrieveEditSecurityMetadataProfiles(securitySession);
        NameValue[] nameValues = null;
        if (metadataProfileList != null) {
            // The array has one slot per profile with MembershipEdit. With no such profiles it is
            // an empty array.
            nameValues = new NameValue[metadataProfileList.size()];

            int j = 0;
            for (Iterator i = metadataProfileList.iterator(); i.hasNext(); ) {
                MetadataProfile metadataProfile = (MetadataProfile) i.next();
                // The profile name becomes the display name and the profile id becomes the value.
                NameValue nameValue = new NameValue(metadataProfile.getName(), metadataProfile.getId());
                nameValues[j++] = nameValue;
            }
        }
        return nameValues;
    }

    /**
     * Method to check if a metadata profile name is unique
     *
     * @param name
     * @param securitySession
     * @return
     * @throws BaseTeamsException
     */
    public static boolean isDuplicateMetadataProfileName(String name, SecuritySession securitySession) throws BaseTeamsException {
        List metadataProfileList = retrieveMetadataProfiles(securitySession);
        // A null name is never reported as a duplicate.
        if (name == null) {
            return false;
        }

        if (metadataProfileList != null && !metadataProfileList.isEmpty()) {
            for (Iterator i = metadataProfileList.iterator(); i.hasNext(); ) {
                MetadataProfile metadataProfile = (MetadataProfile) i.next();
                // The comparison is exact and case-sensitive. For example, "Photos" does not clash
                // with an existing "photos".
                if (name.equals(metadataProfile.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
