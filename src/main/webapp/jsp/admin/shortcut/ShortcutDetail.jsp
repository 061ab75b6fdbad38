<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="ttsg_teams.uoi.engine.Shortcut, ttsg_teams.uoi.engine.NodeData, com.eldanex.web.security.SecurityPolicyData" %>
<% Shortcut shortcut = (Shortcut) request.getAttribute("shortcut");
   SecurityPolicyData[] policies = (SecurityPolicyData[]) request.getAttribute("securityPolicies");
   NodeData[] categories = (NodeData[]) request.getAttribute("categories"); %>
<html><head><title><teams:text>Shortcut</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Shortcut</teams:text> <span id="shortcut"><%= h(shortcut.getName()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="policies" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="saveshortcut"><input type="hidden" name="uoiId" value="<%= h(shortcut.getId()) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <p>Security policies:
<% for (int i = 0; policies != null && i < policies.length; i++) { %>
    <label><input type="checkbox" name="securityPolicyIds" value="<%= h(policies[i].getId()) %>" <%= policies[i].isSelected() ? "checked" : "" %>><%= h(policies[i].getName()) %></label>
<% } %></p>
  <p>Categories (kept when saved): <a id="categories" href="<%= admin %>?action=addshortcutvocab"><teams:text>Categories</teams:text></a></p>
  <ul><% for (int i = 0; categories != null && i < categories.length; i++) { %><li id="category-<%= h(categories[i].getPath()) %>"><%= h(categories[i].getPath()) %></li><% } %></ul>
  <input type="submit" value="Save">
</form>
<form id="saveAs" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="saveasshortcut"><teams:nonce id="<%= nonceId %>"/>
  <label>New name <input type="text" name="shortcutName"></label> <input type="submit" value="Save as">
</form>
<p><a href="<%= admin %>?action=shortcuts"><teams:text>Shortcuts</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
