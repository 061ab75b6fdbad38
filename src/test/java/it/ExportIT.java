/*
 * Drives the export, download, video export and channel configuration pages over HTTP and checks
 * the returned HTML. Export lists are made through create, which posts a full list form and then
 * finds the new list's id on the list page. form copies the hidden and text fields of a returned
 * page, so a follow-up post resends what the server put on the page with only the chosen fields
 * changed. Download tests pick assets in set 1's gallery and forward them through TO_DOWNLOAD plus
 * an action number, then keep working on that selection in the same session. Mail and FTP delivery
 * are checked against in-process GreenMail and MockFtpServer servers on the fixed ports 25 and 21,
 * which must be free.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Export: export lists, YouTube configurations, SLE and gallery video export, download export
 * (e-mail to a mail server on port 25 and FTP to one on port 21 of this machine, as the code asks for).
 */
public class ExportIT {
    private static final String EXPORT = "/com.privoza.servlet.export.ExportServlet";
    private static final String DOWNLOAD = "/com.privoza.servlet.export.download.DownloadServlet";
    /**
     * URL-encoded multiAssetsForwardURL for a query string; it ends in the encoded "action=", so
     * callers append the download servlet's action number.
     */
    private static final String TO_DOWNLOAD = "&multiAssetsForwardURL=%2Fcom.privoza.servlet.export.download.DownloadServlet%3Faction%3D";

    /** The hidden and text fields of a page's form (values unescaped) but those named in the given name, value pairs, then these. */
    private static String[] form(String page, String... extra) {
        // names collects the field names at the even positions of extra, so page fields of the
        // same name are dropped and the given values win.
        List<String> out = new ArrayList<String>(), names = new ArrayList<String>();
        for (int i = 0; i < extra.length; i += 2)
            names.add(extra[i]);
        // The pattern needs type, name, an optional size and then value, in that order; inputs
        // written any other way are not copied.
        Matcher m = Pattern.compile("<input type=\"(?:hidden|text)\" name=\"([^\"]*)\"(?: size=\"\\d+\")? value=\"([^\"]*)\"").matcher(page);
        while (m.find())
            if (!names.contains(m.group(1)))
                out.addAll(Arrays.asList(m.group(1), m.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")));
        // Extra pairs are added after the page's fields, and a repeated name such as order, order
        // sends every value given.
        out.addAll(Arrays.asList(extra));
        return out.toArray(new String[out.size()]);
    }

    /** Saves a new private export list of these assets (the fields its page sends); returns its id. */
    private static String create(WebClient web, String name, String... assetIds) throws Exception {
        // Action 9 saves a new list named name, private (blIsPublic N) and of type 1; each asset
        // adds one full item row whose uoiId is the asset id and whose item name, Asset <id>, is
        // what later steps look for.
        List<String> f = new ArrayList<String>(Arrays.asList("action", "9", "blId", "0", "blName", "", "blDesc", "",
                "blNotes", "", "blCreateDt", "", "blUpdateDt", "", "blIsPublic", "N", "blStatus", "NORMAL", "blUserId", "1",
                "newName", name, "newDesc", "made by the test", "newBlType", "1"));
        for (String id : assetIds)
            f.addAll(Arrays.asList("id", "0", "seqNum", "0", "name", "Asset " + id, "desc", "", "elementType", "UOI", "uoiId", id,
                    "logicalUoiId", "", "setId", "0", "srchId", "0", "isLatestVersion", "N", "transformerId", "0",
                    "transformerArgs", "", "externalUtility", "", "externalUtilityFilename", "", "notes", "",
                    "uoiContentType", "DOCUMENT", "mem", ""));
        web.post(EXPORT, f.toArray(new String[f.size()]));
        // The id is taken from the list<digits> row whose name cell holds exactly name; (?!</tr>)
        // keeps the match inside one row, and Pattern.quote makes the name match literally.
        Matcher m = Pattern.compile("id=\"list(\\d+)\">(?:(?!</tr>).)*<td class=\"name\">" + Pattern.quote(name) + "<",
                Pattern.DOTALL).matcher(web.get(EXPORT + "?action=6"));
        // Fails with the name as its message if the new list is not found on the list page.
        assertTrue(name, m.find());
        return m.group(1);
    }

    @Test
    public void exportListsAreCreatedListedAndDeleted() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        // The login servlet's menu page offers export.
        assertTrue(web.get("/com.privoza.servlet.login.LoginServlet?action=11").contains("id=\"export\""));
        assertTrue(web.get(EXPORT + "?action=1").contains("id=\"exportMenu\""));
        // A name of a single space is refused.
        String page = web.post(EXPORT, "action", "9", "blId", "0", "blName", "", "blDesc", "", "blNotes", "", "blCreateDt", "",
                "blUpdateDt", "", "blIsPublic", "N", "blStatus", "NORMAL", "blUserId", "1", "newName", " ", "newBlType", "1");
        assertTrue(page, page.contains("An export list needs a name."));
        String id = create(web, "IT created", "1004");
        // Delete (mAction 2) without an index is refused; with index 0 the list is deleted and no
        // longer listed.
        page = web.post(EXPORT, "action", "3", "mAction", "2", "blId", id, "BlName", "IT created");
        assertTrue(page, page.contains("Please select an Export List."));
        page = web.post(EXPORT, "action", "3", "mAction", "2", "blId", id, "BlName", "IT created", "index", "0");
        assertTrue(page, page.contains("The Export Lists have been deleted successfully."));
        assertFalse(web.get(EXPORT + "?action=2").contains("IT created"));
    }

    @Test
    public void anExportListIsEditedAndLockedWhileOpen() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        String id = create(web, "IT edited", "1001", "1004");
        WebClient other = new WebClient();
        other.login("jdoe", "jdoe");
        // jdoe sees the public Harbour selection but not admin's new private list.
        assertFalse(other.get(EXPORT + "?action=6").contains("IT edited"));
        assertTrue(other.get(EXPORT + "?action=6").contains("Harbour selection"));
        assertFalse(web.get(EXPORT + "?action=6").contains("Private notes"));
        // Opening list 1 (action 7, mAction 6) locks it: jdoe's open is refused until admin posts
        // action 20 with the page's own fields.
        String page = web.post(EXPORT, "action", "7", "mAction", "6", "blId", "1");
        assertTrue(page, page.contains("Harbour authority annual report"));
        page = other.post(EXPORT, "action", "7", "mAction", "6", "blId", "1");
        assertTrue(page, page.contains("Another user is editing the export list."));
        web.post(EXPORT, form(web.post(EXPORT, "action", "7", "mAction", "6", "blId", "1"), "action", "20"));
        page = other.post(EXPORT, "action", "7", "mAction", "6", "blId", "1");
        // jdoe then gets the edit page and releases it the same way.
        assertTrue(page, page.contains("id=\"listName\""));
        other.post(EXPORT, form(page, "action", "20"));
        page = other.post(EXPORT, "action", "3", "mAction", "2", "blId", "1", "BlName", "Harbour selection", "index", "0");
        // jdoe is refused when deleting list 1, with the owner-only message.
        assertTrue(page, page.contains("Only the owner of an export list may delete it."));

        page = web.post(EXPORT, "action", "7", "mAction", "6", "blId", id);
        assertTrue(page, page.contains("Asset 1001") && page.contains("Asset 1004"));
        // Item actions post the edit page's fields back with a new action; action 16 with nothing
        // chosen asks for an item.
        assertTrue(web.post(EXPORT, form(page, "action", "16")).contains("Please select and item to add."));
        // Order values -1 and empty are refused together.
        assertTrue(web.post(EXPORT, form(page, "action", "12", "order", "-1", "order", "")).contains("valid numeric values"));
        // Orders 2 and 1 for the two rows swap them, so Asset 1004 comes first.
        page = web.post(EXPORT, form(page, "action", "12", "order", "2", "order", "1"));
        assertTrue(page, page.indexOf("Asset 1004") < page.indexOf("Asset 1001"));
        // Index 0 now holds Asset 1004, so action 14 removes that one.
        page = web.post(EXPORT, form(page, "action", "14", "index", "0"));
        assertFalse(page, page.contains("Asset 1004"));
        assertTrue(web.post(EXPORT, form(page, "action", "8")).contains("The Export List has been updated succesfully."));
        // Action 18 shows the saved list without the saveItems control, holding only Asset 1001.
        page = web.post(EXPORT, "action", "18", "mAction", "17", "blId", id);
        assertTrue(page, page.contains("Asset 1001") && !page.contains("Asset 1004") && !page.contains("id=\"saveItems\""));
        assertTrue(web.get(EXPORT + "?action=13").contains("id=\"items\""));
    }

    @Test
    public void exportNowWritesTheListsFiles() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        String id = create(web, "IT exported", "1004");
        // Action 4 with direct Y opens the export-now page for the list; each export below posts
        // it again to get a fresh page.
        String page = web.post(EXPORT, "action", "4", "direct", "Y", "mAction", "17", "blId", id);
        assertTrue(page, page.contains("id=\"exportNow\"") && page.contains("E-mail delivery"));
        // CMODE 2 here yields a zip link, and CMODE 0 below yields report.pdf.
        page = web.post(EXPORT, form(page, "action", "5", "CMODE", "2", "DMODE", "0", "links", "none"));
        assertTrue(page, page.contains(">export.zip</a> (application/zip)"));
        // The console login adds the session that the /do/Stream links need.
        web.adminLogin("admin", "admin");
        // PK and %PDF are the leading bytes of zip and PDF files.
        assertTrue(web.get(link(page, "export.zip")).startsWith("PK"));
        assertTrue(web.get("/do/StreamExport?file=harbour-export.csv").contains(","));
        page = web.post(EXPORT, "action", "4", "direct", "Y", "mAction", "17", "blId", id);
        page = web.post(EXPORT, form(page, "action", "5", "CMODE", "0", "DMODE", "0", "links", "none"));
        assertTrue(page, page.contains(">report.pdf</a> (application/pdf)"));
        assertTrue(web.get(link(page, "report.pdf")).startsWith("%PDF"));
        page = web.post(EXPORT, "action", "4", "direct", "Y", "mAction", "17", "blId", id);
        // The To address goes in field 2801 under DMODE 28; an invalid one is refused.
        page = web.post(EXPORT, form(page, "action", "5", "CMODE", "0", "DMODE", "28", "2801", "bad@@address", "links", "none"));
        assertTrue(page, page.contains("TO: field must contain a valid email address."));
    }

    @Test
    public void youTubeConfigurationsAreListedCreatedSavedAndDeleted() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        assertTrue(web.get("/Admin.do?action=showWelcome").contains("id=\"youTubeConfigurations\""));
        String page = web.get("/do/DisplayYouTubeConfiguration");
        assertTrue(page, page.contains("harbour.channel@localhost"));
        page = web.get("/do/CreateYouTubeConfiguration");
        // The create page offers transformer instance 30 and not 29.
        assertTrue(page, page.contains("<option value=\"30\">") && !page.contains("<option value=\"29\">"));
        // The callback reports refusal when error=access_denied is given, and granted access
        // without it.
        assertTrue(web.get("/do/SaveYouTubeConfiguration?error=access_denied").contains("User refused to grant access"));
        assertTrue(web.get("/do/SaveYouTubeConfiguration").contains("User granted access"));
        page = web.get("/do/DisplayYouTubeConfiguration");
        // Deleting with the display page's own fields removes the listed configuration.
        page = web.post("/do/DeleteYouTubeConfiguration", form(page));
        assertTrue(page, page.contains("has been successfully removed") && !page.contains("harbour.channel@localhost"));
        // A delete naming instance 29 fails with a database error, and afterwards 29 is among the
        // create page's options.
        page = web.post("/do/DeleteYouTubeConfiguration", "transformerInstanceId", "29", "otmmNonce",
                WebClient.field(web.get("/Admin.do?action=showWelcome"), "otmmNonce"));
        assertTrue(page, page.contains("A Database error has occurred"));
        assertTrue(web.get("/do/CreateYouTubeConfiguration").contains("<option value=\"29\">"));
    }

    @Test
    public void aYouTubeCallbackNeedsTheRightAndAStateIssuedToTheSession() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        // The state value is a parenthesised list split by =; closing it with ) alone leaves out
        // the token the session issued.
        String back = "/do/SaveYouTubeConfiguration?code=c&state=(30=archive.channel@localhost=client=secret=http://localhost/teams/do/SaveYouTubeConfiguration";
        assertTrue(web.get(back + ")").contains("forgery request"));
        // The create page's script holds the session's state token as =token) inside a string; the
        // group captures its word characters.
        Matcher m = Pattern.compile("\"=(\\w+)\\)\";").matcher(web.get("/do/CreateYouTubeConfiguration"));
        assertTrue(m.find());
        // With the issued token appended before the ), the callback gets past the forgery check.
        String page = web.get(back + "=" + m.group(1) + ")");
        assertTrue(page, page.contains("id=\"errMsgs\"") && !page.contains("forgery request"));
        // Fields of the role edit form for role 2; its last fetIds entry is replaced in the
        // finally block.
        String[] role = {"mode", "edit", "roleid", "2", "roleName", "Standard User", "roleDescription", "Everyday work", "fetIds",
                "SHOW_SECURITY_POLICIES", "fetIds", "EDIT_POLICY_MEMBERSHIP", "fetIds", "ROLE:MANAGE", "fetIds", "PROPERTY_TEMPLATES:CREATE",
                "fetIds", "ADMIN_APP:LOGIN"};
        // The nonce array is reused, with its second slot refreshed from the welcome page before
        // each post.
        String[] nonce = {"otmmNonce", WebClient.field(web.get("/Admin.do?action=showWelcome"), "otmmNonce")};
        // A new feature id YOUTUBE_CONFIGURATION is created, the role is saved with fetIds that do
        // not list it, and jdoe's callback is then refused.
        web.post("/do/saveFET", WebClient.join(nonce, "mode", "new", "id", "YOUTUBE_CONFIGURATION", "description", "YouTube configurations"));
        try {
            nonce[1] = WebClient.field(web.get("/Admin.do?action=showWelcome"), "otmmNonce");
            web.post("/do/processRole", WebClient.join(nonce, role));
            WebClient jdoe = new WebClient();
            jdoe.adminLogin("jdoe", "jdoe");
            page = jdoe.get(back + ")");
            assertTrue(page, page.contains("You do not have permission to perform this action."));
        } finally {
            // Runs even if the check fails: the role is saved with its last fetIds set to the new
            // id, and then that id is deleted.
            role[role.length - 1] = "YOUTUBE_CONFIGURATION";
            nonce[1] = WebClient.field(web.get("/Admin.do?action=showWelcome"), "otmmNonce");
            web.post("/do/processRole", WebClient.join(nonce, role));
            web.get("/do/deleteFET?fetId=YOUTUBE_CONFIGURATION");
        }
    }

    @Test
    public void sleVideoExportIsPreparedAndSubmitted() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        // %5E is an encoded ^, which separates the fields of the single shot in the list; only the
        // asset id varies.
        String shots = "/do/DisplaySLEVideoExport?sleShotlistString=Opening%5ECU%5E00:00:01:00%5E00:00:05:00%5E00:00:04:00&sleAssetId=";
        // Asset 1001 yields no video to export, while 1002 lists Harbour timelapse.
        assertTrue(web.get(shots + "1001").contains("There are no videos to export."));
        String page = web.get(shots + "1002");
        assertTrue(page, page.contains("Harbour timelapse") && page.contains("Master to file"));
        // An empty deliveryOption makes the request fail, while 0 is submitted.
        assertTrue(web.post("/do/VideoExport", form(page, "deliveryOption", "")).contains("The video export request failed"));
        page = web.post("/do/VideoExport", form(web.get(shots + "1002"), "deliveryOption", "0"));
        assertTrue(page, page.contains("The video export request has been submitted."));
    }

    /** Logged in to the web client and the console (for the streamed files and the Struts pages). */
    private static WebClient client() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        web.adminLogin("admin", "admin");
        return web;
    }

    /** Opens the Harbour set's gallery (positions 1 to 3: assets 1001, 1002, 1003); returns its form's fields as a query. */
    private static String gallery(WebClient web) throws Exception {
        // Only the id field is read from the set 1 gallery page; the other fields are fixed for
        // its three assets.
        return "?id=" + WebClient.field(web.get("/View.do?action=2&id=1&type=gallery_view"), "id") + "&total=3&type=gallery_view&page=1";
    }

    /** The path under the context of the link to the named file on a page. */
    private static String link(String page, String file) {
        // The non-greedy prefix skips whatever precedes /do/Stream in the href, so only the path
        // under the context is kept, with &amp; unescaped for the GET.
        Matcher m = Pattern.compile("href=\"[^\"]*?(/do/Stream[^\"]*)\">" + Pattern.quote(file) + "<").matcher(page);
        assertTrue(page, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    @Test
    public void theGallerysSelectionIsExportedAndStreamed() throws Exception {
        WebClient web = client();
        // Action 8 is posted with item 2 before items 1 and 3 are forwarded to download action 1.
        web.post("/View.do" + gallery(web), "action", "8", "items", "2");
        String page = web.post("/View.do" + gallery(web) + TO_DOWNLOAD + "1", "action", "14", "items", "1", "items", "3");
        assertTrue(page, page.contains("Harbour at sunset") && page.contains("Harbour lights (clip)"));
        web.get(DOWNLOAD + "?action=15&tab=0");
        page = web.get(DOWNLOAD + "?action=15&tab=0");
        // split yields 2 parts when the name occurs exactly once; split drops trailing empty
        // strings, so an occurrence at the very end would give 1.
        assertEquals(page, 2, page.split("Harbour timelapse").length);
        // Action 7 with conversion 1 adds a conversion to item 0, action 8 removes it, and action
        // 5 with index 1 removes Harbour lights.
        assertTrue(web.get(DOWNLOAD + "?action=7&item=0&order=-1&conversion=1").contains("class=\"conversion\">JPEG thumbnail"));
        assertFalse(web.get(DOWNLOAD + "?action=8&item=0&order=0").contains("class=\"conversion\""));
        assertFalse(web.get(DOWNLOAD + "?action=5&tab=0&index=1").contains("Harbour lights"));
        // The conversion is added again so the manifest below names it.
        web.get(DOWNLOAD + "?action=7&item=0&order=-1&conversion=1");
        // Options: no compression, content only, and related assets at level 1; the result lists
        // the two files plus report.pdf and no 1001.xml.
        page = web.post(DOWNLOAD, "action", "3", "currentActiveTab", "options", "useCompression", "no", "exportProperties", "CONTENT_ONLY",
                "includeRelatedAssets", "yes", "relationships", "RELATED", "relationshipLevel", "1");
        assertTrue(page, page.contains(">harbour.jpg<") && page.contains(">timelapse.mp4<") && page.contains(">report.pdf<") && !page.contains("1001.xml"));
        assertTrue(web.get(link(page, "manifest.xml")).contains("name=\"JPEG thumbnail\""));
        // Two removals at index 0 are made, and the next prepare is refused.
        web.get(DOWNLOAD + "?action=5&tab=0&index=0");
        web.get(DOWNLOAD + "?action=5&tab=0&index=0");
        assertTrue(web.post(DOWNLOAD, "action", "3").contains("Eldanex is unable to prepare the export."));
    }

    @Test
    public void aSetIsDownloadedInOneClick() throws Exception {
        WebClient web = client();
        assertTrue(web.get("/com.privoza.servlet.login.LoginServlet?action=11").contains("id=\"oneClickSet\""));
        // type SET with setInfo 1~Harbour yields a set.zip link, whose streamed body starts with
        // PK and names both files.
        String page = web.get(link(web.get(DOWNLOAD + "?action=16&type=SET&setInfo=1~Harbour"), "set.zip"));
        assertTrue(page.startsWith("PK") && page.contains("harbour.jpg") && page.contains("timelapse.mp4"));
        // A Basket download with nothing chosen is refused.
        assertTrue(web.get(DOWNLOAD + "?action=16&type=Basket").contains("No items are selected."));
    }

    @Test
    public void theGallerysSelectionIsEmailed() throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
        mail.start();
        try {
            WebClient web = client();
            // Forwarding to download action 14 opens the e-mail form.
            assertTrue(web.post("/View.do" + gallery(web) + TO_DOWNLOAD + "14", "action", "14", "items", "1").contains("id=\"emailForm\""));
            String page = web.post(DOWNLOAD, "action", "13", "index", "-2", "view", "1", "tab", "0", "emailTO", "");
            assertTrue(page, page.contains("You must enter a To: address to send the email."));
            page = web.post(DOWNLOAD, "action", "13", "index", "-2", "view", "1", "tab", "0", "emailTO", "friend@localhost", "emailSUBJECT", "Harbour");
            assertTrue(page, page.contains("Eldanex successfully sent the email."));
            // Received messages are read by arrival index: 0 is this mail, 1 the export list mail
            // and 2 the comment mail.
            assertEquals("Harbour", mail.getReceivedMessages()[0].getSubject());
            assertTrue(GreenMailUtil.getWholeMessage(mail.getReceivedMessages()[0]).contains("filename=harbour.jpg"));
            page = web.post(EXPORT, "action", "4", "direct", "Y", "mAction", "17", "blId", create(web, "IT mailed", "1004"));
            // The list is exported by mail through DMODE 28 with list@localhost in field 2801.
            page = web.post(EXPORT, form(page, "action", "5", "CMODE", "0", "DMODE", "28", "2801", "list@localhost", "links", "none"));
            assertTrue(page, page.contains(">report.pdf<") && !page.contains("could not be delivered"));
            assertEquals("IT mailed", mail.getReceivedMessages()[1].getSubject());
            assertTrue(GreenMailUtil.getWholeMessage(mail.getReceivedMessages()[1]).contains("filename=report.pdf"));
            // A comment on 1001 with email and attach set to Y sends a third mail;
            // waitForIncomingEmail waits up to 5000 ms until 3 mails have arrived in all.
            web.post("/com.privoza.servlet.workflow.comments.CommentServlet", "action", "3", "assetID", "1001", "subject", "Crop",
                    "body", "Crop the left", "partyIDs", "2", "email", "Y", "attach", "Y");
            assertTrue(mail.waitForIncomingEmail(5000, 3));
            assertTrue(GreenMailUtil.getWholeMessage(mail.getReceivedMessages()[2]).contains("filename=harbour.jpg"));
            web = new WebClient();
            web.login("psmith", "psmith");
            page = web.post("/View.do" + gallery(web) + TO_DOWNLOAD + "14", "action", "14", "items", "1");
            // psmith's session gets the no-address message instead of the e-mail form.
            assertTrue(page, page.contains("You do not have an email address configured."));
        } finally {
            mail.stop();
        }
    }

    @Test
    public void theExportedFilesAreSentByFtp() throws Exception {
        FakeFtpServer ftp = new FakeFtpServer();
        // Fake FTP on port 21 with user ftp, password secret and home /in, a directory that must
        // exist in the fake file system.
        ftp.setServerControlPort(21);
        ftp.addUserAccount(new UserAccount("ftp", "secret", "/in"));
        FileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/in"));
        ftp.setFileSystem(files);
        ftp.start();
        try {
            WebClient web = client();
            web.post("/View.do" + gallery(web) + TO_DOWNLOAD + "1", "action", "14", "items", "1");
            // Action 3 prepares the download before it is sent.
            assertTrue(web.post(DOWNLOAD, "action", "3").contains(">harbour.jpg<"));
            assertTrue(web.post(DOWNLOAD, "action", "4", "index", "-1", "ftpServer", "").contains("You must specify an FTP server."));
            String[] form = {"action", "4", "index", "-1", "ftpServer", "localhost", "ftpServerDirectory", "/in", "ftpUser", "ftp", "ftpUserPassword", "wrong"};
            assertTrue(web.post(DOWNLOAD, form).contains("did not accept your username and password"));
            // form[11] is the value of ftpUserPassword.
            form[11] = "secret";
            String page = web.post(DOWNLOAD, form);
            assertTrue(page, page.contains("All items successfully transferred via FTP."));
            assertTrue(files.exists("/in/harbour.jpg") && files.exists("/in/1001.xml"));
            // The properties file is read from the fake file system as UTF-8; it holds the content
            // type and no Master Path.
            String properties = new String(((FileEntry) files.getEntry("/in/1001.xml")).createInputStream().readAllBytes(), "UTF-8");
            assertTrue(properties, properties.contains("<field name=\"Content Type\">Image</field>") && !properties.contains("Master Path"));
            String list = create(web, "IT sent", "1004");
            // Fields 301 to 304 carry server, directory, user and password for DMODE 3.
            form = form(web.post(EXPORT, "action", "4", "direct", "Y", "mAction", "17", "blId", list), "action", "5", "CMODE", "2",
                    "DMODE", "3", "301", "localhost", "302", "/in", "303", "ftp", "304", "wrong", "links", "none");
            assertTrue(web.post(EXPORT, form).contains("could not be delivered"));
            // The last two entries are links and none, so form.length - 3 is the value slot of
            // 304.
            form[form.length - 3] = "secret";
            assertTrue(web.post(EXPORT, form).contains(">export.zip<") && files.exists("/in/export.zip"));
        } finally {
            ftp.stop();
        }
    }

    @Test
    public void theGallerysVideosAreExported() throws Exception {
        WebClient web = client();
        String page = web.get("/do/DisplayVideoExport" + gallery(web) + "&items=1&items=2");
        // Item 2 is the timelapse video and item 1 is reported as no video.
        assertTrue(page, page.contains("<li>Harbour timelapse</li>") && page.contains("Harbour at sunset is no video"));
        assertTrue(web.get("/do/DisplayVideoExport" + gallery(web) + "&items=1").contains("There are no videos to export."));
        page = web.post("/do/VideoExport", form(web.get("/do/DisplayVideoExport" + gallery(web) + "&items=2"), "deliveryOption", "0"));
        assertTrue(page, page.contains("The video export request has been submitted."));
    }
}
