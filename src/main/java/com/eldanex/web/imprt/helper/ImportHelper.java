/*
 * Runs a legacy XML asset import for an import job that has already been prepared. For
 * metadata-profile imports, it also grants the user groups chosen in the HTTP session to the asset
 * the import created. createMetadataProfileAsset first calls serializeMetadataOnlyRecord on the
 * import job. It then calls createAssets, which checks the server XML path, builds an ImportJob
 * keyed by the numeric job id and runs it through the import service. The id that createAssets
 * returns receives the selected groups. Remote legacy web client caches are then cleared.
 */
package com.eldanex.web.imprt.helper;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.imprt.AssetImportResult;
import com.eldanex.asset.imprt.ImportJob;
import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.asset.imprt.util.ImportJobInfo;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.privoza.servlet.imprt.ImportXMLJob;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.admin.security.TSecCtx;

public class ImportHelper {

    /**
     * Returns null when the import reports no successful assets. The job id must parse as a long,
     * or NumberFormatException propagates before anything is imported.
     */
    public static AssetIdentifier createAssets(ImportJobInfo importJobInfo, SecuritySession securitySession) throws BaseTeamsException
    {
        // The server-side path passes the traversal check before it becomes a File, and the job is
        // given its absolute form.
        File xmlFile = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(importJobInfo.getServerXmlFile()));

        ImportJob importJob = new ImportJob();
        importJob.setImportJobId(new TeamsNumberIdentifier(Long.parseLong(importJobInfo.getJobId())));
        importJob.setImportXmlFilePath(xmlFile.getAbsolutePath());
        // Processing instructions in the XML are kept rather than stripped during the import.
        importJob.setStripXmlProcessingInstructions(false);

        AssetImportResult assetImportResult = AssetImportServices.getInstance().performLegacyImportJob(importJob, securitySession);

        // Return the last successfully imported asset id
        Collection<AssetIdentifier> assetIdentifierList = assetImportResult.getSuccessfulAssetIdMap().values();
        // Each pass overwrites this variable, so the result is whichever id the values collection
        // yields last. With exactly one successful asset, that asset is the result.
        AssetIdentifier assetIdentifier = null;
        for (Iterator it = assetIdentifierList.iterator(); it.hasNext(); )
        {
            assetIdentifier = (AssetIdentifier)it.next();
        }
        return assetIdentifier;
    }


    /**
     * Order matters: the metadata-only record is serialized, the import runs, the groups are
     * attached and the caches are cleared. An exception at any step skips the steps after it.
     */
    public static void createMetadataProfileAsset(ImportXMLJob importXMLJob, ImportJobInfo importJobInfo, TSecCtx securityCtx, HttpServletRequest request) throws BaseTeamsException
    {
        importXMLJob.serializeMetadataOnlyRecord();

        // create asset
        AssetIdentifier assetIdentifier = createAssets(importJobInfo,  new SecuritySession(securityCtx));
        // add the selected user groups to the import template

        Map<String, String> userGroupsMap = (Map<String, String>)request.getSession().getAttribute("importTemplateSelectedUserGroups");
        // Group names are the keys of the session map, stored under the same literal as
        // MetadataConstants.IMPORT_TEMPLATE_SELECTED_USERGROUPS. The map's values are ignored.
        String[] userGroups = null;
        if (userGroupsMap != null)
        {
            userGroups = userGroupsMap.keySet().toArray(new String[userGroupsMap.size()]);
        }
        // Groups are attached only when the import produced an identifier with a non-null id and
        // at least one group was selected. Otherwise this step is skipped without error.
        if ((assetIdentifier != null) && (assetIdentifier.getId() != null) && (userGroups != null) && (userGroups.length > 0))
        {
            AssetImportServices.getInstance().addUserGroupToImportTemplate(assetIdentifier,
                    userGroups,
                    new SecuritySession(securityCtx));
        }

        // Runs whether or not groups were attached, but only when the earlier steps did not throw.
        WebClientLegacyCacheHelper.clearRemoteWebClientLegacyCaches();

    }

}
