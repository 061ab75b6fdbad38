package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Security jobs: security policies, user groups, directory group search, user and administrator search, roles and tokens. */
public class SecurityIT {
    private final WebClient web = new WebClient();

    /** Logs in to the admin console as admin. */
    private SecurityIT admin() throws Exception {
        assertTrue(web.adminLogin("admin", "admin").contains("id=\"securityPolicies\""));
        return this;
    }

    /** POSTs a form of the page at formPage with that page's nonce. */
    private String submit(String formPage, String action, String... nameValues) throws Exception {
        return web.post(action, WebClient.join(new String[] {"otmmNonce", WebClient.field(web.get(formPage), "otmmNonce")}, nameValues));
    }

    private String newPolicy(String name) throws Exception {
        String page = submit("/do/NewSecurityPolicy", "/do/SaveSecurityPolicy", "policyName", name, "description", "d");
        assertTrue(page, page.contains("<span id=\"name\">" + name + "</span>"));
        return page.replaceAll("(?s).*EditSecurityPolicyInfo\\?securityPolicyId=(\\d+).*", "$1");
    }

    @Test
    public void securityPoliciesAreListedCreatedEditedAndDeleted() throws Exception {
        admin();
        assertTrue(web.get("/do/ManageSecurityPolicies").contains("id=\"policy1\""));
        String page = submit("/do/NewSecurityPolicy", "/do/SaveSecurityPolicy", "policyName", "", "description", "d");
        assertTrue(page, page.contains("Please give the security policy a name."));
        String id = newPolicy("Drafts");
        page = submit("/do/EditSecurityPolicyInfo?mode=edit&securityPolicyId=" + id, "/do/SaveSecurityPolicy",
                "securityPolicyId", id, "policyName", "Public", "description", "d");
        assertTrue(page, page.contains("There is already a security policy with this name."));
        page = submit("/do/EditSecurityPolicyInfo?mode=edit&securityPolicyId=" + id, "/do/SaveSecurityPolicy",
                "securityPolicyId", id, "policyName", "Drafts2", "description", "d");
        assertTrue(page, page.contains("<span id=\"name\">Drafts2</span>"));
        page = submit("/do/DisplaySecurityPolicy?securityPolicyId=1", "/do/DeleteSecurityPolicy", "securityPolicyId", "1");
        assertTrue(page, page.contains("assets still have it") && page.contains("id=\"policy1\""));
        page = submit("/do/DisplaySecurityPolicy?securityPolicyId=" + id, "/do/DeleteSecurityPolicy", "securityPolicyId", id);
        assertTrue(page, page.contains("deleted successfully") && !page.contains("id=\"policy" + id + "\""));
    }

    @Test
    public void policyPermissionsAreInheritedSavedAndComparedWithChildGroups() throws Exception {
        String id = admin().newPolicy("Press");
        String perm = "text.securityPolicy.permission.AssetViewPermission";
        assertTrue(web.get("/do/DisplayUserGroupHierarchy?type=SecurityPolicy&resetState=true")
                .contains("DisplaySecurityPolicyPermissions?securityPolicyId=" + id + "&amp;userGroupId=2"));
        String page = submit("/do/EditSecurityPolicyPermissions?mode=edit&userGroupId=1&securityPolicyId=" + id,
                "/do/SaveSecurityPolicyPermissions", "securityPolicyId", id, "userGroupId", "1", "selectedPermissions", perm);
        assertTrue(page, page.contains("Your changes have been saved") && page.contains(perm + "\" checked"));
        // the child group has it from its parent: shown checked and fixed, and not as a difference
        page = web.get("/do/EditSecurityPolicyPermissions?mode=edit&userGroupId=2&securityPolicyId=" + id);
        assertTrue(page, page.contains(perm + "\" checked disabled") && page.contains("name=\"disabledSelectedPermissions\""));
        page = web.get("/do/DisplaySecurityPolicyPermissionsDifferingChildren?userGroupId=1&securityPolicyId=" + id
                + "&permissionName=text.securityPolicy.permission.ExportPermission");
        assertTrue(page, page.contains("id=\"none\""));
        page = web.get("/do/DisplaySecurityPolicyPermissionsDifferingChildren?userGroupId=1&securityPolicyId=1"
                + "&permissionName=text.securityPolicy.permission.MetaDataEditPermission");
        assertTrue(page, page.contains("<li>Editors</li>"));
    }

    @Test
    public void policyAdministratorsAssetsAndUserAccess() throws Exception {
        String id = admin().newPolicy("Archive");
        String page = web.get("/do/RemoveSecurityPolicyAdmins?securityPolicyId=" + id + "&adminId=1");
        assertTrue(page, page.contains("id=\"noAdmins\""));
        String search = "/do/DisplayAdminSearch?adminType=1&applyURL=%2Fdo%2FAddSecurityPolicyAdmins&destinationUnitId=" + id;
        page = submit(search, "/do/SearchAdmins", "adminType", "1", "destinationUnitId", id, "firstName", "", "lastName", "",
                "loginName", "", "userGroupId", "", "role", "-1", "department", "-1");
        assertTrue(page, page.contains("please give at least one search criterion"));
        page = submit(search, "/do/SearchAdmins", "adminType", "1", "destinationUnitId", id, "loginName", "*", "role", "-1", "department", "-1");
        assertTrue(page, page.contains("id=\"user1\"") && !page.contains("id=\"user2\""));
        page = web.post("/do/AddSecurityPolicyAdmins", "otmmNonce", WebClient.field(page.substring(page.indexOf("chooseForm")), "otmmNonce"),
                "destinationUnitId", id, "selectedUserIds", "1");
        assertTrue(page, page.contains("id=\"removeAdmin1\""));
        assertTrue(web.get("/do/DisplaySecurityPolicyAssets?securityPolicyName=Public&securityPolicyId=1").contains("id=\"asset1004\""));
        assertTrue(web.get("/do/DisplaySecurityPolicyAssets?securityPolicyName=Archive&securityPolicyId=" + id).contains("There exist no assets"));
        String access = "/do/DisplaySecurityPolicyUserAccess?mode=clear&assetName=Report&assetId=1004";
        page = submit(access, "/do/DisplaySecurityPolicyUserAccess", "assetId", "1004", "mode", "search", "loginName", "jdoe");
        assertTrue(page, page.contains("id=\"text.securityPolicy.permission.MetaDataEditPermission\""));
        page = submit(access, "/do/DisplaySecurityPolicyUserAccess", "assetId", "1004", "mode", "search", "loginName", "");
        assertTrue(page, page.contains("Search Criteria are incomplete"));
    }

    @Test
    public void userGroupsHierarchyUsersAdministratorsBrandingAndDelete() throws Exception {
        admin();
        assertTrue(web.get("/do/DisplayUserGroups").contains("DisplayUserGroup?userGroupId=2"));
        String page = submit("/do/NewUserGroup?parentId=2", "/do/SaveUserGroup", "parentId", "2", "groupName", "", "description", "");
        assertTrue(page, page.contains("unable to save the User Group"));
        page = submit("/do/NewUserGroup?parentId=2", "/do/SaveUserGroup", "parentId", "2", "groupName", "Sub", "description", "");
        assertTrue(page, page.contains("The User Group has been added successfully."));
        String id = page.replaceAll("(?s).*EditUserGroup\\?userGroupId=(\\d+).*", "$1");
        assertTrue(web.get("/do/DisplayUserGroupHierarchy?type=UserGroup&userGroupIdToOpen=2").contains("id=\"group" + id + "\""));
        page = submit("/do/EditUserGroup?mode=edit&userGroupId=" + id, "/do/SaveUserGroup", "userGroupId", id, "parentId", "2",
                "groupName", "Sub2", "description", "", "otdsGroupMapping", "Editors@local");
        assertTrue(page, page.contains("<span id=\"name\">Sub2</span>") && page.contains("Editors@local"));
        page = submit("/do/DisplayUserSearch?applyURL=%2Fdo%2FAddUserGroupUsers&destinationUnitId=" + id, "/do/SearchUsers",
                "destinationUnitId", id, "applyURL", "/do/AddUserGroupUsers", "loginName", "jdoe", "role", "-1", "department", "-1");
        page = web.post("/do/AddUserGroupUsers", "otmmNonce", WebClient.field(page.substring(page.indexOf("chooseForm")), "otmmNonce"),
                "destinationUnitId", id, "selectedUserIds", "2");
        assertTrue(page, page.contains("id=\"removeUser2\""));
        assertTrue(web.get("/do/DisplayUserUserGroups?userId=2").contains("id=\"group" + id + "\""));
        assertFalse(web.get("/do/RemoveUserGroupUsers?userId=2&userGroupId=" + id).contains("id=\"removeUser2\""));
        assertTrue(web.get("/do/RemoveUserGroupAdmins?adminId=1&userGroupId=" + id).contains("id=\"noAdmins\""));
        page = submit("/do/DisplayUserGroup?page=Branding&userGroupId=" + id, "/do/SaveUserGroupBranding",
                "userGroupId", id, "parentId", "2", "id", "2");
        assertTrue(page, page.contains("The Branding has been added"));
        assertTrue(web.get("/do/DisplayUserGroup?page=Branding&userGroupId=" + id).contains("<p id=\"branding\">Harbour</p>"));
        page = submit("/do/DisplayUserGroup?userGroupId=2", "/do/DeleteUserGroup", "userGroupId", "2", "parentId", "1");
        assertTrue(page, page.contains("unable to delete the User Group"));
        page = submit("/do/DisplayUserGroup?userGroupId=" + id, "/do/DeleteUserGroup", "userGroupId", id, "parentId", "2");
        assertTrue(page, page.contains("The User Group has been deleted successfully."));
    }

    @Test
    public void aUserWhoAdministersNoGroupCannotRemoveAGroupsBranding() throws Exception {
        String page = admin().submit("/do/DisplayUserGroup?page=Branding&userGroupId=2", "/do/SaveUserGroupBranding",
                "userGroupId", "2", "parentId", "1", "id", "2");
        assertTrue(page, page.contains("The Branding has been added"));
        WebClient jdoe = new WebClient();
        try {
            submit("/do/manageRoles?mode=edit&roleid=2", "/do/processRole", "mode", "edit", "roleid", "2", "roleName", "Standard User",
                    "roleDescription", "Everyday work", "fetIds", "ADMIN_APP:LOGIN");
            assertTrue(jdoe.adminLogin("jdoe", "jdoe").contains("<span id=\"user\">jdoe</span>"));
            page = jdoe.get("/do/DisplayUserGroup?page=Branding&userGroupId=2");
            jdoe.post("/do/DeleteUserGroupBranding", "otmmNonce", WebClient.field(page, "otmmNonce"),
                    "userGroupId", "2", "parentId", "1", "id", "2");
        } finally {
            submit("/do/manageRoles?mode=edit&roleid=2", "/do/processRole", "mode", "edit", "roleid", "2", "roleName", "Standard User",
                    "roleDescription", "Everyday work", "fetIds", "SHOW_SECURITY_POLICIES", "fetIds", "EDIT_POLICY_MEMBERSHIP",
                    "fetIds", "ROLE:MANAGE", "fetIds", "PROPERTY_TEMPLATES:CREATE");
        }
        assertTrue(web.get("/do/DisplayUserGroup?page=Branding&userGroupId=2").contains("<p id=\"branding\">Harbour</p>"));
        page = submit("/do/DisplayUserGroup?page=Branding&userGroupId=2", "/do/DeleteUserGroupBranding",
                "userGroupId", "2", "parentId", "1", "id", "2");
        assertTrue(page, page.contains("The Branding has been removed successfully"));
    }

    @Test
    public void directoryGroupSearchListsTheStandInsGroups() throws Exception {
        admin();
        assertTrue(web.get("/do/DisplayOtdsUserGroupSearch?userGroupId=2").contains("id=\"partitionlocal\""));
        String page = web.get("/do/SearchOtdsGroup?otdsPartition=local&userGroupId=2");
        assertTrue(page, page.contains("Editors@local") && page.contains("All Users@local"));
        assertTrue(web.get("/do/SearchOtdsGroup?otdsPartition=elsewhere&userGroupId=2").contains("No user groups available"));
    }

    @Test
    public void rolesRestrictTokensAndTokensAreManaged() throws Exception {
        admin();
        assertTrue(web.get("/do/viewRoles").contains("id=\"role2\""));
        String page = submit("/do/manageRoles?mode=new", "/do/processRole", "mode", "new", "roleName", "Standard User", "roleDescription", "");
        assertTrue(page, page.contains("already exists"));
        page = submit("/do/manageRoles?mode=new", "/do/processRole", "mode", "new", "roleName", "Guest", "roleDescription", "", "fetIds", "ROLE:MANAGE");
        String id = page.replaceAll("(?s).*id=\"role(\\d+)\"><a[^>]*>Guest<.*", "$1");
        assertTrue(web.get("/do/manageRoles?mode=view&roleid=" + id).contains("value=\"ROLE:MANAGE\" id=\"fet_ROLE:MANAGE\" checked"));
        assertTrue(web.get("/do/manageRoles?mode=delete&roleid=2").contains("Role is associated with one or more users."));
        assertFalse(web.get("/do/manageRoles?mode=delete&roleid=" + id).contains("id=\"role" + id + "\""));
        // a role that may use the admin console log-in token lets its users in (then it is restored)
        try {
            submit("/do/manageRoles?mode=edit&roleid=2", "/do/processRole", "mode", "edit", "roleid", "2", "roleName", "Standard User",
                    "roleDescription", "Everyday work", "fetIds", "ADMIN_APP:LOGIN");
            assertTrue(new WebClient().adminLogin("jdoe", "jdoe").contains("<span id=\"user\">jdoe</span>"));
        } finally {
            submit("/do/manageRoles?mode=edit&roleid=2", "/do/processRole", "mode", "edit", "roleid", "2", "roleName", "Standard User",
                    "roleDescription", "Everyday work", "fetIds", "SHOW_SECURITY_POLICIES", "fetIds", "EDIT_POLICY_MEMBERSHIP",
                    "fetIds", "ROLE:MANAGE", "fetIds", "PROPERTY_TEMPLATES:CREATE");
        }
        assertTrue(new WebClient().adminLogin("jdoe", "jdoe").contains("You do not have Administration security access"));
        page = submit("/do/createFET?mode=new", "/do/saveFET", "mode", "new", "id", "ROLE:MANAGE", "description", "x");
        assertTrue(page, page.contains("already exists"));
        page = submit("/do/createFET?mode=new", "/do/saveFET", "mode", "new", "id", "REPORTS:VIEW", "description", "Reports");
        assertTrue(page, page.contains("id=\"fet_REPORTS:VIEW\""));
        page = submit("/do/editFET?mode=edit&fetId=REPORTS:VIEW", "/do/saveFET", "mode", "edit", "id", "REPORTS:VIEW", "description", "All reports");
        assertTrue(page, page.contains("successfully updated"));
        assertTrue(web.get("/do/viewFET?fetId=REPORTS:VIEW").contains("<dd id=\"description\">All reports</dd>"));
        assertFalse(web.get("/do/deleteFET?fetId=REPORTS:VIEW").contains("id=\"fet_REPORTS:VIEW\""));
    }

    private static final String PM = "/com.privoza.servlet.security.PolicyMemberServlet";

    @Test
    public void policiesOfAnAssetAreShownAppliedAndRemovedFromTheHitList() throws Exception {
        web.login("admin", "admin");
        assertTrue(web.get("/View.do?action=2&id=1&type=gallery_view").contains(PM + "?action=1&uoi_id=1003&assetIndex=2"));
        String page = web.get(PM + "?action=1&uoi_id=1003&assetIndex=2");
        assertTrue(page, page.contains("id=\"policy1\"") && !page.contains("id=\"policy31\"") && page.contains("id=\"applyRemove\""));
        String newsroom = web.get(PM + "?action=31&uoi_id=1003").replaceAll("(?s).*<option value=\"(\\d+)\">Newsroom<.*", "$1");
        page = web.post(PM, "action", "32", "ChoosePolicy", newsroom, "ApplyOrRemove", "Apply");
        assertTrue(page, page.contains("Success: &quot;Newsroom&quot; was applied to 1 of 1 selected asset(s).") && page.contains("id=\"hits\""));
        assertTrue(web.get(PM + "?action=1&uoi_id=1003&assetIndex=2").contains("id=\"policy31\""));
        web.get(PM + "?action=31&uoi_id=1003");
        web.post(PM, "action", "32", "ChoosePolicy", newsroom, "ApplyOrRemove", "Remove");
        assertFalse(web.get(PM + "?action=1&uoi_id=1003&assetIndex=2").contains("id=\"policy31\""));
    }

    @Test
    public void policiesNeedAnAssetAndOneLockedByAnotherUserIsLeftAsItWas() throws Exception {
        web.login("admin", "admin");
        assertTrue(web.get(PM + "?action=1").contains("uoi id null."));
        WebClient editor = new WebClient();
        editor.adminLogin("editor", "editor");
        assertTrue(editor.get("/Edit.do?action=1&uoi_id=1003").contains("id=\"editForm\""));
        try {
            web.get("/View.do?action=2&id=1&type=gallery_view");
            web.get(PM + "?action=31&uoi_id=1003");
            String page = web.post(PM, "action", "32", "ChoosePolicy", "0", "ApplyOrRemove", "Remove");
            assertTrue(page, page.contains("was removed from none of the 1 selected assets."));
            assertTrue(web.get(PM + "?action=1&uoi_id=1003").contains("id=\"policy1\""));
        } finally {
            editor.post("/Edit.do", "action", "6", "uoi_id", "1003", "returnURL", "/do/ManageMetadataProfiles");
        }
    }

    @Test
    public void aPolicyThatCannotBeDeletedIsLeftOpenToOtherAdministrators() throws Exception {
        admin();
        String page = submit("/do/DisplaySecurityPolicy?securityPolicyId=1", "/do/DeleteSecurityPolicy", "securityPolicyId", "1");
        assertTrue(page, page.contains("assets still have it"));
        WebClient editor = new WebClient();
        editor.adminLogin("editor", "editor");
        page = editor.get("/do/EditSecurityPolicyInfo?mode=edit&securityPolicyId=1");
        editor.get("/do/CancelSecurityPolicy?securityPolicyId=1");
        assertTrue(page, page.contains("name=\"policyName\"") && !page.contains("being edited by another user"));
    }
}
