<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="com.eldanex.user.TeamsUser, com.eldanex.web.security.SecurityPolicyData, com.eldanex.web.security.form.SecurityPolicyForm" %>
<% SecurityPolicyForm form = (SecurityPolicyForm) request.getAttribute("securityPolicyForm");
   SecurityPolicyData data = form == null ? null : form.getSecurityPolicyData();
   String id = data == null || data.getId() == null ? null : data.getId().asString();
   String mode = request.getParameter("mode") == null ? "view" : request.getParameter("mode"); %>
<html><head><title><teams:text>Security Policy</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Security Policy</teams:text> <span id="name"><%= data == null ? "" : h(data.getName()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (data != null && ("new".equals(mode) || "edit".equals(mode))) { %>
<form id="policyForm" method="post" action="<%= base %>/do/SaveSecurityPolicy">
  <% if (id != null) { %><input type="hidden" name="securityPolicyId" value="<%= h(id) %>"><% } %>
  <teams:nonce id="<%= nonceId %>"/>
  <label><teams:text>Name</teams:text> <input type="text" name="policyName" value="<%= h(data.getName()) %>"></label>
  <label><teams:text>Description</teams:text> <input type="text" name="description" value="<%= h(data.getDescription()) %>"></label>
  <input type="submit" value="Save">
  <a id="cancel" href="<%= base %>/do/CancelSecurityPolicy<%= id == null ? "" : "?securityPolicyId=" + u(id) %>"><teams:text>Cancel</teams:text></a>
</form>
<% } else if (id != null) { %>
<p id="description"><%= h(data.getDescription()) %></p>
<ul id="actions">
  <li><a id="edit" href="<%= base %>/do/EditSecurityPolicyInfo?securityPolicyId=<%= u(id) %>&amp;mode=edit"><teams:text>Edit</teams:text></a></li>
  <li><a id="permissions" href="<%= base %>/do/DisplayUserGroupHierarchy?type=SecurityPolicy&amp;resetState=true"><teams:text>Permissions</teams:text></a></li>
  <li><a id="assets" href="<%= base %>/do/DisplaySecurityPolicyAssets?securityPolicyId=<%= u(id) %>&amp;securityPolicyName=<%= u(data.getName()) %>"><teams:text>Assets</teams:text></a></li>
  <li><a id="addAdmins" href="<%= base %>/do/DisplayAdminSearch?destinationUnitId=<%= u(id) %>&amp;applyURL=<%= u("/do/AddSecurityPolicyAdmins") %>&amp;adminType=1"><teams:text>Add Administrators</teams:text></a></li>
</ul>
<h2><teams:text>Administrators</teams:text></h2>
<% if (data.getAdministrators().length == 0) { %><p id="noAdmins"><teams:text>No administrators in this Security Policy.</teams:text></p><% } %>
<ul id="admins">
<% for (TeamsUser admin : data.getAdministrators()) { %>
  <li><%= h(admin.getLoginName()) %> <a id="removeAdmin<%= h(admin.getUserId()) %>" href="<%= base %>/do/RemoveSecurityPolicyAdmins?securityPolicyId=<%= u(id) %>&amp;adminId=<%= u(admin.getUserId()) %>"><teams:text>Remove</teams:text></a></li>
<% } %>
</ul>
<form id="deleteForm" method="post" action="<%= base %>/do/DeleteSecurityPolicy">
  <input type="hidden" name="securityPolicyId" value="<%= h(id) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="submit" value="Delete">
</form>
<% } %>
<p><a id="list" href="<%= base %>/do/ManageSecurityPolicies"><teams:text>Security Policies</teams:text></a></p>
</body></html>
