<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.privoza.servlet.admin.currentuser.CurrentUser" %>
<% CurrentUser[] users = (CurrentUser[]) request.getAttribute("current_users");
   String list = admin + "?action=showcurrentusers&isSort=true&sortorder=" + h(request.getAttribute("sortorder")) + "&sortBy=";
   String[] columns = {"Name", "Login", "Role", "Address", "Logged in", "Last seen", "Type"}; %>
<html><head><title><teams:text>Current Users</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Current Users</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="search" method="get" action="<%= admin %>">
  <input type="hidden" name="action" value="showcurrentusers">
  <select name="searchCriteria"><option value="loginId">Login</option><option value="name">Name</option></select>
  <input type="text" name="searchUserField" value="<%= h(request.getAttribute("searchUserField")) %>">
  <input type="submit" value="Search">
</form>
<form id="sessions" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="deleteSessions"><input type="hidden" name="deleteSessions" value="delete">
  <teams:nonce id="<%= nonceId %>"/>
<table class="list" id="users">
  <tr><th></th><% for (int c = 0; c < columns.length; c++) { %><th><a id="sort<%= c %>" href="<%= list + c %>"><%= columns[c] %></a></th><% } %></tr>
<% for (int i = 0; users != null && i < users.length; i++) { CurrentUser user = users[i]; %>
  <tr class="user"><td><input type="checkbox" name="selectedSessionIds" value="<%= user.getSessionId() %>"></td>
      <td><%= h(user.getName()) %></td><td class="login"><%= h(user.getLoginId()) %></td><td><%= h(user.getRole()) %></td>
      <td><%= h(user.getClientMachineAddress()) %></td><td><%= h(user.getLoginTime()) %></td><td><%= h(user.getLastPingTime()) %></td>
      <td><%= h(user.getLoginType()) %></td></tr>
<% } %>
</table>
  <input type="submit" value="Log Out Selected Session">
</form>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
