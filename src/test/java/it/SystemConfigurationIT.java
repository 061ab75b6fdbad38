package it;

import static it.WebClient.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/** System configuration jobs: system settings, UI templates, brand configurations, folder types, analytics, admin configurations, Web API. */
public class SystemConfigurationIT {
    private static final String NONCE = "otmmNonce";

    private static WebClient admin() throws Exception {
        WebClient web = new WebClient();
        web.adminLogin("admin", "admin");
        return web;
    }

    /** The nonce of the form on the page at this path. */
    private static String nonce(WebClient web, String path) throws Exception {
        return WebClient.field(web.get(path), NONCE);
    }

    @Test
    public void settingsGroupsAndComponentsAreListedCreatedAndSavedAsPreferences() throws Exception {
        WebClient web = admin();
        String page = web.get("/do/GroupsList");
        assertTrue(page, page.contains(">Server</a>") && page.contains(">Web client</a>"));
        assertTrue(web.get("/do/NewOrEditGroup?groupId=1&mode=edit").contains("id=\"readOnly\""));
        page = web.post("/do/SaveNewOrUpdateGroup", NONCE, nonce(web, "/do/NewOrEditGroup?mode=new"), "groupId", "", "groupName", " ");
        assertTrue(page, page.contains("Group name is required"));
        page = web.post("/do/SaveNewOrUpdateGroup", NONCE, nonce(web, "/do/NewOrEditGroup?mode=new"), "groupId", "", "groupName", "Video", "enabled", "true");
        assertTrue(page, page.contains("Group is created successfully"));
        String groupId = page.replaceAll("(?s).*GroupDetails\\?groupId=(\\d+)\">Video<.*", "$1");
        String[] row = {"propertyId", "", "componentId", "", "orizialName", "", "name", "MAX_LENGTH", "value", "600", "dataType", "INTEGER",
                "propertyEnabled", "true", "propertyPublicSystemConfiguration", "false", "description", "seconds"};
        page = web.post("/do/SaveNewOrUpdateComponent", join(new String[] {NONCE, nonce(web, "/do/NewOrEditComponent?groupId=" + groupId),
                "groupId", groupId, "id", "", "component", "", "key", "PLAYER"}, row));
        assertTrue(page, page.contains("Component and key are required"));
        page = web.post("/do/SaveNewOrUpdateComponent", join(new String[] {NONCE, nonce(web, "/do/NewOrEditComponent?groupId=" + groupId),
                "groupId", groupId, "id", "", "component", "VIDEO", "key", "PLAYER", "componentEnabled", "true"}, row));
        assertTrue(page, page.contains("Component is created successfully") && page.contains("MAX_LENGTH=600"));
        page = web.get("/do/GroupsList?Searchable=true&searchValue=max_len");
        assertTrue(page, page.contains("id=\"searchResults\"") && page.contains("<td>600</td>"));
        // a saved setting is the preference the server reads: folder types may then hand down table fields
        assertFalse(modelFields(web).contains("[VIDEO PROXY]"));
        saveTabularSetting(web, "Y");
        assertTrue(modelFields(web).contains("[VIDEO PROXY]"));
        saveTabularSetting(web, "N");
    }

    private static void saveTabularSetting(WebClient web, String value) throws Exception {
        String page = web.post("/do/SaveNewOrUpdateComponent", NONCE, nonce(web, "/do/NewOrEditComponent?componentId=2"), "id", "2",
                "groupId", "2", "component", "WEB", "key", "ADMIN", "componentEnabled", "true", "propertyId", "", "componentId", "2",
                "orizialName", "", "name", "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "value", value, "dataType", "STRING",
                "propertyEnabled", "true", "propertyPublicSystemConfiguration", "false", "description", "");
        assertTrue(page, page.contains("ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES=" + value));
    }

    private static String modelFields(WebClient web) throws Exception {
        return web.multipart("/do/modelChange", NONCE, nonce(web, "/do/showContainerType"), "editView", "false", "viewOnly", "false",
                "id", "TEST.MODEL", "name", "M", "metadataModelId", "ELDANEX.MODEL.PROJECT FOLDER", "active", "true");
    }

    @Test
    public void uiTemplateIsRenderedByTheRegisteredElements() throws Exception {
        WebClient web = admin();
        String page = web.get("/do/DisplayFeatureMetadata?display=securitypolicies");
        assertTrue(page, page.contains("<h1 id=\"title\">Security policies</h1>")
                && page.contains("class='policyName'    title='Policy 1'  >Public</span>"));
        assertTrue(web.get("/do/DisplayFeatureMetadata?display=../web").contains("The requested page does not exist"));
        assertTrue(web.get("/do/DisplayFeatureMetadata?display=nothing").contains("The requested page does not exist"));
    }

    @Test
    public void brandConfigurationsAreCreatedShownEditedAndDeleted() throws Exception {
        WebClient web = admin();
        String page = web.post("/do/SaveBrandConfiguration", NONCE, nonce(web, "/do/CreateBrandConfiguration"), "id", "", "name", "default");
        assertTrue(page, page.contains("Brand Configuration with name default is already existing"));
        page = web.post("/do/SaveBrandConfiguration", NONCE, nonce(web, "/do/CreateBrandConfiguration"), "id", "", "name", "");
        assertTrue(page, page.contains("Brand configuration name is required"));
        page = web.post("/do/SaveBrandConfiguration", NONCE, nonce(web, "/do/CreateBrandConfiguration"), "id", "", "name", "Autumn",
                "description", "Warm", "folder", "brands/autumn");
        assertTrue(page, page.contains("&quot;Autumn&quot; Brand Configuration is saved successfully."));
        String id = page.replaceAll("(?s).*brandConfigId=(\\d+)&amp;type=view\">Autumn<.*", "$1");
        page = web.post("/do/SaveBrandConfiguration", NONCE, nonce(web, "/do/ShowBrandConfiguration?type=edit&brandConfigId=" + id), "id", id,
                "name", "Autumn leaves", "folder", "brands/autumn");
        assertTrue(page, page.contains("updated successfully"));
        assertTrue(web.get("/do/ShowBrandConfiguration?type=view&brandConfigId=" + id).contains("<td id=\"name\">Autumn leaves</td>"));
        page = web.post("/do/DeleteBrandConfiguration", NONCE, nonce(web, "/do/DisplayBrandConfigurations"), "brandConfigId", id);
        assertTrue(page, page.contains("Brand Configuration is deleted Successfully") && !page.contains("Autumn"));
    }

    @Test
    public void folderTypesAreCreatedWithImageAndGroupsShownCheckedAndDeleted() throws Exception {
        WebClient web = admin();
        assertTrue(web.get("/do/showContainerTypes").contains("ELDANEX.FOLDER.STANDARD"));
        assertTrue(web.get("/do/manageUserGroupsContainerType?userGroupId=2").contains("All Users/Editors"));
        String page = web.multipart("/do/saveContainerType", NONCE, nonce(web, "/do/showContainerType"), "editView", "false", "viewOnly", "false",
                "id", "TEST.ALBUM", "name", "Album", "metadataModelId", "ELDANEX.MODEL.FOLDER", "active", "true", "assets", "true",
                "containerChildrenRestricted", "true", "allowedChildTypeIds", "ELDANEX.FOLDER.STANDARD",
                "oneLevelInheritedFields", "ELDANEX.FIELD.ASSET NAME", "@thumbNailFile=album.png", "PNG-BYTES");
        assertTrue(page, page.contains("Successfully created folder type as id : TEST.ALBUM"));
        page = web.get("/do/showContainerType?viewOnly=true&id=TEST.ALBUM");
        assertTrue(page, page.contains("<td id=\"childTypes\">[ELDANEX.FOLDER.STANDARD]</td>")
                && page.contains("<td id=\"oneLevel\">[ELDANEX.FIELD.ASSET NAME]</td>") && page.contains("alt=\"album.png\""));
        assertEquals("PNG-BYTES", web.get("/do/showContainerTypeImage?id=TEST.ALBUM&imageType=THUMBNAIL"));
        web.get("/do/showContainerTypes");
        web.get("/do/showContainerType?editView=true&id=TEST.ALBUM");
        assertTrue(web.get("/do/manageUserGroupsContainerType").contains("All Users&gt;Editors"));
        page = web.multipart("/do/saveContainerType", NONCE, nonce(web, "/do/showContainerType"), "editView", "false", "viewOnly", "false",
                "id", "TEST.ALBUM", "name", "Other", "metadataModelId", "ELDANEX.MODEL.FOLDER", "active", "true");
        assertTrue(page, page.contains("Folder Type with id : TEST.ALBUM is already existed."));
        page = web.multipart("/do/saveContainerType", NONCE, nonce(web, "/do/showContainerType"), "editView", "true", "viewOnly", "false",
                "id", "ELDANEX.FOLDER.STANDARD", "name", "album", "metadataModelId", "ELDANEX.MODEL.PROJECT FOLDER", "active", "true");
        assertTrue(page, page.contains("Specified name 'album' is already being used")
                && page.contains("Metadata Model Id can not be changed since 'Photos, Reports' folders"));
        page = web.post("/do/deleteContainerType", NONCE, nonce(web, "/do/showContainerTypes"), "id", "ELDANEX.FOLDER.STANDARD");
        assertTrue(page, page.contains("Folders of folder type ELDANEX.FOLDER.STANDARD exist"));
        page = web.post("/do/deleteContainerType", NONCE, nonce(web, "/do/showContainerTypes"), "id", "TEST.ALBUM");
        assertTrue(page, page.contains("Successfully deleted container type of id : TEST.ALBUM") && !page.contains(">TEST.ALBUM<"));
    }

    @Test
    public void analyticsConfigurationIsCheckedAndSaved() throws Exception {
        WebClient web = admin();
        String[] events = {"eventId", "2", "eventName", "Asset downloaded", "propertyEnabled", "true", "eventId", "4", "eventName",
                "Asset imported", "propertyEnabled", "true", "eventId", "5", "eventName", "Search", "propertyEnabled", "false", "eventId", "3",
                "eventName", "Asset exported", "propertyEnabled", "false", "eventId", "1", "eventName", "Asset viewed", "propertyEnabled", "false"};
        String page = web.post("/do/SaveAnalytics", join(new String[] {NONCE, nonce(web, "/do/Analytics?view=Analytics"),
                "analyticsEnabled", "true", "collectorHostName", "", "collectornPort", "0", "tenantID", ""}, events));
        assertTrue(page, page.contains("Fill the required fields"));
        page = web.post("/do/Analytics", NONCE, nonce(web, "/do/Analytics?view=Analytics"), "collectorHostName", "", "tenantID", "", "fieldGroup", "3");
        assertTrue(page, page.contains("name=\"analyticFields\" value=\"ELDANEX.FIELD.MIME TYPE\""));
        page = web.post("/do/SaveAnalytics", join(new String[] {NONCE, WebClient.field(page, NONCE), "analyticsEnabled", "true",
                "collectorHostName", "collector.local", "collectornPort", "9000", "tenantID", "t1", "analyticFields", "ELDANEX.FIELD.MIME TYPE"}, events));
        assertTrue(page, page.contains("Analytics configuration saved") && page.contains("value=\"collector.local\"")
                && page.contains("<input type=\"hidden\" name=\"analyticFields\" value=\"ELDANEX.FIELD.MIME TYPE\">"));
        assertTrue(page, page.replaceAll("\\s+", " ").contains(
                "Asset imported</td> <td><select name=\"propertyEnabled\"><option value=\"false\">Off</option><option value=\"true\" selected>"));
        page = web.post("/do/SaveAnalytics", join(new String[] {NONCE, WebClient.field(page, NONCE), "analyticsEnabled", "true",
                "collectorHostName", "collector.local", "collectornPort", "9000", "tenantID", "t1", "analyticFields", "ELDANEX.FIELD.MIME TYPE",
                "removeFields", "ELDANEX.FIELD.MIME TYPE"}, events));
        assertFalse(page, page.contains("name=\"analyticFields\" value=\"ELDANEX.FIELD.MIME TYPE\">"));
    }

    @Test
    public void adminConfigurationsAreExportedAndImported() throws Exception {
        WebClient web = admin();
        String page = web.post("/do/ExportAdminConfigurations", NONCE, nonce(web, "/do/ShowAdminConfigurations"));
        assertTrue(page, page.contains("Select the configurations to export"));
        page = web.post("/do/ExportAdminConfigurations", NONCE, nonce(web, "/do/ShowAdminConfigurations"), "configIds", "BRAND_CONFIGURATIONS",
                "exportToTeamsOnly", "on");
        assertTrue(page, page.contains("Exporting Configurations has been initiated"));
        page = web.multipart("/do/ImportAdminConfigurations", NONCE, nonce(web, "/do/ImportAdminConfigurations"), "import", "true",
                "@importConfigFile=conf.xml", "<AdminConfigurations><Configuration type=\"BRAND_CONFIGURATIONS\" name=\"Winter\" value=\"w\"/>"
                        + "<Configuration type=\"BRAND_CONFIGURATIONS\" name=\"Default\"/></AdminConfigurations>");
        assertTrue(page, page.contains("Import Configurations has been initiated"));
        assertTrue(importStatus(web).contains("1 added, 1 already present"));
        assertTrue(web.get("/do/DisplayBrandConfigurations").contains(">Winter</a>"));
        web.multipart("/do/ImportAdminConfigurations", NONCE, nonce(web, "/do/ImportAdminConfigurations"), "import", "true",
                "fromTeamsHome", "on", "@importConfigFile=", "");
        assertTrue(importStatus(web).contains("0 added, 2 already present"));
    }

    @Test
    public void multipartFormsWithoutTheirNonceAreRefused() throws Exception {
        WebClient web = admin();
        String page = web.multipart("/do/SaveNewOrUpdateGroup", "groupId", "", "groupName", "Audio", "enabled", "true");
        assertTrue(page, page.contains("forgery request"));
        page = web.multipart("/do/ImportAdminConfigurations", NONCE, "forged", "import", "true", "fromTeamsHome", "on", "@importConfigFile=", "");
        assertTrue(page, page.contains("forgery request"));
    }

    /** The status of the last import, once it has ended. */
    private static String importStatus(WebClient web) throws Exception {
        for (int i = 0; i < 50; i++) {
            String status = web.get("/do/ImportAdminConfigurations").replaceAll("(?s).*?<td class=\"status\">([^<]*)<.*", "$1");
            if (!status.endsWith("started"))
                return status;
            Thread.sleep(100);
        }
        return "still running";
    }

    @Test
    public void webApiKeepsASessionAliveOnlyForItsUser() throws Exception {
        new WebClient().login("jdoe", "jdoe");
        assertEquals(401, webApi("jdoe", Integer.MAX_VALUE));
        // the session ids are numbers given in turn: jdoe's open session is one of them
        boolean alive = false;
        for (int id = 1; id < 2000 && !alive; id++)
            alive = webApi("jdoe", id) == 204;
        assertTrue(alive);
    }

    @Test
    public void webApiExportHandsTheAssetsOfAFolderToTheDownloadExport() throws Exception {
        new WebClient().login("jdoe", "jdoe");
        String users = admin().get("/Admin.do?action=showcurrentusers&noOfItems=1000");
        String session = users.replaceAll("(?s).*value=\"(\\d+)\"></td>\\s*<td>John Doe.*", "$1");
        String page = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build().send(HttpRequest.newBuilder(URI.create(
                WebClient.BASE + "/com.privoza.servlet.WebAPI.WebAPIServlet?action=export&assetids=2101")).header("userName", "jdoe")
                .header("sessionId", session).build(), HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(page, page.contains("id=\"exportForm\"") && page.contains("Harbour at sunset"));
    }

    @Test
    public void aFolderTypeWithoutUserGroupsKeepsNoneOfTheTypeShownBefore() throws Exception {
        WebClient web = admin();
        web.get("/do/manageUserGroupsContainerType?userGroupId=2");
        String page = web.multipart("/do/saveContainerType", NONCE, nonce(web, "/do/showContainerType"), "editView", "false", "viewOnly", "false",
                "id", "TEST.GROUPED", "name", "Grouped", "metadataModelId", "ELDANEX.MODEL.FOLDER", "active", "true");
        assertTrue(page, page.contains("Successfully created folder type as id : TEST.GROUPED"));
        web.get("/do/showContainerType?editView=true&id=TEST.GROUPED");
        web.get("/do/showContainerType?editView=true&id=ELDANEX.FOLDER.PROJECT");
        page = web.get("/do/manageUserGroupsContainerType");
        web.post("/do/deleteContainerType", NONCE, nonce(web, "/do/showContainerTypes"), "id", "TEST.GROUPED");
        assertFalse(page, page.contains("<li>All Users"));
    }

    private static int webApi(String user, int sessionId) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(WebClient.BASE
                + "/com.privoza.servlet.WebAPI.WebAPIServlet?action=keepAlive")).header("userName", user)
                .header("sessionId", String.valueOf(sessionId)).build(), HttpResponse.BodyHandlers.discarding()).statusCode();
    }
}
