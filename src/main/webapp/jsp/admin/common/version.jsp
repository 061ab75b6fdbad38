<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<html><head><title><teams:text>About</teams:text></title></head>
<body><h1><teams:text>About</teams:text></h1>
<p id="version"><teams:text>Media asset management web client</teams:text></p>
<a href="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a>
</body></html>
