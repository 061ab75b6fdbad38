/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.export.services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.export.AssetExportElement;
import com.eldanex.export.ExportList;
import com.eldanex.export.ExportRequest;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerArguments;

/**
 * The server's export jobs. A job writes into TEAMS_HOME/(named content area)/(relative dir):
 * each element's master content, at the store path and file name its content request names, and
 * with writeXml a job manifest (export.xml in the job directory) listing the elements, the
 * timecodes of partial restores and the job transformers with their arguments. The stand-in
 * runs no transcoder or archive: partial restores copy the whole file and the transformers are
 * only listed.
 */
public class ExportServices {
    private static final ExportServices instance = new ExportServices();

    public static ExportServices getInstance() {
        return instance;
    }

    /** The directory a job of this request writes to. */
    public static File destination(ExportRequest request) {
        File area = new File(SystemProperty.getTeamsHome(), String.valueOf(request.getDestinationNamedContentArea()));
        return request.getDestinationRelativeDir() == null ? area : new File(area, request.getDestinationRelativeDir());
    }

    public void performExport(ExportList list, ExportRequest request, SecuritySession session) throws BaseTeamsException {
        File root = destination(request);
        File jobDir = new File(root, list.getName());
        jobDir.mkdirs();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<exportJob name=\"")
                .append(esc(list.getName())).append("\" user=\"").append(esc(session.getLoginName())).append("\">\n");
        try {
            for (Object o : list.getElementList()) {
                AssetExportElement e = (AssetExportElement) o;
                Asset asset = AssetServices.getInstance().find(e.getAssetId().asString());
                if (asset == null)
                    throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + e.getAssetId());
                Map<String, String> attrs = e.getContentDataRequest() == null ? null : e.getContentDataRequest().getStorageAttributesMap();
                String dir = attrs == null ? null : attrs.get("restoreAttribute_divaStorePaths");
                String name = attrs == null ? null : attrs.get("restoreAttribute_divaStoreFileNames");
                File source = master(asset);
                File target = new File(dir == null ? jobDir : new File(root, dir), name == null ? source.getName() : name);
                boolean copied = false;
                if (request.getContentRequest() == null || request.getContentRequest().getExportMasterContent()) {
                    if (source.isFile()) {
                        target.getParentFile().mkdirs();
                        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        copied = true;
                    }
                }
                xml.append("  <element asset=\"").append(esc(asset.getAssetId().asString())).append("\" name=\"")
                        .append(esc(asset.getName())).append("\" file=\"").append(esc(root.toPath().relativize(target.toPath()).toString()))
                        .append("\" copied=\"").append(copied).append('"');
                if (attrs != null && attrs.get("restoreAttribute_divaOffsets") != null)
                    xml.append(" offsets=\"").append(esc(attrs.get("restoreAttribute_divaOffsets"))).append('"');
                xml.append("/>\n");
            }
            if (request.getExportJobTransformers() != null)
                for (Object o : request.getExportJobTransformers()) {
                    TransformerArguments t = (TransformerArguments) o;
                    xml.append("  <transformer id=\"").append(esc(t.getTransformerId().asString())).append("\">");
                    for (String arg : t.getArguments())
                        xml.append("<arg>").append(arg == null ? "" : esc(arg)).append("</arg>");
                    xml.append("</transformer>\n");
                }
            xml.append("</exportJob>\n");
            if (request.getWriteXml())
                try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(jobDir, "export.xml")), "UTF-8")) {
                    w.write(xml.toString());
                }
        } catch (IOException e) {
            throw new BaseTeamsException("message.error.export.failed", "Export failed: " + e.getMessage());
        }
    }

    private static File master(Asset asset) {
        Object path = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH);
        if (path == null)
            path = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_LOC);
        return new File(SystemProperty.getTeamsHome(), path == null ? "" : path.toString());
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
