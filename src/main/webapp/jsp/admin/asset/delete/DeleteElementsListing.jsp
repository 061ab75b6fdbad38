<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="ttsg_teams.uoi.engine.UoiMetaFields" %>
<%-- Assets to delete or undelete: the listed assets (aid), each with its state; each deleted or undeleted (actions 1 and 2 read its aid), the checked ones removed from the list (action 6); the hit list's Delete and Undelete buttons act on its selection (actions 3 and 4, through View.do?action=14). --%>
<% String base = request.getContextPath();
   UoiMetaFields[] assets = (UoiMetaFields[]) request.getAttribute("aid"); %>
<html><head><title><teams:text>Delete Assets</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Delete Assets</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% String[] reasons = (String[]) request.getAttribute("reasons");
   for (int i = 0; reasons != null && i < reasons.length; i++) { %><p class="error" id="reason<%= i %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(reasons[i]) %></p><% } %>
<form method="post" action="<%= base %>/com.privoza.servlet.asset.delete.DeleteAssetServlet">
<table id="assets">
<% for (int i = 0; assets != null && i < assets.length; i++) { String id = assets[i].getCommonFields().getUoiId(); %>
  <tr id="asset<%= id %>"><td><input type="hidden" name="aid" value="<%= id %>"><input type="checkbox" id="check<%= id %>" name="Selected" value="<%= id %>"></td>
    <td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(assets[i].getCommonFields().getAssetName())) %></td>
    <td id="state<%= id %>"><%= assets[i].isDeleted() ? "deleted" : "" %></td>
    <td><a id="delete<%= id %>" href="<%= base %>/com.privoza.servlet.asset.delete.DeleteAssetServlet?action=1&aid=<%= id %>&page=1">Delete</a>
      <a id="undelete<%= id %>" href="<%= base %>/com.privoza.servlet.asset.delete.DeleteAssetServlet?action=2&aid=<%= id %>&page=1">Undelete</a></td></tr>
<% } %>
</table>
  <button type="submit" id="remove" name="action" value="6">Remove from list</button>
</form>
</body></html>
