<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<html><head><title><teams:text>Change Password</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Change Password</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet">
  <input type="hidden" name="action" value="4">
  <label><teams:text>Old Password</teams:text> <input type="password" name="oldPasswd"></label><br>
  <label><teams:text>New Password</teams:text> <input type="password" name="newPasswd"></label><br>
  <label><teams:text>Confirm New Password</teams:text> <input type="password" name="cNewPasswd"></label><br>
  <input type="submit" value="Change">
</form>
<a href="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a>
</body></html>
