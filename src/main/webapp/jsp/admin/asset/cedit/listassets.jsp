<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.table.*" %>
<%-- Checked-out assets: check in a new master file for each, or abandon the check-out. --%>
<% String base = request.getContextPath();
   String cedit = base + "/com.privoza.servlet.asset.cedit.CeditServlet";
   String back = "/com.privoza.servlet.asset.cedit.CeditServlet?action=8";
   DefaultHtmlTableModel model = (DefaultHtmlTableModel) request.getAttribute("html_table_model");
   int rows = model == null ? 0 : model.getNumOfRows(); %>
<html><head><title><teams:text>Checked Out Assets</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Checked Out Assets</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (rows == 0) { %><p id="empty"><%= request.getAttribute("html_table_empty_msg") %></p><% } %>
<table id="lockedAssets">
<% for (int r = 0; r < rows; r++) {
       String id = ((HtmlTableCell) model.getValue(r, 0)).getValue(); %>
  <tr id="asset<%= id %>">
    <td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(((HtmlTableCell) model.getValue(r, 1)).getValue()) %></td>
    <td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(((HtmlTableCell) model.getValue(r, 2)).getValue()) %></td>
    <td><%= ((HtmlTableCell) model.getValue(r, 3)).getValue() %></td>
    <td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(((HtmlTableCell) model.getValue(r, 4)).getValue()) %></td>
    <td><form method="post" enctype="multipart/form-data" action="<%= cedit %>?action=12&returnURL=<%= java.net.URLEncoder.encode(back, "UTF-8") %>">
          <input type="hidden" name="locked_uois" value="<%= id %>">
          <input type="hidden" name="master_mime_type<%= id %>" value="Autodetect">
          <input type="file" id="master_file<%= id %>" name="master_file<%= id %>">
          <input type="submit" id="checkin<%= id %>" value="Check In"></form></td>
    <td><form method="post" action="<%= cedit %>">
          <input type="hidden" name="action" value="2"><input type="hidden" name="returnURL" value="<%= back %>">
          <input type="hidden" name="locked_uois" value="<%= id %>">
          <input type="submit" id="abandon<%= id %>" value="Abandon Check Out"></form></td>
  </tr>
<% } %>
</table>
<form method="post" action="<%= cedit %>">
  <input type="hidden" name="action" value="1"><input type="hidden" name="returnURL" value="<%= back %>">
  <label><teams:text>Asset id</teams:text> <input type="text" id="uoi_id" name="uoi_id"></label>
  <input type="submit" id="checkout" value="Check Out">
</form>
<a id="cancel" href="<%= cedit %>?action=15&returnURL=<%= java.net.URLEncoder.encode("/com.privoza.servlet.login.LoginServlet?action=11", "UTF-8") %>"><teams:text>Cancel</teams:text></a>
</body></html>
