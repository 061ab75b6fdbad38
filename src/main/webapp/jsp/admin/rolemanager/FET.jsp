<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="com.eldanex.role.Feature" %>
<% Feature f = (Feature) request.getAttribute("feature");
   String mode = request.getParameter("mode");
   boolean edit = "new".equals(mode) || "edit".equals(mode);
   String back = (String) request.getAttribute("backURL"); %>
<html><head><title><teams:text>Function Enablement Token</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><%= h(request.getAttribute("template_title")) %> <span id="name"><%= f == null ? "" : h(f.getId()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (edit) { %>
<form id="fetForm" method="post" action="<%= base %>/do/saveFET">
  <input type="hidden" name="mode" value="<%= h(mode) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <% if ("edit".equals(mode) && f != null) { %><input type="hidden" name="id" value="<%= h(f.getId()) %>"><% } else { %>
  <label><teams:text>ID</teams:text> <input type="text" name="id" value="<%= h(request.getParameter("requestParamFETId")) %>"></label><% } %>
  <label><teams:text>Description</teams:text> <input type="text" name="description" value="<%= f == null ? h(request.getParameter("requestParamFETDescription")) : h(f.getDescription()) %>"></label>
  <label><teams:text>Action</teams:text> <input type="text" name="actionName" value="<%= f == null ? "" : h(f.getAction()) %>"></label>
  <label><teams:text>Action Details</teams:text> <input type="text" name="actionDetails" value="<%= f == null ? "" : h(f.getActionDetails()) %>"></label>
  <label><teams:text>Target</teams:text> <input type="text" name="target" value="<%= f == null ? "" : h(f.getTarget()) %>"></label>
  <label><teams:text>Target Details</teams:text> <input type="text" name="targetDetails" value="<%= f == null ? "" : h(f.getTargetDetails()) %>"></label>
  <input type="submit" value="Save">
</form>
<% } else if (f != null) { %>
<dl id="fet"><dt><teams:text>Description</teams:text></dt><dd id="description"><%= h(f.getDescription()) %></dd>
  <dt><teams:text>Action</teams:text></dt><dd><%= h(f.getAction()) %> <%= h(f.getActionDetails()) %></dd>
  <dt><teams:text>Target</teams:text></dt><dd><%= h(f.getTarget()) %> <%= h(f.getTargetDetails()) %></dd>
  <dt><teams:text>Custom</teams:text></dt><dd id="custom"><%= h(f.getCustomFET()) %></dd></dl>
<% } %>
<p><a href="<%= base %><%= back != null && back.startsWith("/do/") ? h(back) : "/do/displayFETs" %>"><teams:text>Back</teams:text></a></p>
</body></html>
