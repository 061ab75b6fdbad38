package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/** Foundation jobs: start, log in and out, change password, admin console, filters, built-in actions. */
public class LoginIT {
    private static final String LOGIN = "/com.privoza.servlet.login.LoginServlet";

    @Test
    public void startShowsTheLoginPageAndTheFiltersAreOn() throws Exception {
        WebClient web = new WebClient();
        String page = web.get("/");
        assertTrue(page, page.contains("name=\"UserName\""));
        // cross-site scripting filter: markup in a parameter comes back escaped
        page = web.get(LOGIN + "?action=1&errMsg=%3Cscript%3Ealert(1)%3C/script%3E%3Cb%3Ex");
        // Only the raw tag is checked for; the test does not assert the escaped form.
        assertFalse(page, page.contains("<script>alert"));
        // compression filter on the style sheet
        HttpResponse<byte[]> css = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(WebClient.BASE + "/css/eldanex.css")).header("Accept-Encoding", "gzip").build(),
                HttpResponse.BodyHandlers.ofByteArray());
        // orElse("") turns a missing header into a failed comparison instead of an exception.
        assertEquals("gzip", css.headers().firstValue("Content-Encoding").orElse(""));
        // response headers filter on the admin console
        HttpResponse<String> admin = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(WebClient.BASE + "/Admin.do?action=ShowLogin")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals("SAMEORIGIN", admin.headers().firstValue("X-Frame-Options").orElse(""));
    }

    @Test
    public void loginReachesTheHomePageAndWrongOrEmptyInputComesBack() throws Exception {
        WebClient web = new WebClient();
        String page = web.login("admin", "wrong");
        assertTrue(page, page.contains("id=\"errMsg\"") && page.contains("name=\"UserName\""));
        // An empty password comes back the same way a wrong one does.
        page = web.login("admin", "");
        assertTrue(page, page.contains("id=\"errMsg\"") && page.contains("name=\"UserName\""));
        page = web.login("admin", "admin");
        assertTrue(page, page.contains("<span id=\"user\">admin</span>"));
        // the built-in display-page action (0) of a servlet
        page = web.get(LOGIN + "?action=0&page_path=/jsp/admin/common/version.jsp");
        assertTrue(page, page.contains("id=\"version\""));
    }

    @Test
    public void goBackAndDisplayPageActionsOfAServlet() throws Exception {
        WebClient web = new WebClient();
        web.login("jdoe", "jdoe");
        String personal = "/com.privoza.servlet.personal.PersonalServlet";
        assertTrue(web.get(personal + "?action=0&page_path=/jsp/admin/common/version.jsp").contains("id=\"version\""));
        // go back (1001) with no page recorded: the vocabulary browser
        assertTrue(web.get(personal + "?action=1001").contains("<title>Browse Categories"));
        // the hit list records itself, the next page saves it (history_save_flag), going back returns to it
        web.get("/View.do?action=2&id=2&type=gallery_view");
        web.get(personal + "?action=4&history_save_flag=yes");
        String page = web.get(personal + "?action=1001");
        assertTrue(page, page.contains("id=\"hits\"") && !page.contains("Browse Categories"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        WebClient web = new WebClient();
        web.login("jdoe", "jdoe");
        String page = web.get(LOGIN + "?action=5");
        assertTrue(page, page.contains("name=\"username\""));
        page = web.get(LOGIN + "?action=3");
        // After logout the password change form is no longer served.
        assertFalse(page, page.contains("name=\"oldPasswd\""));
    }

    @Test
    public void remoteUserLogoutPageShowsItsMessageAndTheWayBackIn() throws Exception {
        WebClient web = new WebClient();
        String page = web.get(LOGIN + "?action=13&trueLogout=TRUE");
        assertTrue(page, web.status == 200 && page.contains("id=\"infoMsg\"") && page.contains("LoginServlet?action=14"));
        page = web.get(LOGIN + "?action=13");
        assertTrue(page, page.contains("id=\"errMsg\"") && page.contains("timed out"));
    }

    @Test
    public void singleSignOnWithoutAValidTicketLeavesTheLoginAsItIs() throws Exception {
        WebClient web = new WebClient();
        // A refused ticket in the parameter or in the cookies leaves the normal login page in
        // place.
        assertTrue(web.get(LOGIN + "?action=1&OTDSTicket=refused").contains("name=\"UserName\""));
        HttpResponse<String> ticket = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(WebClient.BASE
                + "/Admin.do?action=ShowLogin")).header("Cookie", "otagtoken=a; otdsticket=refused").build(), HttpResponse.BodyHandlers.ofString());
        assertTrue(ticket.body(), ticket.body().contains("name=\"username\""));
        // Sending a refused ticket along with the form does not stop the password login.
        String page = web.post(LOGIN, "action", "2", "UserName", "jdoe", "Passwd", "jdoe", "OTDSTicket", "refused");
        assertTrue(page, page.contains("<span id=\"user\">jdoe</span>"));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        WebClient web = new WebClient();
        web.login("jdoe", "jdoe");
        // Mismatched new passwords are rejected before anything is changed.
        String page = web.post(LOGIN, "action", "4", "oldPasswd", "jdoe", "newPasswd", "a", "cNewPasswd", "b");
        assertTrue(page, page.contains("did not match"));
        page = web.post(LOGIN, "action", "4", "oldPasswd", "jdoe", "newPasswd", "secret2", "cNewPasswd", "secret2");
        assertTrue(page, page.contains("Your password has been changed."));
        assertTrue(new WebClient().login("jdoe", "jdoe").contains("id=\"errMsg\""));
        WebClient again = new WebClient();
        assertTrue(again.login("jdoe", "secret2").contains("<span id=\"user\">jdoe</span>"));
        // The other tests log in as jdoe with password jdoe, so the old password is restored here.
        again.post(LOGIN, "action", "4", "oldPasswd", "secret2", "newPasswd", "jdoe", "cNewPasswd", "jdoe");
    }

    @Test
    public void adminConsoleLogsInShowsWelcomeAndLogsOutWithItsNonce() throws Exception {
        WebClient web = new WebClient();
        assertTrue(web.adminLogin("jdoe", "jdoe").contains("You do not have Administration security access"));
        String page = web.adminLogin("admin", "admin");
        assertTrue(page, page.contains("<span id=\"user\">admin</span>"));
        // Logging out without the nonce is refused as a forgery; the nonce is then read from the
        // welcome page.
        page = web.post("/Admin.do", "action", "Logout");
        assertTrue(page, page.contains("forgery request"));
        page = web.get("/Admin.do?action=showWelcome");
        String nonce = WebClient.field(page, "otmmNonce");
        assertNotNull(page, nonce);
        page = web.post("/Admin.do", "action", "Logout", "otmmNonce", nonce);
        assertTrue(page, page.contains("name=\"username\""));
    }

    @Test
    public void logoutGoesToTheNoSessionUrlOfTheSettings() throws Exception {
        WebClient admin = new WebClient();
        admin.adminLogin("admin", "admin");
        String page = noSessionUrl(admin, "", LOGIN + "?action=13");
        // The SECURITY component's id is scraped from the saved page so that the finally block can
        // clear the URL again.
        String id = page.replaceAll("(?s).*componentId=(\\d+)\">SECURITY<.*", "$1");
        try {
            WebClient web = new WebClient();
            web.login("jdoe", "jdoe");
            page = web.get(LOGIN + "?action=5");
            assertTrue(page, page.contains("id=\"infoMsg\"") && page.contains("LoginServlet?action=14"));
        } finally {
            // Saving an empty URL under the same component leaves the setting blank for the other
            // logout tests.
            noSessionUrl(admin, id, "");
        }
    }

    /** Saves SECURITY/SERVER/NO_SESSION_URL through the system settings (a new component when the id is empty). */
    private static String noSessionUrl(WebClient admin, String componentId, String url) throws Exception {
        // An empty id opens the new-component form of group 2; otherwise the existing component's
        // form is opened.
        String form = componentId.isEmpty() ? "/do/NewOrEditComponent?groupId=2" : "/do/NewOrEditComponent?componentId=" + componentId;
        // The form is fetched first only to get a fresh otmmNonce for the save.
        return admin.post("/do/SaveNewOrUpdateComponent", "otmmNonce", WebClient.field(admin.get(form), "otmmNonce"), "id", componentId,
                "groupId", "2", "component", "SECURITY", "key", "SERVER", "componentEnabled", "true", "propertyId", "", "componentId", componentId,
                "orizialName", "", "name", "NO_SESSION_URL", "value", url, "dataType", "STRING", "propertyEnabled", "true",
                "propertyPublicSystemConfiguration", "false", "description", "");
    }
}
