<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="ttsg_teams.uoi.engine.Shortcut" %>
<% Shortcut[] shortcuts = (Shortcut[]) request.getAttribute("shortcuts"); %>
<html><head><title><teams:text>Shortcuts</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Shortcuts</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<table class="list" id="shortcuts"><tr><th><a id="sort0" href="<%= admin %>?action=resortshortcut&sortBy=0">Name</a></th>
  <th><a id="sort1" href="<%= admin %>?action=resortshortcut&sortBy=1">Model</a></th><th><a id="sort2" href="<%= admin %>?action=resortshortcut&sortBy=2">Created</a></th><th></th></tr>
<% for (int i = 0; shortcuts != null && i < shortcuts.length; i++) { Shortcut s = shortcuts[i]; %>
  <tr id="shortcut-<%= h(s.getId()) %>"><td><% if (s.isCanEdit()) { %><a href="<%= admin %>?action=editshortcut&uoiId=<%= u(s.getId()) %>"><%= h(s.getName()) %></a><% } else { %><%= h(s.getName()) %><% } %></td>
      <td><%= h(s.getModel()) %></td><td><%= h(s.getCreateDate()) %></td>
      <td><% if (s.isCanDelete()) { %><form method="post" action="<%= admin %>"><input type="hidden" name="action" value="deleteshortcut">
          <input type="hidden" name="uoiId" value="<%= h(s.getId()) %>"><teams:nonce id="<%= nonceId %>"/><input type="submit" value="Delete"></form><% } %></td></tr>
<% } %>
</table>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
