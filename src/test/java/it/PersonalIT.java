package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Personal settings (all sections, resources, fields, categories, finish), domain handlers, preference templates. */
public class PersonalIT {
    private static final String PERSONAL = "/com.privoza.servlet.personal.PersonalServlet";
    private static final String HOME_SETTING = "com.privoza.servlet.personal.PersonalServlet?action=4";

    private static WebClient psmith() throws Exception {
        WebClient web = new WebClient();
        web.login("psmith", "psmith");
        return web;
    }

    /** Saves psmith's home page: the personal settings page. */
    private static String saveHomePage(WebClient web) throws Exception {
        return web.post(PERSONAL, "action", "5", "jump", "core", "Saver", "com.privoza.servlet.personal.ResourceSaver",
                "Jsp_Body", "finish.jsp", "homepage", HOME_SETTING, "user locale", "en_US");
    }

    @Test
    public void resourcesAreSavedPerUserAndShapeTheHomePage() throws Exception {
        WebClient web = psmith();
        String page = web.get(PERSONAL + "?action=4");
        assertTrue(page, page.contains("id=\"section_core\"") && page.contains("id=\"section_search\""));
        page = web.get(PERSONAL + "?action=1&jump=core");
        assertTrue(page, page.contains("<select name=\"homepage\" id=\"homepage\">") && page.contains(">Personal settings</option>"));
        page = saveHomePage(web);
        assertTrue(page, page.contains("id=\"finished\"") && page.contains("id=\"completed\""));
        page = web.get(PERSONAL + "?action=1&jump=core");
        assertTrue(page, page.contains("value=\"" + HOME_SETTING + "\" selected>"));
        // read back at the next login: the home page is the chosen one; another user keeps the standard one
        web.get("/com.privoza.servlet.login.LoginServlet?action=5");
        page = web.login("psmith", "psmith");
        assertTrue(page, page.contains("id=\"sections\""));
        page = new WebClient().login("jdoe", "jdoe");
        assertTrue(page, page.contains("<span id=\"user\">jdoe</span>"));
    }

    @Test
    public void searchFieldsAreChosenOrderedAndReadBack() throws Exception {
        WebClient web = psmith();
        String page = web.post(PERSONAL, "action", "2", "jump", "search", "Jsp_Body", "selection.jsp");
        // Either starting value is accepted, because this test and others save 1:::4 and the
        // settings persist across runs.
        assertTrue(page, page.contains("id=\"fields_1\" value=\"1:::2:::3\"") || page.contains("id=\"fields_1\" value=\"1:::4\""));
        // Fields are separated by ":::". Example: "4:::1" chooses Import Date and then Name, and
        // the order select lists them in that order.
        page = web.post(PERSONAL, "action", "3", "jump", "search", "Jsp_Body", "selection.jsp",
                "Saver", "com.privoza.servlet.personal.ChooseFieldsSaver", "fields_1", "4:::1", "scopes_1", "1", "sort_1", "4");
        assertTrue(page, page.matches("(?s).*id=\"mdl_1_order\"[^>]*><option value=\"4\">Import Date</option><option value=\"1\">Name</option></select>.*"));
        // The repeated mdl_1_order values give the final order, Name then Import Date, which is
        // read back as 1:::4.
        page = web.post(PERSONAL, "action", "5", "jump", "search", "Jsp_Body", "finish.jsp",
                "Saver", "com.privoza.servlet.personal.OrderFieldsSaver", "mdl_1_order", "1", "mdl_1_order", "4");
        assertTrue(page, page.contains("id=\"finished\""));
        page = web.post(PERSONAL, "action", "2", "jump", "search", "Jsp_Body", "selection.jsp");
        assertTrue(page, page.contains("id=\"fields_1\" value=\"1:::4\"") && page.contains("<option value=\"4\" selected>Import Date"));
    }

    @Test
    public void detailViewCategoriesAreChosenAndOrdered() throws Exception {
        WebClient web = psmith();
        String page = web.post(PERSONAL, "action", "7", "jump", "detail_view", "Jsp_Body", "selection.jsp");
        assertTrue(page, page.contains("id=\"cats_1\""));
        page = web.post(PERSONAL, "action", "8", "jump", "detail_view", "Jsp_Body", "selection.jsp",
                "Saver", "com.privoza.servlet.personal.ChooseCategoriesSaver", "cats_1", "3:::1");
        assertTrue(page, page.contains("id=\"cat_1_order\" class=\"order\"><option value=\"3\">Technical</option><option value=\"1\">General"));
        web.post(PERSONAL, "action", "5", "jump", "detail_view", "Jsp_Body", "finish.jsp",
                "Saver", "com.privoza.servlet.personal.OrderCategoriesSaver", "cat_1_order", "1", "cat_1_order", "3");
        page = web.post(PERSONAL, "action", "8", "jump", "detail_view", "Jsp_Body", "selection.jsp");
        assertTrue(page, page.contains("id=\"cat_1_order\" class=\"order\"><option value=\"1\">General</option><option value=\"3\">Technical"));
    }

    /** Posts a step (action) of a section's settings through its saver with the chosen values; returns the page. */
    private static String save(WebClient web, String action, String section, String saver, String... values) throws Exception {
        // Action 5 is the finish step posted to finish.jsp; every other step goes to
        // selection.jsp, as the tests above do by hand.
        return web.post(PERSONAL, WebClient.join(new String[] {"action", action, "jump", section, "Jsp_Body",
                "5".equals(action) ? "finish.jsp" : "selection.jsp", "Saver", "com.privoza.servlet.personal." + saver}, values));
    }

    @Test
    public void galleryFieldsAreReadBackOnTheGallery() throws Exception {
        WebClient web = psmith();
        save(web, "3", "gallery_view", "ChooseFieldsSaver", "fields_1", "1:::2");
        save(web, "5", "gallery_view", "OrderFieldsSaver", "mdl_1_order", "1", "mdl_1_order", "2");
        String page = web.get("/View.do?action=2&id=2&type=gallery_view");
        assertTrue(page, page.contains("<td class=\"field\">Description: Fishing boats in the harbour at sunset</td>"));
    }

    @Test
    public void detailViewGroupsAreReadBackOnTheDetailView() throws Exception {
        WebClient web = psmith();
        save(web, "8", "detail_view", "ChooseCategoriesSaver", "cats_1", "3");
        // Only category 3 is chosen, so the General group (1) must be absent from the detail view.
        save(web, "5", "detail_view", "OrderCategoriesSaver", "cat_1_order", "3");
        String page = web.get("/View.do?action=2&id=2&type=detail_view");
        assertTrue(page, page.contains("id=\"group-1001-3\"><b>Technical</b>") && page.contains("MIME Type: image/jpeg</span>"));
        assertFalse(page, page.contains("id=\"group-1001-1\""));
    }

    @Test
    public void everyModelOfTheCategoriesPageIsNamedAndSaved() throws Exception {
        java.util.List<String> chosen = new java.util.ArrayList<>();
        WebClient web = psmith();
        String page = web.post(PERSONAL, "action", "7", "jump", "detail_view", "Jsp_Body", "selection.jsp");
        // Every model's fieldset has a name, so no generic "Model" legend appears.
        assertFalse(page, page.contains("<legend>Model "));
        java.util.regex.Matcher models = java.util.regex.Pattern.compile("name=\"(cats_\\d+)\"").matcher(page);
        while (models.find())
            java.util.Collections.addAll(chosen, models.group(1), "1");
        // This relies on the seed having at least seven models.
        assertTrue(page, chosen.contains("cats_7"));
        save(web, "8", "detail_view", "ChooseCategoriesSaver", chosen.toArray(new String[0]));
        page = web.post(PERSONAL, "action", "7", "jump", "detail_view", "Jsp_Body", "selection.jsp");
        // The lookahead fails the test when any value is not exactly "1". Example: value="1"
        // passes, while value="1:::3" fails because "1" is followed by ":" rather than a quote.
        assertFalse(page, page.matches("(?s).*name=\"cats_\\d+\" id=\"cats_\\d+\" value=\"(?!1\").*"));
    }

    @Test
    public void quickSearchShowsTheChosenDateAndNumberFields() throws Exception {
        WebClient web = psmith();
        // Model 2 searches on fields 1, 4 and 34, and scopes_2 is sent with it.
        save(web, "3", "search", "ChooseFieldsSaver", "fields_1", "1:::4", "fields_2", "1:::4:::34", "scopes_2", "1");
        save(web, "5", "search", "OrderFieldsSaver", "mdl_1_order", "1", "mdl_1_order", "4",
                "mdl_2_order", "1", "mdl_2_order", "4", "mdl_2_order", "34");
        String search = "/com.privoza.servlet.search.SearchServlet";
        String page = web.get(search + "?action=5&model=2");
        assertTrue(page, page.contains("<select name=\"Import Date_4\">") && page.contains("name=\"Frame Height_34_2\""));
        // The Frame Height range 1 to 5000 and the date filter must leave exactly one hit.
        page = web.post(search, "action", "9", "form", "QueryForm", "Import Date_4", "is after", "Import Date_4_operand0", "01/01/2020",
                "Frame Height_34_1", "1", "Frame Height_34_2", "5000");
        assertTrue(page, page.contains("<td class=\"name\">Harbour timelapse</td>") && page.contains("<span id=\"total\">1</span>"));
        web.get(search + "?action=5&model=2");
        page = web.post(search, "action", "9", "form", "QueryForm", "Import Date_4", "is after", "Import Date_4_operand0", "notadate");
        assertTrue(page, page.contains("invalid date format"));
    }

    @Test
    public void domainHandlersFillTheChoices() throws Exception {
        WebClient web = psmith();
        String page = web.get(PERSONAL + "?action=1&jump=import");
        // models (without the workflow models), security policies the user may apply
        assertTrue(page, page.contains(">Asset</option>") && !page.contains(">Project</option>"));
        // The policy choice starts on "Select One" rather than on a policy.
        assertTrue(page, page.contains("<option value=\"Select One\" selected>Select One</option>"));
        page = web.get(PERSONAL + "?action=1&jump=export");
        assertTrue(page, page.contains(">Related to</option>") && page.contains("<option value=\"-1\">ALL</option>"));
        // compression and packaging: the export engine's compression and other job transformers
        assertTrue(page, page.contains("<option value=\".zip\" selected>") && page.contains("<option value=\"XML metadata\">"));
        page = web.get(PERSONAL + "?action=1&jump=core");
        assertTrue(page, page.contains("<option value=\"de_DE\">Deutsch (Deutschland)</option>"));
        // the inbox is a home page choice for workflow participants alone
        assertFalse(page, page.contains(">Inbox</option>"));
        // admin is logged in on a fresh client to see the core choices of a workflow participant.
        web = new WebClient();
        web.login("admin", "admin");
        page = web.get(PERSONAL + "?action=1&jump=core");
        assertTrue(page, page.contains("<option value=\"com.privoza.servlet.workflow.InboxServlet?action=1\">Inbox</option>"));
    }

    @Test
    public void wrongStepsShowTheirMessage() throws Exception {
        WebClient web = psmith();
        String page = web.post(PERSONAL, "action", "2", "jump", "nosuchsection", "Jsp_Body", "selection.jsp");
        assertTrue(page, page.contains("invalid section"));
        // A class that is not a saver is refused with a message instead of an error page.
        page = web.post(PERSONAL, "action", "5", "jump", "core", "Saver", "java.lang.String", "Jsp_Body", "finish.jsp");
        assertTrue(page, page.contains("unable to save your settings"));
        // Without Jsp_Body or Saver the step still answers with a message.
        page = web.post(PERSONAL, "action", "3", "jump", "search");
        assertTrue(page, page.contains("id=\"message\""));
    }

    @Test
    public void preferenceTemplateIsMadeCheckedAndGivenToAUserGroup() throws Exception {
        saveHomePage(psmith());
        WebClient admin = new WebClient();
        admin.adminLogin("admin", "admin");
        String page = admin.get("/do/DisplayPreferenceTemplate");
        assertTrue(page, page.contains(">Default</a>") && page.contains("id=\"newTemplate\""));
        // Each post sends the nonce from the page returned just before it.
        page = admin.post("/do/CheckPreference", "otmmNonce", WebClient.field(page, "otmmNonce"),
                "templateName", "Newcomers", "description", "For new users", "loginName", "nosuchuser");
        assertTrue(page, page.contains("The login name is not valid."));
        page = admin.post("/do/CheckPreference", "otmmNonce", WebClient.field(page, "otmmNonce"),
                "templateName", "Newcomers", "description", "For new users", "loginName", "pnew");
        assertTrue(page, page.contains("does not have a saved preference"));
        page = admin.post("/do/CheckPreference", "otmmNonce", WebClient.field(page, "otmmNonce"),
                "templateName", "Newcomers", "description", "For new users", "loginName", "psmith");
        assertTrue(page, page.contains("id=\"templateExist\"") || page.contains("Preference Template saved successfully!"));
        // The template may remain from an earlier run. In that case the check asks first, and
        // SavePreference overwrites it.
        if (page.contains("id=\"templateExist\""))
            page = admin.post("/do/SavePreference", "otmmNonce", WebClient.field(page, "otmmNonce"),
                    "templateName", "Newcomers", "description", "For new users", "loginName", "psmith");
        String id = page.replaceAll("(?s).*name=\"preferenceTemplateId\" value=\"(\\d+)\".*", "$1");
        // The digits check catches a missing id, because replaceAll returns the whole page when
        // there is no match.
        assertTrue(page, page.contains("<h2 id=\"templateName\">Newcomers</h2>") && id.matches("\\d+"));
        // checking the same name again asks before overwriting
        page = admin.post("/do/CheckPreference", "otmmNonce", WebClient.field(admin.get("/do/DisplayPreferenceTemplate"), "otmmNonce"),
                "templateName", "Newcomers", "description", "Again", "loginName", "psmith");
        assertTrue(page, page.contains("id=\"templateExist\""));
        // choose the group, save, and the group's user starts with the template's settings
        page = admin.get("/do/PreferenceTemplateUserGroupHierarchyItems?preferenceTemplateId=" + id);
        assertTrue(page, page.contains("All Users/Newcomers"));
        page = admin.get("/do/DisplaySelectedUserGroups?preferenceTemplateId=" + id + "&userGroupId=90");
        assertTrue(page, page.contains("id=\"selected_90\""));
        page = admin.post("/do/SavePreference", "otmmNonce", WebClient.field(page, "otmmNonce"), "preferenceTemplateId", id);
        assertTrue(page, page.contains("id=\"group_90\"") && page.contains("Preference Template saved successfully!"));
        // pnew belongs to group 90, so the first login opens the template's home page, the
        // personal settings.
        page = new WebClient().login("pnew", "pnew");
        assertTrue(page, page.contains("id=\"sections\""));
        assertFalse(page, page.contains("<span id=\"user\">"));
    }
}
