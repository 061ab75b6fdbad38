<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.asset.Asset, com.eldanex.asset.AssetIdentifier, com.eldanex.asset.services.AssetDataLoadRequest, com.eldanex.asset.services.AssetServices,
    com.eldanex.security.SecuritySession, com.privoza.servlet.common.Common, com.privoza.servlet.common.TeamsServlet, com.privoza.servlet.view.model.AssetMenuData" %>
<%-- The menu of an asset of the hit list: the entries its AssetMenuData allows, for that asset, its state and the user's features. --%>
<% String id = org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("assetId"));
   String base = request.getContextPath();
   SecuritySession ss = TeamsServlet.getSession(request).getSecuritySession();
   AssetMenuData menu = null;
   try {
     Asset asset = AssetServices.getInstance().retrieveAsset(new AssetIdentifier(id), new AssetDataLoadRequest(), ss);
     menu = new AssetMenuData();
     menu.setAssetId(id); menu.setAssetName(asset.getName()); menu.setContentType(asset.getContentType());
     menu.setLocked("LOCKED".equals(asset.getContentState())); menu.setDeleted(asset.isDeleted());
     menu.setVideo("VIDEO".equals(asset.getContentType()));
     menu.setCanShowStoryboard(menu.isVideo() && !Common.isTokenRestricted(ss, "CLIP_PLAY"));
     menu.setCanEditProperties(!Common.isTokenRestricted(ss, "PROPERTY_EDIT"));
     menu.setCanRouteForComment(!Common.isTokenRestricted(ss, "ASSET_ROUTE_FOR_COMMENT"));
     menu.setCanViewHistory(!Common.isTokenRestricted(ss, "ASSET_VERSION_HISTORY"));
     menu.setHasPDFPreview("DOCUMENT".equals(asset.getContentType()));
     menu.setCanShowPolicies(true);
   } catch (Exception e) {
     request.setAttribute("errMsg", "No asset with id " + id);
   } %>
<html><head><title><teams:text>Asset menu</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (menu != null && !menu.isDeleted()) { %>
<ul id="assetMenu">
  <li><a id="amDetails" href="<%= base %>/View.do?action=15&uoi_id=<%= id %>&viewType=detail_view"><teams:text>Details</teams:text></a></li>
<% if (menu.isCanDownload()) { %>  <li><a id="amContent" href="<%= base %>/do/StreamAssetContent?stream_id=<%= id %>&stream_id_type=asset&content_kind=master"><teams:text>Download</teams:text></a></li><% } %>
<% if (menu.isCanShowStoryboard()) { %>  <li><a id="amStoryboard" href="<%= base %>/com.privoza.servlet.view.VideoServlet?action=1&videoid=<%= id %>"><teams:text>Storyboard</teams:text></a></li><% } %>
<% if (menu.isCanEditProperties() && !menu.isLocked()) { %>  <li><a id="amEdit" href="<%= base %>/Edit.do?action=1&uoi_id=<%= id %>"><teams:text>Edit properties</teams:text></a></li><% } %>
<% if (menu.isCanRouteForComment()) { %>  <li><a id="amComments" href="<%= base %>/com.privoza.servlet.workflow.comments.CommentServlet?action=1&assetID=<%= id %>"><teams:text>Comments</teams:text></a></li><% } %>
<% if (!menu.isLocked()) { %>  <li><a id="amCheckout" href="<%= base %>/com.privoza.servlet.asset.cedit.CeditServlet?action=1&uoi_id=<%= id %>"><teams:text>Check out</teams:text></a></li>
<% } else { %>  <li><a id="amCheckin" href="<%= base %>/com.privoza.servlet.asset.cedit.CeditServlet?action=8"><teams:text>Check in</teams:text></a></li><% } %>
<% if (menu.getHasPDFPreview()) { %>  <li><a id="amPages" href="<%= base %>/do/DisplayMultiPagePreview?assetId=<%= id %>"><teams:text>Multi-page preview</teams:text></a></li><% } %>
<% if (menu.isCanViewHistory()) { %>  <li><a id="amHistory" href="<%= base %>/View.do?action=13&uoiForHistory=<%= id %>"><teams:text>Version history</teams:text></a></li><% } %>
<% if (menu.isCanShowPolicies()) { %>  <li><a id="amPolicies" href="<%= base %>/com.privoza.servlet.security.PolicyMemberServlet?action=1&uoi_id=<%= id %>"><teams:text>Security policies</teams:text></a></li><% } %>
  <li><a id="amLinks" href="<%= base %>/do/CreateLinkMenu?assetId=<%= id %>"><teams:text>Links</teams:text></a></li>
</ul>
<% } %>
</body></html>
