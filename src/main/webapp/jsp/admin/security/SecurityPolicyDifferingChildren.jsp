<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, com.eldanex.security.UserGroup, com.eldanex.web.security.form.SecurityPolicyForm" %>
<% SecurityPolicyForm form = (SecurityPolicyForm) request.getAttribute("securityPolicyForm");
   String permission = request.getParameter("permissionName");
   List groups = form == null ? null : form.getChildUserGroupsWithPermissionDifferencesByUser(permission); %>
<html><head><title><teams:text>Child User Groups</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Child user groups whose permission differs</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p id="permission"><%= h(permission) %></p>
<% if (groups == null || groups.isEmpty()) { %><p id="none"><teams:text>No User Groups</teams:text></p><% } else { %>
<ul id="groups"><% for (Object o : groups) { %><li><%= h(((UserGroup) o).getName()) %></li><% } %></ul>
<% } %>
<p><a href="<%= base %>/do/DisplaySecurityPolicyPermissions?securityPolicyId=<%= u(request.getParameter("securityPolicyId")) %>&amp;userGroupId=<%= u(request.getParameter("userGroupId")) %>"><teams:text>Permissions</teams:text></a></p>
</body></html>
