<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.table.DefaultHtmlTableModel, com.privoza.servlet.common.table.HtmlTableCell, com.privoza.servlet.view.Basket, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The basket: its items (name, type, content), each can be removed; the basket can be cleared or viewed as a hit list. --%>
<% DefaultHtmlTableModel table = (DefaultHtmlTableModel) request.getAttribute("html_table_model");
   Basket basket = (Basket) session.getAttribute("Basket");
   String base = request.getContextPath();
   String servlet = base + "/com.privoza.servlet.view.BasketServlet"; %>
<html><head><title><teams:text>Basket</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Basket</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p><span id="count"><%= table.getNumOfRows() %></span> <teams:text>items</teams:text></p>
<table id="basketItems">
<% for (int row = 0; row < table.getNumOfRows(); row++) {
     String id = basket.getItem(row).getId(); %>
  <tr id="item-<%= id %>">
<%   for (int col = 0; col < 4; col++) { Object cell = table.getValue(row, col); %>
    <td><%= cell instanceof HtmlTableCell ? StringEscapeUtils.escapeHtml(String.valueOf(((HtmlTableCell) cell).getValue())) : "" %></td>
<%   } %>
    <td><a id="remove-<%= id %>" href="<%= servlet %>?action=2&row=<%= row %>"><teams:text>Remove</teams:text></a></td>
  </tr>
<% } %>
</table>
<p><a id="clear" href="<%= servlet %>?action=2"><teams:text>Clear basket</teams:text></a>
 <a id="viewBasket" href="<%= base %>/View.do?action=16"><teams:text>View basket assets</teams:text></a>
 <a id="home" href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a></p>
</body></html>
