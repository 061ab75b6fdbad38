<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="com.eldanex.common.ResourceUtils, com.eldanex.security.SecurityPermissionsSummary, com.eldanex.security.SecurityPolicy, com.eldanex.web.security.form.SecurityPolicyUserAccessForm" %>
<% SecurityPolicyUserAccessForm form = (SecurityPolicyUserAccessForm) request.getAttribute("securityPolicyUserAccessForm");
   SecurityPermissionsSummary summary = form == null ? null : form.getSecurityPermissionsSummary(); %>
<html><head><title><teams:text>User Access</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>User access to the asset</teams:text> <span id="asset"><%= form == null ? "" : h(form.getAssetName()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (form != null && form.getAssetId() != null) { %>
<form id="accessForm" method="post" action="<%= base %>/do/DisplaySecurityPolicyUserAccess">
  <input type="hidden" name="assetId" value="<%= h(form.getAssetId()) %>">
  <input type="hidden" name="assetName" value="<%= h(form.getAssetName()) %>">
  <input type="hidden" name="mode" value="search">
  <teams:nonce id="<%= nonceId %>"/>
  <label><teams:text>Login Name</teams:text> <input type="text" name="loginName" value="<%= h(form.getLoginName()) %>"></label>
  <input type="submit" value="Show">
</form>
<% } %>
<% if (summary != null) { %>
<h2 id="login"><%= h(summary.getLoginName()) %></h2>
<ul id="policies"><% for (SecurityPolicy p : summary.getSecurityPolicies()) { %><li><%= h(p.getName()) %></li><% } %></ul>
<ul id="granted"><% for (String name : summary.getNamedPermissionsGranted()) { %>
  <li id="<%= h(name) %>"><%= h(ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", request.getLocale(), name)) %></li><% } %></ul>
<% } %>
</body></html>
