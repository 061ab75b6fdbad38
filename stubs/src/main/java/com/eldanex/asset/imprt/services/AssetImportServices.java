/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.services;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.imprt.AssetImportResult;
import com.eldanex.asset.imprt.ImportAsset;
import com.eldanex.asset.imprt.ImportJob;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.manageddirectory.services.ManagedDirectoryServices;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

/**
 * The server's import: jobs get a working directory under TEAMS_HOME/import_working_area; running
 * a job reads its asset XML file (see AssetDocument) and makes one asset of the store per ASSET
 * element, with the properties of its METADATA and its master file copied to the content store.
 * An ASSET with a UOI_ID, or a "checkin" import asset, replaces that asset's content (unless another
 * user has it checked out) and ends its check-out.
 */
public class AssetImportServices {
    private static final AssetImportServices instance = new AssetImportServices();
    private long lastJobId = System.currentTimeMillis() / 1000;

    public static AssetImportServices getInstance() {
        return instance;
    }

    public ImportJob createImportJob(SecuritySession session) throws BaseTeamsException {
        long id;
        synchronized (this) {
            id = ++lastJobId;
        }
        ManagedDirectory directory = new ManagedDirectory();
        directory.setManagedDirectoryId(new TeamsIdentifier(String.valueOf(id)));
        directory.setNamedLocation("IMPORT_WORKING_AREA");
        directory.setDirectoryName(String.valueOf(id));
        ManagedDirectoryServices.getInstance().createManagedDirectory(directory, session);
        ImportJob job = new ImportJob();
        job.setImportJobId(new TeamsNumberIdentifier(id));
        job.setRootContentDirectory(directory.getFullyQualifiedPath());
        return job;
    }

    public void removeImportWorkingDirectory(TeamsNumberIdentifier jobId, SecuritySession session) throws BaseTeamsException {
        ManagedDirectory directory = ManagedDirectoryServices.getInstance().removeManagedDirectory(jobId);
        if (directory != null)
            FileUtils.deleteQuietly(new File(directory.getFullyQualifiedPath()));
    }

    /** Runs a job: its import assets (check-ins), else its asset XML file. */
    public AssetImportResult submitImportJob(ImportJob job, SecuritySession session) throws BaseTeamsException {
        if (job.getImportAssets().isEmpty())
            return performLegacyImportJob(job, session);
        AssetImportResult result = new AssetImportResult();
        for (ImportAsset importAsset : job.getImportAssets()) {
            Asset asset = checkinTarget(importAsset.getCheckinAssetId().asString(), session);
            store(asset, importAsset.getAsset().getMasterContentInfo().getFile(),
                    importAsset.getAsset().getMasterContentInfo().getMimeType());
            asset.setContentLock(null);
            result.getSuccessfulAssetIdMap().put(String.valueOf(result.getSuccessfulAssetIdMap().size() + 1), asset.getAssetId());
        }
        return result;
    }

    /** Reads the job's asset XML file and imports its assets. */
    public AssetImportResult performLegacyImportJob(ImportJob job, SecuritySession session) throws BaseTeamsException {
        File xml = new File(job.getImportXmlFilePath());
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        } catch (Exception e) {
            throw new BaseTeamsException("ComponentMsg655390", "The import file " + xml.getName() + " cannot be read: " + e.getMessage(), e);
        }
        NamedNodeMap entities = document.getDoctype().getEntities();
        AssetImportResult result = new AssetImportResult();
        NodeList assets = document.getElementsByTagName("ASSET");
        for (int i = 0; i < assets.getLength(); i++) {
            Element element = (Element) assets.item(i);
            Element master = first(element, "MASTER");
            File file = null;
            String mimeType = null;
            if (master != null) {
                Entity entity = (Entity) entities.getNamedItem(master.getAttribute("FILE"));
                if (entity == null)
                    throw new BaseTeamsException("ComponentMsg655391", "No file declared as " + master.getAttribute("FILE"));
                try {
                    file = new File(xml.getParentFile(), URLDecoder.decode(entity.getSystemId().replaceFirst("^file:.*/" + xml.getParentFile().getName() + "/", ""), "UTF-8"));
                } catch (IOException e) {
                    throw new BaseTeamsException("ComponentMsg655391", e.getMessage(), e);
                }
                if (!"unspecified".equals(entity.getNotationName()))
                    mimeType = entity.getNotationName().replaceFirst("_", "/");
            }
            Asset asset;
            if (element.getAttribute("UOI_ID").length() > 0) {
                asset = checkinTarget(element.getAttribute("UOI_ID"), session);
            } else {
                asset = AssetServices.getInstance().createAsset();
                setProperties(asset, first(element, "UOIS"), job, file, session);
            }
            if (file != null)
                store(asset, file, mimeType);
            asset.setContentLock(null);
            result.getSuccessfulAssetIdMap().put(String.valueOf(i + 1), asset.getAssetId());
        }
        return result;
    }

    /** The files an outside transfer (MFT) put in a job's directory: they are imported as assets. */
    public AssetImportResult processFileTransfer(TeamsNumberIdentifier jobId, String transferType, String files,
            SecuritySession session) throws BaseTeamsException {
        ManagedDirectory directory = ManagedDirectoryServices.getInstance().retrieveManagedDirectory(jobId, session);
        AssetImportResult result = new AssetImportResult();
        // the list is [::id::name:::::id::name...]: the names of the files transferred
        for (String entry : files.replaceAll("^\\[|\\]$", "").split(":::")) {
            String[] parts = entry.split("::");
            File file = new File(directory.getFullyQualifiedPath(), parts[parts.length - 1]);
            if (parts.length < 3 || !file.isFile())
                continue;
            Asset asset = AssetServices.getInstance().createAsset();
            ImportJob job = new ImportJob();
            job.setImportJobId(jobId);
            setProperties(asset, null, job, file, session);
            store(asset, file, null);
            result.getSuccessfulAssetIdMap().put(String.valueOf(result.getSuccessfulAssetIdMap().size() + 1), asset.getAssetId());
        }
        return result;
    }

    /** Offers a metadata profile (import template, an asset of the store) to these user groups as well. */
    public void addUserGroupToImportTemplate(AssetIdentifier templateId, String[] userGroupIds,
            SecuritySession session) throws BaseTeamsException {
        Asset template = AssetServices.getInstance().retrieveAsset(templateId, null, session);
        synchronized (template) {
            for (String group : userGroupIds)
                if (!template.getUserGroups().contains(group))
                    template.getUserGroups().add(group);
        }
    }

    /** The asset a check-in goes to: it must exist and not be checked out by another user. */
    private Asset checkinTarget(String assetId, SecuritySession session) throws BaseTeamsException {
        Asset asset = AssetServices.getInstance().find(assetId);
        if (asset == null || asset.isDeleted())
            throw new BaseTeamsException("ComponentMsg655392", "No asset with id " + assetId);
        if ("LOCKED".equals(asset.getContentState()) && !session.getTSecCtx().getUserId().equals(asset.getContentStateUserId()))
            throw new BaseTeamsException("ComponentMsg655393", "The asset " + assetId + " is checked out by another user");
        return asset;
    }

    private void store(Asset asset, File file, String mimeType) throws BaseTeamsException {
        try {
            AssetServices.getInstance().storeContent(asset, file, mimeType);
        } catch (IOException e) {
            throw new BaseTeamsException("ComponentMsg655394", "The file " + file.getName() + " cannot be stored: " + e.getMessage(), e);
        }
    }

    /** The properties of a new asset: the UOIS element's columns and table rows, its policies and terms, the job and the date. */
    private void setProperties(Asset asset, Element uois, ImportJob job, File file, SecuritySession session) {
        AssetServices store = AssetServices.getInstance();
        MetadataServices metadata = MetadataServices.getInstance();
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME, file == null ? null : file.getName());
        asset.setImportUserName(session == null ? null : session.getLoginName());
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__IMPORT_DATE, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__IMPORT_JOB_ID, job.getImportJobId().asString());
        store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__MODEL, uois == null ? "1" : uois.getAttribute("MODEL_ID"));
        if (uois == null)
            return;
        if (uois.getAttribute("NAME").length() > 0)
            store.setValue(asset, MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME, uois.getAttribute("NAME"));
        for (Map<String, String> field : metadata.records("metadataField")) {
            String column = new ttsg_teams.fielded.data.Field(field).getColumnName();
            if (field.get("table") == null && uois.hasAttribute(column))
                store.setValue(asset, new TeamsIdentifier(field.get("id")), uois.getAttribute(column));
        }
        for (Node child = uois.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof Element))
                continue;
            Element row = (Element) child;
            if (row.getTagName().equals("NODES_FOR_UOIS")) {
                asset.getTermNodes().add(Integer.valueOf(row.getAttribute("NODE_ID")));
                continue;
            }
            if (row.getTagName().equals("SECURITY_POLICY_UOIS")) {
                asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES).add(Integer.valueOf(row.getAttribute("SEC_POLICY_ID")));
                continue;
            }
            for (Map<String, String> field : metadata.records("metadataField"))
                if (row.getTagName().equals(field.get("table")) || row.getTagName().equals(String.valueOf(field.get("table")).replace(' ', '_'))) {
                    String column = new ttsg_teams.fielded.data.Field(field).getColumnName();
                    if (row.hasAttribute(column))
                        asset.getValues(new TeamsIdentifier(field.get("id"))).add(metadata.toValue(field, row.getAttribute(column)));
                }
        }
    }

    private static Element first(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }
}
