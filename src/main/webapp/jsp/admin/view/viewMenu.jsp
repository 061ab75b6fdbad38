<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The view menu of the hit list: its view types and the basket. --%>
<% String base = request.getContextPath(); %>
<html><head><title><teams:text>View menu</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<ul id="viewMenu">
<% for (String type : new String[] {"gallery_view", "detail_view", "spreadsheet_view"}) { %>
  <li><a id="vm-<%= type %>" href="<%= base %>/View.do?action=10&type=<%= type %>"><%= type %></a></li>
<% } %>
  <li><a id="vmBasket" href="<%= base %>/com.privoza.servlet.view.BasketServlet?action=1"><teams:text>Basket</teams:text></a></li>
</ul>
</body></html>
