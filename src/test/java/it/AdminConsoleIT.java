/*
 * Integration tests drive the administration console over HTTP and assert on fragments of the
 * returned HTML, such as element ids, escaped query strings and message text, appearing or
 * disappearing. logIn gives each test a fresh administrator client. Tests that must see an effect
 * from another user's side open extra clients: a forced logout, a disabled login, a deleted asset
 * or a login order. The tests depend on seeded data: asset, lock and shortcut ids, seeded logins
 * and a seeded metadata configuration. Several tests change server state, such as users, locks,
 * the recycle bin, domains and tables, and usually remove what they added.
 */
package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/** Administration console: users, sessions, locks, recycle bin, preferences, domains, editors, caches, shortcuts. */
public class AdminConsoleIT {
    /**
     * The administrator's client for the current test, replaced before every test by logIn; steps
     * that need another user's session make their own client.
     */
    private WebClient web;

    /**
     * Runs before each test, so every test starts already logged in as the administrator.
     */
    @Before
    public void logIn() throws Exception {
        web = new WebClient();
        web.adminLogin("admin", "admin");
    }

    /**
     * Sends the full user form for adding or editing. Only the action, user id, login and account
     * status vary. Names, user type, role 2 and group 1 stay fixed, so listings later show
     * roleid=2. An empty userId is what the add calls pass.
     */
    private String user(String action, String userId, String login, String status) throws Exception {
        return web.act(action, "userid", userId, "userFirstName", "Ann", "userLastName", "Lee", "loginid", login, "emailAddress", "ann@localhost",
                "userType", "isStandard", "roleid", "2", "accountStatus", status, "preferenceTemplate", "---", "userGroupIds", "1",
                "currentUserGroupAdministartor", "false", "currentSecPolicyAdministrator", "false");
    }

    @Test
    public void createdUserGetsAPasswordLogsInIsEditedAndDeleted() throws Exception {
        assertTrue(web.get("/Admin.do?action=showuseradmin").contains("id=\"user-jdoe\""));
        assertTrue(web.get("/Admin.do?action=showuserdetail").contains("value=\"adduser\""));
        // An empty login name is refused before any user is created.
        assertTrue(user("adduser", "", "", "ENABLED").contains("A user needs a login name."));
        String page = user("adduser", "", "alee", "ENABLED");
        // Listing links escape & as &amp;, so the pattern matches the escaped form; group(1) is
        // the new user's numeric id, reused by every later step.
        Matcher id = Pattern.compile("userid=(\\d+)&amp;loginid=alee").matcher(page);
        assertTrue(page, id.find());
        assertTrue(web.get("/Admin.do?action=showuserdetail&userid=" + id.group(1) + "&loginid=alee").contains("name=\"conf_password\""));
        // A confirmation that differs from the password must be rejected before the matching pair
        // is accepted on the next line.
        assertTrue(web.act("changepswduser", "userid", id.group(1), "password", "Secret12", "conf_password", "Other12").contains("did not match"));
        assertTrue(web.act("changepswduser", "userid", id.group(1), "password", "Secret12", "conf_password", "Secret12").contains("password has been changed"));
        // A separate client logs in with the new password, proving the change reached the login
        // check and not just the admin page.
        assertTrue(new WebClient().login("alee", "Secret12").contains("<span id=\"user\">alee</span>"));
        // Editing with DISABLED status; the listing row then carries accountStatus=DISABLED, and
        // the next line shows the same login is now refused.
        page = user("edituser", id.group(1), "alee", "DISABLED");
        assertTrue(page, page.contains("accountStatus=DISABLED&amp;preferenceid=&amp;preferenceTemplate=\">Ann Lee"));
        assertTrue(new WebClient().login("alee", "Secret12").contains("id=\"errMsg\""));
        // Renaming to a login already held by a seeded user is refused with a taken message.
        assertTrue(user("edituser", id.group(1), "jdoe", "ENABLED").contains("The login name jdoe is taken."));
        assertTrue(user("edituser", id.group(1), "", "ENABLED").contains("A user needs a login name."));
        // the edit keeps the user's workflow participant
        WebClient client = new WebClient();
        client.login("admin", "admin");
        // A second admin client searches participants by last name, and the edited user must still
        // be found.
        assertTrue(client.post("/Participant.do", "action", "11", "search_flag", "Y", "scalarLast Name", "Lee").contains("Lee, Ann"));
        // Deleting with no user id fails with a message first, so the deletion on the next line is
        // a real success and not an empty page.
        assertTrue(web.act("deleteuser").contains("The user could not be deleted."));
        assertFalse(web.act("deleteuser", "USER_TO_DELETE", id.group(1)).contains("id=\"user-alee\""));
    }

    @Test
    public void currentUsersAreListedSortedAndLoggedOut() throws Exception {
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        // sortBy=1 sorts by login; ascending, the admin row comes before the seeded user's row.
        String page = web.get("/Admin.do?action=showcurrentusers&sortBy=1&isSort=true&noOfItems=1000");
        assertTrue(page, page.indexOf("class=\"login\">admin") < page.indexOf("class=\"login\">jdoe"));
        // sortorder=0 reverses the order; last occurrences are compared, so the admin row must now
        // follow the other one.
        page = web.get("/Admin.do?action=showcurrentusers&sortBy=1&isSort=true&sortorder=0&noOfItems=1000");
        assertTrue(page, page.lastIndexOf("class=\"login\">admin") > page.lastIndexOf("class=\"login\">jdoe"));
        // every column sorts, the client address too
        assertTrue(web.get("/Admin.do?action=showcurrentusers&sortBy=3&isSort=true&noOfItems=1000").contains("class=\"login\">jdoe"));
        // Takes the session id from the checkbox value in the cell just before the seeded user's
        // display name on the descending page.
        Matcher session = Pattern.compile("value=\"(\\d+)\"></td>\\s*<td>John Doe").matcher(page);
        assertTrue(session.find());
        // Logging out that session must report success and drop its checkbox value from the list.
        page = web.act("deleteSessions", "deleteSessions", "delete", "selectedSessionIds", session.group(1));
        assertTrue(page, page.contains("Selected user session was logged out") && !page.contains("value=\"" + session.group(1) + "\""));
        // the user of that session must log in again
        assertTrue(jdoe.get("/View.do?action=2&id=1").contains("Please log in again."));
    }

    @Test
    public void currentUsersSortByLoginTimeNotByLastUse() throws Exception {
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        // The pauses of over a second keep the two login times apart from each other and from the
        // later request.
        Thread.sleep(1100);
        new WebClient().login("editor", "editor");
        Thread.sleep(1100);
        // The first user becomes the most recently active, although the editor logged in later.
        jdoe.get("/View.do?action=2&id=1");
        String page = web.get("/Admin.do?action=showcurrentusers&sortBy=4&isSort=true&noOfItems=1000");
        // With sortBy=4 the last login cell on the page must be the editor's, so the order follows
        // login time and not last use.
        assertTrue(page, page.lastIndexOf("class=\"login\">") == page.lastIndexOf("class=\"login\">editor"));
    }

    @Test
    public void lockIsShownFoundAndReleased() throws Exception {
        String page = web.get("/Admin.do?action=showlocks");
        // Seeded lock 1102 must be listed with its owning seeded login.
        assertTrue(page, page.contains("id=\"lock-1102\"") && page.contains("<td>jdoe</td>"));
        // Searching by lock owner admin must hide a lock that admin does not own.
        assertFalse(web.get("/Admin.do?action=showlocks&criteriaselector=LOCK_OWNER&searchstring=admin").contains("id=\"lock-1102\""));
        // Releasing with no asset given is refused with a message.
        assertTrue(web.act("ReleaseLocks", "PageNumber", "1").contains("At least one asset must be supplied"));
        // Each asset_locks value joins the asset id and its name with a pipe; releasing it removes
        // the lock row.
        assertFalse(web.act("ReleaseLocks", "PageNumber", "1", "asset_locks", "1102|Tide table draft").contains("id=\"lock-1102\""));
    }

    @Test
    public void deletedAssetNamesWhoDeletedItAndItsPurgeLeavesItsSet() throws Exception {
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        // Another user deletes asset 1009, so the recycle bin must record that user and not the
        // admin.
        jdoe.get("/com.privoza.servlet.asset.delete.DeleteAssetServlet?action=1&aid=1009");
        String page = web.get("/Admin.do?action=recyclebin");
        // The tempered token stops at the row's closing tag, so the deleter's login cell must lie
        // inside row deleted-1009, followed by one non-empty cell that ends the row.
        assertTrue(page, Pattern.compile("id=\"deleted-1009\">((?!</tr>)[\\s\\S])*<td>jdoe</td><td>[^<]+</td></tr>").matcher(page).find());
        web.act("Purge", "currentPage", "0", "totalPages", "1", "selectedAssetIdCheckbox", "1009");
        page = jdoe.get("/View.do?action=2&id=3");
        // After the purge, the view still lists another member but no longer the purged asset.
        assertTrue(page, page.contains("uoi_id=1001") && !page.contains("uoi_id=1009"));
    }

    @Test
    public void checkedUsersAreDisabledEnabledAndGivenASecurityProfile() throws Exception {
        Matcher id = Pattern.compile("userid=(\\d+)&amp;loginid=bkent").matcher(user("adduser", "", "bkent", "ENABLED"));
        assertTrue(id.find());
        // Escaped query-string prefix of the new user's listing row; role id and account status
        // are appended and checked after each bulk action.
        String row = "loginid=bkent&amp;userFirstName=Ann&amp;userLastName=Lee&amp;emailAddress=ann%40localhost&amp;roleid=";
        // A bulk action with no user checked asks for a selection.
        assertTrue(web.act("disableuser").contains("Please select at least one user."));
        assertTrue(web.act("disableuser", "userid", id.group(1)).contains(row + "2&amp;accountStatus=DISABLED"));
        assertTrue(web.act("enableuser", "userid", id.group(1)).contains(row + "2&amp;accountStatus=ENABLED"));
        // Keeping the standard type with no role chosen is refused.
        assertTrue(web.act("changesecprofileuser", "userid", id.group(1), "userType", "isStandard").contains("Please select a role."));
        // Switching to the system administrator type changes the listed role id from 2 to 1 while
        // the account stays enabled.
        assertTrue(web.act("changesecprofileuser", "userid", id.group(1), "userType", "isSysAdminUser").contains(row + "1&amp;accountStatus=ENABLED"));
    }

    @Test
    public void checkedUsersAreMadeWorkflowParticipants() throws Exception {
        // a user made in the console is a participant already; psmith of the seed is none
        assertTrue(web.get("/Admin.do?action=bulkloadparticipants").contains("id=\"user-psmith\""));
        String page = web.act("bulkloadparticipants", "userid", "901");
        // After loading user 901, the success message appears and that user leaves the list.
        assertTrue(page, page.contains("The selected users are workflow participants now.") && !page.contains("id=\"user-psmith\""));
    }

    @Test
    public void shortcutsAreSortedByAColumnEitherWay() throws Exception {
        // Repeating the same sortBy request flips the direction, so the two templates swap order
        // between the first and second call.
        String page = web.get("/Admin.do?action=resortshortcut&sortBy=0");
        assertTrue(page, page.indexOf("Photo template") < page.indexOf("Report template"));
        page = web.get("/Admin.do?action=resortshortcut&sortBy=0");
        assertTrue(page, page.indexOf("Photo template") > page.indexOf("Report template"));
        // sortBy=9 names no sortable column, and a prompt to choose one is shown.
        assertTrue(web.get("/Admin.do?action=resortshortcut&sortBy=9").contains("Please choose a column to sort by."));
    }

    @Test
    public void shortcutIsEditedDeletedUndeletedAndPurged() throws Exception {
        assertTrue(web.get("/Admin.do?action=shortcuts").contains("editshortcut&uoiId=1101"));
        // Shortcut 1101 opens with security policy 1 already checked.
        assertTrue(web.get("/Admin.do?action=editshortcut&uoiId=1101").contains("value=\"1\" checked"));
        // Saving with no security policy is refused; adding policy 1 lets the save succeed.
        assertTrue(web.act("saveshortcut", "uoiId", "1101").contains("needs at least one security policy"));
        assertTrue(web.act("saveshortcut", "uoiId", "1101", "securityPolicyIds", "1").contains("The shortcut has been saved."));
        // Deleting moves the shortcut from the list into the recycle bin.
        assertFalse(web.act("deleteshortcut", "uoiId", "1101").contains("id=\"shortcut-1101\""));
        assertTrue(web.get("/Admin.do?action=recyclebin").contains("id=\"deleted-1101\""));
        // Purging an id not in the bin, 9999, reports that the purge could not complete.
        assertTrue(web.act("Purge", "currentPage", "0", "totalPages", "1", "selectedAssetIdCheckbox", "9999").contains("could not complete"));
        // Undelete takes 1101 out of the bin and puts it back in the shortcut list.
        assertFalse(web.act("Undelete", "currentPage", "0", "totalPages", "1", "selectedAssetIdCheckbox", "1101").contains("id=\"deleted-1101\""));
        assertTrue(web.get("/Admin.do?action=shortcuts").contains("id=\"shortcut-1101\""));
        web.act("deleteshortcut", "uoiId", "1101");
        // Deleted again and purged, the shortcut leaves the bin for good; the undelete that
        // follows has nothing to restore, so it is missing from the list as well.
        assertFalse(web.act("Purge", "currentPage", "0", "totalPages", "1", "selectedAssetIdCheckbox", "1101").contains("id=\"deleted-1101\""));
        assertFalse(web.act("Undelete", "currentPage", "0", "totalPages", "1", "selectedAssetIdCheckbox", "1101").contains("id=\"deleted-1101\""));
        assertFalse(web.get("/Admin.do?action=shortcuts").contains("id=\"shortcut-1101\""));
    }

    @Test
    public void shortcutCategoriesAreChosenAndKeptBySave() throws Exception {
        // The category steps carry no shortcut id, so they act on the shortcut opened here.
        web.get("/Admin.do?action=editshortcut&uoiId=2001");
        assertTrue(web.get("/Admin.do?action=addshortcutvocab").contains("Select Categories"));
        // The term path is assigned first; applyterms then shows it as a category, and the save
        // must keep it for the next editor visit.
        web.act("assignterm", "VOCAB_TERM_PATH", "Boats");
        assertTrue(web.act("applyterms").contains("id=\"category-Boats\""));
        web.act("saveshortcut", "uoiId", "2001", "securityPolicyIds", "1");
        assertTrue(web.get("/Admin.do?action=editshortcut&uoiId=2001").contains("id=\"category-Boats\""));
    }

    @Test
    public void shortcutIsSavedAsANewOne() throws Exception {
        web.get("/Admin.do?action=editshortcut&uoiId=2001");
        // The name of an existing shortcut is refused, while a new name is saved and linked in the
        // list.
        assertTrue(web.act("saveasshortcut", "shortcutName", "Photo template").contains("a name that no other shortcut has"));
        String page = web.act("saveasshortcut", "shortcutName", "Photo copy");
        assertTrue(page, page.contains("The shortcut has been saved as Photo copy.") && page.contains(">Photo copy</a>"));
    }

    @Test
    public void preferenceTemplateIsCopiedFromAUserOverwrittenAndRemoved() throws Exception {
        assertTrue(web.get("/Admin.do?action=createpreferenceadmin").contains("name=\"templateName\""));
        // A user with no saved preference cannot serve as the template source.
        assertTrue(web.act("checkpreferenceadmin", "loginName", "jdoe", "templateName", "Desk", "description", "d").contains("does not have a saved preference"));
        String page = web.act("checkpreferenceadmin", "loginName", "admin", "templateName", "Desk", "description", "first");
        assertTrue(page, page.contains("id=\"template-Desk\""));
        // Checking an existing template name asks for confirmation instead of saving; the save on
        // the next line overwrites the description.
        assertTrue(web.act("checkpreferenceadmin", "loginName", "admin", "templateName", "Desk", "description", "second").contains("id=\"confirm\""));
        page = web.act("savepreferenceadmin", "loginName", "admin", "templateName", "Desk", "description", "second");
        // Finds the row with the new description and owner, and takes the template id from the
        // hidden field after it for the removal.
        Matcher id = Pattern.compile("<td>second</td><td>admin</td>[\\s\\S]*?name=\"preferenceTemplateId\" value=\"(\\d+)\"").matcher(page);
        assertTrue(page, id.find());
        assertFalse(web.act("removepreferenceadmin", "preferenceTemplateId", id.group(1)).contains("id=\"template-Desk\""));
    }

    @Test
    public void domainValueIsAddedAndDeleted() throws Exception {
        // The editor lists the content-type domain; asking to add a value without a domain prompts
        // for one.
        assertTrue(web.get("/Admin.do?action=startdomaineditor").contains("domainId=ELDANEX.DOMAIN.CONTENT_TYPES"));
        assertTrue(web.get("/Admin.do?action=showadddomainvalue").contains("Please select a valid domain"));
        String[] value = {"DOMAINID_PARAM", "ELDANEX.DOMAIN.CONTENT_TYPES", "DOMAINVALUE_CODE_VALUE_ADD", "FONT", "DOMAINVALUE_DISPLAY_VALUE_ADD", "Font"};
        // Adding FONT works once; the same request again is refused as already defined.
        assertTrue(web.act("adddomainvalue", value).contains("id=\"value-FONT\""));
        assertTrue(web.act("adddomainvalue", value).contains("already defined"));
        // VIDEO is in use and cannot be deleted, while the newly added FONT can be.
        assertTrue(web.act("deletedomainvalue", "DOMAIN_ID", "ELDANEX.DOMAIN.CONTENT_TYPES", "DOMAINVALUE_CODE_VALUE_DELETE", "VIDEO",
                "DOMAINVALUE_DISPLAY_VALUE_DELETE", "Video").contains("in use"));
        assertFalse(web.act("deletedomainvalue", "DOMAIN_ID", "ELDANEX.DOMAIN.CONTENT_TYPES", "DOMAINVALUE_CODE_VALUE_DELETE", "FONT",
                "DOMAINVALUE_DISPLAY_VALUE_DELETE", "Font").contains("id=\"value-FONT\""));
    }

    private static String unescape(String html) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<", undoing exactly one
        // level of escaping.
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    @Test
    public void metadataConfigurationIsValidatedAppliedExportedAndImported() throws Exception {
        // A client with no admin login is refused by the metadata service.
        assertTrue(new WebClient().get("/MetadataEditor.do?serviceName=MetadataAdminServices&serviceMethod=retrieveMetadataConfiguration")
                .contains("No web admin session found"));
        Matcher area = Pattern.compile("<textarea name=\"metadataConfiguration\"[^>]*>([\\s\\S]*?)</textarea>")
                .matcher(web.get("/Admin.do?action=display-meta-editor"));
        assertTrue(area.find());
        // The textarea holds the configuration escaped, and unescape restores the raw XML sent
        // back in the posts.
        String config = unescape(area.group(1));
        // Changing the first CHAR type to TEXT makes an invalid configuration, used for validation
        // and later for the work in progress.
        String bad = config.replaceFirst("type=\"CHAR\"", "type=\"TEXT\"");
        assertTrue(web.post("/MetadataEditor.do", "serviceName", "MetadataAdminServices", "serviceMethod", "validateMetadataConfiguration",
                "metadataConfiguration", bad).contains("unknown data type TEXT"));
        // Inserts one field before the first category, so applying reports exactly one new field.
        String added = config.replaceFirst("<category ", "<field id=\"&quot;SHELF&quot;\" name=\"&quot;Shelf&quot;\" type=\"CHAR\" length=\"20\"/><category ");
        assertTrue(web.post("/MetadataEditor.do", "serviceName", "MetadataAdminServices", "serviceMethod", "applyMetadataConfiguration",
                "metadataConfiguration", added).contains("1 of them new"));
        // The export must carry version 1 and the new field, and is then imported back unchanged.
        String exported = web.get("/Admin.do?action=exportMetadataConfiguration");
        assertTrue(exported, exported.contains("<version>1</version>") && exported.contains("id=\"SHELF\""));
        // A fresh otmmNonce is read from the import form before each upload, so each multipart
        // request submits a value from the form just loaded.
        String nonce = WebClient.field(web.get("/Admin.do?action=importMetadataConfiguration"), "otmmNonce");
        assertTrue(web.multipart("/Admin.do?action=importMetadataConfiguration&import=true", "otmmNonce", nonce, "@file=config.xml", exported)
                .contains("imported successfully"));
        nonce = WebClient.field(web.get("/Admin.do?action=importMetadataConfiguration"), "otmmNonce");
        // The same export with version 9 in place of 1 fails validation.
        assertTrue(web.multipart("/Admin.do?action=importMetadataConfiguration&import=true", "otmmNonce", nonce, "@file=config.xml",
                exported.replace("<version>1</version>", "<version>9</version>")).contains("validation errors"));
        // Invalid work in progress is kept and shown escaped in the editor until
        // revertWorkInProgress discards it.
        web.post("/MetadataEditor.do", "serviceName", "MetadataAdminServices", "serviceMethod", "saveWorkInProgress", "metadataConfiguration", bad);
        assertTrue(web.get("/Admin.do?action=display-meta-editor").contains("type=&quot;TEXT"));
        web.get("/MetadataEditor.do?serviceName=MetadataAdminServices&serviceMethod=revertWorkInProgress");
        assertFalse(web.get("/Admin.do?action=display-meta-editor").contains("type=&quot;TEXT"));
    }

    @Test
    public void modelOfASavedSearchIsInUse() throws Exception {
        web.login("admin", "admin");
        String search = "/com.privoza.servlet.search.SearchServlet";
        web.get(search + "?action=6");
        // Builds an advanced search with model selector 2 and one condition, then saves it by name
        // on the next request.
        web.post(search, "action", "18", "form", "AdvanceForm", "modelSelector", "2", "Asset", "on", "Boolean0_field", "2", "Boolean0_dataType",
                "CHAR", "Boolean0_operator", "contains", "Boolean0_operandCount", "1", "Boolean0_value0", "quay", "cmd", "");
        web.post(search, "action", "13", "form", "AdvanceForm", "name", "Quay videos", "category", "private", "cmd", "list");
        // With that saved search present, the deletable check for the video model reports a
        // USERSUPPLIED reference.
        assertTrue(web.get("/MetadataEditor.do?serviceName=MetadataAdminServices&serviceMethod=modelDeletable&modelId=ELDANEX.MODEL.VIDEO")
                .contains(">USERSUPPLIED<"));
    }

    @Test
    public void customLookupTableAndLocalesAreEdited() throws Exception {
        assertTrue(web.get("/Admin.do?action=display-custom-table-editor").contains("id=\"createTable\""));
        String tables = "/CustomTableEditor.do";
        // A table name containing a space is refused with a message.
        assertTrue(web.post(tables, "serviceName", "MetadataAdminServices", "serviceMethod", "createLookupDatabaseTable", "databaseTable",
                "<databaseTable name=\"no name\"><column name=\"CODE\"/></databaseTable>").contains("A table needs a name"));
        web.post(tables, "serviceName", "MetadataAdminServices", "serviceMethod", "createLookupDatabaseTable", "databaseTable",
                "<databaseTable name=\"SHELVES\"><column name=\"CODE\"/><column name=\"DISPLAY\"/></databaseTable>");
        web.post(tables, "serviceName", "MetadataAdminServices", "serviceMethod", "updateLookupTableValues", "lookupTable",
                "<lookupTable name=\"SHELVES\"><value code=\"A1\" display=\"Top shelf\"/></lookupTable>");
        // Values written to SHELVES come back with their code and display text before the table is
        // deleted and leaves the table list.
        assertTrue(web.get(tables + "?serviceName=MetadataAdminServices&serviceMethod=loadDomanValues&tableName=SHELVES"
                + "&joinColumnName=CODE&displayColumnName=DISPLAY").contains("code=\"A1\" display=\"Top shelf\""));
        web.post(tables, "serviceName", "MetadataAdminServices", "serviceMethod", "deleteLookupDatabaseTable", "databaseTableName", "SHELVES");
        assertFalse(web.get(tables + "?serviceName=MetadataAdminServices&serviceMethod=retrieveDatabaseTables").contains("SHELVES"));
        assertTrue(web.get("/Admin.do?action=display-metadata-locale-editor").contains("locale code=&quot;en_US&quot;"));
        String locales = "/MetadataLocaleEditor.do";
        // A list without en_US is refused, because that locale must stay in use; adding de_DE
        // alongside it is accepted.
        assertTrue(web.post(locales, "serviceName", "MetadataAdminServices", "serviceMethod", "updateMetadataLocales", "metadataLocaleList",
                "<metadataLocaleList><locale code=\"fr_FR\"/></metadataLocaleList>").contains("must stay in use"));
        web.post(locales, "serviceName", "MetadataAdminServices", "serviceMethod", "updateMetadataLocales", "metadataLocaleList",
                "<metadataLocaleList><locale code=\"en_US\"/><locale code=\"de_DE\"/></metadataLocaleList>");
        assertTrue(web.get(locales + "?serviceName=MetadataAdminServices&serviceMethod=retrieveMetadataLocales").contains("code=\"de_DE\""));
    }

    @Test
    public void analyticsConfigurationIsSavedOnlyWithACollectorHost() throws Exception {
        assertTrue(web.get("/Admin.do?action=display-analytics-editor").contains("name=&quot;Search&quot; enabled=&quot;false&quot;"));
        // One reporting configuration with a placeholder for the collector host element, filled
        // empty and then filled.
        String config = "<analyticsConfiguration><analyticsReportingConfiguration><enabled>true</enabled>%s</analyticsReportingConfiguration>"
                + "<analyticsEventsList><analyticsEvent name=\"Search\" enabled=\"true\"/></analyticsEventsList></analyticsConfiguration>";
        // Enabled reporting without a collector host is refused; with one, both the host and the
        // enabled Search event are stored.
        assertTrue(web.post("/AnalyticsEditor.do", "serviceName", "AnalyticsServices", "serviceMethod", "updateAnalyticsConfiguration",
                "analyticsConfiguration", String.format(config, "")).contains("without a data collector host"));
        web.post("/AnalyticsEditor.do", "serviceName", "AnalyticsServices", "serviceMethod", "updateAnalyticsConfiguration",
                "analyticsConfiguration", String.format(config, "<dataCollectorHostname>collector.local</dataCollectorHostname>"));
        String page = web.get("/AnalyticsEditor.do?serviceName=AnalyticsServices&serviceMethod=retrieveAnalyticsConfiguration");
        assertTrue(page, page.contains("collector.local") && page.contains("name=\"Search\" enabled=\"true\""));
    }

    @Test
    public void cachesAreRefreshedAndTheAssetDtdRegenerated() throws Exception {
        // A bare post of refreshCaches is refused as a forgery request, while the same action sent
        // through act after opening the refresh page succeeds.
        assertTrue(web.post("/Admin.do", "action", "refreshCaches").contains("forgery request"));
        assertTrue(web.get("/Admin.do?action=refreshCache").contains("value=\"refreshCaches\""));
        assertTrue(web.act("refreshCaches").contains("Successfully signalled"));
        assertTrue(web.get("/Admin.do?action=displayRegenerateTassetFile").contains("value=\"regenerateTassetFile\""));
        assertTrue(web.act("regenerateTassetFile").contains("Successfully regenerated Tasset.Dtd"));
    }

    @Test
    public void currentUsersPageBeyondTheLastShowsTheLastPage() throws Exception {
        // a page the list no longer reaches, as after users log off
        String page = web.get("/Admin.do?action=showcurrentusers&pageNumber=5");
        // Page 5 lies past the list's end, and the last page, with the admin's row, is shown
        // instead of an empty one.
        assertTrue(page, page.contains("class=\"login\">admin"));
    }

    @Test
    public void shortcutWhoseSaveFailsIsNotLeftLocked() throws Exception {
        // Opening the editor comes first, so the failed save with unknown policy 999 must not
        // leave a lock on shortcut 2001.
        web.get("/Admin.do?action=editshortcut&uoiId=2001");
        assertTrue(web.act("saveshortcut", "uoiId", "2001", "securityPolicyIds", "999").contains("No security policy 999"));
        assertFalse(web.get("/Admin.do?action=showlocks").contains("id=\"lock-2001\""));
    }
}
