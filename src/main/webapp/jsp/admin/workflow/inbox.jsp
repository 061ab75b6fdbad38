<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The inbox: the user's tasks (active ones, or all with inboxFilter=all), sortable by column. --%>
<% String base = request.getContextPath();
   String filter = "all".equals(request.getParameter("inboxFilter")) ? "all" : "active";
   String sortURL = base + "/com.privoza.servlet.workflow.InboxServlet?action=1&inboxFilter=" + filter; %>
<html><head><title><teams:text>Inbox</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Inbox</teams:text></h1>
<script>function popUpdateWin(url) { window.location = '<%= base %>/' + url; } function taskWin(url) { window.location = url; }</script>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="filterForm" method="get" action="<%= base %>/com.privoza.servlet.workflow.InboxServlet">
  <input type="hidden" name="action" value="1">
  <select name="inboxFilter" id="inboxFilter">
    <option value="active"<%= "active".equals(filter) ? " selected" : "" %>><teams:text>Active tasks</teams:text></option>
    <option value="all"<%= "all".equals(filter) ? " selected" : "" %>><teams:text>All tasks</teams:text></option>
  </select>
  <input type="submit" id="filter" value="<teams:text>Show</teams:text>">
</form>
<%@ include file="table.jspf" %>
<% if (request.getAttribute("wfTableModel") == null) { %><p id="noTasks"><teams:text>No tasks.</teams:text></p><% } %>
<p><a href="<%= base %>/jsp/admin/login/main.jsp"><teams:text>Home</teams:text></a></p>
</body></html>
