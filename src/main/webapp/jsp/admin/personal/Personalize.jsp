<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The personal settings frame: the step's body (Jsp_Body, a page of this folder) between the
     messages and the links back. --%>
<% String body = String.valueOf(request.getAttribute("Jsp_Body"));
   body = body.substring(body.lastIndexOf('/') + 1);
   if (!body.matches("[A-Za-z_]+\\.jsp")) body = "show_all_sections.jsp";
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Personal Settings</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Personal Settings</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (request.getAttribute("Msg For Show All Page") != null) { %>
  <p class="info" id="completed"><teams:text><%= request.getAttribute("Msg For Show All Page") %></teams:text></p>
<% } %>
<jsp:include page="<%= body %>"/>
<p><a id="allSections" href="<%= base %>/com.privoza.servlet.personal.PersonalServlet?action=4"><teams:text>All settings</teams:text></a>
 | <a id="home" href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a></p>
</body></html>
