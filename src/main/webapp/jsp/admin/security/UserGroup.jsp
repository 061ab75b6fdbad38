<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, com.eldanex.branding.Branding, com.eldanex.security.UserGroup, com.eldanex.user.TeamsUser, com.eldanex.web.security.UserGroupData, com.eldanex.web.security.form.UserGroupForm" %>
<% UserGroupForm form = (UserGroupForm) request.getAttribute("userGroupForm");
   UserGroupData data = form == null ? null : form.getUserGroupData();
   String id = data == null || data.getId() == null ? null : data.getId().asString();
   String parentId = data == null || data.getParentId() == null ? "" : data.getParentId().asString();
   String mode = request.getParameter("mode") == null ? "view" : request.getParameter("mode");
   String pg = request.getParameter("page") == null ? "Info" : request.getParameter("page");
   String mapping = request.getParameter("otdsGroupMapping") != null ? request.getParameter("otdsGroupMapping") : data == null ? null : data.getOtdsGroupMapping(); %>
<html><head><title><teams:text>User Group</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>User Group</teams:text> <span id="name"><%= data == null ? "" : h(data.getName()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (data != null && data.getParentage() != null) { %><p id="parentage"><% for (Object o : data.getParentage()) { %> / <%= h(((UserGroup) o).getName()) %><% } %></p><% } %>
<% if (data != null && ("new".equals(mode) || "edit".equals(mode))) { %>
<form id="groupForm" method="post" action="<%= base %>/do/SaveUserGroup">
  <% if (id != null) { %><input type="hidden" name="userGroupId" value="<%= h(id) %>"><% } %>
  <input type="hidden" name="parentId" value="<%= h(id == null ? form.getParentId() : parentId) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <label><teams:text>Name</teams:text> <input type="text" name="groupName" value="<%= h(data.getName()) %>"></label>
  <label><teams:text>Description</teams:text> <input type="text" name="description" value="<%= h(data.getDescription()) %>"></label>
  <label><teams:text>Directory group</teams:text> <input type="text" name="otdsGroupMapping" value="<%= h(mapping) %>"></label>
  <% if (id != null) { %><a id="otdsSearch" href="<%= base %>/do/DisplayOtdsUserGroupSearch?userGroupId=<%= u(id) %>"><teams:text>Search the directory</teams:text></a><% } %>
  <input type="submit" value="Save">
  <a id="cancel" href="<%= base %>/do/CancelUserGroup?<%= id == null ? "parentId=" + u(form.getParentId()) : "userGroupId=" + u(id) %>"><teams:text>Cancel</teams:text></a>
</form>
<% } else if (id != null) { %>
<ul id="pages">
  <li><a href="<%= base %>/do/DisplayUserGroup?userGroupId=<%= u(id) %>&amp;page=Info"><teams:text>Info</teams:text></a></li>
  <li><a id="usersPage" href="<%= base %>/do/DisplayUserGroup?userGroupId=<%= u(id) %>&amp;page=Users"><teams:text>Users</teams:text></a></li>
  <li><a id="adminsPage" href="<%= base %>/do/DisplayUserGroup?userGroupId=<%= u(id) %>&amp;page=Administrators"><teams:text>Administrators</teams:text></a></li>
  <li><a id="brandingPage" href="<%= base %>/do/DisplayUserGroup?userGroupId=<%= u(id) %>&amp;page=Branding"><teams:text>Branding</teams:text></a></li>
</ul>
<% if ("Users".equals(pg)) { List users = data.getUsers(); %>
<% if (users == null || users.isEmpty()) { %><p id="noUsers"><teams:text>No users in this User Group.</teams:text></p><% } %>
<ul id="users"><% for (Object o : users == null ? java.util.Collections.EMPTY_LIST : users) { TeamsUser user = (TeamsUser) o; %>
  <li><%= h(user.getLoginName()) %> <a id="removeUser<%= h(user.getUserId()) %>" href="<%= base %>/do/RemoveUserGroupUsers?userGroupId=<%= u(id) %>&amp;userId=<%= u(user.getUserId()) %>"><teams:text>Remove</teams:text></a></li><% } %></ul>
<p><a id="addUsers" href="<%= base %>/do/DisplayUserSearch?destinationUnitId=<%= u(id) %>&amp;applyURL=<%= u("/do/AddUserGroupUsers") %>"><teams:text>Add Users</teams:text></a></p>
<% } else if ("Administrators".equals(pg)) { List admins = data.getAdministrators(); %>
<% if (admins == null || admins.isEmpty()) { %><p id="noAdmins"><teams:text>No administrators in this User Group.</teams:text></p><% } %>
<ul id="admins"><% for (Object o : admins == null ? java.util.Collections.EMPTY_LIST : admins) { TeamsUser user = (TeamsUser) o; %>
  <li><%= h(user.getLoginName()) %> <a id="removeAdmin<%= h(user.getUserId()) %>" href="<%= base %>/do/RemoveUserGroupAdmins?userGroupId=<%= u(id) %>&amp;adminId=<%= u(user.getUserId()) %>"><teams:text>Remove</teams:text></a></li><% } %></ul>
<p><a id="addAdmins" href="<%= base %>/do/DisplayAdminSearch?destinationUnitId=<%= u(id) %>&amp;applyURL=<%= u("/do/AddUserGroupAdmins") %>&amp;adminType=2"><teams:text>Add Administrators</teams:text></a></p>
<% } else if ("Branding".equals(pg)) { Branding selected = (Branding) request.getAttribute("selectedBranding"); List brandings = (List) request.getAttribute("brandings"); %>
<p id="branding"><%= selected == null ? "" : h(selected.getName()) %></p>
<form id="brandingForm" method="post" action="<%= base %>/do/SaveUserGroupBranding">
  <input type="hidden" name="userGroupId" value="<%= h(id) %>"><input type="hidden" name="parentId" value="<%= h(parentId) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <select name="id"><% for (Object o : brandings == null ? java.util.Collections.EMPTY_LIST : brandings) { Branding b = (Branding) o; %>
    <option value="<%= h(b.getId()) %>"<%= selected != null && selected.getId().equals(b.getId()) ? " selected" : "" %>><%= h(b.getName()) %></option><% } %></select>
  <input type="submit" value="Save">
</form>
<% if (selected != null) { %>
<form id="brandingDeleteForm" method="post" action="<%= base %>/do/DeleteUserGroupBranding">
  <input type="hidden" name="userGroupId" value="<%= h(id) %>"><input type="hidden" name="parentId" value="<%= h(parentId) %>">
  <input type="hidden" name="id" value="<%= h(selected.getId()) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="submit" value="Remove">
</form>
<% } %>
<% } else { %>
<p id="description"><%= h(data.getDescription()) %></p>
<p id="mapping"><%= h(data.getOtdsGroupMapping()) %></p>
<ul id="actions">
  <li><a id="edit" href="<%= base %>/do/EditUserGroup?userGroupId=<%= u(id) %>&amp;mode=edit"><teams:text>Edit</teams:text></a></li>
  <li><a id="newChild" href="<%= base %>/do/NewUserGroup?parentId=<%= u(id) %>"><teams:text>New User Group</teams:text></a></li>
</ul>
<% if (data.getParentId() != null) { %>
<form id="deleteForm" method="post" action="<%= base %>/do/DeleteUserGroup">
  <input type="hidden" name="userGroupId" value="<%= h(id) %>"><input type="hidden" name="parentId" value="<%= h(parentId) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="submit" value="Delete">
</form>
<% } %>
<% } %>
<% } %>
<p><a id="hierarchy" href="<%= base %>/do/DisplayUserGroupHierarchy?type=UserGroup"><teams:text>User Groups</teams:text></a></p>
</body></html>
