<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, com.eldanex.security.UserGroup, com.eldanex.web.user.form.UserForm" %>
<% UserForm form = (UserForm) request.getAttribute("userForm");
   List groups = form == null ? null : form.getUserGroups(); %>
<html><head><title><teams:text>User Groups</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>The user's groups</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (groups == null || groups.isEmpty()) { %><p id="none"><teams:text>No User Groups</teams:text></p><% } else { %>
<ul id="groups"><% for (Object o : groups) { UserGroup g = (UserGroup) o; %>
  <li id="group<%= h(g.getId()) %>"><a href="<%= base %>/do/DisplayUserGroup?userGroupId=<%= u(g.getId()) %>"><%= h(g.getName()) %></a></li><% } %></ul>
<% } %>
<p><a href="<%= base %>/do/DisplayUserSearch"><teams:text>User Search</teams:text></a></p>
</body></html>
