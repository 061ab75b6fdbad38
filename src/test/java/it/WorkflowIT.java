package it;

import static it.WebClient.join;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Workflow jobs: inbox, tasks, participants (admin console), comments, subscriptions, adding hit-list assets to projects. */
public class WorkflowIT {
    private static final String INBOX = "/com.privoza.servlet.workflow.InboxServlet?action=1";
    private static final String TASK = "/com.privoza.servlet.workflow.TaskServlet";
    private static final String PARTICIPANT = "/Participant.do";
    private static final String COMMENT = "/com.privoza.servlet.workflow.comments.CommentServlet";
    private static final String PROJECT = "/com.privoza.servlet.workflow.ProjectServlet";

    /**
     * Logs in to the web client, not the admin console; every call gives a new session.
     */
    private static WebClient admin() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        return web;
    }

    @Test
    public void inboxShowsActiveOrAllTasksSortedAndIsRestricted() throws Exception {
        WebClient web = admin();
        String page = web.get(INBOX);
        // By default the inbox shows only active tasks, so "Sign off" shows up only with
        // inboxFilter=all.
        assertTrue(page, page.contains("Collect photos") || page.contains("Review layout"));
        assertFalse(page, page.contains("Sign off"));
        page = web.get(INBOX + "&inboxFilter=all&psortcol=1&psortup=0");
        assertTrue(page, page.indexOf("Spring catalogue") < page.indexOf("Annual report") && page.contains("Sign off"));
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        page = jdoe.get(INBOX);
        // jdoe is not shown a project he does not take part in.
        assertFalse(page, page.contains("Spring catalogue"));
    }

    @Test
    public void taskMovesProjectAndRejectsStaleState() throws Exception {
        WebClient web = admin();
        String page = web.get(TASK + "?action=1&projectID=5002");
        assertTrue(page, page.contains("id=\"taskForm\"") && page.contains("Sign off"));
        // The first action is accepted. The second names a stale current state, so it is refused
        // and its comment is not stored.
        page = web.post(TASK, "action", "2", "projectID", "5002", "currentStateID", "-1", "stateID", "1", "comment", "start");
        assertTrue(page, page.contains("successfully actioned"));
        page = web.post(TASK, "action", "2", "projectID", "5002", "currentStateID", "2", "stateID", "2", "comment", "late");
        assertTrue(page, page.contains("set to a new task"));
        assertTrue(web.get(INBOX).contains("Draft"));
        page = web.get(PROJECT + "?action=5&projectID=5002");
        assertTrue(page, page.contains("<td>start</td>") && !page.contains("<td>late</td>"));
        page = web.get(TASK + "?action=1&projectID=");
        assertTrue(page, page.contains("invalid project ID"));
    }

    @Test
    public void projectPageShowsItsTabsFromTheInbox() throws Exception {
        WebClient web = admin();
        // Greedy matching keeps only the captured link. If no link matches, the whole page is
        // returned unchanged and the next request fails.
        String link = web.get(INBOX).replaceAll("(?s).*href=\"(com\\.privoza\\.servlet\\.workflow\\.ProjectServlet\\?action=20&projectID=5001)\".*", "$1");
        // The href is HTML-escaped, so "&amp;" is turned back into "&" before the request.
        String page = web.get("/" + link.replace("&amp;", "&"));
        assertTrue(page, page.contains("id=\"projectName\">Spring catalogue<") && page.contains("06/30/2030"));
        page = web.get(PROJECT + "?action=3&projectID=5001");
        assertTrue(page, page.contains("John Doe"));
        page = web.get(PROJECT + "?action=4&projectID=5001");
        assertTrue(page, page.contains("id=\"currentTask\">Collect photos<"));
        assertTrue(web.get(PROJECT + "?action=2&projectID=9999").contains("invalid project ID"));
    }

    @Test
    public void participantsAreSearchedShownModifiedAndAssigned() throws Exception {
        WebClient web = admin();
        // Participant.do belongs to the admin console, so this client also logs in there and then
        // holds both sessions.
        web.adminLogin("admin", "admin");
        assertTrue(web.get(PARTICIPANT + "?action=12").contains("id=\"searchForm\""));
        // The field names contain a space. The search term "le" finds Lee but not Doe.
        String page = web.post(PARTICIPANT, "action", "11", "search_flag", "Y", "scalarLast Name", "le");
        assertTrue(page, page.contains("Lee, Mary") && !page.contains("Doe, John"));
        assertTrue(web.post(PARTICIPANT, "action", "11", "search_flag", "Y", "scalarLast Name", "").contains("No search criteria"));
        page = web.get(PARTICIPANT + "?action=13&psortcol=0&psortup=1");
        assertTrue(page, page.contains("Lee, Mary"));
        // An empty first name is refused; the successful edit follows it.
        page = web.post(PARTICIPANT, "action", "8", "participantID", "9003", "scalarFirst Name", "", "scalarLast Name", "Lee");
        assertTrue(page, page.contains("cannot be empty"));
        page = web.post(PARTICIPANT, "action", "8", "participantID", "9003", "scalarFirst Name", "Marie", "scalarLast Name", "Lee");
        assertTrue(page, page.contains(">Marie<") && page.contains("Standard User"));
        // Action 14 assigns projects and action 15 removes them. Removal takes item fields whose
        // value is "id:name".
        page = web.post(PARTICIPANT, "action", "14", "participantID", "9003", "participant_projects", "5001");
        assertTrue(page, page.contains("Spring catalogue"));
        page = web.post(PARTICIPANT, "action", "15", "participantID", "9003", "item0", "5001:Spring catalogue");
        assertFalse(page, page.contains("Spring catalogue"));
        assertTrue(web.post(PARTICIPANT, "action", "15", "participantID", "9003").contains("No projects have been selected"));
    }

    @Test
    public void commentThreadsAreCreatedCommentedManagedAndDeleted() throws Exception {
        WebClient web = admin();
        assertTrue(web.get(COMMENT + "?action=1&assetID=1001").contains("Colour balance"));
        assertTrue(web.post(COMMENT, "action", "3", "assetID", "1001", "subject", "", "body", "x").contains("A topic must be provided"));
        // Party IDs are separated by ";".
        String page = web.post(COMMENT, "action", "3", "assetID", "1001", "subject", "Crop", "body", "Crop the left", "partyIDs", "2;9003");
        assertTrue(page, page.contains(">Crop<"));
        // The thread ID is taken from the link to the new thread; if nothing matches, the whole
        // page is kept.
        String thread = page.replaceAll("(?s).*threadID=(\\d+)\">Crop<.*", "$1");
        String q = "&assetID=1001&threadID=" + thread;
        assertTrue(web.post(COMMENT, "action", "5", "assetID", "1001", "threadID", thread, "body", "Agreed").contains("id=\"done\""));
        page = web.get(COMMENT + "?action=6" + q);
        assertTrue(page, page.contains("Agreed") && page.contains("Mary Lee") && page.contains("John Doe") && page.contains("Public"));
        page = web.post(COMMENT, "action", "7", "assetID", "1001", "threadID", thread, "participantIDs", "9002");
        assertTrue(page, page.contains("successfully added") && page.contains("participant=9002"));
        assertTrue(web.get(COMMENT + "?action=8" + q + "&isPrivate=Y").contains("Private"));
        page = web.get(COMMENT + "?action=10" + q + "&participant=9003");
        // 9003 is Mary Lee, so her name leaves the participant list.
        assertTrue(page, page.contains("successfully removed") && !page.contains("Mary Lee"));
        page = web.get(COMMENT + "?action=12" + q);
        assertFalse(page, page.contains(">Crop<"));
    }

    @Test
    public void hitListAssetsAreSubscribedAndAddedToProjects() throws Exception {
        WebClient web = admin();
        String id = WebClient.field(web.get("/View.do?action=2&id=1&type=gallery_view"), "id");
        // The list ends with the name "multiAssetsForwardURL". The first element passed to join is
        // its value, and any further pairs follow it.
        String[] list = {"id", id, "total", "3", "type", "gallery_view", "page", "1", "items", "2", "multiAssetsForwardURL"};
        String page = web.post("/View.do?action=14", join(list, "/com.privoza.servlet.workflow.SubscriptionServlet?action=1"));
        assertTrue(page, page.contains("now subscribed"));
        assertTrue(web.get("/com.privoza.servlet.workflow.SubscriptionServlet?action=3").contains("Harbour timelapse"));
        page = web.post("/View.do?action=14", join(list, "/View.do?action=21", "projectids", "5001"));
        assertTrue(page, page.contains("added into the selected projects"));
        assertTrue(web.get(PROJECT + "?action=2&projectID=5001").contains("Harbour timelapse"));
        assertTrue(web.post("/View.do?action=14", join(list, "/View.do?action=21")).contains("select at least one project"));
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        id = WebClient.field(jdoe.get("/View.do?action=2&id=1&type=gallery_view"), "id");
        // jdoe's own hit-list ID replaces the admin's in the shared list.
        list[1] = id;
        page = jdoe.post("/View.do?action=14", join(list, "/View.do?action=21", "projectids", "5001,5002"));
        // Adding partly succeeds: jdoe may not modify project 5002, "Annual report".
        assertTrue(page, page.contains("except the following projects which you do not have the required permission to modify: Annual report"));
    }

    @Test
    public void subscriptionsAreListedAndEnded() throws Exception {
        WebClient web = admin();
        assertTrue(web.get(COMMENT + "?action=11&assetID=1001&isSub=Y").contains("now subscribed"));
        String page = web.get("/com.privoza.servlet.workflow.SubscriptionServlet?action=3");
        assertTrue(page, page.contains("Harbour at sunset"));
        page = web.get("/com.privoza.servlet.workflow.SubscriptionServlet?action=2&assetId=1001");
        assertTrue(page, page.contains("no longer subscribed") && !page.contains("Harbour at sunset"));
    }

    @Test
    public void aThreadsAccessLevelIsChangedOnlyByItsManagers() throws Exception {
        WebClient web = admin();
        String q = "&assetID=1001&threadID=1";
        // Admin makes the seed thread private, and jdoe then tries to make it public.
        web.get(COMMENT + "?action=8" + q + "&isPrivate=Y");
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        String page = jdoe.get(COMMENT + "?action=8" + q + "&isPrivate=N");
        // The state is read before admin resets the thread, so the assertion checks what jdoe
        // left. The reset comes before the assertion, so even a failing test leaves the thread
        // public.
        String state = web.get(COMMENT + "?action=6" + q);
        web.get(COMMENT + "?action=8" + q + "&isPrivate=N");
        assertTrue(page, page.contains("required permission") && state.contains("id=\"privacy\">Private"));
    }
}
