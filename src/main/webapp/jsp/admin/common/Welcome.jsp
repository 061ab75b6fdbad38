<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.admin.common.WebAdminSession" %>
<% WebAdminSession adminSession = (WebAdminSession) session.getAttribute("web_admin_session");
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Administration</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Administration</teams:text> <span id="user"><%= adminSession.getSecurityCtx().getLoginName() %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="menu">
  <!-- links of the administration parts follow -->
  <li><a id="preferenceTemplates" href="<%= base %>/do/DisplayPreferenceTemplate"><teams:text>Preference Templates</teams:text></a></li>
  <li><a id="settings" href="<%= base %>/do/GroupsList">Settings</a></li>
  <li><a id="policyTemplate" href="<%= base %>/do/DisplayFeatureMetadata?display=securitypolicies">Security policies (UI template)</a></li>
  <li><a id="brandConfigurations" href="<%= base %>/do/DisplayBrandConfigurations">Brand configurations</a></li>
  <li><a id="folderTypes" href="<%= base %>/do/showContainerTypes">Folder types</a></li>
  <li><a id="analytics" href="<%= base %>/do/Analytics?view=Analytics">Analytics</a></li>
  <li><a id="adminConfigurations" href="<%= base %>/do/ShowAdminConfigurations">Export and import configurations</a></li>
  <li><a id="securityPolicies" href="<%= base %>/do/ManageSecurityPolicies"><teams:text>Security Policies</teams:text></a></li>
  <li><a id="userGroups" href="<%= base %>/do/DisplayUserGroups"><teams:text>User Groups</teams:text></a></li>
  <li><a id="userSearch" href="<%= base %>/do/DisplayUserSearch"><teams:text>User Search</teams:text></a></li>
  <li><a id="roles" href="<%= base %>/do/viewRoles"><teams:text>Roles</teams:text></a></li>
  <li><a id="users" href="<%= base %>/Admin.do?action=showuseradmin"><teams:text>User Administration</teams:text></a></li>
  <li><a id="currentUsers" href="<%= base %>/Admin.do?action=showcurrentusers"><teams:text>Current Users</teams:text></a></li>
  <li><a id="locks" href="<%= base %>/Admin.do?action=showlocks"><teams:text>Locked Assets</teams:text></a></li>
  <li><a id="recycleBin" href="<%= base %>/Admin.do?action=recyclebin"><teams:text>Recycle Bin</teams:text></a></li>
  <li><a id="preferences" href="<%= base %>/Admin.do?action=showpreferenceadmin"><teams:text>Preference Templates</teams:text></a></li>
  <li><a id="domainEditor" href="<%= base %>/Admin.do?action=startdomaineditor"><teams:text>Domain Editor</teams:text></a></li>
  <li><a id="metadataEditor" href="<%= base %>/Admin.do?action=display-meta-editor"><teams:text>Metadata Editor</teams:text></a></li>
  <li><a id="customTableEditor" href="<%= base %>/Admin.do?action=display-custom-table-editor"><teams:text>Custom Table Editor</teams:text></a></li>
  <li><a id="localeEditor" href="<%= base %>/Admin.do?action=display-metadata-locale-editor"><teams:text>Metadata Locale Editor</teams:text></a></li>
  <li><a id="analyticsEditor" href="<%= base %>/Admin.do?action=display-analytics-editor"><teams:text>Analytics Editor</teams:text></a></li>
  <li><a id="refreshCaches" href="<%= base %>/Admin.do?action=refreshCache"><teams:text>Refresh Caches</teams:text></a></li>
  <li><a id="regenerateDtd" href="<%= base %>/Admin.do?action=displayRegenerateTassetFile"><teams:text>Regenerate Asset DTD</teams:text></a></li>
  <li><a id="shortcuts" href="<%= base %>/Admin.do?action=shortcuts"><teams:text>Shortcuts</teams:text></a></li>
  <li><a id="searchConfigurations" href="<%= base %>/do/DisplaySearchConfigurations"><teams:text>Advanced Search Configurations</teams:text></a></li>
  <li><a id="facetConfigurations" href="<%= base %>/do/DisplayFacetConfigurations"><teams:text>Facet Configurations</teams:text></a></li>
  <li><a id="failedVideos" href="<%= base %>/Admin.do?action=showfailedVideo"><teams:text>Failed video transcodes</teams:text></a></li>
  <li><a href="<%= base %>/do/ManageMetadataProfiles" id="metadataProfiles"><teams:text>Metadata Profiles</teams:text></a></li>
  <li><a id="vocabularies" href="<%= base %>/Admin.do?action=initvocab"><teams:text>Categories</teams:text></a></li>
  <li><a id="thesaurusLoader" href="<%= base %>/Admin.do?action=vocabLoad"><teams:text>Thesaurus Loader</teams:text></a></li>
  <li><a id="importFiles" href="<%= base %>/Import.do?action=1"><teams:text>Import Files</teams:text></a></li>
  <li><a id="youTubeConfigurations" href="<%= base %>/do/DisplayYouTubeConfiguration"><teams:text>YouTube configurations</teams:text></a></li>
</ul>
<form method="post" action="<%= base %>/Admin.do">
  <input type="hidden" name="action" value="Logout">
  <teams:nonce id="<%= Integer.toString(adminSession.getSecurityCtx().getSessionId()) %>"/>
  <input type="submit" value="Log Out">
</form>
</body></html>
