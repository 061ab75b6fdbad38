<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.security.SecurityPolicy" %>
<%-- The security policies of an asset (PolicyMemberServlet, action 1). --%>
<% String base = request.getContextPath();
   String servlet = base + "/com.privoza.servlet.security.PolicyMemberServlet";
   SecurityPolicy[] policies = (SecurityPolicy[]) request.getAttribute("Applied_Policies");
   String assetId = (String) request.getAttribute("uoi_id"); %>
<html><head><title><teams:text>Security Policies</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Security policies of the asset</teams:text> <span id="asset"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(assetId) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="policies"><% for (SecurityPolicy p : policies == null ? new SecurityPolicy[0] : policies) { %>
  <li id="policy<%= p.getId() %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(p.getName()) %></li><% } %></ul>
<% if (Boolean.TRUE.equals(request.getAttribute("Can_Edit"))) { %>
<p><a id="applyRemove" href="<%= servlet %>?action=31&amp;uoi_id=<%= java.net.URLEncoder.encode(assetId, "UTF-8") %>"><teams:text>Apply or remove a security policy</teams:text></a></p>
<% } %>
<p><a href="<%= servlet %>?action=2"><teams:text>Back</teams:text></a></p>
</body></html>
