<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="ttsg_teams.uoi.engine.DeletedUoiInfo, java.util.List" %>
<% DeletedUoiInfo[] assets = (DeletedUoiInfo[]) request.getAttribute("deletedassets");
   Object pageCount = request.getAttribute("pageCount");
   Integer totalPages = (Integer) request.getAttribute("totalPages");
   List<?> jobs = (List<?>) request.getAttribute("JobId");
   List<?> status = (List<?>) request.getAttribute("Status"); %>
<html><head><title><teams:text>Recycle Bin</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Recycle Bin</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="search" method="get" action="<%= admin %>">
  <input type="hidden" name="action" value="recyclebin">
  <select name="criteriaselector"><option value="ASSET_NAME">Asset name</option><option value="ASSET_IDS">Asset ids</option></select>
  <input type="text" name="searchstring" value="<%= h(request.getAttribute("searchstring")) %>">
  <input type="submit" value="Search">
</form>
<form id="deleted" method="post" action="<%= admin %>">
  <input type="hidden" name="currentPage" value="<%= h(pageCount) %>"><input type="hidden" name="totalPages" value="<%= h(totalPages) %>">
  <teams:nonce id="<%= nonceId %>"/>
<table class="list" id="deletedAssets">
  <tr><th></th><th>Name</th><th>Id</th><th>Type</th><th>Deleted by</th><th>Deleted</th></tr>
<% for (int i = 0; assets != null && i < assets.length; i++) { DeletedUoiInfo asset = assets[i]; %>
  <tr id="deleted-<%= h(asset.getUoiId()) %>"><td><input type="checkbox" name="selectedAssetIdCheckbox" value="<%= h(asset.getUoiId()) %>"></td>
      <td><%= h(asset.getName()) %></td><td><%= h(asset.getUoiId()) %></td><td><%= h(asset.getContentType()) %></td>
      <td><%= h(asset.getDeletedBy()) %></td><td><%= h(asset.getDate()) %></td></tr>
<% } %>
</table>
  <button type="submit" name="action" value="Undelete">Undelete Selected</button>
  <button type="submit" name="action" value="Purge">Purge Selected</button>
  <label><input type="checkbox" name="purgeall" value="purgeall"> all (purge)</label>
  <label><input type="checkbox" name="undeleteall" value="undeleteall"> all (undelete)</label>
</form>
<p id="pages"><% for (int i = 0; totalPages != null && i < totalPages; i++) { %>
  <a href="<%= admin %>?action=recyclebin&pageCount=<%= i %>&currentPage=<%= i %>"><%= i + 1 %></a><% } %></p>
<% if (jobs != null && !jobs.isEmpty()) { %>
<table class="list" id="purgeJobs"><tr><th>Purge job</th><th>Status</th></tr>
<% for (int i = 0; i < jobs.size(); i++) { %><tr><td><%= h(jobs.get(i)) %></td><td><%= h(status.get(i)) %></td></tr><% } %></table>
<% } %>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
