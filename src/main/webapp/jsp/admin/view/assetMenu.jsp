<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The menu of an asset of the hit list: what can be done with it. --%>
<% String id = org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("assetId"));
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Asset menu</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<ul id="assetMenu">
  <li><a id="amDetails" href="<%= base %>/View.do?action=15&uoi_id=<%= id %>&viewType=detail_view"><teams:text>Details</teams:text></a></li>
  <li><a id="amContent" href="<%= base %>/do/StreamAssetContent?stream_id=<%= id %>&stream_id_type=asset&content_kind=master"><teams:text>Download</teams:text></a></li>
  <li><a id="amPreview" href="<%= base %>/do/StreamAssetContent?stream_id=<%= id %>&stream_id_type=asset&content_kind=screen_res"><teams:text>Preview</teams:text></a></li>
  <li><a id="amPages" href="<%= base %>/do/DisplayMultiPagePreview?assetId=<%= id %>"><teams:text>Multi-page preview</teams:text></a></li>
  <li><a id="amHistory" href="<%= base %>/View.do?action=13&uoiForHistory=<%= id %>"><teams:text>Version history</teams:text></a></li>
  <li><a id="amLinks" href="<%= base %>/do/CreateLinkMenu?assetId=<%= id %>"><teams:text>Links</teams:text></a></li>
</ul>
</body></html>
