<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- Attach content: choose the file that becomes the asset's master content. --%>
<% String base = request.getContextPath();
   String assetId = request.getParameter("assetId") != null ? request.getParameter("assetId") : request.getParameter("uoi_id");
   assetId = org.apache.commons.lang.StringEscapeUtils.escapeHtml(assetId == null ? "" : assetId); %>
<html><head><title><teams:text>Attach Content</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Attach Content</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" enctype="multipart/form-data" action="<%= base %>/com.privoza.servlet.asset.AssetServlet?action=2">
  <input type="hidden" name="assetId" value="<%= assetId %>">
  <input type="hidden" name="mimetype" value="Autodetect">
  <label><teams:text>File</teams:text> <input type="file" id="fileName" name="fileName"></label>
  <input type="submit" id="attach" value="Attach">
</form>
<a id="cancel" href="<%= base %>/com.privoza.servlet.asset.AssetServlet?action=3"><teams:text>Cancel</teams:text></a>
</body></html>
