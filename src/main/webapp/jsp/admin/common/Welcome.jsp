<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.admin.common.WebAdminSession" %>
<% WebAdminSession adminSession = (WebAdminSession) session.getAttribute("web_admin_session");
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Administration</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Administration</teams:text> <span id="user"><%= adminSession.getSecurityCtx().getLoginName() %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="menu">
  <!-- links of the administration parts follow -->
  <li><a id="youTubeConfigurations" href="<%= base %>/do/DisplayYouTubeConfiguration"><teams:text>YouTube configurations</teams:text></a></li>
</ul>
<form method="post" action="<%= base %>/Admin.do">
  <input type="hidden" name="action" value="Logout">
  <teams:nonce id="<%= Integer.toString(adminSession.getSecurityCtx().getSessionId()) %>"/>
  <input type="submit" value="Log Out">
</form>
</body></html>
