<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="com.eldanex.common.ResourceUtils, com.eldanex.security.SecurityPermissions, com.eldanex.web.security.form.SecurityPolicyForm" %>
<% SecurityPolicyForm form = (SecurityPolicyForm) request.getAttribute("securityPolicyForm");
   SecurityPermissions permissions = form == null ? null : form.getSecurityPermissions();
   String policyId = request.getParameter("securityPolicyId");
   String groupId = request.getParameter("userGroupId");
   boolean edit = "edit".equals(request.getParameter("mode")); %>
<html><head><title><teams:text>Security Policy Permissions</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Permissions of the user group</teams:text> <span id="group"><%= form == null || form.getUserGroupData() == null ? "" : h(form.getUserGroupData().getName()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (permissions == null) { %>
<p id="noGroup"><teams:text>No valid User Group for this Security Policy has been selected.  Please select one from the hierarchy.</teams:text></p>
<% } else { %>
<form id="permissionsForm" method="post" action="<%= base %>/do/SaveSecurityPolicyPermissions">
  <input type="hidden" name="securityPolicyId" value="<%= h(policyId) %>">
  <input type="hidden" name="userGroupId" value="<%= h(groupId) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <ul id="permissions">
  <% for (String name : permissions.getNamedPermissions()) {
       boolean inherited = permissions.isInherited(name);
       boolean granted = inherited || permissions.isGranted(name);
       String text = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", request.getLocale(), name); %>
    <li><label><input type="checkbox" name="selectedPermissions" value="<%= h(name) %>" id="<%= h(name) %>"<%= granted ? " checked" : "" %><%= !edit || inherited ? " disabled" : "" %>> <%= h(text) %></label>
      <% if (edit && inherited) { %><input type="hidden" name="disabledSelectedPermissions" value="<%= h(name) %>"><% } %>
      <a href="<%= base %>/do/DisplaySecurityPolicyPermissionsDifferingChildren?securityPolicyId=<%= u(policyId) %>&amp;userGroupId=<%= u(groupId) %>&amp;permissionName=<%= u(name) %>"><teams:text>Child groups that differ</teams:text></a></li>
  <% } %>
  </ul>
  <% if (edit) { %><input type="submit" value="Save"><% } %>
</form>
<% if (!edit) { %><p><a id="edit" href="<%= base %>/do/EditSecurityPolicyPermissions?securityPolicyId=<%= u(policyId) %>&amp;userGroupId=<%= u(groupId) %>&amp;mode=edit"><teams:text>Edit</teams:text></a></p><% } %>
<% } %>
<p><a href="<%= base %>/do/DisplayUserGroupHierarchy?type=SecurityPolicy"><teams:text>User Groups</teams:text></a>
 | <a href="<%= base %>/do/DisplaySecurityPolicy?securityPolicyId=<%= u(policyId) %>"><teams:text>Security Policy</teams:text></a></p>
</body></html>
