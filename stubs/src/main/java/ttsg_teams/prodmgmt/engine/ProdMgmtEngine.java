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

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.SystemProperty;
import com.eldanex.entity.TeamsIdentifier;

import com.eldanex.user.services.UserServices;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import ttsg_teams.admin.eventlog.workflow.ConfigReader;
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
 * and properties (the fields the metadata preference names for the asset's model) into a directory of the
 * server home (TEAMS_HOME/data/export/user/job), with the assets they link to when links are to be followed,
 * zipped when a compression transformer is asked for, then delivered by the delivery transformers asked for
 * (28 e-mail through the SMTP host preference, 3 FTP to the host named). Content conversions need transcoders
 * this stand-in has not: files are exported as they are and each conversion asked for is recorded in the
 * export's manifest.xml.
 */
public class ProdMgmtEngine {
    /** Status codes; their texts are in TeamsCodedMessageBundle. */
    public static final int STAT_NOT_FOUND = 7101;
    public static final int STAT_LOCKED = 7102;
    public static final int STAT_NOT_OWNER = 7103;
    public static final int STAT_NO_NAME = 7104;
    public static final int STAT_NOTHING_EXPORTED = 7105;
    public static final int STAT_NOT_DELIVERED = 7106;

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
        List<String> files = new ArrayList<String>(), exported = new ArrayList<String>();
        StringBuilder conversions = new StringBuilder();
        StatMsg status = new StatMsg("", 0);
        try {
            for (ItemInfo item : list.getItems() == null ? new ItemInfo[0] : list.getItems()) {
                boolean own = item.getLinkLevelsToFollow() != 0;
                List<String> ids = assetIds(item);
                for (String assetId : linked(ids, own ? item.getLinkLevelsToFollow() : pref.getLinkLevelsToFollow(),
                        own ? item.getLinkRelationships() : pref.getLinkRelationships()))
                    if (!exported.contains(assetId) && exported.add(assetId))
                        exportAsset(AssetServices.getInstance().find(assetId), item.getIncludeOriginalAssetContent()
                                ? pref.getWhatToExport() : pref.getWhatToExport() == 1 ? -1 : 0, pref.getMetadataPref(), dir, files);
                for (String assetId : item.getTransformerId() == 0 ? new ArrayList<String>() : ids)
                    conversions.append("  <conversion asset=\"" + assetId + "\" transformer=\"" + item.getTransformerId() + "\" name=\""
                            + StringEscapeUtils.escapeXml(transformer(item.getTransformerId()).get("name")) + "\" args=\""
                            + StringEscapeUtils.escapeXml(item.getTransformerArgs()) + "\" run=\"no transcoder\"/>\n");
            }
            if (conversions.length() > 0) {
                try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "manifest.xml")), "UTF-8")) {
                    w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<export>\n" + conversions + "</export>\n");
                }
                files.add("manifest.xml");
            }
            for (PostProcess p : pref.getPostProcesses() == null ? new PostProcess[0] : pref.getPostProcesses())
                if ((transformerMask(p.getTransformerId()) & 0x04) != 0 && !files.isEmpty())
                    files = zip(dir, files, p.getArgs());
                else if ((transformerMask(p.getTransformerId()) & 0x08) != 0 && !files.isEmpty())
                    status = deliver(p, list, dir, files);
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
        return new ExportExportListReply(status, home.getPath(), files.toArray(new String[files.size()]),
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

    /** The assets and, levels deep (-1 all), those they link to by these link types (null all). */
    private static List<String> linked(List<String> ids, int levels, String[] types) {
        List<String> out = new ArrayList<String>(ids);
        for (int from = 0, level = 0; level != levels && from < out.size(); level++) {
            int to = out.size();
            for (int i = from; i < to; i++)
                for (Map<String, String> link : ServerSeed.records("assetLink"))
                    if (out.get(i).equals(link.get("from")) && !out.contains(link.get("to"))
                            && (types == null || Arrays.asList(types).contains(link.get("type"))))
                        out.add(link.get("to"));
            from = to;
        }
        return out;
    }

    /**
     * Writes an asset's content file and its properties as XML: whatToExport 1 content, 0 properties, 2 both,
     * -1 neither; the properties are the fields the metadata preference ("model:field,field;...") names for the
     * asset's model, all of them where it names none.
     */
    private static void exportAsset(Asset asset, int whatToExport, String metadataPref, File dir, List<String> files)
            throws IOException {
        if (asset == null || whatToExport == -1)
            return;
        List<String> fields = null;
        Object model = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
        for (String m : metadataPref == null ? new String[0] : metadataPref.split(";"))
            if (model != null && m.startsWith(model + ":"))
                fields = Arrays.asList(m.substring(m.indexOf(':') + 1).split(","));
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
                    if (fields != null && !fields.contains(field.get("legacyId")))
                        continue;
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

    private static Map<String, String> transformer(int transformerId) {
        for (Map<String, String> r : ServerSeed.records("transformer"))
            if (r.get("id").equals(String.valueOf(transformerId)))
                return r;
        return new HashMap<String, String>();
    }

    private static int transformerMask(int transformerId) {
        Map<String, String> r = transformer(transformerId);
        return r.isEmpty() ? 0 : new Transformer(r).getFilterMask();
    }

    /**
     * Delivers the files as the delivery transformer asks: 28 by e-mail from the user to its "To:" addresses,
     * under the list's name; 3 by FTP to its host and directory, as its user. Others (YouTube) need hosts
     * that can't be reached here.
     */
    private StatMsg deliver(PostProcess p, ExportList list, File dir, List<String> names) {
        String[] args = p.getArgs() == null ? new String[4] : Arrays.copyOf(p.getArgs(), 4);
        List<File> files = new ArrayList<File>();
        for (String name : names)
            files.add(new File(dir, name));
        try {
            if (p.getTransformerId() == 28)
                mail(UserServices.getInstance().findUser(ctx.getUserId()).getEmailAddress(), args[0],
                        list.getInfo().getName(), String.join("\n", names), files);
            else if (p.getTransformerId() == 3)
                ftp(args[0], args[1], args[2], args[3], files);
            return new StatMsg("", 0);
        } catch (IOException | MessagingException e) {
            return new StatMsg(e.getMessage(), STAT_NOT_DELIVERED);
        }
    }

    /** Sends the files attached to a mail through the SMTP host of the preference COMMON/EMAIL/SMTP_HOST. */
    public static void mail(String from, String to, String subject, String text, List<File> files)
            throws MessagingException, IOException {
        java.util.Properties p = new java.util.Properties();
        p.put("mail.smtp.host", ConfigReader.getEmailServer());
        MimeMessage msg = new MimeMessage(javax.mail.Session.getInstance(p));
        msg.setFrom(new InternetAddress(from));
        for (String address : to == null ? new String[0] : to.split(";"))
            if (address.trim().length() > 0)
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(address.trim()));
        msg.setSubject(subject, "UTF-8");
        MimeMultipart parts = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        body.setText(text, "UTF-8");
        parts.addBodyPart(body);
        for (File f : files) {
            MimeBodyPart part = new MimeBodyPart();
            part.attachFile(f);
            parts.addBodyPart(part);
        }
        msg.setContent(parts);
        Transport.send(msg);
    }

    /** Stores the files in the directory of the FTP host, logged in as the user (anonymous where none is given). */
    private static void ftp(String host, String directory, String user, String password, List<File> files) throws IOException {
        FTPClient ftp = new FTPClient();
        ftp.connect(host);
        try {
            boolean anonymous = user == null || user.length() == 0;
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())
                    || !ftp.login(anonymous ? "anonymous" : user, anonymous ? "" : password)
                    || directory != null && directory.length() > 0 && !ftp.changeWorkingDirectory(directory)
                    || !ftp.setFileType(FTP.BINARY_FILE_TYPE))
                throw new IOException(host + ": " + ftp.getReplyString());
            for (File f : files)
                try (FileInputStream in = new FileInputStream(f)) {
                    if (!ftp.storeFile(f.getName(), in))
                        throw new IOException(host + ": " + ftp.getReplyString());
                }
            ftp.logout();
        } finally {
            ftp.disconnect();
        }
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
