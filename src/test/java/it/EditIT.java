/*
 * Drives the running web application's edit pages over HTTP and checks the returned HTML by
 * substring or regex. Each WebClient keeps one logged-in session, so what the server holds from
 * earlier requests carries into later posts. Most tests first open an asset with a GET of action
 * 1, which the lock test shows takes that asset's edit lock. They then post further actions to the
 * same path with the asset's uoi_id and a whoAmI tab name. The tests share the server's data and
 * locks: saved values persist, and an asset left open would refuse other users, so several tests
 * end with a cancel post.
 */
package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Edit jobs: edit an asset's properties (tables, cascading groups, categories, policies, cancel), metadata profiles. */
public class EditIT {
    /**
     * Path of the edit servlet; requests here carry their action either in the query string or as
     * a posted action field.
     */
    private static final String EDIT = "/Edit.do";

    /**
     * Logs the named user in through adminLogin with the name doubling as the password; the
     * returned client keeps that session for every later call.
     */
    private static WebClient admin(String user) throws Exception {
        WebClient web = new WebClient();
        web.adminLogin(user, user);
        return web;
    }

    @Test
    public void savedPropertiesAreReadBackAndSavingNeedsAnAsset() throws Exception {
        WebClient web = admin("admin");
        // Opens asset 1008 for editing and checks that the form has a scalar51 field before values
        // are posted to it.
        assertTrue(web.get(EDIT + "?action=1&uoi_id=1008").contains("name=\"scalar51\""));
        // scalarN fields hold single values and table_<n>_<row>_<col> fields hold table cells; the
        // row steps below show the middle number is the row, going from 0 to 1 when a row is
        // added.
        String page = web.post(EDIT, "action", "2", "uoi_id", "1008", "whoAmI", "Properties", "scalar51", "Kari",
                "scalar54", "BEST", "scalar55", "03/01/2024", "table_52_0_1", "mist", "table_53_0_2", "7");
        assertTrue(page, page.contains("Your changes have been successfully saved."));
        page = web.get(EDIT + "?action=1&uoi_id=1008");
        // The second GET reads the values back from the server: the text, the selected option
        // BEST, the date and the table cell all come back as sent, so the save persisted and was
        // not merely echoed from the post.
        assertTrue(page, page.contains("value=\"Kari\"") && page.contains("value=\"BEST\" selected")
                && page.contains("value=\"03/01/2024\"") && page.contains("name=\"table_52_0_1\" value=\"mist\""));
        // Without uoi_id the save is refused even though this session still has 1008 open from the
        // GET above.
        page = web.post(EDIT, "action", "2", "whoAmI", "Properties");
        assertTrue(page, page.contains("No assets have been selected."));
    }

    @Test
    public void tableRowsAreAddedAndDeleted() throws Exception {
        WebClient web = admin("admin");
        web.get(EDIT + "?action=1&uoi_id=1008");
        // addRow in the query adds a row while the current cells are posted with it; the new row 1
        // comes back holding the placeholder " --- ".
        String page = web.post(EDIT + "?action=18&addRow=1_7", "uoi_id", "1008", "whoAmI", "Properties",
                "table_52_0_1", "first", "table_53_0_2", "1");
        assertTrue(page, page.contains("name=\"table_52_1_1\" value=\" --- \""));
        // deleteRow=1_7_0 removes row 0: the cells posted as row 1 (second, 2) move up to index 0,
        // and no row-1 field is left on the page.
        page = web.post(EDIT + "?action=17&deleteRow=1_7_0", "uoi_id", "1008", "whoAmI", "Properties",
                "table_52_0_1", "first", "table_53_0_2", "1", "table_52_1_1", "second", "table_53_1_2", "2");
        assertTrue(page, page.contains("name=\"table_52_0_1\" value=\"second\"") && !page.contains("table_52_1_1"));
        // a cell its column cannot hold is not saved
        page = web.post(EDIT, "action", "2", "uoi_id", "1008", "whoAmI", "Properties", "table_52_0_1", "x", "table_53_0_2", "heavy");
        assertTrue(page, page.contains("A value could not be saved"));
    }

    @Test
    public void cascadingGroupOffersTheChoicesOfTheNextLevel() throws Exception {
        WebClient web = admin("admin");
        String page = web.get(EDIT + "?action=1&uoi_id=1008");
        assertTrue(page, page.contains("FR=France") && !page.contains("PAR=Paris"));
        // Before a first-level value is chosen, only the top choices such as FR=France are
        // offered; posting action 23 with scalar50=FR refreshes the group so the cities under FR
        // appear and OSL does not.
        page = web.post(EDIT + "?action=23", "uoi_id", "1008", "whoAmI", "Properties", "scalar50", "FR");
        assertTrue(page, page.contains("PAR=Paris") && page.contains("LYO=Lyon") && !page.contains("OSL=Oslo"));
    }

    @Test
    public void cascadingGroupWithoutAnOpenEditAsksForOne() throws Exception {
        // A fresh client that never opened 1008 sends the value in the query, so the server finds
        // no user selections to refresh.
        String page = admin("admin").get(EDIT + "?action=23&uoi_id=1008&scalar50=FR");
        assertTrue(page, page.contains("No user selections could be located."));
    }

    @Test
    public void categoriesLookupAndSecurityTabsShowTheAssetsTermsAndPolicies() throws Exception {
        WebClient web = admin("admin");
        web.get(EDIT + "?action=1&uoi_id=1008");
        // Action 3 posted from the Properties tab returns the Categories tab, where term2 is
        // already checked on 1008 and Harbour:Places is listed.
        String page = web.post(EDIT, "action", "3", "uoi_id", "1008", "whoAmI", "Properties");
        assertTrue(page, page.contains("name=\"term2\" checked") && page.contains("Harbour:Places"));
        // A term lookup keeps the checkbox state posted with it (term2 on) and offers term3 under
        // the name City.
        page = web.post(EDIT, "action", "5", "uoi_id", "1008", "whoAmI", "Categories", "term2", "on", "termLookup", "City");
        assertTrue(page, offered(page, "term3", "City") && page.contains("name=\"term2\" checked"));
        page = web.post(EDIT, "action", "21", "uoi_id", "1008", "whoAmI", "Categories", "term2", "on");
        // (?s) lets .* cross line breaks and \s+ allows any whitespace between id and checked;
        // policy1 is applied to 1008, and policy31 is only required to be listed.
        assertTrue(page, page.matches("(?s).*id=\"policy1\"\\s+checked.*") && page.contains("id=\"policy31\""));
    }

    /** Whether the Categories tab offers this term (termNODE) under this name. */
    static boolean offered(String page, String term, String name) {
        // Matches the term's input, any further attributes up to its closing bracket, optional
        // whitespace, then the name right before </label>; term and name go into the pattern as
        // regex text.
        return page.matches("(?s).*name=\"" + term + "\"[^>]*>\\s*" + name + "</label>.*");
    }

    @Test
    public void aCategoryUncheckedOnTheCategoriesTabIsRemovedOnSave() throws Exception {
        WebClient web = admin("admin");
        web.get(EDIT + "?action=1&uoi_id=1001");
        // Asset 1001 starts with term4 checked; the save from the Categories tab posts only term2,
        // and the reopened tab shows term2 checked and no term4 input at all.
        assertTrue(web.post(EDIT, "action", "3", "uoi_id", "1001", "whoAmI", "Properties").contains("name=\"term4\" checked"));
        String page = web.post(EDIT, "action", "2", "uoi_id", "1001", "whoAmI", "Categories", "term2", "on");
        assertTrue(page, page.contains("Your changes have been successfully saved."));
        web.get(EDIT + "?action=1&uoi_id=1001");
        page = web.post(EDIT, "action", "3", "uoi_id", "1001", "whoAmI", "Properties");
        assertTrue(page, page.contains("name=\"term2\" checked") && !page.contains("name=\"term4\""));
        // Action 6 with a returnURL cancels the edit, so asset 1001 is unlocked for other users
        // and tests.
        web.post(EDIT, "action", "6", "uoi_id", "1001", "returnURL", "/do/ManageMetadataProfiles");
    }

    @Test
    public void policiesChosenOnTheSecurityTabAreApplied() throws Exception {
        WebClient web = admin("admin");
        web.get(EDIT + "?action=1&uoi_id=1002");
        String page = web.post(EDIT, "action", "21", "uoi_id", "1002", "whoAmI", "Properties");
        // policy31 must start unapplied on 1002, or the final check would prove nothing.
        assertFalse(page, page.matches("(?s).*id=\"policy31\"\\s+checked.*"));
        // The whole-page pattern leaves only the captured digits of the policy31 checkbox value;
        // if the pattern did not match, replaceAll would return the whole page unchanged.
        String policy31 = page.replaceAll("(?s).*value=\"(\\d+)\" id=\"policy31\".*", "$1");
        // Policies_To_Apply is sent twice, once as 0 and once as the policy value, so the server
        // receives it as a repeated parameter.
        page = web.post(EDIT, "action", "2", "uoi_id", "1002", "whoAmI", "Security", "Policies_To_Apply", "0", "Policies_To_Apply", policy31);
        assertTrue(page, page.contains("Your changes have been successfully saved."));
        web.get(EDIT + "?action=1&uoi_id=1002");
        page = web.post(EDIT, "action", "21", "uoi_id", "1002", "whoAmI", "Properties");
        assertTrue(page, page.matches("(?s).*id=\"policy31\"\\s+checked.*"));
    }

    @Test
    public void anAssetBeingEditedIsLockedUntilCancel() throws Exception {
        WebClient admin = admin("admin");
        WebClient editor = admin("editor");
        assertTrue(admin.get(EDIT + "?action=1&uoi_id=1004").contains("id=\"editForm\""));
        // While admin holds 1004, the editor's open is refused with the lock message.
        assertTrue(editor.get(EDIT + "?action=1&uoi_id=1004").contains("unable to lock the asset"));
        // The cancel releases the lock and forwards to the returnURL, the profile list page with
        // id="profiles"; after it, the editor's open succeeds.
        String page = admin.post(EDIT, "action", "6", "uoi_id", "1004", "returnURL", "/do/ManageMetadataProfiles");
        assertTrue(page, page.contains("id=\"profiles\""));
        assertTrue(editor.get(EDIT + "?action=1&uoi_id=1004").contains("id=\"editForm\""));
        // The editor cancels too, so 1004 is left unlocked.
        editor.post(EDIT, "action", "6", "uoi_id", "1004", "returnURL", "/do/ManageMetadataProfiles");
    }

    @Test
    public void metadataProfilesAreListedEditedDuplicatedAndDeleted() throws Exception {
        WebClient web = admin("admin");
        String page = web.get("/do/ManageMetadataProfiles");
        assertTrue(page, page.contains("Photo template") && page.contains("Report template"));
        // A profile opened through EditMetadataProfile is then saved through the same edit path
        // with whoAmI Info.
        page = web.get("/do/EditMetadataProfile?uoi_id=2001");
        assertTrue(page, page.contains("id=\"tabInfo\"") && page.contains("value=\"Photo template\""));
        page = web.get("/do/DuplicateMetadataProfile?uoi_id=2002");
        assertTrue(page, page.contains("id=\"duplicating\""));
        // A duplicate of 2002 saved under an existing profile name is refused.
        page = web.post(EDIT, "action", "2", "uoi_id", "2002", "whoAmI", "Info", "assetName", "Report template");
        assertTrue(page, page.contains("the name already exists"));
        page = web.post(EDIT, "action", "2", "uoi_id", "2002", "whoAmI", "Info", "assetName", "Report copy");
        // Reads the saved copy's id from its row in the returned list: the row id carries the
        // number, and the second cell holds the new name.
        Matcher copy = Pattern.compile("id=\"profile(\\d+)\">\\s*<td><input[^>]*>\\s*</td>\\s*<td>Report copy").matcher(page);
        assertTrue(page, copy.find());
        // Each delete sends the otmmNonce taken from the page just returned; 2002 is refused
        // because folders are associated with it.
        page = web.post("/do/DeleteMetadataProfiles", "metadataProfileId", "2002", "otmmNonce", WebClient.field(page, "otmmNonce"));
        assertTrue(page, page.contains("is associated with one or more folders"));
        // The copy has no folders, so it is deleted and drops out of the list.
        page = web.post("/do/DeleteMetadataProfiles", "metadataProfileId", copy.group(1), "otmmNonce", WebClient.field(page, "otmmNonce"));
        assertTrue(page, page.contains("was deleted") && !page.contains("Report copy"));
    }

    @Test
    public void deletingWithNoProfileChosenAsksForOne() throws Exception {
        WebClient web = admin("admin");
        String page = web.get("/do/ManageMetadataProfiles");
        // No metadataProfileId is sent; the error page still lists the existing profiles.
        page = web.post("/do/DeleteMetadataProfiles", "otmmNonce", WebClient.field(page, "otmmNonce"));
        assertTrue(page, page.contains("Please select a profile to delete.") && page.contains("Report template"));
    }

    @Test
    public void aProfileKeepsAtLeastOneUserGroup() throws Exception {
        WebClient web = admin("admin");
        web.get("/do/EditMetadataProfile?uoi_id=2001");
        // Action 24 lists the profile's user groups with a remove control for groups 1 and 2.
        String page = web.post(EDIT, "action", "24", "uoi_id", "2001", "whoAmI", "Info");
        assertTrue(page, page.contains("id=\"removeGroup1\"") && page.contains("id=\"removeGroup2\""));
        // The type=delete GETs remove groups 1 and then 2 from the profile being edited; the
        // second reply no longer has removeGroup2.
        web.get("/do/UserGroupImportTemplate?type=delete&userGroupId=1");
        page = web.get("/do/UserGroupImportTemplate?type=delete&userGroupId=2");
        assertFalse(page, page.contains("id=\"removeGroup2\""));
        // Saving with the groups removed is refused.
        page = web.post(EDIT, "action", "2", "uoi_id", "2001", "whoAmI", "User Groups");
        assertTrue(page, page.contains("You must select at least one user group"));
        // The same GET without type=delete puts group 2 back, and the save then passes.
        page = web.get("/do/UserGroupImportTemplate?userGroupId=2");
        assertTrue(page, page.contains("id=\"removeGroup2\""));
        page = web.post(EDIT, "action", "2", "uoi_id", "2001", "whoAmI", "User Groups");
        assertTrue(page, page.contains("Your changes have been successfully saved."));
    }

    /**
     * Path of the bulk property servlet; its requests are posted directly with formType naming the
     * basic or advanced form.
     */
    private static final String BULK = "/com.privoza.servlet.edit.bulk.PropertyServlet";

    /** Chooses rows of the hit list of the set of seven and starts a bulk edit with its button. */
    private static String bulkEdit(WebClient web, String... items) throws Exception {
        return chooseAndPress(web, "bulkEdit", items);
    }

    /** Chooses rows of the hit list of the set of seven and presses a multi-asset button. */
    private static String chooseAndPress(WebClient web, String button, String... items) throws Exception {
        // Logs in again on each call and opens set 2's gallery, whose button value holds the
        // forward URL for the multi-asset action.
        web.login("admin", "admin");
        String list = web.get("/View.do?action=2&id=2&type=gallery_view");
        // The form mimics the gallery's own (id 2, total 7, page 1); the button's value is cut
        // from the page by a whole-page pattern, and &amp; is unescaped because it comes from
        // HTML.
        java.util.List<String> form = new java.util.ArrayList<>(java.util.Arrays.asList("id", "2", "total", "7", "type", "gallery_view",
                "page", "1", "multiAssetsForwardURL", list.replaceAll("(?s).*value=\"([^\"]*)\" id=\"" + button + "\".*", "$1").replace("&amp;", "&")));
        // One items pair is added per chosen row, so the server receives items as a repeated
        // parameter.
        for (String item : items)
            form.addAll(java.util.Arrays.asList("items", item));
        // Action 14 forwards the chosen rows to the button's URL and returns that page.
        return web.post("/View.do?action=14", form.toArray(new String[0]));
    }

    @Test
    public void bulkEditAppliesRulesToTheChosenAssetsOfAModel() throws Exception {
        WebClient web = new WebClient();
        // Three rows are chosen and the page reports 2 selected; numSelectedAssets is read back
        // from this page for the save below.
        String page = bulkEdit(web, "2", "5", "6");
        assertTrue(page, page.contains("<span id=\"numSelected\">2</span>"));
        // a category found by the look-up is named by itself, not by its root
        assertTrue(offered(web.post(BULK, "action", "4", "formType", "advancedForm", "termLookup", "City"), "term3", "City"));
        // scalar1 carries the rule text change -replace chart map and scalar2 a plain description;
        // the detail view then shows Harbour map 2 with that description, and Harbour timelapse is
        // still listed.
        page = web.post(BULK, "action", "5", "formType", "basicForm", "numSelectedAssets", WebClient.field(page, "numSelectedAssets"), "Model", "1",
                "scalar1", "change -replace chart map", "scalar2", "Sea chart");
        assertTrue(page, page.contains("Your changes have been saved.") && page.contains("id=\"hits\""));
        page = web.get("/View.do?action=2&id=2&type=detail_view");
        assertTrue(page, page.contains("Name: Harbour map 2") && page.contains("Description: Sea chart") && page.contains("Name: Harbour timelapse"));
    }

    @Test
    public void bulkEditRefusesAnUnknownRuleAndAModelWithoutChosenAssets() throws Exception {
        WebClient web = new WebClient();
        bulkEdit(web, "5");
        String page = web.post(BULK, "action", "5", "formType", "basicForm", "numSelectedAssets", "1", "Model", "1", "scalar2", "change -shout");
        // An unknown rule is refused and the typed text is kept in the form.
        assertTrue(page, page.contains("You have specified an invalid change function.") && page.contains("value=\"change -shout\""));
        // Model 7 with numSelectedAssets 0 is refused, and the bulk form is shown again.
        page = web.post(BULK, "action", "5", "formType", "basicForm", "numSelectedAssets", "0", "Model", "7", "scalar2", "x");
        assertTrue(page, page.contains("no assets are selected for this model") && page.contains("id=\"bulkForm\""));
    }

    @Test
    public void aBulkEditStartedAfterACancelledOneShowsNoneOfItsValues() throws Exception {
        WebClient web = new WebClient();
        bulkEdit(web, "5");
        // A value is posted with action 2 and then action 7 is sent; the next bulk edit is started
        // straight through action 14 with the forward URL written by hand, and the left-over value
        // must not appear.
        web.post(BULK, "action", "2", "formType", "basicForm", "numSelectedAssets", "1", "Model", "1", "scalar2", "Left over");
        web.post(BULK, "action", "7");
        String page = web.post("/View.do?action=14", "id", "2", "total", "7", "type", "gallery_view", "page", "1",
                "multiAssetsForwardURL", BULK + "?action=1&accessMenu=true", "items", "5");
        assertTrue(page, page.contains("id=\"bulkForm\"") && !page.contains("Left over"));
    }

    private static String name(String page) {
        // The whole-page pattern keeps only the value of the scalar1 input, so each save can post
        // the current name back as it is.
        return page.replaceAll("(?s).*id=\"scalar1\" value=\"([^\"]*)\".*", "$1");
    }

    @Test
    public void sequentialEditSavesEachChosenAssetInTurn() throws Exception {
        WebClient web = new WebClient();
        String page = chooseAndPress(web, "seqEdit", "5", "6");
        // The first chosen asset, 1005, opens with a next control.
        assertTrue(page, page.contains("name=\"uoi_id\" value=\"1005\"") && page.contains("id=\"next\""));
        // Action 12 with SE_NEXT_INDEX 1 saves 1005 and moves on to 1006, the last chosen asset,
        // so no next control remains.
        page = web.post(EDIT, "action", "12", "uoi_id", "1005", "whoAmI", "Properties", "SE_NEXT_INDEX", "1",
                "scalar1", name(page), "scalar2", "Chart of the bay");
        assertTrue(page, page.contains("successfully saved") && page.contains("name=\"uoi_id\" value=\"1006\"") && !page.contains("id=\"next\""));
        String name = name(page);
        // Action 10 posts 1006's Properties values without saving; after the Categories lookup
        // (action 13) and the return (action 14), the form still shows the description posted
        // here.
        web.post(EDIT, "action", "10", "uoi_id", "1006", "whoAmI", "Properties", "SE_NEXT_INDEX", "2", "scalar1", name, "scalar2", "Chart of the quay");
        page = web.post(EDIT, "action", "13", "uoi_id", "1006", "whoAmI", "Categories", "SE_NEXT_INDEX", "2", "termLookup", "Dock");
        // Looking up Dock offers term2 under the name Harbour.
        assertTrue(page, offered(page, "term2", "Harbour") && page.contains("value=\"13\" id=\"lookup\""));
        page = web.post(EDIT, "action", "14", "uoi_id", "1006", "whoAmI", "Categories", "SE_NEXT_INDEX", "2");
        assertTrue(page, page.contains("value=\"Chart of the quay\"") && page.contains("id=\"finish\""));
        // Action 11 saves the last asset; both descriptions then appear in the set's detail view.
        page = web.post(EDIT, "action", "11", "uoi_id", "1006", "whoAmI", "Properties", "SE_NEXT_INDEX", "2", "scalar1", name, "scalar2", "Chart of the quay");
        assertTrue(page, page.contains("successfully saved"));
        page = web.get("/View.do?action=2&id=2&type=detail_view");
        assertTrue(page, page.contains("Description: Chart of the bay") && page.contains("Description: Chart of the quay"));
    }

    @Test
    public void sequentialEditNeedsAChosenAssetAndCancelUnlocksIt() throws Exception {
        WebClient web = new WebClient();
        // With no rows chosen, the sequential edit refuses to start.
        assertTrue(chooseAndPress(web, "seqEdit").contains("No assets are selected."));
        assertTrue(chooseAndPress(web, "seqEdit", "6").contains("name=\"uoi_id\" value=\"1006\""));
        WebClient editor = admin("editor");
        // A sequential edit started on 1006 holds its lock against the editor.
        assertTrue(editor.get(EDIT + "?action=1&uoi_id=1006").contains("unable to lock the asset"));
        // Action 9 ends the sequential edit, returns to the hit list and frees 1006 for the
        // editor.
        assertTrue(web.post(EDIT, "action", "9", "uoi_id", "1006").contains("id=\"hits\""));
        assertTrue(editor.get(EDIT + "?action=1&uoi_id=1006").contains("id=\"editForm\""));
        editor.post(EDIT, "action", "6", "uoi_id", "1006", "returnURL", "/do/ManageMetadataProfiles");
    }
}
