<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, com.eldanex.asset.Asset, com.eldanex.asset.AssetIdentifier, com.eldanex.asset.services.AssetServices, com.eldanex.search.SearchResultSummary" %>
<% SearchResultSummary summary = (SearchResultSummary) request.getAttribute("searchResultSummary");
   List hits = summary == null ? null : AssetServices.getInstance().retrieveResultSet(Long.parseLong(summary.getId().asString())); %>
<html><head><title><teams:text>Security Policy</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Assets of the security policy</teams:text> <span id="name"><%= h(request.getParameter("securityPolicyName")) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (hits != null) { %>
<p id="hitCount"><%= summary.getHitCount() %></p>
<ul id="assets">
<% for (Object o : hits) { AssetIdentifier assetId = (AssetIdentifier) o; Asset asset = AssetServices.getInstance().find(assetId.asString()); %>
  <li id="asset<%= h(assetId) %>"><%= h(asset == null ? assetId : asset.getName()) %>
    <a href="<%= base %>/do/DisplaySecurityPolicyUserAccess?assetId=<%= u(assetId) %>&amp;assetName=<%= u(asset == null ? "" : asset.getName()) %>&amp;mode=clear"><teams:text>User Access</teams:text></a></li>
<% } %>
</ul>
<% } %>
<p><a href="<%= base %>/do/DisplaySecurityPolicy?securityPolicyId=<%= u(request.getParameter("securityPolicyId")) %>"><teams:text>Security Policy</teams:text></a></p>
</body></html>
