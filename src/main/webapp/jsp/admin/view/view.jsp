<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.view.ViewHelper, com.privoza.servlet.view.ViewAttributes, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The hit list: one page of assets in the gallery, detail or spreadsheet view, with paging, selection and the basket. --%>
<% ViewHelper h = (ViewHelper) request.getAttribute("viewHelper");
   if (h == null) h = (ViewHelper) request.getAttribute("detailViewHelper");
   String base = request.getContextPath();
   String view = base + "/View.do";
   String listId;
   try { listId = h.getHitListManager().getId(); } catch (NullPointerException noList) { listId = ""; }
   String q = "&id=" + listId + "&total=" + h.getTotalAssets() + "&type=" + h.getViewType();
   int page_ = h.getCurrentPage(); int pages = h.getTotalPages();
   Object info = request.getAttribute("view_infoMsg");
   if (info == null && request.getAttribute("infoMsg") == null) info = request.getParameter("infoMsg");
   if (info != null) request.setAttribute("infoMsg", info);
   Object err = request.getAttribute("view_errMsg");
   if (err != null) request.setAttribute("errMsg", err);
   com.privoza.servlet.common.Session teamsSession = com.privoza.servlet.common.TeamsServlet.getSession(request); %>
<html><head><title><teams:text>Assets</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1 id="title"><teams:text>Assets</teams:text></h1>
<% String header = (String) request.getAttribute("external_page");
   if (header != null && header.endsWith(".jsp")) { %><jsp:include page="<%= header %>"/><% } %>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<%@ include file="/jsp/admin/export/download/oneClick.jspf" %>
<p id="summary"><span id="total"><%= h.getTotalAssets() %></span> <teams:text>assets</teams:text>,
 <teams:text>page</teams:text> <span id="page"><%= page_ %></span> / <span id="pages"><%= pages %></span>,
 <span id="viewType"><%= h.getViewType() %></span></p>
<p id="viewTypes">
<% for (String type : new String[] {"gallery_view", "detail_view", "spreadsheet_view"}) { %>
  <a id="type-<%= type %>" href="<%= view %>?action=1&page=<%= page_ %><%= q.replaceFirst("&type=[^&]*", "") %>&type=<%= type %>"><%= type %></a>
<% } %></p>
<form id="viewForm" method="post" action="<%= view %>">
<input type="hidden" name="id" value="<%= listId %>">
<input type="hidden" name="total" value="<%= h.getTotalAssets() %>">
<input type="hidden" name="type" value="<%= h.getViewType() %>">
<input type="hidden" name="page" value="<%= page_ %>">
<table id="hits">
<% for (int i = 0; i < h.getNumAssets(); i++) {
     String id = h.getUoiId(i);
     boolean available = h.isAvailable(i); %>
  <tr id="asset-<%= id %>">
    <td><input type="checkbox" name="items" value="<%= h.getUoiPos(i) %>" id="select-<%= id %>"<%= h.isUoiSelected(i) ? " checked" : "" %>></td>
    <td class="name"><%= StringEscapeUtils.escapeHtml(String.valueOf(h.getUoiCommonProperty(i, "getAssetName"))) %></td>
    <td class="type"><%= available ? h.getUoiCommonProperty(i, "getContentType") : "" %></td>
<% {
     int[] fields = h.getFieldsForDisplay(i, teamsSession.getSecuritySession());
     String[] labels = h.getLabels(i, teamsSession.getSecuritySession());
     for (int f = 0; f < fields.length; f++) { %>
    <td class="field"><%= labels.length > f ? labels[f] : "" %>: <%= StringEscapeUtils.escapeHtml(h.getUoiProperty(i, fields[f])) %></td>
<%   } }
   if ("detail_view".equals(h.getViewType())) try {
     int[] groups = h.getGroupsForDisplay(i, teamsSession.getSecuritySession());
     ttsg_teams.common.xdr.IdName[] names = h.getGroupIdName(groups, teamsSession.getSecuritySession());
     for (int g = 0; g < groups.length; g++) { %>
    <td class="group" id="group-<%= id %>-<%= groups[g] %>"><b><%= names[g] == null ? "" : StringEscapeUtils.escapeHtml(names[g].getName()) %></b>
<%     for (ttsg_teams.fielded.data.Field field : h.getGroupsDisplayableFields(h.getModelId(i), groups[g], teamsSession.getSecuritySession())) { %>
      <span class="field"><%= StringEscapeUtils.escapeHtml(field.getPrompt()) %>: <%= StringEscapeUtils.escapeHtml(h.getUoiProperty(i, field.getFieldId())) %></span>
<%     } %></td>
<%   } } catch (ttsg_teams.common.common.TeamsException e) { throw new ServletException(e); } %>
    <td><a id="detail-<%= id %>" href="<%= view %>?action=15&uoi_id=<%= id %>&viewType=detail_view"><teams:text>Details</teams:text></a>
        <a id="content-<%= id %>" href="<%= base %>/do/StreamAssetContent?stream_id=<%= id %>&stream_id_type=asset&content_kind=master"><teams:text>Content</teams:text></a>
        <a id="menu-<%= id %>" href="<%= base %>/do/CreateAssetMenu?assetId=<%= id %>&index=<%= i %>"><teams:text>Menu</teams:text></a>
        <a id="policies-<%= id %>" href="<%= base %>/com.privoza.servlet.security.PolicyMemberServlet?action=1&uoi_id=<%= id %>&assetIndex=<%= i %>"><teams:text>Security Policies</teams:text></a>
<% if ("VIDEO".equals(h.getUoiCommonProperty(i, "getContentType"))) { %>
        <a id="video-<%= id %>" href="<%= base %>/com.privoza.servlet.view.VideoServlet?action=1&videoid=<%= id %>"><teams:text>Storyboard</teams:text></a>
        <a id="play-<%= id %>" href="<%= view %>?action=11&helper=ViewHelper&index=<%= i %>&file=videomaster&mimetype=VIDEO"><teams:text>Play</teams:text></a>
<% } %></td>
  </tr>
<% } %>
</table>
<button type="submit" name="action" value="7" id="update"><teams:text>Update selection</teams:text></button>
<button type="submit" name="action" value="8" id="addToBasket"><teams:text>Add to basket</teams:text></button>
<button type="submit" formaction="<%= view %>?action=14" name="multiAssetsForwardURL" value="/com.privoza.servlet.edit.bulk.PropertyServlet?action=1&amp;accessMenu=true" id="bulkEdit"><teams:text>Bulk edit</teams:text></button>
<button type="submit" formaction="<%= view %>?action=14" name="multiAssetsForwardURL" value="/Edit.do?action=8" id="seqEdit"><teams:text>Sequential edit</teams:text></button>
<button type="submit" formaction="<%= view %>?action=14" name="multiAssetsForwardURL" value="/com.privoza.servlet.workflow.SubscriptionServlet?action=1" id="subscribe"><teams:text>Subscribe</teams:text></button>
<button type="submit" formaction="<%= view %>?action=14" name="multiAssetsForwardURL" value="/Delete.do?action=3" id="deleteSelected"><teams:text>Delete</teams:text></button>
<button type="submit" formaction="<%= view %>?action=14" name="multiAssetsForwardURL" value="/Delete.do?action=4" id="undeleteSelected"><teams:text>Undelete</teams:text></button>
<label><teams:text>Project ids</teams:text> <input name="projectids" id="projectids"></label>
<button type="submit" formaction="<%= view %>?action=14" name="multiAssetsForwardURL" value="/View.do?action=21" id="addToProjects"><teams:text>Add to projects</teams:text></button>
<% String download = java.net.URLEncoder.encode("/com.privoza.servlet.export.download.DownloadServlet?action=", "UTF-8"); %>
<button type="submit" name="action" value="14" id="exportSelected" formaction="<%= view %>?multiAssetsForwardURL=<%= download %>1"><teams:text>Export</teams:text></button>
<button type="submit" name="action" value="14" id="emailSelected" formaction="<%= view %>?multiAssetsForwardURL=<%= download %>14"><teams:text>E-mail</teams:text></button>
<button type="submit" id="videoExport" formmethod="get" formaction="<%= base %>/do/DisplayVideoExport"><teams:text>Video export</teams:text></button>
</form>
<p id="paging">
<% if (page_ > 1) { %><a id="prevPage" href="<%= view %>?action=7&page=<%= page_ - 1 %><%= q %>"><teams:text>Previous</teams:text></a><% } %>
<% if (page_ < pages) { %><a id="nextPage" href="<%= view %>?action=7&page=<%= page_ + 1 %><%= q %>"><teams:text>Next</teams:text></a><% } %>
 <a id="selectAll" href="<%= view %>?action=5&page=<%= page_ %><%= q %>"><teams:text>Select all</teams:text></a>
 <a id="deselectAll" href="<%= view %>?action=6&page=<%= page_ %><%= q %>"><teams:text>Deselect all</teams:text></a>
 <a id="basket" href="<%= base %>/com.privoza.servlet.view.BasketServlet?action=1"><teams:text>Basket</teams:text></a>
 <a id="home" href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a></p>
</body></html>
