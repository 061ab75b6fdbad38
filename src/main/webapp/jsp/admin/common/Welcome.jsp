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
</ul>
<form method="post" action="<%= base %>/Admin.do">
  <input type="hidden" name="action" value="Logout">
  <teams:nonce id="<%= Integer.toString(adminSession.getSecurityCtx().getSessionId()) %>"/>
  <input type="submit" value="Log Out">
</form>
</body></html>
