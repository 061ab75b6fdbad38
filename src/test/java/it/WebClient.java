package it;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A browser for the tests: keeps the session cookie, follows redirects, sends forms. */
public class WebClient {
    public static final String BASE = System.getProperty("teams.url", "http://localhost:8089/teams");

    /**
     * The cookie manager keeps the session cookie, so one client is one logged-in session. NORMAL
     * follows every redirect except one from HTTPS to HTTP.
     */
    private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NORMAL).build();
    /**
     * Status of the last response; every send overwrites it.
     */
    public int status;

    /** GET of a path under the context, e.g. "/Admin.do?action=ShowLogin"; returns the page. */
    public String get(String path) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(URI.create(BASE + path)).GET());
    }

    /** POST of a form: name, value, name, value... */
    public String post(String path, String... nameValues) throws IOException, InterruptedException {
        StringBuilder body = new StringBuilder();
        // Needs an even count: an odd one throws ArrayIndexOutOfBoundsException. Names and values
        // are URL-encoded as UTF-8, so "scalarLast Name" becomes "scalarLast+Name".
        for (int i = 0; i < nameValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(enc(nameValues[i])).append('=').append(enc(nameValues[i + 1]));
        return send(HttpRequest.newBuilder(URI.create(BASE + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())));
    }

    /**
     * POST of a multipart form: name, value...; a java.io.File value is sent as that file, and a
     * name "@field=file.ext" sends its value as a file of that name.
     */
    public String multipart(String path, Object... nameValues) throws IOException, InterruptedException {
        // The boundary is not checked against the content, so a value containing it would split
        // the body.
        String boundary = "----teamsit" + System.nanoTime();
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < nameValues.length; i += 2) {
            String name = String.valueOf(nameValues[i]);
            Object value = nameValues[i + 1];
            // "@thesaurusFile=animals.txt" gives field thesaurusFile with file name animals.txt. A
            // "@" name without "=" throws in the next statement.
            String fileName = value instanceof java.io.File ? ((java.io.File) value).getName()
                    : name.startsWith("@") ? name.substring(name.indexOf('=') + 1) : null;
            if (name.startsWith("@"))
                name = name.substring(1, name.indexOf('='));
            // Only file parts get a file name and a content type.
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                    + (fileName != null ? "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n";
            body.write(head.getBytes(StandardCharsets.UTF_8));
            body.write(value instanceof java.io.File ? java.nio.file.Files.readAllBytes(((java.io.File) value).toPath())
                    : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            // Each part ends with CRLF before the next boundary; the last boundary is closed with
            // "--".
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send(HttpRequest.newBuilder(URI.create(BASE + path))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
    }

    private String send(HttpRequest.Builder request) throws IOException, InterruptedException {
        // The body is decoded with the charset named in the response, or UTF-8 when none is named.
        HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
        status = response.statusCode();
        return response.body();
    }

    /** Logs in to the web client; returns the page reached. */
    public String login(String user, String password) throws IOException, InterruptedException {
        return post("/com.privoza.servlet.login.LoginServlet", "action", "2", "UserName", user, "Passwd", password);
    }

    /** Logs in to the administration console; returns the page reached. */
    public String adminLogin(String user, String password) throws IOException, InterruptedException {
        return post("/Admin.do", "action", "login", "username", user, "password", password);
    }

    /** A POST to the administration console with the nonce of a fresh page of it: action, then name, value... */
    public String act(String action, String... nameValues) throws IOException, InterruptedException {
        // Each call costs an extra GET for a fresh nonce. If the page has no nonce field, the null
        // value makes URL encoding throw NullPointerException.
        return post("/Admin.do", join(new String[] {"action", action, "otmmNonce", field(get("/Admin.do?action=showWelcome"), "otmmNonce")},
                nameValues));
    }

    /** The value of the first form field with this name in a page, or null. */
    public static String field(String page, String name) {
        // Only matches name directly followed by value, separated by whitespace. The attributes in
        // the other order, or with another attribute between them, give null.
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\\s+value=\"([^\"]*)\"").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    /** A form's name, value pairs followed by more of them. */
    public static String[] join(String[] head, String... tail) {
        // copyOf pads with nulls, which the tail then overwrites.
        String[] all = java.util.Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
