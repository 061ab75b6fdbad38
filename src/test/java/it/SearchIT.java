/*
 * Integration tests that drive the running web application over HTTP, exercising keyword, advanced
 * and expert search, saved searches, vocabulary browsing, admin search and facet configurations,
 * and the FQS API. Each test opens one or more WebClient sessions, logs in, posts form fields as
 * flat name/value arrays and asserts on text in the returned page. The advanced helper builds the
 * advanced-form arrays that several tests post or alter by index. Admin console posts carry the
 * nonce read from the previous page, so every admin response is kept for the next call. Several
 * tests delete the saved searches, configurations or vocabulary terms they create.
 */
package it;

import static it.WebClient.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/** Search jobs: keyword and advanced search, saved searches, vocabulary, search and facet configurations, FQS API. */
public class SearchIT {
    /**
     * Path of the search servlet; the numeric action parameter picks the form or operation.
     */
    private static final String SEARCH = "/com.privoza.servlet.search.SearchServlet";
    private static final String VOCAB = "/com.privoza.servlet.vocab.VocabServlet";
    /**
     * Page text that marks a search that ran but matched nothing; tests also use its absence,
     * together with the form's absence, to tell that a hit list was shown.
     */
    private static final String NO_HITS = "There are no assets matching your search criteria.";

    /** The advanced form's fields: the model and one condition (the second one is left empty). */
    private static String[] advanced(String action, String model, String field, String type, String operator,
            String... values) {
        // The pairs alternate key, value; the operand count comes from the number of values, so
        // with no values the condition has count 0. The base holds 20 entries, and "AdvanceForm"
        // sits at index 3 and the left-paren value "(" at index 9, which the expert test
        // overwrites by position.
        String[] base = { "action", action, "form", "AdvanceForm", "modelSelector", model, "Asset", "on",
                "Boolean0_leftParen", "(", "Boolean0_field", field, "Boolean0_dataType", type, "Boolean0_operator", operator,
                "Boolean0_operandCount", Integer.toString(values.length), "Boolean0_rightParen", ")" };
        // Two slots per value: for two values the array grows from 20 to 24 entries.
        String[] all = new String[base.length + 2 * values.length];
        System.arraycopy(base, 0, all, 0, base.length);
        for (int i = 0; i < values.length; i++) {
            // Even offsets after the base hold keys and odd offsets hold values, so for two values
            // Boolean0_value0 lands at index 20 and its value at 21, and Boolean0_value1 at 22
            // with its value at 23.
            all[base.length + 2 * i] = "Boolean0_value" + i;
            all[base.length + 2 * i + 1] = values[i];
        }
        return all;
    }

    @Test
    public void keywordSearchGoesToTheHitListOrSaysThereAreNone() throws Exception {
        WebClient web = new WebClient();
        web.login("jdoe", "jdoe");
        // Action 101 opens the keyword form, identified by its Asset_1 input.
        String page = web.get(SEARCH + "?action=101");
        assertTrue(page, page.contains("name=\"Asset_1\""));
        // A term that matches nothing keeps the user on the keyword form and adds the no-hits
        // message.
        page = web.post(SEARCH, "action", "102", "form", "GlobalForm", "Asset_1", "nothing-like-this");
        assertTrue(page, page.contains(NO_HITS) && page.contains("name=\"Asset_1\""));
        // A matching term leaves the form, so neither the message nor the input may appear.
        page = web.post(SEARCH, "action", "102", "form", "GlobalForm", "Asset_1", "sunset");
        assertFalse(page, page.contains(NO_HITS) || page.contains("name=\"Asset_1\""));
    }

    @Test
    public void advancedSearchByFieldRangeBooleanAndCategory() throws Exception {
        WebClient web = new WebClient();
        web.login("jdoe", "jdoe");
        assertTrue(web.get(SEARCH + "?action=6").contains("id=\"Boolean0_operator\""));
        // Action 10 runs the search on model 1, field 1, as a text "contains" condition.
        String page = web.post(SEARCH, advanced("10", "1", "1", "CHAR", "contains", "sunset"));
        assertFalse(page, page.contains(NO_HITS) || page.contains("id=\"advancedForm\""));
        page = web.post(SEARCH, advanced("10", "1", "1", "CHAR", "contains", "timelapse"));
        assertTrue("model Asset holds no timelapse", page.contains(NO_HITS));
        // A date range with two operands, so the operand count becomes 2.
        page = web.post(SEARCH, advanced("10", "1", "4", "DATE", "is between", "03/02/2024", "03/03/2024"));
        assertTrue("no Asset model asset imported then", page.contains(NO_HITS));
        // February 30 does not exist; the error message must quote the rejected value.
        page = web.post(SEARCH, advanced("10", "1", "4", "DATE", "is between", "02/30/2024", "03/03/2024"));
        assertTrue(page, page.contains("invalid date format") && page.contains("02/30/2024"));
        // This range does cover an import date, so the search succeeds without an error block.
        page = web.post(SEARCH, advanced("10", "1", "4", "DATE", "is between", "02/28/2024", "03/02/2024"));
        assertFalse(page, page.contains(NO_HITS) || page.contains("id=\"errMsg\""));
        // The first condition matches nothing, so any hits can only come from the second condition
        // joined by "or".
        String[] or = advanced("10", "1", "1", "CHAR", "contains", "nothing");
        page = web.post(SEARCH, join(or, "Boolean1_boolOperator", "or", "Boolean1_field", "2", "Boolean1_dataType", "CHAR",
                "Boolean1_operator", "contains", "Boolean1_operandCount", "1", "Boolean1_value0", "works"));
        assertFalse("the or finds the report", page.contains(NO_HITS));
        // a category from the vocabulary: City holds the report (model Asset), Boats no video
        assertTrue(web.get(SEARCH + "?action=6&id=3&path=City:Places").contains("City:Places"));
        // Field "0" with no data type, operator or values leaves the condition empty, so only the
        // selected category limits the search.
        page = web.post(SEARCH, join(advanced("10", "1", "0", "", "", new String[0]), "vocabField", "These", "searchScope", "0"));
        assertFalse(page, page.contains(NO_HITS));
        // Selecting Boats and then searching model 2 expects no hits.
        web.get(SEARCH + "?action=6&id=4&path=Boats");
        page = web.post(SEARCH, join(advanced("10", "2", "0", "", "", new String[0]), "vocabField", "These", "searchScope", "0"));
        assertTrue(page, page.contains(NO_HITS));
    }

    @Test
    public void savedSearchesAreSavedRunLockedAndDeleted() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        web.get(SEARCH + "?action=6");
        // Action 18 with an empty cmd asks to save the advanced search and must return the save
        // form instead of running it.
        String page = web.post(SEARCH, join(advanced("18", "1", "1", "CHAR", "contains", "harbour"), "cmd", ""));
        assertTrue(page, page.contains("id=\"saveForm\""));
        // A name made only of a space counts as missing.
        page = web.post(SEARCH, "action", "13", "form", "AdvanceForm", "name", " ", "category", "private");
        assertTrue(page, page.contains("Please enter a name for this saved search."));
        page = web.post(SEARCH, "action", "13", "form", "AdvanceForm", "name", "Harbour public", "category", "public", "cmd", "list");
        assertTrue(page, page.contains("The search was saved successfully."));
        page = web.get(SEARCH + "?action=8&category=public");
        // The regex keeps the numeric name of the list entry whose value is the saved search's
        // name; if nothing matches, replaceAll returns the whole page unchanged and the later
        // posts fail.
        String id = page.replaceAll("(?s).*name=\"(\\d+)\" value=\"Harbour public\".*", "$1");
        // Action 12 runs the selected saved search and leaves the saved-search list for the hit
        // list.
        page = web.post(SEARCH, "action", "12", "form", "SavedSearchForm", "item", id, "category", "public");
        assertFalse(page, page.contains(NO_HITS) || page.contains("id=\"savedForm\""));
        // editing locks it: another session cannot edit it until the first one cancels
        page = web.post(SEARCH, "action", "20", "form", "SavedSearchForm", "item", id, "category", "public");
        assertTrue(page, page.contains("id=\"updateSearch\""));
        WebClient other = new WebClient();
        other.login("admin", "admin");
        other.get(SEARCH + "?action=8&category=public");
        // While the first session holds the edit, the second one is refused the update form.
        page = other.post(SEARCH, "action", "20", "form", "SavedSearchForm", "item", id, "category", "public");
        assertFalse(page, page.contains("id=\"updateSearch\""));
        // Action 25 cancels the first session's edit, after which the second session may edit.
        assertTrue(web.get(SEARCH + "?action=25&form=AdvanceForm").contains("Your changes have been cancelled."));
        page = other.post(SEARCH, "action", "20", "form", "SavedSearchForm", "item", id, "category", "public");
        assertTrue(page, page.contains("id=\"updateSearch\""));
        // The second session cancels too, so no edit is left open before the delete checks.
        other.get(SEARCH + "?action=25&form=AdvanceForm");
        // a standard user cannot delete it; its owner can
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        jdoe.get(SEARCH + "?action=8&category=public");
        // Action 14 deletes the items named; the non-owner is refused.
        page = jdoe.post(SEARCH, "action", "14", "form", "SavedSearchForm", "item", id, "currCategory", "public");
        assertTrue(page, page.contains("unable to delete"));
        // With no item selected the delete only asks for a selection.
        page = web.post(SEARCH, "action", "14", "form", "SavedSearchForm", "currCategory", "public");
        assertTrue(page, page.contains("Please select a saved search."));
        web.get(SEARCH + "?action=8&category=public");
        // The owner's delete succeeds and the name no longer appears in the returned list.
        page = web.post(SEARCH, "action", "14", "form", "SavedSearchForm", "item", id, "currCategory", "public");
        assertTrue(page, page.contains("All selected saved searches were deleted.") && !page.contains("Harbour public"));
    }

    @Test
    public void expertSearchGoesToTheHitListOrShowsTheWrongQuery() throws Exception {
        WebClient web = new WebClient();
        web.login("jdoe", "jdoe");
        assertTrue(web.get(SEARCH + "?action=7").contains("<h1>Expert Search</h1>"));
        String[] query = advanced("11", "1", "1", "CHAR", "contains", "sunset");
        // Index 3 holds the form name, so the same fields are posted as the expert form with
        // action 11.
        query[3] = "ExpertForm";
        String page = web.post(SEARCH, query);
        assertFalse(page, page.contains(NO_HITS) || page.contains("<h1>Expert Search</h1>"));
        // Index 9 holds the left-paren value; "(x" is not a valid parenthesis, so the expert page
        // returns with the error.
        query[9] = "(x";
        page = web.post(SEARCH, query);
        assertTrue(page, page.contains("Invalid left parentheses specified.") && page.contains("<h1>Expert Search</h1>"));
    }

    @Test
    public void saveThisSearchOnTheEditPageUpdatesTheSavedSearch() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        web.get(SEARCH + "?action=6");
        web.post(SEARCH, join(advanced("18", "1", "1", "CHAR", "contains", "harbour"), "cmd", ""));
        web.post(SEARCH, "action", "13", "form", "AdvanceForm", "name", "Harbour to edit", "category", "private");
        String id = web.get(SEARCH + "?action=8&category=private").replaceAll("(?s).*name=\"(\\d+)\" value=\"Harbour to edit\".*", "$1");
        // Opening the saved search for editing yields a page whose cmd field ties the next save to
        // this saved search.
        String page = web.post(SEARCH, "action", "20", "form", "SavedSearchForm", "item", id, "category", "private");
        // Posting action 18 with that cmd, and a term that matches nothing, must offer action 21
        // (update) rather than a new save.
        page = web.post(SEARCH, join(advanced("18", "1", "1", "CHAR", "contains", "nothing-like-this"), "cmd", WebClient.field(page, "cmd")));
        assertTrue(page, page.contains("name=\"action\" value=\"21\""));
        // Action 21 updates the saved search in place, with the new name shown in the form.
        page = web.post(SEARCH, "action", "21", "form", "AdvanceForm", "name", "Harbour edited", "category", "private");
        assertTrue(page, page.contains("The search was updated successfully.") && page.contains("value=\"Harbour edited\""));
        // Running the updated search finds nothing, which shows its criteria were replaced by the
        // new term.
        assertTrue(web.post(SEARCH, "action", "12", "form", "SavedSearchForm", "item", id, "category", "private").contains(NO_HITS));
        // Removes the saved search so later runs start without it.
        web.post(SEARCH, "action", "14", "form", "SavedSearchForm", "item", id, "currCategory", "private");
    }

    @Test
    public void aVocabularyCreatedInTheConsoleIsBrowsedAfterRefreshCaches() throws Exception {
        WebClient web = new WebClient();
        web.login("jdoe", "jdoe");
        // Before the console adds the term, the user's browse page lacks it.
        assertFalse(web.get(VOCAB + "?action=1").contains(">Weather</a>"));
        WebClient admin = new WebClient();
        admin.adminLogin("admin", "admin");
        // The admin console creates a root term; the user only sees it after the caches are
        // refreshed.
        admin.act("newrootterm", "VOCAB_TERM_IS_ROOT", "true", "VOCAB_NEW_TERM_NAME", "Weather");
        admin.act("refreshCaches");
        assertTrue(web.get(VOCAB + "?action=1").contains(">Weather</a>"));
        // The vocabulary page is opened before the delete, then the term is removed and the caches
        // refreshed again to restore the starting vocabulary.
        admin.get("/Admin.do?action=initvocab");
        admin.act("deleteterm", "VOCAB_TERM_PATH", "Weather");
        admin.act("refreshCaches");
    }

    @Test
    public void vocabularyIsBrowsedFoundAndSearchedFromTheForm() throws Exception {
        WebClient web = new WebClient();
        web.login("jdoe", "jdoe");
        String page = web.get(VOCAB + "?action=1");
        assertTrue(page, page.contains(">Places</a>") && page.contains(">Harbour</a>") && page.contains(">Boats</a>"));
        // Node 2 is Harbour; its page shows the term and its related terms.
        page = web.get(VOCAB + "?action=2&node=2");
        assertTrue(page, page.contains("id=\"term\">Harbour") && page.contains("id=\"related\""));
        // The link that searches by this term may carry an escaped or a raw ampersand, so either
        // form is accepted.
        assertTrue(page, page.contains(SEARCH + "?action=6&id=2&amp;path=Harbour%3APlaces") || page.contains("action=6&id=2&path=Harbour%3APlaces"));
        // "port" is not in the term's name, so the match shows that synonyms are searched.
        page = web.get(VOCAB + "?action=3&vocab_top=true&FindString=port");
        assertTrue("found by its synonym", page.contains("Places &gt; Harbour"));
        assertTrue(web.get(VOCAB + "?action=3&vocab_top=true&FindString=").contains("Please enter a search string first."));
        // An id with no term gives a message rather than a term page.
        page = web.get(VOCAB + "?action=2&node=99");
        assertTrue(page, page.contains("does not exist"));
    }

    /** The nonce of an admin console page, for its next post. */
    private static String nonce(String page) {
        // The nonce is read from the page's otmmNonce field and has to be sent with the next
        // console post.
        return WebClient.field(page, "otmmNonce");
    }

    @Test
    public void searchConfigurationsAreCreatedEditedAndDeleted() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        // Each step reassigns page, so the next post uses the nonce from the latest response.
        String page = web.get("/do/CreateSearchConfiguration");
        // Adding a fixed search field makes the form show an operator input for the first
        // condition.
        page = web.post("/do/AddSearchField", "otmmNonce", nonce(page), "name", "Harbour names",
                "Search_0_candidate", "ELDANEX.FIELD.ASSET NAME", "addSearchField", "Fixed");
        assertTrue(page, page.contains("name=\"Search_0_operator\""));
        // Assigning user group 2 lists it as All Users>Editors on the configuration.
        page = web.post("/do/UserGroupSearchConfiguration", "otmmNonce", nonce(page), "name", "Harbour names", "userGroupId", "2");
        assertTrue(page, page.contains("All Users&gt;Editors"));
        // The shared condition fields; each save below adds the nonce, name and value that it
        // tests.
        String[] fixed = { "Search_0_candidate", "ELDANEX.FIELD.DESCRIPTION", "Search_0_field", "ELDANEX.FIELD.ASSET NAME",
                "Search_0_dataType", "CHAR", "Search_0_tabular", "false", "Search_0_leftParen", "(", "Search_0_rightParen", ")",
                "Search_0_operator", "ELDANEX.OPERATOR.CHAR.CONTAINS", "Search_0_operandCount", "1", "validContext", "1" };
        // A fixed condition with an empty value is refused and names the field.
        page = web.post("/do/SaveSearchConfiguration", join(fixed, "otmmNonce", nonce(page), "name", "Harbour names",
                "Search_0_value_0", ""));
        assertTrue(page, page.contains("You have to enter a value for search field: Name"));
        // An empty configuration name is refused even with a value.
        page = web.post("/do/SaveSearchConfiguration", join(fixed, "otmmNonce", nonce(page), "name", "",
                "Search_0_value_0", "harbour"));
        assertTrue(page, page.contains("A name is required"));
        page = web.post("/do/SaveSearchConfiguration", join(fixed, "otmmNonce", nonce(page), "name", "Harbour names",
                "Search_0_value_0", "harbour"));
        assertTrue(page, page.contains("is saved sucessfully") && page.contains("class=\"name\">Harbour names<"));
        // Takes the new configuration's id from the row that shows its name.
        String id = page.replaceAll("(?s).*id=\"config(\\d+)\"><td class=\"name\">Harbour names<.*", "$1");
        page = web.get("/do/ShowSearchConfiguration?type=edit&searchConfigId=" + id);
        assertTrue(page, page.contains("value=\"harbour\"") && page.contains("<option value=\"1\" selected>")
                && page.contains("All Users&gt;Editors"));
        // Sending the id updates that configuration instead of creating another.
        page = web.post("/do/SaveSearchConfiguration", join(fixed, "otmmNonce", nonce(page), "id", id, "name", "Harbour names 2",
                "Search_0_value_0", "sunset"));
        assertTrue(page, page.contains("is updated sucessfully") && page.contains("Harbour names 2"));
        // Deletes by id, after which the row's name is gone.
        page = web.post("/do/DeleteSearchConfiguration", "otmmNonce", nonce(page), "searchConfigId", id);
        assertTrue(page, page.contains("deleted Successfully") && !page.contains("Harbour names 2"));
    }

    @Test
    public void aUserGroupRemovedTwiceFromASearchConfigurationStaysRemoved() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        String page = web.get("/do/CreateSearchConfiguration");
        page = web.post("/do/UserGroupSearchConfiguration", "otmmNonce", nonce(page), "name", "Twice", "userGroupId", "2");
        assertTrue(page, page.contains("All Users&gt;Editors"));
        // The same group is removed twice; the second request must not bring it back.
        web.get("/do/UserGroupSearchConfiguration?type=delete&userGroupId=2");
        page = web.get("/do/UserGroupSearchConfiguration?type=delete&userGroupId=2");
        assertFalse(page, page.contains("All Users&gt;Editors"));
    }

    @Test
    public void facetConfigurationsAreCreatedEditedAndDeleted() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        String page = web.get("/do/CreateFacetConfiguration");
        // The settings and a single facet shared by the posts below.
        String[] fields = { "description", "d", "defaultFacetsDisplayed", "5", "defaultFacetValuesDisplayed", "5",
                "facetValueLimit", "100", "facetValueOrder", "index", "minFacetvalues", "2", "minAssetCount", "1",
                "Facet_0_Sequence", "1", "Facet_0_Id", "ELDANEX.FIELD.CONTENT TYPE", "Facet_0_MultiSelected", "true" };
        // Adding a facet field makes the form show a second facet row, Facet_1.
        page = web.post("/do/AddFacetField", join(fields, "otmmNonce", nonce(page), "name", "Kinds", "addFacetField", "Candidate"));
        assertTrue(page, page.contains("name=\"Facet_1_Sequence\""));
        // The second facet is a frame-height range from 0 to 2000.
        String[] two = join(fields, "Facet_1_Id", "ELDANEX.FIELD.VIDEO.FRAME HEIGHT", "Facet_1_Start", "0", "Facet_1_End", "2000");
        // A non-numeric sequence is refused.
        page = web.post("/do/SaveFacetConfiguration", join(two, "otmmNonce", nonce(page), "name", "Kinds", "Facet_1_Sequence", "x"));
        assertTrue(page, page.contains("Invalid sequence provided"));
        page = web.post("/do/SaveFacetConfiguration", join(two, "otmmNonce", nonce(page), "name", "Kinds", "Facet_1_Sequence", "2"));
        // With sequence 2 the configuration is saved and listed with two fields.
        assertTrue(page, page.contains("is saved successfully") && page.contains("2 fields"));
        String id = page.replaceAll("(?s).*id=\"config(\\d+)\"><td class=\"name\">Kinds<.*", "$1");
        page = web.get("/do/ShowFacetConfiguration?type=edit&facetConfigId=" + id);
        // The edit page restores the range start and the chosen value order.
        assertTrue(page, page.contains("name=\"Facet_1_Start\" value=\"0\"") && page.contains("<option selected>index</option>"));
        // Removes the facet at index 1, leaving only the first one.
        page = web.post("/do/DeleteFacetField?fieldIndex=1", join(two, "otmmNonce", nonce(page), "id", id, "name", "Kinds",
                "Facet_1_Sequence", "2"));
        // Saving with only the first facet updates the configuration to one field.
        page = web.post("/do/SaveFacetConfiguration", join(fields, "otmmNonce", nonce(page), "id", id, "name", "Kinds 2"));
        assertTrue(page, page.contains("is updated successfully") && page.contains("1 fields"));
        page = web.post("/do/DeleteFacetConfiguration", "otmmNonce", nonce(page), "facetConfigId", id);
        assertTrue(page, page.contains("deleted Successfully") && !page.contains("Kinds 2"));
    }

    @Test
    public void aCascadingFacetIsSavedSingleSelectAndFieldsApplyWithoutAnOpenConfiguration() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        // ChangeFacetField is posted with a nonce from the search configuration page and no facet
        // configuration open; it must return the form without facet rows.
        String page = web.post("/do/ChangeFacetField", "otmmNonce", nonce(web.get("/do/CreateSearchConfiguration")));
        assertTrue(page, page.contains("id=\"configForm\"") && !page.contains("Facet_0_Sequence"));
        // The location facet is posted with MultiSelected true.
        page = web.post("/do/SaveFacetConfiguration", "otmmNonce", nonce(web.get("/do/CreateFacetConfiguration")), "name", "Places",
                "defaultFacetsDisplayed", "5", "defaultFacetValuesDisplayed", "5", "facetValueLimit", "100", "minFacetvalues", "2",
                "minAssetCount", "1", "Facet_0_Sequence", "1", "Facet_0_Id", "ELDANEX.FIELD.LOCATION", "Facet_0_MultiSelected", "true");
        String id = page.replaceAll("(?s).*id=\"config(\\d+)\"><td class=\"name\">Places<.*", "$1");
        page = web.get("/do/ShowFacetConfiguration?type=edit&facetConfigId=" + id);
        // The edit page selects the location field but not the multiple option, so the facet is
        // kept single-select; the configuration is deleted afterwards.
        assertTrue(page, page.contains("<option value=\"ELDANEX.FIELD.LOCATION\" selected>") && !page.contains("\"true\" selected>multiple"));
        web.post("/do/DeleteFacetConfiguration", "otmmNonce", nonce(page), "facetConfigId", id);
    }

    @Test
    public void aFacetConfigurationDeleteWithoutAnIdIsNotReportedDone() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        // A delete with no facetConfigId must not report success.
        String page = web.post("/do/DeleteFacetConfiguration", "otmmNonce", nonce(web.get("/do/CreateFacetConfiguration")));
        assertFalse(page, page.contains("deleted Successfully"));
    }

    @Test
    public void fqsApiSearchesAndViewsAndAnswersInvalidSessions() throws Exception {
        WebClient web = new WebClient();
        // Without a login the search API answers with a login failure, and the view API shows the
        // login form.
        assertTrue(web.get("/do/FQSApiSearch?query1=harbour").contains("Eldanex login failed"));
        assertTrue(web.get("/do/FQSApiView?forwardAction=View.do").contains("name=\"username\""));
        web.adminLogin("admin", "admin");
        // Two assets match the "or" query, but startat=2 and gofor=1 return only the one at
        // position 2.
        String page = web.get("/do/FQSApiSearch?query1=sunset&boolean2=or&query2=timelapse&startat=2&gofor=1");
        assertTrue(page, page.contains("hits=\"2\"") && page.contains("<NAME>Harbour timelapse</NAME>")
                && !page.contains("Harbour at sunset"));
        assertTrue(web.get("/do/FQSApiSearch").contains("no search criteria were entered"));
        assertTrue(web.get("/do/FQSApiView").contains("Request missing required parameter."));
        // A file name with a parent-directory step is refused.
        assertTrue(web.get("/do/FQSApiRetrieveJsp?jspfile=../fqsapi/error.jsp").contains("Invalid file name specified"));
        // A separate client is used because HttpClient does not follow redirects by default, so
        // the 302 and its Location header can be checked.
        HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // Logs in by posting the console's login form directly.
        http.send(HttpRequest.newBuilder(URI.create(WebClient.BASE + "/Admin.do"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("action=login&username=admin&password=admin")).build(),
                HttpResponse.BodyHandlers.ofString());
        // forwardAction is URL-encoded so its own "?action=5" is carried as part of the value
        // rather than read as a parameter of FQSApiView.
        HttpResponse<String> view = http.send(HttpRequest.newBuilder(URI.create(WebClient.BASE + "/do/FQSApiView?forwardAction="
                + URLEncoder.encode("View.do?action=5", "UTF-8"))).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(302, view.statusCode());
        // The redirect goes to the forwarded action under /teams.
        assertTrue(view.headers().firstValue("Location").orElse("").endsWith("/teams/View.do?action=5"));
    }

    @Test
    public void quickSearchRangeWithOneBoundIsOpenEnded() throws Exception {
        WebClient web = new WebClient();
        web.login("mlee", "mlee");
        String personal = "/com.privoza.servlet.personal.PersonalServlet";
        // Personal settings choose field 34 for model 2, and the next post orders it, so the quick
        // search form offers it.
        web.post(personal, "action", "3", "jump", "search", "Jsp_Body", "selection.jsp",
                "Saver", "com.privoza.servlet.personal.ChooseFieldsSaver", "fields_2", "1:::34", "scopes_2", "1");
        web.post(personal, "action", "5", "jump", "search", "Jsp_Body", "finish.jsp",
                "Saver", "com.privoza.servlet.personal.OrderFieldsSaver", "mdl_2_order", "1", "mdl_2_order", "34");
        // Action 5 opens the quick search form for model 2 before each query.
        web.get(SEARCH + "?action=5&model=2");
        // Only the lower bound (suffix 1) is set, so the range is open above and 1080 is at least
        // 1.
        String page = web.post(SEARCH, "action", "9", "form", "QueryForm", "Frame Height_34_1", "1");
        assertTrue("1080 is at least 1", page.contains("<td class=\"name\">Harbour timelapse</td>"));
        web.get(SEARCH + "?action=5&model=2");
        // Only the upper bound (suffix 2) is set, so the range is open below and nothing is at
        // most 500.
        page = web.post(SEARCH, "action", "9", "form", "QueryForm", "Frame Height_34_2", "500");
        assertTrue("no video is at most 500 high", page.contains(NO_HITS));
    }

    @Test
    public void aKeywordAndAPhraseAreJoinedByTheUsersFullTextOperator() throws Exception {
        WebClient web = new WebClient();
        web.login("mlee", "mlee");
        // The array ends with the ftxt_operator key, so each join adds just the operator value.
        String[] resources = { "action", "2", "jump", "search", "Jsp_Body", "selection.jsp",
                "Saver", "com.privoza.servlet.personal.ResourceSaver", "ftxt_operator" };
        // Sets the user's full-text operator to OR before searching.
        web.post("/com.privoza.servlet.personal.PersonalServlet", join(resources, "OR"));
        web.get(SEARCH + "?action=101");
        // The keyword and the quoted phrase are joined by the user's operator.
        String page = web.post(SEARCH, "action", "102", "form", "GlobalForm", "Asset_1", "timelapse \"at sunset\"");
        // AND is restored before the assertion, so a failing check still leaves the setting as it
        // was.
        web.post("/com.privoza.servlet.personal.PersonalServlet", join(resources, "AND"));
        // Each asset matches only one of the two parts, so both appear only when the parts are
        // joined by OR.
        assertTrue(page, page.contains("<td class=\"name\">Harbour timelapse</td>")
                && page.contains("<td class=\"name\">Harbour at sunset</td>"));
    }
}
