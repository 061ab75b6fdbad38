<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The main menu of the web client. --%>
<% String base = request.getContextPath(); %>
<ul id="mainMenu">
  <li><a id="menuHome" href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a></li>
  <li><a id="menuSet" href="<%= base %>/View.do?action=2&id=1&type=gallery_view"><teams:text>Harbour set</teams:text></a></li>
  <li><a id="menuBasket" href="<%= base %>/com.privoza.servlet.view.BasketServlet?action=1"><teams:text>Basket</teams:text></a></li>
  <li><a id="menuLogout" href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=5"><teams:text>Log Out</teams:text></a></li>
</ul>
