<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<html><head><title><teams:text>Log In</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Log In</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet">
  <input type="hidden" name="action" value="<%= request.getAttribute("userPass") != null ? 9 : 2 %>">
  <label><teams:text>Login Name</teams:text> <input type="text" name="UserName"></label><br>
  <label><teams:text>Password</teams:text> <input type="password" name="Passwd"></label><br>
  <input type="submit" value="Log In">
</form>
</body></html>
