package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Vocabulary administration: browse, find, create, edit, delete, related terms, term selection, thesaurus loader. */
public class VocabularyIT {
    /**
     * A fresh client for each test gives each its own session cookie, so no test sees another's
     * selection or hierarchy state.
     */
    private WebClient web;

    @Before
    public void logIn() throws Exception {
        web = new WebClient();
        web.adminLogin("admin", "admin");
    }

    private String nonce() throws Exception {
        // The multipart import form is not sent through act(), so the nonce is read here and
        // passed as an ordinary part.
        return WebClient.field(web.get("/Admin.do?action=showWelcome"), "otmmNonce");
    }

    /** A new vocabulary with one child category, the vocabulary's hierarchy loaded. */
    private void vocabulary(String root, String child) throws Exception {
        // The root is created first, and the hierarchy is loaded before the child is added under
        // the root's path.
        web.act("newrootterm", "VOCAB_TERM_IS_ROOT", "true", "VOCAB_NEW_TERM_NAME", root);
        web.get("/Admin.do?action=initvocab");
        web.act("newchildterm", "VOCAB_TERM_PATH", root, "VOCAB_NEW_TERM_NAME", child, "VOCAB_STATUS", "ACTIVE", "VOCAB_SYNONYMS", child + "Alias");
    }

    @Test
    public void hierarchyIsLoadedExpandedAndContracted() throws Exception {
        String page = web.get("/Admin.do?action=initvocab");
        // Paths name the term first and then its ancestors: "City:Places" is City under the root
        // Places. Before expansion only the roots Places and Boats are listed.
        assertTrue(page, page.contains("id=\"term-Places\"") && page.contains("id=\"term-Boats\"") && !page.contains("id=\"term-Harbour:Places\""));
        page = web.get("/Admin.do?action=expandterm&VOCAB_TERM_PATH=Places");
        // Expanding Places lists its children and hides the other roots.
        assertTrue(page, page.contains("id=\"term-Harbour:Places\"") && page.contains("id=\"term-City:Places\"") && !page.contains("id=\"term-Boats\""));
        page = web.get("/Admin.do?action=displayterm&VOCAB_TERM_PATH=City:Places");
        assertTrue(page, page.contains("id=\"term-City:Places\"") && !page.contains("id=\"term-Harbour:Places\""));
        page = web.get("/Admin.do?action=contractterm&VOCAB_TERM_PATH=Places");
        assertTrue(page, page.contains("id=\"term-Boats\"") && !page.contains("id=\"term-City:Places\""));
        // Without VOCAB_TERM_PATH the page carries this error text, spelled as the page gives it.
        assertTrue(web.get("/Admin.do?action=expandterm").contains("no category specfied"));
    }

    @Test
    public void termsAreFoundByNameOrSynonym() throws Exception {
        web.get("/Admin.do?action=initvocab");
        String page = web.get("/Admin.do?action=searchforterm&VOCAB_FIND_TERMS=dock");
        // The lowercase "dock" finds Harbour through its synonym Dock. The found row shows the
        // path root first, with ">" escaped as "&gt;", then the synonyms followed by the related
        // terms.
        assertTrue(page, page.contains("id=\"found-Harbour:Places\"") && page.contains("Places&gt;Harbour") && page.contains("Port,Dock,Boats"));
        // "*a*" matches more than one category, so a cap of 1 triggers the "more match" message.
        page = web.get("/Admin.do?action=searchforterm&VOCAB_FIND_TERMS=*a*&maximumVocabSearchResults=1");
        assertTrue(page, page.contains("id=\"infoMsgs\">More categories match"));
        assertTrue(web.get("/Admin.do?action=searchforterm&VOCAB_FIND_TERMS=nothing").contains("No data was found"));
    }

    @Test
    public void termsAreCreatedEditedAndDeleted() throws Exception {
        // A name of only a space counts as no name.
        assertTrue(web.act("newrootterm", "VOCAB_TERM_IS_ROOT", "true", "VOCAB_NEW_TERM_NAME", " ").contains("No category name was specified"));
        // Boats already exists as a root in the seed data.
        assertTrue(web.act("newrootterm", "VOCAB_TERM_IS_ROOT", "true", "VOCAB_NEW_TERM_NAME", "Boats").contains("already exists"));
        vocabulary("Colours", "Red");
        String page = web.get("/Admin.do?action=expandterm&VOCAB_TERM_PATH=Colours");
        assertTrue(page, page.contains("id=\"term-Red:Colours\""));
        // The same name under the same parent is rejected.
        assertTrue(web.act("newchildterm", "VOCAB_TERM_PATH", "Colours", "VOCAB_NEW_TERM_NAME", "Red").contains("already exists"));
        page = web.get("/Admin.do?action=showeditterm&VOCAB_TERM_PATH=Red:Colours");
        // vocabulary() created Red with synonym RedAlias and status ACTIVE.
        assertTrue(page, page.contains("value=\"RedAlias\"") && page.contains("<option selected>ACTIVE"));
        page = web.act("editterm", "VOCAB_TERM_PATH", "Red:Colours", "VOCAB_NEW_TERM_NAME", "Crimson", "VOCAB_STATUS", "INACTIVE",
                "VOCAB_SYNONYMS", "Scarlet", "VOCAB_RELATED_TERMS", "Boats");
        // Renaming changes the path, so the term is now Crimson:Colours.
        assertTrue(page, page.contains("successfully updated") && page.contains("id=\"term-Crimson:Colours\""));
        page = web.get("/Admin.do?action=searchforterm&VOCAB_FIND_TERMS=scarlet");
        assertTrue(page, page.contains("id=\"found-Crimson:Colours\"") && page.contains("Scarlet,Boats"));
        page = web.act("deleteterm", "VOCAB_TERM_PATH", "Crimson:Colours");
        assertTrue(page, page.contains("successfully deleted") && !page.contains("Crimson"));
        // The first delete removes the root. The second, in the next line, must then fail to find
        // it, so their order matters.
        assertFalse(web.act("deleteterm", "VOCAB_TERM_PATH", "Colours").contains("id=\"term-Colours\""));
        assertTrue(web.act("deleteterm", "VOCAB_TERM_PATH", "Colours").contains("Unable to find category Colours"));
    }

    @Test
    public void relatedTermsAreSelectedAssignedAndApplied() throws Exception {
        vocabulary("Shapes", "Round");
        web.get("/Admin.do?action=expandterm&VOCAB_TERM_PATH=Shapes");
        // VOCAB_SELECT_TERM_CB_ATTR names the action the selection returns to. The term's related
        // terms are passed in, so City:Places starts out as assigned.
        String page = web.act("addrelatedterm", "VOCAB_SELECT_TERM_CB_ATTR", "showeditafterselecttterm", "VOCAB_TERM_PATH", "Round:Shapes",
                "VOCAB_NEW_TERM_NAME", "Round", "VOCAB_RELATED_TERMS", "City:Places");
        assertTrue(page, page.contains("Select Categories") && page.contains("id=\"assigned-City:Places\""));
        assertTrue(web.act("assignterm", "VOCAB_TERM_PATH", "Boats").contains("id=\"assigned-Boats\""));
        // Assigning the same term twice is refused.
        assertTrue(web.act("assignterm", "VOCAB_TERM_PATH", "Boats").contains("already been assigned"));
        assertFalse(web.act("unassignterm", "VOCAB_TERM_PATH", "City:Places").contains("id=\"assigned-City:Places\""));
        page = web.act("applyterms");
        // Applying returns to the edit form with only what is still assigned: City:Places was
        // unassigned, so Boats alone remains.
        assertTrue(page, page.contains("Edit Category") && page.contains("name=\"VOCAB_RELATED_TERMS\" value=\"Boats\""));
        // Applying only fills in the form; this edit saves the change, which the search below
        // shows.
        web.act("editterm", "VOCAB_TERM_PATH", "Round:Shapes", "VOCAB_NEW_TERM_NAME", "Round", "VOCAB_RELATED_TERMS", "Boats");
        assertTrue(web.get("/Admin.do?action=searchforterm&VOCAB_FIND_TERMS=round").contains("<td>Boats</td>"));
        // Deleting the root cleans up the test vocabulary together with its child.
        web.act("deleteterm", "VOCAB_TERM_PATH", "Shapes");
    }

    @Test
    public void termSelectionRequestNeedsACallbackAndCancelOrApplyReturnsToIt() throws Exception {
        // Selection refuses to start without a callback attribute.
        assertTrue(web.get("/Admin.do?action=selectterm").contains("No request specified."));
        String page = web.get("/Admin.do?action=selectterm&VOCAB_SELECT_TERM_CB_ATTR=initvocab");
        assertTrue(page, page.contains("Select Categories") && page.contains("value=\"Assign\""));
        page = web.act("canceltermaction");
        // Cancelling returns to the callback action, here the Categories page, with no Assign
        // button.
        assertTrue(page, page.contains("<h1>Categories</h1>") && !page.contains("value=\"Assign\""));
        web.get("/Admin.do?action=selectterm&VOCAB_SELECT_TERM_CB_ATTR=initvocab");
        assertTrue(web.act("assignterm", "VOCAB_TERM_PATH", "Boats").contains("id=\"assigned-Boats\""));
        page = web.act("applyterms");
        assertTrue(page, page.contains("<h1>Categories</h1>") && !page.contains("value=\"Assign\""));
    }

    @Test
    public void thesaurusIsImportedAndExported() throws Exception {
        // Each tab is one level deeper. The export must give back exactly this text, trailing
        // newline included.
        String file = "Animals\n\tBirds\n\t\tGulls\n\tFish\n";
        String page = web.multipart("/Admin.do?action=vocabLoad&vocabAction=imprt", "otmmNonce", nonce(), "@thesaurusFile=animals.txt", file);
        assertTrue(page, page.contains("successfully Imported"));
        assertEquals(file, web.get("/Admin.do?action=vocabLoad&vocabAction=exprt&termName=Animals"));
        // Going two levels down at once is rejected.
        page = web.multipart("/Admin.do?action=vocabLoad&vocabAction=imprt", "otmmNonce", nonce(), "@thesaurusFile=bad.txt", "Animals\n\t\tDeep\n");
        assertTrue(page, page.contains("indented more than one tab"));
        // A nonce that does not match the session's is refused as a forgery.
        assertTrue(web.multipart("/Admin.do?action=vocabLoad&vocabAction=imprt", "otmmNonce", "forged", "@thesaurusFile=a.txt", file)
                .contains("forgery"));
        web.get("/Admin.do?action=initvocab");
        // Removes the imported vocabulary so that it does not stay for other tests.
        web.act("deleteterm", "VOCAB_TERM_PATH", "Animals");
    }
}
