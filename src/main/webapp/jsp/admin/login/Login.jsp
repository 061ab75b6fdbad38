<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<html><head><title><teams:text>Administration Log In</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Administration Log In</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/Admin.do">
  <input type="hidden" name="action" value="login">
  <label><teams:text>Login Name</teams:text> <input type="text" name="username"></label><br>
  <label><teams:text>Password</teams:text> <input type="password" name="password"></label><br>
  <input type="submit" value="Log In">
</form>
<a href="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet?action=1"><teams:text>Web client</teams:text></a>
</body></html>
