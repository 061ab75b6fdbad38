<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.privoza.servlet.admin.locks.AssetLockCollection, ttsg_teams.uoi.engine.LockedUoi" %>
<% AssetLockCollection locks = (AssetLockCollection) request.getAttribute("asset_locks");
   LockedUoi[] rows = locks == null ? new LockedUoi[0] : locks.getLockedAssets();
   Object pageNumber = request.getAttribute("pageCount");
   Integer totalPages = (Integer) request.getAttribute("totalPages");
   String[] columns = {"Name", "Content lock owner", "Metadata lock owner", "Content locked", "Metadata locked", "Id"}; %>
<html><head><title><teams:text>Locked Assets</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Locked Assets</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="search" method="get" action="<%= admin %>">
  <input type="hidden" name="action" value="showlocks">
  <select name="criteriaselector"><option value="ASSET_NAME">Asset name</option><option value="LOCK_OWNER">Lock owner</option><option value="ASSET_IDS">Asset ids</option></select>
  <input type="text" name="searchstring" value="<%= h(request.getAttribute("searchstring")) %>">
  <input type="submit" value="Search">
</form>
<form id="locks" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="ReleaseLocks"><input type="hidden" name="PageNumber" value="<%= h(pageNumber) %>">
  <teams:nonce id="<%= nonceId %>"/>
<table class="list" id="lockedAssets">
  <tr><th></th><% for (int c = 0; c < columns.length; c++) { %><th><a href="<%= admin %>?action=showlocks&sortBy=<%= c %>"><%= columns[c] %></a></th><% } %></tr>
<% for (LockedUoi lock : rows) { %>
  <tr id="lock-<%= h(lock.getId()) %>"><td><input type="checkbox" name="asset_locks" value="<%= h(lock.getId() + "|" + lock.getName()) %>"></td>
      <td><%= h(lock.getName()) %></td><td><%= h(lock.getLockOwner()) %></td><td><%= h(lock.getMetadataLockOwner()) %></td>
      <td><%= h(lock.getLockDate()) %></td><td><%= h(lock.getMetadataLockDate()) %></td><td><%= h(lock.getId()) %></td></tr>
<% } %>
</table>
  <input type="submit" value="Release Selected Locks"> <button type="submit" name="unlockassets" value="unlockassets">Release All Locks</button>
</form>
<p id="pages"><% for (int i = 1; totalPages != null && i <= totalPages; i++) { %>
  <a href="<%= admin %>?action=showlocks&pageCount=<%= i %>&PageNumber=<%= h(pageNumber) %>"><%= i %></a><% } %></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
