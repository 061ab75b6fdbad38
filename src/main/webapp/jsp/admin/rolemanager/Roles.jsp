<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="com.eldanex.role.Role" %>
<% Role[] roles = (Role[]) request.getAttribute("listOfRoles"); %>
<html><head><title><teams:text>Roles</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Roles</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="roles"><% for (Role role : roles == null ? new Role[0] : roles) { String id = role.getId().asString(); %>
  <li id="role<%= h(id) %>"><a href="<%= base %>/do/manageRoles?mode=view&amp;roleid=<%= u(id) %>"><%= h(role.getName()) %></a> <%= h(role.getDescription()) %>
    <a id="edit<%= h(id) %>" href="<%= base %>/do/manageRoles?mode=edit&amp;roleid=<%= u(id) %>"><teams:text>Edit</teams:text></a>
    <a id="duplicate<%= h(id) %>" href="<%= base %>/do/manageRoles?mode=duplicate&amp;roleid=<%= u(id) %>"><teams:text>Duplicate</teams:text></a>
    <a id="delete<%= h(id) %>" href="<%= base %>/do/manageRoles?mode=delete&amp;roleid=<%= u(id) %>"><teams:text>Delete</teams:text></a></li><% } %></ul>
<p><a id="new" href="<%= base %>/do/manageRoles?mode=new"><teams:text>New Role</teams:text></a>
 | <a id="fets" href="<%= base %>/do/displayFETs"><teams:text>Function Enablement Tokens</teams:text></a>
 | <a href="<%= base %>/Admin.do?action=showwelcomeJSP"><teams:text>Administration</teams:text></a></p>
</body></html>
