package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Import and asset operation jobs: import files with their properties and policies (tabs, policy errors, cancel), the
 * upload applet's upload, video transcode and managed file transfer notifications, check out,
 * check in, abandon and cancel, attach content, delete assets. Imported files land in the
 * server's content store, TEAMS_HOME/content/&lt;asset id&gt;/ (TEAMS_HOME is target/teams-home).
 */
public class ImportIT {
    /**
     * Relative to the working directory. assetWithContent reads the server's content store
     * straight from this folder, so the tests must run where the server keeps target/teams-home.
     */
    private static final File HOME = new File("target/teams-home");
    private static final String CEDIT = "/com.privoza.servlet.asset.cedit.CeditServlet";
    private static final String DELETE = "/com.privoza.servlet.asset.delete.DeleteAssetServlet";
    private static final String BACK = "/com.privoza.servlet.asset.cedit.CeditServlet?action=8";

    /** Imports need the web client and the administration console signed in, as single sign-on does. */
    private static WebClient admin() throws Exception {
        WebClient web = new WebClient();
        web.login("admin", "admin");
        web.adminLogin("admin", "admin");
        return web;
    }

    /** The id of the asset whose content is a file of this name (its folder in the content store), or null. */
    private static String assetWithContent(String name) {
        // listFiles gives null when the content folder does not exist yet; the loop guard then
        // treats this as no match and returns null.
        File[] assets = new File(HOME, "content").listFiles();
        // The first folder holding the name wins, and the listing order is not defined. Callers
        // therefore make file names unique with System.nanoTime, so an import from an earlier run
        // is never found instead.
        for (int i = 0; assets != null && i < assets.length; i++)
            if (new File(assets[i], name).isFile())
                return assets[i].getName();
        return null;
    }

    /** Submits the properties (no policy yet: refused), then with the first policy, and waits for the import. */
    private static String submit(WebClient web, String page, String... properties) throws Exception {
        // This array alternates names and values, so the job's values sit at the odd indices:
        // job[1] is the jobId, job[3] the working area, job[5] and job[7] the XML files. The
        // second post reuses them.
        String[] job = {"jobId", WebClient.field(page, "jobId"), "localWorkingArea", WebClient.field(page, "localWorkingArea"),
                "localXmlFile", WebClient.field(page, "localXmlFile"), "serverXmlFile", WebClient.field(page, "serverXmlFile"),
                "serverDelimiter", "/", "fromImportPages", "Y", "formType", "basicForm", "selectedModel", "1"};
        // This post carries the properties but no Policies_To_Apply, so it is expected to be
        // refused. The refused page must offer policy0 for the next post to pick index 0.
        page = web.post("/ImprtProperty.do?action=6", WebClient.join(job, properties));
        assertTrue(page, page.contains("Please select at least one valid security policy.") && page.contains("id=\"policy0\""));
        page = web.post("/ImprtProperty.do?action=6", "jobId", job[1], "localWorkingArea", job[3], "localXmlFile", job[5],
                "serverXmlFile", job[7], "serverDelimiter", "/", "fromImportPages", "Y", "Policies_To_Apply", "0");
        assertTrue(page, page.contains("id=\"processing\""));
        // This allows at most 50 polls 100 ms apart, about five seconds plus request time, before
        // the assertion below fails.
        for (int i = 0; i < 50 && !page.contains("SUCCESSFULLY IMPORTED"); i++) {
            Thread.sleep(100);
            page = web.get("/Import.do?action=10&jobId=" + job[1]);
        }
        assertTrue(page, page.contains("SUCCESSFULLY IMPORTED YOUR ASSETS"));
        return job[1];
    }

    /** Imports one file named so through the Files and Properties tabs; returns the new asset's id. */
    private static String importFile(WebClient web, String name, String... properties) throws Exception {
        // The 00001 suffix matches the content/00001 folder of the job's working area that
        // cancelRemovesTheJobAndItsFiles looks for.
        String page = web.multipart("/Import.do?action=12", "@filename00001=" + name, "content of " + name, "mimetype00001", "Autodetect");
        assertTrue(page, page.contains("<li>" + name + "</li>"));
        // The job id returned by submit is not used here; the asset is found through the content
        // store by its file name.
        submit(web, web.multipart("/ImprtProperty.do?action=2", "fromImportPages", "Y"), properties);
        return assetWithContent(name);
    }

    /**
     * This returns the delete servlet's listing of one asset, where the tests read its name and
     * deletion state.
     */
    private static String listing(WebClient web, String assetId) throws Exception {
        return web.get(DELETE + "?action=6&aid=" + assetId);
    }

    @Test
    public void importFilesWithTheirPropertiesAndPolicies() throws Exception {
        WebClient web = admin();
        String page = web.get("/Import.do?action=1");
        assertTrue(page, page.contains("id=\"filesForm\"") && page.contains("id=\"tabFiles\""));
        // The nanoTime suffix keeps the file name unique across runs, so assetWithContent cannot
        // return an older asset.
        String name = "harbour-" + System.nanoTime() + ".txt";
        String id = importFile(web, name, "assetName", "Harbour notes", "scalar2", "Notes on the harbour");
        assertNotNull(id);
        assertTrue(listing(web, id).contains("<td>Harbour notes</td>"));
        // the import pages belong to the administration console session, else to the web client's
        page = new WebClient().get("/Import.do?action=1");
        assertTrue(page, page.contains("Your session has timed out"));
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        assertTrue(jdoe.get("/Import.do?action=1").contains("id=\"filesForm\""));
    }

    @Test
    public void theUploadAppletAndProjectPagesOfAJob() throws Exception {
        WebClient web = admin();
        assertTrue(web.get("/Import.do?action=16").contains("/teams/Import.do?action=23"));
        // Existing and new projects are shown together, joined by ", ", with the existing ones
        // first.
        String page = web.get("/ImprtProperty.do?action=14&projects=17&projectNames=Harbour+works&newProjects=18&newProjectNames=Ferry+works");
        assertTrue(page, page.contains("id=\"projectDisplayNames\">Harbour works, Ferry works<") && page.contains("id=\"owner\">System Administrator<"));
        // With isReset=Y the listed projects are dropped, leaving the display empty.
        page = web.get("/ImprtProperty.do?action=14&projects=17&projectNames=Harbour+works&isReset=Y");
        assertTrue(page, page.contains("id=\"projectDisplayNames\"><"));
    }

    @Test
    public void aFileOfAnyTypeIsFoundUntilItIsDeletedFromTheHitList() throws Exception {
        WebClient web = admin();
        // The search word is unique to this run, so the hit list has exactly the one asset that
        // total=1 and items=1 rely on.
        String word = "ferry" + System.nanoTime();
        importFile(web, "ferry-schedule-" + word + ".csv", "assetName", "Ferry schedule " + word);
        web.get("/com.privoza.servlet.search.SearchServlet?action=101");
        String page = web.post("/com.privoza.servlet.search.SearchServlet", "action", "102", "form", "GlobalForm", "Asset_1", word);
        assertTrue(page, page.contains("Ferry schedule " + word) && !page.contains("unavailable"));
        // The list URL is built from the hit list's id field and reused for both the delete and
        // the undelete.
        String list = "/View.do?id=" + WebClient.field(page, "id") + "&total=1&type=gallery_view&page=1";
        page = web.post(list, "action", "14", "items", "1", "multiAssetsForwardURL", "/Delete.do?action=3");
        assertTrue(page, page.contains("successfully deleted"));
        page = web.post("/com.privoza.servlet.search.SearchServlet", "action", "102", "form", "GlobalForm", "Asset_1", word);
        assertFalse(page, page.contains("Ferry schedule " + word));
        // The undelete restores the asset, so it does not stay marked for deletion after the test.
        page = web.post(list, "action", "14", "items", "1", "multiAssetsForwardURL", "/Delete.do?action=4");
        assertTrue(page, page.contains("successfully undeleted"));
    }

    @Test
    public void cancelRemovesTheJobAndItsFiles() throws Exception {
        WebClient web = admin();
        web.multipart("/Import.do?action=12", "@filename00001=cancelled.txt", "x", "mimetype00001", "Autodetect");
        // The working area is a path on the server's disk, and the test reads it directly. This
        // only works while the server and the test share a file system.
        String job = WebClient.field(web.multipart("/ImprtProperty.do?action=2", "fromImportPages", "Y"), "localWorkingArea");
        assertTrue(new File(job, "content/00001/cancelled.txt").isFile());
        web.get("/Import.do?action=13");
        // The request above removes the whole working area, not just the file.
        assertFalse(new File(job).exists());
    }

    @Test
    public void uploadAppletFilesAreImported() throws Exception {
        WebClient web = admin();
        String page = web.get("/Import.do?action=20");
        // replaceAll returns the whole page unchanged if the jobID element is missing. A broken
        // page then yields a bad job id rather than an exception.
        String job = page.replaceAll("(?s).*<dd id=\"jobID\">([0-9]+)<.*", "$1");
        assertTrue(page, page.contains("/teams/Import.do?action=23"));
        String stamp = String.valueOf(System.nanoTime());
        File zip = new File("target", "upload" + stamp + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"a" + stamp + ".txt", "b" + stamp + ".txt"}) {
                out.putNextEntry(new ZipEntry(name));
                // Each entry's content is its own name, so no two files are empty or the same.
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        web.multipart("/Import.do?action=23&jobID=" + job, "zipfile", zip);
        assertEquals(200, web.status);
        // No properties are given, so each zip entry becomes an asset named only by its file.
        submit(web, web.multipart("/ImprtProperty.do?action=2", "fromImportPages", "Y"));
        assertNotNull(assetWithContent("a" + stamp + ".txt"));
        assertNotNull(assetWithContent("b" + stamp + ".txt"));
        // an upload without files is refused
        page = web.multipart("/Import.do?action=23&jobID=" + job, "note", "no files");
        assertTrue(page, page.contains("no manifest file is sent"));
    }

    @Test
    public void notificationsOfTranscodeAndFileTransferServers() throws Exception {
        WebClient web = admin();
        String page = web.get("/com.privoza.servlet.imprt.VideoTranscodeNotificationServlet?servertype=FFMPEG&jobguid=J1&errored=false&user=admin&pid=P1");
        assertEquals(200, web.status);
        assertFalse(page, page.contains("invalid action"));
        // The errored notification's jobguid T-1003 shows up on the failed list as the id
        // job-1003.
        web.get("/com.privoza.servlet.imprt.VideoTranscodeNotificationServlet?servertype=FFMPEG&jobguid=T-1003&errored=true&errormsg=Encoder+down&pid=P2");
        page = web.get("/Admin.do?action=showfailedVideo");
        assertTrue(page, page.contains("id=\"job-1003\"") && page.contains("Encoder down"));
        // the transfer server stand-in (its address is a preference of the seed) lists one file it put in the job's folder
        String name = "mft-" + System.nanoTime() + ".txt";
        // create throws if the port is taken, before the try block is entered, so no stop is
        // needed in that case.
        HttpServer mft = HttpServer.create(new InetSocketAddress("localhost", 18104), 0);
        mft.createContext("/api/", exchange -> {
            // Only the transactions path gets a body; every other /api/ path gets an empty 200.
            // The Java literal "\\\\" puts two backslashes into the JSON, which decode to one,
            // giving C:\outbox\ followed by the name.
            byte[] body = exchange.getRequestURI().getPath().endsWith("/transactions")
                    ? ("{\"Files\":[{\"ID\":\"7\",\"OriginalFile\":\"C:\\\\outbox\\\\" + name + "\"}]}").getBytes(StandardCharsets.UTF_8)
                    : new byte[0];
            // A length of 0 tells HttpServer to use chunked encoding, so the empty replies still
            // end properly.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mft.start();
        try {
            web.multipart("/Import.do?action=12", "@filename00001=mft-job.txt", "x", "mimetype00001", "Autodetect");
            page = web.multipart("/ImprtProperty.do?action=2", "fromImportPages", "Y");
            Files.write(new File(WebClient.field(page, "localWorkingArea"), name).toPath(), "sent".getBytes(StandardCharsets.UTF_8));
            // The notification comes from a client with no session. There is no polling
            // afterwards, so the import must be done by the time this request returns.
            new WebClient().get("/com.privoza.servlet.imprt.MFTNotificationServlet?TransactionID=T1&jobId=" + WebClient.field(page, "jobId"));
        } finally {
            // The server is stopped in the finally block so the fixed port is free for the next
            // run even when a request above fails.
            mft.stop(0);
        }
        assertNotNull(assetWithContent(name));
    }

    @Test
    public void checkOutCheckInAbandonAndCancel() throws Exception {
        WebClient web = admin();
        String id = importFile(web, "checkout-" + System.nanoTime() + ".txt");
        String page = web.post(CEDIT, "action", "1", "uoi_id", id, "returnURL", BACK);
        assertTrue(page, page.contains("has been checked out") && page.contains("id=\"asset" + id + "\""));
        // A second check-out of an asset that is already checked out is refused.
        page = web.post(CEDIT, "action", "1", "uoi_id", id, "returnURL", BACK);
        assertTrue(page, page.contains("unable to check out"));
        String version2 = "version2-" + System.nanoTime() + ".txt";
        // The return URL rides inside this query string, so its ? and = are percent-encoded. The
        // other posts send it as a form field instead. The file and MIME fields are named with the
        // asset id.
        page = web.multipart(CEDIT + "?action=12&returnURL=" + BACK.replace("?", "%3F").replace("=", "%3D"),
                "locked_uois", id, "master_mime_type" + id, "Autodetect", "@master_file" + id + "=" + version2, "v2");
        assertTrue(page, page.contains("have been checked in") && !page.contains("id=\"asset" + id + "\""));
        // The checked-in file lands in the same asset's folder; no new asset is made.
        assertEquals(id, assetWithContent(version2));
        // The asset is checked out again so that the next post has a lock to abandon.
        web.post(CEDIT, "action", "1", "uoi_id", id, "returnURL", BACK);
        page = web.post(CEDIT, "action", "2", "locked_uois", id, "returnURL", BACK);
        assertTrue(page, page.contains("check-out has been abandoned") && page.contains("id=\"empty\""));
        // Once abandoned, nothing is locked, so a second abandon is refused.
        page = web.post(CEDIT, "action", "2", "locked_uois", id, "returnURL", BACK);
        assertTrue(page, page.contains("unable to check-in"));
        page = web.post(CEDIT, "action", "2", "returnURL", BACK);
        assertTrue(page, page.contains("unable to retrieve any asset IDs"));
        page = web.post(CEDIT, "action", "15", "returnURL", BACK);
        assertTrue(page, page.contains("id=\"lockedAssets\""));
        WebClient jdoe = new WebClient();
        jdoe.login("jdoe", "jdoe");
        page = jdoe.get(BACK);
        assertTrue(page, page.contains("id=\"asset1102\""));
    }

    @Test
    public void attachContentAndDeleteAssets() throws Exception {
        WebClient web = admin();
        String id = importFile(web, "attach-" + System.nanoTime() + ".txt");
        String attached = "attached-" + System.nanoTime() + ".txt";
        web.multipart("/com.privoza.servlet.asset.AssetServlet?action=2", "assetId", id, "mimetype", "Autodetect", "@fileName=" + attached, "a");
        // Attached content goes into the existing asset's folder.
        assertEquals(id, assetWithContent(attached));
        // The first request marks the asset deleted and the second clears the mark, leaving an
        // empty state cell.
        web.get(DELETE + "?action=1&page=1&aid=" + id);
        assertTrue(listing(web, id).contains("id=\"state" + id + "\">deleted<"));
        web.get(DELETE + "?action=2&page=1&aid=" + id);
        assertTrue(listing(web, id).contains("id=\"state" + id + "\"><"));
        String page = web.get(DELETE + "?action=1&page=1");
        assertTrue(page, page.contains("already marked for deletion"));
        web.get("/View.do?action=2&id=1&type=gallery_view");
        page = web.get(DELETE + "?action=1&page=1&aid=1102");
        assertTrue(page, page.contains("Not all of the assets could be deleted.  The asset is checked out by another user."));
    }

    @Test
    public void aProjectWithAOneDigitIdIsAdded() throws Exception {
        String page = admin().get("/ImprtProperty.do?action=14&projects=17&projectNames=Harbour+works&newProjects=8&newProjectNames=Ferry+works");
        // Example: existing id 17 and new one-digit id 8 are stored as "17;8".
        assertTrue(page, page.contains("id=\"projectDisplayNames\">Harbour works, Ferry works<") && page.contains("value=\"17;8\""));
    }
}
