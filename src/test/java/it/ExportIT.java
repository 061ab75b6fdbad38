package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** P5 export: export lists, YouTube configurations, SLE video export. */
public class ExportIT {
    private static final String EXPORT = "/com.privoza.servlet.export.ExportServlet";

    /** The hidden and text fields of a page's form (values unescaped) but those named in the given name, value pairs, then these. */
    private static String[] form(String page, String... extra) {
        List<String> out = new ArrayList<String>(), names = new ArrayList<String>();
        for (int i = 0; i < extra.length; i += 2)
            names.add(extra[i]);
        Matcher m = Pattern.compile("<input type=\"(?:hidden|text)\" name=\"([^\"]*)\"(?: size=\"\\d+\")? value=\"([^\"]*)\"").matcher(page);
        while (m.find())
            if (!names.contains(m.group(1)))
                out.addAll(Arrays.asList(m.group(1), m.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")));
        out.addAll(Arrays.asList(extra));
        return out.toArray(new String[out.size()]);
    }

    /** Saves a new private export list of these assets (the fields its page sends); returns its id. */
    private static String create(WebClient web, String name, String... assetIds) throws Exception {
        List<String> f = new ArrayList<String>(Arrays.asList("action", "9", "blId", "0", "blName", "", "blDesc", "",
                "blNotes", "", "blCreateDt", "", "blUpdateDt", "", "blIsPublic", "N", "blStatus", "NORMAL", "blUserId", "1",
                "newName", name, "newDesc", "made by the test", "newBlType", "1"));
        for (String id : assetIds)
            f.addAll(Arrays.asList("id", "0", "seqNum", "0", "name", "Asset " + id, "desc", "", "elementType", "UOI", "uoiId", id,
                    "logicalUoiId", "", "setId", "0", "srchId", "0", "isLatestVersion", "N", "transformerId", "0",
                    "transformerArgs", "", "externalUtility", "", "externalUtilityFilename", "", "notes", "",
                    "uoiContentType", "DOCUMENT", "mem", ""));
        web.post(EXPORT, f.toArray(new String[f.size()]));
        Matcher m = Pattern.compile("id=\"list(\\d+)\">(?:(?!</tr>).)*<td class=\"name\">" + Pattern.quote(name) + "<",
                Pattern.DOTALL).matcher(web.get(EXPORT + "?action=6"));
        assertTrue(name, m.find());
        return m.group(1);
    }

    @Test
    public void exportListsAreCreatedListedAndDeleted() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        assertTrue(web.get("/com.privoza.servlet.login.LoginServlet?action=11").contains("id=\"export\""));
        assertTrue(web.get(EXPORT + "?action=1").contains("id=\"exportMenu\""));
        String page = web.post(EXPORT, "action", "9", "blId", "0", "blName", "", "blDesc", "", "blNotes", "", "blCreateDt", "",
                "blUpdateDt", "", "blIsPublic", "N", "blStatus", "NORMAL", "blUserId", "1", "newName", " ", "newBlType", "1");
        assertTrue(page, page.contains("An export list needs a name."));
        String id = create(web, "IT created", "1004");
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
        assertFalse(other.get(EXPORT + "?action=6").contains("IT edited"));
        assertTrue(other.get(EXPORT + "?action=6").contains("Harbour selection"));
        assertFalse(web.get(EXPORT + "?action=6").contains("Private notes"));
        String page = web.post(EXPORT, "action", "7", "mAction", "6", "blId", "1");
        assertTrue(page, page.contains("Harbour authority annual report"));
        page = other.post(EXPORT, "action", "7", "mAction", "6", "blId", "1");
        assertTrue(page, page.contains("Another user is editing the export list."));
        web.post(EXPORT, form(web.post(EXPORT, "action", "7", "mAction", "6", "blId", "1"), "action", "20"));
        page = other.post(EXPORT, "action", "7", "mAction", "6", "blId", "1");
        assertTrue(page, page.contains("id=\"listName\""));
        other.post(EXPORT, form(page, "action", "20"));
        page = other.post(EXPORT, "action", "3", "mAction", "2", "blId", "1", "BlName", "Harbour selection", "index", "0");
        assertTrue(page, page.contains("Only the owner of an export list may delete it."));

        page = web.post(EXPORT, "action", "7", "mAction", "6", "blId", id);
        assertTrue(page, page.contains("Asset 1001") && page.contains("Asset 1004"));
        assertTrue(web.post(EXPORT, form(page, "action", "16")).contains("Please select and item to add."));
        assertTrue(web.post(EXPORT, form(page, "action", "12", "order", "-1", "order", "")).contains("valid numeric values"));
        page = web.post(EXPORT, form(page, "action", "12", "order", "2", "order", "1"));
        assertTrue(page, page.indexOf("Asset 1004") < page.indexOf("Asset 1001"));
        page = web.post(EXPORT, form(page, "action", "14", "index", "0"));
        assertFalse(page, page.contains("Asset 1004"));
        assertTrue(web.post(EXPORT, form(page, "action", "8")).contains("The Export List has been updated succesfully."));
        page = web.post(EXPORT, "action", "18", "mAction", "17", "blId", id);
        assertTrue(page, page.contains("Asset 1001") && !page.contains("Asset 1004") && !page.contains("id=\"saveItems\""));
        assertTrue(web.get(EXPORT + "?action=13").contains("id=\"items\""));
    }

    @Test
    public void exportNowWritesTheListsFiles() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        String id = create(web, "IT exported", "1004");
        String page = web.post(EXPORT, "action", "4", "direct", "Y", "mAction", "17", "blId", id);
        assertTrue(page, page.contains("id=\"exportNow\"") && page.contains("E-mail delivery"));
        page = web.post(EXPORT, form(page, "action", "5", "CMODE", "2", "DMODE", "0", "links", "none"));
        assertTrue(page, page.contains(">export.zip</a> (application/zip)"));
        page = web.post(EXPORT, "action", "4", "direct", "Y", "mAction", "17", "blId", id);
        page = web.post(EXPORT, form(page, "action", "5", "CMODE", "0", "DMODE", "0", "links", "none"));
        assertTrue(page, page.contains(">report.pdf</a> (application/pdf)"));
        page = web.post(EXPORT, "action", "4", "direct", "Y", "mAction", "17", "blId", id);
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
        assertTrue(page, page.contains("<option value=\"30\">") && !page.contains("<option value=\"29\">"));
        assertTrue(web.get("/do/SaveYouTubeConfiguration?error=access_denied").contains("User refused to grant access"));
        assertTrue(web.get("/do/SaveYouTubeConfiguration").contains("User granted access"));
        page = web.get("/do/DisplayYouTubeConfiguration");
        page = web.post("/do/DeleteYouTubeConfiguration", form(page));
        assertTrue(page, page.contains("has been successfully removed") && !page.contains("harbour.channel@localhost"));
        page = web.post("/do/DeleteYouTubeConfiguration", "transformerInstanceId", "29", "otmmNonce",
                WebClient.field(web.get("/Admin.do?action=showWelcome"), "otmmNonce"));
        assertTrue(page, page.contains("A Database error has occurred"));
        assertTrue(web.get("/do/CreateYouTubeConfiguration").contains("<option value=\"29\">"));
    }

    @Test
    public void sleVideoExportIsPreparedAndSubmitted() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        String shots = "/do/DisplaySLEVideoExport?sleShotlistString=Opening%5ECU%5E00:00:01:00%5E00:00:05:00%5E00:00:04:00&sleAssetId=";
        assertTrue(web.get(shots + "1001").contains("There are no videos to export."));
        String page = web.get(shots + "1002");
        assertTrue(page, page.contains("Harbour timelapse") && page.contains("Master to file"));
        assertTrue(web.post("/do/VideoExport", form(page, "deliveryOption", "")).contains("The video export request failed"));
        page = web.post("/do/VideoExport", form(web.get(shots + "1002"), "deliveryOption", "0"));
        assertTrue(page, page.contains("The video export request has been submitted."));
    }
}
