/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.SystemProperty;
import com.eldanex.entity.TeamsIdentifier;

import org.apache.commons.lang.StringEscapeUtils;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.export.Transformer;
import ttsg_teams.prodmgmt.assembler.ExportExportListReply;
import ttsg_teams.prodmgmt.assembler.ExportList;
import ttsg_teams.prodmgmt.assembler.ItemInfo;
import ttsg_teams.prodmgmt.assembler.PostProcess;
import ttsg_teams.prodmgmt.assembler.PrefInfo;
import ttsg_teams.prodmgmt.builder.BuildList;
import ttsg_teams.prodmgmt.builder.BuildListDetailResult;
import ttsg_teams.prodmgmt.builder.BuildListElement;
import ttsg_teams.prodmgmt.builder.BuildListResult;
import ttsg_teams.prodmgmt.builder.BuildListSummary;
import ttsg_teams.sets.Set;
import ttsg_teams.sets.engine.SetsEngine;

/**
 * Legacy production management engine: the export (build) lists, kept in memory with the user
 * who has each open for editing, and the export itself, which writes the items' content files
 * and properties into a directory of the server home (TEAMS_HOME/data/export/user/job), zipped when a
 * compression transformer is asked for. Content conversions and deliveries need devices and
 * hosts this stand-in has not: files are exported as they are and delivery is left to the caller.
 */
public class ProdMgmtEngine {
    /** Status codes; their texts are in TeamsCodedMessageBundle. */
    public static final int STAT_NOT_FOUND = 7101;
    public static final int STAT_LOCKED = 7102;
    public static final int STAT_NOT_OWNER = 7103;
    public static final int STAT_NO_NAME = 7104;
    public static final int STAT_NOTHING_EXPORTED = 7105;

    private static final Map<Integer, BuildList> lists = new LinkedHashMap<Integer, BuildList>();
    private static final Map<Integer, String> locks = new HashMap<Integer, String>();
    private static int lastId;
    private static int lastJob;

    static {
        for (Map<String, String> r : ServerSeed.records("exportList")) {
            List<BuildListElement> items = new ArrayList<BuildListElement>();
            for (String assetId : r.get("assets").split(",")) {
                Asset asset = AssetServices.getInstance().find(assetId);
                items.add(new BuildListElement(0, items.size(), asset.getName(), "", "UOI", assetId, "", 0, 0, "N", 0,
                        "", "", "", "", asset.getContentType(), ""));
            }
            int id = Integer.parseInt(r.get("id"));
            lists.put(id, new BuildList(id, r.get("name"), r.get("created"), r.get("created"), r.get("user"),
                    r.get("public"), "NORMAL", r.get("desc"), "", items.toArray(new BuildListElement[items.size()]), null));
            lastId = Math.max(lastId, id);
        }
    }

    private final TSecCtx ctx;

    public ProdMgmtEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    private static boolean visible(BuildList b, String userId) {
        return b.getUserId().equals(userId) || "Y".equals(b.getIsPublic());
    }

    /** The lists this user owns and the public ones. */
    public BuildListResult retrieveBuildLists(String userId) {
        List<BuildListSummary> out = new ArrayList<BuildListSummary>();
        synchronized (lists) {
            for (BuildList b : lists.values())
                if (visible(b, userId))
                    out.add(new BuildListSummary(b, locks.get(b.getId())));
        }
        return new BuildListResult(0, out.toArray(new BuildListSummary[out.size()]));
    }

    /** A list with its items; readOnlyFlag "Y" opens it for editing, which locks it for this user. */
    public BuildListDetailResult retrieveDetailForBuildList(int id, String userId, String readOnlyFlag) {
        synchronized (lists) {
            BuildList b = lists.get(id);
            if (b == null || !visible(b, userId))
                return new BuildListDetailResult(STAT_NOT_FOUND, "message.error.export.list.notfound", null);
            if ("Y".equals(readOnlyFlag)) {
                String holder = locks.get(id);
                if (holder != null && !holder.equals(userId))
                    return new BuildListDetailResult(STAT_LOCKED, "message.error.export.list.locked", null);
                locks.put(id, userId);
            }
            return new BuildListDetailResult(0, "", copy(b, id));
        }
    }

    /** Stores a list: id 0 adds it under a new id, else it replaces the list, which this user must have open. */
    public StatMsg saveThisBuildList(BuildList b) {
        if (b.getName() == null || b.getName().trim().length() == 0)
            return new StatMsg("message.error.export.list.noname", STAT_NO_NAME);
        synchronized (lists) {
            int id = b.getId();
            if (id == 0) {
                id = ++lastId;
            } else {
                if (!lists.containsKey(id))
                    return new StatMsg("message.error.export.list.notfound", STAT_NOT_FOUND);
                String holder = locks.get(id);
                if (holder != null && !holder.equals(ctx.getUserId()))
                    return new StatMsg("message.error.export.list.locked", STAT_LOCKED);
            }
            lists.put(id, copy(b, id));
            return new StatMsg("", 0);
        }
    }

    public StatMsg unlockThisBuildList(int id, String userId) {
        synchronized (lists) {
            if (userId.equals(locks.get(id)))
                locks.remove(id);
        }
        return new StatMsg("", 0);
    }

    /** Deletes a list of this user's that no one else has open. */
    public StatMsg deleteThisBuildList(int id, String userId) {
        synchronized (lists) {
            BuildList b = lists.get(id);
            if (b == null)
                return new StatMsg("message.error.export.list.notfound", STAT_NOT_FOUND);
            if (!b.getUserId().equals(userId))
                return new StatMsg("message.error.export.list.notowner", STAT_NOT_OWNER);
            String holder = locks.get(id);
            if (holder != null && !holder.equals(userId))
                return new StatMsg("message.error.export.list.locked", STAT_LOCKED);
            lists.remove(id);
            locks.remove(id);
            return new StatMsg("", 0);
        }
    }

    private static BuildList copy(BuildList b, int id) {
        return new BuildList(id, b.getName(), b.getCreateDt(), b.getUpdateDt(), b.getUserId(), b.getIsPublic(),
                b.getStatus(), b.getDesc(), b.getNotes(), b.getBlElements() == null ? null : b.getBlElements().clone(),
                b.getTransformers());
    }

    /**
     * Exports the items' assets into a new directory of the server home and runs the compression asked for;
     * the reply names the files by their paths under the server home (its named area), "data/export/...".
     */
    public ExportExportListReply exportExportList(ExportList list, PrefInfo pref) {
        String job;
        synchronized (ProdMgmtEngine.class) {
            job = "data" + File.separator + "export" + File.separator + ctx.getUserId()
                    + File.separator + (++lastJob) + "-" + System.currentTimeMillis() + File.separator;
        }
        File home = new File(SystemProperty.getTeamsHome()), dir = new File(home, job);
        dir.mkdirs();
        List<String> files = new ArrayList<String>();
        try {
            for (ItemInfo item : list.getItems() == null ? new ItemInfo[0] : list.getItems())
                for (String assetId : assetIds(item))
                    exportAsset(AssetServices.getInstance().find(assetId), pref.getWhatToExport(), dir, files);
            for (PostProcess p : pref.getPostProcesses() == null ? new PostProcess[0] : pref.getPostProcesses())
                if ((transformerMask(p.getTransformerId()) & 0x04) != 0 && !files.isEmpty())
                    files = zip(dir, files, p.getArgs());
        } catch (IOException | TeamsException e) {
            return new ExportExportListReply(new StatMsg(e.getMessage(), STAT_NOTHING_EXPORTED), dir.getPath(), null, null, null);
        }
        if (files.isEmpty())
            return new ExportExportListReply(new StatMsg("message.error.export.nothing", STAT_NOTHING_EXPORTED),
                    dir.getPath(), null, null, null);
        String[] mimes = new String[files.size()];
        int[] sizes = new int[files.size()];
        for (int i = 0; i < files.size(); i++) {
            mimes[i] = com.eldanex.content.ContentInfo.mimeTypeOf(files.get(i));
            sizes[i] = (int) new File(dir, files.get(i)).length();
            files.set(i, job + files.get(i));
        }
        return new ExportExportListReply(new StatMsg("", 0), home.getPath(), files.toArray(new String[files.size()]),
                mimes, sizes);
    }

    private List<String> assetIds(ItemInfo item) throws TeamsException {
        List<String> ids = new ArrayList<String>();
        if ("UOI".equals(item.getElementType())) {
            ids.add(item.getUoiId());
        } else if ("SET".equals(item.getElementType()) || "PDL".equals(item.getElementType())) {
            for (Set set : new SetsEngine(ctx).retrieveSets(new String[] {String.valueOf(item.getSetId())}))
                ids.addAll(Arrays.asList(set.getAssetIds()));
        }
        return ids;
    }

    /** Writes an asset's content file and its properties as XML: whatToExport 1 content, 0 properties, 2 both. */
    private static void exportAsset(Asset asset, int whatToExport, File dir, List<String> files) throws IOException {
        if (asset == null)
            return;
        if (whatToExport != 0) {
            Object path = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH);
            File content = path == null ? null : new File(SystemProperty.getTeamsHome(), path.toString());
            if (content != null && content.isFile()) {
                Files.copy(content.toPath(), new File(dir, content.getName()).toPath());
                files.add(content.getName());
            }
        }
        if (whatToExport != 1) {
            String name = asset.getAssetId().asString() + ".xml";
            try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8")) {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<asset id=\"" + asset.getAssetId().asString() + "\">\n");
                for (Map<String, String> field : ServerSeed.records("metadataField")) {
                    String value = com.eldanex.metadata.services.MetadataServices.getInstance().toText(field,
                            asset.getValue(new TeamsIdentifier(field.get("id"))));
                    if (value != null)
                        w.write("  <field name=\"" + StringEscapeUtils.escapeXml(field.get("name")) + "\">"
                                + StringEscapeUtils.escapeXml(value) + "</field>\n");
                }
                w.write("</asset>\n");
            }
            files.add(name);
        }
    }

    private static int transformerMask(int transformerId) {
        for (Map<String, String> r : ServerSeed.records("transformer"))
            if (r.get("id").equals(String.valueOf(transformerId)))
                return new Transformer(r).getFilterMask();
        return 0;
    }

    /** Packs the files into one archive, named by the argument "@name=..." or "export". */
    private static List<String> zip(File dir, List<String> files, String[] args) throws IOException {
        String name = "export";
        for (String arg : args == null ? new String[0] : args)
            if (arg != null && arg.startsWith("@name="))
                name = arg.substring(6);
        String zipName = name + ".zip";
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, zipName)))) {
            for (String f : files) {
                out.putNextEntry(new ZipEntry(f));
                try (FileInputStream in = new FileInputStream(new File(dir, f))) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
        for (String f : files)
            new File(dir, f).delete();
        List<String> zipped = new ArrayList<String>();
        zipped.add(zipName);
        return zipped;
    }
}
