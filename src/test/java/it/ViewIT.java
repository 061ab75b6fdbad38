/*
 * Drives the application's view, basket, video, streaming and menu pages over HTTP with a
 * WebClient and checks the returned HTML by element ids and message text. Each test opens its own
 * client and logs in, then chains requests in that session, so the order of requests inside a test
 * matters. For example, a hit list is opened first, and the id read back from its page names that
 * list in the later paging, selection and basket calls. The assertions depend on fixed server
 * data: assets numbered from 1001, a hit list of seven, video 1002 with clip 1003 and PDF 1004.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** View and basket jobs: hit list, asset views, basket, storyboard, streaming, menus, import-job and transient lists, video proxies. */
public class ViewIT {
    /**
     * Both servlets are addressed by class name, and the action parameter of each request picks
     * the operation.
     */
    private static final String VIDEO = "/com.privoza.servlet.view.VideoServlet";
    private static final String BASKET = "/com.privoza.servlet.view.BasketServlet";

    private static WebClient user() throws Exception {
        // A new client per call keeps one test's basket, selections and storyboard out of the next
        // test's session.
        WebClient web = new WebClient();
        web.login("admin", "admin");
        return web;
    }

    /** Struts actions (/do/...) run in the admin console's session. */
    private static WebClient admin() throws Exception {
        WebClient web = user();
        // The console login is added to the user login of the same client, so the /do/ requests
        // below carry both.
        web.adminLogin("admin", "admin");
        return web;
    }

    @Test
    public void hitListPagesSelectsAllAndChangesViewType() throws Exception {
        WebClient web = user();
        // Seven hits on two pages means a page holds between four and six, so the seventh,
        // asset-1007, can only be on page 2.
        String page = web.get("/View.do?action=2&id=2&type=gallery_view");
        assertTrue(page, page.contains("id=\"total\">7<") && page.contains("id=\"pages\">2<"));
        assertFalse(page, page.contains("id=\"asset-1007\""));
        // Later list actions name the list only by this id, sent back together with page, total
        // and type.
        String id = WebClient.field(page, "id");
        page = web.get("/View.do?action=7&page=2&total=7&type=gallery_view&id=" + id);
        assertTrue(page, page.contains("id=\"asset-1007\"") && page.contains("id=\"page\">2<"));
        // Action 5 checks the rows of the page shown, and action 6 clears them; the second check
        // proves that no row stays checked.
        page = web.get("/View.do?action=5&page=2&total=7&type=gallery_view&id=" + id);
        assertTrue(page, page.contains("id=\"select-1007\" checked"));
        page = web.get("/View.do?action=6&page=2&total=7&type=gallery_view&id=" + id);
        assertFalse(page, page.contains("checked"));
        // Action 1 changes the view type and goes back to page 1 in the same request.
        page = web.get("/View.do?action=1&page=1&total=7&type=spreadsheet_view&id=" + id);
        assertTrue(page, page.contains("id=\"viewType\">spreadsheet_view<"));
    }

    @Test
    public void assetDetailFromUrlFqsAndItsHistory() throws Exception {
        WebClient web = user();
        String page = web.get("/View.do?action=15&uoi_id=1001&viewType=detail_view");
        assertTrue(page, page.contains("View Asset From URL") && page.contains("id=\"asset-1001\"") && page.contains("id=\"total\">1<"));
        // Basepage is carried through so the federated result can offer its way back to the search
        // results.
        page = web.get("/View.do?action=19&uoi_id=1004&viewType=detail_view&basepage=/teams/");
        assertTrue(page, page.contains("Federated Result") && page.contains("id=\"asset-1004\"") && page.contains("Return to Search Results"));
        page = web.get("/View.do?action=13&uoiForHistory=1003&type=gallery_view");
        assertTrue(page, page.contains("id=\"historyOf\">1003<") && page.contains("id=\"asset-1003\""));
    }

    @Test
    public void basketAddsViewsRemovesAndClears() throws Exception {
        WebClient web = user();
        // This assertion needs the basket to start empty in the new session.
        String page = web.get("/View.do?action=16&type=gallery_view");
        assertTrue(page, page.contains("There are no assets in the basket"));
        page = web.get("/View.do?action=2&id=1&type=gallery_view");
        String id = WebClient.field(page, "id");
        // Action 8 adds the checked items of page 1; items 1 and 2 become basket entries 1001 and
        // 1002, as the next check shows.
        web.post("/View.do", "action", "8", "id", id, "total", "3", "type", "gallery_view",
                "page", "1", "items", "1", "items", "2");
        page = web.get(BASKET + "?action=1");
        assertTrue(page, page.contains("id=\"count\">2<") && page.contains("id=\"item-1001\"") && page.contains("id=\"item-1002\""));
        page = web.get("/View.do?action=16&type=gallery_view");
        assertTrue(page, page.contains("id=\"total\">2<") && page.contains("id=\"asset-1002\""));
        // Row 0 is the first entry, 1001, so one entry is left. At the next step, action 2 without
        // a row empties the basket.
        page = web.get(BASKET + "?action=2&row=0");
        assertTrue(page, page.contains("id=\"count\">1<") && !page.contains("id=\"item-1001\""));
        page = web.get(BASKET + "?action=2");
        assertTrue(page, page.contains("id=\"count\">0<"));
        // the sort and refine frame's "add to basket"
        id = WebClient.field(web.get("/View.do?action=2&id=1&type=gallery_view"), "id");
        // The same request refines the list (total 3) and, through addToBasket=1, adds item 3,
        // which shows up as 1003 in the basket.
        page = web.get("/View.do?action=18&addToBasket=1&items=3&page=1&total=3&type=gallery_view&id=" + id);
        assertTrue(page, page.contains("id=\"total\">3<") && page.contains("id=\"asset-1003\""));
        assertTrue(web.get(BASKET + "?action=1").contains("id=\"item-1003\""));
    }

    @Test
    public void storyboardShowsKeyframesClipsAndChecksClipTimes() throws Exception {
        WebClient web = user();
        String page = web.get(VIDEO + "?action=1&videoid=1002");
        assertTrue(page, page.contains("id=\"keyframes\">3<") && page.contains("id=\"keyframe-3\"") && page.contains("id=\"clip-1003\""));
        web.get(VIDEO + "?action=17&index=0");
        assertEquals(200, web.status);
        // Timecodes read hours:minutes:seconds:frames; an out time of 10 s before an in time of 20
        // s is refused, while 5 s to 9 s plays as MP4.
        page = web.get(VIDEO + "?action=4&stime=00:00:20:00&etime=00:00:10:00");
        assertTrue(page, page.contains("Out time must be greater than In time."));
        page = web.get(VIDEO + "?action=4&stime=00:00:05:00&etime=00:00:09:00");
        // The player's src carries the /teams prefix that get() paths leave out.
        assertTrue(page, page.contains("id=\"player\"") && page.contains("type=\"video/mp4\"") && page.contains("src=\"/teams/do/StreamAssetContent?stream_id=1002&"));
        page = web.get(VIDEO + "?action=6&videoid=1002");
        assertTrue(page, page.contains("<embed") && page.contains("stream_id=1002") && page.contains("width=\"640\" height=\"360\""));
        // Action 14 sends the ticked clips to the basket.
        web.post(VIDEO, "action", "14", "clipcheckbox", "1003");
        assertTrue(web.get(BASKET + "?action=1").contains("id=\"item-1003\""));
        page = web.get(VIDEO + "?action=3&uoi_id=1002&stime=00:00:05:00&etime=00:00:09:00&vref=1&modelId=2");
        assertTrue(page, page.contains("id=\"video_name\"") && page.contains("id=\"addRow1_7\""));
        // Adding a row to table 1_7 keeps the value typed in row 0 and gives the new row, index 1,
        // its own delete button.
        page = web.post(VIDEO + "?action=15&addRow=1_7", clip("whoAmI", "Properties", "table_52_0_1", "gull"));
        assertTrue(page, page.contains("value=\"gull\"") && page.contains("id=\"deleteRow1_7_1\""));
        // With gull in row 0 and tern in row 1, deleting row 0 moves tern up into table_52_0_1.
        page = web.post(VIDEO + "?action=16&deleteRow=1_7_0", clip("whoAmI", "Properties", "table_52_0_1", "gull", "table_52_1_1", "tern"));
        assertTrue(page, page.contains("name=\"table_52_0_1\" value=\"tern\"") && !page.contains("gull"));
    }

    /** The clip window's form: the new clip's span of video 1002 and these fields. */
    private static String[] clip(String... fields) {
        // The save form (action 8) for a clip from 30 s to 40 s of video 1002. WebClient.join
        // appends the caller's name and value pairs, so one base serves every post.
        String[] form = {"action", "8", "uoi_id", "1002", "vref", "1", "modelId", "2", "stime", "00:00:30:00", "etime", "00:00:40:00"};
        return WebClient.join(form, fields);
    }

    @Test
    public void savesANewClipWithItsPropertiesAndPolicy() throws Exception {
        WebClient web = user();
        web.get(VIDEO + "?action=1&videoid=1002");
        String page = web.get(VIDEO + "?action=3&history_save_flag=yes&uoi_id=1002&vref=1&modelId=2&stime=00:00:30:00&etime=00:00:40:00");
        assertTrue(page, page.contains("id=\"video_name\"") && page.contains("id=\"scalar2\"") && page.contains("id=\"tabSecurity\""));
        // Action 11 answers a term lookup for the Categories tab; EditIT.offered checks that City
        // is offered as term3.
        assertTrue(EditIT.offered(web.post(VIDEO, "action", "11", "whoAmI", "Categories", "termLookup", "City"), "term3", "City"));
        page = web.post(VIDEO, clip("whoAmI", "Properties", "video_name", "Gulls", "scalar2", "Gulls over the pier"));
        assertTrue(page, page.contains("select at least one valid security policy") && page.contains("id=\"policy1\""));
        page = web.post(VIDEO, clip("whoAmI", "Security", "video_name", "", "Policies_To_Apply", "0"));
        assertTrue(page, page.contains("without the Video Clip Name field"));
        page = web.post(VIDEO, clip("whoAmI", "Properties", "video_name", "Gulls"));
        assertTrue(page, page.contains("successfully saved") && page.contains(">Gulls</a> 00:00:30:00"));
        // The new clip's id is taken from its link. If the pattern fails, replaceAll returns the
        // whole page and the request that follows fails.
        String id = page.replaceAll("(?s).*videoid=(\\d+)\">Gulls<.*", "$1");
        page = web.get("/View.do?action=15&viewType=detail_view&uoi_id=" + id);
        assertTrue(page, page.contains("Description: Gulls over the pier"));
    }

    @Test
    public void streamsAssetContentExportFilesFileArraysAndThePdfPreview() throws Exception {
        WebClient web = admin();
        String page = web.get("/do/StreamAssetContent?stream_id=1004&stream_id_type=asset&content_kind=master");
        // The PDF bytes come back as text, so its header and words can be matched directly.
        assertTrue(page, page.startsWith("%PDF-1.4") && page.contains("Harbour authority annual report"));
        // A content kind outside the accepted set gives an error page, not a stream.
        page = web.get("/do/StreamAssetContent?stream_id=1004&stream_id_type=asset&content_kind=huge");
        assertTrue(page, page.contains("content kind was an invalid value"));
        page = web.get("/do/StreamAssetContent?stream_id=1004&stream_id_type=asset&content_kind=thumbnail");
        assertTrue(page, page.contains("id=\"message\""));
        web.get(VIDEO + "?action=1&videoid=1002");
        assertTrue(web.get("/do/StreamFileArray?tableSection=storyboardFileArray&index=0").contains("JFIF"));
        // Without an index, StreamFileArray names the missing parameter instead of picking a file.
        assertTrue(web.get("/do/StreamFileArray?tableSection=storyboardFileArray").contains("Url parameter [index] is required."));
        page = web.get("/do/StreamExport?file=harbour-export.csv&mimetype=text/csv");
        assertTrue(page, page.startsWith("asset,name") && page.contains("1001,Harbour at sunset"));
        page = web.get("/do/DisplayMultiPagePreview?assetId=1004");
        assertTrue(page, page.startsWith("%PDF-1.4"));
        page = web.get("/do/DisplayMultiPagePreview?assetId=1001");
        assertTrue(page, page.contains("This asset has no multi-page preview."));
    }

    @Test
    public void menusMainMenuAndInvalidSessionPage() throws Exception {
        WebClient web = admin();
        String page = web.get("/do/CreateAssetMenu?assetId=1002");
        assertTrue(page, page.contains("id=\"amStoryboard\"") && page.contains("id=\"amEdit\"") && page.contains("id=\"amCheckout\"") && !page.contains("amPages"));
        assertTrue(web.get("/do/CreateAssetMenu?assetId=1004").contains("/do/DisplayMultiPagePreview?assetId=1004"));
        assertTrue(web.get("/do/CreateAssetMenu?assetId=99999").contains("No asset with id 99999"));
        page = web.get("/do/CreateLinkMenu?assetId=1001");
        // The href of the RELATED link is captured without its /teams prefix, because get() takes
        // paths inside the application.
        page = web.get(page.replaceAll("(?s).*id=\"link-RELATED\" href=\"/teams([^\"]*)\".*", "$1"));
        assertTrue(page, page.contains("id=\"total\">2<") && page.contains("id=\"asset-1004\"") && page.contains("id=\"asset-1002\""));
        assertTrue(web.get("/do/CreateViewMenu").contains("id=\"vm-spreadsheet_view\""));
        assertTrue(web.get("/do/CreateMainMenu").contains("id=\"menuBasket\""));
        // A client that never logged in gets the no-session page instead of content.
        page = new WebClient().get("/do/StreamAssetContent?stream_id=1001&stream_id_type=asset&content_kind=master");
        assertTrue(page, page.contains("id=\"noSession\""));
    }

    @Test
    public void embedsAVideoOfTheHitListInAPlayerWithTheListsHelperByDefault() throws Exception {
        WebClient web = user();
        String list = web.get("/View.do?action=2&id=2&type=gallery_view");
        // The play link is HTML-escaped and may have a prefix before /View.do, so the lazy match
        // skips the prefix and &amp; is turned back into &.
        String page = web.get(list.replaceAll("(?s).*id=\"play-1002\" href=\"[^\"]*?(/View\\.do[^\"]*)\".*", "$1").replace("&amp;", "&"));
        assertTrue(page, page.contains("<embed") && page.contains("width=\"1920\" height=\"1080\"") && page.contains("href=\"View.do?action=10\""));
        page = web.get("/View.do?action=11&index=1&file=videomaster&mimetype=VIDEO");
        assertTrue(page, page.contains("width=\"1920\" height=\"1080\""));
    }

    /** The e-mail export's links to a set (SetItem, followed before login) and to a PDL (PDLItem); the player's external view name. */
    @Test
    public void exportLinksOpenTheSetOrPdlTheyName() throws Exception {
        WebClient web = new WebClient();
        // The client is not logged in yet. The forward is stored, and login() returns the
        // forwarded page, the set's list of three.
        web.get(warp("/com.privoza.servlet.sets.SetsServlet?action=26&setInfo=1~0~"));
        String page = web.login("admin", "admin");
        assertTrue(page, page.contains("id=\"total\">3<") && page.contains("id=\"asset-1003\""));
        // Once logged in, the same forward opens the PDL's list at once.
        page = web.get(warp("/com.privoza.servlet.pdl.PlaylistServlet?action=6&pdlInfo=2|0|0"));
        assertTrue(page, page.contains("id=\"total\">7<"));
        assertTrue(web.get("/ExternalViewServlet?action=2&id=1").contains("id=\"total\">3<"));
    }

    private static String warp(String target) {
        // Encoding the target keeps its own ? and & inside the forwardAction value.
        return "/com.privoza.servlet.login.LoginServlet?action=6&forwardAction=" + java.net.URLEncoder.encode(target, java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void importJobAndTransientAssetLists() throws Exception {
        WebClient web = admin();
        String page = web.get("/do/DisplayImportJobAssets?jobId=1&viewType=gallery_view");
        assertTrue(page, page.contains("id=\"total\">2<") && page.contains("id=\"asset-1001\"") && page.contains("id=\"asset-1004\""));
        // A non-numeric jobId is refused with a message, not a server error.
        page = web.get("/do/DisplayImportJobAssets?jobId=first");
        assertTrue(page, page.contains("jobId is invalid"));
        page = web.get("/do/DisplayTransientAssets?collectionId=1&viewType=gallery_view");
        assertTrue(page, page.contains("id=\"asset-1002\"") && page.contains("id=\"asset-1004\""));
        // Collection 9 yields the retrieval message instead of an empty list.
        page = web.get("/do/DisplayTransientAssets?collectionId=9&viewType=gallery_view");
        assertTrue(page, page.contains("Could not retrieve asset ids for collection id"));
    }

    @Test
    public void resubmitsAFailedVideoProxy() throws Exception {
        WebClient web = admin();
        String page = web.get("/Admin.do?action=showfailedVideo");
        assertTrue(page, page.contains("id=\"job-1002\""));
        // The resubmit needs the otmmNonce field of the page just fetched, and the button's
        // name-value pair names the action a second time.
        page = web.post("/Admin.do", "action", "reSubmitVideoTranscode", "pageSize", "10", "prevNavPage", "1",
                "selectedAssetIds", "1002", "reSubmitVideoTranscode", "reSubmitVideoTranscode", "otmmNonce", WebClient.field(page, "otmmNonce"));
        assertTrue(page, page.contains("Submitted Assets for Retranscode") && !page.contains("id=\"job-1002\""));
    }

    @Test
    public void failedVideosArePagedWithoutAPreviousPage() throws Exception {
        // A GET with a page size but no prevNavPage must still render the form, keeping the size
        // it was given.
        String page = admin().get("/Admin.do?action=reSubmitVideoTranscode&pageSize=20");
        assertTrue(page, page.contains("id=\"reSubmitForm\"") && page.contains("name=\"pageSize\" value=\"20\""));
    }
}
